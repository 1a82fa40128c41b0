/*
 * Wraps one final value set at construction and returned by value(); it may be null.
 */
package ralbezo.newpiki.module.util.rx.event;

/**
 * Event carrying one value.
 */
public class RxEventParam1<T> implements RxEvent {
    protected final T value;

    public RxEventParam1(T value) {
        this.value = value;
    }

    public T value() {
        return value;
    }
}
