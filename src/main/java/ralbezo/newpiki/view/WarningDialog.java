/*
 * Builds a fixed-size warning dialog with an icon, a title, a message and a close button. Builder
 * collects the texts, the image and the listeners. create() inflates dialog_warning, rescales its
 * text sizes, margins and image sizes through Utils.getCalculatePx720, and wires the close button.
 * The dialog is not cancelable, so it closes through the close button or a dismiss() call.
 */
package ralbezo.newpiki.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;

public class WarningDialog extends Dialog {
    public WarningDialog(Context context, int theme) {
        super(context, theme);
    }

    public WarningDialog(Context context) {
        super(context);
    }

    /**
     * Setters store values and return the builder for chaining; nothing is applied until create().
     */
    public static class Builder {

        private Context context;
        private int imgResId;
        private String title;
        private String message;

        private OnCloseListener onCloseListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public WarningDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final WarningDialog dialog = new WarningDialog(context, R.style.CustomDialog);
            View layout = inflater.inflate(R.layout.dialog_warning, null);

            // This first content is replaced by the setContentView call below, which fixes the
            // final size.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TextView txtTitle = (TextView) layout.findViewById(R.id.txt_title);
            TextView txtMessage = (TextView) layout.findViewById(R.id.txt_message);
            ImageView btnClose = (ImageView) layout.findViewById(R.id.btn_close);
            ImageView imgWarning = (ImageView) layout.findViewById(R.id.img_warning);

            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Utils.getCalculatePx720(40));
            txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Utils.getCalculatePx720(32));

            txtTitle.setTextColor(Color.parseColor("#ffffff"));
            txtMessage.setTextColor(Color.parseColor("#B3ffffff"));

            // These casts require the views to sit directly in a RelativeLayout in dialog_warning.
            RelativeLayout.LayoutParams txtTitleLayoutParams = (RelativeLayout.LayoutParams) txtTitle
                    .getLayoutParams();
            txtTitleLayoutParams.topMargin = Utils.getCalculatePx720(28);
            txtTitle.setLayoutParams(txtTitleLayoutParams);

            RelativeLayout.LayoutParams txtMessageLayoutParams = (RelativeLayout.LayoutParams) txtMessage
                    .getLayoutParams();
            txtMessageLayoutParams.topMargin = Utils.getCalculatePx720(30);
            txtMessage.setLayoutParams(txtMessageLayoutParams);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgWarning
                    .getLayoutParams();
            layoutParams.topMargin = Utils.getCalculatePx720(87);
            layoutParams.width = Utils.getCalculatePx720(200);
            layoutParams.height = Utils.getCalculatePx720(200);

            imgWarning.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) btnClose
                    .getLayoutParams();
            closeParams.width = Utils.getCalculatePx720(48);
            closeParams.height = Utils.getCalculatePx720(48);
            closeParams.topMargin = Utils.getCalculatePx720(10);
            closeParams.rightMargin = Utils.getCalculatePx720(10);
            btnClose.setLayoutParams(closeParams);

            // An empty or null title or message leaves the layout's own text in place.
            if(!TextUtils.isEmpty(this.title))
                txtTitle.setText(this.title);
            if(!TextUtils.isEmpty(this.message))
                txtMessage.setText(this.message);

            // imgResId stays 0 when setImgRes was never called, which removes the background.
            imgWarning.setBackgroundResource(this.imgResId);

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here also triggers any dismissListener set above, in addition to
                    // onCloseListener.
                    dialog.dismiss();
                    if (onCloseListener != null) {
                        onCloseListener.onCloseClicked();
                    }
                }
            });
            // Replaces the content added earlier and sizes it to a square of 560 scaled by
            // getCalculatePx720.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    Utils.getCalculatePx720(560), Utils.getCalculatePx720(560)));

            // Back presses and touches outside do not close the dialog.
            dialog.setCancelable(false);

            return dialog;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setImgRes(int resId) {
            this.imgResId = resId;
            return this;
        }

        public Builder setMessage(int messageId) {
            // getText returns a CharSequence; the cast to String holds only for unstyled string
            // resources.
            this.message = (String) context.getText(messageId);
            return this;
        }

        public Builder setOnCloseListener(OnCloseListener listener) {
            this.onCloseListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String string) {
            this.message = string;
            return this;
        }


        public Builder setTitle(int string) {
            this.title = (String) context.getText(string);
            return this;
        }

    }

    /**
     * Called when the close button is tapped, after dismiss() has been requested.
     */
    public interface OnCloseListener {
        public void onCloseClicked();
    }

}
