package reactive.flow;

import org.reactivestreams.Subscriber;

/**
 * A producer of items received by Subscribers.
 *
 * @param <T> the published item type
 */
public interface Publisher<T> {
    /**
     * Adds the given Subscriber.
     *
     * @param subscriber the subscriber
     */
    void subscribe(Subscriber<? super T> subscriber);
}
