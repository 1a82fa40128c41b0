/*
 * Subclass of PostingActivity that fills in its services, intent extras and views before the
 * parent's logic uses them. onCreate installs this activity's own OnViewChangedNotifier, fills the
 * services and extras in init_, runs the parent's onCreate, then puts the previous notifier back
 * and inflates activity_posting. Each setContentView variant fires the notifier, which calls
 * onViewChanged to look up every view field and then afterViews, so parent code can use the views
 * only from that point on. IntentBuilder_ builds the launching intent with the card and
 * postingType extras that injectExtras_ reads back.
 */
package ralbezo.newpiki.module.component.posting;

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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.common.widget.PikiCardView;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.log.PostingLogTransporter_;

public final class PostingActivity_ extends PostingActivity
    implements HasViews, OnViewChangedListener {

    public static final String CARD_EXTRA = "card";
    public static final String POSTING_TYPE_EXTRA = "postingType";
    /**
     * Holds the listeners registered while it is the installed notifier; init_ registers this
     * activity with it, so later notifyViewChanged calls reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-activity map from class to object, filled only through putBean; getBean returns null for
     * a class never stored, and a second put for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before, so it can be restored
        // once super.onCreate finishes; the registration in init_ must happen while this
        // activity's notifier is the current one.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
        // Inflating after super.onCreate means the views, and afterViews, come only after the
        // parent's onCreate has run.
        setContentView(R.layout.activity_posting);
    }

    /**
     * Runs before super.onCreate, so the input method manager, progress indicator, log
     * transporter, card and postingType are already set when the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        postingLogTransporter = PostingLogTransporter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets onViewChanged find the new views; the other two
        // overloads do the same.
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
        // An id that is absent from the inflated layout leaves its field null, because
        // findViewById returns null for it.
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
        postingTitle = ((EditText) hasViews.internalFindViewById(R.id.postingTitle));
        postingMessage = ((EditText) hasViews.internalFindViewById(R.id.postingMessage));
        submitButton = ((Button) hasViews.internalFindViewById(R.id.submitButton));
        progressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.progressLayout));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        progressResultText = ((TextView) hasViews.internalFindViewById(R.id.progressResultText));
        progressResultIcon = ((ImageView) hasViews.internalFindViewById(R.id.progressResultIcon));
        progressActionButtonLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.progressActionButtonLayout));
        retryButton = ((Button) hasViews.internalFindViewById(R.id.retryButton));
        cancelButton = ((Button) hasViews.internalFindViewById(R.id.cancelButton));
        // afterViews runs last, so every view field above is assigned before the parent touches
        // it.
        afterViews();
    }

    private void injectExtras_() {
        // With no extras at all, card and postingType keep their prior values; a missing key
        // leaves only that one field untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(CARD_EXTRA)) {
                card = ((Card) extras_.getSerializable(CARD_EXTRA));
            }
            if (extras_.containsKey(POSTING_TYPE_EXTRA)) {
                postingType = ((Card.PostingType) extras_.getSerializable(POSTING_TYPE_EXTRA));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 6 is handled here, passing the result code and data to
        // onPickFromGallery; any other code is ignored after the parent has seen it.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 6:
            onPickFromGallery(resultCode, data);
            break;
        default:
            break;
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps card and postingType in step with the new intent; the views
        // and afterViews are not run again.
        injectExtras_();
    }

    public static PostingActivity_.IntentBuilder_ intent(Context context) {
        return new PostingActivity_.IntentBuilder_(context);
    }

    public static PostingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PostingActivity_.IntentBuilder_(supportFragment);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void hideRetryLayout() {
        // The parent's hideRetryLayout is posted to the UI thread with no delay, so callers on a
        // background thread can use it; showRetryLayout below works the same way.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PostingActivity_.super.hideRetryLayout();
            }

        }
        , 0L);
    }

    @Override
    public void showRetryLayout() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PostingActivity_.super.showRetryLayout();
            }

        }
        , 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type surfaces as a ClassCastException at the caller's
        // assignment, as with the casts in onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * Fluent builder for the intent that opens this activity; card and postingType store extras
     * under the same keys injectExtras_ reads.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PostingActivity_.IntentBuilder_ >
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostingActivity_.class);
        }

        public PostingActivity_.IntentBuilder_ card(Card card) {
            return ((PostingActivity_.IntentBuilder_) super.extra("card", card));
        }

        public PostingActivity_.IntentBuilder_ postingType(Card.PostingType postingType) {
            return ((PostingActivity_.IntentBuilder_) super.extra("postingType", postingType));
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PostingActivity_.class);
            // Keeping the fragment makes startForResult launch through it, so the result is
            // delivered back to that fragment.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three paths: a fragment launches for result; an Activity context goes through
            // ActivityCompat with any stored options; any other context cannot receive a result,
            // so the activity is started plainly and requestCode is dropped.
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
