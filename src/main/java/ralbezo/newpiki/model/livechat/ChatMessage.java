/*
 * One chat line, as Gson parses it from a socket payload: the sending user, the message body and
 * an index. These are exposed both as public fields and through accessors.
 */
package ralbezo.newpiki.model.livechat;

public class ChatMessage {
    public LiveChatUser user;
    public LiveChatMessage message;
    public long index;

    public long getIndex() {
        return index;
    }

    public LiveChatMessage getMessage() {
        return message;
    }

    public LiveChatUser getUser() {
        return user;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setMessage(LiveChatMessage message) {
        this.message = message;
    }

    public void setUser(LiveChatUser user) {
        this.user = user;
    }
}
