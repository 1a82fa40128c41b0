/*
 * Bottom-sheet dialog that asks the user to pay for content with either points or pik, built
 * through the nested Builder. create() inflates the layout, fills in the price, balance and
 * shortfall from a PaidContents, and wires two throttled buttons to ContentsPaidCallbacks. The
 * action button either pays or, when the balance falls short, opens the shop. A paid type of
 * "POINT" selects points; any other value selects pik. setPikPointExtraInfo can refresh the
 * figures after create().
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PaidContents;
import ralbezo.newpiki.model.PikPointExtraInfo;
import ralbezo.newpiki.utils.Utils;

public class ContentsPaidDialog extends BottomSheetDialog {


    public final ContentsPaidDialog.Builder mBuilder;

    public ContentsPaidDialog(Builder builder) {
        super(builder.context);
        if (this.getWindow() != null) {
            // FLAG_FULLSCREEN hides the status bar while the sheet is showing.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.mBuilder = builder;
    }

    public final ContentsPaidDialog.Builder getBuilder() {
        return this.mBuilder;
    }

    public static class Builder {

        private Context context;


        private PaidContents mContentsPaid;
        private ContentsPaidCallbacks mContentsPaidCallbacks;

        /**
         * These view fields are assigned only in create(). loadData and setPikPointExtraInfo both
         * read them, so they need create() to have run first.
         */
        public AppCompatTextView tvContentsPrice;
        public AppCompatTextView tvSupportingTitle;
        public AppCompatTextView tvSupportingDesc;
        public AppCompatTextView tvPurchaseType;
        public AppCompatTextView tvBalanceTip;
        public AppCompatTextView tvBalance;
        public AppCompatTextView tvInsufficientBalanceTip;
        public AppCompatTextView tvInsufficientBalance;
        public AppCompatButton btnCancel;
        public AppCompatButton btnOperate;

        /**
         * This context creates the dialog, inflates the layout, resolves colors and formats
         * numbers.
         */
        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public ContentsPaidDialog.Builder setContentsPaid(PaidContents contentsPaid) {
            this.mContentsPaid = contentsPaid;
            return this;
        }

        public ContentsPaidDialog.Builder setContentsPaidCallbacks(ContentsPaidCallbacks callbacks) {
            this.mContentsPaidCallbacks = callbacks;
            return this;
        }

        /**
         * setContentsPaid must be called before this, because loadData reads the paid type without
         * a null check.
         */
        public ContentsPaidDialog create() {
            final ContentsPaidDialog dialog = new ContentsPaidDialog(this);
            dialog.dismiss();
            // Inflated without a parent; setContentView attaches it to the sheet's container
            // later.
            final View v = LayoutInflater.from(context).inflate(R.layout.layout_contents_paid_dialog, null);
            tvContentsPrice = v.findViewById(R.id.tv_contents_price);
            tvSupportingTitle = v.findViewById(R.id.tv_supporting_title);
            tvSupportingDesc = v.findViewById(R.id.tv_supporting_desc);
            tvPurchaseType = v.findViewById(R.id.tv_purchase_type);
            tvBalanceTip = v.findViewById(R.id.tv_balance_tip);
            tvBalance = v.findViewById(R.id.tv_balance);
            tvInsufficientBalanceTip = v.findViewById(R.id.tv_insufficient_balance_tip);
            tvInsufficientBalance = v.findViewById(R.id.tv_insufficient_balance);
            btnCancel = v.findViewById(R.id.btn_cancel);
            btnOperate = v.findViewById(R.id.btn_operate);

            loadData();

            // throttleFirst lets the first click through and drops any further clicks for 2
            // seconds, so a double tap fires the callback only once.
            RxView.clicks(btnCancel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(aVoid -> notifyCancelClick(aVoid));

            RxView.clicks(btnOperate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(aVoid -> handleOperateClick(aVoid));
            dialog.setContentView(v);
            // The parent exists only after setContentView. Making it transparent removes the
            // container background behind the layout; if this fails, the error is printed and
            // ignored.
            try {
                ((ViewGroup) v.getParent()).setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cancelling by back press or by touching outside is reported through the same
            // callback as the cancel button.
            dialog.setOnCancelListener(dialog1 -> onDialogCancelled(dialog1));

            return dialog;
        }

        /**
         * Chooses strings, color, balance and price for the paid type, then writes them into the
         * views.
         */
        public void loadData() {

            int balance;
            int needPrice;

            int stringUnitResource;
            int stringSupportingTitleResource;
            int stringSupportingDescResource;
            int stringBalanceTipResource;
            int stringInsufficientBalanceTipResource;
            int colorResource;

            // Any paid type other than "POINT" takes the pik branch.
            if (mContentsPaid.getPaidType().equals("POINT")) {
                stringUnitResource = R.string.point_unit_txt;
                stringSupportingTitleResource = R.string.contents_paid_point_title;
                stringSupportingDescResource = R.string.contents_paid_point_desc;
                stringBalanceTipResource = R.string.contents_paid_point_balance_tip;
                stringInsufficientBalanceTipResource = R.string.contents_paid_point_insufficient_balance_tip;
                colorResource = R.color.color_23CDA5;

                // Missing extra info counts as a zero balance.
                if (mContentsPaid.getPikPointExtraInfo() != null) {
                    balance = mContentsPaid.getPikPointExtraInfo().getPoint();
                } else {
                    balance = 0;
                }
                needPrice = mContentsPaid.getPoint();
            } else {
                stringUnitResource = R.string.pik_unit_txt;
                stringSupportingTitleResource = R.string.contents_paid_pik_title;
                stringSupportingDescResource = R.string.contents_paid_pik_desc;
                stringBalanceTipResource = R.string.contents_paid_pik_balance_tip;
                stringInsufficientBalanceTipResource = R.string.contents_paid_pik_insufficient_balance_tip;
                colorResource = R.color.piki_blue;

                if (mContentsPaid.getPikPointExtraInfo() != null) {
                    balance = mContentsPaid.getPikPointExtraInfo().getPik();
                } else {
                    balance = 0;
                }
                needPrice = mContentsPaid.getPik();
            }

            tvSupportingTitle.setText(stringSupportingTitleResource);
            tvSupportingDesc.setText(stringSupportingDescResource);
            tvContentsPrice.setTextColor(ContextCompat.getColor(context, colorResource));
            tvPurchaseType.setTextColor(ContextCompat.getColor(context, colorResource));
            tvPurchaseType.setText(stringUnitResource);
            tvBalanceTip.setText(stringBalanceTipResource);
            tvInsufficientBalanceTip.setText(stringInsufficientBalanceTipResource);

            tvBalance.setText(Utils.formatIntNumberSimple(balance, context));
            tvContentsPrice.setText(Utils.formatIntNumberSimple(needPrice, context));

            // 잔액이 부족하면 충전 버튼, 아니면 구매/후원 버튼
            int insufficient = balance - needPrice;
            // A negative difference is a shortfall. Balance 300 and price 500 give -200, shown as
            // 200 with the top-up label. Balance 500 and price 300 show 0 with the purchase or
            // support label.
            if (insufficient < 0) {
                tvInsufficientBalance.setText(Utils.formatIntNumberSimple(Math.abs(insufficient), context));
                btnOperate.setText(R.string.btn_action_topup);
            } else {
                tvInsufficientBalance.setText("0");
                // Points get the purchase label; pik gets the support label.
                if ("POINT".equals(mContentsPaid.getPaidType())) {
                    btnOperate.setText(R.string.btn_action_purchase);
                } else {
                    btnOperate.setText(R.string.btn_action_support);
                }
            }
        }

        public int getContentsPrice() {
            if (mContentsPaid.getPaidType().equals("POINT")) {
                return mContentsPaid.getPoint();
            } else {
                return mContentsPaid.getPik();
            }
        }

        /**
         * Returns balance minus price rather than a positive shortfall. A value of zero or more
         * means funds are enough, and a negative value is the missing amount; for example, 300 -
         * 500 = -200.
         */
        public int getInsufficientBalance() {
            final int contentsPrice = getContentsPrice();

            int balance;
            int insufficient;
            if (mContentsPaid.getPaidType().equals("POINT")) {
                if (mContentsPaid.getPikPointExtraInfo() != null) {
                    balance = mContentsPaid.getPikPointExtraInfo().getPoint() - contentsPrice;
                } else {
                    // With no extra info the balance is 0, so the result is the negated price.
                    balance = 0 - contentsPrice;
                }
            } else {
                if (mContentsPaid.getPikPointExtraInfo() != null) {
                    balance = mContentsPaid.getPikPointExtraInfo().getPik() - contentsPrice;
                } else {
                    balance = 0 - contentsPrice;
                }
            }
            insufficient = balance;

            return insufficient;
        }

        /**
         * Ignored when either the content or the info is null. Otherwise it updates the shared
         * PaidContents in place and redraws the views, which needs create() to have run.
         */
        public void setPikPointExtraInfo(PikPointExtraInfo pikPointExtraInfo) {
            if (mContentsPaid != null && pikPointExtraInfo != null) {
                mContentsPaid.setPikPointExtraInfo(pikPointExtraInfo);
                loadData();
            }
        }


        private void notifyCancelClick(Void aVoid) {
            if (mContentsPaidCallbacks != null) {
                mContentsPaidCallbacks.onCancelClick();
            }
        }

        /**
         * The balance is checked again at click time, so a balance refreshed through
         * setPikPointExtraInfo decides between paying and going to the shop.
         */
        private void handleOperateClick(Void aVoid) {
            if (mContentsPaidCallbacks != null) {
                if (getInsufficientBalance() >= 0) {
                    mContentsPaidCallbacks.onPaidClick(mContentsPaid.getPaidType(), getContentsPrice());
                } else {
                    // When funds are short and this flag is off, the click does nothing.
                    if (MainApplication.displayPikShop) {
                        mContentsPaidCallbacks.onBuyClick(mContentsPaid.getShopUrl());
                    }
                }
            }
        }

        /**
         * Reports the same callback as the cancel button, so callers cannot tell the two apart.
         */
        private void onDialogCancelled(DialogInterface dialog) {
            if (mContentsPaidCallbacks != null) {
                mContentsPaidCallbacks.onCancelClick();
            }
        }
    }

    /**
     * onPaidClick receives the paid type string and the price in that unit; onBuyClick receives
     * the content's shop URL.
     */
    public interface ContentsPaidCallbacks {
        void onCancelClick();

        void onBuyClick(String shopUrl);

        void onPaidClick(String paidType, Integer price);
    }
}
