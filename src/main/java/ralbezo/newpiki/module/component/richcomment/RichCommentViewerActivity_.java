/*
 * Wires the viewer activity to its intent extras, beans and layout in a fixed order. onCreate sets
 * the injected beans and the card extra and calls afterInject before super.onCreate. It then calls
 * setContentView, which notifies onViewChanged, which binds the view fields, attaches the click
 * handlers and finally calls afterViews. As a result, card and commentManager are set before any
 * view work, and afterViews runs only after the views exist. Results for request 1003 go to
 * onRichCommentActivityResult, and IntentBuilder_ builds the launching intent carrying the card.
 */
package ralbezo.newpiki.module.component.richcomment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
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
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.view.viewpager.VerticalViewPager;

public final class RichCommentViewerActivity_ extends RichCommentViewerActivity implements HasViews, OnViewChangedListener {

    public static final String CARD_EXTRA = "card";
    public static final String REFRESH_EXTRA = "refresh";
    /**
     * Holds this activity as a view listener, registered in init_ and fired by each setContentView
     * override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in so that the registration in init_ lands on it; the previous
        // notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the override then calls onViewChanged through
        // onViewChangedNotifier_.
        setContentView(R.layout.activity_posting_viewer);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((android.view.inputmethod.InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        commentManager = RichCommentManager_.getInstance_(this, null);
        injectExtras_();
        afterInject();
    }

    private void injectExtras_() {
        // Without extras, or without the card key, card keeps its earlier value, which is null on
        // first creation.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CARD_EXTRA)) {
                card = ((ralbezo.newpiki.model.Card) extras_.getSerializable(CARD_EXTRA));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                // Missing data or extras are treated as an empty bundle, so refresh reads as false
                // and nothing reloads.
                Bundle extras_ = ((data == null)?null:data.getExtras());
                if (extras_ == null) {
                    extras_ = new Bundle();
                }
                boolean _refresh = extras_.getBoolean(REFRESH_EXTRA);
                onRichCommentActivityResult(_refresh);
                break;
        }
    }

    public static RichCommentViewerActivity_.IntentBuilder_ intent(Context context) {
        return new RichCommentViewerActivity_.IntentBuilder_(context);
    }

    public static RichCommentViewerActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new RichCommentViewerActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for a class that was never put; the cast is unchecked.
     */
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T>void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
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
        // A new intent re-reads the card extra but does not reload the list.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        viewPager = ((VerticalViewPager) hasViews.internalFindViewById(R.id.view_pager));
        coverImageView = ((AppCompatImageView) hasViews.internalFindViewById(R.id.cover_image_view));
        llEmpty = hasViews.internalFindViewById(R.id.ll_empty);
        rlPostingGuide = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_posting_guide));
        ivPostingGuid = ((AppCompatImageView) hasViews.internalFindViewById(R.id.iv_posting_guid));
        // Click handlers are attached only to views that the layout provides.
        View view_rlPostingGuide = rlPostingGuide;
        if (view_rlPostingGuide!= null) {
            view_rlPostingGuide.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RichCommentViewerActivity_.this.rlPostingGuide();
                }

            }
            );
        }
        View view_llEmpty = llEmpty;
        if (view_llEmpty!= null) {
            view_llEmpty.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RichCommentViewerActivity_.this.llEmpty();
                }

            }
            );
        }
        // Called last so that every view field is bound first.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RichCommentViewerActivity_.IntentBuilder_> {

        /**
         * When set, the fragment starts the activity and receives its result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RichCommentViewerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RichCommentViewerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A non-activity context cannot receive a result, so it falls back to a plain
                // start.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public RichCommentViewerActivity_.IntentBuilder_ card(Card card) {
            // Stored under CARD_EXTRA, which injectExtras_ reads back with getSerializable.
            return ((RichCommentViewerActivity_.IntentBuilder_) super.extra(CARD_EXTRA, card));
        }

    }

}
