/*
 * Fills StoryMoreFragment's fields for AndroidAnnotations: the uid, myPage, editorLevel and
 * categoryId arguments, helper singletons from the host activity, and the saved modelForSaved and
 * categoryId. onCreate runs init_ while this fragment's notifier is installed, so its view-changed
 * listener registers there. onCreateView keeps the root view in contentView_, and onViewCreated
 * fires the notifier, which finds the RecyclerView and calls _afterViews and then afterViews.
 * FragmentBuilder_ builds an instance with the same argument keys.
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

public final class StoryMoreFragment_
    extends StoryMoreFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by injectFragmentArguments_ and the FragmentBuilder_ setters.
     */
    public final static String CATEGORY_ID_ARG = "categoryId";
    public final static String EDITOR_LEVEL_ARG = "editorLevel";
    public final static String MY_PAGE_ARG = "myPage";
    public final static String UID_ARG = "uid";
    /**
     * Root view from onCreateView, used by internalFindViewById and cleared in onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each helper is obtained from getInstance_ with the host activity, which is attached
        // while onCreate runs.
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        scrollUtils = ScrollUtils_.getInstance_(getActivity(), this);
        userService = UserService_.getInstance_(getActivity());
        eventBus = RxEventBus_.getInstance_(getActivity());
        progressIndicator = UserProfileProgressIndicator_.getInstance_(getActivity());
        // Restoring after argument injection means a saved categoryId replaces the argument value
        // on recreation.
        restoreSavedInstanceState_(savedInstanceState);
        _afterInject();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // The superclass _afterViews hook runs before afterViews.
        _afterViews();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Absent keys leave the field values unchanged.
            if (args_.containsKey(UID_ARG)) {
                uid = args_.getInt(UID_ARG);
            }
            if (args_.containsKey(MY_PAGE_ARG)) {
                myPage = args_.getBoolean(MY_PAGE_ARG);
            }
            if (args_.containsKey(EDITOR_LEVEL_ARG)) {
                editorLevel = args_.getBoolean(EDITOR_LEVEL_ARG);
            }
            if (args_.containsKey(CATEGORY_ID_ARG)) {
                categoryId = args_.getString(CATEGORY_ID_ARG);
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // onSaveInstanceState always writes both keys, so a recreated fragment gets back its
        // stored stories and afterViews can skip the request.
        modelForSaved = ((ModelForSaved) savedInstanceState.getSerializable("modelForSaved"));
        categoryId = savedInstanceState.getString("categoryId");
    }

    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so views are found only while
        // a root view exists.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; fragment_list is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super.onViewCreated means the lookup sees the created view; this runs for
        // each new view, so afterViews runs again whenever the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so internalFindViewById returns null and the fragment keeps no reference to the
        // destroyed view.
        contentView_ = null;
        recyclerView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the story list and categoryId under the keys restoreSavedInstanceState_ reads
        // back.
        outState.putSerializable("modelForSaved", modelForSaved);
        outState.putString("categoryId", categoryId);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<StoryMoreFragment_.FragmentBuilder_, StoryMoreFragment>
    {

        @Override
        public StoryMoreFragment build() {
            StoryMoreFragment_ fragment_ = new StoryMoreFragment_();
            // Each setter writes into args, and that Bundle becomes the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public StoryMoreFragment_.FragmentBuilder_ categoryId(String categoryId) {
            args.putString(CATEGORY_ID_ARG, categoryId);
            return this;
        }

        public StoryMoreFragment_.FragmentBuilder_ editorLevel(boolean editorLevel) {
            args.putBoolean(EDITOR_LEVEL_ARG, editorLevel);
            return this;
        }

        public StoryMoreFragment_.FragmentBuilder_ myPage(boolean myPage) {
            args.putBoolean(MY_PAGE_ARG, myPage);
            return this;
        }

        public StoryMoreFragment_.FragmentBuilder_ uid(int uid) {
            args.putInt(UID_ARG, uid);
            return this;
        }

    }

}
