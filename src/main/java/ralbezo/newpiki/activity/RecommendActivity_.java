/*
 * Opens the recommendation screen from its launching intent: it reads a pack and a category id
 * from the intent extras into fields of RecommendActivity, binds the toolbar, title and recycler
 * view, then calls afterViews. In onCreate it registers itself for view-change callbacks and reads
 * the extras before super.onCreate; the later setContentView fires onViewChanged, which looks up
 * the views and calls afterViews. IntentBuilder_ puts extras under the same two keys, and its
 * startForResult picks a fragment, an activity or a plain context to launch with.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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
import ralbezo.newpiki.model.Pack;

public final class RecommendActivity_ extends RecommendActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Gets this activity's registration in init_ and is fired by every setContentView overload, so
     * onViewChanged runs on each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one object per class; getBean returns null for a class never passed to putBean, and
     * putBean replaces any earlier entry.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    public final static String CATEGORY_ID_EXTRA = "categoryId";
    public final static String PACK_EXTRA = "pack";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is swapped in, the static registration in init_ lands on this
        // instance. The previous notifier is restored afterwards so later registrations are not
        // captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate so the extras are already read when onViewChanged calls
        // afterViews.
        setContentView(R.layout.activity_recommend);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the new intent. Only keys it contains overwrite the fields;
        // missing keys leave the earlier values.
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, pack and categoryId keep their current values.
        if (extras_!= null) {
            if (extras_.containsKey(PACK_EXTRA)) {
                pack = ((Pack) extras_.getSerializable(PACK_EXTRA));
            }
            if (extras_.containsKey(CATEGORY_ID_EXTRA)) {
                categoryId = extras_.getString(CATEGORY_ID_EXTRA);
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

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the current layout leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbarTitle));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        afterViews();
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static RecommendActivity_ .IntentBuilder_ intent(Context context) {
        return new RecommendActivity_ .IntentBuilder_(context);
    }

    public static RecommendActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new RecommendActivity_ .IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<RecommendActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecommendActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's activity as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), RecommendActivity_ .class);
            fragmentSupport_ = fragment;
        }

        public RecommendActivity_ .IntentBuilder_ pack(Pack pack) {
            return super.extra(PACK_EXTRA, pack);
        }

        public RecommendActivity_ .IntentBuilder_ categoryId(String categoryId) {
            return super.extra(CATEGORY_ID_EXTRA, categoryId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            Fragment fragmentSupport_ = this.fragmentSupport_;
            // Launching through the fragment sends the result to the fragment. An Activity context
            // also passes the builder's options. Any other context uses plain startActivity, which
            // drops the request code, so no result comes back.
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
