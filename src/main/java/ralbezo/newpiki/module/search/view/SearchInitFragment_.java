/*
 * Wires up the search start fragment. onCreate registers it for view-change callbacks and injects
 * the progress indicator and event bus before the parent's onCreate runs. onCreateView inflates
 * fragment_search unless the parent already supplied a view. onViewCreated then fires
 * onViewChanged, which looks up the recycler and empty-text views and calls afterViews.
 * onDestroyView drops the view references so they are looked up again for the next view, and
 * instances are made through builder(), which attaches any arguments.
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
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class SearchInitFragment_ extends SearchInitFragment implements HasViews, OnViewChangedListener {


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is active only during init_ and the parent's onCreate, so
        // the registration goes to onViewChangedNotifier_; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SearchInitFragment_.FragmentBuilder_ builder() {
        return new SearchInitFragment_.FragmentBuilder_();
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so internalFindViewById can find the children before
        // afterViews uses them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        // Both are obtained through the host activity during onCreate.
        eventBus = RxEventBus_.getInstance_(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the parent call, so the fragment holds no views between a destroyed view
        // and the next one.
        contentView_ = null;
        searchRecyclerView = null;
        searchEmptyText = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.searchRecyclerView));
        searchEmptyText = ((TextView) hasViews.internalFindViewById(R.id.searchEmptyText));
        afterViews();
    }

    /**
     * A per-fragment store keyed by class: a second put for the same class replaces the first, and
     * getBean returns null for a class never put.
     */
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<SearchInitFragment_.FragmentBuilder_,
            SearchInitFragment> {

        @Override
        public SearchInitFragment build() {
            SearchInitFragment_ fragment_ = new SearchInitFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
