/*
 * Extends ShoppingBoxFragment so that it reads its ShoppingBox from the fragment arguments and
 * inflates fragment_shopping_box when the parent returns no view. After the view exists, it finds
 * the grid RecyclerView and calls initializeView. onCreate registers this object on a private
 * notifier and injects the arguments. onViewCreated then fires that notifier, which calls
 * onViewChanged. Instances come from builder(), which puts the box into the argument bundle under
 * M_SHOPPING_BOX_ARG.
 */
package ralbezo.newpiki.module.component.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBox;

public final class ShoppingBoxFragment_ extends ShoppingBoxFragment
    implements HasViews, OnViewChangedListener {

  /**
   * The fragment argument with key 'shoppingBox'.
   */
  public static final String M_SHOPPING_BOX_ARG = "shoppingBox";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Map from class to instance; only putBean writes to it and only getBean reads it.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The private notifier is current only while init_ and the parent's onCreate run, so the
    // registration in init_ lands on this fragment's notifier; the previous notifier is put back
    // right after.
    OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(oldNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The parent's view wins when it has one. The layout is inflated with attachToRoot false
    // because the fragment manager adds the view to the container itself.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_shopping_box, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Dropping both references releases the old view tree while the fragment lives on without a
    // view.
    mGridView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This runs after the parent's onViewCreated, so contentView_ is already set and the grid
    // lookup in onViewChanged can succeed.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ShoppingBoxFragment_.FragmentBuilder_ builder() {
    return new ShoppingBoxFragment_.FragmentBuilder_();
  }

  public <T> T getBean(Class<T> clazz) {
    // Unchecked cast; a class that was never put gives null.
    return (T)beans_.get(clazz);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    if (args != null) {
      // If the key is absent, mShoppingBox keeps whatever value it already had.
      if (args.containsKey(M_SHOPPING_BOX_ARG)) {
        mShoppingBox = args.getParcelable(M_SHOPPING_BOX_ARG);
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
    // Before onCreateView and after onDestroyView there is no root, so every lookup gives null.
    if (view == null) {
      return null;
    }
    return (T)view.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // If the layout lacks box_item_grid, mGridView is null and initializeView still runs.
    mGridView = (RecyclerView) hasViews.internalFindViewById(R.id.box_item_grid);
    initializeView();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<ShoppingBoxFragment_.FragmentBuilder_, ShoppingBoxFragment> {

    public ShoppingBoxFragment_.FragmentBuilder_ mShoppingBox(ShoppingBox shoppingBox) {
      args.putParcelable(M_SHOPPING_BOX_ARG, shoppingBox);
      return this;
    }
    @Override
    public ShoppingBoxFragment build() {
      ShoppingBoxFragment_ fragment_ = new ShoppingBoxFragment_();
      // Fragment arguments survive recreation, so injectFragmentArguments_ restores the same box
      // when the fragment is rebuilt.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
