/*
 * Wires PointConversionActivity to its layout and dependencies. onCreate swaps in this activity's
 * view-change notifier so that init_ registers it as a listener. init_ also injects the input
 * method manager, progress indicator and UserService before the parent's onCreate runs. Each
 * setContentView variant then fires notifyViewChanged, which calls onViewChanged to look up every
 * view into the parent's fields and finally run afterViews. IntentBuilder_ launches the activity
 * from a Context or a support Fragment.
 */
package ralbezo.newpiki.module.component.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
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
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.service.UserService_;

public final class PointConversionActivity_
    extends PointConversionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity objects keyed by class; getBean returns null for any class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with this activity's notifier only while it is installed. The previous
        // notifier is restored after super.onCreate, so later registrations elsewhere go to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, yet still reaches onViewChanged through
        // onViewChangedNotifier_, so afterViews runs here, inside onCreate.
        setContentView(R.layout.activity_point_conversion_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies are set before any view exists; afterViews relies on userService being
        // non-null.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        userService = UserService_.getInstance_(this);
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
        // Unchecked cast: a layout view of another type fails with ClassCastException at the
        // casting assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    public static PointConversionActivity_.IntentBuilder_ intent(Context context) {
        return new PointConversionActivity_.IntentBuilder_(context);
    }

    public static PointConversionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PointConversionActivity_.IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in the inflated layout; an id not found leaves its field null.
        cashConversionInputView = ((CardView) hasViews.internalFindViewById(R.id.ll_conversion_input));
        tvPointAmount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_point_amount));
        tvPointCommission = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_point_commission));
        tvPointInputAmount = ((AppCompatEditText) hasViews.internalFindViewById(R.id.tv_point_input_amount));
        inputLintView = hasViews.internalFindViewById(R.id.input_lint_view);
        tvPointConvertedAmount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_point_conversion_converted_amount));
        btnCancel = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_cancel));
        btnConversion = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_conversion));
        llPointConversionConverted = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_point_conversion_converted));
        conversionErrorMessage = ((AppCompatTextView) hasViews.internalFindViewById(R.id.conversion_error_message));
        conversionResultView = hasViews.internalFindViewById(R.id.ll_conversion_result);
        tvResultInfo = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_result_info));
        tvCashAmount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_cash_amount));
        tvConvertedPointAmount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_converted_point_amount));
        tvPointBalance = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_point_balance));
        btnClose = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_close));
        // Runs only after every view field is assigned, since afterViews uses them immediately.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PointConversionActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PointConversionActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            // The fragment's activity serves as the context; startForResult prefers the fragment
            // so the result is delivered to it.
            super(fragmentSupport.getActivity(), PointConversionActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Without an Activity, startActivity is used, requestCode is ignored and no result
                // comes back.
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
