/*
 * A PikitoonListFragment subclass that wires its fields. In onCreate it reads serviceDay from the
 * arguments and looks up the progress indicator, event bus and scroll utilities. It inflates
 * fragment_pikitoon_list when the superclass returns no view. Once the view exists it binds
 * recyclerView and calls afterViews, then clears it in onDestroyView. updatePikitoonList is routed
 * through the UI thread, and FragmentBuilder_ creates instances carrying the serviceDay argument.
 */
package ralbezo.newpiki.module.component.pikitoon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class PikitoonListFragment_ extends PikitoonListFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Root view, held between onCreateView and onDestroyView; internalFindViewById searches only
   * inside it.
   */
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = contentView_;
    // Gives null before the view is created or after it is destroyed.
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This notifier stays current only during init_ and super.onCreate, so the registration in
    // init_ lands on it. The previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates the layout only when the superclass supplies no view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_pikitoon_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must follow super.onViewCreated. It binds recyclerView and runs afterViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Clears the reference so the fragment does not keep the old view; the next onViewChanged
    // binds it again.
    recyclerView = null;
  }

  /**
   * Unlike the pikitoon screen, nothing is restored from saved state here and no afterInject is
   * called.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
    eventBus = RxEventBus_.getInstance_(getActivity());
    scrollUtils = ScrollUtils_.getInstance_(getActivity(), this);
  }

  public static final String SERVICE_DAY_ARG = "serviceDay";

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      // serviceDay keeps its prior value when the key is absent.
      if (args_.containsKey(SERVICE_DAY_ARG)) {
        serviceDay = args_.getString(SERVICE_DAY_ARG);
      }
    }
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
    // afterViews runs only once recyclerView is assigned; it is null if the layout lacks the id.
    afterViews();
  }

  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  public <T> T getBean(Class<T> clazz) {
    return (T) beans_.get(clazz);
  }

  @Override
  public void updatePikitoonList(final ArrayList<Contents> contentsList) {
    // The superclass update runs as a task on the UI thread, with no delay, and receives the same
    // list reference that was passed in.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PikitoonListFragment_.super.updatePikitoonList(contentsList);
      }
    }
    , 0L);
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PikitoonListFragment> {

    public FragmentBuilder_ serviceDay(String serviceDay) {
      args.putString(SERVICE_DAY_ARG, serviceDay);
      return this;
    }

    @Override
    public PikitoonListFragment build() {
      // Creating the subclass ensures injection and view binding happen for built fragments.
      PikitoonListFragment_ fragment_ = new PikitoonListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
