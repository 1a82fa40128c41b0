/*
 * Sends app events to a separate monitor service over an Android Messenger, binding to it by an
 * explicit action and package. Every send helper builds a Bundle and hands it to sendMessage,
 * which adds the app name, wraps the bundle in a Message, and either sends it at once or queues it
 * while not connected. The ServiceConnection callbacks own the shared state: on connect they
 * create the Messenger and drain the queue in arrival order, and on disconnect they drop it so
 * later messages queue again. Callers bind first; messages sent before or between connections wait
 * in the queue.
 */
package sdk.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import app.view.metrics.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * <p>MonitorServiceClient is responsible for creating connection to
 * the external monitor service (package com.taboola.taboolasdkmonitor).</p>
 */
public class MonitorServiceClient {

    public final static String TAG = "b";
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    public static MonitorServiceClient instance;
    public Messenger messenger = null;
    /**
     * Filled by sendMessage while connected is false and drained head first by
     * flushPendingMessages; it has no size limit, so everything sent before a connection stays in
     * memory until then.
     */
    public Queue<Message> pendingMessages = new LinkedList<>(); // pending messages that await connection with the service.
    /**
     * Set only by the connection callbacks and unbindService; sendMessage checks this flag, not
     * messenger, to choose between sending and queueing.
     */
    public boolean connected = false;

    /**
     * These strings are the keys the receiver reads from each Bundle, so changing one changes what
     * the service gets.
     */
    public static final String APPLICATION_NAME_BUNDLE_KEY = "APPLICATION_NAME_BUNDLE_KEY";
    public static final String PLACEMENT_TYPE_BUNDLE_KEY = "PLACEMENT_TYPE_BUNDLE_KEY";
    public static final String PLACEMENT_ID_BUNDLE_KEY = "PLACEMENT_ID_BUNDLE_KEY";
    public static final String PLACEMENT_NAME_BUNDLE_KEY = "PLACEMENT_NAME_BUNDLE_KEY";
    public static final String PLACEMENT_PROPERTIES_BUNDLE_KEY = "PLACEMENT_PROPERTIES_BUNDLE_KEY";
    public static final String WEB_PLACEMENT_DATA_JSON_BUNDLE_KEY = "WEB_PLACEMENT_DATA_JSON_BUNDLE_KEY";
    public static final String WEB_NEW_PROPERTIES_JSON_BUNDLE_KEY = "WEB_NEW_PROPERTIES_JSON_BUNDLE_KEY";
    public static final String WEB_PLACEMENT_HTML_CHUNK_ID_BUNDLE_KEY = "WEB_PLACEMENT_HTML_CHUNK_ID_BUNDLE_KEY";
    public static final String MONITOR_FEATURE_SET_LIST = "MONITOR_FEATURE_SET_LIST";
    public static final String SDK_DETAILS = "SDK_DETAILS";
    public static final String LOG_MESSAGE_BUNDLE_KEY = "LOG_MESSAGE_BUNDLE_KEY";
    public static final String NETWORK_CALL_URL = "NETWORK_CALL_URL";
    public static final String NETWORK_CALL_TIMESTAMP = "NETWORK_CALL_TIMESTAMP";

    /**
     * Message.what codes that tell the service which event a message carries; each send helper
     * below uses one of them.
     */
    public static final int MSG_NETWORK_CALL_CALLS = 233;
    public static final int MSG_WEB_RENDER_SUCCESSFUL = 131;
    public static final int MSG_WEB_RENDER_FAILED = 132;
    public static final int MSG_WEB_PLACEMENT_CLICKED = 133;
    public static final int MSG_API_PLACEMENT_RECEIVED = 121;
    public static final int MSG_API_PLACEMENT_AVAILABLE = 122;
    public static final int MSG_API_PLACEMENT_VISIBLE = 123;
    public static final int MSG_API_PLACEMENT_CLICKED = 124;
    public static final int MSG_WEB_PLACEMENT_FETCH = 134;
    public static final int MSG_WEB_PLACEMENT_DATA = 138;
    public static final int MSG_WEB_PLACEMENT_HTML = 139;
    public static final int MSG_API_PROPERTIES = 128;
    public static final int MSG_LOG = 190;
    public static final int MSG_GET_FEATURE_SET = 232;
    public static final int MSG_HIGHLIGHT_PLACEMENT = 291;
    public static final int MSG_WEB_EDIT_PROPERTIES = 231;
    public static final String WEB_PLACEMENT_HTML_CHUNK_BUNDLE_KEY = "WEB_PLACEMENT_HTML_CHUNK_BUNDLE_KEY";
    public String appName;

    public MonitorServiceClient(String appName) {
        this.appName = appName;
    }

    /**
     * Returns the first instance ever created and ignores the appName of later calls. Example:
     * getInstance("A") then getInstance("B") both return the client that stamps "A" on its
     * messages.
     */
    public static MonitorServiceClient getInstance(String appName) {
        if (instance == null) {
            instance = new MonitorServiceClient(appName);
        }

        return instance;
    }

    public ServiceConnection connection = new ServiceConnection() {
        // Called by the system when binding completes; the queue is flushed through the new
        // messenger before connected turns true, so earlier messages go out in their original
        // order.
        public void onServiceConnected(ComponentName className, IBinder service) {
            messenger = new Messenger(service);
            Logger2.d(TAG, "onServiceConnected");
            flushPendingMessages(); // now that we have a connection, it is OK to send out pending messages
            connected = true;
        }

        // Clearing connected makes sendMessage queue again; those messages wait until
        // onServiceConnected runs for a new connection.
        public void onServiceDisconnected(ComponentName className) {
            Logger2.d(TAG, "onServiceDisconnected");
            messenger = null;
            connected = false;
        }
    };

    /**
     * Bind to the remote service
     */
    public void bindService(Context context) {
        // Binding is skipped only once onServiceConnected has set connected. The application
        // context is used here and in unbindService, so both calls act on the same context and the
        // binding is not tied to a short-lived Activity.
        if (!connected) {
            // The explicit action plus setPackage targets only the monitor app's service, and
            // BIND_AUTO_CREATE starts that service if it is not running.
            Intent intent = new Intent("com.taboola.taboolasdkmonitor.ACTION_BIND").setPackage("com.taboola.taboolasdkmonitor");
            context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    public final void sendBundle(int msg, Bundle b) {
        sendMessage(msg, b, null);
    }


    /**
     * Send the message to the remote service.
     * If message was sent before connection to the service is established,
     * messages are added to the pending messages queue.
     */
    public final void sendMessage(int msg, Bundle b, Messenger replyTo){
        // The caller's Bundle is modified in place to carry the app name; a null bundle fails
        // here.
        b.putString(APPLICATION_NAME_BUNDLE_KEY, appName);
        // Message.obtain reuses a pooled Message with what set to msg and arg1 and arg2 set to 0;
        // it has no target handler because delivery goes through the Messenger.
        final Message m = Message.obtain(null, msg, 0,0);
        // replyTo may be null; when set, it is the Messenger the service can answer on, as
        // sendGetFeatureSet uses.
        m.replyTo = replyTo;
        m.setData(b);
        if(!connected) {  // in case messenger is not connected, keep pending message until connection is established
            pendingMessages.add(m);
        } else {
            try {
                messenger.send(m);
            } catch (RemoteException e) {
                // A failed send is only printed; the message is neither queued nor retried.
                e.printStackTrace();
            }
        }
    }

    public final void flushPendingMessages() {
        // Polls head first, so the service sees messages in send order; a message whose send
        // throws is still removed and lost.
        while (pendingMessages.size() > 0) {
            try {
                messenger.send(pendingMessages.poll());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unbind from remote service
     */
    public void unbindService(Context context) {
        // Acts only when connected. messenger is left set, but with connected false later messages
        // queue until a new bind connects.
        if(connected){
            context.getApplicationContext().unbindService(connection);
            connected = false;
        }
    }

    /**
     * Number of pieces sendHtmlInChunks splits HTML into, and so the number of HTML messages it
     * sends.
     */
    public static final int WEB_PLACEMENT_HTML_CHUNK_AMOUNT = 10;

    public final void sendWebPlacementData(String placementId, String jSonData) {
        Bundle bundle = new Bundle();
        bundle.putString(PLACEMENT_ID_BUNDLE_KEY, placementId);
        bundle.putString(WEB_PLACEMENT_DATA_JSON_BUNDLE_KEY, jSonData);
        sendBundle(MSG_WEB_PLACEMENT_DATA, bundle);
    }

    /**
     * Sends one MSG_WEB_PLACEMENT_HTML message per chunk with its zero-based index so the receiver
     * can put them back in order; an empty list sends nothing.
     */
    public final void sendHtmlChunks(String placementId, List<String> stringChunks) {
        for (int i = 0; i < stringChunks.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString(PLACEMENT_ID_BUNDLE_KEY, placementId);
            bundle.putString(WEB_PLACEMENT_HTML_CHUNK_BUNDLE_KEY, stringChunks.get(i));
            bundle.putInt(WEB_PLACEMENT_HTML_CHUNK_ID_BUNDLE_KEY, i);
            sendBundle(MSG_WEB_PLACEMENT_HTML, bundle);
        }
    }

    /**
     * html must be non-null because its length is read first.
     */
    public final void sendHtmlInChunks(String placementId, String html) {
        List<String> stringChunks = new ArrayList<>(WEB_PLACEMENT_HTML_CHUNK_AMOUNT);
        // Size is length / 10 + 1. Example: length 100 gives 11, so nine chunks cover indices 0 to
        // 98 and the last chunk is the single character at 99. Length 5 gives 1, so chunks 0 to 4
        // hold one character each and chunks 5 to 9 are empty.
        int chuckSize = html.length() / WEB_PLACEMENT_HTML_CHUNK_AMOUNT + 1;
        int lastIndex = 0;

        // Only the first nine chunks use the fixed size; both bounds are clamped to the length, so
        // once the text runs out the remaining chunks are empty strings and the list still ends
        // with ten entries.
        for (int i = 0; i < WEB_PLACEMENT_HTML_CHUNK_AMOUNT - 1; i++) {
            // short html may end before the last chunks, so keep indices within its length
            lastIndex = Math.min(chuckSize * (i + 1), html.length());
            stringChunks.add(html.substring(Math.min(chuckSize * i, html.length()), lastIndex));
        }
        // add latest chunk, until the last character in the html
        stringChunks.add(html.substring(lastIndex));

        // Sends ten messages with indices 0 to 9.
        sendHtmlChunks(placementId, stringChunks);
    }


    public void sendLogMessage(String msg) {
        Bundle b = new Bundle();
        b.putString(LOG_MESSAGE_BUNDLE_KEY, msg);
        sendBundle(MSG_LOG, b);
    }

    public void sendNetworkCall(long timestamp, String url) {
        Bundle b = new Bundle();
        b.putString(NETWORK_CALL_URL, url);
        b.putLong(NETWORK_CALL_TIMESTAMP, timestamp);
        sendBundle(MSG_NETWORK_CALL_CALLS, b);
    }

    /**
     * The given messenger becomes replyTo so the service can send the feature set back;
     * SDK_DETAILS is omitted when sdkDetails is null or empty.
     */
    public void sendGetFeatureSet(Messenger messenger, String sdkDetails) {
        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(sdkDetails)) {
            b.putString(SDK_DETAILS, sdkDetails);
        }
        sendMessage(MSG_GET_FEATURE_SET, b, messenger);
    }

    /**
     * properties are stored as a Serializable HashMap under PLACEMENT_PROPERTIES_BUNDLE_KEY.
     */
    public void sendApiProperties(String placementId, HashMap<String, String> properties) {
        Bundle b = new Bundle();
        b.putString(PLACEMENT_ID_BUNDLE_KEY, placementId);
        b.putSerializable(PLACEMENT_PROPERTIES_BUNDLE_KEY, properties);
        sendBundle(MSG_API_PROPERTIES, b);
    }

    /**
     * Unlike the other API placement events, this one adds a fixed placement-type label and the
     * name, and passes replyTo so the service can answer.
     */
    public void sendApiReceived(String placementId, String placementName, Messenger replyTo) {
        Bundle b = new Bundle();
        b.putString(PLACEMENT_ID_BUNDLE_KEY, placementId);
        b.putString(PLACEMENT_TYPE_BUNDLE_KEY, "Taboola Android SDK - API");
        b.putString(PLACEMENT_NAME_BUNDLE_KEY, placementName);
        sendMessage(MSG_API_PLACEMENT_RECEIVED, b, replyTo);
    }

    public void sendApiAvailable(String placementId) {
        Bundle b = new Bundle();
        b.putString(PLACEMENT_ID_BUNDLE_KEY, placementId);
        sendBundle(MSG_API_PLACEMENT_AVAILABLE, b);
    }

    public void sendApiVisible(String placementId) {
        Bundle b = new Bundle();
        b.putString(PLACEMENT_ID_BUNDLE_KEY, placementId);
        sendBundle(MSG_API_PLACEMENT_VISIBLE, b);
    }

    public void sendApiClicked(String placementId) {
        Bundle b = new Bundle();
        b.putString(PLACEMENT_ID_BUNDLE_KEY, placementId);
        sendBundle(MSG_API_PLACEMENT_CLICKED, b);
    }

    public void sendWebPlacementFetchContent(String placementId, String placementType, String placementName, HashMap<String, String> properties) {
        Bundle b = new Bundle();
        b.putString(PLACEMENT_ID_BUNDLE_KEY, placementId);
        b.putString(PLACEMENT_TYPE_BUNDLE_KEY, placementType);
        b.putString(PLACEMENT_NAME_BUNDLE_KEY, placementName);
        b.putSerializable(PLACEMENT_PROPERTIES_BUNDLE_KEY, properties);
        sendBundle(MSG_WEB_PLACEMENT_FETCH, b);
    }

    /**
     * The JSON data message is queued or sent before the ten HTML chunk messages, so the receiver
     * gets the data for a placement id before its markup.
     */
    public void sendWebPlacementMonitorData(String placementId, String jSonData, String html) {
        sendWebPlacementData(placementId, jSonData);
        sendHtmlInChunks(placementId, html);
    }

    /**
     * Render failure and success carry the same fields and differ only in their what code.
     */
    public void sendWebPlacementRenderFailed(String placementId, String placementType, String placementName, Messenger replyTo) {
        Bundle b = new Bundle();
        b.putString(PLACEMENT_ID_BUNDLE_KEY, placementId);
        b.putString(PLACEMENT_TYPE_BUNDLE_KEY, placementType);
        b.putString(PLACEMENT_NAME_BUNDLE_KEY, placementName);
        sendMessage(MSG_WEB_RENDER_FAILED, b, replyTo);
    }

    public void sendWebPlacementRenderSuccess(String placementId, String placementType, String placementName, Messenger replyTo) {
        Bundle b = new Bundle();
        b.putString(PLACEMENT_ID_BUNDLE_KEY, placementId);
        b.putString(PLACEMENT_TYPE_BUNDLE_KEY, placementType);
        b.putString(PLACEMENT_NAME_BUNDLE_KEY, placementName);
        sendMessage(MSG_WEB_RENDER_SUCCESSFUL, b, replyTo);
    }

    public void sendWebPlacementClicked(String placementId) {
        Bundle b = new Bundle();
        b.putString(PLACEMENT_ID_BUNDLE_KEY, placementId);
        sendBundle(MSG_WEB_PLACEMENT_CLICKED, b);
    }

}
