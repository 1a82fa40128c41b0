/*
 * Defines the live chat screen's presenter contract on top of the dialog contract. The
 * TYPE_DIALOG_* values are the dialogType codes passed to openDialog, dismissDialog and both
 * button callbacks, so each code must stay distinct. The View side covers list updates, the
 * jump-to-recent control, the broadcast banner, chat input state, progress, dialogs and
 * navigation, and it exposes its Context and ActivityEvent stream for the presenter's
 * subscriptions. The presenter side receives lifecycle calls, user actions and scroll signals from
 * the view.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.Context;

import com.trello.rxlifecycle.ActivityEvent;

import java.util.List;

import rx.Observable;

import ralbezo.newpiki.model.livechat.ChatMessage;
import ralbezo.newpiki.model.livechat.LiveChatData;
import ralbezo.newpiki.module.common.Action;

public interface LiveChatPresenter extends DialogPresenter {

    /**
     * Codes run from 0 to 5; the implementation's switch statements on dialogType match these
     * exact values.
     */
    int TYPE_DIALOG_LOGIN = 0;
    int TYPE_DIALOG_EMAIL_CERTIFICATION = 1;
    int TYPE_DIALOG_NETWORK_EXCEPTION = 2;
    int TYPE_DIALOG_WEB_BROWSER = 3;
    int TYPE_DIALOG_SEND_MESSAGE_FAIL = 4;
    int TYPE_DIALOG_NETWORK_RETRY = 5;

    interface View extends DialogPresenter.View {

        void showAllChats(List<ChatMessage> chatMessages);
        void addOldChats(List<ChatMessage> chatMessages);
        void showNewChat(ChatMessage chatMessage);
        void scrollToRecentlyChat(boolean smoothScroll);

        void setMoveRecentVisibility(boolean visible);
        void setBroadcastMessageText(ChatMessage chatMessage, Action actionFinal);
        void clearFocusChatInput();
        void hideBroadcastMessageView();
        void clearChatInput();

        void setChatInputText(String message);
        void showToast(CharSequence message);

        void hideSoftwareKeyboard();
        void hideProgress();
        void disableChatInputView();

        void enableChatInputView();

        void showProgress();
        void showBroadcastMessageView();

        Context getContext();
        Observable<ActivityEvent> lifecycle();

        void showSoftwareKeyboard();

        void finish();

        void showSendMessageFailDialog(LiveChatData chatData);

        void showWebBrowser(String url);

        void startLoginActivity();
    }

    void initialize();
    void onBroadcastLinkClick(String url);
    /**
     * In the implementation this returns true only when the user is logged in and the message was
     * handed off for sending.
     */
    boolean onChatInput(CharSequence chatInput);
    void onClickBroadcastView();
    void onClickMoveRecently();
    void onDestroy();
    void onFocusToChatInput();

    void onLastChatVisible();
    void onScrollCloseGesture();
    void onScrollToTop(ChatMessage message);
    void onStart();

    void onStop();

    /**
     * Tells the presenter whether the list is at its last item; that decides whether a new live
     * message scrolls the list or shows the jump-to-recent control.
     */
    void setScrollState(boolean isListCurrentBottom);
}
