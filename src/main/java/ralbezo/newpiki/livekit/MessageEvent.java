package ralbezo.newpiki.livekit;

/**
 * EventBus event carrying a message to show to the user.
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
