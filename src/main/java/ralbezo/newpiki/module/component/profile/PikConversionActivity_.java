/*
 * Binds the PIK conversion screen's views and services, hands off to afterViews, and offers an
 * intent builder for opening the screen. init_ sets the input manager, progress indicator and user
 * service while onCreate makes this activity's own view-change notifier current. onCreate then
 * calls super.onCreate, restores the previous notifier and sets the layout. Each setContentView
 * overload fires the notifier, so onViewChanged looks up all sixteen views before afterViews runs.
 * IntentBuilder_ starts the screen from a Fragment, an Activity or any other Context.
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

public final class PikConversionActivity_
    extends PikConversionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered in init_; every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; a class that was never stored gives null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These three are assigned before super.onCreate and before any view binding, so they are
        // ready when afterViews runs.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        userService = UserService_.getInstance_(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast: the value stored under beanClass is returned as is.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_ so that the registration there goes to onViewChangedNotifier_,
        // and restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged through the overridden setContentView.
        setContentView(R.layout.activity_pik_conversion_layout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field that afterViews uses is bound here. afterViews must stay after the last
        // lookup, or initViews would see null views.
        cashConversionInputView = ((CardView) hasViews.internalFindViewById(R.id.ll_conversion_input));
        tvPikAmount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_pik_amount));
        tvPikCommission = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_pik_commission));
        tvPikInputAmount = ((AppCompatEditText) hasViews.internalFindViewById(R.id.tv_pik_input_amount));
        inputLintView = ((View) hasViews.internalFindViewById(R.id.input_lint_view));
        tvPikConvertedAmount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_pik_conversion_converted_amount));
        btnCancel = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_cancel));
        btnConversion = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_conversion));
        llPikConversionConverted = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_pik_conversion_converted));
        conversionErrorMessage = ((AppCompatTextView) hasViews.internalFindViewById(R.id.conversion_error_message));
        conversionResultView = ((View) hasViews.internalFindViewById(R.id.ll_conversion_result));
        tvResultInfo = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_result_info));
        tvCashAmount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_cash_amount));
        tvConvertedPointAmount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_converted_point_amount));
        tvPikBalance = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_pik_balance));
        btnClose = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_close));
        // Runs the screen's setup only now that all sixteen fields are set.
        afterViews();
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the layout is in place, so the lookups in onViewChanged find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PikConversionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PikConversionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself; an Activity context gets it through
            // ActivityCompat with the last options; any other context only starts the activity and
            // receives no result.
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
