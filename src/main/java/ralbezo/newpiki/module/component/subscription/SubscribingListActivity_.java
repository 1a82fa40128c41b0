/*
 * Supplies the services and views that the parent activity expects, then starts its setup. In
 * onCreate it injects eventBus and userService before super.onCreate runs, and setting the layout
 * notifies onViewChanged, which looks up toolbar and rvList by id and then calls afterViews.
 * IntentBuilder_ starts this activity from a Context or from a support Fragment.
 */
package ralbezo.newpiki.module.component.subscription;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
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
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;

public final class SubscribingListActivity_
    extends SubscribingListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier that this activity registers with during init_, so that it hears when its content
     * view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class object store read by getBean and written by putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = RxEventBus_.getInstance_(this);
        userService = UserService_.getInstance_(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> classObject) {
        return ((T) beans_ .get(classObject));
    }

    public <T> void putBean(Class<T> classObject, T object) {
        beans_ .put(classObject, object);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this activity's own only while init_ and the parent
        // onCreate run, then restored, so registrations made in that window land on
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so afterViews runs here, after super.onCreate
        // and with the injected services already set.
        setContentView(R.layout.activity_subscribing_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the content is set, so views are bound again
        // and afterViews runs again on every call.
        super.setContentView(layoutResID);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must be bound before afterViews, which uses toolbar and rvList right away.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        rvList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
        afterViews();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SubscribingListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The activity is started through the fragment's host activity, and the fragment is
            // kept so that a result can go back to it.
            super(fragment.getActivity(), SubscribingListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-based builder sends the result to the fragment; otherwise an Activity
            // context starts for a result with the stored options, and any other context just
            // starts the activity and gets no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
