/*
 * Shows a confirmation bottom sheet with the creator's name and avatar, a description and a single
 * start button, built from the same layout as the live-mode chooser. The Builder keeps the user
 * info and one optional start consumer. create() hides the three mode buttons, reveals the start
 * button and wires it so a tap dismisses first and then feeds the consumer an empty string.
 * Swiping the sheet to its hidden state cancels the dialog.
 */
package ralbezo.newpiki.livekit.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.LiveUserInfo;

public class LiveStartDialog extends BottomSheetDialog {

    public LiveStartDialog(Builder builder) {
        super(builder.context);
    }

    public static class Builder {
        private Context context;

        private BottomSheetBehavior mBehavior;

        private LiveUserInfo userInfo;

        private Consumer<String> startConsumer;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This dialog dismisses before running startConsumer, the reverse of the order in
         * LiveChooseDialog.
         */
        private void onStartClick(LiveStartDialog dialog, View v) {
            dialog.dismiss();
            // The consumer is read here at tap time, so one set on the Builder after create() is
            // still used.
            if (startConsumer != null) {
                Observable.just("").subscribe(startConsumer);
            }
        }

        public LiveStartDialog create() {
            LiveStartDialog dialog = new LiveStartDialog(this);
            View contentView = LayoutInflater.from(context).inflate(R.layout.lq_dialog_live_select, null);

            AppCompatImageButton btnClose = contentView.findViewById(R.id.btn_close);
            AppCompatTextView btnVideo = contentView.findViewById(R.id.btn_video);
            AppCompatTextView btnAudio = contentView.findViewById(R.id.btn_audio);
            AppCompatTextView btnCommerce = contentView.findViewById(R.id.btn_commerce);
            AppCompatTextView tvDesc = contentView.findViewById(R.id.tv_desc);

            TextView tvCreatorName = contentView.findViewById(R.id.tv_creator_name);
            AppCompatButton btnStart = contentView.findViewById(R.id.btn_start);
            SimpleDraweeView ivAvatar = contentView.findViewById(R.id.iv_avatar);

            // INVISIBLE rather than GONE keeps the mode buttons' space in the shared layout, so
            // the views around them do not shift.
            btnVideo.setVisibility(View.INVISIBLE);
            btnAudio.setVisibility(View.INVISIBLE);
            btnCommerce.setVisibility(View.INVISIBLE);
            btnStart.setVisibility(View.VISIBLE);

            // setUserInfo must be called before create(), because userInfo is read here with no
            // null check.
            tvCreatorName.setText(userInfo.getName());
            ivAvatar.setImageURI(userInfo.getAvatar());
            tvDesc.setText(R.string.lq_living_tips);

            btnClose.setOnClickListener(v -> dialog.dismiss());
            btnStart.setOnClickListener(v -> onStartClick(dialog, v));

            // Attaching the view is what gives contentView a parent; the getParent calls below
            // rely on this order.
            dialog.setContentView(contentView);

            // A missing or non-ViewGroup parent is only logged. Otherwise the sheet container's
            // background is cleared, so only the inflated layout's own background is drawn.
            try {
                ViewGroup parent = (ViewGroup) contentView.getParent();
                parent.setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mBehavior = BottomSheetBehavior.from((View) contentView.getParent());

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Reaching STATE_HIDDEN by swipe cancels the dialog, which fires any cancel
                    // listener before dismissing.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dialog.cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
            });

            return dialog;
        }

        public Builder setStartConsumer(Consumer<String> startConsumer) {
            this.startConsumer = startConsumer;
            return this;
        }

        public Builder setUserInfo(LiveUserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }
    }

}
