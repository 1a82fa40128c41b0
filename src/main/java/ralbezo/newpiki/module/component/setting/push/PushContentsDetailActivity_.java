/*
 * Fills in the system input service, the progress indicator, the user service, the "pushConfig"
 * extra and the views of the push contents detail screen, then calls afterViews. In onCreate it
 * installs its own notifier and runs init_, which also reads the extras. After super.onCreate it
 * restores the previous notifier and inflates the layout. The overridden setContentView fires
 * onViewChanged, which finds the toolbar and the list and then calls afterViews.
 * IntentBuilder_.pushConfig attaches the config for the launch, and setIntent reads the extras
 * again.
 */
package ralbezo.newpiki.module.component.setting.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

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
import ralbezo.newpiki.module.model.setting_push.PushConfig;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.service.UserService_;

public final class PushContentsDetailActivity_ extends PushContentsDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key is used by IntentBuilder_.pushConfig to write the extra and by injectExtras_ to
     * read it.
     */
    public static final String PUSH_CONFIG_EXTRA = "pushConfig";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        userService = UserService_.getInstance_(this);
        // Extras are read before super.onCreate and setContentView, so pushConfig is set by the
        // time afterViews reaches initViews.
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "pushConfig" key, the field keeps its current value, which is null
        // on a new instance.
        if (extras_!= null) {
            if (extras_.containsKey(PUSH_CONFIG_EXTRA)) {
                pushConfig = ((PushConfig) extras_.getSerializable(PUSH_CONFIG_EXTRA));
            }
        }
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
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        rvPushSetting = ((RecyclerView) hasViews.internalFindViewById(R.id.rvPushSetting));
        // Called only after both view fields are assigned, since afterViews uses the toolbar and
        // the list.
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // Installs this instance's notifier so that init_ registers on it; the previous one is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_push_contents_detail);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so pushConfig follows the new intent; the views and the adapter are
        // not rebuilt here.
        injectExtras_();
    }

    public static PushContentsDetailActivity_.IntentBuilder_ intent(Context context) {
        return new PushContentsDetailActivity_.IntentBuilder_(context);
    }

    public static PushContentsDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PushContentsDetailActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PushContentsDetailActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PushContentsDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PushContentsDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // An Activity context starts for a result with any options set on the builder;
                    // a non-Activity context falls back to a plain start with no result.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public PushContentsDetailActivity_.IntentBuilder_ pushConfig(PushConfig pushConfig) {
            // Stored as a Serializable extra, which is the form injectExtras_ reads back with
            // getSerializable and casts to PushConfig.
            return super.extra(PUSH_CONFIG_EXTRA, pushConfig);
        }

    }

}
