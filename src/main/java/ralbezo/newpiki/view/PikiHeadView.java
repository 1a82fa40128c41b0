/*
 * Provides the header of a pull-to-refresh list by showing animated GIFs from the app's assets in
 * a WebView. The WebView is sized from a 720-wide reference. Only the one-argument constructor
 * inflates the layout and configures the WebView; the attribute constructor leaves it null, so the
 * animation calls then do nothing. pullToRefresh and refreshing each load a small HTML page for a
 * different asset, and the other state callbacks leave the view as it is.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;

public class PikiHeadView extends RelativeLayout implements ILoadingLayout {

    private int headerViewHeight;
    private WebView refreshAnimationView;


    public PikiHeadView(Context context) {
        // Chains to the attribute constructor first, which only calls super, then does all setup
        // here.
        this(context, null);
        try {
            LayoutInflater.from(context).inflate(R.layout.head_layout, this);
            refreshAnimationView = findViewById(R.id.refresh_animation_view);
            refreshAnimationView.onResume();
            // resumeTimers is process-wide: it restarts timers for every WebView, not just this
            // one.
            refreshAnimationView.resumeTimers();
            refreshAnimationView.setVerticalScrollBarEnabled(false);
            refreshAnimationView.setHorizontalScrollBarEnabled(false);
            refreshAnimationView.getSettings().setUseWideViewPort(true);
            refreshAnimationView.getSettings().setLoadWithOverviewMode(true);
            refreshAnimationView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The 0 color is fully transparent, so only the GIF is drawn over the list.
            refreshAnimationView.setBackgroundColor(0);

            // Width and height are both 150 at the 720 reference, so the animation area is square;
            // it is 225 px on a 1080-wide screen.
            headerViewHeight = Utils.getCalculatePx720(150);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)refreshAnimationView.getLayoutParams();
            params.width = Utils.getCalculatePx720(150);
            params.height = headerViewHeight;
            refreshAnimationView.setLayoutParams(params);

        } catch (Exception e) {
            // Any setup failure is reported to Crashlytics and swallowed. The header then stays
            // partly built, and its height may be 0.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public PikiHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void normal() {
    }

    private void playLoadingAnimation(String fileName){
        if (refreshAnimationView != null) {
            // The page pins the body width to the view's width and the image height to the view's
            // height, so the GIF fits the square without scrolling.
            String data = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi," +
                    "width=device-width\" /><style type=\"text/css\">body,div{padding:0;margin:0;" +
                    "text-align:center;overflow-x:hidden;width:"+refreshAnimationView.getLayoutParams().width + "px !important;}</style></head>" +
                    "<body><div><img src='file:///android_asset/"+fileName+"' height='"+refreshAnimationView.getLayoutParams().height+"' border='0' /></div></body></html>";

            refreshAnimationView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            refreshAnimationView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Returns 0 when the view came from the attribute constructor or when setup failed before the
     * height was set.
     */
    public int getHeaderViewHeight(){
        return headerViewHeight;
    }

    @Override
    public void pullToRefresh() {
        playLoadingAnimation("pull_ing.gif");

    }

    @Override
    public void releaseToRefresh() {


    }

    @Override
    public void refreshing() {
        playLoadingAnimation("refresh_ing.gif");

    }
}
