package ralbezo.newpiki.utils.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The live screens' event bus: send passes an event to every current subscriber. release ends
 * the bus when the live screen closes; the next getInstance starts a new one.
 */
public class RxEventBus {

    private static RxEventBus instance;

    private final Subject<RxEvent, RxEvent> bus = new SerializedSubject<>(PublishSubject.<RxEvent>create());

    public static synchronized RxEventBus getInstance() {
        if (instance == null) {
            instance = new RxEventBus();
        }
        return instance;
    }

    public void send(RxEvent event) {
        if (event != null) {
            bus.onNext(event);
        }
    }

    public Observable<RxEvent> toObservable() {
        return bus;
    }

    public void release() {
        synchronized (RxEventBus.class) {
            if (instance == this) {
                instance = null;
            }
        }
        bus.onCompleted();
    }
}
