/*
 * Lets a WebView client replace selected page requests with a native fetch, based on features
 * currently held by TaboolaJs. A mobile loader or online template request can be refetched from an
 * override URL, and a trc json request can be refetched with extra query parameters appended. The
 * steps run in order on a running newUrl, so each later match tests the URL produced by an earlier
 * step. Any trc URL is then decoded and sent to the monitor with a timestamp, and default handling
 * runs with newUrl when no replacement was fetched.
 */
package taboola.webview;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taboola.android.js.TaboolaJs;
import com.taboola.android.monitor.TBMobileLoaderChange;
import com.taboola.android.monitor.TBOnlineTemplateChange;
import com.taboola.android.monitor.TBUrlParamsChange;

import app.view.metrics.Logger2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;
import java.util.regex.Pattern;

class RequestInterceptWebViewClient extends WebViewClient {

    @Nullable
    @Override
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The API 21+ overload reduces the request to its URL string so both overloads share one
        // path.
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        // newResponse stays null unless a fetch succeeds, and newUrl follows the URL of the latest
        // successful fetch.
        WebResourceResponse newResponse = null;
        String newUrl = url;

        // Feature ids: 1 = mobile loader, 6 = online template, 3 = external url params.
        TBMobileLoaderChange mobileLoaderChange = (TBMobileLoaderChange) TaboolaJs.getInstance().getFeature(1);

        TBOnlineTemplateChange onlineTemplateChange = (TBOnlineTemplateChange) TaboolaJs.getInstance().getFeature(6);

        TBUrlParamsChange urlParamsChange = (TBUrlParamsChange) TaboolaJs.getInstance().getFeature(3);


        // The feature object being present is enough to try. An empty override URL leaves the
        // request alone, and a malformed URL or network failure is logged so the original request
        // proceeds.
        if (mobileLoaderChange != null && isMobileLoaderUrl(newUrl)) {
            try {
                Pair<WebResourceResponse, URL> webResponsePair = null;

                if (!TextUtils.isEmpty(mobileLoaderChange.getMobileLoaderUrl())) {
                    webResponsePair = fetchUrl(new URL(mobileLoaderChange.getMobileLoaderUrl()));
                }

                if (webResponsePair != null) {
                    newResponse = webResponsePair.first;
                    newUrl = webResponsePair.second.toString();
                }
            } catch (Exception e) {
                Logger2.error(TaboolaJs.TAG, e.getMessage());
            }

        }

        // Tested against newUrl, which may already be the mobile loader override. A success here
        // replaces any earlier response.
        if (onlineTemplateChange != null && isOnlineTemplateUrl(newUrl)) {
            try {

                Pair<WebResourceResponse, URL> webResponsePair = null;
                if (!TextUtils.isEmpty(onlineTemplateChange.getOnlineTemplateUrl())) {
                    webResponsePair = fetchUrl(new URL(onlineTemplateChange.getOnlineTemplateUrl()));
                }

                if (webResponsePair != null) {
                    newResponse = webResponsePair.first;
                    newUrl = webResponsePair.second.toString();
                }
            } catch (Exception e) {
                Logger2.error(TaboolaJs.TAG, e.getMessage());
            }

        }

        // Parameters are appended only when neither earlier step produced a response.
        if (newResponse == null && urlParamsChange != null && isTrcJsonUrl(newUrl)) {
            try {
                Pair<WebResourceResponse, URL> webResponsePair =
                        fetchWithParams(newUrl, urlParamsChange);

                if (webResponsePair != null) {
                    newResponse = webResponsePair.first;
                    newUrl = webResponsePair.second.toString();
                }
            } catch (Exception e) {
                Logger2.error(TaboolaJs.TAG, e.getMessage());
            }
        }

        // Runs whether or not a replacement was fetched. The monitor receives the decoded form, so
        // "%3D" arrives as "=".
        if (isTrcUrl(newUrl)) {
            try {
                String decodedUrl = URLDecoder.decode(newUrl, "UTF-8");
                TaboolaJs.getInstance().sendUrlToMonitor(new Date().getTime(), decodedUrl);
            } catch (Exception e) {
                Logger2.error(TaboolaJs.TAG, e.getMessage());
            }
        }

        return newResponse != null ? newResponse : super.shouldInterceptRequest(view, newUrl);
    }

    /**
     * Returns null when no extra parameters are configured, which the caller treats as no
     * replacement.
     */
    private Pair<WebResourceResponse, URL> fetchWithParams(String url, TBUrlParamsChange urlParamsChange) throws URISyntaxException, IOException {

        if (urlParamsChange != null && !TextUtils.isEmpty(urlParamsChange.getParams())) {
            URI newUri = appendQuery(url, urlParamsChange.getParams());
            return fetchUrl(new URL(newUri.toString()));
        }

        return null;
    }

    @NonNull
    private Pair<WebResourceResponse, URL> fetchUrl(URL url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
        String contentType = urlConnection.getContentType();
        String mimeType = TextUtils.isEmpty(contentType) ? "text/html" : contentType.split(";")[0].trim();
        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "UTF-8", bufferedInputStream);

        return Pair.create(webResourceResponse, url);
    }

    private static boolean isMobileLoaderUrl(String url) {
        return url.endsWith("mobile-loader.js");
    }

    private static boolean isOnlineTemplateUrl(String url) {
        return url.startsWith("https://cdn.taboola.com/shared/templateJS.html");
    }

    private static boolean isTrcJsonUrl(String url) {
        // lookingAt anchors only at the start, so a query after "json" still matches, and ".*"
        // allows any path between the host and "/trc/3/json".
        return Pattern.compile("https://trc.taboola.com/.*/trc/3/json|http://trc.taboola.com/.*/trc/3/json").matcher(url).lookingAt();
    }

    private static boolean isTrcUrl(String url) {
        return (url.startsWith("https://trc.taboola.com") || url.startsWith("http://trc.taboola.com"));
    }


    /**
     * The multi-argument URI constructor quotes illegal characters in extraParams, and its raw
     * query is taken back as the encoded form. This is joined to any existing query with "&", and
     * the fragment is kept. Example: "/p?a=1#f" plus "b=x y" gives "/p?a=1&b=x%20y#f".
     */
    private static URI appendQuery(String originalUrl, String extraParams) throws URISyntaxException {
        URI oldUri = new URI(originalUrl);

        String encodedParams = new URI(oldUri.getScheme(), oldUri.getAuthority(),
                oldUri.getPath(), extraParams, null).getRawQuery();
        String newQuery = oldUri.getRawQuery();
        if (newQuery == null) {
            newQuery = encodedParams;
        } else {
            newQuery += "&" + encodedParams;
        }

        String fragment = oldUri.getRawFragment();
        return new URI(oldUri.getScheme() + "://" + oldUri.getRawAuthority()
                + oldUri.getRawPath() + "?" + newQuery + (fragment != null ? "#" + fragment : ""));

    }
}
