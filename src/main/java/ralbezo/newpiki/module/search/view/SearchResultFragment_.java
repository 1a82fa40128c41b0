/*
 * Wires SearchResultFragment into its lifecycle. onCreate injects the categoryId argument, the
 * singletons and saved state, then calls afterInject. onCreateView inflates fragment_search if the
 * superclass returns no view. onViewCreated fires the notifier, which binds the empty text and
 * recycler view and runs afterViews. The builder stores categoryId in the arguments, and the
 * fragment saves it again on state save so it survives recreation.
 */
package ralbezo.newpiki.module.search.view;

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
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class SearchResultFragment_ extends SearchResultFragment
    implements HasViews, OnViewChangedListener {

    public static final String CATEGORY_ID_ARG = "categoryId";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-fragment map of objects by class. getBean returns null for a class that was never
     * stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> ,Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first, so a categoryId restored from saved state on the next step
        // overrides the argument value.
        injectFragmentArguments_();
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        logTransporter = LogTransporter_.getInstance_(getActivity());
        scrollUtils = ScrollUtils_.getInstance_(getActivity(), this);
        eventBus = RxEventBus_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        // afterInject runs after every field above is set and before super.onCreate.
        afterInject();
    }

    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(CATEGORY_ID_ARG)) {
                categoryId = args_.getString(CATEGORY_ID_ARG);
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        categoryId = savedInstanceState.getString("categoryId");
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since the root view is only
        // held in between.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is active during init_, so its registration attaches
        // onViewChanged to onViewChangedNotifier_. The previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references after the view is destroyed means later calls see null
        // views. scrollToTop checks for that case.
        contentView_ = null;
        searchEmptyText = null;
        searchRecyclerView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as CATEGORY_ID_ARG, which restoreSavedInstanceState_ reads back.
        outState.putString("categoryId", categoryId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so onViewChanged can find both views before afterViews uses
        // them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchEmptyText = (TextView) hasViews.internalFindViewById(R.id.searchEmptyText);
        searchRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.searchRecyclerView);
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SearchResultFragment> {

        public FragmentBuilder_ categoryId(String categoryId) {
            args.putString(CATEGORY_ID_ARG, categoryId);
            return this;
        }

        @Override
        public SearchResultFragment build() {
            // Builds the subclass so that the injection and view binding above run for the
            // returned fragment.
            SearchResultFragment_ fragment_ = new SearchResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
