/*
 * Converts Android measure-spec modes and layout size values into readable strings, and parses
 * size strings back into values. It also checks whether a particular monitor package is installed
 * on the device.
 */
package app.view.metrics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class LayoutSpecUtils {

    /**
     * Compares the argument directly against the mode constants, so it expects a mode that has
     * already been extracted, for example with MeasureSpec.getMode. Any other value is returned as
     * its decimal number.
     */
    public static String measureSpecToString(int measureSpec) {
        if (measureSpec == View.MeasureSpec.EXACTLY)
            return "MeasureSpec.EXACTLY";
        else if (measureSpec == View.MeasureSpec.AT_MOST)
            return "MeasureSpec.AT_MOST";
        else if (measureSpec == View.MeasureSpec.UNSPECIFIED)
            return "MEASURE_SPEC_UNSPECIFIED";
        else
            return String.valueOf(measureSpec);
    }

    public static String sizeToString(int size) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT)
            return "wrap_content";
        else if (size == ViewGroup.LayoutParams.MATCH_PARENT)
            return "match_parent";
        else
            return String.valueOf(size);
    }

    /**
     * An empty string yields 0. The keywords match case-insensitively, so "Match_Parent" gives
     * MATCH_PARENT. Any other text is parsed as a decimal integer, and something like "12dp"
     * throws NumberFormatException.
     */
    public static int stringToSize(@NonNull String size) {
        int result = 0;
        if (TextUtils.isEmpty(size) == false) {
            String sizeStr = size.toLowerCase();
            if (TextUtils.equals("wrap_content", sizeStr)) {
                result = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (TextUtils.equals("match_parent", sizeStr)) {
                result = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                result = Integer.valueOf(size);
            }
        }

        return result;
    }

    public static boolean isSdkMonitorInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only whether the package exists matters here; a NameNotFoundException means it is
            // absent.
            pm.getPackageInfo("com.taboola.taboolasdkmonitor", PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
