/*
 * Subclass that reads the launch extras, binds the view fields to the activity_edit_community
 * layout and then calls init, plus a builder for launch intents. In onCreate the event bus and
 * extras are set before super.onCreate, and the later setContentView triggers onViewChanged, which
 * finds each view and runs init. Because of that order, init sees community and isCreate already
 * filled. IntentBuilder_ puts the post and the create flag under the two extra keys that
 * injectExtras_ reads back.
 */
package ralbezo.newpiki.module.component.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class EditCommunityActivity_
        extends EditCommunityActivity
        implements HasViews, OnViewChangedListener
{

    public static final String COMMUNITY_EXTRA = "community";
    public static final String IS_CREATE_EXTRA = "isCreate";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so registerOnViewChangedListener in init_ attaches this
        // activity to its own notifier, and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged and with it init, so this step comes last.
        setContentView(R.layout.activity_edit_community);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = RxEventBus_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies the listener, so views are rebound and init runs
        // again whenever content is replaced.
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
    public void onViewChanged(HasViews hasViews) {
        // All seven ids must exist in the layout, since init uses these fields without null
        // checks.
        richEditor = hasViews.internalFindViewById(R.id.rich_Editor);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        btnAddPhoto = hasViews.internalFindViewById(R.id.btn_add_photo);
        photoView = hasViews.internalFindViewById(R.id.photoView);
        scrollView = hasViews.internalFindViewById(R.id.scrollView);
        coverBackgound = hasViews.internalFindViewById(R.id.cover_background);
        etPhoto = hasViews.internalFindViewById(R.id.et_photo);
        init();
    }

    /**
     * Missing keys leave the fields at their defaults: community null and isCreate false, which
     * selects the edit path.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(COMMUNITY_EXTRA)) {
                community = ((Community) extras_.getSerializable(COMMUNITY_EXTRA));
            }
            if (extras_.containsKey(IS_CREATE_EXTRA)) {
                isCreate = (extras_.getBoolean(IS_CREATE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent refreshes community and isCreate, but nothing here reloads the views from
        // them.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Per-instance map of objects keyed by class; getBean returns null for a class never put and
     * casts without checking.
     */
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends View >T internalFindViewById(int viewId) {
        return ((T) findViewById(viewId));
    }

    public static EditCommunityActivity_.IntentBuilder_ intent(Context context) {
        return new EditCommunityActivity_.IntentBuilder_(context);
    }

    public static EditCommunityActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new EditCommunityActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<EditCommunityActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditCommunityActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), EditCommunityActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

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

        public EditCommunityActivity_.IntentBuilder_ community(Community community) {
            return super.extra(COMMUNITY_EXTRA, community);
        }

        public EditCommunityActivity_.IntentBuilder_ isCreate(boolean isCreate) {
            return super.extra(IS_CREATE_EXTRA, isCreate);
        }

    }

}
