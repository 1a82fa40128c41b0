/*
 * Fills SingleVideoActivity's fields and drives its startup as a subclass. onCreate swaps in this
 * activity's OnViewChangedNotifier, runs init_ to fetch the CurationLogTranspoter and read
 * inflowPath and contents from the intent extras, then calls super.onCreate and sets
 * activity_curationcard. setContentView notifies the listener, whose onViewChanged calls
 * afterViews. IntentBuilder_ launches the activity using the same extra keys, and onActivityResult
 * turns two request codes into calls to the onVideoViewerActivityResult hooks.
 */
package ralbezo.newpiki.module.component.curationcard;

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
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;

public final class SingleVideoActivity_ extends SingleVideoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared between IntentBuilder_, which writes them, and injectExtras_, which
     * reads them; the last four are read from result intents.
     */
    public static final String INFLOW_PATH_EXTRA = "inflowPath";
    public static final String CONTENTS_EXTRA = "contents";
    public static final String POSITION_EXTRA = "position";
    public static final String PLAY_TIME_LOG_EXTRA = "play_time_log";
    public static final String PREV_PLAY_TIME_EXTRA = "prev_play_time";
    public static final String START_PLAY_POINT_EXTRA = "start_play_point";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * getBean returns null for a class never stored, and putBean replaces any earlier bean of the
     * same class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Runs before super.onCreate, so logTranspoter, inflowPath and contents are already set when
     * the base class's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        logTranspoter = CurationLogTranspoter_.getInstance_(this);

        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each field changes only when its key is present, so a missing key keeps the earlier value,
     * which is null on first launch.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INFLOW_PATH_EXTRA)) {
                inflowPath = ((String) extras_.getString(INFLOW_PATH_EXTRA));
            }
            if (extras_.containsKey(CONTENTS_EXTRA)) {
                // The extra must hold a Contents; any other Serializable type throws
                // ClassCastException.
                contents = ((Contents) extras_.getSerializable(CONTENTS_EXTRA));
            }
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public <T> T getBean(Class<T> beanName) {
        return ((T) beans_.get(beanName));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code reaches only the superclass handler.
        switch (requestCode) {
            case 9990:
                Bundle extras_;
                // A null result intent, or one without extras, is read through an empty Bundle, so
                // every getLong returns 0.
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_ = data.getExtras();
                } else {
                    extras_ = new Bundle();
                }
                onVideoViewerActivityResult(extras_.getLong(POSITION_EXTRA), extras_.getLong(PLAY_TIME_LOG_EXTRA), extras_.getLong(PREV_PLAY_TIME_EXTRA), extras_.getLong(START_PLAY_POINT_EXTRA));
                break;
            case 9980:
                Bundle extras_1 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onVideoViewerActivityResult(extras_1.getLong(POSITION_EXTRA));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ registers on whichever notifier is current. This
        // activity's notifier is therefore swapped in first, and the previous one is restored
        // right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which is what runs afterViews, so the
        // fragment container is in the layout before afterViews replaces into it.
        setContentView(R.layout.activity_curationcard);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so any later call runs afterViews again,
        // replacing the fragment and resetting enterTime.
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
        // New extras are injected into the fields, but afterViews does not rerun, so the existing
        // fragment keeps its earlier contents.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public <T> void putBean(Class<T> beanName, T bean) {
        beans_.put(beanName, bean);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SingleVideoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment needs to be
            // attached when the builder is created.
            super(fragment.getActivity(), SingleVideoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment starts the activity itself, so its own onActivityResult receives the result.
         * An Activity context goes through ActivityCompat with lastOptions, and any other context
         * simply starts the activity, leaving the request code unused.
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

        /**
         * Both setters store an extra and return the builder for chaining.
         */
        public IntentBuilder_ inflowPath(String inflowPath) {
            return super.extra(INFLOW_PATH_EXTRA, inflowPath);
        }

        public IntentBuilder_ contents(Contents contents) {
            return super.extra(CONTENTS_EXTRA, contents);
        }

    }

}
