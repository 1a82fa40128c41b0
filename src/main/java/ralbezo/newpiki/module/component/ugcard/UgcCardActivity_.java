/*
 * Extends UgcCardActivity to fill its fields from system services, shared singletons and Intent
 * extras, to restore three layout values after recreation, to bind views and their click and touch
 * events to the parent's handler methods, and to pass a request-code 2 result on to result.
 * onCreate runs init_ while this activity's notifier is current, restores the previous notifier,
 * and then sets the layout. Each setContentView overload then triggers onViewChanged, which ends
 * in afterViews. The nested IntentBuilder_ writes the extra keys that injectExtras_ reads.
 */
package ralbezo.newpiki.module.component.ugcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class UgcCardActivity_ extends UgcCardActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Holds the view-change listener registered in init_. Each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Intent extra keys. IntentBuilder_ writes the first three under the same literal strings, and
     * onActivityResult reads the comment key by its literal value.
     */
    public static final String CONTENTS_ID_EXTRA = "contentsId";
    public static final String THEME_EXTRA = "theme";
    public static final String INFLOW_PATH_EXTRA = "inflowPath";
    public static final String COMMENT_EXTRA = "comment";
    /**
     * Lookup table for getBean and putBean, keyed by class. Each class holds one object, and a
     * later put replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Services and singletons are assigned before extras and saved state, and afterInject runs
     * last so it sees all of them. No views exist yet, because setContentView only runs after
     * super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        commentManager = CommentManager_.getInstance_(this, null);
        eventBus = RxEventBus_.getInstance_(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    /**
     * Copies only the keys that are present. A missing key leaves its field unchanged, and null
     * extras change nothing. The comment key is never read here.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(CONTENTS_ID_EXTRA)) {
                contentsId = extras_.getInt(CONTENTS_ID_EXTRA);
            }
            if (extras_.containsKey(THEME_EXTRA)) {
                theme = extras_.getString(THEME_EXTRA);
            }
            if (extras_.containsKey(INFLOW_PATH_EXTRA)) {
                inflowPath = extras_.getString(INFLOW_PATH_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the three fields follow the newest intent. Fields whose keys the
        // new intent lacks keep their old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The three literal keys must match those read in restoreSavedInstanceState_.
        super.onSaveInstanceState(outState);
        outState.putInt("contentSize", contentSize);
        outState.putFloat("writeContentWrapperTopOffset", writeContentWrapperTopOffset);
        outState.putInt("writeContentButtonOffset", writeContentButtonOffset);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first launch there is no bundle, so the fields keep their defaults. If a bundle lacks
        // a key, the field reads as 0 or 0f.
        if (savedInstanceState == null) {
            return ;
        }
        contentSize = savedInstanceState.getInt("contentSize");
        writeContentWrapperTopOffset = savedInstanceState.getFloat("writeContentWrapperTopOffset");
        writeContentButtonOffset = savedInstanceState.getInt("writeContentButtonOffset");
    }

    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast. It returns null for a class that was never put.
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Runs after every setContentView call and reassigns all fields each time. An id that is
     * absent from the layout yields null, and that view then gets no listener. Every touch
     * listener returns true, so those views consume all touches they receive. afterViews runs only
     * after all fields are set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarMyComments = ((TextView) hasViews.internalFindViewById(R.id.toolbarMyComments));
        coverImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.coverImage));
        coverOverlay = hasViews.internalFindViewById(R.id.coverOverlay);
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        participation = ((TextView) hasViews.internalFindViewById(R.id.participation));
        updateTime = ((TextView) hasViews.internalFindViewById(R.id.updateTime));
        cardDownIcon = ((ImageView) hasViews.internalFindViewById(R.id.cardDownIcon));
        contentsCoverWrapper = hasViews.internalFindViewById(R.id.contentsCoverWrapper);
        contentsWrapper = ((UgcCardFoldViewGroup) hasViews.internalFindViewById(R.id.contentsWrapper));
        writeContentButton = hasViews.internalFindViewById(R.id.writeContentButton);
        writeContentWrapper = hasViews.internalFindViewById(R.id.writeContentWrapper);
        writeContentEditText = ((EditText) hasViews.internalFindViewById(R.id.writeContentEditText));
        submitContentWrite = hasViews.internalFindViewById(R.id.submitContentWrite);
        blackLayer = hasViews.internalFindViewById(R.id.blackLayer);
        // closeContentWrite needs a listener but no field, so it stays a local.
        View view_closeContentWrite = hasViews.internalFindViewById(R.id.closeContentWrite);
        if (writeContentButton != null) {
            writeContentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UgcCardActivity_.this.showWriteContentCard();
                }
            });
        }
        if (view_closeContentWrite != null) {
            view_closeContentWrite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UgcCardActivity_.this.closeContentWrite();
                }
            });
        }
        if (submitContentWrite != null) {
            submitContentWrite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UgcCardActivity_.this.submitContentWrite();
                }
            });
        }
        if (toolbarMyComments != null) {
            toolbarMyComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UgcCardActivity_.this.toolbarMyComments();
                }
            });
        }
        if (contentsCoverWrapper != null) {
            contentsCoverWrapper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    UgcCardActivity_.this.contentsCoverWrapper(motionEvent);
                    return true;
                }
            });
        }
        if (cardDownIcon != null) {
            cardDownIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    UgcCardActivity_.this.cardDownIcon(motionEvent);
                    return true;
                }
            });
        }
        if (contentsWrapper != null) {
            contentsWrapper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    UgcCardActivity_.this.contentsWrapper(motionEvent);
                    return true;
                }
            });
        }
        if (blackLayer != null) {
            blackLayer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    UgcCardActivity_.this.blackLayer(motionEvent);
                    return true;
                }
            });
        }
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // A null intent, or one without extras, becomes an empty bundle. comment_ is then
                // null, and result still receives resultCode. Request codes other than 2 go only
                // to the parent.
                Bundle extras_ = ((data == null || (data.getExtras() == null))?new Bundle():data.getExtras());
                Comment comment_ = ((Comment) extras_.getSerializable("comment"));
                result(resultCode, comment_);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap spans init_ and super.onCreate only, so listeners registered in
        // between attach here and not to an outer notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Calls the overridden setContentView, which fires onViewChanged and in turn afterViews.
        setContentView(R.layout.activity_ugc_card);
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
     * Unchecked cast, so a wrong type fails at the caller's assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Entry points for a launch intent. The Fragment form makes startForResult deliver the result
     * to that fragment.
     */
    public static UgcCardActivity_.IntentBuilder_ intent(Context context) {
        return new UgcCardActivity_.IntentBuilder_(context);
    }

    public static UgcCardActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new UgcCardActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Fluent builder whose setters write the extras that injectExtras_ reads, each returning the
     * builder for chaining.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<UgcCardActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UgcCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UgcCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        public UgcCardActivity_.IntentBuilder_ contentsId(int contentsId) {
            return super.extra("contentsId", contentsId);
        }

        public UgcCardActivity_.IntentBuilder_ theme(String theme) {
            return super.extra("theme", theme);
        }

        public UgcCardActivity_.IntentBuilder_ inflowPath(String inflowPath) {
            return super.extra("inflowPath", inflowPath);
        }

        /**
         * The fragment launches if one was given. Otherwise an Activity context launches through
         * ActivityCompat with lastOptions. Any other context falls back to plain startActivity,
         * which drops requestCode, so no result returns.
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
            return new PostActivityStarter(context);
        }

    }

}
