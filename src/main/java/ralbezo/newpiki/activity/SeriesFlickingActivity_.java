/*
 * Subclass of SeriesFlickingActivity that fills contentsWithSeries and parentContentsId from the
 * launching intent, calls afterViews once a layout is set, and provides a builder for starting it
 * with those extras. onCreate puts this instance's notifier in place while the parent's onCreate
 * runs, so the listener registered in init_ attaches to it, and then restores the previous
 * notifier. Each setContentView override notifies that notifier, which calls back into
 * onViewChanged and so runs afterViews.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;

public final class SeriesFlickingActivity_ extends SeriesFlickingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent extra keys shared by the builder, which writes them, and injectExtras_, which reads
     * them.
     */
    public static final String CONTENTS_WITH_SERIES_EXTRA = "contentsWithSeries";
    public static final String PARENT_CONTENTS_ID_EXTRA = "parentContentsId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before the parent's onCreate, so the parent already sees both
        // fields.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored, and this call triggers
        // afterViews through onViewChanged.
        setContentView(R.layout.serieslist_flicking_view);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static SeriesFlickingActivity_.IntentBuilder_ intent(Context context) {
        return new SeriesFlickingActivity_.IntentBuilder_(context);
    }

    public static SeriesFlickingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SeriesFlickingActivity_.IntentBuilder_(fragment);
    }

    public static SeriesFlickingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SeriesFlickingActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Sets only the fields whose keys are present, so a missing key leaves the field unchanged and
     * missing extras change nothing. A stored value of another type fails the cast with
     * ClassCastException.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CONTENTS_WITH_SERIES_EXTRA)) {
                contentsWithSeries = ((Contents)(extras_.getSerializable(CONTENTS_WITH_SERIES_EXTRA)));
            }
            if (extras_.containsKey(PARENT_CONTENTS_ID_EXTRA)) {
                parentContentsId = ((Integer)(extras_.getSerializable(PARENT_CONTENTS_ID_EXTRA)));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so both fields follow the new intent; afterViews is not run again
        // here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    /**
     * Chainable builder holding the intent's extras. Its constructor records the caller type so
     * startForResult can route the start through it.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<SeriesFlickingActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, SeriesFlickingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SeriesFlickingActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), SeriesFlickingActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment first, then the platform fragment, then an Activity
            // context. A context that is not an Activity uses startActivity, so requestCode is not
            // used in that case.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the content under the key that injectExtras_ reads into contentsWithSeries.
         */
        public SeriesFlickingActivity_.IntentBuilder_ contentsWithSeries(Contents contentsWithSeries) {
            return super.extra(CONTENTS_WITH_SERIES_EXTRA, contentsWithSeries);
        }

        /**
         * Stores the id under the key that injectExtras_ reads into parentContentsId.
         */
        public SeriesFlickingActivity_.IntentBuilder_ parentContentsId(Integer parentContentsId) {
            return super.extra(PARENT_CONTENTS_ID_EXTRA, parentContentsId);
        }

    }

}
