/*
 * Defines the contract between the live chat screen and its presenter: the screen forwards user
 * and page events to the presenter, and the presenter drives the screen back through the nested
 * View, whose calls show or hide the list and input, open dialogs, start the full chat screen and
 * append messages.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.Context;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.livechat.ChatMessage;

public interface LiveChatViewPresenter extends DialogPresenter {

    /**
     * Dialog types accepted by the fragment's openDialog; the retry value also tells dismissDialog
     * to close the fragment's kept retry dialog.
     */
    int TYPE_DIALOG_NETWORK_EXCEPTION = 0;
    int TYPE_DIALOG_NETWORK_RETRY = 1;

    void initialize();

    void onClickChatInput();

    void onPageSelected(int position);

    void onBroadcastLinkClick(String link);

    void onFinishChatListActivity();

    interface View extends DialogPresenter.View {

        Observable<FragmentEvent> lifecycle();

        Context getContext();

        void setHintText(CharSequence hintText);

        void showChatListView();

        void hideChatListView();

        void showChatInputView();

        void hideChatInputView();

        void disableChatInputView();

        void enableChatInputView();

        void startChatActivity(Contents contents, int position);

        void showNewChat(ChatMessage chatMessage);

        void showToast(CharSequence message);

        boolean isShowChatActivity();

        void hideTopViews();

        void showTopViews();

        void showWebBrowser(String url);
    }
}
