/*
 * Declares the presenter contract shared by the live play pager screens. Page selection,
 * configuration changes and connection changes flow in to the presenter. The fragment view answers
 * with player resizing, context availability checks, a warning dialog check and its connection
 * change receiver.
 */
package ralbezo.newpiki.presenters;

import android.content.Context;
import android.content.res.Configuration;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

import ralbezo.newpiki.fragment.LivePlayPagerCommonFragment;

public interface LivePlayPagerCommonPresenter extends DialogPresenter
{
    /**
     * Dialog identifiers for the network and playback warnings, passed to the DialogPresenter
     * callbacks.
     */
    int TYPE_VIDEO_ONLY_WIFI            = 0;
    int TYPE_WIFI_DISABLED              = 1;
    int TYPE_NETWORK_DISABLED           = 2;
    int TYPE_VIDEO_DONT_PLAY            = 3;

    void                onPageSelected(int position);
    void                onConfigurationChanged(final Configuration configuration);
    void                onConnectionChanged(int currentOrientation);

    boolean             isIsContextPaused();

    interface View extends DialogPresenter.View
    {
        Observable<FragmentEvent> lifecycle();
        Context getContext();
        void finish();

        void resizePlayerView(int position);

        //////////////////////////////////////////////////////////////////////////////////////////////
        /*            Warning check!!              */
        //////////////////////////////////////////////////////////////////////////////////////////////
        LivePlayPagerCommonFragment.ConnectionChangeReceiver getConnectionChangeReceiver();
        boolean isContextAvailable();
        boolean checkWarningDialog();

    }
}
