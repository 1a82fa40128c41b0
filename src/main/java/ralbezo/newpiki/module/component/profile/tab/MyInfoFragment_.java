/*
 * Subclass of MyInfoFragment that fills in its dependencies, arguments and views, and gives a
 * builder to create it. onCreate registers this fragment with its own view-change notifier, reads
 * the user and myPage arguments, and gets the shared services. onCreateView inflates the layout.
 * onViewCreated fires the notifier, which runs onViewChanged: it looks up every view field, then
 * calls afterViews. onDestroyView clears the view references again, so the fields are valid only
 * between view creation and destruction.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.model.User;

public final class MyInfoFragment_
    extends MyInfoFragment
    implements HasViews, OnViewChangedListener
{

    public static final String MY_PAGE_ARG = "myPage";
    public static final String USER_ARG = "user";
    private View contentView_;
    /**
     * Beans kept by class. getBean casts without a check and returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_ .get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current so the registration in init_ lands on it. The
        // previous one is restored afterwards so other components keep theirs. init_ runs before
        // super.onCreate so arguments and services are set first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        pikiProgressIndicator = ralbezo.newpiki.module.util.PikiProgressIndicator_.getInstance_(getActivity() , this);
        // The services are set here, before any view exists, so afterViews can use userService and
        // eventBus.
        userService = ralbezo.newpiki.service.UserService_.getInstance_(getActivity());
        progressIndicator = ralbezo.newpiki.module.component.profile.widget.UserProfileProgressIndicator_.getInstance_(getActivity());
        eventBus = ralbezo.newpiki.module.util.rx.RxEventBus_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view is used if it provides one; otherwise the layout is inflated without
        // attaching, as the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(ralbezo.newpiki.R.layout.fragment_my_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields drops references to the destroyed views. Later lookups return null
        // until a new view is created.
        contentView_ = null;
        tvPikAmount = null;
        tvMyStore = null;
        tvMyCoupon = null;
        scrollView = null;
        tvMySaved = null;
        myStore = null;
        myShopping = null;
        myCoupon = null;
        mySaved = null;
        myPikWrapper = null;
        tvMyPik = null;
        myPointWrapper = null;
        myCoinWrapper = null;
        myBookMark = null;
        mySupporterWrapper = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_ .findViewById(id));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged through the notifier registered in init_, binding the fields of the
        // view just created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyInfoFragment_.FragmentBuilder_ builder() {
        return new MyInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        tvPikAmount = ((AppCompatTextView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.tvPikAmount));
        tvMyStore = ((AppCompatTextView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.tvMyStore));
        tvMyCoupon = ((AppCompatTextView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.tvMyCoupon));
        scrollView = ((NestedScrollView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.scrollView));
        tvMySaved = ((AppCompatTextView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.tvMySaved));
        myStore = ((LinearLayout) hasViews.internalFindViewById(ralbezo.newpiki.R.id.myStore));
        myShopping = ((LinearLayout) hasViews.internalFindViewById(ralbezo.newpiki.R.id.myShopping));
        myCoupon = ((LinearLayout) hasViews.internalFindViewById(ralbezo.newpiki.R.id.myCoupon));
        mySaved = ((LinearLayout) hasViews.internalFindViewById(ralbezo.newpiki.R.id.mySaved));
        myPikWrapper = ((LinearLayout) hasViews.internalFindViewById(ralbezo.newpiki.R.id.myPikWrapper));
        tvMyPik = ((AppCompatTextView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.tvMyPik));
        myPointWrapper = ((LinearLayout) hasViews.internalFindViewById(ralbezo.newpiki.R.id.myPointWrapper));
        myCoinWrapper = ((LinearLayout) hasViews.internalFindViewById(ralbezo.newpiki.R.id.myCoinWrapper));
        myBookMark = ((LinearLayout) hasViews.internalFindViewById(ralbezo.newpiki.R.id.myBookMark));
        mySupporterWrapper = ((LinearLayout) hasViews.internalFindViewById(ralbezo.newpiki.R.id.mySupporterWrapper));
        // Called last because setListener subscribes to clicks on these fields, so they must all
        // be assigned first.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or a missing key, the defaults stay: user null and myPage false.
        if (args_!= null) {
            if (args_.containsKey(USER_ARG)) {
                user = ((User) args_.getSerializable(USER_ARG));
            }
            if (args_.containsKey(MY_PAGE_ARG)) {
                myPage = args_.getBoolean(MY_PAGE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyInfoFragment_.FragmentBuilder_, MyInfoFragment>
    {


        @Override
        public MyInfoFragment build() {
            // Creates the subclass so the injection above runs; the arguments gathered by myPage
            // and user go with it.
            MyInfoFragment_ fragment_ = new MyInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MyInfoFragment_.FragmentBuilder_ myPage(boolean myPage) {
            args.putBoolean(MY_PAGE_ARG, myPage);
            return this;
        }

        public MyInfoFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }

    }

}
