/*
 * Binds OptionCategoryActivity to its layout and launching intent through the AndroidAnnotations
 * runtime. onCreate reads the "contents" extra before super.onCreate and then inflates the layout.
 * Each setContentView overload notifies this instance, and its onViewChanged looks up the toolbar,
 * list and button by id and then calls afterViews. Callers start the screen through
 * IntentBuilder_, which stores a RichContents under the key injectExtras_ reads and starts the
 * screen for a result from either a fragment or an activity.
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

public final class OptionCategoryActivity_
    extends OptionCategoryActivity
    implements HasViews, OnViewChangedListener
{

    public final static String CONTENTS_EXTRA = "contents";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store keyed by class, reached only through getBean and putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the registration in init_ lands on this instance's
        // notifier, and the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflating last triggers onViewChanged, so afterViews runs only once the extras are read
        // and the views exist.
        setContentView(R.layout.activity_option_category);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both fields are inherited and are set before super.onCreate runs.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        injectExtras_();
    }

    /**
     * A missing bundle or key leaves contents unchanged, which is null on a first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CONTENTS_EXTRA)) {
                this.contents = ((RichContents) extras_.getSerializable(CONTENTS_EXTRA));
            }
        }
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so contents follows a new intent; the views are not bound again and
        // afterViews does not rerun.
        injectExtras_();
    }

    public static OptionCategoryActivity_ .IntentBuilder_ intent(Context context) {
        return new OptionCategoryActivity_ .IntentBuilder_(context);
    }

    public static OptionCategoryActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new OptionCategoryActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose type differs from the cast fails here with a ClassCastException.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        btnDone = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_done));
        afterViews();
    }

    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for the class; the cast is unchecked.
        return ((T) beans_ .get(beanClass));
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View > T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides what the found view is treated as.
        return ((T)findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OptionCategoryActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OptionCategoryActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OptionCategoryActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to that fragment. An activity context starts
            // through ActivityCompat with the last options. Any other context uses a plain start,
            // so no result comes back.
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

        public OptionCategoryActivity_ .IntentBuilder_ contents(RichContents contents) {
            // Stored under the same key that injectExtras_ looks for.
            return super.extra("contents", contents);
        }

    }

}
