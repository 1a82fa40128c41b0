/*
 * Builds and compares the chat user ID "uid|androidId", the same format LiveChatManager sends as
 * userId for logged-in users.
 */
package ralbezo.newpiki.model.livechat;

import android.content.Context;

import androidx.annotation.NonNull;

import ralbezo.newpiki.model.User;
import ralbezo.newpiki.utils.AndroidIdUtil;

/**
 * sendbird 연동시 사용되는 기능들.
 */
public class LoginOptionGenerator {
    @NonNull
    public static String generateSendBirdUserId(@NonNull Context context, @NonNull User user) {
        return user.getUid() + "|" + AndroidIdUtil.getAdnroidId(context);
    }

    /**
     * A null user gives false. Otherwise the check is an exact string match, so the same uid on
     * another device does not match.
     */
    public static boolean isCurrentUser(@NonNull Context context, User user, String userId) {
        return user != null && (user.getUid() + "|" + AndroidIdUtil.getAdnroidId(context)).equals(userId);
    }
}
