/*
 * Shows a three-page swipeable introduction in full screen and leaves for the home screen when the
 * enter button is pressed. onCreate binds the views, sizes the dot indicator for three pages and
 * keeps it in step with the pager through a page-change listener, while the inner adapter builds
 * each page's title, description and picture. Button taps are throttled and go through a session
 * refresh before the home activity is started and this one finished; if starting the refresh
 * throws, the home screen opens directly. onResume re-applies immersive flags so the navigation
 * bar stays hidden.
 */
package ralbezo.newpiki.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ZoomIndicatorView;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.pager)
    public ViewPager pager;
    @BindView(R.id.btn_enter)
    public AppCompatButton btnEnter;
    @BindView(R.id.indicatorView)
    public ZoomIndicatorView indicatorView;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags and the no-title feature are set before super.onCreate and setContentView,
        // because Android rejects a feature request once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        // The page count of 3 must match GuideAdapter.getCount(); the four sizes are converted
        // from dp so the dots scale with screen density.
        indicatorView.setPageCount(3, Utils.convertDIP2PX(this, 5f), Utils.convertDIP2PX(this, 5f), Utils.convertDIP2PX(this, 4f), Utils.convertDIP2PX(this, 4f), false);
        indicatorView.setCurrentPage(0);

        GuideAdapter adapter = new GuideAdapter();
        pager.setAdapter(adapter);
        // With three pages and a limit of three, every page stays attached once built, so the
        // pager keeps all of them instead of rebuilding them on swipes.
        pager.setOffscreenPageLimit(3);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the settled page moves the indicator; scroll progress and scroll state
                // changes are ignored.
                indicatorView.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // throttleFirst passes the first tap and drops any further taps within the next second, so
        // a double tap cannot start the home screen twice.
        RxView.clicks(btnEnter).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onEnterButtonClicked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The immersive flags are ORed into the current visibility so flags set elsewhere survive,
        // and they are applied on each resume rather than once, so returning to this screen hides
        // the bar again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DisplayUtil.hasNavigationBar(this)) {
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView().getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);

            }

        }
    }

    /**
     * Builds the three guide pages; each page's view is also its own key object, which
     * isViewFromObject and destroyItem rely on.
     */
    public class GuideAdapter extends PagerAdapter {

        private GuideAdapter() {
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent and attached by hand below; the cast of ivCover's params
            // to LinearLayout.LayoutParams requires the cover image to sit directly inside a
            // LinearLayout in this layout.
            View view = View.inflate(container.getContext(), R.layout.adapter_guide_banner, null);
            AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
            AppCompatTextView tvDesc = view.findViewById(R.id.tv_desc);
            AppCompatImageView ivCover = view.findViewById(R.id.iv_cover);

            // Only the first page pushes the image down by 52dp; the other two use 25dp. Positions
            // outside 0 to 2 would keep the layout's own texts and image, though getCount never
            // yields them.
            switch (position) {
                case 0:
                    tvTitle.setText(R.string.HOME_GUIDE_TITLE1);
                    tvDesc.setText(R.string.HOME_GUIDE_DESC1);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivCover.getLayoutParams();
                    layoutParams.topMargin = ScreenUtils.dip2px(GuideActivity.this, 52);
                    ivCover.setImageResource(R.drawable.ic_guide_01);
                    ivCover.setLayoutParams(layoutParams);
                    break;
                case 1:
                    tvTitle.setText(R.string.HOME_GUIDE_TITLE2);
                    tvDesc.setText(R.string.HOME_GUIDE_DESC2);
                    layoutParams = (LinearLayout.LayoutParams) ivCover.getLayoutParams();
                    layoutParams.topMargin = ScreenUtils.dip2px(GuideActivity.this, 25);
                    ivCover.setImageResource(R.drawable.ic_guide_02);
                    ivCover.setLayoutParams(layoutParams);
                    break;
                case 2:
                    tvTitle.setText(R.string.HOME_GUIDE_TITLE3);
                    tvDesc.setText(R.string.HOME_GUIDE_DESC3);
                    layoutParams = (LinearLayout.LayoutParams) ivCover.getLayoutParams();
                    layoutParams.topMargin = ScreenUtils.dip2px(GuideActivity.this, 25);
                    ivCover.setImageResource(R.drawable.ic_guide_03);
                    ivCover.setLayoutParams(layoutParams);
                    break;
            }

            // The pager does not attach the returned view itself, so it is added to the container
            // here and removed again in destroyItem.
            container.addView(view);
            return view;
        }
    }

    /**
     * The emitted click object is unused; every tap that passes the throttle leads to the same
     * session refresh.
     */
    private void onEnterButtonClicked(Object o) throws Exception {
        refreshSessionAndShowHomeActivity();
    }

    /**
     * The refresh runs on a background thread and calls openHomeAfterSessionRefresh when done; if
     * the call throws at once, the home screen is opened without the live quiz connection step.
     */
    private void refreshSessionAndShowHomeActivity() {
        try {
            MainApplication.refreshSessionIfAlreadyLoginOnBackgroundThread(this::openHomeAfterSessionRefresh);
        } catch (Exception e) {
            e.printStackTrace();
            showHomeActivity();
        }
    }

    private void openHomeAfterSessionRefresh() {
        LiveKit.getInstance().connectLiveQuiz(null);
        showHomeActivity();
    }

    private void showHomeActivity() {
        HomeActivity_.intent(GuideActivity.this).start();

        // The guide is finished only when isAvailable() reports true; otherwise it stays below the
        // home screen in the back stack.
        if (isAvailable())
            finish();
    }

}
