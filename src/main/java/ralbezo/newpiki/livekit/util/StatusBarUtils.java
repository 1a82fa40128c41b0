package ralbezo.newpiki.livekit.util;

import android.view.View;
import android.view.Window;

/**
 * Status bar icon colour.
 */
public class StatusBarUtils {

    /**
     * Dark icons and text on the status bar, for a light status bar colour.
     */
    public static void setDarkMode(Window window) {
        if (window == null) return;
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
