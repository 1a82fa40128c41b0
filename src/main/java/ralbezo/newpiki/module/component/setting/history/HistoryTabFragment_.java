/*
 * Builds and wires the history tab fragment. onCreate reads historyType and category from the
 * arguments, gets the helper instances and registers this object as a view listener. onCreateView
 * inflates fragment_history_tab when the parent supplies no view. onViewCreated fires the
 * notifier, and onViewChanged then binds recyclerView and emptyText and calls afterViews.
 * onDestroyView clears those view fields again. Instances come from builder(), which stores the
 * arguments in the fragment's bundle.
 */
package ralbezo.newpiki.module.component.setting.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.history.HistoryType;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.utils.DialogManager_;

public final class HistoryTabFragment_ extends HistoryTabFragment
    implements HasViews, OnViewChangedListener {

  public static final String HISTORY_TYPE_ARG = "historyType";
  public static final String CATEGORY_ARG = "category";

  /**
   * The root view; while it is null, internalFindViewById returns null.
   */
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Holds objects keyed by class; getBean casts without checking, so a wrong type fails where the
   * result is used.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier so that the registration made in init_ lands on it, then
    // restores the previous notifier after onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflates without attaching, because the fragment machinery attaches the returned view to
      // the container.
      contentView_ = inflater.inflate(R.layout.fragment_history_tab, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Drops the view references once the view is destroyed; network results are unbound at the
    // same lifecycle event.
    recyclerView = null;
    emptyText = null;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return contentView_ == null ? null : (T) contentView_.findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    // These lookups use getActivity, so they depend on the fragment being attached when onCreate
    // runs.
    pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
    eventBus = RxEventBus_.getInstance_(getActivity());
    dialogManager = DialogManager_.getInstance_(getActivity(), this);
    historyLogTransporter = HistoryLogTransporter_.getInstance_(getActivity());
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
    emptyText = (TextView) hasViews.internalFindViewById(R.id.emptyText);
    // afterViews runs each time a view is created, so a recreated view starts again from offset 0.
    afterViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // A missing bundle or key leaves the field null, which the base class treats as the
    // all-history tab.
    if (args_ != null) {
      if (args_.containsKey(HISTORY_TYPE_ARG)) {
        historyType = (HistoryType) args_.getSerializable(HISTORY_TYPE_ARG);
      }
      if (args_.containsKey(CATEGORY_ARG)) {
        category = (HistoryLogTransporter.Category) args_.getSerializable(CATEGORY_ARG);
      }
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HistoryTabFragment> {

    public FragmentBuilder_ historyType(HistoryType historyType) {
      args.putSerializable(HISTORY_TYPE_ARG, historyType);
      return this;
    }

    public FragmentBuilder_ category(HistoryLogTransporter.Category category) {
      args.putSerializable(CATEGORY_ARG, category);
      return this;
    }

    @Override
    public HistoryTabFragment build() {
      // Always creates the concrete subclass so that argument injection and view binding happen.
      HistoryTabFragment_ fragment_ = new HistoryTabFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}
