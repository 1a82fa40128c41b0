/*
 * Supplies `NewMyProfileFragment` with its argument, its shared helper objects and its views, and
 * decodes results returned for request code 100. `onCreate` registers the fragment for view
 * notifications, reads `tabType`, fetches each helper from the activity, and then calls
 * `afterInject`. `onCreateView` keeps the parent's view or inflates `fragment_newmy_profile`.
 * `onViewCreated` then triggers `onViewChanged`, which binds the fields, attaches click handlers
 * and calls `afterViews`. `onDestroyView` drops the bound views, and `FragmentBuilder_` creates
 * instances carrying `tabType`.
 */
package ralbezo.newpiki.module.component.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import ralbezo.newpiki.module.component.profile.widget.UserProfileProgressIndicator_;
import ralbezo.newpiki.module.util.MemoryRepository_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.view.CollapsedTextView;

public final class NewMyProfileFragment_ extends NewMyProfileFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Argument key read into `tabType` and written by the builder.
   */
  public static final String TAB_TYPE_ARG = "tabType";
  /**
   * Extra key read from the result of request code 100.
   */
  public static final String CHANGED_SESSION_EXTRA = "changedSession";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  public NewMyProfileFragment_() {
    super();
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  public <T> T getBean(final Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  public <T extends View> T internalFindViewById(int id) {
    // Before `onCreateView` and after `onDestroyView` there is no root, so every lookup returns
    // null.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 100 is decoded. All other codes go to the parent alone.
    switch(requestCode) {
      case 100:
      boolean changedSession;
      Intent intent_100 = data;
      Bundle extras_100;
      // A null intent or an intent with no extras becomes an empty bundle, so `changedSession`
      // reads as false. For example, backing out with no data gives the result code plus false.
      if (intent_100 != null && intent_100.getExtras() != null) {
        extras_100 = intent_100.getExtras();
      } else {
        extras_100 = new Bundle();
      }
      changedSession = extras_100.getBoolean(CHANGED_SESSION_EXTRA);
      onChangedSessionActivityResult(resultCode, changedSession);
      break;
      default:
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped as in the activity so that `init_` registers with this fragment's
    // notifier. Running `init_` first means fields and arguments are set before the parent's
    // `onCreate`.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    {
      // Will just use contentView_ if not null
      View theResult_ = contentView_;
      if (null == theResult_) {
        // `attachToRoot` is false because the fragment manager adds the returned view to the
        // container itself.
        theResult_ = inflater.inflate(R.layout.fragment_newmy_profile, container, false);
        contentView_ = theResult_;
      }
      return theResult_;
    }
  }

  @Override
  public void onDestroyView() {
    // Clearing every bound view lets a fragment that outlives its view release the old hierarchy.
    // These fields must not be used until `onViewChanged` binds them again.
    super.onDestroyView();
    contentView_ = null;
    loginLayout = null;
    supporterCountWrapper = null;
    toolbar = null;
    tvTitle = null;
    subcribingWrapper = null;
    swipeRefreshLayout = null;
    tvKeyWord = null;
    appBarLayout = null;
    collapsingToolbarLayout = null;
    toolbarTitle = null;
    myProfileWrapper = null;
    myProfileImage = null;
    ivLevel = null;
    myProfileName = null;
    myProfileIntroMessage = null;
    profileCountWrapper = null;
    tvSubcribing = null;
    tvLevel = null;
    subscriberCount = null;
    supporterCount = null;
    tabLayout = null;
    profileViewPager = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    loginLayout = hasViews.internalFindViewById(R.id.loginLayout);
    supporterCountWrapper = (LinearLayoutCompat) hasViews.internalFindViewById(R.id.supporterCountWrapper);
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    // The `toolbarTitle` id is stored in `tvTitle` here, and the same view is also assigned to
    // `toolbarTitle` further down.
    tvTitle = (TextView) hasViews.internalFindViewById(R.id.toolbarTitle);
    subcribingWrapper = (LinearLayoutCompat) hasViews.internalFindViewById(R.id.subcribingWrapper);
    swipeRefreshLayout = (PikiSwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
    tvKeyWord = (AppCompatTextView) hasViews.internalFindViewById(R.id.tv_keyword);
    appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout);
    collapsingToolbarLayout = (CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.collapsingToolbarLayout);
    myProfileWrapper = (RelativeLayout) hasViews.internalFindViewById(R.id.myProfileWrapper);
    myProfileImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.myProfileImage);
    ivLevel = (SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_level);
    myProfileName = (TextView) hasViews.internalFindViewById(R.id.myProfileName);
    myProfileIntroMessage = (CollapsedTextView) hasViews.internalFindViewById(R.id.myProfileIntroMessage);
    profileCountWrapper = (LinearLayout) hasViews.internalFindViewById(R.id.profileCountWrapper);
    tvSubcribing = (AppCompatTextView) hasViews.internalFindViewById(R.id.tvSubcribing);
    tvLevel = (AppCompatTextView) hasViews.internalFindViewById(R.id.tvLevel);
    subscriberCount = (AppCompatTextView) hasViews.internalFindViewById(R.id.subscriberCount);
    supporterCount = (AppCompatTextView) hasViews.internalFindViewById(R.id.supporterCount);
    tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabLayout);
    profileViewPager = (ViewPager) hasViews.internalFindViewById(R.id.profileViewPager);
    // These four views only receive click handlers, so they stay local instead of becoming fields.
    View view_subscriberCountWrapper = hasViews.internalFindViewById(R.id.subscriberCountWrapper);
    View view_levelWrapper = hasViews.internalFindViewById(R.id.levelWrapper);
    View view_loginButton = hasViews.internalFindViewById(R.id.loginButton);
    View view_mySupporterWrapper = hasViews.internalFindViewById(R.id.mySupporterWrapper);
    // Each handler is attached only if its view exists, so a layout without one of these ids does
    // not crash here.
    if (view_subscriberCountWrapper != null) {
      view_subscriberCountWrapper.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          subscriberCountWrapper();
        }
      });
    }
    // Both the field and the method are named `supporterCountWrapper`. The listener is set on the
    // field and calls the method.
    if (supporterCountWrapper != null) {
      supporterCountWrapper.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          supporterCountWrapper();
        }
      });
    }
    if (view_levelWrapper != null) {
      view_levelWrapper.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          levelWrapper();
        }
      });
    }
    if (view_loginButton != null) {
      view_loginButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          loginButton();
        }
      });
    }
    if (myProfileImage != null) {
      myProfileImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          myProfileImage();
        }
      });
    }
    if (view_mySupporterWrapper != null) {
      view_mySupporterWrapper.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mySupporterWrapper();
        }
      });
    }
    this.toolbarTitle = tvTitle;
    // Runs last, after every field is bound and every click handler attached.
    afterViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // `contentView_` is already set from `onCreateView`, so the lookups in `onViewChanged` search
    // this fragment's view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public <T> void putBean(final Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    // Every helper is fetched with the host activity, so this must run while the fragment is
    // attached. `afterInject` runs only after all seven are assigned.
    pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
    eventBus = RxEventBus_.getInstance_(getActivity());
    userService = UserService_.getInstance_(getActivity());
    dialogManager = DialogManager_.getInstance_(getActivity(), this);
    progressIndicator = UserProfileProgressIndicator_.getInstance_(getActivity());
    repository = MemoryRepository_.getInstance_(getActivity());
    historyLogTransporter = HistoryLogTransporter_.getInstance_(getActivity());
    afterInject();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // With no arguments, or no `tabType` key, the field keeps its existing value.
    if (args_ != null) {
      if (args_.containsKey(TAB_TYPE_ARG)) {
        tabType = args_.getString(TAB_TYPE_ARG);
      }
    }
  }

  @SuppressWarnings("unused")
  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NewMyProfileFragment> {

    @Override
    public NewMyProfileFragment build() {
      // The instance gets the builder's args bundle, which `tabType(...)` has written into.
      NewMyProfileFragment_ fragment_ = new NewMyProfileFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ tabType(String tabType) {
      args.putString(TAB_TYPE_ARG, tabType);
      return this;
    }
  }
}
