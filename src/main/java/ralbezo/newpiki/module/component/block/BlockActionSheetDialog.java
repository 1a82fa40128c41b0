/*
 * Shows a bottom sheet of actions on one user: block or unblock, report the user and report their
 * contents. The Builder collects the blocked flag, the two report-row visibilities, the username
 * and the callback. create() inflates dialog_block_action_layout, shows the block or unblock row
 * by that flag and fills the menu texts. It then routes each row's click to ActionCallbacks with
 * the dialog and the matching DialogAction. The rows do not dismiss the sheet themselves; the
 * callback receives the dialog for that.
 */
package ralbezo.newpiki.module.component.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ralbezo.newpiki.R;

public class BlockActionSheetDialog extends BottomSheetDialog {

    /**
     * One value per row of the sheet, passed to ActionCallbacks to tell which row was tapped.
     */
    public enum DialogAction {
        BLOCK,
        UNBLOCK,
        REPORT_USER,
        REPORT_CONTENTS
    }

    public interface ActionCallbacks {
        void onClick(@NonNull BottomSheetDialog dialog, @NonNull DialogAction action);
    }

    /**
     * Only the builder's context is used here; the other builder fields take effect in create(),
     * so a dialog made directly through this constructor has no content.
     */
    public BlockActionSheetDialog(@NonNull Builder builder) {
        super(builder.mContext);
    }


    public static class Builder {
        private Context mContext;
        private boolean mBlocked;
        /**
         * Passed straight to setVisibility; left unset, both stay 0, which is View.VISIBLE, so
         * both report rows show by default.
         */
        private int mReportUserVisibility;
        private int mReportContentsVisibility;
        private String mUsername;
        private ActionCallbacks mActionCallbacks;


        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Each click handler does nothing when no callback was set, so a sheet built without
         * setActionCallbacks ignores taps.
         */
        private void onBlockClick(BlockActionSheetDialog dialog, View view) {
            if ( mActionCallbacks != null) {
                mActionCallbacks.onClick(dialog, DialogAction.BLOCK);
            }
        }

        private void onReportUserClick(BlockActionSheetDialog dialog, View view) {
            if ( mActionCallbacks != null) {
                mActionCallbacks.onClick(dialog, DialogAction.REPORT_USER);
            }
        }

        private void onReportContentsClick(BlockActionSheetDialog dialog, View view) {
            if ( mActionCallbacks != null) {
                mActionCallbacks.onClick(dialog, DialogAction.REPORT_CONTENTS);
            }
        }

        private void onUnblockClick(BlockActionSheetDialog dialog, View view) {
            if ( mActionCallbacks != null) {
                mActionCallbacks.onClick(dialog, DialogAction.UNBLOCK);
            }
        }

        public Builder setReportUserVisibility(int visibility) {
            this.mReportUserVisibility = visibility;
            return this;
        }

        public Builder setReportContentsVisibility(int visibility) {
            this.mReportContentsVisibility = visibility;
            return this;
        }

        /**
         * Chooses which of the two exclusive rows appears: true shows only unblock, false only
         * block.
         */
        public Builder isBlocked(boolean blocked) {
            this.mBlocked = blocked;
            return this;
        }

        public Builder setActionCallbacks(ActionCallbacks actionCallbacks) {
            this.mActionCallbacks = actionCallbacks;
            return this;
        }

        public Builder setUserName(String userName) {
            this.mUsername = userName;
            return this;
        }

        /**
         * Call after all setters; values set on the builder afterwards do not reach a dialog
         * already created.
         */
        public BlockActionSheetDialog create()  {
            final BlockActionSheetDialog dialog = new BlockActionSheetDialog(this);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.dialog_block_action_layout, null);
            dialog.setContentView(view);


            LinearLayoutCompat llBlockLayout = view.findViewById(R.id.ll_block);
            LinearLayoutCompat llUnblockLayout = view.findViewById(R.id.ll_unblock);
            LinearLayoutCompat reportUserLayout = view.findViewById(R.id.ll_report_user);
            LinearLayoutCompat reportContentsLayout = view.findViewById(R.id.ll_report_content);

            llBlockLayout.setVisibility( mBlocked ? View.GONE: View.VISIBLE);
            llUnblockLayout.setVisibility( mBlocked ? View.VISIBLE: View.GONE);
            reportUserLayout.setVisibility(mReportUserVisibility);
            reportContentsLayout.setVisibility(mReportContentsVisibility);


            AppCompatTextView blockMenuText = view.findViewById(R.id.tv_block);
            AppCompatTextView unblockMenuText = view.findViewById(R.id.tv_unblock);
            AppCompatTextView reportUserText = view.findViewById(R.id.tv_report_user);

            // Each menu string gets the "@" prefix and the username as its two format arguments.
            String tempUserName = "@";
            blockMenuText.setText(mContext.getResources().getString(R.string.block_user_menu, tempUserName, mUsername));
            unblockMenuText.setText(mContext.getResources().getString(R.string.unblock_user_menu, tempUserName, mUsername));
            reportUserText.setText(mContext.getResources().getString(R.string.report_user_menu, tempUserName, mUsername));

            // Every listener captures the same dialog instance, which is handed to the callback.
            llBlockLayout.setOnClickListener((view1) -> onBlockClick(dialog, view1));
            reportUserLayout.setOnClickListener((view1) -> onReportUserClick(dialog, view1));
            reportContentsLayout.setOnClickListener((view1) -> onReportContentsClick(dialog, view1));
            llUnblockLayout.setOnClickListener((view1) -> onUnblockClick(dialog, view1));
            return dialog;
        }

    }


}
