/*
 * Fills UserProfileFragment's fields and calls its hooks. onCreate, with this fragment's notifier
 * swapped in, reads the arguments, looks up the shared services and restores prevTabPosition.
 * onCreateView supplies the layout, and onViewCreated then notifies onViewChanged, which binds
 * every view field, wires the click handlers and finally calls afterViews. onDestroyView drops all
 * view references while the instance lives on. FragmentBuilder_ packs userId, tabType and
 * contentsId into the arguments that onCreate reads.
 */
package ralbezo.newpiki.module.component.profile;

import android.os.Bundle;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.block.BlockManager_;
import ralbezo.newpiki.module.component.profile.widget.UserProfileProgressIndicator_;
import ralbezo.newpiki.module.util.MemoryRepository_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.view.CollapsedTextView;

public final class UserProfileFragment_ extends UserProfileFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Holds this fragment's view-change listener; onViewCreated notifies it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view returned from onCreateView; it is null before that call and after onDestroyView,
     * and while it is null internalFindViewById returns null.
     */
    private View contentView_;

    public <T> T getBean(final Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(final Class<T> clazz, final T bean) {
        beans_.put(clazz, bean);
    }

    public static final String USER_ID_ARG = "userId";
    public static final String TAB_TYPE_ARG = "tabType";
    public static final String CONTENTS_ID_ARG = "contentsId";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ and super.onCreate run, so the
        // registration in init_ lands on it; the previous notifier is restored afterwards.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A view supplied by the parent class wins. Only when it returns null is
        // fragment_user_profile inflated, with attachToRoot false because the fragment manager
        // adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_profile, container, false);
        }
        return contentView_;
    }

    private void init_(final Bundle savedInstanceState) {
        // Registration happens first, while the notifier swapped in by onCreate is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate runs, so userId, tabType and contentsId are
        // already set when the parent class's onCreate executes.
        injectFragmentArguments_();
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        eventBus = RxEventBus_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        dialogManager = DialogManager_.getInstance_(getActivity(), this);
        progressIndicator = UserProfileProgressIndicator_.getInstance_(getActivity());
        repository = MemoryRepository_.getInstance_(getActivity());
        historyLogTransporter = HistoryLogTransporter_.getInstance_(getActivity());
        blockManager = BlockManager_.getInstance_(getActivity(), this);
        // With no saved state, as on first creation, prevTabPosition keeps its current value.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Lookups made before onCreateView or after onDestroyView return null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, for example on the back stack, so the root
        // and every bound view are cleared; onViewChanged binds them again when a new view is
        // created.
        contentView_ = null;
        toolbar = null;
        tvTitle = null;
        btnReport = null;
        swipeRefreshLayout = null;
        ivProfileSubscribe = null;
        btnShare = null;
        tvKeyWord = null;
        ivLevel = null;
        subcribingWrapper = null;
        appBarLayout = null;
        tabLine = null;
        collapsingToolbarLayout = null;
        myProfileImage = null;
        profileName = null;
        profileIntroMessage = null;
        profileCountWrapper = null;
        tvSubcribing = null;
        tvLevel = null;
        subscriberCount = null;
        supporterCount = null;
        btnProfileSupport = null;
        tabLayout = null;
        profileViewPager = null;
        supporterCountWrapper = null;
        btnUnBlock = null;
    }

    private void injectFragmentArguments_() {
        final Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey(USER_ID_ARG)) {
                userId = args.getInt(USER_ID_ARG);
            }
            if (args.containsKey(TAB_TYPE_ARG)) {
                tabType = args.getString(TAB_TYPE_ARG);
            }
            if (args.containsKey(CONTENTS_ID_ARG)) {
                contentsId = ((Integer) args.getSerializable(CONTENTS_ID_ARG));
            }
        }
    }

    private void restoreSavedInstanceState_(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // getInt returns 0 when the key is absent, so a saved bundle without it resets the
        // position to 0.
        prevTabPosition = savedInstanceState.getInt("prevTabPosition");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, after onCreateView has stored the root, binds the view fields and runs
        // afterViews; notifying before that would bind only nulls.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // Each lookup is cast to its field's declared type; an id missing from the layout yields
        // null rather than an error.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbarTitle));
        btnReport = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_report));
        swipeRefreshLayout = ((PikiSwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        ivProfileSubscribe = ((AppCompatButton) hasViews.internalFindViewById(R.id.ivProfileSubscribe));
        btnShare = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_share));
        tvKeyWord = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_keyword));
        ivLevel = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_level));
        subcribingWrapper = ((LinearLayoutCompat) hasViews.internalFindViewById(R.id.subcribingWrapper));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout));
        tabLine = ((View) hasViews.internalFindViewById(R.id.tabLine));
        collapsingToolbarLayout = ((CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.collapsingToolbarLayout));
        myProfileImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.myProfileImage));
        profileName = ((TextView) hasViews.internalFindViewById(R.id.profileName));
        profileIntroMessage = ((CollapsedTextView) hasViews.internalFindViewById(R.id.myProfileIntroMessage));
        profileCountWrapper = ((LinearLayout) hasViews.internalFindViewById(R.id.profileCountWrapper));
        tvSubcribing = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tvSubcribing));
        tvLevel = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tvLevel));
        subscriberCount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.subscriberCount));
        supporterCount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.supporterCount));
        btnProfileSupport = ((AppCompatButton) hasViews.internalFindViewById(R.id.btnProfileSupport));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        profileViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.profileViewPager));
        supporterCountWrapper = ((LinearLayoutCompat) hasViews.internalFindViewById(R.id.supporterCountWrapper));
        btnUnBlock = ((AppCompatButton) hasViews.internalFindViewById(R.id.btnUnBlock));
        // These two wrappers are needed only to attach click handlers, so they are kept in local
        // variables rather than fields.
        View view_subscriberCountWrapper = hasViews.internalFindViewById(R.id.subscriberCountWrapper);
        View view_levelWrapper = hasViews.internalFindViewById(R.id.levelWrapper);
        // Each handler is attached only if its view was found, so a layout without one of these
        // ids has no handler for it.
        if (view_subscriberCountWrapper != null) {
            view_subscriberCountWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    subscriberCountWrapper();
                }
            });
        }
        // Unlike the two local wrappers, the supporter wrapper is a bound field, and it is reused
        // here for its click handler.
        if (supporterCountWrapper != null) {
            supporterCountWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    supporterCountWrapper();
                }
            });
        }
        if (view_levelWrapper != null) {
            view_levelWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    levelWrapper();
                }
            });
        }
        if (ivProfileSubscribe != null) {
            ivProfileSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    ivProfileSubscribe();
                }
            });
        }
        if (btnUnBlock != null) {
            btnUnBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    btnUnBlock();
                }
            });
        }
        if (btnProfileSupport != null) {
            btnProfileSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    btnProfileSupport();
                }
            });
        }
        if (btnReport != null) {
            btnReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    btnReport();
                }
            });
        }
        // afterViews runs only after every field is bound and every click handler is set, so it
        // can use any of these views.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that restoreSavedInstanceState_ reads, so the tab position survives
        // recreation.
        outState.putInt("prevTabPosition", prevTabPosition);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Collects arguments in a Bundle. Each setter returns the builder for chaining, and build
     * attaches the Bundle to a new instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<UserProfileFragment_.FragmentBuilder_, UserProfileFragment> {


        public FragmentBuilder_ userId(final int userId) {
            // If this is never called, userId is absent from the arguments and the field keeps
            // whatever value it already had.
            args.putInt(USER_ID_ARG, userId);
            return this;
        }

        public FragmentBuilder_ tabType(final String tabType) {
            args.putString(TAB_TYPE_ARG, tabType);
            return this;
        }

        public FragmentBuilder_ contentsId(final Integer contentsId) {
            // Stored as a Serializable, so it may be null; the key is still present, and
            // injectFragmentArguments_ then sets contentsId to null.
            args.putSerializable(CONTENTS_ID_ARG, contentsId);
            return this;
        }

        @Override
        public UserProfileFragment build() {
            // The instance is the subclass, so the argument injection and view binding above
            // apply. The arguments are set before the fragment is added because onCreate reads
            // them.
            final UserProfileFragment_ fragment = new UserProfileFragment_();
            fragment.setArguments(args);
            return fragment;
        }

    }


}
