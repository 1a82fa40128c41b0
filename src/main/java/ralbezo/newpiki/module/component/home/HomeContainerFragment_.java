/*
 * Wires HomeContainerFragment for AndroidAnnotations. onCreate installs this fragment's
 * view-change notifier, then reads arguments, fetches singletons, restores saved state and calls
 * afterInject, and finally puts back the previous notifier. onCreateView inflates the layout if
 * the superclass returns none. onViewCreated fires the notifier, whose onViewChanged binds the
 * four views and calls afterViews. onDestroyView clears those references, and FragmentBuilder_
 * packs homeIndex and tabIndex into the arguments.
 */
package ralbezo.newpiki.module.component.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.log.HomeLogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.view.MainSlidingTabLayout;

public final class HomeContainerFragment_
    extends HomeContainerFragment
    implements HasViews, OnViewChangedListener
{

    public static final String HOME_INDEX_ARG = "homeIndex";
    public static final String TAB_INDEX_ARG = "tabIndex";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    public static HomeContainerFragment_.FragmentBuilder_ builder() {
        return new HomeContainerFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; onCreate swaps in onViewChangedNotifier_
        // just before calling this, so the listener lands there.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        userService = UserService_.getInstance_(getActivity());
        eventBus = RxEventBus_.getInstance_(getActivity());
        homeLogTransporter = HomeLogTransporter_.getInstance_(getActivity());
        // Runs after argument injection, so a saved tabIndex replaces the argument value.
        // Arguments are injected again on recreation, so a homeIndex other than -1 still overrides
        // the restored currentPosition in afterViews.
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_ .containsKey("tabIndex")) {
                tabIndex = ((Integer) args_ .getSerializable("tabIndex"));
            }
            if (args_ .containsKey("homeIndex")) {
                homeIndex = args_ .getInt("homeIndex");
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Both keys are always written by onSaveInstanceState, so a saved null tabIndex comes back
        // as null.
        tabIndex = ((Integer) savedInstanceState.getSerializable("tabIndex"));
        currentPosition = savedInstanceState.getInt("currentPosition");
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int viewId) {
        // Returns null before onCreateView has stored a view and after onDestroyView clears it.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(viewId)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after setup so that registrations made elsewhere don't
        // reach this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home_container, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references after destruction lets the old view hierarchy be collected
        // while the fragment instance lives on.
        contentView_ = null;
        logoImage = null;
        toolbar = null;
        tabLayout = null;
        newHomeViewPager = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tabIndex", tabIndex);
        outState.putInt("currentPosition", currentPosition);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        logoImage = hasViews.internalFindViewById(R.id.logoImage);
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((MainSlidingTabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        newHomeViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.newHomeViewPager));
        // afterViews needs all four views, so it runs only after they are bound here.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing here, once the view exists, is what triggers onViewChanged and thus afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Each setter writes into the shared args bundle, and build attaches it to a new
     * HomeContainerFragment_.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<HomeContainerFragment_.FragmentBuilder_, HomeContainerFragment>
    {


        @Override
        public HomeContainerFragment build() {
            HomeContainerFragment_ fragment_ = new HomeContainerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public HomeContainerFragment_.FragmentBuilder_ homeIndex(int homeIndex) {
            args.putInt("homeIndex", homeIndex);
            return this;
        }

        public HomeContainerFragment_.FragmentBuilder_ tabIndex(Integer tabIndex) {
            args.putSerializable("tabIndex", tabIndex);
            return this;
        }

    }

}
