/*
 * Builds the rate-and-comment screen. Extras from the launching intent fill contentsId and
 * contentTitle, then the layout is set, and once it is in place every view field is looked up and
 * initView wires them. onCreate makes this instance's notifier current while init_ registers the
 * screen as its listener, and each setContentView overload fires that notifier. The nested builder
 * launches the screen and writes the two extras under the keys that injectExtras_ reads.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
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
import ralbezo.newpiki.view.ratingbar.BaseRatingBar;

public final class RateCommentActivity_
    extends RateCommentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These intent keys are shared by the builder and injectExtras_. A mismatch leaves contentsId
     * null, and addScore cannot then build its request.
     */
    public final static String CONTENTS_ID_EXTRA = "contentsId";
    public final static String CONTENT_TITLE_EXTRA = "contentTitle";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects keyed by class for putBean and getBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is made current only for init_ and super.onCreate so that the registration
        // reaches this instance's notifier. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set after the extras are injected, so initView already has contentTitle
        // when the notifier fires.
        setContentView(R.layout.activity_rate_comment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All ten views are bound before initView, which calls methods on them and would fail on
        // any field left null.
        rating = ((BaseRatingBar) hasViews.internalFindViewById(R.id.rating));
        etComment = ((AppCompatEditText) hasViews.internalFindViewById(R.id.et_comment));
        etCount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.et_count));
        tvLowWarning = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_low_warning));
        btnCancel = ((Button) hasViews.internalFindViewById(R.id.btn_cancel));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        btnOk = ((Button) hasViews.internalFindViewById(R.id.btn_ok));
        tvScore = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_score));
        tvContentTitle = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_content_title));
        btnDelete = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_delete));
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CONTENTS_ID_EXTRA)) {
                // The value is read with getSerializable and cast, so anything other than an
                // Integer stored under this key throws ClassCastException here.
                contentsId = ((Integer) extras_.getSerializable(CONTENTS_ID_EXTRA));
            }
            if (extras_.containsKey(CONTENT_TITLE_EXTRA)) {
                contentTitle = extras_.getString(CONTENT_TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Updates contentsId and contentTitle from the new intent. The title already shown and the
        // view wiring stay as they were.
        super.setIntent(newIntent);
        injectExtras_();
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static RateCommentActivity_ .IntentBuilder_ intent(Context context) {
        return new RateCommentActivity_ .IntentBuilder_(context);
    }

    public static RateCommentActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new RateCommentActivity_ .IntentBuilder_(supportFragment);
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public<T >T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RateCommentActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RateCommentActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RateCommentActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch returns its result to the fragment. An Activity context starts the
            // screen for a result with any options that were set. Any other context starts it
            // without a result, ignoring requestCode.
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

        public RateCommentActivity_ .IntentBuilder_ contentTitle(String contentTitle) {
            return super.extra(RateCommentActivity_ .CONTENT_TITLE_EXTRA, contentTitle);
        }

        public RateCommentActivity_ .IntentBuilder_ contentsId(Integer contentsId) {
            // injectExtras_ reads this back with getSerializable and an Integer cast.
            return super.extra(RateCommentActivity_ .CONTENTS_ID_EXTRA, contentsId);
        }

    }

}
