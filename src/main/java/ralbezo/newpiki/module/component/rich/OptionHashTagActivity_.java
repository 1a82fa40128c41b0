/*
 * Binds OptionHashTagActivity to its layout and launching intent through the AndroidAnnotations
 * runtime. The "contents" extra is read before super.onCreate, and the layout is inflated
 * afterwards. Inflating notifies this instance, whose onViewChanged finds the six views by id and
 * then calls afterViews. IntentBuilder_ is the entry point for callers: it puts a RichContents
 * under the key injectExtras_ reads and starts the screen for a result from either a fragment or
 * an activity.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;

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

public final class OptionHashTagActivity_
    extends OptionHashTagActivity
    implements HasViews, OnViewChangedListener
{

    public final static String CONTENTS_EXTRA = "contents";
    /**
     * Collects the listener registered in init_ and is notified by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance map keyed by class, reached only through getBean and putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier routes the registration in init_ to this instance; the previous
        // notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Called last so that onViewChanged, and with it afterViews, sees contents already
        // injected.
        setContentView(R.layout.activity_option_hashtag);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both fields are inherited and are set before super.onCreate runs.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        injectExtras_();
    }

    private void injectExtras_() {
        // Without a bundle or the key, contents keeps its current value, which is null on a first
        // creation.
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
        // Keeps contents in line with a new intent; the chips and views are not rebuilt.
        injectExtras_();
    }

    public static OptionHashTagActivity_ .IntentBuilder_ intent(Context context) {
        return new OptionHashTagActivity_ .IntentBuilder_(context);
    }

    public static OptionHashTagActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new OptionHashTagActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        btnDone = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_done));
        btnAdd = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_add));
        tvSign = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_sign));
        // All six views must be found before afterViews, which uses each of them; a type mismatch
        // throws a ClassCastException here.
        etTag = ((AppCompatEditText) hasViews.internalFindViewById(R.id.et_tag));
        flexboxLayout = ((FlexboxLayout) hasViews.internalFindViewById(R.id.flexbox_layout));
        afterViews();
    }

    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> beanClass) {
        // Gives null when no bean was stored for the class; the cast is unchecked.
        return ((T) beans_ .get(beanClass));
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View > T internalFindViewById(int id) {
        // Unchecked cast: the assignment's target type decides what the found view is treated as.
        return ((T)findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OptionHashTagActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OptionHashTagActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OptionHashTagActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result to that fragment. An activity context goes through
            // ActivityCompat with the last options. Any other context falls back to a plain start,
            // so no result is delivered.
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

        public OptionHashTagActivity_ .IntentBuilder_ contents(RichContents contents) {
            // Uses the same key that injectExtras_ looks for.
            return super.extra("contents", contents);
        }

    }

}
