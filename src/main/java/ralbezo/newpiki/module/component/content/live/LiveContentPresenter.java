/*
 * Sets out the two-way contract for the live-content screen. The nested View gives the presenter
 * setters, visibility getters and navigation calls to drive the screen. The outer methods are the
 * lifecycle and user-input callbacks that the screen forwards to the presenter. The two dialog
 * constants are the type ids passed through the inherited dialog open, dismiss and button calls,
 * to tell the login prompt from the progress spinner.
 */
package ralbezo.newpiki.module.component.content.live;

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
import ralbezo.newpiki.model.livechat.LiveChatUser;
import ralbezo.newpiki.module.common.Action;

public interface LiveContentPresenter extends DialogPresenter {
	/**
	 * Dialog type ids. The implementation reacts to dialog button clicks only for the login type,
	 * while it opens and dismisses the progress type around each content load.
	 */
	int TYPE_DIALOG_LOGIN = 0;
	int TYPE_DIALOG_PROGRESS = 1;

	/**
	 * The is... getters let the presenter read the current visibility back when it toggles or
	 * restores overlays, instead of tracking each state itself.
	 */
	interface View extends DialogPresenter.View {

		void setEditorProfile(CharSequence thumbnail);
		void setEditorName(CharSequence editorName);
		void setEditorCertificationIcon(String url);

		void setLiveTitle(CharSequence liveTitle);

		void setViewPagerSwipeable(boolean swipeable);
		void setNavigationBarVisible(boolean visible);
		boolean isNavigationBarVisible();

		void setLinkMessageText(CharSequence message);
		void setLinkMessageVisible(boolean visible);

		void setViewCount(int viewCount);
		void setBroadcastMessageText(ChatMessage message, Action action);

		void setBroadcastMessageViewVisible(boolean visible);
		boolean isBroadcastMessageViewVisible();

		void setTopViewsVisible(boolean visible);
		boolean isTopViewsVisible();

		void setChatFragmentVisible(boolean visible);
		boolean isChatFragmentVisible();

		void setLiveChatActivityVisible(boolean visible);
		boolean isLiveChatActivityVisible();

		void startAuthPageActivity(AuthPageInfo authPageInfo, Contents contents);
		void startEditorProfileActivity(User user);
		void startLoginActivity();
		ContentObserver getContentObserver();
		void refreshFragments(Contents contents, int currentPage);
		void bindFragments(Contents contents);
		/**
		 * Takes the shape type value of a card, or VideoPlayerView.ShapeType.VERTICAL's value
		 * before any card is loaded.
		 */
		void setOrientation(int shapeType);

		void finish();
		Context getContext();

		void showWebBrowser(String url);
		void showUpdateAlert();
		void showToast(String message);
		void showKickDialog(LiveChatUser user);
		void showChatFinishDialog();

		/**
		 * The presenter binds its event-bus and view-count streams to these events, so they end at
		 * ActivityEvent.DESTROY.
		 */
		Observable<ActivityEvent> lifecycle();
	}

	void initOrientation();
	void initialize();

	void onBroadcastLinkClick(String url);

	void onClickLinkMessage();

	void onClickShare();

	void onAuthPageResult(int resultCode);

	void onClickBroadcastView();

	void onClickEditorProfile();

	/**
	 * Re-applies the card's orientation only when position equals the page currently shown.
	 */
	void onConfigurationCheck(int position);
	void onConfigurationChanged(Configuration newConfig);

	void onPageChange(int position, int state);

	void onClickMute(boolean mute);

	void onPause();
	void onResume();

	void onStart();
	void onStop();

	void onDestroy();

	/**
	 * Receives the uri reported by the view's content observer; only the auto-rotate setting uri
	 * re-applies orientation.
	 */
	void onSystemOptionChange(Uri uri);
}
