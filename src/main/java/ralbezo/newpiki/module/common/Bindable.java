package ralbezo.newpiki.module.common;

/**
 * ViewHolder에서 타입에 따른 데이터를 바인딩하기 위해 활용합니다.
 */
public interface Bindable<T> {
    /**
     * position is the adapter position of the holder receiving data.
     */
    void bindData(T data, int position);
}
