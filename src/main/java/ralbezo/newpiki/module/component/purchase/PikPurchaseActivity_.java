/*
 * Subclass of the purchase activity that binds its views and clicks through the AndroidAnnotations
 * view-change notifier. onCreate installs this activity's own notifier so that init_ can register
 * the activity as a listener, then restores the previous notifier and sets the layout. Each
 * setContentView overload fires the notifier, whose onViewChanged looks up the views, attaches the
 * close and charge clicks and finally calls afterViews. A nested builder creates the intent for
 * this screen and starts it.
 */
package ralbezo.newpiki.module.component.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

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

public final class PikPurchaseActivity_ extends PikPurchaseActivity
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class object store behind getBean and putBean. getBean casts unchecked, so a class with
     * no entry gives null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public<T > T getBean(Class<T > clazz) {
        return((T) beans_.get(clazz));
    }

    public<T > void putBean(Class<T > clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just swapped for
        // viewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Fills inherited fields before super.onCreate runs, so they are ready for any code in the
        // parent's onCreate.
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static PikPurchaseActivity_.IntentBuilder_ intent(Context context) {
        return new PikPurchaseActivity_.IntentBuilder_(context);
    }

    public static PikPurchaseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PikPurchaseActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes first so the registration in init_ lands on this activity's notifier.
        // Restoring the previous one afterwards leaves other components on the notifier they had.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through the override above, so views are bound
        // at the very end of onCreate.
        setContentView(R.layout.activity_purchase);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        productList = hasViews.internalFindViewById(R.id.productList);
        btnCharge = hasViews.internalFindViewById(R.id.btnCharge);
        {
            View view = hasViews.internalFindViewById(R.id.btnClose);
            // A layout without btnClose is tolerated; it just gets no click handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PikPurchaseActivity_.this.btnClose();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnCharge);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PikPurchaseActivity_.this.btnCharge();
                    }

                }
                );
            }
        }
        // Called last, after every field is assigned, because initToolbar reads toolbar.
        afterViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Unchecked cast: if the caller asks for the wrong view type, a ClassCastException is
        // thrown at the caller's assignment.
        return((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PikPurchaseActivity_.IntentBuilder_ >
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PikPurchaseActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            // The context is the fragment's host activity, which is null if the fragment is not
            // attached.
            super(fragmentSupport.getActivity(), PikPurchaseActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes back to that fragment. With an Activity context, it
            // goes to that activity, along with lastOptions. Any other context just starts the
            // screen, and no result can be delivered.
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
