/*
 * Declares the contract between a live chat screen and its presenter: the presenter receives
 * initialization, chat input clicks, page changes and the return from the chat list activity, and
 * drives a view that toggles its input, list and top views and shows incoming chat messages.
 */
package ralbezo.newpiki.presenters;

import android.content.Context;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.livechat.ChatMessage;

public interface LiveChatViewPresenter extends DialogPresenter
{
    /**
     * Dialog identifier that comes back through onClickPositiveButton.
     */
    int TYPE_DIALOG_NETWORK_EXCEPTION = 0;

    void initialize();
    void onFinishChatListActivity();
    void onClickChatInput();
    void onPageSelected(int position);

    interface View extends DialogPresenter.View
    {
        void startChatActivity(Contents contents, int currentPage);
        void showChatInputView();
        void hideChatInputView();
        void showChatListView();
        void hideChatListView();
        void showTopViews();
        void hideTopViews();
        void setHintText(CharSequence hint);
        void showNewChat(ChatMessage chatMessage);
        Context getContext();
        Observable<FragmentEvent> lifecycle();
    }
}
