package ralbezo.newpiki.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

/**
 * WebView that shows one local picture: a wide panorama at its scroll width, scrolled sideways
 * (display), or an animated GIF at the view's width (playStart). A tap on the picture calls
 * imagelistner.imageClicked() of the page's JavaScript interface when one is added.
 */
public class MyWebView extends WebView {

    private int scrollWidth = 0;
    private boolean panorama = false;

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Width in pixels the panorama is drawn at (wider than the view, so it scrolls).
     */
    public void setScrollWidth(int scrollWidth) {
        this.scrollWidth = scrollWidth;
    }

    public void setPanorama(boolean panorama) {
        this.panorama = panorama;
    }

    /**
     * Shows the picture file as a panorama: full height, scrollWidth wide, scrolled sideways.
     */
    public void display(File file) {
        if (file == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int cssWidth = scrollWidth > 0 ? (int) (scrollWidth / density) : 0;
        String width = cssWidth > 0 ? cssWidth + "px" : "auto";
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"/>"
                + "<style>html,body{margin:0;padding:0;height:100%;overflow-y:hidden;background:transparent;}"
                + "img{height:100%;width:" + width + ";display:block;}</style></head><body>"
                + "<img src=\"" + Uri.fromFile(file) + "\" onclick=\"if(window.imagelistner)imagelistner.imageClicked();\"/>"
                + "</body></html>";
        loadDataWithBaseURL("file://" + file.getParent() + "/", html, "text/html", "UTF-8", null);
    }

    /**
     * Plays the GIF file at the view's width.
     */
    public void playStart(File gifFile) {
        if (gifFile == null) {
            return;
        }
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"/>"
                + "<style>html,body{margin:0;padding:0;background:transparent;}img{width:100%;display:block;}</style>"
                + "</head><body><img src=\"" + Uri.fromFile(gifFile) + "\"/></body></html>";
        loadDataWithBaseURL("file://" + gifFile.getParent() + "/", html, "text/html", "UTF-8", null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A panorama keeps sideways drags for itself rather than letting a pager take them
        if (panorama && getParent() != null) {
            int action = event.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
                    && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
