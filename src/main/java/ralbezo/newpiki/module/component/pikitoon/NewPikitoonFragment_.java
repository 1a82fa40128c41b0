/*
 * A NewPikitoonFragment subclass that fills in the fields its superclass declares and keeps them
 * valid across the view lifecycle. In onCreate it reads tabIndex and pikitoonType from the
 * arguments, looks up the progress indicator, event bus and user service, restores saved tab and
 * header state, then calls afterInject. The layout is fragment_pikitoon_new, used when the
 * superclass returns no view. Once the view exists, onViewChanged binds nine views and calls
 * afterViews, and onDestroyView clears them. FragmentBuilder_ packs the arguments into a bundle
 * for a new instance.
 */
package ralbezo.newpiki.module.component.pikitoon;

import android.os.Bundle;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.view.ZoomIndicatorView;

public final class NewPikitoonFragment_ extends NewPikitoonFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Root view, held from onCreateView until onDestroyView; every view lookup searches only inside
   * it.
   */
  private View contentView_;

  /**
   * Notifier owned by this instance; init_ registers the fragment on it and onViewCreated fires
   * it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Objects keyed by their class, stored and read through putBean and getBean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = contentView_;
    // Before onCreateView or after onDestroyView there is no root, so lookups give null.
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This notifier is made current so that registerOnViewChangedListener in init_ attaches to it,
    // and the previous one is put back afterwards. init_ runs before super.onCreate, so the
    // superclass already sees injected fields and restored state.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The layout is inflated only when the superclass builds no view of its own.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_pikitoon_new, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated, which calls onViewChanged to bind the views and then
    // afterViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view references stops the fragment holding a discarded hierarchy. onViewChanged
    // binds them again when a new view is created.
    contentView_ = null;
    swipeRefreshLayout = null;
    pikitoonListViewPager = null;
    appBarLayout = null;
    tabLayout = null;
    coordinatorLayout = null;
    headerContainerLayout = null;
    headlineViewPager = null;
    indicatorView = null;
    headline_default_iv = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
    eventBus = RxEventBus_.getInstance_(getActivity());
    userService = UserService_.getInstance_(getActivity());
    // Saved state is restored after the arguments, so a saved tabIndex wins. For example, argument
    // 0 and saved 2 give tabIndex 2. afterInject runs last and sees every field set.
    restoreSavedInstanceState_(savedInstanceState);
    afterInject();
  }

  public static final String TAB_INDEX_ARG = "tabIndex";

  public static final String PIKITOON_TYPE_ARG = "pikitoonType";

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey(TAB_INDEX_ARG)) {
        // The builder stores this value with putSerializable, so it is read back the same way and
        // cast.
        tabIndex = (Integer) args_.getSerializable(TAB_INDEX_ARG);
      }
      if (args_.containsKey(PIKITOON_TYPE_ARG)) {
        pikitoonType = args_.getString(PIKITOON_TYPE_ARG);
      }
    }
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match those read in restoreSavedInstanceState_.
    outState.putInt("prevTabIndex", this.prevTabIndex);
    outState.putInt("headerSyncOffset", this.headerSyncOffset);
    outState.putSerializable("tabIndex", this.tabIndex);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    // getInt yields 0 for a key that is absent.
    this.prevTabIndex = savedInstanceState.getInt("prevTabIndex");
    this.headerSyncOffset = savedInstanceState.getInt("headerSyncOffset");
    this.tabIndex = (Integer) savedInstanceState.getSerializable("tabIndex");
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
    pikitoonListViewPager = hasViews.internalFindViewById(R.id.pikitoonListViewPager);
    appBarLayout = hasViews.internalFindViewById(R.id.appBarLayout);
    tabLayout = hasViews.internalFindViewById(R.id.tabLayout);
    coordinatorLayout = hasViews.internalFindViewById(R.id.coordinatorLayout);
    headerContainerLayout = hasViews.internalFindViewById(R.id.headerContainerLayout);
    headlineViewPager = hasViews.internalFindViewById(R.id.headlineViewPager);
    indicatorView = hasViews.internalFindViewById(R.id.indicatorView);
    headline_default_iv = hasViews.internalFindViewById(R.id.headline_default_iv);
    // afterViews runs only after all nine fields are assigned. An id absent from the layout leaves
    // its field null.
    afterViews();
  }

  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  public <T> T getBean(Class<T> clazz) {
    // Unchecked cast; yields null when no bean was put for the class.
    return (T) beans_.get(clazz);
  }

  @Override
  public void changeTabWithDelay() {
    // The superclass tab change runs on the UI thread 250 ms after this call. Each call schedules
    // its own run.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        NewPikitoonFragment_.super.changeTabWithDelay();
      }
    }
    , 250L);
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NewPikitoonFragment> {

    public FragmentBuilder_ pikitoonType(String pikitoonType) {
      args.putString(PIKITOON_TYPE_ARG, pikitoonType);
      return this;
    }

    public FragmentBuilder_ tabIndex(Integer tabIndex) {
      // Stored as Serializable, the form that injectFragmentArguments_ reads.
      args.putSerializable(TAB_INDEX_ARG, tabIndex);
      return this;
    }

    @Override
    public NewPikitoonFragment build() {
      // The builder creates this subclass, so arguments and views are injected on creation.
      NewPikitoonFragment_ fragment_ = new NewPikitoonFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
