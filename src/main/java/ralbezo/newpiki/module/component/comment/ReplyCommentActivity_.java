/*
 * Subclasses ReplyCommentActivity to supply its services, intent extras and views, then calls its
 * hooks in a fixed order. onCreate installs this class's notifier, runs init_ and the parent's
 * onCreate, and then sets the layout. init_ fetches the input method service and the shared helper
 * instances, then reads the extras. injectExtras_ calls afterExtras, and init_ then calls
 * afterInject. Every setContentView overload notifies this activity, so onViewChanged fills the
 * view fields and listeners and then calls afterViews. IntentBuilder_ writes the same extra keys
 * into a launch intent, so its keys and the ones read here must match.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.component.ugcard.CommentManager_;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.view.ADXNativeView;

public final class ReplyCommentActivity_
    extends ReplyCommentActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    public final static String COMMENT_EXTRA = "comment";
    public final static String CREATOR_UID_EXTRA = "creatorUid";
    public final static String COMMENT_INFLOW_PATH_EXTRA = "commentInflowPath";
    public final static String CONTENTS_EXTRA = "contents";
    public final static String CONTENTS_IMG_URL_EXTRA = "contentsImgUrl";
    public final static String CONTENTS_TITLE_TEXT_EXTRA = "contentsTitleText";
    public final static String COMMENT_ID_EXTRA = "commentId";
    public final static String VIEW_CMMT_LOG_MODEL_EXTRA = "viewCmmtLogModel";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity on the notifier installed here. Restoring the previous
        // notifier after super.onCreate keeps later registrations off this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate. Because of this, onViewChanged and
        // afterViews run after the injected fields and extras are in place.
        setContentView(R.layout.activity_replycomment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The manager comes from the system service lookup on this context, before any view
        // exists.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Each helper is obtained through its getInstance_ with this activity as context, so the
        // parent can use all of them from afterInject onward.
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        eventBus = RxEventBus_.getInstance_(this);
        commentManager = CommentManager_.getInstance_(this, null);
        logTransporter = LogTransporter_.getInstance_(this);
        scrollUtils = ScrollUtils_.getInstance_(this, null);
        injectExtras_();
        afterInject();
    }

    private void injectExtras_() {
        // getExtras can be null for an intent launched with no extras. In that case no field is
        // touched, but afterExtras still runs.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // Each key is checked first, so an absent key leaves the field's current value. A key
            // that is present with a null value sets the field to null.
            if (extras_.containsKey(COMMENT_EXTRA)) {
                comment = ((Comment) extras_.getSerializable(COMMENT_EXTRA));
            }
            if (extras_.containsKey(CREATOR_UID_EXTRA)) {
                // The value is cast to Integer, so a number stored under this key as another type,
                // such as a Long, throws ClassCastException here.
                creatorUid = ((Integer) extras_.getSerializable(CREATOR_UID_EXTRA));
            }
            if (extras_.containsKey(COMMENT_INFLOW_PATH_EXTRA)) {
                commentInflowPath = ((CommentManager.CommentInflowPath) extras_.getSerializable(COMMENT_INFLOW_PATH_EXTRA));
            }
            if (extras_.containsKey(CONTENTS_EXTRA)) {
                contents = ((Contents) extras_.getSerializable(CONTENTS_EXTRA));
            }
            if (extras_.containsKey(CONTENTS_IMG_URL_EXTRA)) {
                contentsImgUrl = extras_.getString(CONTENTS_IMG_URL_EXTRA);
            }
            if (extras_.containsKey(CONTENTS_TITLE_TEXT_EXTRA)) {
                contentsTitleText = extras_.getString(CONTENTS_TITLE_TEXT_EXTRA);
            }
            if (extras_.containsKey(COMMENT_ID_EXTRA)) {
                commentId = ((Integer) extras_.getSerializable(COMMENT_ID_EXTRA));
            }
            if (extras_.containsKey(VIEW_CMMT_LOG_MODEL_EXTRA)) {
                viewCmmtLogModel = ((LogModel) extras_.getSerializable(VIEW_CMMT_LOG_MODEL_EXTRA));
            }
        }
        // This runs after every extras pass: once from init_ and again on each setIntent.
        afterExtras();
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

    /**
     * Replacing the intent re-reads the extras into the fields and calls afterExtras again. Keys
     * missing from the new intent keep the values from the old one.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong type only fails with ClassCastException where the
        // caller assigns the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current content view. An id that is absent from the
        // layout leaves its field null.
        swipeRefreshLayout = ((PikiSwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        replyActivityTitle = ((TextView) hasViews.internalFindViewById(R.id.replyActivityTitle));
        commentInputEditText = ((LinearLayout) hasViews.internalFindViewById(R.id.commentInputEditText));
        commentEdit = ((EditText) hasViews.internalFindViewById(R.id.commentEdit));
        sendCommentButton = ((ImageButton) hasViews.internalFindViewById(R.id.sendCommentButton));
        commentRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.commentRecyclerView));
        contentsHeaderContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.contentsHeaderContainer));
        contentsImg = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.contentsImg));
        contentsTitle = ((TextView) hasViews.internalFindViewById(R.id.contentsTitle));
        comment_adx_layout = ((ADXNativeView) hasViews.internalFindViewById(R.id.comment_adx_layout));
        {
            // Listeners are attached only when the view exists in the inflated layout.
            View view = hasViews.internalFindViewById(R.id.sendCommentButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ReplyCommentActivity_.this.sendCommentButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.contentsHeaderContainer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ReplyCommentActivity_.this.contentsHeaderClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.commentEdit);
            if (view!= null) {
                view.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // The parent's method returns the result, so it decides whether the touch
                        // is consumed or passed on to the EditText.
                        return ReplyCommentActivity_.this.commentEdit(view, motionEvent);
                    }

                }
                );
            }
        }
        // afterViews runs last, once all view fields and listeners are set.
        afterViews();
    }

    /**
     * beans_ is keyed by class, so each class holds at most one bean. A class that was never put
     * returns null.
     */
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * A builder started from a Context launches through that context. The fragment variant lets
     * results go back to the fragment.
     */
    public static ReplyCommentActivity_ .IntentBuilder_ intent(Context context) {
        return new ReplyCommentActivity_ .IntentBuilder_(context);
    }

    public static ReplyCommentActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ReplyCommentActivity_ .IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ReplyCommentActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReplyCommentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReplyCommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        public ReplyCommentActivity_.IntentBuilder_ comment(Comment comment) {
            // The key is a literal equal to COMMENT_EXTRA. The builder and injectExtras_ must keep
            // the same strings, or the value is silently ignored.
            return super.extra("comment", comment);
        }

        public ReplyCommentActivity_.IntentBuilder_ creatorUid(Integer creatorUid) {
            return super.extra("creatorUid", creatorUid);
        }

        public ReplyCommentActivity_.IntentBuilder_ commentInflowPath(CommentManager.CommentInflowPath commentInflowPath) {
            return super.extra("commentInflowPath", commentInflowPath);
        }

        public ReplyCommentActivity_.IntentBuilder_ contents(Contents contents) {
            return super.extra("contents", contents);
        }

        public ReplyCommentActivity_.IntentBuilder_ contentsImgUrl(String contentsImgUrl) {
            return super.extra("contentsImgUrl", contentsImgUrl);
        }

        public ReplyCommentActivity_.IntentBuilder_ contentsTitleText(String contentsTitleText) {
            return super.extra("contentsTitleText", contentsTitleText);
        }

        public ReplyCommentActivity_.IntentBuilder_ commentId(Integer commentId) {
            return super.extra("commentId", commentId);
        }

        public ReplyCommentActivity_.IntentBuilder_ viewCmmtLogModel(LogModel viewCmmtLogModel) {
            return super.extra("viewCmmtLogModel", viewCmmtLogModel);
        }

        /**
         * The route follows the caller: a fragment receives the result itself, and an Activity
         * context goes through ActivityCompat with lastOptions. Any other context can only start
         * the activity, so requestCode and the options are dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the launching context for calls made after the start.
            return new PostActivityStarter(context);
        }

    }

}
