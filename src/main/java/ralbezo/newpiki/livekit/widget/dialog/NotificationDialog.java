/*
 * Shows a bottom sheet holding a notice text. The text is read-only, or in edit mode editable with
 * a live character count and an edit button that hands the new text to a NotificationCallbacks
 * listener. The Builder stores the initial text, the mode and the listener. create() inflates the
 * layout, binds the count and the edit button's state to text changes, fills in the initial text
 * and sets the peek height. Closing goes through the sheet behavior's hidden state, and dismiss()
 * is overridden so the soft keyboard is hidden first.
 */
package ralbezo.newpiki.livekit.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.jakewharton.rxbinding2.widget.RxTextView;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.util.DialogUtils;

public class NotificationDialog extends BottomSheetDialog {

    public final Builder mBuilder;

    public NotificationDialog(Builder builder) {
        super(builder.context, R.style.CommonBottomSheetStyle);
        this.mBuilder = builder;
    }

    @Override
    public void dismiss() {
        // Runs before super.dismiss(), while the dialog window still has a focused view to take
        // the window token from.
        hideKeyBoard();
        super.dismiss();
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = null;
        if (getWindow() != null) {
            // With no window or no focused view there is no token, and the method does nothing.
            v = getWindow().getCurrentFocus();
        }
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //강제로 키보드 숨기기
        }
    }

    public interface NotificationCallbacks {
        void onNotificationChanged(String notification);
    }

    public static class Builder {
        private Context context;
        private BottomSheetBehavior mBehavior;
        private String mNotification;
        private NotificationCallbacks callbacks;
        private boolean isEditMode;

        public Builder(Context context) {
            this.context = context;
        }

        private void onCloseClick(AppCompatEditText etContent, View v) {
            // Only edit mode with text that differs from the initial notification asks for
            // confirmation; any other close hides the sheet at once. isEditMode and mNotification
            // are read at tap time.
            if (isEditMode && !TextUtils.equals(mNotification, etContent.getText().toString())) {
                DialogUtils.showNotificationCancelDialog(context, this::onDiscardConfirmed);
            } else {
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }

        /**
         * The Boolean is not read; being called is what hides the sheet.
         */
        private void onDiscardConfirmed(Boolean confirmed) throws Exception {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        private void onEditClick(AppCompatEditText etContent, View v) {
            // Without a listener an edit tap does nothing, and the sheet does not close.
            if (this.callbacks != null) {
                callbacks.onNotificationChanged(etContent.getText().toString());
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }

        public NotificationDialog create() {
            NotificationDialog dialog = new NotificationDialog(this);

            View rootView = LayoutInflater.from(context).inflate(R.layout.lq_dialog_text, null);

            TextView tvEdit = rootView.findViewById(R.id.tv_edit);
            AppCompatTextView tvCount = rootView.findViewById(R.id.tv_count);
            AppCompatEditText etContent = rootView.findViewById(R.id.et_content);
            AppCompatImageButton btnClose = rootView.findViewById(R.id.btn_close);
            RelativeLayout footerLayout = rootView.findViewById(R.id.rl_footer);

            // Must run before BottomSheetBehavior.from, because rootView has no parent until it is
            // set as content.
            dialog.setContentView(rootView);

            mBehavior = BottomSheetBehavior.from((View) rootView.getParent());

            tvEdit.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);
            footerLayout.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);
            etContent.setEnabled(isEditMode);

            // RxTextView.textChanges emits the current text on subscribe and then on every change.
            // Subscribing before setText below therefore makes the initial text update the count
            // as well. For example, a 12-character notice shows 12/100 and enables edit, while
            // empty text shows 0/100 and disables it.
            RxTextView.textChanges(etContent).subscribe(s -> {
                tvEdit.setEnabled(s.length() > 0);
                tvCount.setText(TextUtils.isEmpty(s) ? "0/100" : String.format("%d/100", s.length()));
            });

            etContent.setText(mNotification);
            btnClose.setOnClickListener(v -> this.onCloseClick(etContent, v));
            tvEdit.setOnClickListener(v -> this.onEditClick(etContent, v));

            mBehavior.setPeekHeight((int) this.context.getResources().getDimension(R.dimen.lq_notification_peek_height));

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            return dialog;
        }

        public Builder isEditMode(boolean isEditMode) {
            this.isEditMode = isEditMode;
            return this;
        }

        public Builder setCallbacks(NotificationCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setNotification(String notification) {
            this.mNotification = notification;
            return this;
        }
    }

}
