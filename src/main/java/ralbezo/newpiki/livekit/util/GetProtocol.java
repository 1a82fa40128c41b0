package ralbezo.newpiki.livekit.util;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class GetProtocol {
    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";

    /**
     * 取得实际网址
     */
    private static String clearUrl(String url) {
        // 去掉前缀
        if (url.contains(HTTP)) {
            int len = HTTP.length();
            int idx = url.lastIndexOf(HTTP);
            url = url.substring(idx + len);
            // Strips leading '/', '.' and '\\' characters; if every character is one of these,
            // nothing is cut.
            for (int i = 0; i < url.length(); i++) {
                if (url.charAt(i) != '/' && url.charAt(i) != '.' && url.charAt(i) != '\\') {
                    url = url.substring(i);
                    break;
                }
            }
        } else if (url.contains(HTTPS)) {
            int len = HTTPS.length();
            int idx = url.lastIndexOf(HTTPS);
            url = url.substring(idx + len);
            for (int i = 0; i < url.length(); i++) {
                if (url.charAt(i) != '/' && url.charAt(i) != '.' && url.charAt(i) != '\\') {
                    url = url.substring(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < url.length(); i++) {
                if (url.charAt(i) != '/' && url.charAt(i) != '.' && url.charAt(i) != '\\') {
                    url = url.substring(i);
                    break;
                }
            }
        }

        return url;
    }

    /**
     * 判断url是否存在
     */
    private static boolean exists(String url) {
        boolean flag = false;

        try {
            URL check = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) check.openConnection();
            int response_code;
            conn.setConnectTimeout(3000);

            // Only 200 yields true; other codes, timeouts and any exception leave false.
            if ((response_code = conn.getResponseCode()) == HttpURLConnection.HTTP_OK) {
                flag = true;
            } else if (response_code == HttpURLConnection.HTTP_NOT_FOUND) {
                flag = false;
            }
        } catch (Exception e) {
        }

        return flag;
    }

    /**
     * 去掉原链接的前缀后在前面添加 http:// 并返回。
     * 空字符串返回 ""。
     */
    public static String getProtocol(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        url = clearUrl(url);
        String temp = HTTP + url;
        return temp;

    }
}
