package ralbezo.newpiki.utils;

import android.content.Context;

/**
 * Screen sizes in pixels and dp conversions (the livekit part shares it).
 */
public class ScreenUtils {

    public static float dp2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2PxInt(Context context, float dp) {
        return (int) (dp2Px(context, dp) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2PxInt(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return (int) DisplayUtil.getStatusBarHeight(context);
    }

    public static boolean hasNavigationBar(Context context) {
        return DisplayUtil.hasNavigationBar(context);
    }

    public static boolean isNavigationBarShowing(Context context) {
        return DisplayUtil.isNavigationBarShowing(context);
    }
}
