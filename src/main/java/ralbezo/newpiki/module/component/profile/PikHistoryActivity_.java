/*
 * Builds the pik history screen. onCreate injects the input method manager, progress indicator and
 * user service, then sets the activity_pik_history layout. Setting the content view fires the
 * notifier, which calls onViewChanged to look up the toolbar, tab layout and pager before running
 * afterViews. IntentBuilder_ starts the screen from a context or a support fragment, and sends
 * results back to the fragment when one was given.
 */
package ralbezo.newpiki.module.component.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.service.UserService_;

public final class PikHistoryActivity_
    extends PikHistoryActivity
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in only around init_ and super.onCreate, so
        // listeners registered in that window attach here. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set after the old notifier is restored. The view binding still runs
        // because the overridden setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_pik_history);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        userService = UserService_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each listener, including this activity, is told, so the view fields are looked up again
        // whenever the content changes.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PikHistoryActivity_.IntentBuilder_ intent(Context context) {
        return new PikHistoryActivity_.IntentBuilder_(context);
    }

    public static PikHistoryActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PikHistoryActivity_.IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> beanClass) {
        // This is an unchecked cast, and it returns null when no bean was put for that class.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids absent from the layout leave their field null, and afterViews runs only after all
        // three lookups are done.
        toolbar = ((CommonTitleBar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PikHistoryActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PikHistoryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder takes its context from the fragment's host activity, and it keeps the
            // fragment so a result can be routed back to it.
            super(fragment.getActivity(), PikHistoryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A result goes to the fragment when one was given, so its onActivityResult sees the
            // request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so it starts the
                    // activity plainly and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
