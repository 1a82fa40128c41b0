/*
 * Chrome client for pages in OutSideWebView that handles two things: pages opening new windows,
 * and fullscreen custom views such as video. onCreateWindow stacks a new OutSideWebView in the
 * activity's popupViewContainer and onCloseWindow pops it, with childeView tracking the topmost
 * popup. onShowCustomView and onHideCustomView work as a pair: show saves the orientation,
 * callback and view, and hide restores them, using rl_fullscreen_bg below API 21 and a fullscreen
 * Dialog from API 21. Title and progress events go to optional listeners.
 */
package ralbezo.newpiki.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.webview.BaseWebChromeClient;

/**
 * WebChromeClient for outside web pages: fullscreen custom video view and popup windows.
 */
public class OutSideWebChromeClient extends BaseWebChromeClient {
    /**
     * True while at least one popup is in the container; OutSideWebView reports it through
     * isShowPopupContainer.
     */
    public boolean isShowingWindow = false;
    /**
     * Most recently opened popup still on screen, or null when none; OutSideWebView sends loadUrl
     * and reload to it while it shows.
     */
    public OutSideWebView childeView = null;
    /**
     * Looked up from the activity on the first onCreateWindow, so it stays null until a page opens
     * a window.
     */
    public FrameLayout poupContainer = null;
    private OnProgressChangedListener onProgressChangedListener;
    private OnInfoChangedListener onInfoChangedListener;
    private Dialog mDialog;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCollback;
    private Activity mActivity;
    private int mOriginalOrientation;

    public OutSideWebChromeClient(final Activity activity) {
        super(activity);
        mActivity = activity;
        // From API 21 this fullscreen dialog hosts the custom view; its flags let it appear over
        // the lock screen and dismiss a non-secure keyguard.
        mDialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            return handleDialogKey(dialogInterface, keyCode, keyEvent);
        });
    }

    /**
     * Back closes the custom view. Returning false leaves the key unconsumed, so the dialog's
     * normal Back handling also runs afterwards.
     */
    private boolean handleDialogKey(DialogInterface arg0, int keyCode, KeyEvent keyEvebt){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onHideCustomView();
        }
        return false;
    }

    /**
     * Runs window.close() in the topmost popup's page; childeView must be non-null, so call this
     * only while a popup is open.
     */
    public void closeWindow(){
        childeView.loadUrl("javascript:window.close()");
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    /**
     * True only when the container exists, holds at least one view, and a topmost popup is set.
     */
    public boolean isShowingChildView() {
        return poupContainer != null && poupContainer.getChildCount() > 0 && childeView != null;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        isShowingWindow = false;
        if (poupContainer != null) {
            // Read before removeView, since removal clears the parent. Only a window that lived in
            // the popup container is destroyed, so closing the main WebView leaves it intact.
            boolean isPopup = window.getParent() == poupContainer;
            poupContainer.removeView(window);
            // The previous popup becomes the top again: with popups A then B open, closing B makes
            // A childeView and keeps the container visible; closing A as well hides it.
            if (poupContainer.getChildCount() > 0) {
                childeView = (OutSideWebView) poupContainer.getChildAt(poupContainer.getChildCount() - 1);
                poupContainer.setVisibility(View.VISIBLE);
            } else {
                childeView = null;
                poupContainer.setVisibility(View.GONE);
            }
            isShowingWindow = poupContainer.getChildCount() > 0;
            if (isPopup) {
                window.destroy();
            }
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        isShowingWindow = true;
        // Each new window gets this same client in place of the one from its own init, so popups
        // opened from a popup stack in the same container and state.
        childeView = new OutSideWebView(mActivity);
        childeView.setWebChromeClient(this);
        if (poupContainer == null) {
            // The activity layout must contain popupViewContainer.
            poupContainer = mActivity.findViewById(R.id.popupViewContainer);
        }
        poupContainer.addView(childeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        poupContainer.setVisibility(View.VISIBLE);
        // The transport hands the new WebView back to the requesting page, and sendToTarget
        // completes the handoff; returning true tells WebView that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
        transport.setWebView(childeView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                        long estimatedDatabaseSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Any Exception or Error from the base handler is caught and dropped; the app cache
        // callback and the orientation overload of onShowCustomView are wrapped the same way.
        try{
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedDatabaseSize, totalUsedQuota, quotaUpdater);
        }catch (Exception e){
        }catch (Error e){
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        try {
            if (mCustomView == null)
                return;

            RelativeLayout localLayout = mActivity.findViewById(R.id.rl_fullscreen_bg);
            // Undoes onShowCustomView: the orientation goes back to the saved value, dimming is
            // restored, the WebView is told the view is gone, and the view leaves whichever host
            // matches the API level.
            mActivity.setRequestedOrientation(mOriginalOrientation);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mCustomViewCollback.onCustomViewHidden();
            if (Build.VERSION.SDK_INT < 21) {
                localLayout.removeView(mCustomView);
            } else {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            localLayout.setVisibility(View.GONE);
            // Cleared so the next onShowCustomView is accepted instead of refused.
            mCustomView = null;
            removeStatusBar(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (onProgressChangedListener != null)
            onProgressChangedListener.progressChanged(newProgress);
    }


    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        try{
            super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
        }catch (Exception e){
        }catch(Error e){
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (onInfoChangedListener != null) {
            onInfoChangedListener.onTitleChanged(view, title);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        try {
            // Only one custom view at a time: a second request is refused at once by reporting it
            // hidden.
            if (mCustomView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            RelativeLayout localLayout = mActivity.findViewById(R.id.rl_fullscreen_bg);
            localLayout.setVisibility(View.VISIBLE);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Saved before switching to SENSOR so that onHideCustomView can restore it.
            mOriginalOrientation = mActivity.getRequestedOrientation();
            mCustomView = view;
            mCustomViewCollback = customViewCallback;
            if (Build.VERSION.SDK_INT < 21) {
                localLayout.addView(mCustomView, -1);
            } else {
                mDialog.setContentView(mCustomView);
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mDialog.show();
            }
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            removeStatusBar(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * true sets FLAG_FULLSCREEN on the activity window to hide the status bar, and false clears
     * it; exceptions are ignored.
     */
    public void removeStatusBar(boolean isFullScreen){
        try{
            if(isFullScreen){
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }else{
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }catch(Exception e){

        }
    }

    public void setInfoChangedListener(OnInfoChangedListener infoChangedListener) {
        onInfoChangedListener = infoChangedListener;
    }
    public void setProgressChangedListener(OnProgressChangedListener progressChangedListener) {
        onProgressChangedListener = progressChangedListener;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        try {
            super.onShowCustomView(view, requestedOrientation, callback);
        }catch(Exception e){
        }catch(Error e){
        }
    }
}
