/*
 * Bridges script running in a WebView to native code: the @JavascriptInterface methods are called
 * by the page, read or forward state through the WebViewController, and most post their work to a
 * main-looper Handler so that listeners and WebView calls run on the main thread. A one-time JS
 * init signal fans out to JsInitDataObserver callbacks. The constructor registers one of these
 * observers, and it asks the page to call carouselTouchStart and updateContentComplete back on the
 * bridge events of the same names. Native-to-JS calls go through webViewManager.evaluateJs. After
 * release() drops the controller, every path that checks webViewManager for null becomes a no-op.
 */
package taboola.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.taboola.android.TaboolaWebView;
import com.taboola.android.api.TaboolaOnClickListener;
import com.taboola.android.global_components.network.NetworkManager;
import com.taboola.android.js.OnRenderListener;
import com.taboola.android.js.OnResizeListener;
import com.taboola.android.js.TaboolaJs;
import com.taboola.android.utils.PopupHelper;

import integration.verifier.report.IvLogger;
import app.view.metrics.Logger2;

import java.util.ArrayList;

class InjectedObject {
    private static final String TAG = InjectedObject.class.getSimpleName();
    private Context context;
    private WebViewController webViewManager;
    private NetworkManager networkManager;
    /**
     * Bound to the main looper. Bridge methods are called on the WebView's bridge thread, not the
     * main thread, so UI and WebView work is posted through this handler.
     */
    private Handler handler;
    /**
     * Set only by onDataRetrieved after onRenderSuccess asks the page for it. Until then it stays
     * null and is passed as-is to reportPreClick.
     */
    private String publisherId;

    /**
     * Guarded by this object's monitor: adding, snapshotting and clearing all synchronize on it.
     */
    private ArrayList<JsInitDataObserver> jsInitDataObservers;
    /**
     * Determines whether the SDK's javascript was initialized.
     */
    private boolean jsInitDataAvailable;

    public InjectedObject(Context context, WebViewController webViewManager, NetworkManager networkManager) {
        this.context = context;
        this.webViewManager = webViewManager;
        this.networkManager = networkManager;
        handler = new Handler(Looper.getMainLooper());

        jsInitDataObservers = new ArrayList<>();
        jsInitDataAvailable = false;

        // Add callback for js data.
        addJsInitDataObserver(new JsInitDataObserver() {
            @Override
            public void onData(String data) {
                // Register SDK callbacks.
                registerCallbacks(new String[]{
                        "carouselTouchStart",
                        "updateContentComplete"
                });
            }
        });
    }

    /**
     * Observers are one-shot. Once onJsInitDataAvailable has set the flag, new observers are
     * rejected with a log and never called, so callers must register before the page signals init.
     * Synchronizing here means an add cannot slip in between the flag being set and the snapshot
     * being taken.
     */
    public synchronized void addJsInitDataObserver(JsInitDataObserver jsInitDataObserver) {
        if (jsInitDataAvailable) {
            Logger2.error(TAG, "InjectedObject | addJsInitDataObserver | Not adding JsInitDataObserver. JS Init event already happened.");
            IvLogger.log("InjectedObject | addJsInitDataObserver | Not adding JsInitDataObserver. JS Init event already happened.");
        } else {
            jsInitDataObservers.add(jsInitDataObserver);
        }
    }

    /**
     * Runs directly on the bridge thread, not posted. It forwards only when the controller's view
     * is a TaboolaWebView and otherwise does nothing.
     */
    @JavascriptInterface
    public void carouselTouchStart() {

        if (webViewManager != null) {
            WebView view = webViewManager.getWebView();
            if (view instanceof TaboolaWebView) {
                ((TaboolaWebView) view).carouselTouchStart();
            }
        }
    }

    @JavascriptInterface
    public void collectPendingEvents() {
        // The null check sits inside the Runnable because release() can clear the controller
        // between posting and running.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (webViewManager == null) {
                    return;
                }

                webViewManager.flushPendingEvents();
            }
        });
    }

    @JavascriptInterface
    public String getDeviceData() {
        // Returns an empty string rather than null once released, so the JS caller always receives
        // a string.
        String deviceData = webViewManager == null ? "" : webViewManager.getDeviceData();
        Logger2.debug(TAG, "getDeviceData() called with [ " + deviceData + " ]");

        return deviceData;
    }

    @JavascriptInterface
    public String getExternalRects() {
        return webViewManager == null ? "" : webViewManager.getVisibleBounds();
    }

    @JavascriptInterface
    public int getLogLevel() {
        // Maps the native log level to the level expected by the JS side.
        int infoLevel = Logger2.getLogLevel();
        int level;
        // Worked mapping: Logger2 level 2 or 3 gives 0, 4 gives 1, 5 gives 2, and any other value,
        // such as 0 or 6, gives 3.
        switch (infoLevel) {
            case 2:
            case 3:
                level = 0;
                break;
            case 4:
                level = 1;
                break;
            case 5:
                level = 2;
                break;
            default:
                level = 3;
        }

        return level;
    }

    /**
     * With hasArgs false, the generated JS function takes and passes no argument.
     */
    private void registerCallback(String eventName, String callbackName) {
        this.addCallbackOnEvent(eventName, callbackName, false);
    }

    @JavascriptInterface
    public void handleAttributionClick(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webViewManager == null) {
                    return;
                }

                Context context = webViewManager.getWebView().getContext();
                // The popup is tried first with the WebView's own context. Only when PopupHelper
                // reports failure does the URL go to tabs or the browser.
                if (!PopupHelper.openPopup(context, url)) {
                    Logger2.debug(getTag(), "failed to open popup, so opening browser");
                    TaboolaJs.getInstance().openUrlInTabsOrBrowser(context, url);
                }
            }
        });
    }

    /**
     * For event "updateContentComplete" with hasArgs false this evaluates
     * taboolaBridge.on("updateContentComplete",  function(){ taboolaNative.updateContentComplete()
     * }). With hasArgs true, both placeholders become "a", so the event's single argument is
     * passed through. Nothing is posted when there is no controller.
     */
    private void addCallbackOnEvent(final String eventName, final String callbackName, final boolean hasArgs) {
        if (webViewManager != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final String argument = hasArgs ? "a" : "";
                    String jsRegisterString = String.format("taboolaBridge.on(\"%s\",  function(%s){ taboolaNative.%s(%s) })",
                            eventName, argument, callbackName, argument);
                    Logger2.debug(getTag(), "addCallbackOnEvent | jsRegisterString = " + jsRegisterString);
                    webViewManager.evaluateJs(jsRegisterString);
                }
            });
        }
    }

    @JavascriptInterface
    public boolean isAlive() {
        // Reports false after release() and otherwise reflects the controller's ready state.
        if (webViewManager != null) {
            Logger2.debug(TAG, "isAlive: " + webViewManager.isReady());
            return webViewManager.isReady();
        } else {
            Logger2.debug(TAG, "isAlive called but mWebViewManager is null, return isAlive = false ");
        }
        return false;
    }

    @JavascriptInterface
    public boolean isMonitoringEnabled() {
        return webViewManager != null && webViewManager.isMonitorEnabled();
    }

    private void registerCallbacks(String... callbacks) {
        for (String callback : callbacks) {
            registerCallback(callback, callback);
        }
    }

    public void release() {
        // The null token removes every pending posted Runnable. Clearing the controller afterwards
        // makes later bridge calls, and Runnables that check it, return early. Observers are
        // cleared under the same lock used by add and notify.
        handler.removeCallbacksAndMessages(null);
        webViewManager = null;
        synchronized (this) {
            jsInitDataObservers.clear();
        }
        context = null;
    }

    private void fireClickEvent(String loggerUrl) {
        if (webViewManager == null) {
            return;
        }

        // Hands click handling back to the page's script. It is called only from the click
        // Runnable on the main thread.
        webViewManager.evaluateJs("taboolaMobile.fireClickEvent(\"" + loggerUrl + "\")");
    }

    @JavascriptInterface
    public void onClick(String title, final String pageUrl, final String loggerUrl, final boolean isOrganic, final String itemId, final String placementName) {
        Logger2.debug(TAG, "onClick() called with: title = [" + title + "], pageUrl = [" + pageUrl + "], loggerUrl = [" + loggerUrl + "], isOrganic = [" + isOrganic + "], itemId = [" + itemId + "], placementName = [" + placementName + "]");
        // Order matters: the pre-click is reported first, then the override flag and click
        // listener are resolved, each preferring the controller's value over the TaboolaJs global.
        // Outcome: if there is no listener, or the listener returns true, loggerUrl opens
        // natively. If it returns false, an organic item or an allowed override hands the click to
        // the page via fireClickEvent, while a non-organic item without override still opens
        // natively.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webViewManager == null) {
                    return;
                }

                networkManager.getTrackingHandler().reportPreClick(getContext().getApplicationContext(),
                        getPublisherId(), pageUrl, webViewManager.getSdkName());

                Boolean allowNonOrganicClickOverride = webViewManager.getAllowNonOrganicClickOverride();
                // Null means the controller has no setting of its own. After this fallback the
                // value is unboxed at the organic check below.
                if (allowNonOrganicClickOverride == null) {
                    allowNonOrganicClickOverride = TaboolaJs.getInstance().shouldAllowNonOrganicClickOverride();
                }

                TaboolaOnClickListener onClickListener = webViewManager.getOnClickListener();
                if (onClickListener == null) {
                    onClickListener = TaboolaJs.getInstance().getOnClickListener();
                }

                if (webViewManager.isMonitorEnabled()) {
                    webViewManager.sendPlacementClicked(placementName);
                }

                boolean shouldNativeClickHandlerContinue = true;
                boolean shouldOpenInWebview = false;

                if (onClickListener != null) {
                    Logger2.debug(getTag(), " onClickListener.onItemClick() called from main lopper from " + getTag());
                    String tag = webViewManager.getTag();
                    // For example, placement "feed" with tag "x" becomes "feed##x". An empty or
                    // null tag leaves the placement name unchanged.
                    String placementNameWithTag = TextUtils.isEmpty(tag) ? placementName : placementName + "##" + tag;
                    shouldNativeClickHandlerContinue = onClickListener.onItemClick(placementNameWithTag,
                            itemId, pageUrl, isOrganic);
                } else {
                    Logger2.debug(getTag(), "onClickListener == null");
                }

                if (shouldNativeClickHandlerContinue) {
                    shouldOpenInWebview = true;
                } else {
                    if (isOrganic || allowNonOrganicClickOverride) {
                        fireClickEvent(loggerUrl);
                    } else {
                        Logger2.debug(getTag(), "onItemClick: Performing default click action even though click handler returned \u201cfalse\u201d" +
                                ".Can only override default click action for organic items");
                        shouldOpenInWebview = true;
                    }
                }

                if (shouldOpenInWebview) {
                    TaboolaJs.getInstance().openUrlInTabsOrBrowser(getContext(), loggerUrl);
                }
            }
        });
    }

    @JavascriptInterface
    public void onDataRetrieved(String dataKey, String value) {
        // Called by the page in reply to the script evaluated in onRenderSuccess. Only
        // DATA_KEY_PUBLISHER_ID is stored, and any other key is logged. A null dataKey makes the
        // switch throw NullPointerException.
        switch (dataKey) {
            case "DATA_KEY_PUBLISHER_ID":
                publisherId = value;
                break;
            default:
                Logger2.error(TAG, "Unknown data key: " + dataKey);
        }
    }

    @JavascriptInterface
    public void onJsInitDataAvailable(String pageType) {
        ArrayList<JsInitDataObserver> observers;
        // The flag is set and the list copied under the lock, then observers run outside it on the
        // bridge thread, so an observer may call back into this object. The list is not cleared,
        // so a second init signal notifies the same observers again.
        synchronized (this) {
            // Update data flag.
            jsInitDataAvailable = true;
            observers = new ArrayList<>(jsInitDataObservers);
        }

        // Notify all observers.
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onData(pageType);
        }
    }

    @JavascriptInterface
    public void onMonitorDataRetrieved(String mobileLoaderUrl, String onlineTemplateUrl, String urlParams) {
        // Not posted: it runs on the bridge thread and forwards only when monitoring is enabled.
        if (webViewManager == null) {
            return;
        }

        if (webViewManager.isMonitorEnabled()) {
            webViewManager.sendMonitorData(mobileLoaderUrl, onlineTemplateUrl, urlParams);
        }
    }

    @JavascriptInterface
    public void onOrientationChange(final int orientation) {
        // Posted to the main thread and skipped silently when no resize listener is set.
        // onPlacementResize below follows the same pattern.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (webViewManager == null) {
                    return;
                }
                OnResizeListener resizeListener = webViewManager.getResizeListener();
                if (resizeListener != null) {
                    resizeListener.onOrientationChange(webViewManager.getWebView(), orientation);
                }
            }
        });
    }

    @JavascriptInterface
    public void onPlacementResize(final String placementId, final int height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webViewManager == null) {
                    return;
                }
                OnResizeListener resizeListener = webViewManager.getResizeListener();
                if (resizeListener != null) {
                    resizeListener.onResize(webViewManager.getWebView(), placementId, height);
                }
            }
        });
    }

    @JavascriptInterface
    public void onRenderFailure(final String placementName, final String reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webViewManager == null) {
                    return;
                }

                // The render listener and the monitor report are independent. Either can be absent
                // without affecting the other.
                OnRenderListener renderListener = webViewManager.getRenderListener();
                if (renderListener != null) {
                    renderListener.onRenderFailed(webViewManager.getWebView(), placementName, reason);
                }

                if (webViewManager.isMonitorEnabled()) {
                    webViewManager.sendRenderFailed(placementName);
                }
            }
        });
    }

    @JavascriptInterface
    public void onRenderSuccess(final String placementName, final int placementHeight) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webViewManager == null) {
                    return;
                }

                // Expands to taboolaNative.onDataRetrieved("DATA_KEY_PUBLISHER_ID",
                // taboolaMobile.getPublisherId()), which makes the page push its publisher ID back
                // into onDataRetrieved. It runs before the listeners are notified.
                final String getPublisherCode = String.format("%1$s.onDataRetrieved(\"%2$s\", taboolaMobile.getPublisherId())",
                        "taboolaNative", "DATA_KEY_PUBLISHER_ID");
                webViewManager.evaluateJs(getPublisherCode);

                webViewManager.setExternalRectsEnabled(true);

                OnResizeListener resizeListener = webViewManager.getResizeListener();
                if (resizeListener != null) {
                    resizeListener.onResize(webViewManager.getWebView(), placementName, placementHeight);
                }
                OnRenderListener renderListener = webViewManager.getRenderListener();
                if (renderListener != null) {
                    renderListener.onRenderSuccessful(webViewManager.getWebView(), placementName, placementHeight);
                }

                if (webViewManager.isMonitorEnabled()) {
                    webViewManager.sendRenderSuccess(placementName);
                }

            }
        });
    }

    @JavascriptInterface
    public void reportAction(int action, String params) {
        // Reads the field once into a local, so a release() on another thread after the null check
        // cannot null it before the call. updateContentComplete below does the same.
        WebViewController manager = webViewManager;
        if (manager != null) {
            manager.reportUserAction(action, params);
        }
    }

    @JavascriptInterface
    public void updateContentComplete() {
        WebViewController manager = webViewManager;
        if (manager != null) {
            manager.notifyUpdateContentCompleted();
        }
    }

    private Context getContext() {
        return context;
    }

    private String getPublisherId() {
        return publisherId;
    }

    private String getTag() {
        return TAG;
    }
}
