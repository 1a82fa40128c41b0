/*
 * Extends ShoppingBoxPagerFragment so that it takes its first ShoppingBoxResponse from the
 * fragment arguments and inflates fragment_shopping_box_pager when the parent gives no view. It
 * finds view_pager and view_pager_indicator and then calls initializeView. The order is onCreate,
 * which registers the listener and injects the arguments, then onCreateView, which keeps the root
 * in contentView_, then onViewCreated, which fires the notifier and so reaches onViewChanged.
 * builder() puts the response into the argument bundle.
 */
package ralbezo.newpiki.module.component.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxResponse;

public final class ShoppingBoxPagerFragment_ extends ShoppingBoxPagerFragment
    implements HasViews, OnViewChangedListener {

  /**
   * The fragment argument with key 'mShoppingBoxResponse'.
   */
  public static final String M_SHOPPING_BOX_RESPONSE_ARG = "mShoppingBoxResponse";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Map from class to instance, used only through getBean and putBean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Making this notifier current lets the registration in init_ attach to this fragment alone.
    OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the previous notifier keeps later registrations elsewhere from reaching this
    // fragment.
    OnViewChangedNotifier.replaceNotifier(oldNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // attachToRoot is false because the fragment manager attaches the returned view to the
      // container.
      contentView_ = inflater.inflate(R.layout.fragment_shopping_box_pager, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // With mViewPager null, onAttached skips logging until a new view is created and wired.
    mViewPager = null;
    mViewPagerIndicator = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The notifier fires after the parent's onViewCreated, when contentView_ is set, so the
    // lookups in onViewChanged can find the views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ShoppingBoxPagerFragment_.FragmentBuilder_ builder() {
    return new ShoppingBoxPagerFragment_.FragmentBuilder_();
  }

  public <T> T getBean(Class<T> clazz) {
    return (T)beans_.get(clazz);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey(M_SHOPPING_BOX_RESPONSE_ARG)) {
        // Injection happens in onCreate, before the view exists, so getCount already sees this
        // response when initializeView sets the adapter. A later setShoppingBoxData with an equal
        // response is then a no-op.
        mShoppingBoxResponse = args.getParcelable(M_SHOPPING_BOX_RESPONSE_ARG);
      }
    }
  }

  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = contentView_;
    // Lookups give null when no view is held.
    if (view == null) {
      return null;
    }
    return (T)view.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both views must be present, because initializeView uses each of them directly.
    mViewPager = (ViewPager) hasViews.internalFindViewById(R.id.view_pager);
    mViewPagerIndicator = (CircleIndicator) hasViews.internalFindViewById(R.id.view_pager_indicator);
    initializeView();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<ShoppingBoxPagerFragment_.FragmentBuilder_, ShoppingBoxPagerFragment> {

    public ShoppingBoxPagerFragment_.FragmentBuilder_ mShoppingBoxResponse(ShoppingBoxResponse mShoppingBoxResponse) {
      args.putParcelable(M_SHOPPING_BOX_RESPONSE_ARG, mShoppingBoxResponse);
      return this;
    }
    @Override
    public ShoppingBoxPagerFragment build() {
      ShoppingBoxPagerFragment_ fragment_ = new ShoppingBoxPagerFragment_();
      // The builder's bundle becomes the arguments, and injectFragmentArguments_ reads the
      // response back from it on every onCreate.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
