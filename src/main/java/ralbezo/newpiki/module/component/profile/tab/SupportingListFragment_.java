/*
 * Extends SupportingListFragment and ties it into the Android lifecycle through the
 * org.androidannotations notifier classes. onCreate fills arguments, helper instances and any
 * saved model before the parent's onCreate runs. onCreateView falls back to
 * R.layout.fragment_list, and onViewCreated triggers onViewChanged, which binds recyclerView and
 * llHelp and then runs _afterViews and afterViews. modelForSaved is carried across recreation
 * under one bundle key, and FragmentBuilder_ packs uid, myPage and editorLevel into the arguments
 * that injectFragmentArguments_ reads back.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class SupportingListFragment_
        extends SupportingListFragment
        implements HasViews, OnViewChangedListener {

    public static final String MY_PAGE_ARG = "myPage";
    public static final String EDITOR_LEVEL_ARG = "editorLevel";
    public static final String UID_ARG = "uid";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Entry point for creating the fragment: chain the argument setters, then call build.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the registration inside init_ lands on this fragment's own
        // notifier, and the previous one is put back afterwards. init_ runs before super.onCreate,
        // so injected fields are already set when the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist only from this point on, so view lookup and afterViews run here and not in
        // onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps the destroyed view tree from being held.
        // internalFindViewById then returns null until a new view is created.
        contentView_ = null;
        recyclerView = null;
        llHelp = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreSavedInstanceState_.
        outState.putSerializable("modelForSaved", modelForSaved);
    }

    /**
     * Returns null for a class that was never put. The cast is unchecked, so the stored object
     * must really be of clazz.
     */
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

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

    /**
     * Only keys present in the arguments overwrite fields. With no arguments, or with a key
     * missing, the field keeps its default value.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // A restored bundle replaces modelForSaved, so afterViews can find a cached support list
        // and skip the first request.
        modelForSaved = ((ModelForSaved) savedInstanceState.getSerializable("modelForSaved"));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        llHelp = hasViews.internalFindViewById(R.id.ll_help);
        // Both views are bound before _afterViews runs, and _afterViews runs before afterViews.
        _afterViews();
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SupportingListFragment> {


        public FragmentBuilder_ myPage(boolean myPage) {
            args.putBoolean(MY_PAGE_ARG, myPage);
            return this;
        }

        public FragmentBuilder_ editorLevel(boolean editorLevel) {
            args.putBoolean(EDITOR_LEVEL_ARG, editorLevel);
            return this;
        }

        public FragmentBuilder_ uid(int uid) {
            args.putInt(UID_ARG, uid);
            return this;
        }

        @Override
        public SupportingListFragment build() {
            SupportingListFragment_ fragment_ = new SupportingListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
