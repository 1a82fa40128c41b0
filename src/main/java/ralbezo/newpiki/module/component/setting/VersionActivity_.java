/*
 * Wires the version screen: before the parent's onCreate it fills the input-method manager and
 * progress indicator. Once a content view is set it binds the toolbar, icon, version text, update
 * button and progress bar, forwards button clicks to updateButton, then runs afterViews. Any
 * setContentView overload triggers that binding through a per-instance notifier. A nested builder
 * makes the Intent that opens this screen, optionally for a result.
 */
package ralbezo.newpiki.module.component.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class VersionActivity_
    extends VersionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that this activity registers on during onCreate, so only its own
     * setContentView calls reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * The notifier swap must enclose init_ so the registration lands on this instance's notifier.
     * The layout is set only after the swap is undone, and that is what runs onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_version);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
    }

    /**
     * Each overload lets the parent install the views before notifying, so the lookups in
     * onViewChanged find them.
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
     * afterViews runs last and needs the toolbar, icon, version text, button and progress ids all
     * present in the layout. Only the click listener is skipped when updateButton is missing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        appIconDraweeView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.appIconDraweeView));
        versionTextView = ((TextView) hasViews.internalFindViewById(R.id.versionTextView));
        updateButton = ((Button) hasViews.internalFindViewById(R.id.updateButton));
        progress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress));
        if (updateButton!= null) {
            updateButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VersionActivity_.this.updateButton();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Null when nothing was put for that exact class; putBean replaces any earlier entry.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Unchecked cast: the type comes from the caller's assignment, so a mismatched view fails
     * there with ClassCastException.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    public static VersionActivity_.IntentBuilder_ intent(Context context) {
        return new VersionActivity_.IntentBuilder_(context);
    }

    public static VersionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new VersionActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VersionActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built from a Fragment; it decides the route in startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VersionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VersionActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The Fragment route returns the result to the fragment, and an Activity context passes
         * the builder's options. Any other Context just starts the activity and ignores the
         * request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            Fragment fragmentSupport_ = this.fragmentSupport_;
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                Context context_ =  context;
                if (context_ instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context_), intent, requestCode, lastOptions);
                } else {
                    context_.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
