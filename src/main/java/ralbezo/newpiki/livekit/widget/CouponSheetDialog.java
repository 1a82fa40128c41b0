/*
 * Shows a single coupon as a bottom sheet, built through the nested Builder, which holds the
 * orientation, coupon data and sprint id and wires up the views in create. Tapping the get button
 * sends a download request through viewModel. On success it disables the button, marks the coupon
 * in the shared CouponInfo and passes it to the dialog's OnCouponCallback. On failure it shows a
 * notice whose OK button opens the coupon's alimUrl in PikiWebActivity. The callback is read when
 * the button is tapped, so it may be set on the dialog after create.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.activity.PikiWebActivity;
import ralbezo.newpiki.livekit.model.CouponInfo;
import ralbezo.newpiki.livekit.util.ScreenUtils;

public class CouponSheetDialog extends BottomSheetDialog{
    /**
     * Lets the dialog hand back the Builder that made it; the Builder's own fields hold the views
     * and the coupon state.
     */
    public final Builder mBuilder;
    public OnCouponCallback onCouponCallback;

    public CouponSheetDialog(Builder builder) {
        super(builder.context, R.style.CommonBottomSheetStyle);
        this.mBuilder = builder;
    }

    public final Builder getBuilder() {
        return mBuilder;
    }

    public OnCouponCallback getOnCouponCallback() {
        return onCouponCallback;
    }

    public void setOnCouponCallback(OnCouponCallback onCouponCallback) {
        this.onCouponCallback = onCouponCallback;
    }

    /**
     * Setters take effect only before create, which reads mIsPortrait and couponInfo once;
     * couponInfo and sprintId are read again when the get button is tapped.
     */
    public static class Builder {
        private BottomSheetBehavior mBehavior;
        private boolean mIsPortrait = true;
        public LiveViewModel viewModel;
        private Context context;
        private CouponInfo couponInfo;
        private String sprintId;
        /**
         * Each create call assigns these view fields, so after a second create they point at the
         * newest layout.
         */
        public AppCompatButton btnGet;
        public AppCompatTextView tvCouponBalance;
        public AppCompatImageButton btnClose;

        public Builder(Context context) {
            this.context = context;
            viewModel = new LiveViewModel(context);
        }

        public CouponSheetDialog create() {
            CouponSheetDialog dialog = new CouponSheetDialog(this);
            dialog.dismiss();

            View layout = LayoutInflater.from(context).inflate(R.layout.lq_layout_coupon_dialog, null);

            btnClose = layout.findViewById(R.id.btn_close);
            tvCouponBalance = layout.findViewById(R.id.tv_coupon_balance);
            btnGet = layout.findViewById(R.id.btn_get);

            // Landscape uses 80% of the screen height, for example 1600px on a 2000px screen. The
            // portrait value of 63% is replaced just below by the screen height minus 100dp.
            int dialogHeight = (int) ((double) ScreenUtils.getScreenHeight(context) * ( mIsPortrait ? 0.63 : 0.8));

            if (mIsPortrait) {
                dialogHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.dp2PxInt(context, 100);
            }

            dialog.setContentView(layout);

            btnClose.setOnClickListener(v -> dialog.dismiss());
            btnGet.setOnClickListener(v -> onGetClicked(dialog, v));

            // Only the first coupon in the list is shown; with no coupons the balance text and the
            // button keep their layout defaults.
            if (null != couponInfo && null != couponInfo.couponInfoList && !couponInfo.couponInfoList.isEmpty()) {
                tvCouponBalance.setText(String.format("%d", couponInfo.couponInfoList.get(0).couponAmount));
                btnGet.setEnabled( ! couponInfo.couponInfoList.get(0).isDownloaded);
            }

            // Must follow setContentView, because the layout has the bottom sheet container as its
            // parent only once it has been added to the dialog.
            mBehavior = BottomSheetBehavior.from((View)layout.getParent());
            mBehavior.setPeekHeight(dialogHeight);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Any drag snaps the sheet back to expanded, so it can't be dragged down; it
                    // closes through the close button or a touch outside.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        if (mBehavior != null) {
                            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // A sheet that reaches the hidden state cancels the dialog, so the dialog
                        // doesn't stay open with nothing visible.
                        dialog.cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });

            return dialog;
        }

        private void onGetClicked(CouponSheetDialog dialog, View v) {
            // Reads the callback when the button is tapped, not when the dialog is created.
            getCoupon(dialog.getOnCouponCallback());
        }

        private void onCouponDownloaded(OnCouponCallback onCouponCallback, Boolean res) throws Exception {
            if (res) {
                btnGet.setEnabled(false);
                // Marks the shared CouponInfo, so the same object passed to a later Builder makes
                // create show the button disabled.
                couponInfo.available = false;
                if (null != couponInfo.couponInfoList && !couponInfo.couponInfoList.isEmpty()) {
                    couponInfo.couponInfoList.get(0).isDownloaded = true;
                }
                if (onCouponCallback != null) {
                    onCouponCallback.callCouponInfo(couponInfo);
                }
            } else {
                // After a failure the get button stays enabled, so the request can be tried again
                // once the notice closes.
                new MaterialDialog.Builder(context)
                        .content(R.string.lq_live_coupon_warning)
                        .contentColor(ContextCompat.getColor(context, R.color.color_030303))
                        .buttonsGravity(GravityEnum.CENTER)
                        .positiveColor(ContextCompat.getColor(context, R.color.color_009688))
                        .positiveText(R.string.lq_dialog_ok)
                        .onPositive((dialog, which) -> showCouponWebPage(dialog, which))
                        .build().show();
            }
        }

        private void showCouponWebPage(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
            Intent intent = new Intent(context, PikiWebActivity.class);
            intent.putExtra("url", couponInfo.alimUrl);
            context.startActivity(intent);
        }

        private void getCoupon(OnCouponCallback onCouponCallback) {
            // Without coupon data no request is made and the tap does nothing.
            if (null == couponInfo) return;
            viewModel.downloadCoupon(sprintId, res -> onCouponDownloaded(onCouponCallback, res));
        }

        public Builder isPortrait(boolean isPortrait) {
            this.mIsPortrait = isPortrait;
            return this;
        }

        public Builder setCouponInfo(CouponInfo couponInfo) {
            this.couponInfo = couponInfo;
            return this;
        }

        public Builder setSprintId(String sprintId) {
            this.sprintId = sprintId;
            return this;
        }
    }

    /**
     * Lets the caller pick the theme, unlike the Builder constructor; views are still inflated
     * only by Builder.create.
     */
    public CouponSheetDialog(@NonNull Context context, int theme, Builder builder) {
        super(context, theme);
        this.mBuilder = builder;
    }

    public CouponSheetDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener, Builder builder) {
        super(context, cancelable, cancelListener);
        this.mBuilder = builder;
    }

    public interface OnCouponCallback {
        void callCouponInfo(CouponInfo couponInfo);
    }
}
