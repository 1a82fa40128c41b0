/*
 * Binds the live-list layout and an injected progress indicator into PikiLiveFragment through the
 * AndroidAnnotations view-change protocol. During onCreate it installs its own notifier so that
 * init_ registers this fragment as the listener, then restores the previous notifier. onCreateView
 * inflates fragment_live_list when the parent returns no view. onViewCreated fires the notifier,
 * which makes onViewChanged look up the four views and then call afterViews. onDestroyView drops
 * every view reference so a later onCreateView starts clean.
 */
package ralbezo.newpiki.module.component.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class PikiLiveFragment_
    extends PikiLiveFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment as its only listener once init_ runs; onViewCreated fires it for each
     * new view hierarchy.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class; getBean returns null for a type never put, and the cast is
     * unchecked, so the caller must request the same type it stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs inside onCreate, so getActivity refers to the activity the fragment is attached to
        // at that point.
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
    }

    public static PikiLiveFragment_ .FragmentBuilder_ builder() {
        return new PikiLiveFragment_ .FragmentBuilder_();
    }

    public <T >T getBean(Class<T> beanType) {
        return ((T) beans_.get(beanType));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no hierarchy, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and attaches to whichever notifier is current,
        // so this notifier must be swapped in before init_ and the previous one restored
        // afterwards, or listeners would be registered on the wrong notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout, inflated without attaching because the fragment manager attaches
            // the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_live_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the bound fields keeps the destroyed hierarchy from being held while the
        // fragment instance lives on.
        rootView = null;
        btnMore = null;
        listView = null;
        swipeLayout = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = ((LinearLayoutCompat) hasViews.internalFindViewById(R.id.lq_root));
        btnMore = ((AppCompatImageView) hasViews.internalFindViewById(R.id.lq_btn_more));
        listView = ((RecyclerView) hasViews.internalFindViewById(R.id.listView));
        swipeLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe_layout));
        // Runs only after all four fields are assigned; a field whose id is missing from the
        // layout stays null.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so base-class setup finishes before views are
        // bound and afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T >void putBean(Class<T> beanType, T bean) {
        beans_.put(beanType, bean);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PikiLiveFragment_ .FragmentBuilder_, PikiLiveFragment>
    {


        @Override
        public PikiLiveFragment build() {
            // Arguments collected by the builder are attached before the fragment is returned.
            PikiLiveFragment_ fragment_ = new PikiLiveFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
