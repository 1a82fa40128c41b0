/*
 * Wires the settings screen at run time: before the parent's onCreate it fills the input-method
 * manager, progress indicator, user service and history-log transporter fields, and after the
 * layout is set it binds every view field, attaches listeners that forward to the parent's
 * same-named methods, then calls afterViews. Each setContentView overload tells a per-instance
 * notifier, which calls onViewChanged on this activity, so views are bound only once a content
 * view exists. clearCache hands the parent's work to a background thread, while clearGlideCache
 * and hideProgressBar run the parent's versions on the main thread. A nested builder makes the
 * Intent that opens this screen.
 */
package ralbezo.newpiki.module.component.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter_;
import ralbezo.newpiki.service.UserService_;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity on it while onCreate has made it the
     * current one, so only this activity's setContentView calls reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean, holding at most one object per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Swaps in this instance's notifier so init_ registers with it, and fills fields before
     * super.onCreate so the parent's onCreate can already use them. It then restores the previous
     * notifier and only then sets the layout, which runs onViewChanged and so afterViews. If
     * setContentView ran before init_, no listener would be registered, and every view field would
     * stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_setting);
    }

    /**
     * Registers this activity on whichever notifier is current, which onCreate has just set to
     * onViewChangedNotifier_, so this must be called only inside that swap.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        userService = UserService_.getInstance_(this);
        historyLogTransporter = HistoryLogTransporter_.getInstance_(this);
    }

    /**
     * Each overload calls the parent first so the views exist, then notifies, which runs
     * onViewChanged. A second setContentView call would rebind the fields, reattach the listeners
     * and call afterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Looks up every view by id. An id absent from the current layout yields null, which is why
     * each listener is attached only behind a null check. The four layout views without fields are
     * looked up locally only to attach clicks. afterViews runs last, so it sees all fields bound
     * and all listeners set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        accountLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.accountLayout));
        userNameTextView = ((TextView) hasViews.internalFindViewById(R.id.userNameTextView));
        changePasswordTextView = ((TextView) hasViews.internalFindViewById(R.id.changePasswordTextView));
        wifiSwitch = ((SwitchCompat) hasViews.internalFindViewById(R.id.wifiSwitch));
        notiStatus = ((TextView) hasViews.internalFindViewById(R.id.notiStatus));
        versionTextView = ((TextView) hasViews.internalFindViewById(R.id.versionTextView));
        noticeTextView = ((TextView) hasViews.internalFindViewById(R.id.noticeTextView));
        serviceTermsTextView = ((TextView) hasViews.internalFindViewById(R.id.serviceTermsTextView));
        privacyPolicyTextView = ((TextView) hasViews.internalFindViewById(R.id.privacyPolicyTextView));
        contactContentsTextView = ((TextView) hasViews.internalFindViewById(R.id.contactContentsTextView));
        inquiryTextView = ((TextView) hasViews.internalFindViewById(R.id.inquiryTextView));
        deleteSearchHistoryTextView = ((TextView) hasViews.internalFindViewById(R.id.deleteSearchHistoryTextView));
        clearCacheTextView = ((TextView) hasViews.internalFindViewById(R.id.clearCacheTextView));
        loginTextView = ((TextView) hasViews.internalFindViewById(R.id.loginTextView));
        tvBlock = ((TextView) hasViews.internalFindViewById(R.id.tvBlock));
        serverSettingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.serverSettingLayout));
        currentServer = ((TextView) hasViews.internalFindViewById(R.id.currentServer));
        View view_profileLayout = hasViews.internalFindViewById(R.id.profileLayout);
        View view_historyTextView = hasViews.internalFindViewById(R.id.historyTextView);
        View view_pushSwitchLayout = hasViews.internalFindViewById(R.id.pushSwitchLayout);
        View view_versionLayout = hasViews.internalFindViewById(R.id.versionLayout);
        // Each click forwards to the parent method of the same name and ignores which view was
        // clicked.
        if (view_profileLayout!= null) {
            view_profileLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.profileLayout();
                }

            }
            );
        }
        if (changePasswordTextView!= null) {
            changePasswordTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.changePasswordTextView();
                }

            }
            );
        }
        if (view_historyTextView!= null) {
            view_historyTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.historyTextView();
                }

            }
            );
        }
        if (view_pushSwitchLayout!= null) {
            view_pushSwitchLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.pushSwitchLayout();
                }

            }
            );
        }
        if (view_versionLayout!= null) {
            view_versionLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.versionLayout();
                }

            }
            );
        }
        if (noticeTextView!= null) {
            noticeTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.noticeTextView();
                }

            }
            );
        }
        if (serviceTermsTextView!= null) {
            serviceTermsTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.serviceTermsTextView();
                }

            }
            );
        }
        if (privacyPolicyTextView!= null) {
            privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.privacyPolicyTextView();
                }

            }
            );
        }
        if (contactContentsTextView!= null) {
            contactContentsTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.contactContentsTextView();
                }

            }
            );
        }
        if (inquiryTextView!= null) {
            inquiryTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.inquiryTextView();
                }

            }
            );
        }
        if (deleteSearchHistoryTextView!= null) {
            deleteSearchHistoryTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.deleteSearchHistoryTextView();
                }

            }
            );
        }
        if (clearCacheTextView!= null) {
            clearCacheTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.clearCacheTextView();
                }

            }
            );
        }
        if (loginTextView!= null) {
            loginTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.loginTextView();
                }

            }
            );
        }
        if (currentServer!= null) {
            currentServer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.currentServer();
                }

            }
            );
        }
        if (tvBlock!= null) {
            tvBlock.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.tvBlock();
                }

            }
            );
        }
        // Fires on every checked-state change, including ones made by setChecked from code, and
        // drops the new state, so wifiSwitch has to read the switch itself if it needs that value.
        if (wifiSwitch!= null) {
            wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    SettingActivity_.this.wifiSwitch();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Returns at once; the parent's clearCache runs later on a BackgroundExecutor thread, so
     * callers cannot assume the cache is cleared on return, and that work must not touch views
     * directly.
     */
    @Override
    public void clearCache(final boolean includePref) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.clearCache(includePref);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs the parent's clearGlideCache on the main thread with no delay, so this method may be
     * called from any thread.
     */
    @Override
    public void clearGlideCache() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.clearGlideCache();
            }

        }
        , 0L);
    }

    /**
     * Hands the parent's hideProgressBar to the main thread in the same way, so the bar may still
     * be visible when this returns.
     */
    @Override
    public void hideProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.hideProgressBar();
            }

        }
        , 0L);
    }

    /**
     * Returns the object stored for exactly that class, or null if none was put. The cast is
     * unchecked, but putBean's signature keeps each stored value matching its key.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Replaces any earlier object kept for the same class.
     */
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Casts to whatever type the caller assigns to. A layout view of another type fails with
     * ClassCastException at that assignment, and a missing id gives null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Entry points for opening this screen; the Fragment form lets a result come back to that
     * fragment.
     */
    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    public static SettingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SettingActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when non-null, startForResult starts the screen
         * through the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        /**
         * Uses the fragment's host activity as context, which is null if the fragment is not
         * attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses how to start the screen. Through the fragment, the result reaches the fragment's
         * onActivityResult. Through an Activity context, any options set on the builder are passed
         * along. From any other Context it is a plain startActivity, where the request code is
         * dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            Fragment fragmentSupport_ = this.fragmentSupport_;
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                Context context_ =  context;
                if (context_ instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context_), intent, requestCode, lastOptions);
                } else {
                    context_.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
