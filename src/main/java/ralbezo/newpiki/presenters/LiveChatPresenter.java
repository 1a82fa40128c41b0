/*
 * Defines the contract between a live chat screen and its presenter. The presenter takes
 * lifecycle, scroll, chat input and click events, and its View renders chat message lists, input
 * text, the keyboard, progress, toasts and a web browser. Because both interfaces extend the
 * dialog pair, the constants here are the integer types passed to openDialog.
 */
package ralbezo.newpiki.presenters;

import android.content.Context;

import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;

import java.util.List;

import ralbezo.newpiki.model.livechat.ChatMessage;

public interface LiveChatPresenter extends DialogPresenter {

    /**
     * Dialog type codes, each a distinct value from zero to three.
     */
    int TYPE_DIALOG_LOGIN = 0;
    int TYPE_DIALOG_EMAIL_CERTIFICATION = 1;
    int TYPE_DIALOG_NETWORK_EXCEPTION = 2;
    int TYPE_DIALOG_WEB_BROWSER = 3;

    void onStart();
    void onStop();
    void onDestroy();

    void onClickBroadcastView();
    void onScrollToTop(ChatMessage firstMessage);
    void onLastChatVisible();

    void onFocusToChatInput();
    boolean onChatInput(CharSequence charSequence);
    void onBroadcastLinkClick(String url);

    void setScrollState(boolean isScrolled);
    void onScrollCloseGesture();
    void onClickMoveRecently();

    void  initialize();
    interface View extends DialogPresenter.View {

        Context getContext();
        /**
         * Exposes the host's lifecycle as an RxJava Observable of RxLifecycle ActivityEvent
         * values.
         */
        Observable<ActivityEvent> lifecycle();

        void showAllChats(List<ChatMessage> messages);
        void addOldChats(List<ChatMessage> messages);
        void showNewChat(ChatMessage message);

        void setChatInputText(String string);
        void clearFocusChatInput();
        void clearChatInput();
        void hideSoftwareKeyboard();
        void showSoftwareKeyboard();

        void setMoveRecentVisibility(boolean toVisible);
        void scrollToRecentlyChat(boolean smooth);

        void hideBroadcastMessageView();
        void startLoginActivity();
        void showToast(CharSequence message);

        void showProgress();
        void hideProgress();

        void showWebBrowser(String url);

    }

}
