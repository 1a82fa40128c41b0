/*
 * Hosts an HTML editor page in a WebView and links it to Java in both directions. Java calls the
 * page's script through evaluateJavascript. This covers reading the title, description and data,
 * pushing preview or publish data, and sending formatting commands as JSON to setAttribute. The
 * page calls back through the "editor" bridge. The bridge reports the current selection's
 * attributes and whether the editor is writable. Each reported selection range is stored and sent
 * again with every later formatting command. The option lists for fonts, sizes and colours are
 * fetched from the page, parsed with Gson and handed to the OnEditorListener, and built-in lists
 * are used when the page returns nothing. Link taps inside the page are routed to other apps or
 * activities by scheme instead of loading in the WebView.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.activity.LandingADSActivity_;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.module.model.rich.TextAttribute;
import ralbezo.newpiki.module.model.rich.TextFont;
import ralbezo.newpiki.module.model.rich.TextLink;
import ralbezo.newpiki.module.model.rich.TextRange;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;

public class RichEditor extends WebView {

    private static final String TAG = RichEditor.class.getSimpleName();
    private static final String MARKET_URI = "market://details?id=";

    public interface OnEditorListener {

        void onTextSizeListChanged(List<TextSize> textSizes);
        void onTextFontListChanged(List<TextFont> textFonts);
        void onTextColorsChanged(List<String> textColors);
        void onTextBgColorsChanged(List<String> modes);
        void onStatusChanged(boolean write);
        void onPageFinished();
    }

    /**
     * Receives every attribute report from the page; the range is stored only while this listener
     * is set.
     */
    public interface OnDecorationStateListener {
        void onStateChangeListener(TextAttribute attribute);
    }

    public class EditorWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Log.d(TAG, "onPageFinished");
            if (onEditorListener != null) {
                onEditorListener.onPageFinished();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Every branch below, including the final fallthrough, returns true, so the WebView
            // never loads a tapped link itself.
            String url = request.getUrl().toString();

            if (TextUtils.isEmpty(url)) {
                return true;
            }

            // An intent: link is parsed into an Intent. If the package it names has a launch
            // intent, it is started; otherwise the store page for that package is opened. Any
            // exception along the way is printed and swallowed.
            if (url.startsWith("intent://") || url.startsWith("intent:")) {

                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    restrictToBrowsable(intent);
                    if (getContext().getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                        getContext().startActivity(intent);
                    } else {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse(MARKET_URI + intent.getPackage()));
                        getContext().startActivity(marketIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            } else if (url.startsWith("market://") || url.startsWith("market:")) {

                Intent intent = null;
                try {
                    // A parse failure leaves intent null, and then nothing is started.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                if (intent != null) {
                    restrictToBrowsable(intent);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                return true;

            } else if (url.startsWith("piki://")) {

                DeeplinkDispatcher dispatcher = DeeplinkDispatcher.getInstance();
                if (dispatcher.parseDataString(url, null)) {
                    // The cast requires the view's context to be an Activity.
                    dispatcher.dispatchOnce((Activity) getContext());
                }

                return true;
            } else if (url.startsWith("mailto:")) {

                // mailto opens with ACTION_VIEW and tel with ACTION_DIAL, so the user still
                // confirms the call in the dialer.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);

                return true;
            } else if (url.startsWith("tel:")) {

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                getContext().startActivity(intent);

                return true;
            } else if (Patterns.WEB_URL.matcher(url).matches()) {
                LandingADSActivity_.intent(getContext()).url(url).start();
                return true;
            }

            return true;
        }
    }

    /**
     * CATEGORY_BROWSABLE lets the intent resolve only to activities that accept it. Clearing the
     * component and selector stops the URL from naming an exact target.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    /**
     * The value is the script's return value as JSON. When it is empty, the built-in list is used.
     * Gson parses leniently, which is why the single-quoted and unquoted names in these defaults
     * are accepted.
     */
    private void parseTextFonts(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "[" +
                    "{ 'name': 'Sans Serif', 'value': 'sans-serif' }," +
                    " { 'name': 'Serif', 'value': 'serif' }," +
                    " { 'name': 'Noto Sans KR', 'value': 'noto-sans-kr' }," +
                    " { 'name': 'Noto Serif KR', 'value': 'noto-serif-kr' }]";
        }
        Gson gson = new Gson();
        List<TextFont> textFonts = gson.fromJson(value, new TypeToken<List<TextFont>>(){}.getType());
        if (onEditorListener != null) {
            onEditorListener.onTextFontListChanged(textFonts);
        }
    }

    private void parseTextSizes(String value) {
        if (TextUtils.isEmpty(value)) {
            // With the default list, the listener receives four TextSize entries, from "Small"
            // (12) to "Huge" (20).
            value = "[{ name: \"Small\", value: 12 }, { name: \"Normal\", value: 15 }, { name: \"Large\", value: 17 }, { name: \"Huge\", value: 20 }]";
        }
        Gson gson = new Gson();
        List<TextSize> textSizes = gson.fromJson(value, new TypeToken<List<TextSize>>(){}.getType());
        if (onEditorListener != null) {
            onEditorListener.onTextSizeListChanged(textSizes);
        }
    }

    private void parseTextColors(String value) {
        if (TextUtils.isEmpty(value)) {
            // The first entry is passed to the listener exactly as written, like the colour codes
            // after it.
            value = "[\"#colorlessness\", " +
                    "\"#000000\", " +
                    "\"#FFFFFF\", " +
                    "\"#BBBBBB\"," +
                    " \"#D22D1E\", " +
                    "\"#F0A041\", " +
                    "\"#F0D246\", " +
                    "\"#87AF41\", " +
                    "\"#46A05A\"," +
                    "\"#41968F\", " +
                    "\"#4BAFEB\", " +
                    "\"#3273C3\", " +
                    "\"#873C8C\", " +
                    "\"#DC418C\"]";
        }
        Gson gson = new Gson();
        List<String> textColors = gson.fromJson(value, new TypeToken<List<String>>(){}.getType());
        if (onEditorListener != null) {
            onEditorListener.onTextColorsChanged(textColors);
        }
    }

    /**
     * This uses the same defaults and parsing as parseTextColors, but the result goes to
     * onTextBgColorsChanged.
     */
    private void parseTextBgColors(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "[\"#colorlessness\", " +
                    "\"#000000\", " +
                    "\"#FFFFFF\", " +
                    "\"#BBBBBB\"," +
                    " \"#D22D1E\", " +
                    "\"#F0A041\", " +
                    "\"#F0D246\", " +
                    "\"#87AF41\", " +
                    "\"#46A05A\"," +
                    "\"#41968F\", " +
                    "\"#4BAFEB\", " +
                    "\"#3273C3\", " +
                    "\"#873C8C\", " +
                    "\"#DC418C\"]";
        }
        Gson gson = new Gson();
        List<String> textColors = gson.fromJson(value, new TypeToken<List<String>>(){}.getType());
        if (onEditorListener != null) {
            onEditorListener.onTextBgColorsChanged(textColors);
        }
    }

    /**
     * The page sees this object as window.editor. Its methods are called on a WebView background
     * thread, not the UI thread, so the listeners are called there too.
     */
    public class EditorBridge {

        @JavascriptInterface
        public void attribute(String value) {
            if (!TextUtils.isEmpty(value)) {
                TextAttribute attribute = new Gson().fromJson(value, TextAttribute.class);
                if (attribute != null && mDecorationStateListener != null) {
                    // The stored range is what getDefaultAttribute attaches to the next formatting
                    // command, so that command applies to the selection last reported by the page.
                    range = attribute.getRange();
                    mDecorationStateListener.onStateChangeListener(attribute);
                }
            }
        }

        @JavascriptInterface
        public void statusChanged(String value) {
            if (onEditorListener != null) {
                // Writable is true only for the exact string "1"; null, empty or any other value
                // reports false.
                onEditorListener.onStatusChanged(!TextUtils.isEmpty(value) && "1".equals(value));
            }
        }
    }

    /**
     * Every formatting setter starts from this map, so each command carries the last reported
     * range, which stays null until the page has reported one.
     */
    public HashMap<String, Object> getDefaultAttribute() {
        HashMap<String, Object> defaultAttr = new HashMap<>();
        defaultAttr.put("range", range);

        return defaultAttr;
    }

    private void setAttribute(String param) {
        // A JSON object is a valid JavaScript expression, so it is passed straight in as the
        // argument. For example, setBold(true) produces
        // javascript:setAttribute({"range":...,"bold":true}).
        String strFormat = "javascript:setAttribute(%s)";
        String js = String.format(strFormat, param);
        evaluateJavascript(js, null);
    }

    private RichEditor.OnEditorListener onEditorListener;
    private OnDecorationStateListener mDecorationStateListener;
    private TextRange range;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    /**
     * JavaScript must be enabled for both the evaluateJavascript calls and the bridge. The bridge
     * is registered before any page loads, so the page can use it as soon as its script runs.
     */
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, defStyleAttr);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);

        setWebChromeClient(new WebChromeClient());
        setWebViewClient(createWebViewClient());
        addJavascriptInterface(new EditorBridge(), "editor");
    }

    public EditorWebViewClient createWebViewClient() {
        return new EditorWebViewClient();
    }

    /**
     * As with evaluateJavascript, the callback receives the result JSON-encoded, so a string
     * result arrives wrapped in quotes.
     */
    public void getDescription(final ValueCallback<String> callback) {
        evaluateJavascript("javascript:getDescription()", callback);
    }

    public void getTitle(final ValueCallback<String> callback) {
        evaluateJavascript("javascript:getTitle()", callback);
    }

    public void getRichData(final ValueCallback<String> callback) {
        evaluateJavascript("javascript:getData()", callback);
    }

    public void getRichText(final ValueCallback<String> callback) {
        evaluateJavascript("javascript:getRichText()", callback);
    }

    public void getTextFonts() {
        // The reply is parsed on arrival, and the font list reaches the listener through
        // parseTextFonts.
        evaluateJavascript("javascript:font_names()", value -> parseTextFonts(value));
    }

    public void getTextSize() {
        evaluateJavascript("javascript:size_items()", value -> parseTextSizes(value));
    }

    public void getTextColors() {
        evaluateJavascript("javascript:text_colors()", value -> parseTextColors(value));
    }

    public void getTextBgColors() {
        evaluateJavascript("javascript:background_colors()", value -> parseTextBgColors(value));
    }

    // Backslashes and line breaks are escaped so that the text fits in a JavaScript string literal.
    private static String escapeForJs(String text) {
        return text.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
    }

    public void setPreviewData(String data) {
        // escapeForJs runs first and the quote replacement second. An apostrophe then becomes the
        // markup entity rather than ending the single-quoted literal: "it's" becomes "it&apos;s".
        data = escapeForJs(data);
        data = data.replaceAll("'", "&apos;");
        String js = "javascript:setData('"+data+"')";
        evaluateJavascript(js, null);
    }

    public void setPublishData(RichContents richContents) {
        String richText = richContents.getRichText();
        String title = richContents.getTitle();
        String description = richContents.getDescription();

        if (!TextUtils.isEmpty(title)) {
            // The title and description are plain text, so an apostrophe is escaped as \' and the
            // page receives it unchanged: "Bob's" becomes Bob\'s in the literal. The backslash is
            // added after escapeForJs, so it is not doubled.
            title = escapeForJs(title).replaceAll("'", "\\\\'");
        }

        if (!TextUtils.isEmpty(description)) {
            description = escapeForJs(description).replaceAll("'", "\\\\'");
        }

        if (!TextUtils.isEmpty(richText)) {
            richText = escapeForJs(richText).replaceAll("'", "&apos;");
        }

        // Null fields are sent as empty strings; for example, a null title gives setData('',
        // 'desc', 'text').
        String js = String.format("javascript:setData('%s', '%s', '%s')",
                title == null ? "" : title, description == null ? "" : description, richText == null ? "" : richText);

        evaluateJavascript(js, null);
    }

    public void setOnEditorListener(RichEditor.OnEditorListener listener) {
        this.onEditorListener = listener;
    }

    public void setOnDecorationChangeListener(RichEditor.OnDecorationStateListener listener) {
        this.mDecorationStateListener = listener;
    }

    public void setBlockquote(boolean blockquote) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("blockquote", blockquote);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void setBold(boolean bold) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("bold", bold);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void setItalic(boolean italic) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("italic", italic);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void setUnderline(boolean underline) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("underline", underline);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void setStrike(boolean strike) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("strike", strike);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void setTextAlign(String align) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("align", align);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void setTextColor(String color) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("color", color);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void setTextBgColor(String color) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("background", color);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    /**
     * Gson serialises the TextSize object's fields into the "size" entry, and setFont does the
     * same for the TextFont.
     */
    public void setTextSize(TextSize size) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("size", size);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void setFont(TextFont font) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("font", font);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void setIndent(boolean indent) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("indent", indent);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void setList(boolean list) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("list", list);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void insertImage(String url) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("image", url);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    public void insertVideo(String url) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("video", url);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

    /**
     * The TextLink object is serialised by Gson under "link", alongside the stored range.
     */
    public void insertLink(final TextLink link) {
        HashMap<String, Object> defaultAttr = getDefaultAttribute();
        defaultAttr.put("link", link);
        String json = new Gson().toJson(defaultAttr);
        setAttribute(json);
    }

}
