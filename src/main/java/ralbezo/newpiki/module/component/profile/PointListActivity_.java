/*
 * Wires PointListActivity at runtime. onCreate puts the services into their fields before the
 * layout is set. setContentView then fires onViewChanged, which finds the list and toolbar and
 * calls init, so init runs only after both views and services exist. onActivityResult sends
 * request codes 401 and 402 to the matching reload handlers, reading their boolean extras, and
 * IntentBuilder_ starts the activity from a context or fragment.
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
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;

public final class PointListActivity_ extends PointListActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Keys of the boolean extras read in onActivityResult: "refresh" for request 401 and
     * "refreshPaidStatus" for 402.
     */
    public static final String REFRESH_EXTRA = "refresh";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String REFRESH_PAID_STATUS_EXTRA = "refreshPaidStatus";

    /**
     * Class-keyed store for getBean and putBean; getBean casts unchecked and returns null for a
     * class never put.
     */
    private final Map<Class<?> ,Object> beans_ = new HashMap<>();

    public static PointListActivity_.IntentBuilder_ intent(Context context) {
        return new PointListActivity_.IntentBuilder_(context);
    }

    public static PointListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PointListActivity_.IntentBuilder_(fragment);
    }

    public <T>T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T>void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped in while init_ runs, so registerOnViewChangedListener
        // attaches this activity to its own notifier. The previous one is restored afterwards.
        // setContentView comes last so init sees the fields init_ assigned.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_point_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        userService = UserService_.getInstance_(this);
        eventBus = RxEventBus_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners, which calls init again, so setting
        // content twice repeats all of init's wiring.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        recylcerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recylcerview));
        toolbar = ((CommonTitleBar) hasViews.internalFindViewById(R.id.toolbar));
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 401:
                // When data or its extras are missing, an empty Bundle is used and getBoolean
                // yields false, so nothing reloads.
                onChangedActivityResult(resultCode, ((((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras()).getBoolean("refresh")));
                break;
            case 402:
                onRefreshPointHistoryActivityResult(resultCode, ((((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras()).getBoolean("refreshPaidStatus")));
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PointListActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PointListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PointListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the activity itself so the fragment receives the result. An
            // Activity context starts it for a result with any stored options. Any other context
            // can only start it plainly, and no result comes back.
            if (fragmentSupport_ != null) {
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
