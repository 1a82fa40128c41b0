/*
 * Implements double-press-to-exit: the first back press records the time and shows a guide toast,
 * and a second press within 2000 ms exits the application and cancels that toast.
 */
package ralbezo.newpiki.utils;

import android.app.Activity;
import android.widget.Toast;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;

public class BackPressCloseHandler {
    private long backKeyPressedTime = 0;
    private Toast toast;

    private Activity activity;
    
    public BackPressCloseHandler(Activity context) {
        this.activity = context;
    }

	private static final int BACK_PRESS_DURATION = 2000;
    
    public void onBackPressed() {
        // For example, a press at t=10000 records the time and shows the guide; a press at 11500
        // is within 12000 and exits, while one at 12500 starts a new window.
        if (System.currentTimeMillis() > backKeyPressedTime + BACK_PRESS_DURATION) {
            backKeyPressedTime = System.currentTimeMillis();
            showGuide();
            return;
        }
        if (System.currentTimeMillis() <= backKeyPressedTime + BACK_PRESS_DURATION) {
            ((MainApplication) activity.getApplication()).exitApplication();
            if (toast != null)
                toast.cancel();
        }
    }
    
    private void showGuide() {
        toast = PikiToast.makeToast(R.string.press_exit_app);
        toast.show();
    }
}
