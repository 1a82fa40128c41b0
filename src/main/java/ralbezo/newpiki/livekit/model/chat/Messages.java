package ralbezo.newpiki.livekit.model.chat;

/**
 * Envelope of one chat message as it goes over the chat socket.
 */
public class Messages {

    private Message message;

    public Messages() {
    }

    public Messages(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
