/*
 * Fills the fields of NewHomeFragment with its arguments, dimensions, helper instances, saved page
 * numbers and views, then hands off to the parent's initViews. onCreate makes this class's own
 * notifier the current one while init_ registers the fragment, reads resources and arguments, gets
 * the helpers and restores state, then puts the previous notifier back. onCreateView keeps the
 * parent's view or inflates fragment_home_new. onViewCreated fires the notifier, which calls
 * onViewChanged to look up each view through internalFindViewById. onDestroyView drops those
 * references, and FragmentBuilder_ builds instances that carry categoryId and position arguments.
 */
package ralbezo.newpiki.module.component.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.home.cauly.CaulyCustomAdUtil_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.view.ZoomIndicatorView;

public final class NewHomeFragment_ extends NewHomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the literal strings read in injectFragmentArguments_, or the builder's
     * values would never reach the fields.
     */
    public final static String CATEGORY_ID_ARG = "categoryId";
    public final static String POSITION_ARG = "position";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects stored by putBean, keyed by class; getBean returns null for a class that was
     * never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static NewHomeFragment_ .FragmentBuilder_ builder() {
        return new NewHomeFragment_ .FragmentBuilder_();
    }

    /**
     * Must run inside onCreate, while onViewChangedNotifier_ is the current notifier, so the
     * registration below lands on it; getActivity() is non-null at that point.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        smoothappbarMinHeightAd = resources_ .getDimensionPixelSize(R.dimen.smoothappbar_min_height_ad);
        smoothappbarMinHeightNormal = resources_ .getDimensionPixelSize(R.dimen.smoothappbar_min_height_normal);
        injectFragmentArguments_();
        pikiProgressIndicator = PikiProgressIndicator_ .getInstance_(getActivity(), this);
        dialogManager = DialogManager_ .getInstance_(getActivity(), this);
        caulyCustomAdUtil = CaulyCustomAdUtil_ .getInstance_(getActivity(), this);
        eventBus = RxEventBus_ .getInstance_(getActivity());
        scrollUtils = ScrollUtils_ .getInstance_(getActivity(), this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        // With no bundle or a missing key, the field keeps the value it already had.
        if (args_!= null) {
            if (args_.containsKey("categoryId")) {
                categoryId = args_.getString("categoryId");
            }
            if (args_.containsKey("position")) {
                position = args_.getInt("position");
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // getInt yields 0 for a key that is absent, so an old bundle without these keys starts
        // both pages at 0.
        currentPage = savedInstanceState.getInt("currentPage");
        previousPage = savedInstanceState.getInt("previousPage");
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return((T) beans_ .get(clazz));
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View > T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups made then
        // return null instead of failing.
        View view = contentView_ ;
        if (view == null) {
            return null;
        }
        return((T) view.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is undone after super.onCreate, so registrations made during creation go to
        // this fragment's notifier only.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; the layout is inflated only when the parent returns null, with
        // attachToRoot false because the container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view tree be collected while the fragment lives on;
        // onViewChanged binds them again for the next view.
        contentView_ = null;
        swipeRefreshLayout = null;
        headerContainerLayout = null;
        feedView = null;
        loadingProgressBar = null;
        headline_default_iv = null;
        coordinatorLayout = null;
        appBarLayout = null;
        headlineViewPager = null;
        indicatorView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys that restoreSavedInstanceState_ reads back.
        outState.putInt("currentPage", currentPage);
        outState.putInt("previousPage", previousPage);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        headerContainerLayout = hasViews.internalFindViewById(R.id.headerContainerLayout);
        feedView = hasViews.internalFindViewById(R.id.feedView);
        loadingProgressBar = hasViews.internalFindViewById(R.id.loadingProgressBar);
        headline_default_iv = hasViews.internalFindViewById(R.id.headline_default_iv);
        coordinatorLayout = hasViews.internalFindViewById(R.id.coordinatorLayout);
        appBarLayout = hasViews.internalFindViewById(R.id.appBarLayout);
        headlineViewPager = hasViews.internalFindViewById(R.id.headlineViewPager);
        indicatorView = hasViews.internalFindViewById(R.id.indicatorView);
        // Runs only after every view field above is assigned, so initViews can use them.
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listeners registered in init_, which include this fragment,
        // so views are bound right after creation.
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewHomeFragment_ .FragmentBuilder_, NewHomeFragment>
    {


        @Override
        public NewHomeFragment build() {
            NewHomeFragment_ fragment_ = new NewHomeFragment_();
            // args is the bundle filled by categoryId and position; the result is this subclass,
            // returned as its parent type.
            fragment_.setArguments(args);
            return fragment_;
        }

        public NewHomeFragment_ .FragmentBuilder_ categoryId(String categoryId) {
            args.putString(NewHomeFragment_.CATEGORY_ID_ARG, categoryId);
            return this;
        }

        public NewHomeFragment_ .FragmentBuilder_ position(int position) {
            args.putInt(NewHomeFragment_.POSITION_ARG, position);
            return this;
        }

    }

}
