package ralbezo.newpiki.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Posts to KakaoStory through the app's "storylink://posting" link: the text, the posting app
 * and, optionally, a link preview (title, description, image URLs).
 */
public class KakaoStoryLink {

    private static final String STORY_LINK_URL = "storylink://posting";
    /**
     * Sent as the apiver query value.
     */
    private static final String STORY_LINK_API_VERSION = "1.0";

    private final Context context;

    private KakaoStoryLink(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new link object around the given context; it holds no other state.
     */
    public static KakaoStoryLink getLink(Context context) {
        return new KakaoStoryLink(context);
    }

    /**
     * True when an installed app answers the story link.
     */
    public boolean isAvailableIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(STORY_LINK_URL));
        // MATCH_DEFAULT_ONLY limits the results to activities that accept the default category,
        // which startActivity needs; a null or empty list means nothing can open the link.
        List<?> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }

    public void openKakaoLink(Activity activity, String post, String appId, String appVer, String appName,
                              String encoding, Map<String, Object> urlInfoAndroid) {
        // Any null or empty required argument fails at once with IllegalArgumentException, before
        // any intent is built.
        if (TextUtils.isEmpty(post) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appVer)
                || TextUtils.isEmpty(appName) || TextUtils.isEmpty(encoding)) {
            throw new IllegalArgumentException("post, appId, appVer, appName and encoding are needed");
        }
        try {
            StringBuilder sb = new StringBuilder(STORY_LINK_URL).append('?');
            // Each value is encoded with the caller's charset name; with UTF-8, a post of "hi
            // there!" becomes post=hi+there%21.
            sb.append("post=").append(URLEncoder.encode(post, encoding));
            sb.append("&appid=").append(URLEncoder.encode(appId, encoding));
            sb.append("&appver=").append(URLEncoder.encode(appVer, encoding));
            sb.append("&apiver=").append(URLEncoder.encode(STORY_LINK_API_VERSION, encoding));
            sb.append("&appname=").append(URLEncoder.encode(appName, encoding));
            if (urlInfoAndroid != null) {
                // The map becomes one JSON object, whose text is then encoded as a single query
                // value.
                sb.append("&urlinfo=").append(URLEncoder.encode(toJson(urlInfoAndroid).toString(), encoding));
            }
            Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(sb.toString()));
            // No availability check happens here; startActivity throws ActivityNotFoundException
            // when no activity matches, so callers can check isAvailableIntent first.
            activity.startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name surfaces as an IllegalArgumentException that wraps the
            // encoding error.
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject toJson(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                // String arrays, such as lists of image URLs, become JSON arrays; other values are
                // put as they are.
                if (value instanceof String[]) {
                    JSONArray array = new JSONArray();
                    for (String s : (String[]) value) {
                        array.put(s);
                    }
                    value = array;
                }
                json.put(entry.getKey(), value);
            }
        } catch (Exception e) {
            // A failing put is only printed, and the entries put before it are still returned.
            e.printStackTrace();
        }
        return json;
    }
}
