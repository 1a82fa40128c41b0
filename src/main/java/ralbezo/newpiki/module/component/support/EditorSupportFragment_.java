/*
 * Subclass that wires the fragment's fields at runtime. onCreate installs its own notifier, then
 * reads the three arguments and fetches UserService before the base onCreate runs. onCreateView
 * falls back to the fragment_list layout, and onViewCreated fires the notifier so onViewChanged
 * binds the RecyclerView and calls init(). FragmentBuilder_ writes the same argument keys that
 * injectFragmentArguments_ reads.
 */
package ralbezo.newpiki.module.component.support;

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
import ralbezo.newpiki.service.UserService_;

public final class EditorSupportFragment_ extends EditorSupportFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These constants match the string literals used by the builder and by
     * injectFragmentArguments_, so all of them must change together.
     */
    public static final String EDITOR_UID_ARG = "editorUid";
    public static final String IS_HOLD_ARG = "isHold";
    public static final String IS_VISIABLE_LEVEL_ARG = "isVisiableLevel";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class; getBean returns null for any class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static EditorSupportFragment_.FragmentBuilder_ builder() {
        return new EditorSupportFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        userService = UserService_.getInstance_((getActivity()));

    }

    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // then.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the register call inside init_ attaches this
        // fragment to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins if it returns one.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the references are cleared, the next view creation runs onViewChanged again, which
        // calls init() and so builds a new adapter and reloads from offset 0.
        contentView_ = null;
        supportView = null;
    }

    @SuppressWarnings({
        "unchecked",
        "deprecation"
    })
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("editorUid")) {
                // Stored with putSerializable by the builder, hence the cast. If the key is
                // absent, editorUid stays null.
                editorUid = ((Integer) args_.getSerializable("editorUid"));
            }
            if (args_.containsKey("isHold")) {
                // An absent boolean key leaves the field at its default of false.
                isHold = args_.getBoolean("isHold");
            }
            if (args_.containsKey("isVisiableLevel")) {
                isVisiableLevel = args_.getBoolean("isVisiableLevel");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs every time the view is created, binding supportView before init() uses it.
        supportView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EditorSupportFragment_.FragmentBuilder_, EditorSupportFragment>
    {


        @Override
        public EditorSupportFragment build() {
            // The accumulated arguments are set before the fragment is returned, so they are
            // readable in onCreate.
            EditorSupportFragment_ fragment_ = new EditorSupportFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public EditorSupportFragment_.FragmentBuilder_ editorUid(Integer editorUid) {
            args.putSerializable("editorUid", editorUid);
            return this;
        }

        public EditorSupportFragment_.FragmentBuilder_ isHold(boolean isHold) {
            args.putBoolean("isHold", isHold);
            return this;
        }

        public EditorSupportFragment_.FragmentBuilder_ isVisiableLevel(boolean isVisiableLevel) {
            args.putBoolean("isVisiableLevel", isVisiableLevel);
            return this;
        }

    }

}
