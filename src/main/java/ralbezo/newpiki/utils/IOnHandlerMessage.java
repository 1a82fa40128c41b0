package ralbezo.newpiki.utils;

import android.os.Message;

/**
 * Receiver of the messages a BaseHandler passes on.
 */
public interface IOnHandlerMessage {
    void handleMessage(Message msg);
}
