/*
 * Connects the settings screen to its layout. On creation it assigns services, sets the layout,
 * looks up each view by id, attaches click handlers to the two rows and then calls afterViews. It
 * also routes activity results for request codes 1001 and 1002 to the parent's result methods. An
 * intent builder is provided for starting the screen. The notifier swap in onCreate makes the view
 * lookup reach this instance, and every setContentView overload repeats that lookup.
 */
package ralbezo.newpiki.module.component.setting.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.internal.ForegroundLinearLayout;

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

public final class NewPushDetailActivity_ extends NewPushDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys read from the child screens' results. "time_picker" matches the key the
     * time-block screen puts in on back press.
     */
    public static final String TIME_PICKER_EXTRA = "time_picker";
    public static final String ALARM_ALL_EXTRA = "alarm_all";

    /**
     * Fires onViewChanged after each setContentView so the view fields are re-bound to the new
     * content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    /**
     * Per-instance store of objects keyed by their class, accessed through getBean and putBean.
     */
    private final Map<java.lang.Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * While init_ and super.onCreate run, this instance's notifier is made current, so the
     * registration in init_ attaches to it. The previous notifier is restored before
     * setContentView. setContentView then notifies this instance, which binds the views and leads
     * to afterViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_push_detail_new);
    }

    /**
     * Services are assigned here, before any view exists, so userService is already set when
     * afterViews reads it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        this.userService = UserService_.getInstance_(this);
    }

    /**
     * A missing intent or missing extras is replaced by an empty Bundle, so the parent methods
     * receive a null config instead of failing on the lookup. Request codes other than 1001 and
     * 1002 are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                {
                    Bundle bundle_onResultResult = (data != null && data.getExtras() != null)?data.getExtras():new Bundle();
                    onResult(resultCode, ((PushConfig) (bundle_onResultResult.getSerializable(TIME_PICKER_EXTRA))));
                    break;
                }
            case 1002:
                {
                    Bundle bundle_onPushContentsDetailResultResult = (data != null && data.getExtras() != null)?data.getExtras():new Bundle();
                    onPushContentsDetailResult(resultCode, ((PushConfig) (bundle_onPushContentsDetailResultResult.getSerializable(ALARM_ALL_EXTRA))));
                    break;
                }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * Performs an unchecked cast and returns null for a class that was never stored.
     */
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T>
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Looks up each view by id and attaches the two row click handlers only when the view exists.
     * It then calls afterViews, so initialisation always sees bound fields. A layout without one
     * of the rows just gets no handler for it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        rlAlarm = ((ForegroundLinearLayout) hasViews.internalFindViewById(R.id.rlAlarm));
        switchAdPush = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchAdPush));
        tvUse = ((TextView) hasViews.internalFindViewById(R.id.tvUse));
        tvAlarmTimeTitle = ((TextView) hasViews.internalFindViewById(R.id.tvAlarmTimeTitle));
        tvAlarmTime = ((TextView) hasViews.internalFindViewById(R.id.tvAlarmTime));
        llAlarmTimeBlock = ((ForegroundLinearLayout) hasViews.internalFindViewById(R.id.llAlarmTimeBlock));
        {
            View view = rlAlarm;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewPushDetailActivity_.this.rlAlarm();
                    }

                }
                );
            }
        }
        {
            View view = llAlarmTimeBlock;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewPushDetailActivity_.this.llAlarmTimeBlock();
                    }

                }
                );
            }
        }
        afterViews();
    }

    /**
     * Entry points for starting this screen from a context or from a fragment.
     */
    public static NewPushDetailActivity_.IntentBuilder_ intent(Context context) {
        return new NewPushDetailActivity_.IntentBuilder_(context);
    }

    public static NewPushDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewPushDetailActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewPushDetailActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewPushDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewPushDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A start from a fragment goes through the fragment, so the result returns to it. An
         * Activity context uses ActivityCompat with any stored options. Any other context starts
         * the screen without a result, and the request code is dropped.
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

    }

}
