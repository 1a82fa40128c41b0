/*
 * Builds a product popup dialog from a CardItem. Builder.create chooses the horizontal or square
 * layout from the item type. It fills in the image, name, description, prices and shop name,
 * hiding each text view whose value is empty. It sizes the window to the screen width less 80dp.
 * The positive listener is read when create runs, so it must be set beforehand. A positive click
 * calls the listener and then dismisses; a negative click only dismisses.
 */
package ralbezo.newpiki.module.component.shopping;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.CardItem;
import ralbezo.newpiki.module.common.view.MaxHeightScrollView;
import ralbezo.newpiki.module.common.view.StrikethroughTextView;
import ralbezo.newpiki.module.component.shopping.ContentsNewShoppingCard.ShoppingDialogImageType;
import ralbezo.newpiki.module.component.shopping.ContentsNewShoppingCard.ShoppingDialogType;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.RoundRelativeLayout;

public class ShoppingDialog extends Dialog {

    public ShoppingDialog(Context context) {
        super(context);
    }

    public ShoppingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setOnPositiveButtonClickListener(OnClickListener positiveButtonClickListener) {
            this.positiveButtonClickListener = positiveButtonClickListener;
        }

        public ShoppingDialog create(CardItem data) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ShoppingDialog dialog = new ShoppingDialog(context, R.style.SimpleDialog);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 상품 다이얼로그 형태 (HORIZONTAL, SQUARE)에 맞는 레이아웃 선택.
            View layout = null;
            // equals is called on the constant, so a null item type does not throw; any type other
            // than HORIZONTAL gets the square layout.
            if (ShoppingDialogType.HORIZONTAL.toString().equals(data.getItemType()))
                layout = inflater.inflate(R.layout.dialog_shopping_horizontal_view, null);
            else
                layout = inflater.inflate(R.layout.dialog_shopping_square_view, null);

            dialog.setContentView(layout);

            RoundRelativeLayout parentLayout = (RoundRelativeLayout) layout.findViewById(R.id.parentLayout);
            // Corners are rounded by 2dp, and the info area scrolls once its content passes 377dp.
            parentLayout.setRectAdius(Utils.convertDIP2PX(context, 2.0f));
            MaxHeightScrollView shoppingInfoLayout = (MaxHeightScrollView) layout.findViewById(R.id.shoppingInfoLayout);
            shoppingInfoLayout.setMaxHeight(Utils.convertDIP2PX(context, 377));

            SimpleDraweeView productImage = (SimpleDraweeView) layout.findViewById(R.id.productImage);
            // Image height is set only in the square dialog: 96dp for a square image, 128dp for a
            // vertical one, otherwise the layout's own height.
            if (ShoppingDialogType.SQUARE.toString().equals(data.getItemType())) {
                if (ShoppingDialogImageType.SQUARE.toString().equals(data.getImageType()))
                    productImage.getLayoutParams().height = Utils.convertDIP2PX(context, 96);
                else if (ShoppingDialogImageType.VERTICAL.toString().equals(data.getImageType()))
                    productImage.getLayoutParams().height = Utils.convertDIP2PX(context, 128);
            }

            if (!TextUtils.isEmpty(data.getImageUrl())) {
                // The stored path is expanded to a full URL by ImageBaseService; with an empty
                // path the image view is left unset.
                Uri uri = Uri.parse(ImageBaseService.getInstance().getFullImageUrl(data.getImageUrl()));
                productImage.setImageURI(uri);
            }

            TextView itemName = (TextView) layout.findViewById(R.id.itemName);
            if (!TextUtils.isEmpty(data.getItemName()))
                itemName.setText(data.getItemName());
            else
                itemName.setVisibility(View.GONE);

            TextView description = (TextView) layout.findViewById(R.id.description);
            if (!TextUtils.isEmpty(data.getDescription()))
                description.setText(data.getDescription());
            else
                description.setVisibility(View.GONE);

            // 상품의 가격이 할인 된 경우 상품의 가격이 표시될 TextView에 취소선을 적용.
            final StrikethroughTextView normalPrice = (StrikethroughTextView) layout.findViewById(R.id.normalPrice);
            // The regular price shows whenever present; the discount branch below decides its
            // color and whether it is struck through.
            if (!TextUtils.isEmpty(data.getPrice()))
                normalPrice.setText(data.getPrice());
            else
                normalPrice.setVisibility(View.GONE);

            TextView discountedPrice = (TextView) layout.findViewById(R.id.discountedPrice);
            // With a discount, both prices show, and the regular price gets the tint color plus a
            // strike line sized to the view.
            if (!TextUtils.isEmpty(data.getDiscountPrice())) {
                discountedPrice.setText(data.getDiscountPrice());

                normalPrice.setTextColor(ContextCompat.getColor(context, R.color.shopping_dialog_tint_black_text_color));
                // Width and height are zero until layout, so strike sizing waits for the first
                // global layout. The listener removes itself so it runs once. Before Jelly Bean it
                // uses removeGlobalOnLayoutListener, since removeOnGlobalLayoutListener only
                // exists from API 16.
                normalPrice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            normalPrice.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            normalPrice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        normalPrice.setStrikeWidth(normalPrice.getWidth());
                        normalPrice.setStrikeHeight(normalPrice.getHeight());
                        normalPrice.setStrikeThroughColor(ContextCompat.getColor(context, R.color.shopping_dialog_tint_black_text_color));
                    }
                });
            } else {
                // Without a discount, the discounted view is hidden and the regular price uses
                // common_black_layer_60 with no strike setup.
                discountedPrice.setVisibility(View.GONE);

                normalPrice.setTextColor(ContextCompat.getColor(context, R.color.common_black_layer_60));
            }

            TextView shopName = (TextView) layout.findViewById(R.id.shopName);
            if (!TextUtils.isEmpty(data.getShopName()))
                shopName.setText(data.getShopName());
            else
                shopName.setVisibility(View.GONE);

            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);

            // With no listener set, the positive button gets no click handler, so tapping it
            // neither acts nor closes the dialog.
            if (positiveButtonClickListener != null) {
                positiveButton.setOnClickListener(v -> {
                    // The listener runs before dismiss, receiving this dialog and BUTTON_POSITIVE
                    // as the button id.
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                });
            }

            negativeButton.setOnClickListener(v -> dialog.dismiss());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                positiveButton.setBackgroundResource(R.drawable.ripple_shopping_dialog_button);
                negativeButton.setBackgroundResource(R.drawable.ripple_shopping_dialog_button);
            }

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is the first entry of Utils.getScreenInfo minus 80dp. If that entry is 1080
            // and 80dp converts to 240 pixels at 3x density, the window is 840 pixels wide.
            lp.width = Utils.getScreenInfo(context)[0] - Utils.convertDIP2PX(context, 80);
            dialogWindow.setAttributes(lp);

            // The dialog can be cancelled both by touching outside it and by the back key.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            return dialog;
        }
    }

}
