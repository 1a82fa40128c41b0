/*
 * Wires AndroidAnnotations behaviour into StoryMoreActivity: it reads the isMyPage and uid extras,
 * finds the toolbar and calls afterViews once a content view is set. onCreate installs this
 * instance's OnViewChangedNotifier while init_ registers the activity as a listener, then restores
 * the previous notifier. Each setContentView overload fires that notifier, which runs
 * onViewChanged. The nested IntentBuilder_ writes the same extra keys into an Intent and starts
 * the activity from a Context or a Fragment.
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

public final class StoryMoreActivity_
    extends StoryMoreActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the literal strings that IntentBuilder_ writes in isMyPage and uid.
     */
    public final static String IS_MY_PAGE_EXTRA = "isMyPage";
    public final static String UID_EXTRA = "uid";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store for getBean and putBean, keyed by class, so a second putBean for the same
     * class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from the notifier after setContentView, so the lookup sees the inflated layout;
        // afterViews then runs with toolbar already assigned.
        toolbar = ((CommonTitleBar) hasViews.internalFindViewById(R.id.toolbar));
        afterViews();
    }

    /**
     * Fields keep their current values when the intent has no extras or lacks a key; setIntent
     * calls this again so a new intent overwrites them.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_MY_PAGE_EXTRA)) {
                isMyPage = ((boolean) extras_.getBoolean(IS_MY_PAGE_EXTRA));
            }
            if (extras_.containsKey(UID_EXTRA)) {
                // Read as a Serializable because the builder stores uid as an Integer object; a
                // key present with a null value sets uid to null.
                uid = ((Integer)(extras_.getSerializable(UID_EXTRA)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so the registration lands on this activity's notifier;
        // setContentView comes after super.onCreate, so onViewChanged and afterViews run only once
        // the superclass has finished creating the activity.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_subscribing);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StoryMoreActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, and the fragment is kept so
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), StoryMoreActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ isMyPage(boolean isMyPage) {
            return super.extra("isMyPage", isMyPage);
        }

        public IntentBuilder_ uid(Integer uid) {
            return super.extra("uid", uid);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment is tried first, then an Activity context with lastOptions; a plain
            // Context cannot receive results, so it falls back to startActivity and requestCode is
            // dropped.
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
