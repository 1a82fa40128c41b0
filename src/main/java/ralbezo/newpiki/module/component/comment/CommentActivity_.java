/*
 * Activity shell that wires the comment screen onto CommentActivity using the AndroidAnnotations
 * runtime. onCreate injects services and intent extras before the parent's onCreate, then setting
 * the layout fires the view-changed notifier, which binds every view, attaches click and touch
 * handlers and calls afterViews. The nested IntentBuilder_ writes extras under the same keys that
 * injectExtras_ reads back, and results for request code 2 are unpacked into onResult. App-bar
 * closing calls are posted to the UI thread instead of running inline.
 */
package ralbezo.newpiki.module.component.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.ads.CommentCaulyAdsController_;
import ralbezo.newpiki.module.ads.CommentNitmusAdsController_;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.component.ugcard.CommentManager_;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.view.ADXNativeView;

public final class CommentActivity_ extends CommentActivity implements HasViews, OnViewChangedListener {

    /**
     * Key for the Comment returned by the screen started with request code 2; the key names below
     * are shared between IntentBuilder_ and injectExtras_, so changing one side breaks the other.
     */
    public static final String COMMENT_EXTRA = "comment";

    public static final String REMOVED_COMMENT_EXTRA = "removedComment";

    public static final String CARD_ID_EXTRA = "cardId";

    public static final String CARD_POSITION_EXTRA = "cardPosition";

    public static final String CONTENTS_ID_EXTRA = "contentsId";

    public static final String CONTENTS_EXTRA = "contents";

    public static final String COMMENT_INFLOW_PATH_EXTRA = "commentInflowPath";

    public static final String EDITOR_ID_EXTRA = "editorId";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store; getBean returns null for a class never put, and the cast is
     * unchecked, so a wrong type only fails where the value is used.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies so onViewChanged rebinds the views whichever form
        // the layout was set with.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(final Bundle savedInstanceState) {
        // Registers into whichever notifier is current; onCreate swaps in this activity's notifier
        // first so the registration lands there.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        eventBus = RxEventBus_.getInstance_(this);
        commentManager = CommentManager_.getInstance_(this, null);
        logTransporter = LogTransporter_.getInstance_(this);
        scrollUtils = ScrollUtils_.getInstance_(this, null);
        commentNitmusAdsController = CommentNitmusAdsController_.getInstance_(this);
        commentCaulyAdsController = CommentCaulyAdsController_.getInstance_(this);
        // Extras are injected before afterInject so the parent sees contentsId, cardId and the
        // rest already set.
        injectExtras_();
        afterInject();
    }

    private void injectExtras_() {
        final Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing key leaves the field at its existing value rather than resetting it.
            // contentsId is read as a primitive int, while the other values are Serializable and
            // are cast back to their types.
            if (extras_.containsKey(CONTENTS_ID_EXTRA)) {
                contentsId = ((int) extras_.getInt(CONTENTS_ID_EXTRA));
            }
            if (extras_.containsKey(CARD_ID_EXTRA)) {
                cardId = ((Integer) extras_.getSerializable(CARD_ID_EXTRA));
            }
            if (extras_.containsKey(CARD_POSITION_EXTRA)) {
                cardPosition = ((Integer) extras_.getSerializable(CARD_POSITION_EXTRA));
            }
            if (extras_.containsKey(CONTENTS_EXTRA)) {
                contents = ((Contents) extras_.getSerializable(CONTENTS_EXTRA));
            }
            if (extras_.containsKey(COMMENT_INFLOW_PATH_EXTRA)) {
                commentInflowPath = ((CommentManager.CommentInflowPath) extras_.getSerializable(COMMENT_INFLOW_PATH_EXTRA));
            }
            if (extras_.containsKey(EDITOR_ID_EXTRA)) {
                editorId = ((Integer) extras_.getSerializable(EDITOR_ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent delivered later overwrites only the fields whose keys it contains.
        injectExtras_();
    }

    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        commentAppBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.commentAppBarLayout));
        swipeRefreshLayout = ((PikiSwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        admobLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.admobLayout));
        nitmusBanner = ((ImageView) hasViews.internalFindViewById(R.id.nitmusBanner));
        caulyBanner = ((FrameLayout) hasViews.internalFindViewById(R.id.caulyBanner));
        leftBackground = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.leftBackground));
        rightBackground = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.rightBackground));
        mainImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.mainImage));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        commentActivityTitle = ((TextView) hasViews.internalFindViewById(R.id.commentActivityTitle));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.emptyText));
        commentInputEditText = ((LinearLayout) hasViews.internalFindViewById(R.id.commentInputEditText));
        commentEdit = ((EditText) hasViews.internalFindViewById(R.id.commentEdit));
        sendCommentButton = ((ImageButton) hasViews.internalFindViewById(R.id.sendCommentButton));
        commentRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.commentRecyclerView));
        contentsHeaderContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.contentsHeaderContainer));
        comment_adx_layout = ((ADXNativeView) hasViews.internalFindViewById(R.id.comment_adx_layout));
        // internalFindViewById returns null when the layout lacks an id, so listeners are attached
        // only to views that exist.
        if (sendCommentButton != null) {
            sendCommentButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    sendCommentButton();
                }
            });
        }
        if (commentEdit != null) {
            commentEdit.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The boolean from commentEdit decides whether the touch is consumed;
                    // returning true stops the EditText's default handling.
                    return commentEdit(view, motionEvent);
                }
            });
        }
        // Runs only after every view field is assigned, so afterViews can use any of them.
        afterViews();
    }

    public static CommentActivity_.IntentBuilder_ intent(Context context) {
        return new CommentActivity_.IntentBuilder_(context);
    }

    public static CommentActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CommentActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // A missing result intent or empty extras falls back to an empty Bundle, which
                // gives onResult a null comment and false for the removed flag.
                Bundle bundle = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                onResult(resultCode, ((Comment) bundle.getSerializable(COMMENT_EXTRA)), bundle.getBoolean(REMOVED_COMMENT_EXTRA));
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void closeAnimatedAppbar() {
        // Posted to the UI thread and delayed 200 ms rather than closing at once.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CommentActivity_.super.closeAnimatedAppbar();
            }
        }
       , 200L);
    }

    @Override
    public void closeAppbar() {
        // A zero delay still posts the task, so the parent's closeAppbar runs after the current UI
        // work finishes, not inline.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CommentActivity_.super.closeAppbar();
            }
        }
       , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Collect view-change listeners registered during injection on this activity's notifier
        final OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
        // Setting the layout last fires onViewChanged, so views are bound after injection and
        // after the parent's onCreate.
        setContentView(R.layout.activity_comment);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CommentActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommentActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment must be attached when the builder is made, because its activity becomes
            // the builder's context.
            super(fragment.getActivity(), CommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ contentsId(int contentsId) {
            return super.extra(CONTENTS_ID_EXTRA, contentsId);
        }

        public CommentActivity_.IntentBuilder_ cardId(Integer cardId) {
            return super.extra(CARD_ID_EXTRA, cardId);
        }

        public CommentActivity_.IntentBuilder_ cardPosition(Integer cardPosition) {
            return super.extra(CARD_POSITION_EXTRA, cardPosition);
        }

        public CommentActivity_.IntentBuilder_ contents(Contents contents) {
            return super.extra(CONTENTS_EXTRA, contents);
        }

        public CommentActivity_.IntentBuilder_ commentInflowPath(CommentManager.CommentInflowPath commentInflowPath) {
            return super.extra(COMMENT_INFLOW_PATH_EXTRA, commentInflowPath);
        }

        public CommentActivity_.IntentBuilder_ editorId(Integer editorId) {
            return super.extra(EDITOR_ID_EXTRA, editorId);
        }

        /**
         * Starting through the fragment sends the result to that fragment's onActivityResult, and
         * an activity context sends it to that activity with any options set earlier. Any other
         * context falls back to startActivity, which ignores requestCode and delivers no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
