/*
 * Subclass of CommentContentActivity that fills in its services, intent extra and view fields.
 * onCreate installs this activity's own notifier and runs init_, which registers the activity as
 * its view listener and sets inputMethodManager, pikiProgressIndicator and mContent before the
 * parent's onCreate runs. It then restores the earlier notifier and inflates
 * activity_comment_content. Each setContentView overload fires the notifier, so onViewChanged
 * looks up the views and then calls initializeViews. The nested builder makes intents aimed at
 * this class and starts them from a Context or a Fragment.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class CommentContentActivity_ extends CommentContentActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Belongs to this activity alone; only listeners registered while it is the installed notifier
     * are told when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Keyed by class, so putBean replaces any earlier bean of the same class, and getBean returns
     * null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Must equal the literal key written by IntentBuilder_.mContent, or injectExtras_ never finds
     * the value.
     */
    public static final String M_CONTENT_EXTRA = "mContent";

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is installed now, which is onViewChangedNotifier_
        // because onCreate swapped it in just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        injectExtras_();
    }

    private void injectExtras_() {
        // With no extras, or without the key, mContent keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(M_CONTENT_EXTRA)) {
                // A value stored under this key that is not a Contents makes this cast throw
                // ClassCastException.
                this.mContent = ((Contents) extras_.getSerializable(M_CONTENT_EXTRA));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // View fields stay null until this call, because the overridden setContentView is what
        // triggers onViewChanged.
        setContentView(R.layout.activity_comment_content);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so the lookups in onViewChanged can
        // find the views.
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
        // Re-reads mContent from the replacing intent; without this the field would keep the value
        // from the launch intent.
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is absent from the current layout.
        return findViewById(id);
    }

    public static CommentContentActivity_.IntentBuilder_ intent(Context context) {
        return new CommentContentActivity_.IntentBuilder_(context);
    }

    public static CommentContentActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CommentContentActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and a view of another type throws ClassCastException
        // on the cast.
        this.mViewCountView = ((TextView) hasViews.internalFindViewById(R.id.viewCountText));
        this.mLikeCountView = ((TextView) hasViews.internalFindViewById(R.id.likeCountText));
        this.mShareCountView = ((TextView) hasViews.internalFindViewById(R.id.shareCountText));
        this.mCommentButton = ((ImageButton) hasViews.internalFindViewById(R.id.commentButton));
        this.mDrawButton = ((ImageButton) hasViews.internalFindViewById(R.id.drawButton));
        this.mLikeButton = ((ImageButton) hasViews.internalFindViewById(R.id.likeButton));
        this.mShareButton = ((ImageButton) hasViews.internalFindViewById(R.id.shareButton));
        this.mInfoButton = ((ImageButton) hasViews.internalFindViewById(R.id.info));
        this.mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        this.mBackgroundView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.cover_background));
        this.mBottomToolBar = hasViews.internalFindViewById(R.id.bottom_toolbar);
        this.mDimView = hasViews.internalFindViewById(R.id.dim_view);
        // Runs last, so initializeViews can rely on every field above being assigned.
        initializeViews();
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public <T> T getBean(Class<T> beanClass) {
        return (T)beans_.get(beanClass);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommentContentActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; startForResult checks it so the result goes back
         * to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommentContentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment should be attached, so that getActivity returns its host to serve as
            // the builder's context.
            super(fragment.getActivity(), CommentContentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context with lastOptions; any other context falls
            // back to startActivity, where requestCode is ignored and no result comes back.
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

        public CommentContentActivity_.IntentBuilder_ mContent(Contents mContent) {
            // Stores the Contents under "mContent", the same key injectExtras_ reads.
            return super.extra("mContent", mContent);
        }

    }

}
