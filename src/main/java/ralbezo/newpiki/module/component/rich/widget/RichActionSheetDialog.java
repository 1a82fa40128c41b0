/*
 * Shows a bottom sheet of actions for one RichContents item: set visibility, edit and delete. The
 * Builder collects a context, a callback object and the contents. create() inflates the action
 * layout and shows the visibility row only when the contents report isFilled(). It then wires each
 * row so that a tap hands the contents to the matching callback. The dialog keeps the Builder it
 * was made from, which callers can read back through getBuilder().
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class RichActionSheetDialog extends BottomSheetDialog {

    /**
     * Each method receives the Builder's contents as they are at tap time, so a later setContents
     * call changes what is passed.
     */
    public interface ActionCallbacks {
        void onSetVisibilityClicked(RichContents contents);
        void onEditClicked(RichContents contents);
        void onDelClicked(RichContents contents);
    }

    public final Builder mBuilder;

    public RichActionSheetDialog(Builder builder) {

        super(builder.context);
        // The window can be null, so the guard avoids a NullPointerException; the flag hides the
        // status bar while the sheet is shown.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.mBuilder = builder;
    }

    public final Builder getBuilder() {
        return mBuilder;
    }

    public static class Builder {

        private Context context;
        private ActionCallbacks callbacks;
        private RichContents contents;
        public final Logger logger = LoggerFactory.getLogger("history", getClass());

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A tap made while no callbacks object is set is ignored; the same holds for the edit and
         * delete handlers below.
         */
        private void handleVisibilityClick(View view) {
            if (callbacks != null) {
                callbacks.onSetVisibilityClicked(contents);
            }
        }

        private void handleEditClick(View view) {
            if (callbacks != null) {
                callbacks.onEditClicked(contents);
            }
        }

        private void handleDeleteClick(View view) {
            if (callbacks != null) {
                callbacks.onDelClicked(contents);
            }
        }

        /**
         * setContents must be called first, because a null contents throws a NullPointerException
         * at the isFilled() check.
         */
        public RichActionSheetDialog create() {
            RichActionSheetDialog dialog = new RichActionSheetDialog(this);
            dialog.dismiss();
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_rich_action_layout, null);
            LinearLayoutCompat visibility = layout.findViewById(R.id.ll_action_visibility);
            // Filled contents show the visibility row; otherwise GONE removes it from the layout,
            // so the remaining rows close up.
            visibility.setVisibility(contents.isFilled() ? View.VISIBLE : View.GONE);
            visibility.setOnClickListener(v -> handleVisibilityClick(v));
            layout.findViewById(R.id.ll_action_edit).setOnClickListener(v -> handleEditClick(v));
            layout.findViewById(R.id.ll_action_del).setOnClickListener(v -> handleDeleteClick(v));

            dialog.setContentView(layout);
            return dialog;
        }

        public Builder setCallbacks(ActionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setContents(RichContents contents) {
            this.contents = contents;
            return this;
        }
    }
}
