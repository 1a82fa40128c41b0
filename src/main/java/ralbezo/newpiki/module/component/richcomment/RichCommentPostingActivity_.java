/*
 * Runs the rich-comment posting screen by wiring a RichCommentPostingActivity subclass to its
 * layout, services and intent extras. onCreate installs a private view-change notifier, then runs
 * init_ to register this activity, fill inputMethodManager, pikiProgressIndicator and
 * postingLogTransporter, and read the extras. It then calls the parent onCreate, restores the
 * previous notifier and sets the layout. Each setContentView override notifies this activity's
 * notifier, which calls onViewChanged to bind every view field and then afterViews. IntentBuilder_
 * puts the card and comment type into the intent under the keys injectExtras_ reads, and starts
 * the screen from a context or a support fragment.
 */
package ralbezo.newpiki.module.component.richcomment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.common.widget.PikiCardView;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.log.PostingLogTransporter_;

public final class RichCommentPostingActivity_ extends RichCommentPostingActivity
    implements HasViews, OnViewChangedListener {

    /**
     * These key strings match the literals in injectExtras_ and IntentBuilder_, so changing one
     * means changing all three places.
     */
    public static final String CARD_EXTRA = "card";
    public static final String RICH_COMMENT_TYPE_EXTRA = "richCommentType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class: putBean replaces any earlier entry for the same class, and getBean returns
     * null for an unknown one, with an unchecked cast.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_, so view binding reaches this activity.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        postingLogTransporter = PostingLogTransporter_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or with a key missing, card and richCommentType keep their previous
        // values.
        if (extras_!= null) {
            if (extras_.containsKey("card")) {
                card = ((Card) extras_.getSerializable("card"));
            }
            if (extras_.containsKey("richCommentType")) {
                richCommentType = ((Card.RichCommentType) extras_.getSerializable("richCommentType"));
            }
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public<T> T getBean(Class<T> beanClazz) {
        return ((T) beans_.get(beanClazz));
    }

    @Override
    public void hideRetryLayout() {
        // Posts the parent's method to the UI thread with no delay and an empty id, so callers on
        // any thread can hide the retry layout.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RichCommentPostingActivity_.super.hideRetryLayout();
            }
        }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 6 is routed, to onPickFromGallery with the result code and data;
            // other codes go only to the parent.
            case  6 :
                onPickFromGallery(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers only init_ and super.onCreate. The setContentView call below
        // still reaches onViewChangedNotifier_ directly through the overrides.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout fires onViewChanged through the override below, which binds the views
        // and calls afterViews.
        setContentView(R.layout.activity_rich_comment_posting);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current layout, and an id absent from it leaves
        // that field null. afterViews runs last, so it can use all of them.
        postingCardView = ((PikiCardView) hasViews.internalFindViewById(R.id.postingCardView));
        postingFileLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.postingFileLayout));
        limitText = ((TextView) hasViews.internalFindViewById(R.id.limitText));
        addIcon = ((ImageView) hasViews.internalFindViewById(R.id.addIcon));
        postingImageLayout = ((PikiCardView) hasViews.internalFindViewById(R.id.postingImageLayout));
        postingImageView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.postingImageView));
        dropShadowLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.dropShadowLayout));
        fileSizeText = ((TextView) hasViews.internalFindViewById(R.id.fileSizeText));
        editButton = ((ImageButton) hasViews.internalFindViewById(R.id.editButton));
        videoIcon = ((ImageView) hasViews.internalFindViewById(R.id.videoIcon));
        titleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.titleLayout));
        postingMessage = ((EditText) hasViews.internalFindViewById(R.id.postingMessage));
        submitButton = ((Button) hasViews.internalFindViewById(R.id.submitButton));
        progressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.progressLayout));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        progressResultText = ((TextView) hasViews.internalFindViewById(R.id.progressResultText));
        progressResultIcon = ((ImageView) hasViews.internalFindViewById(R.id.progressResultIcon));
        progressActionButtonLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.progressActionButtonLayout));
        retryButton = ((Button) hasViews.internalFindViewById(R.id.retryButton));
        cancelButton = ((Button) hasViews.internalFindViewById(R.id.cancelButton));
        tvCount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tvCount));
        afterViews();
    }

    public<T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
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
        // Re-reads extras from the new intent, so card and richCommentType follow it, except for
        // keys it lacks.
        injectExtras_();
    }

    @Override
    public void showRetryLayout() {
        // Same UI-thread posting as hideRetryLayout, here for showing the retry layout.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RichCommentPostingActivity_.super.showRetryLayout();
            }
        }, 0);
    }

    /**
     * Collects the extras for the posting screen and starts it. When built from a fragment, the
     * result is routed to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RichCommentPostingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RichCommentPostingActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ card(Card card) {
            return super.extra("card", card);
        }

        public IntentBuilder_ richCommentType(Card.RichCommentType richCommentType) {
            return super.extra("richCommentType", richCommentType);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence. Otherwise an Activity context starts for a result with
            // the builder's stored options. Any other context cannot receive a result, so the
            // activity is started plainly and the request code is dropped.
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
