/*
 * Position-keyed cache contract: read, store, remove one entry, or clear all.
 */
package ralbezo.newpiki.view.stickydecoration.cache;

/**
 * 缓存类的接口
 * @param <T> 保存的数据的类型
 */
public interface CacheInterface<T> {
    T get(int position);
    void put(int position, T view);
    void remove(int position);
    void clean();
}
