/*
 * Shows a bottom sheet where a creator, shown by name and avatar, picks one of three live modes
 * (video, audio or commerce) or closes the sheet. The Builder holds the user info and one optional
 * consumer per choice. create() inflates the layout, wires each mode button to a Builder method
 * that feeds the matching consumer, when one is set, an empty string and then dismisses, and ties
 * the sheet's hidden state to cancelling the dialog. The consumers are read at click time, not in
 * create(), so one set on the same Builder after create() still takes effect.
 */
package ralbezo.newpiki.livekit.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.LiveUserInfo;

public class LiveChooseDialog extends BottomSheetDialog {

    /**
     * Only the Builder's context is passed up; the content view is attached later by
     * Builder.create().
     */
    public LiveChooseDialog(Builder builder) {
        super(builder.context);
    }

    public static class Builder {
        private Context context;

        private BottomSheetBehavior mBehavior;

        private LiveUserInfo userInfo;

        private Consumer<String> videoConsumer;
        private Consumer<String> audioConsumer;
        private Consumer<String> commerceConsumer;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * audioConsumer is the audio choice. It runs before the dialog is dismissed, and if it is
         * unset the button only dismisses.
         */
        private void onAudioClick(LiveChooseDialog dialog, View v) {
            if (audioConsumer != null) {
                // Observable.just emits synchronously on subscribe, so this calls the consumer
                // once, with an empty string, on the click's own thread.
                Observable.just("").subscribe(audioConsumer);
            }

            dialog.dismiss();
        }

        /**
         * videoConsumer is the video choice.
         */
        private void onVideoClick(LiveChooseDialog dialog, View v) {
            if (videoConsumer != null) {
                Observable.just("").subscribe(videoConsumer);
            }

            dialog.dismiss();
        }

        /**
         * commerceConsumer is the commerce choice.
         */
        private void onCommerceClick(LiveChooseDialog dialog, View v) {
            if (commerceConsumer != null) {
                Observable.just("").subscribe(commerceConsumer);
            }

            dialog.dismiss();
        }

        public LiveChooseDialog create() {
            LiveChooseDialog dialog = new LiveChooseDialog(this);
            View contentView = LayoutInflater.from(context).inflate(R.layout.lq_dialog_live_select, null);

            AppCompatImageButton btnClose = contentView.findViewById(R.id.btn_close);
            AppCompatTextView btnVideo = contentView.findViewById(R.id.btn_video);
            AppCompatTextView btnAudio = contentView.findViewById(R.id.btn_audio);
            AppCompatTextView btnCommerce = contentView.findViewById(R.id.btn_commerce);

            TextView tvCreatorName = contentView.findViewById(R.id.tv_creator_name);
            SimpleDraweeView ivAvatar = contentView.findViewById(R.id.iv_avatar);

            // setUserInfo must be called before create(), because userInfo is dereferenced here
            // with no null check.
            tvCreatorName.setText(userInfo.getName());
            ivAvatar.setImageURI(userInfo.getAvatar());

            btnClose.setOnClickListener(v -> dialog.dismiss());
            btnAudio.setOnClickListener(v -> onAudioClick(dialog, v));
            btnVideo.setOnClickListener(v -> onVideoClick(dialog, v));
            btnCommerce.setOnClickListener(v -> onCommerceClick(dialog, v));

            // Must come before the getParent calls below, because contentView gets the sheet
            // container as its parent only once it is set as content.
            dialog.setContentView(contentView);

            // A missing or non-ViewGroup parent is only logged. Otherwise the container's
            // background is cleared, so only the inflated layout's own background is drawn.
            try {
                ViewGroup parent = (ViewGroup) contentView.getParent();
                parent.setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // BottomSheetBehavior.from needs a view whose layout params hold a
            // BottomSheetBehavior, which the sheet container does.
            mBehavior = BottomSheetBehavior.from((View) contentView.getParent());

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // A swipe all the way down ends here. cancel() closes the dialog as a cancel
                    // rather than a plain dismiss, so any cancel listener also fires.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dialog.cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
            });

            return dialog;
        }

        public Builder setVideoConsumer(Consumer<String> videoConsumer) {
            this.videoConsumer = videoConsumer;
            return this;
        }

        public Builder setAudioConsumer(Consumer<String> audioConsumer) {
            this.audioConsumer = audioConsumer;
            return this;
        }

        public Builder setCommerceConsumer(Consumer<String> commerceConsumer) {
            this.commerceConsumer = commerceConsumer;
            return this;
        }

        public Builder setUserInfo(LiveUserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }
    }

}
