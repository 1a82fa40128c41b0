/*
 * A bottom sheet offering share and report actions for one subscription content item. Builder
 * collects the context, the content and a callback receiver. create() builds the dialog, inflates
 * the action layout and wires its two rows so that a tap hands the stored content to the matching
 * callback. The dialog keeps a reference to its builder, so callers can read the settings back.
 * The click handlers read the builder's fields only when tapped, so setters called after create()
 * still take effect.
 */
package ralbezo.newpiki.module.component.subscription.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.SubscriptionContents;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class FeedActionSheetDialog extends BottomSheetDialog {

    public final Builder mBuilder;

    /**
     * The fullscreen flag is set on the window before any content exists. The null check skips it
     * if there is no window.
     */
    public FeedActionSheetDialog(Builder builder) {
        super(builder.context);

        // Hide status bar.
        if (getWindow() != null) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        mBuilder = builder;
    }

    public final Builder getBuilder() {
        return mBuilder;
    }

    public static class Builder {

        public final Logger logger = LoggerFactory.getLogger("history", getClass());

        private Context context;

        private SubscriptionContents contents;

        private ActionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing if no callbacks were set. The contents are forwarded exactly as stored, so
         * they are null if setContents was never called.
         */
        private void handleShareClick(View view) {
            if (callbacks != null) {
                callbacks.onShareClicked(contents);
            }
        }

        private void handleReportClick(View view) {
            if (callbacks != null) {
                callbacks.onReportClicked(contents);
            }
        }

        public FeedActionSheetDialog create() {
            FeedActionSheetDialog dialog = new FeedActionSheetDialog(this);
            dialog.dismiss();

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_subscription_feed_action_layout, null);

            LinearLayoutCompat contentLayout = view.findViewById(R.id.ll_action_share);
            view.findViewById(R.id.ll_action_share)
                    .setOnClickListener(v -> handleShareClick(v));

            view.findViewById(R.id.ll_action_report)
                    .setOnClickListener(v -> handleReportClick(v));

            // The dialog is only built here; the caller still has to call show().
            dialog.setContentView(view);

            return dialog;
        }

        /**
         * Returns the builder so the setters can be chained.
         */
        public Builder setCallbacks(ActionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setContents(SubscriptionContents contents) {
            this.contents = contents;
            return this;
        }

    }

    /**
     * Receives the content the builder held when the row was tapped.
     */
    public interface ActionCallbacks {

        void onShareClicked(SubscriptionContents contents);

        void onReportClicked(SubscriptionContents contents);

    }
}
