package ralbezo.newpiki.utils.bus;

/**
 * An event of the live screens' bus, named by a string ("hls_ended_event", ...).
 */
public class RxEvent {

    private final String event;

    public RxEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    @Override
    public String toString() {
        return "RxEvent{" + event + "}";
    }
}
