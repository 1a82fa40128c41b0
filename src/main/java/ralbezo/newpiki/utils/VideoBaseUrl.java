package ralbezo.newpiki.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import ralbezo.newpiki.service.ImageBaseService;

/**
 * Full URLs of the videos the server names by path (they live on the contents CDN with the
 * images), and their type by extension.
 */
public class VideoBaseUrl {

    public enum VideoType {
        HLS, MP4, UNKNOWN
    }

    public static String getVideoUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        return ImageBaseService.getInstance().getFullImageUrl(path);
    }

    /**
     * HLS for an .m3u8 playlist, MP4 for an .mp4 file, else UNKNOWN.
     */
    public static VideoType getVideoType(String url) {
        if (TextUtils.isEmpty(url)) {
            return VideoType.UNKNOWN;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            path = url;
        }
        path = path.toLowerCase(Locale.US);
        if (path.endsWith(".m3u8")) {
            return VideoType.HLS;
        }
        if (path.endsWith(".mp4")) {
            return VideoType.MP4;
        }
        return VideoType.UNKNOWN;
    }
}
