/*
 * Implements press-back-twice-to-exit. A first back press shows a toast hint and records the time.
 * A second press within two seconds cancels the toast, stops the LiveKit background player and
 * exits through MainApplication. checkAdsDurationBackPressed shares the same timestamp but uses a
 * one-second window while an ads view is shown.
 */
package ralbezo.newpiki.utils;

import android.app.Activity;
import android.widget.Toast;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.LiveKit;

public class BackPressCloseHelper {
	private static final int BACK_PRESS_DURATION = 2 * 1000;
	private static final int BACK_PRESS_ADS_DURATION = 1 * 1000;
	
	private long backKeyPressedTime = 0;
	
	private Toast toast;
	
	private boolean showAdsView;

	private void showGuide() {
		 toast = PikiToast.makeToast(R.string.press_exit_app);
		 toast.show();
	}

	private void exitApplication(Activity ac) {
		LiveKit.getInstance().stopBackgroundPlayer(ac);
        MainApplication app = (MainApplication)ac.getApplication();
        app.exitApplication();	
	}
	
	/**
	 * Example: a press at t=0 shows the hint and a press at t=1500 ms exits, while a press at
	 * t=2500 ms is past 0+2000, so it restarts the window and shows the hint again.
	 */
	public void onBackPressed(Activity ac) {
		if (System.currentTimeMillis() > backKeyPressedTime + BACK_PRESS_DURATION) {
			backKeyPressedTime = System.currentTimeMillis();
            showGuide();
        } else {
        	if (toast != null)
        		toast.cancel();
    		exitApplication(ac);
        }
	}
	
	public boolean isShowAdsView() {
		return showAdsView;
	}

	public void setShowAdsView(boolean showAdsView) {
		this.showAdsView = showAdsView;
	}
	
	/**
	 * The first call marks the ads view as shown, stamps the time and returns false. Later calls
	 * return true, and they exit the app only when more than one second has passed since that
	 * stamp.
	 */
	public boolean checkAdsDurationBackPressed(Activity ac) {
		
		if (showAdsView) {
			if (System.currentTimeMillis() > backKeyPressedTime + BACK_PRESS_ADS_DURATION) {
				exitApplication(ac);
			}
			return true;
		} else {
			showAdsView = true;
			backKeyPressedTime = System.currentTimeMillis();
		}

		return false;
	}
}
