/*
 * Subclass of ImageViewerActivity that reads the card from the start intent and shows the viewer
 * layout. In onCreate it copies the "card" extra into the card field and registers with its own
 * notifier. It then runs super.onCreate and sets R.layout.activity_viewer. Every setContentView
 * overload fires the notifier, which calls afterViews to add the image fragment. The nested
 * IntentBuilder_ puts the Card into the intent and starts the activity from a fragment, an
 * activity or a plain context.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.image;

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
import ralbezo.newpiki.model.Card;

public final class ImageViewerActivity_ extends ImageViewerActivity
    implements HasViews, OnViewChangedListener
{

    public final static String CARD_EXTRA = "card";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects stored with putBean, keyed by class. getBean casts without checking and
     * returns null for a missing key.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClazz) {
        return ((T) beans_.get(beanClazz));
    }

    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    /**
     * Extras are injected before super.onCreate, so card is already set when the layout is shown
     * and afterViews runs.
     */
    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing extras bundle or a missing "card" key leaves card unchanged, which on first
        // creation means null.
        if (extras_!= null) {
            if (extras_.containsKey(CARD_EXTRA)) {
                card = ((Card) extras_.getSerializable(CARD_EXTRA));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Looks up views in the whole activity window, so it only finds them after setContentView.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and super.onCreate, then the old one is
        // restored. setContentView does not depend on the swap because it calls
        // onViewChangedNotifier_ directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, once card is injected and super.onCreate has run. The notification it
        // triggers reaches afterViews with that data ready.
        setContentView(R.layout.activity_viewer);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every setContentView overload comes back here, so each one calls afterViews again and
        // replaces the fragment in the container.
        afterViews();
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
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a new intent's card replaces the field. A new intent without a
        // "card" key keeps the old card.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static ImageViewerActivity_.IntentBuilder_ intent(Context context) {
        return new ImageViewerActivity_.IntentBuilder_(context);
    }

    public static ImageViewerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ImageViewerActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Collects extras for ImageViewerActivity_. Whether it starts from a fragment, an activity or
     * a plain context decides how the result comes back.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImageViewerActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImageViewerActivity_.class);
        }

        /**
         * Keeps the fragment so startForResult can deliver the result to it and not to its
         * activity.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ImageViewerActivity_.class);
            fragmentSupport_ = fragment;
        }

        public ImageViewerActivity_.IntentBuilder_ card(Card card) {
            // The key "card" matches CARD_EXTRA, which injectExtras_ reads. A Card goes in through
            // the Serializable extra overload.
            return super.extra("card", card);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is checked first, then an Activity context. Any other context uses
            // startActivity, so requestCode is not used and no result comes back.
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

    }

}
