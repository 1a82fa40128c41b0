package ralbezo.newpiki.livekit.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;

/**
 * Sharing of lives, VODs, users and invite codes. A live, VOD or user is shared as the app's
 * deep link, which the host app turns into a share link through LiveKit's QuizShareInfoProvider.
 */
public class ShareUtils {

    private static final String DEEP_LINK_LIVE = "piki://live/";
    private static final String DEEP_LINK_USER = "piki://users/";

    public static void shareLive(Activity act, String title, String sprintId) {
        shareDeepLink(act, title, DEEP_LINK_LIVE + sprintId);
    }

    /**
     * A VOD is played through the same live link as its sprint.
     */
    public static void shareVod(Activity act, String title, String sprintId) {
        shareDeepLink(act, title, DEEP_LINK_LIVE + sprintId);
    }

    public static void shareUser(Activity act, String title, String uid) {
        shareDeepLink(act, title, DEEP_LINK_USER + uid);
    }

    private static void shareDeepLink(Activity act, String title, String deepLink) {
        if (act == null) return;
        LiveKit.QuizShareInfoProvider provider = LiveKit.getInstance().getQuizShareInfoProvider();
        if (provider == null) {
            shareToPlatform(act, "other", joinText(title, deepLink));
            return;
        }
        provider.getQuizShareInfoProvider(deepLink, link -> {
            if (act.isFinishing()) return;
            shareToPlatform(act, "other", joinText(title, TextUtils.isEmpty(link) ? deepLink : link));
        });
    }

    private static String joinText(String title, String link) {
        return TextUtils.isEmpty(title) ? link : title + "\n" + link;
    }

    /**
     * The invite text: the share message followed by the user's invite code.
     */
    public static String getShareContent(String inviteCode) {
        String content = LiveKit.getContext().getString(R.string.lq_live_share_content);
        return TextUtils.isEmpty(inviteCode) ? content : content + "\n" + inviteCode;
    }

    /**
     * platform: "facebook", "email", "message", "link" (copies the text) or anything else for the
     * system share sheet. An app that is not installed falls back to the share sheet.
     */
    public static void shareToPlatform(Activity act, String platform, String content) {
        if (act == null) return;
        Intent intent;
        if ("link".equals(platform)) {
            ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("share", content));
            Toast.makeText(act, R.string.SHARE_LINK_COPY, Toast.LENGTH_SHORT).show();
            return;
        } else if ("email".equals(platform)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_TEXT, content);
        } else if ("message".equals(platform)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", content);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            if ("facebook".equals(platform)) {
                intent.setPackage("com.facebook.katana");
            }
        }
        if (intent.resolveActivity(act.getPackageManager()) != null) {
            act.startActivity(intent);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, content);
        act.startActivity(Intent.createChooser(send, act.getString(R.string.lq_share_url_title)));
    }
}
