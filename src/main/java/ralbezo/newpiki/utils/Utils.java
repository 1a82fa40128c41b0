package ralbezo.newpiki.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import ralbezo.newpiki.module.model.notification.NotiMessage;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.service.ServiceHelper;
import ralbezo.newpiki.utils.callback.PikiCallback;

/**
 * The app's small helpers: sizes scaled to the screen, numbers and text, cookies, versions.
 */
public class Utils {

    private static final String USER_AGENT_PREFIX = "piki";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ---- sizes

    public static int convertDIP2PX(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getDimension(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int[] getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return getScreenInfo(context)[0];
    }

    /**
     * A length drawn for a base screen width, scaled to this screen's width.
     */
    public static int getCalculatePx(int px, int baseWidth) {
        return (int) ((float) px * MainApplication.screenWidth / baseWidth);
    }

    public static int getCalculatePx720(int px) {
        return getCalculatePx(px, 720);
    }

    public static int getCalculatePy1280(int py) {
        return (int) ((float) py * MainApplication.screenHeight / 1280);
    }

    /**
     * As getCalculatePx720, from the real screen width of context.
     */
    public static float getCalculateFixedPx720(int px, Context context) {
        return (float) px * getScreenInfo(context)[0] / 720;
    }

    public static void setDialogWidthAndHeight(Dialog dialog, int widthDp, int heightDp) {
        if (dialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = convertDIP2PX(dialog.getContext(), widthDp);
        params.height = convertDIP2PX(dialog.getContext(), heightDp);
        dialog.getWindow().setAttributes(params);
    }

    // ---- collections and text

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static String getLimitText(String text, int limit) {
        if (text == null || text.length() <= limit) {
            return text;
        }
        return text.substring(0, limit) + "...";
    }

    public static boolean isEnglish(String text) {
        return text != null && text.matches("^[\\x00-\\x7F]*$");
    }

    public static boolean isValidEmail(CharSequence text) {
        return !TextUtils.isEmpty(text) && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static String replaceCharacter(String text, String[] patterns, String replacement) {
        if (text == null) {
            return null;
        }
        for (String pattern : patterns) {
            text = text.replaceAll(pattern, replacement);
        }
        return text;
    }

    public static String getUTF8JumplineChar() {
        return "\u2028";
    }

    public static String formatIntNumber(Integer number, Context context) {
        if (number == null) {
            return "0";
        }
        return new DecimalFormat("#,###").format(number);
    }

    /**
     * 1,234 as 1.2K and 1,234,567 as 1.2M.
     */
    public static String formatIntNumberSimple(int number, Context context) {
        if (number >= 1000000) {
            return new DecimalFormat("#.#").format(number / 1000000.0) + "M";
        }
        if (number >= 1000) {
            return new DecimalFormat("#.#").format(number / 1000.0) + "K";
        }
        return String.valueOf(number);
    }

    /**
     * "yyyyMMdd" or "yyyy-MM-dd" as {year, month, day}.
     */
    public static String[] covertBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return new String[]{"", "", ""};
        }
        String digits = birthday.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return new String[]{digits, "", ""};
        }
        return new String[]{digits.substring(0, 4), digits.substring(4, 6), digits.substring(6, 8)};
    }

    public static String getCurrentTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA).format(new Date());
    }

    public static String timeutc2LocalWithPattern(String utcTime, String pattern) {
        if (TextUtils.isEmpty(utcTime)) {
            return "";
        }
        try {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utc.parse(utcTime);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (Exception e) {
            return utcTime;
        }
    }

    public static String getCommentHintText(Context context) {
        return context.getString(R.string.COMMENT_HINT_TEXT);
    }

    public static int getBadgeResId(String sortType) {
        if ("BEST".equalsIgnoreCase(sortType)) {
            return R.drawable.ic_comment_badge_best;
        }
        return 0;
    }

    /**
     * "[Series] title" style prefix for a contents type, or "" when the type has none.
     */
    public static String getContentsTitlePrefix(String title, String contentsType) {
        if (TextUtils.isEmpty(contentsType) || TextUtils.isEmpty(title)) {
            return "";
        }
        Matcher matcher = Pattern.compile("^\\[[^\\]]*\\]").matcher(title);
        return matcher.find() ? matcher.group() : "";
    }

    // ---- spans

    public static void setTextWithSpanBold(TextView textView, String text, List<String> boldTexts) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text != null && boldTexts != null) {
            for (String bold : boldTexts) {
                if (TextUtils.isEmpty(bold)) {
                    continue;
                }
                int index = text.indexOf(bold);
                while (index >= 0) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + bold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index = text.indexOf(bold, index + bold.length());
                }
            }
        }
        textView.setText(spannable);
    }

    public static void setTextWithSpanColor(TextView textView, String text, String colorText, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text != null && !TextUtils.isEmpty(colorText)) {
            int index = text.indexOf(colorText);
            if (index >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), index, index + colorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
    }

    public static void setTextBoldUseHtml(TextView textView, String html) {
        textView.setText(html == null ? "" : Html.fromHtml(html));
    }

    /**
     * A notification message: its exp template with each "%@" filled, in order, by the next of
     * expValues in bold; without a template, its plain text.
     */
    public static void setTextBoldUseHtml(TextView textView, NotiMessage message) {
        if (textView == null || message == null) {
            return;
        }
        if (TextUtils.isEmpty(message.getExp())) {
            textView.setText(message.getText());
            return;
        }
        String html = message.getExp();
        if (message.getExpValues() != null) {
            for (String value : message.getExpValues()) {
                html = html.replaceFirst("%@", Matcher.quoteReplacement("<b>" + TextUtils.htmlEncode(String.valueOf(value)) + "</b>"));
            }
        }
        textView.setText(Html.fromHtml(html.replace("\r\n", "<br>")));
    }

    /**
     * Shows text with clickText as a link that runs callback.
     */
    public static void setTextWithClickable(TextView textView, String text, String clickText, final PikiCallback callback) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text != null && !TextUtils.isEmpty(clickText)) {
            int index = text.indexOf(clickText);
            if (index >= 0) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (callback != null) {
                            callback.call();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                    }
                }, index, index + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows text with each of values as a link to the deep link at the same index of links;
     * a value without a link runs callback.
     */
    public static void setTextWithDeeplink(final Activity activity, TextView textView, String text, List<String> values,
                                           List<String> links, final PikiCallback callback) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text != null && values != null) {
            for (int i = 0; i < values.size(); i++) {
                String value = values.get(i);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                int index = text.indexOf(value);
                if (index < 0) {
                    continue;
                }
                final String link = links != null && i < links.size() ? links.get(i) : null;
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(link)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                        } else if (callback != null) {
                            callback.call();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                    }
                }, index, index + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
    }

    // ---- urls

    public static String decodeUTF8Url(String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }

    public static String encodeUTF8Url(String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    /**
     * A url without a scheme gets http://.
     */
    public static String DefaultWebScheme(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }

    public static boolean checkFacebookEmbedUrl(String url) {
        return url != null && url.contains("facebook.com") && (url.contains("/posts/") || url.contains("/videos/"));
    }

    public static String getYoutobeVid(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("(?:v=|youtu\\.be/|embed/|/v/)([A-Za-z0-9_-]{11})").matcher(url);
        return matcher.find() ? matcher.group(1) : url;
    }

    /**
     * The contents id a share url names (its "id" or "contentsId" query, or its last path part).
     */
    public static Integer getShareContentsId(String url) {
        if (url == null) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("contentsId");
            if (id == null) {
                id = uri.getQueryParameter("id");
            }
            if (id == null) {
                id = uri.getLastPathSegment();
            }
            return id == null ? null : Integer.valueOf(id);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getJsonFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            StringBuilder builder = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
            return new JSONObject(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ---- app and device

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when this build is the latest version the server named (Setting.getAppVersion keeps
     * it), or when none has been seen.
     */
    public static boolean isLatestVersion(Context context) {
        String current = getAppVersion(context);
        String latest = Setting.getAppVersion(context);
        return TextUtils.isEmpty(latest) || latest.equals(current);
    }

    public static String getUserAgent() {
        return USER_AGENT_PREFIX + "/" + MainApplication.version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static String getSuffixWebUserAgentString(Context context) {
        return USER_AGENT_PREFIX + "/" + getAppVersion(context);
    }

    public static String getNotiChId(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return channelId;
    }

    public static boolean checkHasMicrophone() {
        Context context = MainApplication.getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public static boolean checkRecognizeSpeechAvailable() {
        Context context = MainApplication.getContext();
        return context != null && !context.getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }

    public static void startMarketActivity(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // ---- cookies

    public static void clearCookie() {
        try {
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the web pages of the api server the session token as a cookie.
     */
    public static void refreshPikiWebCookie() {
        try {
            String host = Uri.parse(ServiceHelper.getApiRootUrl()).getHost();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(host, "x-fentano-token=" + MainApplication.getFentanoToken());
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- views and threads

    public static void postDelayed(Context context, final PikiCallback callback, long delayMillis) {
        mainHandler.postDelayed(() -> {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            callback.call();
        }, delayMillis);
    }

    /**
     * postDelayed for a fragment: the callback is skipped once the fragment has left its activity.
     */
    public static void postDelayed(final androidx.fragment.app.Fragment fragment, final PikiCallback callback, long delayMillis) {
        mainHandler.postDelayed(() -> {
            if (fragment == null || !fragment.isAdded() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            callback.call();
        }, delayMillis);
    }

    public static void runAfterLaidOutOnce(final View view, final Runnable runnable) {
        if (view.isLaidOut()) {
            runnable.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                removeOnGlobalLayoutListener(view, this);
                runnable.run();
            }
        });
    }

    public static void runAfterLaidOutOnceDelay(final View view, final Runnable runnable, final long delayMillis) {
        runAfterLaidOutOnce(view, () -> view.postDelayed(runnable, delayMillis));
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void recycleImageViewBitmap(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing left to do
        }
    }

    public static void showAlert(Context context, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.COMMON_OK, null)
                .show();
    }

    /**
     * Asks the user to log in, and opens the login screen on yes.
     */
    public static void showLoginDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.COMMON_NEED_LOGIN)
                .setPositiveButton(R.string.COMMON_OK, (dialog, which) -> LoginActivity.startActivityForResult(activity, 100, true))
                .setNegativeButton(R.string.COMMON_CANCEL, null)
                .show();
    }
}
