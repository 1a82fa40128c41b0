/*
 * Opens the profile support screen and reads the editor id and contents id from the launching
 * intent. Setting the layout binds the toolbar and recycler view and then runs init(). onCreate
 * makes this activity's own OnViewChangedNotifier current only while init_ and the superclass
 * onCreate run, so the registration in init_ lands on it. Every setContentView overload then fires
 * that notifier, so view binding always follows layout inflation. A result for request code 400 is
 * passed on as the result code plus a refresh flag, and the nested IntentBuilder_ starts the
 * screen with the same extra keys.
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

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class ProfileSupportActivity_
        extends ProfileSupportActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder and injectExtras_, so the strings must stay in step;
     * REFRESH_EXTRA is read only from the result intent in onActivityResult.
     */
    public static final String CONTENTS_ID_EXTRA = "contentsId";
    public static final String REFRESH_EXTRA = "refresh";
    public static final String EDITOR_ID_EXTRA = "editorId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Class-keyed store behind getBean and putBean: one object per class, and a second put for the
     * same class replaces the first.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration inside init_ goes to whichever notifier is current, so this activity's
        // notifier is installed first and the previous one is restored once the superclass has
        // run.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflating the layout fires notifyViewChanged, which reaches onViewChanged, so views are
        // bound and init() runs only now, after the extras were injected in init_.
        setContentView(R.layout.activity_profile_support);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        injectExtras_();
    }

    private void injectExtras_() {
        // Only keys that are present are applied, so a missing key leaves the field's earlier
        // value; both values are read as Serializable and cast to Integer, so a value of another
        // type would throw ClassCastException.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EDITOR_ID_EXTRA)) {
                editorId = ((Integer) extras_.getSerializable(EDITOR_ID_EXTRA));
            }
            if (extras_.containsKey(CONTENTS_ID_EXTRA)) {
                contentsId = ((Integer) extras_.getSerializable(CONTENTS_ID_EXTRA));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((CommonTitleBar) hasViews.internalFindViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recylcerview));
        // Runs after both lookups, so init() can use toolbar and recyclerView straight away.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the superclass has attached the views, so findViewById
        // in onViewChanged can find them.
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

    public static ProfileSupportActivity_ .IntentBuilder_ intent(Context context) {
        return new ProfileSupportActivity_ .IntentBuilder_(context);
    }

    public static ProfileSupportActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ProfileSupportActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ((400)) :
                {
                    // A missing result intent, or one without extras, falls back to an empty
                    // Bundle, where getBoolean yields false, so such a result reports refresh as
                    // false.
                    Bundle extras_ = (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle());
                    onChangedActivityResult(resultCode, extras_.getBoolean(REFRESH_EXTRA));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when nothing was stored for the class; the cast to T is unchecked.
     */
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent re-reads the extras, so the id fields follow the newest intent.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ProfileSupportActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ProfileSupportActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so that
            // startForResult delivers the result to the fragment.
            super(fragment.getActivity(), ProfileSupportActivity_.class);
            fragment_ = fragment;
        }

        public ProfileSupportActivity_ .IntentBuilder_ contentsId(Integer contentsId) {
            return super.extra(CONTENTS_ID_EXTRA, contentsId);
        }

        public ProfileSupportActivity_ .IntentBuilder_ editorId(Integer editorId) {
            return super.extra(EDITOR_ID_EXTRA, editorId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three routes: through the fragment, through the activity with any stored options,
            // or, for a context that is not an activity, a plain start in which the request code
            // plays no part and no result comes back.
            if (fragment_ == null) {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            } else {
                fragment_.startActivityForResult(intent, requestCode);
            }
            return new PostActivityStarter(context);
        }

    }

}
