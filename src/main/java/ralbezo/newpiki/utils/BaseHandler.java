/*
 * Android Handler that passes each message on to an IOnHandlerMessage it holds only by a weak
 * reference, so a queued message does not keep that receiver from being garbage-collected;
 * messages that arrive after it is collected are dropped.
 */
package ralbezo.newpiki.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseHandler extends Handler {
	private final WeakReference<IOnHandlerMessage> mHandlerActivity;
	
    public BaseHandler(IOnHandlerMessage handlerActivity) {
    	mHandlerActivity = new WeakReference<IOnHandlerMessage>(handlerActivity);
	}

	@Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        IOnHandlerMessage activity = mHandlerActivity.get();
        
        if (activity == null)
        	return;
	   
        activity.handleMessage(msg);
    }


}
