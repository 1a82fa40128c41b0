/*
 * Android lifecycle wiring for SeriesGridFragment, built on AndroidAnnotations; it follows the
 * product tab's sequence but takes no user argument. onCreate installs this fragment's notifier
 * while init_ reads the uid, myPage and editorLevel arguments, fetches helper singletons, restores
 * modelForSaved and calls _afterInject. onCreateView falls back to fragment_list, and
 * onViewCreated fires the notifier. onViewChanged then finds the RecyclerView and runs _afterViews
 * and afterViews, which loads or rebinds the list. The "modelForSaved" key links saving and
 * restoring, and FragmentBuilder_ stores arguments under the keys read back at creation.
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

public final class SeriesGridFragment_
    extends SeriesGridFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys used both by the builder and by injectFragmentArguments_.
     */
    public static final String EDITOR_LEVEL_ARG = "editorLevel";
    public static final String MY_PAGE_ARG = "myPage";
    public static final String UID_ARG = "uid";
    private View contentView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; getBean gives null for a class never stored, and the cast is
     * unchecked.
     */
    private final Map<Class<?> , Object > beans_ = new HashMap<Class<?> , Object > ();

    public <T >T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with viewChangedNotifier_, which onCreate has made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        scrollUtils = ScrollUtils_.getInstance_(getActivity(), this);
        userService = UserService_.getInstance_(getActivity());
        eventBus = RxEventBus_.getInstance_(getActivity());
        progressIndicator = UserProfileProgressIndicator_.getInstance_(getActivity());
        // Restoring before _afterInject lets that hook see the saved model.
        restoreSavedInstanceState_(savedInstanceState);
        _afterInject();
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // With no saved state, modelForSaved keeps its existing value.
            return ;
        }
        modelForSaved = ((ModelForSaved) savedInstanceState.getSerializable("modelForSaved"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap limits registration to this fragment's notifier, and restoring the previous one
        // afterwards leaves other registrations unchanged.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // init_ runs before super.onCreate, so arguments and helpers are in place first.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each field changes only when its key is present.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass's view takes precedence; fragment_list is the fallback.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts onViewChanged now that contentView is set.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key restoreSavedInstanceState_ reads.
        outState.putSerializable("modelForSaved", modelForSaved);
    }

    public static SeriesGridFragment_.FragmentBuilder_ builder() {
        return new SeriesGridFragment_.FragmentBuilder_();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references releases the destroyed view tree, and internalFindViewById
        // returns null until the next onCreateView.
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
        // recyclerView must be set before _afterViews and afterViews use it.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        _afterViews();
        afterViews();
    }

    /**
     * Chainable argument builder whose setters each return this.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SeriesGridFragment_.FragmentBuilder_, SeriesGridFragment >
    {


        public SeriesGridFragment_.FragmentBuilder_ uid(int uid) {
            args.putInt(SeriesGridFragment_.UID_ARG, uid);
            return this;
        }

        public SeriesGridFragment_.FragmentBuilder_ myPage(boolean myPage) {
            args.putBoolean(SeriesGridFragment_.MY_PAGE_ARG, myPage);
            return this;
        }

        public SeriesGridFragment_.FragmentBuilder_ editorLevel(boolean editorLevel) {
            args.putBoolean(SeriesGridFragment_.EDITOR_LEVEL_ARG, editorLevel);
            return this;
        }

        @Override
        public SeriesGridFragment build() {
            // Instantiates this subclass, so the wiring above runs for the built fragment.
            SeriesGridFragment_ fragment_ = new SeriesGridFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
