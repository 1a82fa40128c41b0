/*
 * Builds the series-choosing screen and wires it up at runtime. onCreate sets the services and the
 * `contents` extra, then sets the layout; that triggers onViewChanged, which binds the toolbar,
 * Done button and list and calls afterViews. IntentBuilder_ starts this screen from a context or a
 * support Fragment with the RichContents attached under CONTENTS_EXTRA.
 */
package ralbezo.newpiki.module.component.rich;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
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
import ralbezo.newpiki.service.UserService_;

public final class OptionSeriesActivity_
    extends OptionSeriesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key of the incoming RichContents. The result goes back under a different key,
     * "rich_contents".
     */
    public static final String CONTENTS_EXTRA = "contents";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * This activity is registered on its own notifier while init_ and super.onCreate run, and the
     * previous notifier is put back afterwards. Only then is the layout set, so `contents` and
     * `userService` already hold their values when afterViews runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_option_series);
    }

    /**
     * inputMethodManager and pikiProgressIndicator are inherited fields and are set before
     * super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        userService = UserService_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If the extra is absent, `contents` keeps its current value, which is null on first
        // creation.
        if (extras_!= null) {
            if (extras_.containsKey(CONTENTS_EXTRA)) {
                contents = ((RichContents) extras_.getSerializable(CONTENTS_EXTRA));
            }
        }
    }

    /**
     * Runs on every setContentView call, so views are bound again and afterViews runs again each
     * time.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        btnDone = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_done));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        afterViews();
    }

    /**
     * Each overload notifies only after the content is set, so lookups by id find the new views.
     */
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
     * Returns null for a class never stored. The cast is unchecked and trusts putBean to store a
     * matching type.
     */
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Reads the extras again, so `contents` follows the replacement intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static OptionSeriesActivity_ .IntentBuilder_ intent(Context context) {
        return new OptionSeriesActivity_ .IntentBuilder_(context);
    }

    public static OptionSeriesActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new OptionSeriesActivity_ .IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OptionSeriesActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OptionSeriesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OptionSeriesActivity_.class);
            fragmentSupport_ = (fragment);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the item as Serializable under CONTENTS_EXTRA, the same key injectExtras_ reads.
         */
        public OptionSeriesActivity_ .IntentBuilder_ contents(RichContents contents) {
            return ((OptionSeriesActivity_ .IntentBuilder_) super.extra(CONTENTS_EXTRA, ((Serializable) contents)));
        }

    }

}
