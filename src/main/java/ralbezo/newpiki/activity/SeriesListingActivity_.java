/*
 * Extends SeriesListingActivity to look up its views, attach click handlers and read its intent
 * extras. In onCreate, init_ registers this activity with its own notifier, fetches the event bus
 * and reads the extras, and only then runs the parent onCreate. Setting the content view makes the
 * notifier call onViewChanged, which fills the view fields, wires each click to a parent method
 * and ends with afterViews. The nested IntentBuilder_ writes extras under the same keys that
 * injectExtras_ reads back.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.view.SeriesInfoView;

public final class SeriesListingActivity_
    extends SeriesListingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView override fires this notifier, so onViewChanged runs again after every
     * content change and re-binds views and listeners.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects keyed by their class; a class maps to at most one object, and putting a second
     * one replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * These constants match the literal keys used by injectExtras_ and by the builder's extra
     * methods.
     */
    public final static String CONTENTS_WITH_SERIES_EXTRA = "contentsWithSeries";
    public final static String PARENT_CONTENTS_ID_EXTRA = "parentContentsId";

    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no object was stored for the class; the cast is unchecked, so a
        // mismatched type only fails where the caller uses the result.
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras from the new intent, so contentsWithSeries and parentContentsId
        // follow the latest intent and are not left from the one that started the activity.
        injectExtras_();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just swapped to
        // viewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = RxEventBus_.getInstance_(this);
        // A key missing from the extras leaves its field at its current value rather than clearing
        // it.
        injectExtras_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the duration of init_ and the parent onCreate,
        // then restores the previous one so other listeners do not attach to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before the parent onCreate, so eventBus and the extra-backed fields are already set
        // when that code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Calling this after the notifier is restored still works, because the overridden
        // setContentView notifies viewChangedNotifier_ directly; that starts onViewChanged and
        // then afterViews.
        setContentView(R.layout.serieslist_listing_view);
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view that the layout lacks comes back as null; its field stays null, and the null
        // checks below then skip its click listener.
        this.seriesListWrapper = hasViews.internalFindViewById(R.id.seriesListWrapper);
        this.seriesListView = ((RecyclerView) hasViews.internalFindViewById(R.id.seriesListView));
        this.topbar = ((RelativeLayout) hasViews.internalFindViewById(R.id.topbar));
        this.topbarTitle = ((TextView) hasViews.internalFindViewById(R.id.topbarTitle));
        this.topbarSeries = ((TextView) hasViews.internalFindViewById(R.id.topbarSeries));
        this.seriesInfoView = ((SeriesInfoView) hasViews.internalFindViewById(R.id.seriesInfoView));
        this.bottombarComment = ((TextView) hasViews.internalFindViewById(R.id.bottombarComment));
        this.bottombarLikeLayoutView = ((RelativeLayout) hasViews.internalFindViewById(R.id.bottombarLikeLayoutView));
        this.bottombarLikeIconNormal = ((ImageView) hasViews.internalFindViewById(R.id.bottombarLikeIconNormal));
        this.bottombarLikeIconActivated = ((ImageView) hasViews.internalFindViewById(R.id.bottombarLikeIconActivated));
        this.bottombarLikeTextView = ((TextView) hasViews.internalFindViewById(R.id.bottombarLikeTextView));
        this.bottombarFirstEpisode = ((TextView) hasViews.internalFindViewById(R.id.bottombarFirstEpisode));
        this.scrollToTop = hasViews.internalFindViewById(R.id.scrollToTop);
        this.anotherSeriesWrapper = hasViews.internalFindViewById(R.id.anotherSeriesWrapper);
        this.anotherSeriesListView = ((RecyclerView) hasViews.internalFindViewById(R.id.anotherSeriesListView));
        this.backToSeriesList = hasViews.internalFindViewById(R.id.backToSeriesList);
        {
            // topbarClose and topbarHome are looked up only to attach clicks and are not kept in
            // fields.
            View view = hasViews.internalFindViewById(R.id.topbarClose);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SeriesListingActivity_.this.topbarClose();
                    }

                }
                );
            }
        }
        if (topbarSeries!= null) {
            topbarSeries.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SeriesListingActivity_.this.topbarSeries();
                }

            }
            );
        }
        {
            View view = hasViews.internalFindViewById(R.id.topbarHome);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SeriesListingActivity_.this.topbarHome();
                    }

                }
                );
            }
        }
        if (bottombarFirstEpisode!= null) {
            bottombarFirstEpisode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SeriesListingActivity_.this.bottombarFirstEpisode();
                }

            }
            );
        }
        if (bottombarComment!= null) {
            bottombarComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SeriesListingActivity_.this.bottombarComment();
                }

            }
            );
        }
        if (bottombarLikeLayoutView!= null) {
            bottombarLikeLayoutView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SeriesListingActivity_.this.bottombarLikeLayoutView();
                }

            }
            );
        }
        if (scrollToTop!= null) {
            scrollToTop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SeriesListingActivity_.this.scrollToTop();
                }

            }
            );
        }
        if (backToSeriesList!= null) {
            backToSeriesList.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SeriesListingActivity_.this.backToSeriesList();
                }

            }
            );
        }
        // Runs last, after every view field is set and every click handler is attached.
        afterViews();
    }

    private void injectExtras_() {
        // Returns without changes when the intent has no extras bundle.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("contentsWithSeries")) {
                this.contentsWithSeries = ((Contents) extras_.getSerializable("contentsWithSeries"));
            }
            if (extras_.containsKey("parentContentsId")) {
                // The value is cast to Integer and may be null, matching the boxed type that
                // parentContentsId writes.
                this.parentContentsId = ((Integer) extras_.getSerializable("parentContentsId"));
            }
        }
    }

    public static SeriesListingActivity_ .IntentBuilder_ intent(Context context) {
        return new SeriesListingActivity_ .IntentBuilder_(context);
    }

    public static SeriesListingActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SeriesListingActivity_ .IntentBuilder_(fragment);
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<SeriesListingActivity_ .IntentBuilder_ > {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SeriesListingActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment should be attached
            // when the builder is created.
            super(fragment.getActivity() , SeriesListingActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes back to that fragment's onActivityResult and not to
            // its host activity.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    // Passes any options set earlier on the builder (lastOptions) along with the
                    // request code.
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so here
                    // requestCode is dropped and the activity is simply started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public SeriesListingActivity_ .IntentBuilder_ contentsWithSeries(Contents contentsWithSeries) {
            // The value is stored as a Serializable extra under the key injectExtras_ reads, so
            // Contents must be serializable.
            return super.extra("contentsWithSeries", contentsWithSeries);
        }

        public SeriesListingActivity_ .IntentBuilder_ parentContentsId(Integer parentContentsId) {
            return super.extra("parentContentsId", parentContentsId);
        }

    }

}
