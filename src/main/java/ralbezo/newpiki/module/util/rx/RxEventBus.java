/*
 * One subject carries every event, and subscribers see only events posted after they subscribe.
 * post drops null. observeEvent filters by class with ofType; observeEvents lets through events
 * that are instances of any given class and casts them to T.
 */
package ralbezo.newpiki.module.util.rx;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus on RxJava 1: post sends an event to every current subscriber of its class.
 */
@EBean(scope = EBean.Scope.Singleton)
public class RxEventBus<T> {

    /**
     * The serialized wrapper keeps onNext calls from several threads one at a time, as the subject
     * requires.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public void post(T event) {
        if (event != null) {
            bus.onNext(event);
        }
    }

    public boolean hasObservers() {
        return bus.hasObservers();
    }

    public Observable<Object> toObservable() {
        return bus;
    }

    public <E extends T> Observable<E> observeEvent(Class<E> eventClass) {
        return bus.ofType(eventClass);
    }

    @SafeVarargs
    public final Observable<T> observeEvents(Class<? extends T>... eventClasses) {
        return bus.filter(event -> {
            for (Class<? extends T> eventClass : eventClasses) {
                // isInstance matches subclasses too, so a filter on RxEventParam2.class also
                // passes a FollowEvent.
                if (eventClass.isInstance(event)) {
                    return true;
                }
            }
            // With no classes given, nothing gets through.
            return false;
        }).map(event -> (T) event);
    }
}
