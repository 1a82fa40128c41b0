/*
 * Subclass of CommentDrawActivity that fills in its services, background image extra and view
 * fields. onCreate installs this activity's notifier and runs init_ before the parent's onCreate;
 * init_ registers the activity as a view listener, sets inputMethodManager and
 * pikiProgressIndicator, and reads mBackgroundImageUrl. It then restores the earlier notifier and
 * inflates activity_comment_draw. Each setContentView overload fires the notifier, whose callback
 * assigns the fourteen view fields and then runs initializeViews. The nested builder starts this
 * activity with an optional image URL.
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
import android.widget.ImageView;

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
import ralbezo.newpiki.module.common.widget.DrawingView;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class CommentDrawActivity_ extends CommentDrawActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Only listeners registered while this notifier is installed, which covers the init_ call
     * inside onCreate, hear about content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * One bean per class: putBean overwrites an earlier entry, and getBean returns null for a
     * class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Must equal the literal key written by IntentBuilder_.mBackgroundImageUrl.
     */
    public static final String M_BACKGROUND_IMAGE_URL_EXTRA = "mBackgroundImageUrl";

    private void init_(Bundle savedInstanceState) {
        // Lands on onViewChangedNotifier_ because onCreate installed it just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(M_BACKGROUND_IMAGE_URL_EXTRA)) {
                // A stored null gives a null URL, which initializeViews treats like an empty one,
                // so no background image is used.
                this.mBackgroundImageUrl = extras_.getString(M_BACKGROUND_IMAGE_URL_EXTRA);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // View fields remain null until this call, since the overridden setContentView is what
        // fires onViewChanged.
        setContentView(R.layout.activity_comment_draw);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after inflation, so the lookups in onViewChanged can find the views.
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
        // Updates mBackgroundImageUrl from the new intent, but initializeViews does not run again,
        // so mIsBackgroundImage keeps its value from creation.
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static CommentDrawActivity_.IntentBuilder_ intent(Context context) {
        return new CommentDrawActivity_.IntentBuilder_(context);
    }

    public static CommentDrawActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CommentDrawActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null; a view of another type throws on the
        // cast.
        this.mExitButton = ((ImageButton) hasViews.internalFindViewById(R.id.exit));
        this.mSendButton = ((ImageButton) hasViews.internalFindViewById(R.id.send));
        this.mUndoButton = ((ImageButton) hasViews.internalFindViewById(R.id.undo));
        this.mRedoButton = ((ImageButton) hasViews.internalFindViewById(R.id.redo));
        this.mDrawingView = ((DrawingView) hasViews.internalFindViewById(R.id.drawing_view));
        this.mToolbar = hasViews.internalFindViewById(R.id.draw_top_toolbar);
        this.mBottomSheet = hasViews.internalFindViewById(R.id.draw_bottom_sheet);
        this.mBackgroundColorPicker = ((RecyclerView) hasViews.internalFindViewById(R.id.bg_color_picker));
        this.mPenColorPicker = ((RecyclerView) hasViews.internalFindViewById(R.id.pen_color_picker));
        this.mPenView = hasViews.internalFindViewById(R.id.draw_pen);
        this.mHighlighterView = hasViews.internalFindViewById(R.id.draw_highlighter);
        this.mRemoverView = hasViews.internalFindViewById(R.id.draw_remover);
        this.mPenColorView = ((ImageView) hasViews.internalFindViewById(R.id.draw_pen_color));
        this.mHighlighterColorView = ((ImageView) hasViews.internalFindViewById(R.id.draw_highlighter_color));
        // Called after all fourteen fields are set, because the setup in initializeViews uses
        // nearly every one of them.
        initializeViews();
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public <T> T getBean(Class<T> beanClass) {
        return (T)beans_.get(beanClass);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommentDrawActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a Fragment; startForResult then routes the
         * result to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommentDrawActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment should be
            // attached when the builder is made.
            super(fragment.getActivity(), CommentDrawActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order is fragment, then an Activity context with lastOptions, then plain
            // startActivity for other contexts, where requestCode is dropped and no result
            // returns.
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

        public CommentDrawActivity_.IntentBuilder_ mBackgroundImageUrl(String mBackgroundImageUrl) {
            // Puts the URL under "mBackgroundImageUrl", the key injectExtras_ reads back.
            return super.extra("mBackgroundImageUrl", mBackgroundImageUrl);
        }

    }

}
