/*
 * Builds a full-screen dialog from an inflated layout. Its OK button closes the dialog and then
 * runs an optional callback, and its back key runs only an optional back-press callback. The
 * Builder collects both callbacks and create() wires them into a new dialog. The OK callback is
 * read from the builder at click time, so setting it after create() still takes effect. The
 * back-press callback is copied into the dialog inside create().
 */
package ralbezo.newpiki.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import rx.functions.Action0;
import ralbezo.newpiki.R;

public class PermissionInfoDialog extends Dialog {
    private Action0 backPressListener;

    public static class Builder {
        private Context context = null;

        private Action0 backPressListener;

        private Action0 okButtonlistener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Dismisses first and then calls the builder's current OK listener. If no listener was
         * ever set, the click only closes the dialog.
         */
        private void handleOkClick(PermissionInfoDialog dialog, View v) {
            dialog.dismiss();
            if (this.okButtonlistener != null) {
                this.okButtonlistener.call();
            }
        }

        public PermissionInfoDialog create() {
            LayoutInflater mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            PermissionInfoDialog dialog = new PermissionInfoDialog(context, R.style.ClearBackDialog);

            // The layout is inflated with no parent, so its root's own layout params are ignored
            // and the MATCH_PARENT params passed below decide its size.
            View mLayout = mLayoutInflater.inflate(R.layout.dialog_permission_info, null);
            dialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Button okButton = mLayout.findViewById(R.id.btn_ok);
            okButton.setOnClickListener(v -> handleOkClick(dialog, v));

            // The listener is copied only when present. Otherwise the dialog's field stays null
            // and back presses do nothing at all.
            if (backPressListener != null)
                dialog.setBackPressListener(backPressListener);

            dialog.setContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return dialog;
        }

        public Builder setBackPressListener(Action0 backPressListener) {
            this.backPressListener = backPressListener;
            return this;
        }

        public Builder setOKButtonListener(Action0 okButtonListener) {
            this.okButtonlistener = okButtonListener;
            return this;
        }

    }

    public PermissionInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does not call super, so the back key never cancels or dismisses this dialog. With no
     * listener the key press is simply swallowed.
     */
    @Override
    public void onBackPressed() {
        if (backPressListener != null) {
            backPressListener.call();
        }
    }

    public void setBackPressListener(Action0 backPressListener) {
        this.backPressListener = backPressListener;
    }
}
