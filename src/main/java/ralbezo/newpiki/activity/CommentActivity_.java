/*
 * Extends CommentActivity to read intent extras into its fields and to run afterViews once a
 * content view is set. In onCreate, extras are injected and the view listener registered before
 * super.onCreate; setContentView then notifies, calling onViewChanged and afterViews. This order
 * means initUI and the pager adapter already see the extras. The nested builder writes the same
 * extra keys and starts the activity from a context, a platform fragment or a support fragment.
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
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;

public final class CommentActivity_
    extends CommentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder's setters and injectExtras_; both sides must use the same
     * strings.
     */
    public final static String REFRESH_EXTRA = "refresh";
    public final static String BACK_INTENT_EXTRA = "backIntent";
    public final static String CARD_ID_EXTRA = "cardId";
    public final static String NOTIFICATION_EXTRA = "notification";
    public final static String CARD_POSITION_EXTRA = "cardPosition";
    public final static String CONTENTS_ID_EXTRA = "contentsId";
    public final static String COMMENT_EXTRA = "comment";
    public final static String CREATOR_UID_EXTRA = "creatorUid";
    public final static String CONTENTS_EXTRA = "contents";
    public final static String COMMENT_ID_EXTRA = "commentId";
    /**
     * Per-instance notifier that setContentView fires to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration in init_ lands on it; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after extra injection; the overridden setContentView notifies, which runs
        // afterViews.
        setContentView(R.layout.activity_comment);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies, so afterViews runs again on any replacement of the
     * content view.
     */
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

    /**
     * Entry points for building a launch intent.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Only keys present in the extras overwrite fields; missing keys keep defaults (null Integers,
     * false, 0). contentsId is read as a primitive int, while the other numbers are boxed Integers
     * read through getSerializable.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(REFRESH_EXTRA)) {
                refresh = extras_.getBoolean(REFRESH_EXTRA);
            }
            if (extras_.containsKey(BACK_INTENT_EXTRA)) {
                backIntent = ((Intent) extras_.getParcelable(BACK_INTENT_EXTRA));
            }
            if (extras_.containsKey(CARD_ID_EXTRA)) {
                cardId = ((Integer) extras_.getSerializable(CARD_ID_EXTRA));
            }
            if (extras_.containsKey(NOTIFICATION_EXTRA)) {
                notification = extras_.getBoolean(NOTIFICATION_EXTRA);
            }
            if (extras_.containsKey(CARD_POSITION_EXTRA)) {
                cardPosition = ((Integer) extras_.getSerializable(CARD_POSITION_EXTRA));
            }
            if (extras_.containsKey(CONTENTS_ID_EXTRA)) {
                contentsId = extras_.getInt(CONTENTS_ID_EXTRA);
            }
            if (extras_.containsKey(COMMENT_EXTRA)) {
                comment = ((Comment) extras_.getSerializable(COMMENT_EXTRA));
            }
            if (extras_.containsKey(CREATOR_UID_EXTRA)) {
                creatorUid = ((Integer) extras_.getSerializable(CREATOR_UID_EXTRA));
            }
            if (extras_.containsKey(CONTENTS_EXTRA)) {
                contents = ((Contents) extras_.getSerializable(CONTENTS_EXTRA));
            }
            if (extras_.containsKey(COMMENT_ID_EXTRA)) {
                commentId = ((Integer) extras_.getSerializable(COMMENT_ID_EXTRA));
            }
        }
    }

    /**
     * Re-reads extras from the new intent but does not rerun afterViews, so the pager keeps the
     * pages built from the earlier extras.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    /**
     * Fluent builder whose setters store extras under the keys above.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Tracks which kind of fragment started the builder, if any, so results return to it.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CommentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment (without options), then the platform fragment, then an
         * Activity context; a plain context falls back to startActivity, which returns no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
         * Each setter stores one extra and returns the builder; the Integer setters accept null.
         */
        public CommentActivity_.IntentBuilder_ refresh(boolean refresh) {
            return super.extra(CommentActivity_.REFRESH_EXTRA, refresh);
        }

        public CommentActivity_.IntentBuilder_ backIntent(Intent backIntent) {
            return super.extra(CommentActivity_.BACK_INTENT_EXTRA, backIntent);
        }

        public CommentActivity_.IntentBuilder_ cardId(Integer cardId) {
            return super.extra(CommentActivity_.CARD_ID_EXTRA, cardId);
        }

        public CommentActivity_.IntentBuilder_ notification(boolean notification) {
            return super.extra(CommentActivity_.NOTIFICATION_EXTRA, notification);
        }

        public CommentActivity_.IntentBuilder_ cardPosition(Integer cardPosition) {
            return super.extra(CommentActivity_.CARD_POSITION_EXTRA, cardPosition);
        }

        public CommentActivity_.IntentBuilder_ contentsId(int contentsId) {
            return super.extra(CommentActivity_.CONTENTS_ID_EXTRA, contentsId);
        }

        public CommentActivity_.IntentBuilder_ comment(Comment comment) {
            return super.extra(CommentActivity_.COMMENT_EXTRA, comment);
        }

        public CommentActivity_.IntentBuilder_ creatorUid(Integer creatorUid) {
            return super.extra(CommentActivity_.CREATOR_UID_EXTRA, creatorUid);
        }

        public CommentActivity_.IntentBuilder_ contents(Contents contents) {
            return super.extra(CommentActivity_.CONTENTS_EXTRA, contents);
        }

        public CommentActivity_.IntentBuilder_ commentId(Integer commentId) {
            return super.extra(CommentActivity_.COMMENT_ID_EXTRA, commentId);
        }

    }

}
