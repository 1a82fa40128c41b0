/*
 * Subclass that wires MyBoxGridFragment to its arguments, shared services and views. onCreate
 * swaps in its own view-change notifier, injects arguments and service instances, and restores
 * modelForSaved. It then calls the after-inject hooks before the base onCreate, and puts the
 * previous notifier back afterwards. Once onViewCreated fires, onViewChanged looks up the recycler
 * view and runs the after-views hooks, which start the status check. FragmentBuilder_ writes the
 * four arguments into a Bundle, and injectFragmentArguments_ reads back only the keys that are
 * present.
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
import ralbezo.newpiki.module.util.MemoryRepository_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.utils.DialogManager_;

public final class MyBoxGridFragment_ extends MyBoxGridFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * The fragment argument with name {@value #UID_ARG}.
     */
    public static final String UID_ARG = "uid";

    /**
     * The fragment argument with name {@value #MY_PAGE_ARG}.
     */
    public static final String MY_PAGE_ARG = "myPage";

    /**
     * The fragment argument with name {@value #EDITOR_LEVEL_ARG}.
     */
    public static final String EDITOR_LEVEL_ARG = "editorLevel";

    /**
     * The fragment argument with name {@value #CATEGORY_ID_ARG}.
     */
    public static final String CATEGORY_ID_ARG = "categoryId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by class; getBean returns null for a class never put.
     */
    private final Map<Class<?>,
            Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers itself with the notifier set in onCreate, so notifyViewChanged in
        // onViewCreated reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        scrollUtils = ScrollUtils_.getInstance_(getActivity(), this);
        userService = UserService_.getInstance_(getActivity());
        eventBus = RxEventBus_.getInstance_(getActivity());
        progressIndicator = UserProfileProgressIndicator_.getInstance_(getActivity());
        eventBus = RxEventBus_.getInstance_(getActivity());
        memoryRepository = MemoryRepository_.getInstance_(getActivity());
        dialogManager = DialogManager_.getInstance_(getActivity(), this);
        // Restoring runs after the services are set and before afterInject, so a restored
        // modelForSaved is already in place when afterInject and afterViews run.
        restoreSavedInstanceState_(savedInstanceState);
        _afterInject();
        afterInject();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // An argument that is missing leaves its field at its current value; with no Bundle at all
        // none are changed.
        if (args_ != null) {
            if (args_.containsKey(UID_ARG)) {
                uid = ((int) args_.getInt(UID_ARG));
            }
            if (args_.containsKey(MY_PAGE_ARG)) {
                myPage = ((boolean) args_.getBoolean(MY_PAGE_ARG));
            }
            if (args_.containsKey(EDITOR_LEVEL_ARG)) {
                editorLevel = ((boolean) args_.getBoolean(EDITOR_LEVEL_ARG));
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
        // Reads back the key written in onSaveInstanceState; if that key is missing, the cast
        // leaves modelForSaved null.
        modelForSaved = ((ModelForSaved) savedInstanceState.getSerializable("modelForSaved"));
    }

    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // Returns null once onDestroyView has cleared the content view, as well as before
        // onCreateView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is only replaced during init_ and the base onCreate, and the previous one
        // is put back after them.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is used if it supplies one; only a null result falls back to inflating
        // fragment_list.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references after the view is destroyed means no later lookup reaches the
        // old view hierarchy.
        contentView_ = null;
        recyclerView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("modelForSaved", modelForSaved);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // recyclerView must be set before the hooks below, because the data-binding path that
        // afterViews starts uses the grid.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        _afterViews();
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MyBoxGridFragment_.FragmentBuilder_, MyBoxGridFragment> {

        @Override
        public MyBoxGridFragment build() {
            // Each build creates a new fragment carrying the arguments collected so far.
            MyBoxGridFragment_ fragment_ = new MyBoxGridFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MyBoxGridFragment_.FragmentBuilder_ uid(int uid) {
            args.putInt(UID_ARG, uid);
            return this;
        }

        public MyBoxGridFragment_.FragmentBuilder_ myPage(boolean myPage) {
            args.putBoolean(MY_PAGE_ARG, myPage);
            return this;
        }

        public MyBoxGridFragment_.FragmentBuilder_ editorLevel(boolean editorLevel) {
            args.putBoolean(EDITOR_LEVEL_ARG, editorLevel);
            return this;
        }

        public MyBoxGridFragment_.FragmentBuilder_ categoryId(String categoryId) {
            args.putString(CATEGORY_ID_ARG, categoryId);
            return this;
        }

    }

}
