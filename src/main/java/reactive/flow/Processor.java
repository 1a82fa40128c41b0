package reactive.flow;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * A component that acts as both a Subscriber and Publisher.
 *
 * @param <T> the subscribed item type
 * @param <R> the published item type
 */
public interface Processor<T, R> extends Subscriber<T>, Publisher<R> {

    // Subscriber method signatures --------------

    @Override
    void onSubscribe(Subscription subscription);

    @Override
    void onNext(T item);

    @Override
    void onError(Throwable throwable);

    @Override
    void onComplete();

    // Publisher method signature ----------------

    @Override
    void subscribe(Subscriber<? super R> subscriber);


}
