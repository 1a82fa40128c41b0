/*
 * Fills HomeActivity's injected fields and binds its views before the parent's own setup code uses
 * them. onCreate makes this instance's OnViewChangedNotifier current and runs init_ to resolve
 * colors, system and singleton services and the two saved ints. It then restores the previous
 * notifier and inflates activity_home. Each setContentView override then calls onViewChanged,
 * which looks up the views, attaches the interstitial image click and calls initViews.
 * IntentBuilder_ starts the screen from a context or a support fragment.
 */
package ralbezo.newpiki.module.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.ads.AdsEventDispatcher_;
import ralbezo.newpiki.module.ads.CommentCaulyAdsController_;
import ralbezo.newpiki.module.ads.CommentNitmusAdsController_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.log.HomeLogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.utils.BackPressCloseHelper_;
import ralbezo.newpiki.view.bottomnavigation.BottomNavigationBar;

public final class HomeActivity_
    extends HomeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; each setContentView fires it, so onViewChanged runs
     * after a layout is attached.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Filled by putBean and keyed by class; getBean returns null for a class never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Must run before super.onCreate so the parent sees every field set, and while this instance's
     * notifier is current so the listener registration lands on it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        colorLight = ContextCompat.getColorStateList(this, R.color.bottom_nav_discover_text_light);
        colorDark = ContextCompat.getColorStateList(this, R.color.bottom_nav_discover_text_dark);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        eventBus = RxEventBus_.getInstance_(this);
        backPressCloseHelper = BackPressCloseHelper_.getInstance_(this, null);
        adsEventDispatcher = AdsEventDispatcher_.getInstance_(this);
        commentCaulyAdsController = CommentCaulyAdsController_.getInstance_(this);
        commentNitmusAdsController = CommentNitmusAdsController_.getInstance_(this);
        userService = UserService_.getInstance_(this);
        homeLogTransporter = HomeLogTransporter_.getInstance_(this);
        // Restores the saved ints before afterInject, so afterInject already sees currentPosition
        // and homeIndex from a recreated instance.
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast: the caller's type must match what putBean stored under that class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this instance's notifier current through init_ and super.onCreate, then puts the
        // previous one back so the shared slot is left as it was found.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflating here goes through the overridden setContentView, which binds the views via
        // onViewChanged after super.onCreate has finished.
        setContentView(R.layout.activity_home);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Bundle.getInt yields 0 for a missing key, so a bundle without these entries resets both
        // positions to 0.
        currentPosition = savedInstanceState.getInt("currentPosition");
        homeIndex = savedInstanceState.getInt("homeIndex");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys restoreSavedInstanceState_ reads; renaming one on only one side
        // restores 0.
        outState.putInt("currentPosition", currentPosition);
        outState.putInt("homeIndex", homeIndex);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bottomNavWrapper = hasViews.internalFindViewById(R.id.bottomNavWrapper);
        bottomNavigation = ((BottomNavigationBar) hasViews.internalFindViewById(R.id.bottom_nav));
        fragmentContainer = hasViews.internalFindViewById(R.id.fragment_container);
        livePlaybackContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.live_playback_container));
        mainAdsInterstitialLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.mainAdsInterstitialLayout));
        mainAdsInterstitialImage = ((ImageView) hasViews.internalFindViewById(R.id.mainAdsInterstitialImage));
        loadingProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.loadingProgressBar));
        img_btn_close = hasViews.internalFindViewById(R.id.img_btn_close);
        mainAdLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.mainAdLayout));
        // The click listener is attached only when the layout contains the interstitial image.
        if (mainAdsInterstitialImage!= null) {
            mainAdsInterstitialImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.mainAdsInterstitialImage();
                }

            });
        }
        // Runs after all nine lookups, so initViews can use any of them; an id missing from the
        // layout leaves its field null.
        initViews();
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content overload notifies, so any later setContentView call binds the views again
        // and reruns initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds the Intent for HomeActivity_; a builder made from a fragment routes the result to
     * that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: the fragment if one was given, else the activity with lastOptions,
            // else a plain start where requestCode is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
