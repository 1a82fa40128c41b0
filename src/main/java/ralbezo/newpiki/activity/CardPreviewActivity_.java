/*
 * Wires CardPreviewActivity to its Intent extras and layout. onCreate first reads "contents" and
 * "cardIndex" from the extras into the parent's fields, then runs the parent onCreate and sets
 * activity_card_preview. Setting the layout fires onViewChanged, which looks up the toolbar,
 * container, title and close button, attaches the close click and calls afterViews. IntentBuilder_
 * writes the same extra keys and starts the activity from a Context or a Fragment.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;

public final class CardPreviewActivity_ extends CardPreviewActivity implements org.androidannotations.api.view.HasViews, OnViewChangedListener {

    public static final String CARD_INDEX_EXTRA = "cardIndex";

    public static final String CONTENTS_EXTRA = "contents";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Holds per-class objects stored through putBean and read back through getBean, with one
     * instance per class key.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static IntentBuilder_ intent(Context context) {
        return (new IntentBuilder_(context));
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return (new IntentBuilder_(fragment));
    }

    /**
     * The listener is registered while this activity's notifier is active, so views are bound only
     * for this instance. The previous notifier is put back before the layout is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so the fields are already filled when the
        // base class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which calls afterViews, so the card loads at
        // this point.
        setContentView(R.layout.activity_card_preview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * A missing extra leaves its field unchanged, so cardIndex may stay null. Contents must arrive
     * as a Serializable of type Contents, or the cast fails.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CONTENTS_EXTRA)) {
                contents = ((Contents) extras_.getSerializable(CONTENTS_EXTRA));
            }
            if (extras_.containsKey(CARD_INDEX_EXTRA)) {
                cardIndex = ((Integer) extras_.getSerializable(CARD_INDEX_EXTRA));
            }
        }
    }

    /**
     * Every setContentView overload notifies listeners, so views are re-bound whichever overload
     * is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> type) {
        return ((T) beans_.get(type));
    }

    public <T> void putBean(Class<T> type, T instance) {
        beans_.put(type, instance);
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

    /**
     * A replacement Intent re-reads the extras into the fields, but the card already shown is not
     * reloaded here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        cardContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.cardContainer));
        indexTitle = ((TextView) hasViews.internalFindViewById(R.id.indexTitle));
        closeButton = ((RelativeLayout) hasViews.internalFindViewById(R.id.closeButton));
        // The close button is optional in the layout and gets a listener only when it is found.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardPreviewActivity_.this.closeButton();
                }

            });
        }
        // Runs after every view field is assigned, which afterViews needs because it uses toolbar,
        // cardContainer and indexTitle.
        afterViews();
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardPreviewActivity_.class);
        }

        /**
         * A fragment-based launch keeps the fragment, so results are delivered back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CardPreviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Uses the same key as CARD_INDEX_EXTRA, which injectExtras_ reads.
         */
        public IntentBuilder_ cardIndex(Integer cardIndex) {
            return super.extra("cardIndex", cardIndex);
        }

        public IntentBuilder_ contents(Contents contents) {
            return super.extra("contents", contents);
        }

        /**
         * Picks the launcher by source: a fragment gets the result through its own
         * startActivityForResult, and an Activity uses ActivityCompat along with any stored
         * options. Any other Context starts the activity without a result, and requestCode is not
         * used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity= ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
