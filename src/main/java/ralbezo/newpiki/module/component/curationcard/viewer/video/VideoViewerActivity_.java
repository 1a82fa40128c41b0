/*
 * Subclass that fills in the activity's wiring: onCreate installs its own view-change notifier,
 * reads viewerArgs from the intent extras, registers itself, then restores the previous notifier
 * and sets the viewer layout. Every setContentView call notifies the listener, and its
 * onViewChanged calls afterViews, so the fragment is built only once the layout exists. The nested
 * IntentBuilder_ puts viewerArgs under VIEWER_ARGS_EXTRA and starts the screen for a result from a
 * fragment, an activity or a plain context.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.video;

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
import ralbezo.newpiki.module.component.curationcard.model.VideoViewerArgs;

public final class VideoViewerActivity_ extends VideoViewerActivity
    implements HasViews, OnViewChangedListener
{

    public static final String VIEWER_ARGS_EXTRA = "viewerArgs";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance object store keyed by class; getBean returns null for a class that was never
     * put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        // Registers on whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no matching key, viewerArgs keeps its previous value, and afterViews
        // throws if that value is still null.
        if (extras_ != null) {
            if (extras_.containsKey(VIEWER_ARGS_EXTRA)) {
                viewerArgs = ((VideoViewerArgs) extras_.getSerializable(VIEWER_ARGS_EXTRA));
            }
        }
    }

    public static VideoViewerActivity_.IntentBuilder_ intent(Context context) {
        return new VideoViewerActivity_.IntentBuilder_(context);
    }

    public static VideoViewerActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new VideoViewerActivity_.IntentBuilder_(supportFragment);
    }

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
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier goes back before setContentView, which notifies
        // onViewChangedNotifier_ directly and so runs afterViews at the end of onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_viewer);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so calling any of them again reruns afterViews and
        // replaces the fragment.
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
        super.setIntent(newIntent);
        // Extras from the new intent overwrite viewerArgs, but the fragment on screen is only
        // rebuilt when afterViews runs again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder <IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VideoViewerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VideoViewerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment sends the result to that fragment; an activity
            // context starts for a result with any set options; any other context starts the
            // screen with no result, and the request code is dropped.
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

        public VideoViewerActivity_.IntentBuilder_ viewerArgs(VideoViewerArgs viewerArgs) {
            return super.extra(VIEWER_ARGS_EXTRA, viewerArgs);
        }

    }

}
