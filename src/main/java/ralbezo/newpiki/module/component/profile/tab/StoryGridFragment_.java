/*
 * The concrete StoryGridFragment, which injects its arguments, services and views. builder()
 * collects uid, user and categoryId into the arguments. onCreate then runs init_ under this
 * instance's notifier to register it, inject the arguments, obtain the progress indicator and user
 * service, and restore categoryId. onCreateView inflates fragment_story_list unless the superclass
 * already supplied a view. onViewCreated fires the notifier, and onViewChanged then assigns every
 * view field and calls afterViews, which builds the adapters and starts the request. onDestroyView
 * clears the view references again.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.service.UserService_;

public final class StoryGridFragment_ extends StoryGridFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static final String UID_ARG = "uid";

    public static final String CATEGORY_ID_ARG = "categoryId";

    public static final String USER_ARG = "user";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration inside init_ has to target this instance's notifier, so the
        // notifier is swapped in for the duration of onCreate and the previous one restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fallback layout is inflated only when the superclass returned no view; it is
        // inflated with attachToRoot false, because the fragment manager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_story_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after every view creation, including a view recreated after onDestroyView. Each run
        // calls afterViews again, which builds fresh adapters and sends a new request.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        userService = UserService_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is unset
        // at those times.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only categoryId is written; uid and user are read back from the fragment arguments,
        // which the framework keeps across recreation.
        outState.putString("categoryId", categoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference once the hierarchy is destroyed; the fields are reassigned in
        // onViewChanged when a new view is created.
        contentView_ = null;
        tvStoryTitle = null;
        recyclerViewStory = null;
        btnStoryMore = null;
        tvSeriesTitle = null;
        recyclerViewSeries = null;
        btnSeriesMore = null;
        tvSprintTitle = null;
        recyclerViewVod = null;
        llContainer = null;
        scrollView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvStoryTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.tv_story_title);
        recyclerViewStory = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerViewStory);
        btnStoryMore = (AppCompatButton) hasViews.internalFindViewById(R.id.btnStoryMore);
        tvSeriesTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.tv_series_title);
        recyclerViewSeries = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerViewSeries);
        btnSeriesMore = (AppCompatButton) hasViews.internalFindViewById(R.id.btnSeriesMore);
        tvSprintTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.tv_sprint_title);
        recyclerViewVod = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerViewVod);
        llContainer = (LinearLayout) hasViews.internalFindViewById(R.id.llContainer);
        scrollView = (NestedScrollView) hasViews.internalFindViewById(R.id.scrollView);
        // Called last, because afterViews uses the view fields that have just been assigned.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(USER_ARG)) {
                // A missing key leaves the field unchanged, which is null for a new instance.
                user = (User) args_.getSerializable(USER_ARG);
            }

            if (args_.containsKey(UID_ARG)) {
                uid = (Integer) args_.getSerializable(UID_ARG);
            }

            if (args_.containsKey(CATEGORY_ID_ARG)) {
                categoryId = args_.getString(CATEGORY_ID_ARG);
            }
        }

    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // init_ injects the arguments before this runs, so a saved categoryId replaces the one
        // from the arguments.
        categoryId = savedInstanceState.getString("categoryId");
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class that has not been stored with putBean.
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, StoryGridFragment> {

        @Override
        public StoryGridFragment build() {
            // Produces the subclass, so the injection and view binding above apply to fragments
            // made through the builder.
            StoryGridFragment_ fragment_ = new StoryGridFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ categoryId(String categoryId) {
            args.putString(CATEGORY_ID_ARG, categoryId);
            return this;
        }

        public FragmentBuilder_ uid(Integer uid) {
            args.putSerializable(UID_ARG, uid);
            return this;
        }

        public FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }

    }
}
