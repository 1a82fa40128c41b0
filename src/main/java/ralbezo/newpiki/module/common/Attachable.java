package ralbezo.newpiki.module.common;

/**
 * {@link Fragment#onAttach(Context)}, {@link Fragment#onDetach()} 와 같이
 * {@link Fragment}에 커스텀하게 적용하기 위해 활용합니다.
 */
public interface Attachable {
    /**
     * Hooks to run at a fragment's attach and detach, called in matching pairs by the owner.
     */
    void onAttached();
    void onDetached();
}
