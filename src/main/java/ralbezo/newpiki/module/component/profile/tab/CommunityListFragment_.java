/*
 * Adds view binding, argument injection and a builder on top of CommunityListFragment.
 * FragmentBuilder_ writes arguments into a Bundle, and onCreate reads them back into uid, myPage
 * and user and looks up the event bus. onCreateView inflates the layout when the parent returns no
 * view. onViewCreated then notifies the fragment's own notifier, which calls onViewChanged to find
 * the RecyclerView and run afterViews. onDestroyView drops the view references, so lookups return
 * null until a new view is made.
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
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class CommunityListFragment_
    extends CommunityListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public final static String UID_ARG = "uid";
    public final static String MY_PAGE_ARG = "myPage";
    public final static String USER_ARG = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups made then
        // return null instead of searching a view.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only while init_ registers this listener, so the
        // registration lands on this instance; the previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so uid, myPage, user and eventBus are already set whenever
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the fixed layout only when the parent supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_community_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, so views are bound only after the parent's
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventBus = RxEventBus_.getInstance_(getActivity());
    }

    public static CommunityListFragment_.FragmentBuilder_ builder() {
        return new CommunityListFragment_.FragmentBuilder_();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // recyclerView is cleared together with the content view, so neither keeps the destroyed
        // view hierarchy alive.
        recyclerView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each field is written only when its key is present, so a missing key leaves the
            // field as it was; for example builder().uid(5).build() sets uid to 5 and leaves
            // myPage and user untouched.
            if (args_.containsKey(UID_ARG)) {
                // uid travels as a Serializable Integer, so a null put by the builder comes back
                // as null rather than as 0.
                uid = ((Integer) args_.getSerializable(UID_ARG));
            }
            if (args_.containsKey(MY_PAGE_ARG)) {
                myPage = args_.getBoolean(MY_PAGE_ARG);
            }
            if (args_.containsKey(USER_ARG)) {
                user = ((User) args_.getSerializable(USER_ARG));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class never given to putBean; a second putBean for the same class
        // replaces the first.
        T result = ((T) beans_.get(beanClass));
        return result;
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CommunityListFragment_.FragmentBuilder_, CommunityListFragment>
    {


        @Override
        public CommunityListFragment build() {
            // Builds the subclass, so the injection and binding above take effect, while the
            // declared return type stays the parent.
            CommunityListFragment_ fragment_ = new CommunityListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key into args and returns this for chaining.
         */
        public CommunityListFragment_.FragmentBuilder_ uid(Integer uid) {
            args.putSerializable(UID_ARG, uid);
            return this;
        }

        public CommunityListFragment_.FragmentBuilder_ myPage(boolean myPage) {
            args.putBoolean(MY_PAGE_ARG, myPage);
            return this;
        }

        public CommunityListFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }

    }

}
