/*
 * A bottom-sheet dialog that lists hashtags and is built through its Builder. create inflates
 * layout_hashtag_full_dialog, passes the stored hashtag string to its HashTagGroupView, installs
 * the result as content, makes the sheet container transparent and sets its peek height from a
 * dimension resource. The dialog create returns is not shown; the caller shows it.
 */
package ralbezo.newpiki.module.component.profile.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.HashTagGroupView;

public class HashTagBottomSheetDialog extends BottomSheetDialog {

    public HashTagBottomSheetDialog(@NonNull Context context) {
        super(context);
        // Only this single-argument constructor, which the Builder uses, makes the window
        // fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public HashTagBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public HashTagBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private Context context;
        /**
         * Passed unchanged to HashTagGroupView.setHashTags; it stays null if setHashTags was never
         * called.
         */
        private String hashTags;

        public Builder(Context context) {
            this.context = context;
        }

        public HashTagBottomSheetDialog create() {
            final HashTagBottomSheetDialog dialog = new HashTagBottomSheetDialog(context);
            dialog.dismiss();

            View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.layout_hashtag_full_dialog, null);

            HashTagGroupView hashTagGroupView = (HashTagGroupView) bottomSheetView.findViewById(R.id.hashTagGroupView);
            AppCompatImageView btnCancel = (AppCompatImageView) bottomSheetView.findViewById(R.id.btn_close);

            hashTagGroupView.setHashTags(hashTags);

            dialog.setContentView(bottomSheetView);

            // clear the bottom sheet container's background
            try {
                ((ViewGroup) bottomSheetView.getParent()).setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The parent of the inflated view is the sheet container created by setContentView, so
            // this lookup only works after setContentView has run.
            final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
            bottomSheetBehavior.setPeekHeight((int) context.getResources().getDimension(R.dimen.hash_tag_peek_height));
            // The close button hides the sheet by driving the behavior to STATE_HIDDEN, not by
            // calling dismiss on the dialog.
            btnCancel.setOnClickListener(v -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));

            return dialog;
        }

        public Builder setHashTags(String hashTags) {
            this.hashTags = hashTags;
            return this;
        }
    }

}
