/*
 * Maps push message type keys to parsers that turn a raw JSON payload into a PushNotify. The table
 * is filled once in the static initializer and only read afterwards. Every key registered there
 * uses the same Gson-based parser, so a new type needs only one more put line with that parser.
 */
package ralbezo.newpiki.utils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.model.push_messages.PushNotify;
import ralbezo.newpiki.model.push_messages.PushNotifyModel;

public class PushNotifyGenerator {

    public static class ParsePushNotifyContents implements ParsePushNotify {

        /**
         * Private, so only the enclosing class creates these parsers.
         */
        private ParsePushNotifyContents() {}

        @Override
        public PushNotify parse(String rawValue) {
            PushNotifyModel pushNotify = null;
            try {
                if (rawValue != null) {
                    // The result is null for a null payload or for any Gson failure, such as
                    // malformed JSON.
                    pushNotify = new Gson().fromJson(rawValue, PushNotifyModel.class);
                }
            }
            catch (Exception e) {
                return null;
            }
            return pushNotify;
        }
    }


    private static Map<String, ParsePushNotify> pushNotifyParse;

    static {
        pushNotifyParse = new HashMap<>();

        pushNotifyParse.put("CONTENT_NEW", new ParsePushNotifyContents());
        pushNotifyParse.put("COMMENT_LIKE", new ParsePushNotifyContents());
        pushNotifyParse.put("COMMENT_BEST", new ParsePushNotifyContents());
        pushNotifyParse.put("RECOMMENT_NEW", new ParsePushNotifyContents());
        pushNotifyParse.put("NOTIFY_CONTENT", new ParsePushNotifyContents());
        pushNotifyParse.put("EXTERNAL", new ParsePushNotifyContents());
        pushNotifyParse.put("EDITOR_COMMUNITY_NEW", new ParsePushNotifyContents());
        pushNotifyParse.put("PIK_PURCHASE", new ParsePushNotifyContents());
        pushNotifyParse.put("POINT_PURCHASE", new ParsePushNotifyContents());

        // Live 알림 종류
        pushNotifyParse.put("LIVE_CREATOR", new ParsePushNotifyContents());
        pushNotifyParse.put("LIVE_USER", new ParsePushNotifyContents());

    }

    /**
     * True only for keys in the table; callers can use it to tell whether parse will try the
     * payload at all.
     */
    public static boolean hasVersion3Key(String key){
        return pushNotifyParse.containsKey(key);
    }

    public static PushNotify parse(String key, String rawValue){

        // Unknown keys, including null, give null without the payload being read.
        if (pushNotifyParse.containsKey(key)) {
            return pushNotifyParse.get(key).parse(rawValue);
        }

        return null;
    }


    public interface ParsePushNotify {
        abstract PushNotify parse(String rawValue);
    }
}
