/*
 * Binds ModifyPasswordActivity to its layout. onCreate installs its own view notifier and assigns
 * the inherited input method manager and progress indicator. It then sets the content view, and
 * each setContentView variant fires the notifier into onViewChanged. That method finds every view
 * by id, routes the done click to passwordDone and then calls afterViews. IntentBuilder_ starts
 * the screen from a Context or a support Fragment.
 */
package ralbezo.newpiki.module.component.setting;

import android.app.Activity;
import android.content.Context;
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
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class ModifyPasswordActivity_ extends ModifyPasswordActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance only; setContentView fires it, so view lookup happens only once a
     * layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects keyed by class through putBean and getBean; getBean returns null for a type
     * that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity with whichever notifier is current, so this instance's
        // notifier is installed first. The previous notifier is restored after super.onCreate,
        // which keeps other registrations apart.
        OnViewChangedNotifier previousNotifier_ =  OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set last, so onViewChanged, and afterViews with it, runs only after init_
        // has filled in the injected fields.
        setContentView(R.layout.activity_modify_password);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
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

    public static ModifyPasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ModifyPasswordActivity_.IntentBuilder_(context);
    }

    public static ModifyPasswordActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ModifyPasswordActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Runs on each setContentView call. A second call binds the views again and repeats
     * afterViews, which adds the text watchers and focus listeners again.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        scrollView = hasViews.internalFindViewById(R.id.scrollView);
        oldPasswordEditText = hasViews.internalFindViewById(R.id.oldPasswordEditText);
        oldPasswordErrorTextView = hasViews.internalFindViewById(R.id.oldPasswordErrorTextView);
        newPasswordEditText1 = hasViews.internalFindViewById(R.id.newPasswordEditText1);
        newPasswordErrorTextView1 = hasViews.internalFindViewById(R.id.newPasswordErrorTextView1);
        newPasswordEditText2 = hasViews.internalFindViewById(R.id.newPasswordEditText2);
        newPasswordErrorTextView2 = hasViews.internalFindViewById(R.id.newPasswordErrorTextView2);
        passwordDone = hasViews.internalFindViewById(R.id.passwordDone);
        // The null check lets a layout without this id skip the click binding instead of throwing.
        if (passwordDone != null) {
            passwordDone.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ModifyPasswordActivity_.this.passwordDone();
                }
            });
        }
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
     * The cast is unchecked: the caller's target type decides T, so a view of another class fails
     * with ClassCastException where the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Builds the intent for this screen; the Fragment constructor keeps the fragment so results
     * can go back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ModifyPasswordActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModifyPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ModifyPasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a fragment, the result goes back to that fragment. With an Activity context,
         * ActivityCompat starts it with any options set. Any other context cannot receive results,
         * so the request code is dropped and a plain start is used.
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
