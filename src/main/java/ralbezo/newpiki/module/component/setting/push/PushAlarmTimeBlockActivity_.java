/*
 * Wires the push alarm time block screen: it fills in the system input service, the progress
 * indicator and the screen's views, then hands over to afterViews. In onCreate it installs its own
 * notifier, and init_ registers this activity as a listener on it. After super.onCreate it
 * restores the previous notifier and inflates the layout. Inflating goes through the overridden
 * setContentView, which fires onViewChanged. That method finds the toolbar, the switch, the rows
 * and the labels, attaches click handlers to the start and end time rows, and calls afterViews.
 * IntentBuilder_ starts this activity from a Context or a Fragment.
 */
package ralbezo.newpiki.module.component.setting.push;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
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

public final class PushAlarmTimeBlockActivity_ extends PushAlarmTimeBlockActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; each setContentView overload notifies it, so onViewChanged reruns
     * whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects keyed by class; getBean returns null for a class never passed to putBean, and
     * its cast is unchecked.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Runs before super.onCreate, so inputMethodManager and pikiProgressIndicator are already set
     * when the base class's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        // The static call registers on whichever notifier is currently installed; onCreate has
        // just installed onViewChangedNotifier_, so that is the one this listener joins.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
    }

    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout gives null here; the checks below skip attaching click
        // handlers in that case.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        switchUsed = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchUsed));
        llStartTime = ((LinearLayout) hasViews.internalFindViewById(R.id.llStartTime));
        llEndTime = ((LinearLayout) hasViews.internalFindViewById(R.id.llEndTime));
        tvTitleStartTime = ((TextView) hasViews.internalFindViewById(R.id.tvTitleStartTime));
        tvSubStartTime = ((TextView) hasViews.internalFindViewById(R.id.tvSubStartTime));
        tvTitleEndTime = ((TextView) hasViews.internalFindViewById(R.id.tvTitleEndTime));
        tvSubEndTime = ((TextView) hasViews.internalFindViewById(R.id.tvSubEndTime));
        if (llStartTime!= null) {
            llStartTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PushAlarmTimeBlockActivity_.this.llStartTime();
                }

            }
            );
        }
        if (llEndTime!= null) {
            llEndTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PushAlarmTimeBlockActivity_.this.llEndTime();
                }

            }
            );
        }
        // Called last so that afterViews sees every view field and click handler already assigned.
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super so the lookups in onViewChanged run against the new content.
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
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced; it is put back after super.onCreate
        // so that later registrations elsewhere don't land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore; the overridden setContentView still notifies this instance's own
        // notifier, which triggers onViewChanged.
        setContentView(R.layout.activity_push_alarm_time_block);
    }

    public static PushAlarmTimeBlockActivity_.IntentBuilder_ intent(Context context) {
        return new PushAlarmTimeBlockActivity_.IntentBuilder_(context);
    }

    public static PushAlarmTimeBlockActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PushAlarmTimeBlockActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PushAlarmTimeBlockActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PushAlarmTimeBlockActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so that
            // startForResult can deliver the result to the fragment.
            super(fragment.getActivity(), PushAlarmTimeBlockActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment target wins; otherwise an Activity context starts for a result with any
            // options set on the builder.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context can't receive a result, so the request code is
                    // dropped and the activity is started plainly.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
