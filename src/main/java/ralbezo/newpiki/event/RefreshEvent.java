package ralbezo.newpiki.event;

/**
 * EventBus event: the community list should reload.
 */
public class RefreshEvent {

    public final boolean value;

    public RefreshEvent() {
        this(true);
    }

    public RefreshEvent(boolean value) {
        this.value = value;
    }
}
