/*
 * Declares the presenter contract shared by both live pagers, the view callbacks the presenter may
 * use, and the dialog type codes.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.Context;
import android.content.res.Configuration;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

public interface LivePlayPagerCommonPresenter extends DialogPresenter {

    /**
     * Type codes passed to openDialog and stored as mWarningType; both views switch on them.
     */
    public static int TYPE_VIDEO_ONLY_WIFI = 0;
    public static int TYPE_WIFI_DISABLED = 1;
    public static int TYPE_NETWORK_DISABLED = 2;
    public static int TYPE_VIDEO_DONT_PLAY = 3;

    void onPageSelected(int position);

    void onConfigurationChanged(Configuration newConfig);

    void onConnectionChanged(int networkStatus);

    /**
     * Its result becomes the isPaused argument of showWarningDialog, which decides whether a
     * dialog is shown now or deferred.
     */
    boolean isIsContextPaused();

    interface View extends DialogPresenter.View {
        void resizePlayerView(int orientation);
        boolean checkWarningDialog();
        LivePlayPagerCommonFragment.ConnectionChangeReceiver getConnectionChangeReceiver();
        void finish();
        Context getContext();
        boolean isContextAvailable();
        Observable<FragmentEvent> lifecycle();

    }
}
