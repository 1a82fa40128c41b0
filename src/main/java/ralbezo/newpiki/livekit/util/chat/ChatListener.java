/*
 * Callback contract that a chat consumer implements; each method receives one kind of chat
 * outcome, such as connection state, a message, a background URL or a viewer total.
 */
package ralbezo.newpiki.livekit.util.chat;

import ralbezo.newpiki.livekit.model.chat.Message;

public interface ChatListener {

    void onChatConnected(boolean connected);

    void onKickOut(String message);

    void onWaring(String message);

    void onShowNotification(String message);

    void onAddMessage(Message message);

    void onClearScreen();

    void onnAdSupporter(Message message);

    void onChangedBackground(String url);

    void onViewCount(int totalcount);

    void closed();
}
