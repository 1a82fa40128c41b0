/*
 * Adds AndroidAnnotations wiring to CurationActivity. The log transporter and intent extras are
 * injected before the base onCreate runs. The layout is then set, and the view-changed notifier
 * calls afterViews once the content view exists. Video viewer results are routed to the two
 * onVideoViewerActivityResult overloads, and IntentBuilder_ starts the screen with contents and
 * inflow path extras. Extras are re-read on setIntent, so a new intent replaces only the fields
 * whose keys it contains.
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

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;

public final class CurationActivity_
    extends CurationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * CONTENTS_EXTRA and INFLOW_PATH_EXTRA match the literal keys IntentBuilder_ writes. The other
     * four are read from video viewer results.
     */
    public final static String CONTENTS_EXTRA = "contents";
    public final static String INFLOW_PATH_EXTRA = "inflowPath";
    public final static String POSITION_EXTRA = "position";
    public final static String PLAY_TIME_LOG_EXTRA = "play_time_log";
    public final static String PREV_PLAY_TIME_EXTRA = "prev_play_time";
    public final static String START_PLAY_POINT_EXTRA = "start_play_point";
    /**
     * setContentView fires this notifier. That reaches onViewChanged because init_ registered the
     * activity while this notifier was installed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static CurationActivity_.IntentBuilder_ intent(Context context) {
        return new CurationActivity_.IntentBuilder_(context);
    }

    public static CurationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CurationActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this activity's notifier is the current one, so its registration binds
        // here. The previous notifier is restored before setContentView, whose notify call then
        // triggers afterViews.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(ralbezo.newpiki.R.layout.activity_curationcard);
    }

    private void init_(Bundle savedInstanceState) {
        // Obtained first so that afterViews and onDestroy find it set.
        logTranspoter = CurationLogTranspoter_.getInstance_(this);
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields; absent keys leave earlier values as
        // they were. With no extras at all, nothing changes.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INFLOW_PATH_EXTRA)) {
                this.inflowPath = ((String) extras_.getString(INFLOW_PATH_EXTRA));
            }
            if (extras_.containsKey(CONTENTS_EXTRA)) {
                this.contents = ((Contents) extras_.getSerializable(CONTENTS_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects so that the fields follow the newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * A type-keyed store that returns null for classes never put. The unchecked cast relies on
     * putBean pairing each class with an instance of it.
     */
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, or one without extras, is replaced by an empty Bundle, so getLong yields
        // 0 for each missing value; for example, a viewer that returns no data sets position 0.
        // Code 9980 delivers only the position, and 9990 adds the three play-time values. Other
        // codes and resultCode are not checked here.
        switch (requestCode) {
            case 9980:
                Bundle extras_ = ((data != null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                this.onVideoViewerActivityResult(extras_.getLong(POSITION_EXTRA));
                break;
            case 9990:
                Bundle extras1_ = ((data != null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                this.onVideoViewerActivityResult(extras1_.getLong(POSITION_EXTRA), extras1_.getLong(PLAY_TIME_LOG_EXTRA), extras1_.getLong(PREV_PLAY_TIME_EXTRA), extras1_.getLong(START_PLAY_POINT_EXTRA));
                break;
        }
    }

    @Override
    public void setContentView(int resId) {
        // Each overload notifies after the view is set, so afterViews runs on every setContentView
        // call.
        super.setContentView(resId);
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

    /**
     * A fluent builder whose setters write the same keys injectExtras_ reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CurationActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor. When present, the start goes through the fragment
         * so the result returns to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CurationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context, so the fragment must be attached.
            super(fragment.getActivity(), CurationActivity_.class);
            fragmentSupport_ = fragment;
        }

        public CurationActivity_.IntentBuilder_ contents(Contents contents) {
            return  ((CurationActivity_.IntentBuilder_) super.extra("contents", contents));
        }

        public CurationActivity_.IntentBuilder_ inflowPath(String inflowPath) {
            return  ((CurationActivity_.IntentBuilder_) super.extra("inflowPath", inflowPath));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the fragment if one was given, otherwise through the activity so a
            // result can come back. A non-activity context falls back to a plain start, which
            // drops requestCode and returns no result.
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
