/*
 * Subclass of SubscriptionGridFragment that fills in its arguments, helpers and saved state, then
 * binds its view. onCreate installs this fragment's own notifier so that init_ registers the
 * fragment as its view listener. init_ then reads the uid, myPage and editorLevel arguments,
 * fetches the helper and service instances, restores modelForSaved and calls _afterInject, all
 * before the superclass onCreate runs. onCreateView keeps the root view, onViewCreated fires the
 * notifier, and onViewChanged looks up the recycler view before calling _afterViews and
 * afterViews. FragmentBuilder_ writes the three arguments under the same keys that
 * injectFragmentArguments_ reads back.
 */
package ralbezo.newpiki.module.component.profile.tab;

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
import ralbezo.newpiki.module.component.profile.widget.UserProfileProgressIndicator_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;

public final class SubscriptionGridFragment_
        extends SubscriptionGridFragment
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by FragmentBuilder_ and injectFragmentArguments_, so changing one side
     * alone makes the argument arrive as the field's existing value.
     */
    public final static String EDITOR_LEVEL_ARG = "editorLevel";
    public final static String MY_PAGE_ARG = "myPage";
    public final static String UID_ARG = "uid";
    /**
     * Beans are keyed by class; getBean returns null for any class never passed to putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();



    /**
     * Registration must happen while onCreate has this fragment's notifier installed, or
     * onViewChanged would never fire; _afterInject runs last so it sees the arguments, helpers and
     * restored model already set.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        scrollUtils = ScrollUtils_.getInstance_(getActivity(), this);
        userService = UserService_.getInstance_(getActivity());
        eventBus = RxEventBus_.getInstance_(getActivity());
        progressIndicator = UserProfileProgressIndicator_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        _afterInject();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // An absent bundle or a missing key leaves the field with whatever value it already holds.
        if (args_ != null) {
            if (args_.containsKey(UID_ARG)) {
                uid = args_.getInt(UID_ARG);
            }
            if (args_.containsKey(MY_PAGE_ARG)) {
                myPage = args_.getBoolean(MY_PAGE_ARG);
            }
            if (args_.containsKey(EDITOR_LEVEL_ARG)) {
                editorLevel = args_.getBoolean(EDITOR_LEVEL_ARG);
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // The key must match the one written in onSaveInstanceState; a bundle without it yields
        // null here.
        modelForSaved = ((ModelForSaved) savedInstanceState.getSerializable("modelForSaved"));
    }

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Returns null before onCreateView has run and after onDestroyView clears contentView_.
     */
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and restoring it afterwards keeps
        // other components from registering on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_list when the superclass supplies no view; attachToRoot
        // is false because the fragment manager attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps the destroyed view tree from being held while the
        // fragment instance lives on, for example on the back stack.
        contentView_ = null;
        recyclerView = null;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("modelForSaved", modelForSaved);
    }

    public void onViewChanged(HasViews hasViews) {
        // Reached through the notifier from onViewCreated; recyclerView is null if the layout has
        // no view with this id.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        _afterViews();
        afterViews();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SubscriptionGridFragment> {

        @Override
        public SubscriptionGridFragment build() {
            // Building the subclass rather than the base class is what makes the injection above
            // run; for example, uid(7).myPage(true) yields uid 7 and myPage true, while
            // editorLevel keeps its existing value.
            SubscriptionGridFragment_ fragment_ = new SubscriptionGridFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ editorLevel(boolean editorLevel) {
            args.putBoolean(EDITOR_LEVEL_ARG, editorLevel);
            return this;
        }

        public FragmentBuilder_ myPage(boolean myPage) {
            args.putBoolean(MY_PAGE_ARG, myPage);
            return this;
        }

        public FragmentBuilder_ uid(int uid) {
            args.putInt(UID_ARG, uid);
            return this;
        }
    }
}
