/*
 * Subclass of SupportListActivity that reads its extras, binds its toolbar and offers an intent
 * builder. onCreate registers the activity on its own notifier and reads userId and isMyPage
 * before the superclass onCreate. It then sets activity_subscribing as the content view. Every
 * setContentView overload fires the notifier, so onViewChanged finds the toolbar and calls
 * afterViews. IntentBuilder_ writes the two extras under the same keys that injectExtras_ reads.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import ralbezo.newpiki.livekit.widget.CommonTitleBar;

public final class SupportListActivity_ extends SupportListActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Shared by IntentBuilder_ and injectExtras_; both sides must use the same key for a value to
     * come through.
     */
    public final static String IS_MY_PAGE_EXTRA = "isMyPage";
    public final static String USER_ID_EXTRA = "userId";
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();



    /**
     * Registration happens while onCreate has this activity's notifier installed, so later view
     * notifications reach onViewChanged.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Missing extras or keys leave userId and isMyPage at their current values, which for a new
     * activity are 0 and false.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(USER_ID_EXTRA)) {
                userId = extras_.getInt(USER_ID_EXTRA);
            }
            if (extras_.containsKey(IS_MY_PAGE_EXTRA)) {
                isMyPage = extras_.getBoolean(IS_MY_PAGE_EXTRA);
            }
        }
    }

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view after the previous notifier is restored still works, because
        // notifyViewChanged is called on this activity's own notifier field; afterViews therefore
        // runs inside this call.
        setContentView(R.layout.activity_subscribing);
    }

    /**
     * The toolbar must be assigned before afterViews, since initToolbar uses it immediately.
     */
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((CommonTitleBar) hasViews.internalFindViewById(R.id.toolbar));
        afterViews();
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Each overload notifies after the superclass has set the view, so lookups by id find the new
     * layout.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A replaced intent has its extras read again, but afterViews does not run again, so the
     * fragment already placed keeps the old values.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SupportListActivity_.class);
        }

        /**
         * Keeping the fragment lets startForResult deliver the result to that fragment rather than
         * to its activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SupportListActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ isMyPage(boolean isMyPage) {
            return ((IntentBuilder_) super.extra(IS_MY_PAGE_EXTRA, isMyPage));
        }

        public IntentBuilder_ userId(int userId) {
            return ((IntentBuilder_) super.extra(USER_ID_EXTRA, userId));
        }

        /**
         * With a fragment the result goes to that fragment; with an Activity context
         * ActivityCompat starts it with any stored options; any other context starts it plainly,
         * so no result comes back.
         */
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
