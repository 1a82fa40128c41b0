/*
 * Extends SuggestListActivity to inject its event bus, bind its views and offer an intent builder
 * for starting it. onCreate makes a private notifier current while init_ registers the activity
 * and fetches the event bus, restores the previous notifier, then sets activity_suggest_list as
 * content. Each setContentView overload notifies after the layout is set, which runs
 * onViewChanged: toolbar and rvList are looked up, then afterViews builds the list and requests
 * the first page. The builder can start the activity from a context or from a fragment, including
 * for a result.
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

public final class SuggestListActivity_ extends SuggestListActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public static SuggestListActivity_.IntentBuilder_ intent(Context context) {
        return new SuggestListActivity_.IntentBuilder_(context);
    }

    public static SuggestListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SuggestListActivity_.IntentBuilder_(fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected before super.onCreate, so eventBus is already set by the time afterViews or any
        // presenter callback uses it.
        eventBus = RxEventBus_.getInstance_(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's window, so it finds views only after setContentView has run.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only while init_ and super.onCreate run, so
        // registrations made by other objects afterwards do not land in it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after the previous notifier is restored, but setContentView notifies
        // through onViewChangedNotifier_ directly, which already holds this activity, so
        // onViewChanged still runs.
        setContentView(R.layout.activity_suggest_list);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        rvList = (RecyclerView) hasViews.internalFindViewById(R.id.rv_list);
        afterViews();
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the super call, so if content is replaced later,
        // onViewChanged and afterViews run again.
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

    public static class IntentBuilder_ extends ActivityIntentBuilder<SuggestListActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SuggestListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), SuggestListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built intent starts through the fragment so the result returns to it;
            // otherwise an Activity context starts it with lastOptions, and any other context
            // starts it plainly, dropping requestCode because only an Activity can receive a
            // result.
            if (fragmentSupport_ != null) {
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
