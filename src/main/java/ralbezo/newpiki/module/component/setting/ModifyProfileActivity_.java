/*
 * Binds ModifyProfileActivity to its layout. init_ assigns the inherited helpers: progress
 * indicator, dialog manager, ModifyUser_ instance, event bus, memory repository and user service.
 * It then copies two optional intent extras into fields and calls afterInject, all before any
 * layout exists. Setting the content view fires the notifier into onViewChanged. That method finds
 * each view by id, routes clicks on the profile image and its overlay, the email, keyword,
 * birthday and gender areas and the delete-account text to handler methods, and ends with
 * afterViews. IntentBuilder_ can set both extras when it starts the screen.
 */
package ralbezo.newpiki.module.component.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.ModifyUser_;
import ralbezo.newpiki.module.util.MemoryRepository_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.utils.DialogManager_;

public final class ModifyProfileActivity_ extends ModifyProfileActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Extra keys for the alternate title and the delete-account switch. injectExtras_ and the
     * builder use the same string literals, so a change here must be made there as well.
     */
    public static final String ALT_MODIFY_PROFILE_TITLE_EXTRA = "altModifyProfileTitle";
    public static final String HIDE_DELETE_ACCOUNT_EXTRA = "hideDeleteAccount";
    /**
     * Belongs to this instance only; setContentView fires it, so view binding follows layout
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects keyed by class through putBean and getBean; getBean returns null for a type
     * that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is installed before init_ registers this listener, and the
        // previous notifier comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier_ =  OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set last, so onViewChanged and afterViews see every field that init_
        // assigned.
        setContentView(R.layout.activity_modify_profile);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        dialogManager = DialogManager_.getInstance_(this, null);
        modifyUser = ModifyUser_.getInstance_(this, null);
        eventBus = RxEventBus_.getInstance_(this);
        repository = MemoryRepository_.getInstance_(this);
        userService = UserService_.getInstance_(this);
        // Extras are read before afterInject, so that method already sees hideDeleteAccount and
        // altModifyProfileTitle.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ModifyProfileActivity_.IntentBuilder_ intent(Context context) {
        return new ModifyProfileActivity_.IntentBuilder_(context);
    }

    public static ModifyProfileActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ModifyProfileActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * A field is overwritten only when its key is present; with no extras bundle, or with a key
     * missing, the field keeps its current value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("hideDeleteAccount")) {
                hideDeleteAccount = extras_.getBoolean("hideDeleteAccount");
            }
            if (extras_.containsKey("altModifyProfileTitle")) {
                altModifyProfileTitle = extras_.getString("altModifyProfileTitle");
            }
        }
    }

    /**
     * Re-reads extras whenever the intent is replaced, so the new intent's values take effect;
     * keys missing from it leave the earlier values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        scrollView = hasViews.internalFindViewById(R.id.scrollView);
        profileImage = hasViews.internalFindViewById(R.id.profileImage);
        nameEditText = hasViews.internalFindViewById(R.id.nameEditText);
        introEditText = hasViews.internalFindViewById(R.id.introEditText);
        emailWrapper = hasViews.internalFindViewById(R.id.emailWrapper);
        emailVerificationTextView = hasViews.internalFindViewById(R.id.emailVerificationTextView);
        birthdayTextView = hasViews.internalFindViewById(R.id.birthdayTextView);
        genderTextView = hasViews.internalFindViewById(R.id.genderTextView);
        deleteAccountLayout = hasViews.internalFindViewById(R.id.deleteAccountLayout);
        deleteAccountTextView = hasViews.internalFindViewById(R.id.deleteAccountTextView);
        deleteAccountDivider = hasViews.internalFindViewById(R.id.deleteAccountDivider);
        phoneEditText = hasViews.internalFindViewById(R.id.phoneEditText);
        tvKeyword = hasViews.internalFindViewById(R.id.tv_keyword);
        // These four views only receive clicks and are not kept in fields, so they are looked up
        // as locals.
        android.view.View view_profileImageOverlay = hasViews.internalFindViewById(R.id.profileImageOverlay);
        android.view.View view_keywordLayout = hasViews.internalFindViewById(R.id.keywordLayout);
        android.view.View view_birthdayLayout = hasViews.internalFindViewById(R.id.birthdayLayout);
        android.view.View view_genderLayout = hasViews.internalFindViewById(R.id.genderLayout);
        // The image and its overlay below both call profileImage, so a tap on either one starts
        // the same action.
        if (profileImage != null) {
            profileImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ModifyProfileActivity_.this.profileImage();
                }
            });
        }
        if (view_profileImageOverlay != null) {
            view_profileImageOverlay.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ModifyProfileActivity_.this.profileImage();
                }
            });
        }
        // Each click binding is skipped when its view is absent from the layout, instead of
        // throwing.
        if (emailWrapper != null) {
            emailWrapper.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ModifyProfileActivity_.this.emailWrapper();
                }
            });
        }
        if (view_keywordLayout != null) {
            view_keywordLayout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ModifyProfileActivity_.this.keywordLayout();
                }
            });
        }
        if (view_birthdayLayout != null) {
            view_birthdayLayout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ModifyProfileActivity_.this.birthdayLayout();
                }
            });
        }
        if (view_genderLayout != null) {
            view_genderLayout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ModifyProfileActivity_.this.genderLayout();
                }
            });
        }
        // The delete-account text gets its handler even when hideDeleteAccount is set; how
        // visibility is handled is up to the superclass.
        if (deleteAccountTextView != null) {
            deleteAccountTextView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ModifyProfileActivity_.this.deleteAccountTextView();
                }
            });
        }
        // Called last, so every view field above is already assigned when the superclass sets up
        // the screen.
        afterViews();
    }

    public <T> void putBean(Class<T> beanType, T bean) {
        beans_.put(beanType, bean);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanType) {
        return (T) beans_.get(beanType);
    }

    /**
     * The cast is unchecked: a view of another class than the target field fails with
     * ClassCastException where it is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Builds the intent for the profile screen; the Fragment constructor keeps the fragment so
     * results go back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ModifyProfileActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModifyProfileActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ModifyProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Stores the flag under the same key that injectExtras_ reads; the setters return the
         * builder so calls can be chained.
         */
        public ModifyProfileActivity_.IntentBuilder_ hideDeleteAccount(boolean hideDeleteAccount) {
            return super.extra("hideDeleteAccount", hideDeleteAccount);
        }

        /**
         * Stores the title under the key injectExtras_ reads; a null value is stored as given.
         */
        public ModifyProfileActivity_.IntentBuilder_ altModifyProfileTitle(String altModifyProfileTitle) {
            return super.extra("altModifyProfileTitle", altModifyProfileTitle);
        }

        /**
         * A fragment gets the result directly, and an Activity context uses ActivityCompat with
         * any options set. Any other context falls back to startActivity without a request code,
         * because only activities receive results.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
