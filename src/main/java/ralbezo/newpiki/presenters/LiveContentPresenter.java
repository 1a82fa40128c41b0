/*
 * Declares the contract between a live content screen's presenter and its activity view. The view
 * reports activity lifecycle calls, orientation and configuration changes, system setting changes
 * by Uri, auth page results, clicks and page changes to the presenter. The presenter answers
 * through setters that show or hide the navigation bar, top views, broadcast messages, chat and
 * link messages. It also answers through calls that start the login, auth page, editor profile,
 * browser and update flows.
 */
package ralbezo.newpiki.presenters;

import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;

import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;

import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.livechat.ChatMessage;

public interface LiveContentPresenter extends DialogPresenter
{
    /**
     * Dialog identifiers passed through the DialogPresenter callbacks; the login and progress
     * dialogs are told apart by these values.
     */
    int TYPE_DIALOG_LOGIN           = 0;
    int TYPE_DIALOG_PROGRESS        = 1;

    void initialize();
    void onConfigurationCheck(int currentOrientation);
    void onAuthPageResult(final int resultCode);
    void onSystemOptionChange(final Uri uri);
    void onConfigurationChanged(final Configuration configuration);
    void onClickShare();
    void onClickEditorProfile();
    void onClickBroadcastView();
    void onClickMute(boolean checked);
    void onClickLinkMessage();
    void onBroadcastLinkClick(String broadcastMessage);
    /**
     * Receives both the previous and the new page index, unlike the chat presenter, which gets
     * only the new position.
     */
    void onPageChange(int oldPage, int newPage);

    /**
     * Activity lifecycle steps are forwarded as explicit calls here, alongside the Rx lifecycle()
     * stream that the view also exposes.
     */
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void initOrientation();

    interface View extends DialogPresenter.View
    {
        Observable<ActivityEvent> lifecycle();
        Context getContext();
        ContentObserver getContentObserver();
        void setOrientation(int orientation);
        void setNavigationBarVisible(boolean isVisible);
        void setTopViewsVisible(boolean isVisible);
        void setBroadcastMessageViewVisible(boolean isVisible);
        void setChatFragmentVisible(boolean isVisible);
        void setViewPagerSwipeable(boolean isSwipeable);
        void setLiveChatActivityVisible(boolean isVisible);
        boolean isTopViewsVisible();
        boolean isNavigationBarVisible();
        boolean isBroadcastMessageViewVisible();
        boolean isChatFragmentVisible();
        void bindFragments(Contents contents);
        void refreshFragments(Contents contents, int currentPage);
        void startEditorProfileActivity(User user);
        void startLoginActivity();
        void setEditorName(CharSequence editorName);
        void setEditorProfile(CharSequence editorProfile);
        void setEditorCertificationIcon(String certificationIcon);
        void setLiveTitle(CharSequence liveTitle);
        void setBroadcastMessageText(final ChatMessage message, Runnable performOnEnd);
        void setLinkMessageVisible(boolean isVisible);
        void setLinkMessageText(CharSequence linkMessageText);
        void startAuthPageActivity(final AuthPageInfo info, Contents contents);
        void showWebBrowser(String url);
        void showUpdateAlert();
        void showToast(String message);
        void finish();
        void setViewCount(int viewCount);
    }
}
