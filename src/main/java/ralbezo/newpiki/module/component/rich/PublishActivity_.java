/*
 * Subclass of PublishActivity that fills its dependencies, intent extras and views before the
 * parent's code uses them, and offers a fluent builder for starting it. onCreate makes this
 * instance's OnViewChangedNotifier current, then injects the input method service, the progress
 * indicator and the extras. It then runs the parent onCreate and restores the previous notifier.
 * Setting the content view fires the notifier, and onViewChanged looks up the five views by id
 * before calling afterViews, so afterViews always sees bound views. A later setIntent reads the
 * extras again into the same fields.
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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.LListenerLayout;
import ralbezo.newpiki.module.component.rich.widget.EditorToolbar;
import ralbezo.newpiki.module.component.rich.widget.RichEditor;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class PublishActivity_
    extends PublishActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes this key and injectExtras_ reads it back, so both sides stay in step only
     * while they share this one constant.
     */
    public final static String RICH_CONTENTS_EXTRA = "richContents";
    public final static String SHOW_DETAIL_EXTRA = "showDetail";
    /**
     * Gathers the listeners registered while it is the current notifier; its notifyViewChanged
     * reaches this activity through onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance map from class to object behind getBean and putBean; getBean returns null for a
     * class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Runs before super.onCreate, so the parent's onCreate already sees these fields. The listener
     * registration lands on onViewChangedNotifier_ because onCreate made it current just before
     * this call.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        injectExtras_();
    }

    /**
     * Only keys present in the bundle overwrite a field, so a missing key keeps the field's
     * previous value, and a null bundle changes neither field.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(RICH_CONTENTS_EXTRA)) {
            richContents = ((RichContents) extras_.getSerializable(RICH_CONTENTS_EXTRA));
        }
        if (extras_.containsKey(SHOW_DETAIL_EXTRA)) {
            showDetail = extras_.getBoolean(SHOW_DETAIL_EXTRA);
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static PublishActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PublishActivity_.IntentBuilder_(fragment);
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T t) {
        beans_.put(beanClass, t);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once the
        // parent onCreate has finished.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set after the previous notifier is restored, but setContentView notifies
        // onViewChangedNotifier_ directly, so view binding and afterViews still run here.
        setContentView(R.layout.activity_publish);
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
        // Extras are injected again so the fields follow the new intent; the views are not looked
        // up again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id in activity_publish has this type; an id that is
        // absent from the layout yields null.
        rootView = ((LListenerLayout) hasViews.internalFindViewById(R.id.rootView));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        btnDone = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_done));
        webView = ((RichEditor) hasViews.internalFindViewById(R.id.webView));
        editorToolbar = ((EditorToolbar) hasViews.internalFindViewById(R.id.editorToolbar));
        // afterViews runs once for every setContentView call, not just the first one.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PublishActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PublishActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, but startForResult starts from the
         * fragment, so the result goes to that fragment's onActivityResult.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PublishActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PublishActivity_.IntentBuilder_ richContents(RichContents richContents) {
            return super.extra(RICH_CONTENTS_EXTRA, richContents);
        }

        public PublishActivity_.IntentBuilder_ showDetail(boolean showDetail) {
            return super.extra(SHOW_DETAIL_EXTRA, showDetail);
        }

        /**
         * Chooses where the result is delivered: to the fragment if the builder was made from one,
         * otherwise to the activity, together with lastOptions. A context that is not an activity
         * cannot receive results, so it only starts the screen and requestCode goes unused.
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
