/*
 * Subclass that wires the activity at runtime. onCreate installs its own notifier, injects the
 * services and extras, runs the base onCreate, then sets the layout. Setting the layout fires the
 * notifier, so onViewChanged binds the toolbar, tab strip and pager and calls afterViews.
 * IntentBuilder_ writes the extra keys that injectExtras_ reads, and setIntent re-reads them.
 */
package ralbezo.newpiki.module.component.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.service.UserService_;

public final class EditorSupporterActivity_
    extends EditorSupporterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These match the literals used by injectExtras_ and IntentBuilder_, so all of them must
     * change together.
     */
    public static final String EDITOR_UID_EXTRA = "editorUid";
    public static final String FROM_LEVEL_EXTRA = "fromLevel";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // inputMethodManager and pikiProgressIndicator are inherited fields, filled here before
        // the base onCreate runs.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_((this), null);
        userService = UserService_.getInstance_((this));

        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("editorUid")) {
                // editorUid is written as a boxed Integer extra, hence the serializable read. It
                // stays null when absent; fromLevel stays false when absent.
                editorUid = ((Integer) extras_.getSerializable("editorUid"));
            }
            if (extras_.containsKey("fromLevel")) {
                fromLevel = extras_.getBoolean("fromLevel");
            }
        }
    }

    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until a content view is set.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call comes after the previous notifier is restored. That still works because
        // setContentView notifies onViewChangedNotifier_ directly, and this activity registered on
        // it in init_.
        setContentView(R.layout.activity_editor_supporter);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((CommonTitleBar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        afterViews();
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Each setContentView overload fires the notifier, so every call reruns onViewChanged and
     * afterViews.
     */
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are updated; the tabs and fragments that were already built are not
        // rebuilt.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditorSupporterActivity_.IntentBuilder_>
    {

        /**
         * When present, the result goes back to this fragment instead of the context.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditorSupporterActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), EditorSupporterActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Passes the boxed Integer, which injectExtras_ reads back with getSerializable.
         */
        public EditorSupporterActivity_.IntentBuilder_ editorUid(Integer editorUid) {
            return super.extra("editorUid", editorUid);
        }

        public EditorSupporterActivity_.IntentBuilder_ fromLevel(boolean fromLevel) {
            return super.extra("fromLevel", fromLevel);
        }

    }

}
