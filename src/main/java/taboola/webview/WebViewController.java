/*
 * Connects a WebView page to native code: it installs a JavaScript interface object, then sends
 * named events to the page's bridge as evaluated script, holding them until flushPendingEvents
 * marks the bridge ready. Scroll and layout changes become throttled "notifyExternalRects" events
 * that carry the view and screen rectangles, but only when that feature is enabled. When the SDK
 * monitor is on, a per-placement id is assigned, and render, click and device-data reports are
 * posted to the main thread; a Messenger carries monitor messages back in as page events. destroy
 * cancels posted work, removes the interface and listeners, and drops the WebView reference.
 */
package taboola.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.taboola.android.Taboola;
import com.taboola.android.api.TaboolaOnClickListener;
import com.taboola.android.global_components.network.NetworkManager;
import com.taboola.android.js.OnRenderListener;
import com.taboola.android.js.OnResizeListener;
import com.taboola.android.js.TaboolaJs;
import com.taboola.android.utils.SdkDetailsHelper;

import com.taboola.android.listeners.ContentUpdateListener;
import sdk.core.ScrollObserver;
import sdk.core.integration.IntegrationVerifier;
import app.view.metrics.ConsentPreferences;
import app.view.metrics.Logger2;
import app.view.metrics.ViewRects;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewController implements ViewTreeObserver.OnScrollChangedListener {

    public OnRenderListener getRenderListener() {
        return renderListener;
    }

    /**
     * The placement id is resolved on the caller's thread, and only the monitor call is posted to
     * the main thread.
     */
    public void sendMonitorData(String placementName, String monitorName, String monitorValue){
        // A name not seen before is given a new placement id here.
        final String placementId = getPlacementId(placementName);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TaboolaJs.getInstance().getSdkMonitorManager().
                        sendWebPlacementMonitorData(placementId,monitorName,monitorValue);
            }
        });
    }

    /**
     * messenger is passed so the monitor can send messages back through BridgeMessageHandler. It
     * is still null if the monitor was off at construction or the constructor's posted task has
     * not run yet.
     */
    public void sendRenderFailed(String placementName){
        final String placementId = getPlacementId(placementName);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TaboolaJs.getInstance().getSdkMonitorManager().
                        sendWebPlacementRenderFailed(placementId,getSdkName(),placementName, messenger);
            }
        });
    }

    public void sendRenderSuccess(String placementName) {
        final String placementId = getPlacementId(placementName);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TaboolaJs.getInstance().getSdkMonitorManager().
                        sendWebPlacementRenderSuccess(placementId, getSdkName(), placementName, messenger);
            }
        });
    }

    /**
     * Unlike the other senders, this runs on the caller's thread and does nothing when the monitor
     * is off, so no placement id is created in that case.
     */
    public void prepareAndSendParamsToMonitor(String placementName, HashMap<String, String> params) {
        if(isMonitorEnabled()) {
            String placementId = getPlacementId(placementName);
            TaboolaJs.getInstance().sendWebPlacementFetchContent(placementId, getSdkName(), placementName, params);
        }
    }

    /**
     * Synchronized so that concurrent first calls for one name get a single id. Entries are never
     * removed, so each distinct name keeps one UUID for the controller's life. For example, the
     * first call with "feed" stores a random UUID, and every later "feed" call returns that same
     * string.
     */
    public final synchronized String getPlacementId(String placementName) {
        String placementId = placementIds.get(placementName);
        if(placementId == null){
            placementId = UUID.randomUUID().toString();
            placementIds.put(placementName,placementId);
        }
        return placementId;
    }

    /**
     * Holds the controller only weakly, so a Messenger kept by the monitor does not keep the
     * controller alive; once it is collected, messages are dropped.
     */
    public static class BridgeMessageHandler extends Handler {
        public final WeakReference<WebViewController> bridgeRef;

        public BridgeMessageHandler(WebViewController bridge) {
            bridgeRef = new WeakReference<>(bridge);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewController bridge = bridgeRef.get();
            if (bridge == null) {
                return;
            }

            // Only codes 291 and 231 are handled and any other code is ignored. For 231, the two
            // bundle strings are joined with a comma and passed to emit, which inserts them
            // verbatim after the event name.
            switch (msg.what) {
                case 291:
                    bridge.emit("highlightPlacement",  msg.getData().getString("PLACEMENT_NAME_BUNDLE_KEY"));
                    break;
                case 231:
                    bridge.emit("editProperties", msg.getData().getString("PLACEMENT_NAME_BUNDLE_KEY") +
                            "," + msg.getData().getString("WEB_NEW_PROPERTIES_JSON_BUNDLE_KEY"));
                    break;
            }
        }
    }

    public boolean isMonitorEnabled(){
        return TaboolaJs.getInstance().isSdkMonitorEnabled();
    }

    public static final String TAG = WebViewController.class.getSimpleName();
    public String taboolaConfig;
    public String tag;

    public Map<String, String> pendingEvents;
    public Map<String, String> extraParams;

    /**
     * Epoch milliseconds of the last report sent from onScrollChanged. It starts at 0, so the
     * first scroll always reports.
     */
    public long lastScrollTime = 0;

    public WebView webView;
    public NetworkManager networkManager;

    /**
     * False until flushPendingEvents runs. While false, emit stores events instead of running
     * script.
     */
    public boolean bridgeReady;
    public Runnable scrollRunnable;
    public TaboolaOnClickListener clickListener;
    public ContentUpdateListener updateContentListener;
    public boolean registered;
    public ScrollObserver tracker;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public InjectedObject jsInterface;
    /**
     * Screen rectangle, computed lazily on the first getVisibleBounds call and reused afterwards.
     */
    public JSONObject nativeWindowRect;
    public boolean externalRectsEnabled;
    public OnResizeListener resizeListener;
    public OnRenderListener renderListener;
    public String mediatedVia;
    public Messenger messenger;
    public HashMap<String, String> placementIds = new HashMap<>();
    /**
     * Null until setParams runs; setParams treats null as false when the key is absent.
     */
    public Boolean allowNonOrganicClickOverride = null;
    public boolean usedInWidget = false;
    public boolean horizontalScroll;
    private View.OnLayoutChangeListener layoutChangeListener;

    public WebViewController(WebView webView, NetworkManager networkManager) {
        this.webView = webView;
        this.networkManager = networkManager;

        // The first four arguments are the new left, top, right and bottom. Only the new bounds
        // are checked for all zeros.
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                if (i == 0 && i1 == 0 && i2 == 0 && i3 == 0) {
                    // Empty layout bounds, nothing to report
                    return;
                }

                // Layout changes also move the view, so report the new bounds as on scroll.
                notifyExternalRects();
            }
        };
        webView.addOnLayoutChangeListener(layoutChangeListener);

        // Trailing report scheduled 500 ms after each throttled scroll report, so the final
        // position is still sent when scrolling stops inside the throttle window.
        scrollRunnable = new Runnable() {

            @Override
            public void run() {
                if (webView != null) {
                    notifyExternalRects();
                }
            }
        };


        // The Messenger's handler is built inside a main-thread post, so Handler's no-argument
        // constructor binds it to the main looper.
        if(isMonitorEnabled()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    messenger = new Messenger(new BridgeMessageHandler(WebViewController.this));
                }
            });
        }
    }

    /**
     * Registration finishes only in the advertising-id callback, so isReady stays false until that
     * callback runs. Per WebView behaviour, the "taboolaNative" object becomes visible to the page
     * from its next load.
     */
    public void registerWebView() {
        Context context = webView.getContext();
        if (context == null) {
            Logger2.error(TAG, "registerWebView, WebView is not attached ", new Exception());
            return;
        }

        jsInterface = new InjectedObject(context, this, networkManager);

        webView.addJavascriptInterface(jsInterface, "taboolaNative");

        // The retrieved id is ignored here; the callback serves only as the signal to finish
        // registration.
        TaboolaJs.getInstance().getAdvertisingId(new TaboolaJs.AdIdRetrievedListener() {
            @Override
            public void onAdIdRetrieved(final String adId) {
                //webView will be null if the controller was destroyed.
                if (webView != null) {
                    onWebViewRegistered();
                }

            }
        }, context.getApplicationContext());
    }

    /**
     * Before the bridge is ready, events are keyed by name, so a second emit with the same name
     * replaces the earlier data and only the latest is delivered. Once ready, data is appended
     * raw: emit("updateAction", "{\"action\":2}") runs
     * taboolaBridge.emit('updateAction',{"action":2}).
     */
    public void emit(String name, String data) {
        if (!bridgeReady) {
            if (pendingEvents == null) {
                pendingEvents = new HashMap<>();
            }

            pendingEvents.put(name, data);

            return;
        }

        StringBuilder builder = new StringBuilder();

        builder.append("taboolaBridge.emit('");
        builder.append(name);
        builder.append("'");

        if (data != null) {
            builder.append(",");
            builder.append(data);
        }

        builder.append(")");

        evaluateJs(builder.toString());
    }

    /**
     * On KitKat and later the script runs with no result callback; older versions load it as a
     * javascript: URL. Once destroy has cleared webView, this does nothing.
     */
    public void evaluateJs(String script) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl("javascript:" + script);
            }
        }
    }
    //将网页内容滚动到顶部
    public void scrollToTop(){
        evaluateJs("document.body.scrollTop = 0;");
    }

    public void setOnUpdateContentListener(ContentUpdateListener contentListener) {
        this.updateContentListener = contentListener;
    }
///////添加js接口初始化 监听///////////
    public void addJsInitDataObserver(JsInitDataObserver observer) {
        if (jsInterface != null) {
            jsInterface.addJsInitDataObserver(observer);
        }
    }

///////获取设备相关数据///////////
    public String getDeviceData() {
        final JSONObject data = new JSONObject();
        JSONObject additionalData = SdkDetailsHelper.createSdkDetailsJSON(webView.getContext(), mediatedVia, getSdkName());
        String advertisingIdFromMemory = TaboolaJs.getInstance().getAdvertisingIdFromMemory();
        try {
            data.put("verifier_enabled", IntegrationVerifier.isEnabled());
            data.put("additional_data", additionalData);
            // A missing or empty advertising id is sent as the string "undefined".
            data.put("device", advertisingIdFromMemory == null || advertisingIdFromMemory.isEmpty() ? "undefined" : advertisingIdFromMemory);
            if (extraParams != null) {
                Set<Map.Entry<String, String>> set = extraParams.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
            taboolaConfig = Taboola.getTaboolaImpl().loadAndGetConfigManager().getConfigurationAsJsonString();
            data.put("taboolaConfig", taboolaConfig);
            addGdprData(data);
            addHorizontalScroll(data);
        } catch (JSONException e) {
            Logger2.error(TAG, "getDeviceData: fail " + e.toString(), e);
            e.printStackTrace();
        }
        //monitor开启时延迟上报设备数据
        if (isMonitorEnabled()) {
            // The delayed task shares this JSONObject and later adds mobileLoaderVersion to it,
            // after the string below has already been returned, so the page's copy never has that
            // key. destroy removes this task if it has not yet run.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportDeviceData(data);
                }
            }, 1000);
        }
        return data.toString();
    }

    /**
     * 添加GDPR数据
     * @param data JSONObject对象，用于存储构建的GDPR数据
     * @throws JSONException 如果处理JSON数据时发生错误，则抛出此异常
     */
    public final void addGdprData(JSONObject data) throws JSONException {
        // 检查webView是否不为null，并且CMP数据是否存在
        if (webView != null && ConsentPreferences.getCmpPresentValue(webView.getContext().getApplicationContext())) {
            JSONObject gdprObject = new JSONObject();
            // cmpStatus is always "0"; the whole gdpr object is added only when a CMP is recorded
            // as present.
            gdprObject.put("cmpStatus", "0");
            gdprObject.put("gdprApplies", ConsentPreferences.getSubjectToGdpr(webView.getContext().getApplicationContext()));
            gdprObject.put("consentData", ConsentPreferences.getConsentString(webView.getContext().getApplicationContext()));

            data.put("gdpr", gdprObject);
        }
    }

    public final void addHorizontalScroll(JSONObject data) throws JSONException {
        // setParams removes enableHorizontalScroll from the incoming map, so this is the only way
        // the key reaches the device data.
        if (webView != null && usedInWidget && horizontalScroll) {
            data.put("enableHorizontalScroll", true);
        }
    }

    /**
     * On KitKat and later, the page's MOBILE_LOADER_VERSION global is read first and the report is
     * sent from the callback. An empty result becomes "undefined". Older versions report without
     * it.
     */
    public final void reportDeviceData(final JSONObject data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView mWebView = getWebView();
            String versionJS = "(function() { return MOBILE_LOADER_VERSION; })();";
            mWebView.evaluateJavascript(versionJS, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    try {
                        data.put("mobileLoaderVersion", TextUtils.isEmpty(s) ? "undefined" : s);
                        TaboolaJs.getInstance().reportDeviceDataToMonitor(data.toString());
                    } catch (Exception e) {
                        Logger2.error(TAG, e.toString(), e);
                    }
                }
            });
        } else {
            TaboolaJs.getInstance().reportDeviceDataToMonitor(data.toString());
        }
    }

    public void updateContent() {
        emit("updateContent", null);
    }

    public void showProgressBar(){
        evaluateJs("taboolaProgressBarShow()");
    }

    public void reportUserAction(final int actionType, final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TaboolaJs.getInstance().reportUserAction(actionType, data);
            }
        });
    }

    public void notifyUpdateHeight() {
        emit("onAttachedToWindow", null);
    }

    /**
     * Same attachment check as registerWebView. fetchRbox is queued like any other event if the
     * bridge is not ready yet.
     */
    public void fetchContent() {
        Context context = webView.getContext();
        if (context == null) {
            Logger2.error(TAG, "fetchContent, WebView is not attached ", new Exception());
            return;
        }
        emit("fetchRbox", null);
    }

    public void notifyUpdateContentCompleted(){
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                TaboolaJs.getInstance().updateContentCompleted(WebViewController.this);
            }
        });
    }
    

    /**
     * Injects the provided parameters map into the device data object sent to the WebContainer.
     *
     * @param params Parameters map with property names into WebContainer's device data object.
     */
    public void setParams(Map<String, String> params) {
        // Each flag keeps its previous value when its key is absent or empty. The caller's map is
        // changed by the remove below.
        usedInWidget = parseBooleanParam(params, "isUsedInTaboolaWidget", usedInWidget);
        horizontalScroll = parseBooleanParam(params, "enableHorizontalScroll", horizontalScroll);
        params.remove("enableHorizontalScroll");
        // mediatedVia is read only when usedInWidget is true after parsing, whether set by this
        // call or an earlier one.
        if (usedInWidget) {
            mediatedVia = params.get("mediatedVia");
        }

        // After any setParams call this field is non-null.
        allowNonOrganicClickOverride = parseBooleanParam(params, "allowNonOrganicClickOverride", allowNonOrganicClickOverride != null ? allowNonOrganicClickOverride : false);

        // The first call keeps the caller's map itself and later calls merge into it. Example:
        // {"isUsedInTaboolaWidget":"true","mediatedVia":"x","enableHorizontalScroll":"true"} sets
        // both flags and mediatedVia to "x", and leaves the first two keys in extraParams for the
        // device data.
        if (extraParams != null) {
            extraParams.putAll(params);
        } else {
            extraParams = params;
        }
    }

    /**
     * Null or empty gives the default. Otherwise only a case-insensitive "true" gives true, so "1"
     * or "yes" gives false, not the default.
     */
    public boolean parseBooleanParam(Map<String, String> params, String key, boolean defaultValue) {
        String stringValue = params.get(key);
        if (TextUtils.isEmpty(stringValue)) {
            return defaultValue;
        }
        return Boolean.parseBoolean(stringValue);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Returns {"webViewRect":…,"nativeWindowRect":…}. If a JSONException occurs, whatever was
     * added so far is returned.
     */
    public String getVisibleBounds() {

        JSONObject boundsInfo = new JSONObject();

        try {
            JSONObject webViewRect = ViewRects.getViewJsonRect(webView);
            boundsInfo.put("webViewRect", webViewRect);

            if (nativeWindowRect == null) {
                nativeWindowRect = ViewRects.getScreenJsonRect();
            }

            boundsInfo.put("nativeWindowRect", nativeWindowRect);

        } catch (JSONException e) {
            Logger2.error(TAG, "getVisibleBounds :: " + e.toString());
        }

        return boundsInfo.toString();
    }

    /**
     * The tracker is set up before registered becomes true, and the webviewRegistered event is
     * queued if the bridge is not ready yet.
     */
    public final void onWebViewRegistered() {
        ensureTracker();
        registered = true;
        emit("webviewRegistered", null);
    }

    /**
     * Created at most once per controller. Adding this controller as a listener is what routes
     * scrolls to onScrollChanged.
     */
    public final void ensureTracker() {
        if (tracker == null) {
            tracker = new ScrollObserver(webView);
            tracker.addListener(this);
        }
    }

    /**
     * Goes through emit, so before the bridge is ready only the latest rectangles are kept.
     */
    public final void notifyExternalRects() {
        if (webView != null) {
            if (externalRectsEnabled) {
                emit("notifyExternalRects", getVisibleBounds());
            }
        }
    }

    public boolean isReady() {
        return registered;
    }

    public void setExternalRectsEnabled(boolean enabled) {
        externalRectsEnabled = enabled;
    }

    public void setOnRenderListener(@Nullable OnRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public void setOnResizeListener(@Nullable OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public OnResizeListener getResizeListener() {
        return resizeListener;
    }

    public void setOnClickListener(TaboolaOnClickListener listener) {
        clickListener = listener;
    }

    public void sendPlacementClicked(String placementName) {
        final String placementId = getPlacementId(placementName);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TaboolaJs.getInstance().getSdkMonitorManager().sendWebPlacementClicked(placementId);
            }
        });
    }

    /**
     * This name is sent with the render and fetch monitor reports.
     */
    public String getSdkName(){
        return usedInWidget == true ? "Taboola Android SDK": "Taboola Android SDK - JS";
    }

    public TaboolaOnClickListener getOnClickListener() {
        return clickListener;
    }

    public ContentUpdateListener getOnUpdateContentListener() {
        return updateContentListener;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public Boolean getAllowNonOrganicClickOverride() {
        return allowNonOrganicClickOverride;
    }

    /**
     * Posted callbacks are removed before webView is cleared, so the delayed device-data report
     * and the scroll runnable cannot run afterwards. webView is cleared last because the earlier
     * lines still use it.
     */
    public void destroy() {
        registered = false;

        if (tracker != null) {
            tracker.clear();
            tracker = null;
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        webView.removeJavascriptInterface("taboolaNative");
        webView.removeOnLayoutChangeListener(layoutChangeListener);

        if (jsInterface != null) {
            jsInterface.release();
            jsInterface = null;
        }

        scrollRunnable = null;
        resizeListener = null;
        renderListener = null;
        webView = null;
    }


    /**
     * Sends {"action":btnId,"data":readMoreString} as the updateAction event.
     */
    public void updatePassedAction(int btnId, String readMoreString) {
        JSONObject data = new JSONObject();
        try {
            data.put("action", btnId);
            data.put("data", readMoreString);

            emit("updateAction", data.toString());
        } catch (JSONException e) {
            Logger2.error(TAG, "UpdatePassedAction : " + e.getMessage());
        }
    }

    public void flushPendingEvents() {
        // bridgeReady is set before the replay, so each replayed emit runs script directly instead
        // of writing back into the map being iterated. Events are replayed in HashMap iteration
        // order, not the order they were emitted.
        bridgeReady = true;

        if (pendingEvents != null) {
            for (Map.Entry<String, String> entry : pendingEvents.entrySet()) {
                emit(entry.getKey(), entry.getValue());
            }

            pendingEvents = null;
        }
    }

    @Override
    public void onScrollChanged() {
        // Reports at most once every 500 ms. Example: a scroll at t=1000 reports and schedules a
        // trailing report for t=1500; a scroll at t=1300 is ignored because 1000+500 is not below
        // 1300; the trailing report fires at t=1500; a scroll at t=1600 reports again.
        long now = System.currentTimeMillis();
        if (lastScrollTime + 500 < now) {
            notifyExternalRects();
            lastScrollTime = now;
            mainHandler.removeCallbacks(scrollRunnable);
            mainHandler.postDelayed(scrollRunnable, 500);
        }
    }

}
