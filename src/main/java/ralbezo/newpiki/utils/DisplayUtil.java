/*
 * Static helpers over Android display state: unit conversion and screen size from DisplayMetrics,
 * system bar sizes from the platform's own dimension resources, keyboard control through
 * InputMethodManager, status bar hiding through window flags, and aspect-preserving scale math.
 * Methods without a context, or given null where getMetrics is used, fall back to
 * MainApplication.getContext().
 */
package ralbezo.newpiki.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import ralbezo.newpiki.MainApplication;

/**
 * Screen sizes, system bars and the soft keyboard.
 */
public class DisplayUtil {

    public enum SCALE {
        CENTER_CROP, CENTER_INSIDE
    }

    /**
     * How much a content must be scaled on each axis to fill or fit a surface.
     */
    public static class ScaleFactor {
        private final float scaleX;
        private final float scaleY;

        public ScaleFactor(float scaleX, float scaleY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }
    }

    /**
     * The scale, relative to stretching the content to the surface, that keeps its aspect:
     * CENTER_CROP fills the surface, CENTER_INSIDE fits inside it.
     */
    public static ScaleFactor calcScaleFactor(float contentWidth, float contentHeight, float surfaceWidth, float surfaceHeight, SCALE scale) {
        // Any non-positive size returns 1 on both axes, the plain stretch, which also avoids
        // dividing by zero.
        if (contentWidth <= 0 || contentHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return new ScaleFactor(1f, 1f);
        }
        float sx = surfaceWidth / contentWidth;
        float sy = surfaceHeight / contentHeight;
        float s = scale == SCALE.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        // Example: content 100x50 on a 200x200 surface gives sx 2 and sy 4; CENTER_CROP picks 4
        // and returns (2, 1), CENTER_INSIDE picks 2 and returns (1, 0.5).
        return new ScaleFactor(s / sx, s / sy);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxInt(Context context, float dp) {
        // The cast truncates: 3 dp at density 1.5 is 4.5 px and becomes 4.
        return (int) dpToPx(context, dp);
    }

    public static int dpToPxInt(float dp) {
        // Uses the application's metrics, for callers without a context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getMetrics(null));
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    private static DisplayMetrics getMetrics(Context context) {
        return (context == null ? MainApplication.getContext() : context).getResources().getDisplayMetrics();
    }

    public static int getDisPlayWidthPixel() {
        return getDisPlayWidthPixel(null);
    }

    public static int getDisPlayWidthPixel(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getDisplayHeightPixel() {
        return getDisplayHeightPixel(null);
    }

    public static int getDisplayHeightPixel(Context context) {
        return getMetrics(context).heightPixels;
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform defines no such dimension, which yields a
        // height of 0.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static float getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * getStatusBarHeight on devices of at least the given API level, else 0.
     */
    public static float getStatusBarHeight(Context context, int minSdk) {
        // Example: with minSdk 21 on a device at API 19 this returns 0 without reading the
        // resource.
        return Build.VERSION.SDK_INT >= minSdk ? getStatusBarHeight(context) : 0;
    }

    public static float getNavigationBarHeight(Context context) {
        return hasNavigationBar(context) ? getSystemDimension(context, "navigation_bar_height") : 0;
    }

    /**
     * getNavigationBarHeight, on devices of at least the given API level.
     */
    public static float getNavigationBarHeight(Context context, int minSdk) {
        return hasNavigationBar(context, minSdk) ? getSystemDimension(context, "navigation_bar_height") : 0;
    }

    public static int getNavigationBarHeightAsInt(Context context) {
        return (int) getNavigationBarHeight(context);
    }

    public static boolean hasNavigationBar(Context context) {
        // A bar is assumed when the device has no hardware menu key and the platform declares a
        // nonzero navigation_bar_height.
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && getSystemDimension(context, "navigation_bar_height") > 0;
    }

    /**
     * hasNavigationBar, on devices of at least the given API level.
     */
    public static boolean hasNavigationBar(Context context, int minSdk) {
        return Build.VERSION.SDK_INT >= minSdk && hasNavigationBar(context);
    }

    /**
     * True when the screen is taller (real size) than the app's area by a navigation bar.
     */
    public static boolean isNavigationBarShowing(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point real = new Point();
        Point size = new Point();
        display.getRealSize(real);
        display.getSize(size);
        // getRealSize includes system decorations and getSize leaves them out; a gap on either
        // axis counts, so a bar at the side in landscape is found as well.
        return real.y - size.y > 0 || real.x - size.x > 0;
    }

    public static void hideSoftwareKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes through the view's window token, so the view needs to be attached to a
            // window for this to take effect.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftwareKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        // The view is focused first, since the input method shows for the focused view;
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideStatusBar(Activity activity) {
        // FLAG_FULLSCREEN on the activity's window hides the status bar; showStatusBar clears the
        // same flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Drops the underline an input method puts under composing text.
     */
    public static void removeUnderlineSpan(CharSequence text) {
        // Only Spannable text can be changed in place; any other CharSequence is left as it is,
        // and every UnderlineSpan across the whole text is removed.
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            for (UnderlineSpan span : spannable.getSpans(0, spannable.length(), UnderlineSpan.class)) {
                spannable.removeSpan(span);
            }
        }
    }
}
