/*
 * Pairs an event Type with an optional ChatMessage. The one-argument constructor leaves message
 * null, and both fields are public and can be changed.
 */
package ralbezo.newpiki.model.livechat;

public class SendBirdEvent {
    public ChatMessage message;

    public Type type;

    public SendBirdEvent(Type type) {
        this.type = type;
    }

    public SendBirdEvent(Type type, ChatMessage message) {
        this.type = type;
        this.message = message;
    }

    public ChatMessage getMessage() {
        return message;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        CONNECT, DISCONNECT, MESSAGE,
        UNKNOWN_ERROR, SEND_ERROR,
        NETWORK_ERROR,
        LOGIN_ERROR
    }
}
