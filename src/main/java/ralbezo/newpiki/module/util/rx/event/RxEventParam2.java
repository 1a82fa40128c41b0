/*
 * Holds two final values set at construction and read by first() and second(). Subclasses give
 * them their meaning, and either may be null.
 */
package ralbezo.newpiki.module.util.rx.event;

/**
 * Event carrying two values.
 */
public class RxEventParam2<F, S> implements RxEvent {
    protected final F first;
    protected final S second;

    public RxEventParam2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F first() {
        return first;
    }

    public S second() {
        return second;
    }
}
