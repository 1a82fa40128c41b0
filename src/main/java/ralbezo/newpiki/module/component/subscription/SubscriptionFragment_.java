/*
 * Extends SubscriptionFragment to supply its collaborators and bind its views through the
 * AndroidAnnotations view-notifier API. onCreate makes a private notifier current while init_
 * registers the fragment and fetches the progress indicator, event bus, scroll helper and user
 * service instances. onCreateView keeps the content view, and onViewCreated fires the notifier,
 * whose onViewChanged callback looks each view up by id inside that content view and then calls
 * afterViews. onDestroyView clears those view references, and the nested builder creates instances
 * that carry an argument bundle.
 */
package ralbezo.newpiki.module.component.subscription;

import android.os.Bundle;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;

public final class SubscriptionFragment_ extends SubscriptionFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView; internalFindViewById searches only inside it, so lookups return
     * null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store keyed by class: putBean replaces any earlier entry for the same class,
     * and getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public static SubscriptionFragment_.FragmentBuilder_ builder() {
        return new SubscriptionFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; onCreate has just made
        // onViewChangedNotifier_ current, so this fragment receives that notifier's view-changed
        // events.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // init_ runs from onCreate, when the fragment is attached and getActivity() returns its
        // host, so each instance is looked up with that activity.
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        eventBus = RxEventBus_.getInstance_(getActivity());
        scrollUtils = ScrollUtils_.getInstance_(getActivity(), this);
        userService = UserService_.getInstance_(getActivity());
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only for the span of init_ and super.onCreate, then
        // restores the previous one so that later registrations made elsewhere are not captured by
        // this notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are already set when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; only when it is null is
        // fragment_subscription inflated, with attachToRoot false because the framework adds the
        // returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_subscription, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so dropping every view reference here keeps it from
        // holding the destroyed hierarchy until the next onCreateView.
        contentView_ = null;
        rootContainer = null;
        headerContainerLayout = null;
        swipeRefreshLayout = null;
        rlTitleGroup = null;
        rlSubTitleGroup = null;
        btnSearch = null;
        btnNotification = null;
        btnBack = null;
        tvCreatorName = null;
        rvFeed = null;
        rvCreator = null;
        ivMore = null;
        emptyContainer = null;
        btnGoFollow = null;
        contentsContainer = null;
        loginLayout = null;
        loginButton = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById and so searches contentView_; an id
        // missing from the layout leaves its field null.
        rootContainer = (FrameLayout) hasViews.internalFindViewById(R.id.rootContainer);
        headerContainerLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.headerContainerLayout);
        swipeRefreshLayout = (PikiSwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        rlTitleGroup = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_title_group);
        rlSubTitleGroup = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_sub_title_group);
        btnSearch = (AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_search);
        btnNotification = (AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_notification);
        btnBack = (AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_back);
        tvCreatorName = (AppCompatTextView) hasViews.internalFindViewById(R.id.tv_creator_name);
        rvFeed = (RecyclerView) hasViews.internalFindViewById(R.id.rv_feed);
        rvCreator = (RecyclerView) hasViews.internalFindViewById(R.id.rv_creator);
        ivMore = (AppCompatImageView) hasViews.internalFindViewById(R.id.iv_more);
        emptyContainer = (LinearLayout) hasViews.internalFindViewById(R.id.emptyContainer);
        btnGoFollow = (AppCompatButton) hasViews.internalFindViewById(R.id.btnGoFollow);
        contentsContainer = (LinearLayoutCompat) hasViews.internalFindViewById(R.id.contentsContainer);
        loginLayout = (LinearLayout) hasViews.internalFindViewById(R.id.loginLayout);
        loginButton = (Button) hasViews.internalFindViewById(R.id.loginButton);
        // afterViews is called only after every field above is assigned, so it can use all of
        // them.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point onCreateView has set contentView_, so the notification that triggers
        // onViewChanged finds the views in the new hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * build() returns a SubscriptionFragment_ rather than the plain superclass, so the injection
     * and view binding above take effect, with the builder's argument bundle attached.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<SubscriptionFragment_.FragmentBuilder_, SubscriptionFragment> {

        @Override
        public SubscriptionFragment build() {
            SubscriptionFragment_ fragment_ = new SubscriptionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
