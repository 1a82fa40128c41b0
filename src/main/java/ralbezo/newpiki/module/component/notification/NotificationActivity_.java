/*
 * Extends NotificationActivity with view binding and launching: onCreate fills the inherited input
 * method manager and progress indicator fields, then sets the layout. Each setContentView overload
 * notifies onViewChanged, which binds the toolbar and calls init. A class-keyed bean map is kept,
 * and the nested IntentBuilder_ starts this activity from a Context or a Fragment.
 */
package ralbezo.newpiki.module.component.notification;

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

public final class NotificationActivity_
    extends NotificationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This activity's own notifier; listeners registered while it is current receive this
     * activity's view-change events.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
    }

    public static NotificationActivity_.IntentBuilder_ intent(Context context) {
        return new NotificationActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        // Returns null when nothing was put for clazz; putBean's signature ties each key to its
        // value type, which the unchecked cast relies on.
        return (T) beans_.get(clazz);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only around init_ and super.onCreate, then restores
        // the previous one, so registrations made in that window go to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView triggers onViewChanged, so init runs only once the
        // layout's views exist.
        setContentView(R.layout.activity_notification);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        init();
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after inflation lets internalFindViewById find the toolbar; notifying before
        // it would bind null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NotificationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NotificationActivity_.IntentBuilder_(fragment);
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NotificationActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NotificationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context; the fragment is kept so a result
            // is delivered to it.
            super(fragment.getActivity(), NotificationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order: the fragment receives the result if set; otherwise an Activity context gets
            // the request code and options; any other context starts the activity plainly,
            // dropping both.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
