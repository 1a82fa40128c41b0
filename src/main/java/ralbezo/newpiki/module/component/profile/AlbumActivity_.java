/*
 * Subclass of AlbumActivity that supplies its services, intent extras, saved state and views
 * before the parent's logic uses them. onCreate installs its own OnViewChangedNotifier and runs
 * init_ to inject the services, read albumId and categoryId from the intent, restore categoryId
 * from saved state and call afterInject. It then runs the parent's onCreate and inflates
 * activity_album, and setting the content view fires onViewChanged, which assigns the toolbar,
 * titles, list and empty-message views before afterViews. categoryId is written to saved state,
 * while albumId comes only from the intent.
 */
package ralbezo.newpiki.module.component.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import ralbezo.newpiki.module.util.MemoryRepository_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class AlbumActivity_ extends AlbumActivity
    implements HasViews, OnViewChangedListener {

    public static final String ALBUM_ID_EXTRA = "albumId";
    public static final String CATEGORY_ID_EXTRA = "categoryId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
        setContentView(R.layout.activity_album);
    }

    /**
     * Order matters: extras are read first, saved state may then override categoryId, and
     * afterInject runs only once both are applied, all before super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        eventBus = RxEventBus_.getInstance_(this);
        memoryRepository = MemoryRepository_.getInstance_(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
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
    public void onViewChanged(HasViews hasViews) {
        albumToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.albumToolbar));
        albumTitle = ((TextView) hasViews.internalFindViewById(R.id.albumTitle));
        albumSubTitle = ((TextView) hasViews.internalFindViewById(R.id.albumSubTitle));
        albumRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.albumRecyclerView));
        albumEmptyMessage = ((TextView) hasViews.internalFindViewById(R.id.albumEmptyMessage));
        // afterInject has already run from init_, so by this call both the injected fields and the
        // views are set.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ALBUM_ID_EXTRA)) {
                // albumId is read back as a Serializable Integer, matching the builder's
                // albumId(Integer) extra; a stored null leaves albumId null.
                albumId = ((Integer) extras_.getSerializable(ALBUM_ID_EXTRA));
            }
            if (extras_.containsKey(CATEGORY_ID_EXTRA)) {
                categoryId = extras_.getString(CATEGORY_ID_EXTRA);
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // When saved state exists, its categoryId replaces the intent's value, even when the saved
        // value is null.
        categoryId = savedInstanceState.getString(CATEGORY_ID_EXTRA);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the extras are re-read: albumId and categoryId follow the new intent, but
        // afterInject and afterViews are not run again.
        injectExtras_();
    }

    public static AlbumActivity_.IntentBuilder_ intent(Context context) {
        return new AlbumActivity_.IntentBuilder_(context);
    }

    public static AlbumActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AlbumActivity_.IntentBuilder_(supportFragment);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the extra key, categoryId is read back by restoreSavedInstanceState_ after
        // recreation; albumId is not saved, because injectExtras_ reloads it from the intent.
        outState.putString(CATEGORY_ID_EXTRA, categoryId);
    }

    /**
     * Fluent builder for the intent that opens this activity; albumId and categoryId store extras
     * under the keys injectExtras_ reads.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<AlbumActivity_.IntentBuilder_ >
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlbumActivity_.class);
        }

        public AlbumActivity_.IntentBuilder_ albumId(Integer albumId) {
            return ((AlbumActivity_.IntentBuilder_) super.extra("albumId", albumId));
        }

        public AlbumActivity_.IntentBuilder_ categoryId(String categoryId) {
            return ((AlbumActivity_.IntentBuilder_) super.extra("categoryId", categoryId));
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AlbumActivity_.class);
            // The fragment is kept so startForResult launches through it and the result goes back
            // to that fragment.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Without a fragment or an Activity context, the activity is started plainly and no
            // result comes back for requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity)(context)), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
