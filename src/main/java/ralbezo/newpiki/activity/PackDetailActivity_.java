/*
 * Opens the pack detail screen and prepares it. Extras from the launching intent fill pack and
 * categoryId first. Then the layout is set, and once it is in place the toolbar, title view and
 * list are looked up and afterViews runs. onCreate makes this instance's notifier current while
 * init_ registers the screen as its listener, and each setContentView overload then fires that
 * notifier. The nested builder launches the screen and writes the two extras under the same keys
 * the screen reads back.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Pack;

public final class PackDetailActivity_
    extends PackDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These intent keys are shared by the builder, which writes them, and by injectExtras_, which
     * reads them. Renaming only one side leaves the field unset.
     */
    public final static String PACK_EXTRA = "pack";
    public final static String CATEGORY_ID_EXTRA = "categoryId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects keyed by class for putBean and getBean. getBean returns null for a class that
     * was never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current while init_ runs so that the registration lands on this
        // instance's notifier. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set last, after the extras are injected, so afterViews already sees pack
        // and categoryId when the notifier fires.
        setContentView(R.layout.activity_pack_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are bound before afterViews so that it can use them. An id missing from the
        // layout leaves its field null instead of failing here.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_demand));
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A launch with no extras leaves both fields as they were. Each key is checked on its own,
        // so either one may be absent.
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
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so that pack and categoryId follow the new intent. The views are not
        // rebound and afterViews does not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static PackDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new PackDetailActivity_ .IntentBuilder_(context);
    }

    public static PackDetailActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new PackDetailActivity_ .IntentBuilder_(supportFragment);
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PackDetailActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PackDetailActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PackDetailActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A launch built from a fragment goes through that fragment, so the result returns to
            // it. An Activity context starts the screen for a result with any options that were
            // set. Any other context can only start the screen plainly, so requestCode is dropped.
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

        public PackDetailActivity_ .IntentBuilder_ pack(Pack pack) {
            // Stores the pack under PACK_EXTRA, where injectExtras_ reads it back with
            // getSerializable.
            return super.extra(PackDetailActivity_ .PACK_EXTRA, pack);
        }

        public PackDetailActivity_ .IntentBuilder_ categoryId(String categoryId) {
            return super.extra(PackDetailActivity_ .CATEGORY_ID_EXTRA, categoryId);
        }

    }

}
