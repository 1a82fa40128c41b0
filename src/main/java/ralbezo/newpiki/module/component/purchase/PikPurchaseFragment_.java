/*
 * Subclass of the payment form that inflates fragment_pik_purchase, binds all its views and reads
 * the product from the fragment arguments. onCreate swaps in its own notifier so init_ can
 * register this fragment, copies the pikDetails argument into the field, then restores the
 * previous notifier. onCreateView inflates the view, and onViewCreated fires the notifier, whose
 * onViewChanged looks up every view and then runs afterViews. onDestroyView clears the view
 * references, and FragmentBuilder_ packs the product into the arguments that init_ reads back.
 */
package ralbezo.newpiki.module.component.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PikDetails;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class PikPurchaseFragment_ extends PikPurchaseFragment
    implements HasViews, OnViewChangedListener
{


    /**
     * Bundle key shared by the builder's pikDetails method and injectFragmentArguments_.
     */
    public static final String PIK_DETAILS_ARG = "pikDetails";

    /**
     * Root view returned by onCreateView. Lookups go through it and return null while it is unset.
     */
    private View contentView_;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public<T > T getBean(Class<T > clazz) {
        return((T) beans_.get(clazz));
    }

    public<T > void putBean(Class<T > clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate and well before the views exist, so pikDetails is already set
        // when afterViews calls initPikDetails.
        injectFragmentArguments_();
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // At this point getView() returns the inflated root and isAdded() is true, so the guard in
        // initPikDetails lets the product through.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static PikPurchaseFragment_.FragmentBuilder_ builder() {
        return new PikPurchaseFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence, and the layout is inflated only when the parent
        // returns null. It is not attached to the container here because the fragment framework
        // adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pik_purchase, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these bindings pairs with the getView() check in initPikDetails, so a later
        // setPikDetails call sees no view and never touches the nulled fields.
        contentView_ = null;
        productContainer = null;
        tvPikTitle = null;
        tvPikDesc = null;
        tvPriceAmount = null;
        pikPurchaseGroup = null;
        rbCreditCard = null;
        rbMobile = null;
        rbDeposit = null;
        rbPayco = null;
        rbNaver = null;
        rbKakao = null;
        rlCreditCardRequest = null;
        btnMore = null;
        llBankTransfer = null;
        rgBankInfo = null;
        rbBankInfo1 = null;
        rbBankInfo2 = null;
        etRemittor = null;
        llCashReceipt = null;
        rgCashReceipt = null;
        rbCashReceiptN = null;
        rbCashReceiptY = null;
        llCashReceiptOption = null;
        rgCashReceiptOption = null;
        rbCashReceiptOption1 = null;
        rbCashReceiptOption2 = null;
        etOption = null;
        tvTerms = null;
        btnPurchase = null;
        tvTotalPrice = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        productContainer = hasViews.internalFindViewById(R.id.productContainer);
        tvPikTitle = hasViews.internalFindViewById(R.id.tv_pik_title);
        tvPikDesc = hasViews.internalFindViewById(R.id.tv_pik_desc);
        tvPriceAmount = hasViews.internalFindViewById(R.id.tv_price_amount);
        pikPurchaseGroup = hasViews.internalFindViewById(R.id.pik_purchase_group);
        rbCreditCard = hasViews.internalFindViewById(R.id.rbCreditCard);
        rbMobile = hasViews.internalFindViewById(R.id.rbMobile);
        rbDeposit = hasViews.internalFindViewById(R.id.rbDeposit);
        rbPayco = hasViews.internalFindViewById(R.id.rbPayco);
        rbNaver = hasViews.internalFindViewById(R.id.rbNaver);
        rbKakao = hasViews.internalFindViewById(R.id.rbKakao);
        rlCreditCardRequest = hasViews.internalFindViewById(R.id.rlCreditCardRequest);
        btnMore = hasViews.internalFindViewById(R.id.btnMore);
        llBankTransfer = hasViews.internalFindViewById(R.id.llBankTransfer);
        rgBankInfo = hasViews.internalFindViewById(R.id.rgBankInfo);
        rbBankInfo1 = hasViews.internalFindViewById(R.id.rbBankInfo1);
        rbBankInfo2 = hasViews.internalFindViewById(R.id.rbBankInfo2);
        etRemittor = hasViews.internalFindViewById(R.id.etRemittor);
        llCashReceipt = hasViews.internalFindViewById(R.id.llCashReceipt);
        rgCashReceipt = hasViews.internalFindViewById(R.id.rgCashReceipt);
        rbCashReceiptN = hasViews.internalFindViewById(R.id.rbCashReceiptN);
        rbCashReceiptY = hasViews.internalFindViewById(R.id.rbCashReceiptY);
        llCashReceiptOption = hasViews.internalFindViewById(R.id.llCashReceiptOption);
        rgCashReceiptOption = hasViews.internalFindViewById(R.id.rgCashReceiptOption);
        rbCashReceiptOption1 = hasViews.internalFindViewById(R.id.rbCashReceiptOption1);
        rbCashReceiptOption2 = hasViews.internalFindViewById(R.id.rbCashReceiptOption2);
        etOption = hasViews.internalFindViewById(R.id.etOption);
        tvTerms = hasViews.internalFindViewById(R.id.tv_terms);
        btnPurchase = hasViews.internalFindViewById(R.id.btnPurchase);
        tvTotalPrice = hasViews.internalFindViewById(R.id.tvTotalPrice);
        // Runs after every field is set, because initViews and initPikDetails read these views.
        afterViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View > T internalFindViewById(int id) {
        if (contentView_ == null) {
            return(null);
        }
        return((T) contentView_.findViewById(id));
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(PIK_DETAILS_ARG)) {
                // A missing key leaves the field as it was. A present value must be a PikDetails,
                // or the cast throws.
                pikDetails =(PikDetails) args_.getSerializable(PIK_DETAILS_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PikPurchaseFragment_.FragmentBuilder_, PikPurchaseFragment >
    {



        @Override
        public PikPurchaseFragment build() {
            PikPurchaseFragment_ fragment_ = new PikPurchaseFragment_();
            // The builder's bundle becomes the fragment's arguments, which the framework keeps
            // across recreation, and injectFragmentArguments_ reads them back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public PikPurchaseFragment_.FragmentBuilder_ pikDetails(PikDetails pikDetails) {
            // Needs PikDetails to be Serializable. Passing null still stores the key, so injection
            // writes null into the field.
            args.putSerializable(PIK_DETAILS_ARG, pikDetails);
            return this;
        }

    }
}
