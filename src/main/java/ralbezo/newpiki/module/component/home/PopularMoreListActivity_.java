/*
 * Lays out PopularMoreListActivity and binds its views through the AndroidAnnotations view-change
 * protocol. onCreate registers this activity on its own notifier during the parent's onCreate,
 * restores the previous notifier, then sets activity_comm_list. Every setContentView overload
 * fires the notifier, so onViewChanged binds the title bar and list and calls init. The nested
 * IntentBuilder_ starts the activity from a context or a fragment, routing results back to the
 * fragment when one is given.
 */
package ralbezo.newpiki.module.component.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;

public final class PopularMoreListActivity_
    extends PopularMoreListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public <T >T getBean(Class<T> beanType) {
        return ((T) beans_.get(beanType));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's window, so it returns null before any content view is set.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registration in init_ target this activity's notifier rather
        // than one owned by another component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after the notifier is restored; binding still works because
        // setContentView fires this activity's own notifier field directly.
        setContentView(R.layout.activity_comm_list);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((CommonTitleBar) hasViews.internalFindViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        init();
    }

    public <T >void putBean(Class<T> beanType, T bean) {
        beans_.put(beanType, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView call rebinds the views and runs init again, which resets the adapter
        // and requests the first page anew.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starts the builder from any context; see startForResult for how the context decides the
     * launch path.
     */
    public static PopularMoreListActivity_ .IntentBuilder_ intent(Context context) {
        return new PopularMoreListActivity_ .IntentBuilder_(context);
    }

    public static PopularMoreListActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PopularMoreListActivity_ .IntentBuilder_(fragment);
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
        extends ActivityIntentBuilder<PopularMoreListActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PopularMoreListActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PopularMoreListActivity_ .class);
            // Keeping the fragment lets startForResult deliver the result to the fragment instead
            // of its activity.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment builders launch through the fragment; an Activity context uses
            // ActivityCompat with any stored options; any other context starts the activity
            // plainly, so no result comes back.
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
