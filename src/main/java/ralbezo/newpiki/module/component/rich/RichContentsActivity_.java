/*
 * Subclass of RichContentsActivity that fills its inputs and routes activity results. onCreate
 * makes this activity's notifier current, creates the log transporter, injects the contents and
 * inflowPath extras and registers itself. It then runs the parent onCreate, restores the previous
 * notifier and sets the layout. Setting the content view triggers onViewChanged, which calls
 * afterViews without binding any views. onActivityResult turns request code 403 into a
 * RichContents read from the result extras and hands it to onRefreshContentsActivityResult.
 */
package ralbezo.newpiki.module.component.rich;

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
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;

public final class RichContentsActivity_
    extends RichContentsActivity
    implements HasViews, OnViewChangedListener
{

    public final static String CONTENTS_EXTRA = "contents";
    public final static String INFLOW_PATH_EXTRA = "inflowPath";
    /**
     * This key is read from the result intent of request 403, not from the intent that started
     * this activity.
     */
    public final static String RICH_CONTENTS_EXTRA = "rich_contents";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * logTranspoter and the extras are set before super.onCreate, so the parent's onCreate already
     * sees them.
     */
    private void init_(Bundle savedInstanceState) {
        logTranspoter = CurationLogTranspoter_.getInstance_(this);
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Only keys present in the bundle overwrite a field. contents is read with getSerializable and
     * cast to Contents.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(INFLOW_PATH_EXTRA)) {
            inflowPath = extras_.getString(INFLOW_PATH_EXTRA);
        }
        if (extras_.containsKey(CONTENTS_EXTRA)) {
            contents = ((Contents) extras_.getSerializable(CONTENTS_EXTRA));
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static RichContentsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RichContentsActivity_.IntentBuilder_(fragment);
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T t) {
        beans_.put(beanClass, t);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be restored after the parent onCreate, once
        // this activity has registered on its own notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // setContentView notifies onViewChangedNotifier_ directly, so afterViews runs here even
        // though the previous notifier is current again.
        setContentView(R.layout.activity_content_rich);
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
        injectExtras_();
    }

    /**
     * Request code 403 matches the code RichContentsManager uses when it starts the edit screen
     * and the visibility screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 403 :
                // A null data intent or missing extras become an empty Bundle, so getSerializable
                // yields null and the refresh is skipped; for example, a back press that returns
                // RESULT_CANCELED with no data.
                Bundle extras_ = ((data!= null)?data.getExtras(): null);
                if (extras_ == null) {
                    extras_ = new Bundle();
                }
                RichContents richContents = ((RichContents) extras_.getSerializable(RICH_CONTENTS_EXTRA));
                onRefreshContentsActivityResult(resultCode, richContents);
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No fields are bound from this layout, so the method only forwards to afterViews.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RichContentsActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RichContentsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RichContentsActivity_.class);
            fragmentSupport_ = fragment;
        }

        public RichContentsActivity_.IntentBuilder_ contents(Contents contents) {
            return super.extra(CONTENTS_EXTRA, contents);
        }

        public RichContentsActivity_.IntentBuilder_ inflowPath(String inflowPath) {
            return super.extra(INFLOW_PATH_EXTRA, inflowPath);
        }

        /**
         * The result goes to the fragment when one was given, otherwise to the activity context. A
         * context that is not an activity only starts the screen, without a request code.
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
