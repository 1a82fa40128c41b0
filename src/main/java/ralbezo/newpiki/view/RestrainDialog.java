/*
 * Builds a non-cancelable notice dialog from a title, a message and an optional intro line. A
 * Builder collects the texts and listeners and applies them only in create(), which inflates the
 * layout, sets text sizes and colors, and shifts vertical margins depending on whether an intro is
 * present. The close text is the only built-in way for the user to close it: it dismisses the
 * dialog and then notifies OnCloseListener, while an OnDismissListener, if given, is attached to
 * the dialog. Setters only store values, so they must be called before create(); later changes do
 * not reach an already built dialog.
 */
package ralbezo.newpiki.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;

public class RestrainDialog extends Dialog {

    public RestrainDialog(Context context) {
        super(context);
    }

    public RestrainDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        /**
         * Used to get the inflater, to resolve string resources and to construct the dialog.
         */
        private Context context;
        private OnCloseListener onCloseListener;
        private OnDismissListener dismissListener;
        private String title;
        private String message;
        private String intro;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Create the custom dialog
         */
        public RestrainDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final RestrainDialog dialog = new RestrainDialog(context, R.style.CustomDialog);
            View layout = inflater.inflate(R.layout.dialog_restrain, null);
            // Added at match-parent size here; the setContentView call at the end replaces this
            // with a fixed size.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TextView txtTitle = (TextView) layout.findViewById(R.id.txt_title);
            TextView txtMessage = (TextView) layout.findViewById(R.id.txt_message);
            TextView txtIntro = (TextView) layout.findViewById(R.id.txt_intro);

            TextView txtClose = (TextView) layout.findViewById(R.id.txt_close);
            // COMPLEX_UNIT_PX makes TextView use the values from getCalculatePx720 as raw pixels,
            // without further scaling.
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(40));
            txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(26));
            txtIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(26));

            txtClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(24));

            txtTitle.setTextColor(Color.parseColor("#deffffff"));
            txtIntro.setTextColor(Color.parseColor("#B3ffffff"));
            txtMessage.setTextColor(Color.parseColor("#66ffffff"));

            txtClose.setTextColor(Color.rgb(0, 166, 222));

            RelativeLayout.LayoutParams txtTitleParams = (RelativeLayout.LayoutParams) txtTitle.getLayoutParams();

            // Without an intro the margins are title 90, message 40 and close 78; with one they
            // are 80, 30 and 68, plus 20 above the intro, so each shared gap shrinks by 10 to make
            // room for the extra line.
            if (TextUtils.isEmpty(intro)) {
                txtTitleParams.topMargin = Utils.getCalculatePx720(90);
            } else {
                txtTitleParams.topMargin = Utils.getCalculatePx720(80);
            }
            txtTitle.setLayoutParams(txtTitleParams);

            if (TextUtils.isEmpty(intro)) {
                // GONE removes the intro from layout entirely, not just from view.
                txtIntro.setVisibility(View.GONE);
            } else {
                txtIntro.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams txtIntroParams = (RelativeLayout.LayoutParams) txtIntro.getLayoutParams();
                txtIntroParams.topMargin = Utils.getCalculatePx720(20);
                txtIntro.setLayoutParams(txtIntroParams);
            }

            RelativeLayout.LayoutParams txtMessageParams = (RelativeLayout.LayoutParams) txtMessage.getLayoutParams();
            // The side margins of the message stay the same whether or not there is an intro.
            txtMessageParams.leftMargin = Utils.getCalculatePx720(8);
            txtMessageParams.rightMargin = Utils.getCalculatePx720(8);
            if (TextUtils.isEmpty(intro)) {
                txtMessageParams.topMargin = Utils.getCalculatePx720(40);
            } else {
                txtMessageParams.topMargin = Utils.getCalculatePx720(30);
            }
            txtMessage.setLayoutParams(txtMessageParams);

            RelativeLayout.LayoutParams txtCloseParams = (RelativeLayout.LayoutParams) txtClose.getLayoutParams();
            if (TextUtils.isEmpty(intro)) {
                txtCloseParams.topMargin = Utils.getCalculatePx720(78);
            } else {
                txtCloseParams.topMargin = Utils.getCalculatePx720(68);
            }
            txtClose.setLayoutParams(txtCloseParams);

            // A null or empty title, message or intro keeps whatever text the layout already
            // defines.
            if (!TextUtils.isEmpty(title)) {
                txtTitle.setText(title);
            }

            if (!TextUtils.isEmpty(message)) {
                txtMessage.setText(message);
            }

            if (!TextUtils.isEmpty(intro)) {
                txtIntro.setText(intro);
            }

            // Attached only when a listener was supplied.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // set the close button
            txtClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog is dismissed before the close callback runs.
                    dialog.dismiss();

                    if (onCloseListener != null) {
                        onCloseListener.onCloseClicked();
                    }
                }
            });

            // The final content is sized at getCalculatePx720(560) in both width and height.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    Utils.getCalculatePx720(560),
                    Utils.getCalculatePx720(560)));
            // The back key and outside touches do not close the dialog, leaving the close text as
            // the user's way out.
            dialog.setCancelable(false);

            return dialog;
        }

        public Builder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * The int overloads resolve a string resource through context.getText and cast the result
         * to String; the String overloads store the value as given. Whichever setter runs last for
         * a field wins.
         */
        public Builder setIntro(int message) {
            this.intro = (String) context.getText(message);
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setOnCloseListener(OnCloseListener onCloseListener) {
            this.onCloseListener = onCloseListener;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIntro(String intro) {
            this.intro = intro;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    public interface OnCloseListener {

        void onCloseClicked();
    }

}
