/*
 * Android lifecycle wiring for ProductGridFragment, built on AndroidAnnotations. onCreate installs
 * this fragment's notifier while init_ reads the arguments, fetches helper singletons, restores
 * modelForSaved and calls _afterInject. onCreateView inflates fragment_list when the superclass
 * gives no view. onViewCreated then fires the notifier, and onViewChanged finds the RecyclerView
 * before running _afterViews and afterInject, so loading starts only once the view exists. Saving
 * and restoring share the "modelForSaved" key, and FragmentBuilder_ writes arguments under the
 * keys injectFragmentArguments_ reads.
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
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.widget.UserProfileProgressIndicator_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;

public final class ProductGridFragment_
    extends ProductGridFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder setters and injectFragmentArguments_.
     */
    public static final String EDITOR_LEVEL_ARG = "editorLevel";
    public static final String MY_PAGE_ARG = "myPage";
    public static final String UID_ARG = "uid";
    public static final String USER_ARG = "user";
    private View contentView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment beans keyed by class; getBean returns null for a class never put, and its cast
     * is unchecked.
     */
    private final Map<Class<?> , Object > beans_ = new HashMap<Class<?> , Object > ();

    public <T >T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // viewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        scrollUtils = ScrollUtils_.getInstance_(getActivity(), this);
        userService = UserService_.getInstance_(getActivity());
        eventBus = RxEventBus_.getInstance_(getActivity());
        progressIndicator = UserProfileProgressIndicator_.getInstance_(getActivity());
        // Restoring runs after injection and before _afterInject, so that hook sees the restored
        // model.
        restoreSavedInstanceState_(savedInstanceState);
        _afterInject();
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Without saved state, modelForSaved keeps the value it already holds.
            return ;
        }
        modelForSaved = ((ModelForSaved) savedInstanceState.getSerializable("modelForSaved"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes init_ register with it, and putting the
        // previous one back afterwards leaves other components' registrations untouched.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // init_ runs before super.onCreate, so arguments and helpers are set before the superclass
        // handles creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys that are present overwrite fields; absent keys leave the defaults.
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
            if (args_.containsKey(USER_ARG)) {
                user = ((User) args_.getSerializable(USER_ARG));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_list is inflated only when the superclass created no view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment now that contentView is set.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key restoreSavedInstanceState_ reads.
        outState.putSerializable("modelForSaved", modelForSaved);
    }

    public static ProductGridFragment_.FragmentBuilder_ builder() {
        return new ProductGridFragment_.FragmentBuilder_();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these releases the destroyed view tree, and internalFindViewById returns null
        // until a new view is made.
        contentView = null;
        recyclerView = null;
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return((T) contentView.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // recyclerView is set before _afterViews and afterInject, which bind or load data into it.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        _afterViews();
        afterInject();
    }

    /**
     * Chainable argument builder; each setter returns this.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ProductGridFragment_.FragmentBuilder_, ProductGridFragment >
    {


        public ProductGridFragment_.FragmentBuilder_ uid(int uid) {
            args.putInt(ProductGridFragment_.UID_ARG, uid);
            return this;
        }

        public ProductGridFragment_.FragmentBuilder_ myPage(boolean myPage) {
            args.putBoolean(ProductGridFragment_.MY_PAGE_ARG, myPage);
            return this;
        }

        public ProductGridFragment_.FragmentBuilder_ editorLevel(boolean editorLevel) {
            args.putBoolean(ProductGridFragment_.EDITOR_LEVEL_ARG, editorLevel);
            return this;
        }

        public ProductGridFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable(ProductGridFragment_.USER_ARG, user);
            return this;
        }

        @Override
        public ProductGridFragment build() {
            // Creates the subclass, so the lifecycle wiring above runs for the built fragment.
            ProductGridFragment_ fragment_ = new ProductGridFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
