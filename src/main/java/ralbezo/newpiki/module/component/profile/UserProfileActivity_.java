/*
 * Fills UserProfileActivity's fields from Intent extras, calls its afterInject and afterViews
 * hooks, and offers a static builder for launching it. onCreate injects services and extras and
 * runs afterInject, then sets the layout. Setting any content view notifies onViewChanged, which
 * calls afterViews to add the profile fragment. Callers build the Intent with intent(...), set
 * extras under the four keys, and start it from a Context or a support Fragment.
 */
package ralbezo.newpiki.module.component.profile;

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
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class UserProfileActivity_ extends UserProfileActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Holds the view-change listeners registered while this activity is created; each
     * setContentView notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store of objects keyed by their class; getBean returns null for a class that
     * was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public <T> T getBean(final Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(final Class<T> clazz, final T bean) {
        beans_.put(clazz, bean);
    }

    public static final String USER_EXTRA = "user";
    public static final String USER_ID_EXTRA = "userId";
    public static final String TAB_TYPE_EXTRA = "tabType";
    public static final String CONTENTS_ID_EXTRA = "contentsId";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes listeners registered during init_ attach
        // here; the previous notifier is restored once super.onCreate has run.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the extras and afterInject are in place before the
        // base class's onCreate and before the layout exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and so afterViews, which means the fragment
        // container exists when the fragment is committed.
        setContentView(R.layout.activity_user_profile);
    }

    private void init_(final Bundle savedInstanceState) {
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
    }

    /**
     * Only keys present in the extras overwrite fields; without USER_ID_EXTRA, userId stays 0,
     * which afterInject treats as not given.
     */
    private void injectExtras_() {
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(USER_ID_EXTRA)) {
                userId = extras.getInt(USER_ID_EXTRA);
            }
            if (extras.containsKey(USER_EXTRA)) {
                user = ((User) extras.getSerializable(USER_EXTRA));
            }
            if (extras.containsKey(TAB_TYPE_EXTRA)) {
                tabType = extras.getString(TAB_TYPE_EXTRA);
            }
            if (extras.containsKey(CONTENTS_ID_EXTRA)) {
                // Read back as a Serializable Integer, so contentsId may be null.
                contentsId = ((Integer) extras.getSerializable(CONTENTS_ID_EXTRA));
            }
        }
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        afterViews();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras of a replacement Intent, but afterInject and afterViews do not run
        // again, so the fragment already shown is not rebuilt.
        injectExtras_();
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(final int id) {
        return ((T) findViewById(id));
    }

    public static IntentBuilder_ intent(final Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(final Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserProfileActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(final Context context) {
            super(context, UserProfileActivity_.class);
        }

        public IntentBuilder_ userId(final int userId) {
            return super.extra(USER_ID_EXTRA, userId);
        }

        public IntentBuilder_ user(final User user) {
            return super.extra(USER_EXTRA, user);
        }

        public IntentBuilder_(final Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), UserProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(final int requestCode) {
            // A builder made from a fragment launches through that fragment, so the result returns
            // to the fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // From an Activity context, the launch uses the request code and any options
                    // set on the builder.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the request code is
                    // dropped and the activity is simply started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ tabType(final String tabType) {
            return super.extra(TAB_TYPE_EXTRA, tabType);
        }

        public IntentBuilder_ contentsId(final Integer contentsId) {
            return super.extra(CONTENTS_ID_EXTRA, contentsId);
        }

    }
}
