/*
 * Sets up the reply screen: the launching intent supplies the parent Community and the editor id,
 * and then the layout is set. Once the layout is in place, the nine views are looked up and init()
 * starts the first page load. onCreate makes this activity's OnViewChangedNotifier current only
 * while init_ and the superclass onCreate run, so the listener registration in init_ reaches it,
 * and each setContentView overload then fires it. The nested IntentBuilder_ writes the same extra
 * keys and starts the screen from a context or a fragment.
 */
package ralbezo.newpiki.module.component.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.view.AtEdittext;

public final class ReplyCommunityActivity_
        extends ReplyCommunityActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder and injectExtras_, so the strings must match on both sides.
     */
    public static final String COMMUNITY_EXTRA = "community";
    public static final String EDITOR_ID_EXTRA = "editorId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Class-keyed store behind getBean and putBean; a second put for the same class replaces the
     * first.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected here, before the layout is set, so community is already in place
        // when init() reads its communityId.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout fires onViewChanged, which binds the views and runs init().
        setContentView(R.layout.activity_reply_community);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present are applied; init() reads community.communityId, so the
            // screen must be started with a Community under this key.
            if (extras_.containsKey(COMMUNITY_EXTRA)) {
                community = ((Community) extras_.getSerializable(COMMUNITY_EXTRA));
            }
            if (extras_.containsKey(EDITOR_ID_EXTRA)) {
                editorId = ((Integer) extras_.getSerializable(EDITOR_ID_EXTRA));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((CommonTitleBar) hasViews.internalFindViewById(R.id.toolbar));
        commentRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.commentRecyclerView));
        swipeRefreshLayout = ((PikiSwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        contentsImg = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.contentsImg));
        contentsTitle = ((TextView) hasViews.internalFindViewById(R.id.contentsTitle));
        contentsHeaderContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.contentsHeaderContainer));
        commentEdit = ((AtEdittext) hasViews.internalFindViewById(R.id.commentEdit));
        sendCommentButton = ((ImageButton) hasViews.internalFindViewById(R.id.sendCommentButton));
        commentInputEditText = ((LinearLayout) hasViews.internalFindViewById(R.id.commentInputEditText));
        // Called only after all nine views are bound, since init() uses them straight away.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the superclass attaches the views, so the lookups in
        // onViewChanged can find them.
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

    public static ReplyCommunityActivity_ .IntentBuilder_ intent(Context context) {
        return new ReplyCommunityActivity_ .IntentBuilder_(context);
    }

    public static ReplyCommunityActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ReplyCommunityActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Returns null when nothing was stored for the class; the cast to T is unchecked.
     */
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so community and editorId follow the newest intent.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ReplyCommunityActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ReplyCommunityActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The host activity becomes the context, while the fragment is kept so the result goes
            // back to it.
            super(fragment.getActivity(), ReplyCommunityActivity_.class);
            fragment_ = fragment;
        }

        public ReplyCommunityActivity_ .IntentBuilder_ community(Community community) {
            return super.extra(COMMUNITY_EXTRA, community);
        }

        public ReplyCommunityActivity_ .IntentBuilder_ editorId(Integer editorId) {
            return super.extra(EDITOR_ID_EXTRA, editorId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment route comes first. Otherwise an activity context starts for a result
            // with any stored options, and any other context just starts the activity, so no
            // result comes back.
            if (fragment_ == null) {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            } else {
                fragment_.startActivityForResult(intent, requestCode);
            }
            return new PostActivityStarter(context);
        }

    }

}
