/*
 * Wires the activity: it reads three intent extras into the parent's fields, binds views once the
 * layout is set, then calls `afterViews`; it also builds intents that start it. In `onCreate`, it
 * installs its own notifier, registers itself, injects services and extras, runs `super.onCreate`,
 * and restores the previous notifier. `setContentView` then triggers `onViewChanged`, which looks
 * up every view and calls `afterViews`, so the extras are already in place when `contents` is
 * read. `beans_` stores objects keyed by their class.
 */
package ralbezo.newpiki.module.component.rich;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class OptionVisibilityActivity_
    extends OptionVisibilityActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the literals used in `IntentBuilder_`.
     */
    public final static String CONTENTS_EXTRA = "contents";
    public final static String SHOW_DETAIL_EXTRA = "showDetail";
    public final static String IS_EDIT_EXTRA = "isEdit";
    /**
     * Belongs to this instance only; this activity registers itself on it in `init_`.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static OptionVisibilityActivity_.IntentBuilder_ intent(Context context) {
        return new OptionVisibilityActivity_.IntentBuilder_(context);
    }

    public static OptionVisibilityActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OptionVisibilityActivity_.IntentBuilder_(fragment);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one, so `registerOnViewChangedListener`
        // in `init_` attaches here; the previous one is restored after `super.onCreate`.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored and triggers `onViewChanged`, so `afterViews` runs
        // at the end of `onCreate`, after the extras are injected.
        setContentView(R.layout.activity_option_visibility);
    }

    /**
     * `inputMethodManager` and `pikiProgressIndicator` are fields declared in a superclass.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        injectExtras_();
    }

    /**
     * Only keys that are present overwrite fields; with no extras, `contents` stays null and both
     * flags stay false.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CONTENTS_EXTRA)) {
                // The cast throws `ClassCastException` if the extra holds another Serializable
                // type.
                contents = ((RichContents) extras_.getSerializable(CONTENTS_EXTRA));
            }
            if (extras_.containsKey(SHOW_DETAIL_EXTRA)) {
                showDetail = extras_.getBoolean(SHOW_DETAIL_EXTRA);
            }
            if (extras_.containsKey(IS_EDIT_EXTRA)) {
                isEdit = extras_.getBoolean(IS_EDIT_EXTRA);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every `setContentView` variant notifies, so each call rebinds the views and runs
        // `afterViews` again.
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
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Unchecked cast; returns null for a class that was never put.
     */
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        btnDone = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_done));
        llPublishType = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_publish_type_title));
        ivArrow = ((AppCompatImageView) hasViews.internalFindViewById(R.id.iv_arrow));
        llPublishTypeContent = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_publish_type_content));
        rgType = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_type));
        rbPublic = ((RadioButton) hasViews.internalFindViewById(R.id.rb_public));
        rbPrivate = ((RadioButton) hasViews.internalFindViewById(R.id.rb_private));
        llPublishScheduleTitle = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_publish_schedule_title));
        ivScheduleArrow = ((AppCompatImageView) hasViews.internalFindViewById(R.id.iv_schedule_arrow));
        llPublishScheduleDetail = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_publish_schedule_detail));
        tvPublishTime = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_publish_time));
        tvPublishWeek = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_publish_week));
        tvPublishApm = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_publish_apm));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OptionVisibilityActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; it decides which starter `startForResult` uses.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OptionVisibilityActivity_.class);
        }

        public IntentBuilder_ contents(RichContents contents) {
            return super.extra("contents", contents);
        }

        public IntentBuilder_ isEdit(boolean isEdit) {
            return super.extra("isEdit", isEdit);
        }


        public IntentBuilder_ showDetail(boolean showDetail) {
            return super.extra("showDetail", showDetail);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OptionVisibilityActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment starts the activity itself, so the result goes to that fragment. An Activity
         * context starts it for a result with `lastOptions`. Any other Context starts it plainly,
         * so `requestCode` is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }  else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                }  else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
