/*
 * Hosts a Taboola recommendation widget with a back button and a top divider, inflated only when
 * the view is built from an Activity. Clicks on the app's own short links are decoded to a content
 * id and opened in-app through DeeplinkDispatcher. The divider shows once the widget has scrolled
 * away from its top. fetchContent loads recommendations at most once.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaEventListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Base62;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;

public class TaboolaRecommendView extends RelativeLayout {

    private TaboolaWidget taboolaWidget;
    /**
     * Held weakly, so get() returns null once the Activity has been collected.
     */
    private WeakReference<Activity> activityWeakReference;
    private boolean isFetchContent = false;
    private AppCompatImageButton backBtn;
    private View topLineView;

    public TaboolaRecommendView(Activity activity) {
        super(activity);
        activityWeakReference = new WeakReference<>(activity);
        findViewById();
        initTaboola();
    }

    /**
     * These constructors skip inflation, which leaves taboolaWidget, backBtn and topLineView null.
     */
    public TaboolaRecommendView(Context context) {
        super(context);
    }

    public TaboolaRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaboolaRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateTopLineVisibility(View view, int left, int top, int right, int bottom,
                                         int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Acts only when the widget is not at the very top of its parent; the divider then shows
        // while the widget's content is scrolled down.
        if (top != 0) {
            topLineView.setVisibility(taboolaWidget.isScrolledToTop() ? View.GONE : View.VISIBLE);
        }
    }

    private void findViewById() {
        setBackgroundColor(Color.WHITE);

        LayoutInflater layoutInflater = LayoutInflater.from(activityWeakReference.get());
        View extraView = layoutInflater.inflate(R.layout.taboola_recommend_widget, this);
        this.taboolaWidget = (TaboolaWidget) extraView.findViewById(R.id.taboola_view);
        this.backBtn = (AppCompatImageButton) extraView.findViewById(R.id.btn_back);
        this.topLineView = extraView.findViewById(R.id.top_line_view);
    }

    private void initTaboola() {
        HashMap<String, String> extraProperties = new HashMap<>();
        extraProperties.put("useOnlineTemplate", "true");
        taboolaWidget.setExtraProperties(extraProperties);
        taboolaWidget.setTaboolaEventListener(new TaboolaEventListener() {
            @Override
            public boolean taboolaViewItemClickHandler(String url, boolean organic) {
                if (!TextUtils.isEmpty(url)) {
                    // Links with this fixed prefix carry the content id, Base62-encoded, in the
                    // "cid" query parameter.
                    if (url.startsWith("https://r.contentapp.example/s")) {
                        Uri uri = Uri.parse(url);
                        String contentIdBase62 = uri.getQueryParameter("cid");

                        Base62 base62 = new Base62();
                        Long contentId = base62.decodeBase62(contentIdBase62);
                        // A null or zero id falls through to the final return of true.
                        if (contentId != null && contentId != 0) {
                            showContentsById(contentId.intValue());
                            // false is returned only after the content has been opened here; every
                            // other URL returns true.
                            return false;
                        }
                    }

                }
                return true;
            }

            @Override
            public void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int i) {

            }
        });
        taboolaWidget.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateTopLineVisibility(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        });
    }

    private void showContentsById(Integer contentId) {
        DeeplinkDispatcher.getInstance().startContentActivity(activityWeakReference.get(), contentId);
    }

    public void fetchContent() {
        if (!isFetchContent) {
            if (taboolaWidget != null) {
                taboolaWidget.fetchContent();
            }
        }
        // Set even when the widget is null, so later calls never fetch.
        isFetchContent = true;
    }

    public View getBackView() {
        return this.backBtn;
    }
}
