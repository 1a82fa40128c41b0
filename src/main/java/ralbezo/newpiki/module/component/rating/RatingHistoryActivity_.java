/*
 * Fills in RatingHistoryActivity: it sets the activity_rating_history layout, binds the view
 * fields, reads contentsId from the intent extras and offers a typed intent builder. In onCreate,
 * init_ runs on this activity's own notifier: it registers the listener, fetches the input method
 * manager and progress indicator and injects the extras. The previous notifier is then restored
 * and the layout is set. Setting the content view notifies onViewChanged, which binds the views
 * and calls afterViews, so the first rating request starts during onCreate with contentsId already
 * read.
 */
package ralbezo.newpiki.module.component.rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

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
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.view.ratingbar.BaseRatingBar;

public final class RatingHistoryActivity_ extends RatingHistoryActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Extra key shared by the builder's contentsId() and by injectExtras_.
     */
    public static final String CONTENTS_ID_EXTRA = "contentsId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Each setContentView override notifies this activity's notifier, so view binding and
        // afterViews happen here, after super.onCreate.
        setContentView(R.layout.activity_rating_history);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // inputMethodManager and pikiProgressIndicator are fields inherited from the parent
        // classes.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        // Extras are read before super.onCreate and before the layout is set, so contentsId is
        // available when afterViews loads the first page.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById( R.id.toolbar);
        ratingListView = (androidx.recyclerview.widget.RecyclerView) hasViews.internalFindViewById( R.id.rating_list);
        cardView = (androidx.cardview.widget.CardView) hasViews.internalFindViewById( R.id.rating_card);
        tvAverageRating = (androidx.appcompat.widget.AppCompatTextView) hasViews.internalFindViewById( R.id.tv_average_rating);
        averageRating = (BaseRatingBar) hasViews.internalFindViewById( R.id.average_rating);
        topLineView = hasViews.internalFindViewById( R.id.top_line_view);
        // Called after all views are bound; any view missing from the layout is left null.
        afterViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates contentsId only if its extras contain the key, and nothing is
        // reloaded here.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClazz) {
        return (T) beans_.get(beanClazz);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for ids not in the content view, or before the content is set.
        return (T) findViewById(id);
    }

    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(CONTENTS_ID_EXTRA)) {
                // The value is read as a Serializable and cast, so it must have been stored as an
                // Integer, as contentsId() does.
                contentsId = ((Integer) extras_.getSerializable(CONTENTS_ID_EXTRA));
            }
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<RatingHistoryActivity_.IntentBuilder_> {

        /**
         * When set, the activity is started from this fragment so the result is delivered to the
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RatingHistoryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RatingHistoryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: fragment first, then an Activity context with the request code and
            // options. Any other context gets a plain start with no result.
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

        public RatingHistoryActivity_.IntentBuilder_ contentsId(Integer contentsId) {
            // Stores the id under CONTENTS_ID_EXTRA. Returning the builder allows chained calls
            // before start.
            return super.extra(RatingHistoryActivity_.CONTENTS_ID_EXTRA, contentsId);
        }
    }
}
