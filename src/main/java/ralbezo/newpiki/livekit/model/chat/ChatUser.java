/*
 * Plain holder for the sender of a chat message. Gson can fill it through the empty constructor,
 * or code can build it with all three values; no value is checked.
 */
package ralbezo.newpiki.livekit.model.chat;

import com.google.gson.annotations.SerializedName;

/**
 * Sender of a chat message. The JSON key "_id" fills id.
 */
public class ChatUser {

    /**
     * Without this annotation the field would be matched by its own name, so an "_id" key would
     * not fill it.
     */
    @SerializedName(value = "_id")
    private String id;
    private String alias;
    private String avatar;

    public ChatUser() {
    }

    public ChatUser(String id, String alias, String avatar) {
        this.id = id;
        this.alias = alias;
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
