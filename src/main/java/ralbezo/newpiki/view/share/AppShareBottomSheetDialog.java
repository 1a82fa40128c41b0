/*
 * Builds a share bottom sheet: a three-column grid of apps on top and a separate bar with
 * copy-link and my-box buttons below it. The Builder collects options and one ShareCallbacks, then
 * create() inflates both layouts, wires every click to that callback and returns the dialog, which
 * the caller still has to show. Grid taps reach the adapter, which calls a wrapper built in
 * create(); the wrapper forwards the tap to the Builder's callback and closes the dialog. Bar taps
 * go straight to the Builder's private handlers, which notify the callback and also close the
 * dialog.
 */
package ralbezo.newpiki.view.share;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.decorator.CellSpaceItemDecorator;

public class AppShareBottomSheetDialog extends BottomSheetDialog {

    /**
     * Uses the shared bottom sheet style; Builder.create() always goes through this constructor.
     */
    public AppShareBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.CommonBottomSheetStyle);
    }

    public AppShareBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    public AppShareBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private final Context context;

        /**
         * When true, create() shows the my-box button in its selected colour with the activated
         * bookmark icon.
         */
        private boolean marked;
        /**
         * When false, create() hides the my-box button but keeps its space in the layout.
         */
        private boolean containMyBox = true;

        /**
         * Read when a click happens rather than copied in create(), so it may be set later and may
         * be null; every call site checks for null first.
         */
        private ShareCallbacks shareCallbacks;
        private ShareRecyclerViewAdapter shareRecyclerViewAdapter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMarked(boolean marked) {
            this.marked = marked;
            return this;
        }

        public Builder setShareItemClicked(ShareCallbacks shareCallbacks) {
            this.shareCallbacks = shareCallbacks;
            return this;
        }

        public Builder setContainMyBox(boolean containMyBox) {
            this.containMyBox = containMyBox;
            return this;
        }

        public Builder setShareRecyclerViewAdapter(ShareRecyclerViewAdapter shareRecyclerViewAdapter) {
            this.shareRecyclerViewAdapter = shareRecyclerViewAdapter;
            return this;
        }

        public AppShareBottomSheetDialog create() {
            final AppShareBottomSheetDialog dialog = new AppShareBottomSheetDialog(context);
            // Inflated without a parent because setContentView below places it inside the sheet
            // container.
            final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_app_share, null);

            RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            // Three columns per row, so an adapter with seven apps lays out as rows of 3, 3 and 1.
            recyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 3));
            // Passes the common padding as the first, third and fourth spacing arguments and zero
            // as the second.
            recyclerView.addItemDecoration(new CellSpaceItemDecorator(
                    Utils.getDimension(context, R.dimen.common_padding),
                    0,
                    Utils.getDimension(context, R.dimen.common_padding),
                    Utils.getDimension(context, R.dimen.common_padding)));
            // Without an adapter the grid stays empty and only the bottom bar responds.
            if (null != shareRecyclerViewAdapter) {
                // The adapter only ever calls onShareExternalApp, so the other two methods of this
                // wrapper are left empty.
                shareRecyclerViewAdapter.setShareCallbacks(new ShareCallbacks() {
                    @Override
                    public void onShareExternalApp(AppInfo appInfo) {
                        // With no callback set the tap does nothing and the dialog stays open,
                        // whereas the bar buttons close it in every case.
                        if (null != shareCallbacks) {
                            shareCallbacks.onShareExternalApp(appInfo);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onCopyContentLink() {

                    }

                    @Override
                    public void onSaveMyBox() {

                    }
                });
                recyclerView.setAdapter(shareRecyclerViewAdapter);
            }

            // Must run before getParent(): setContentView puts the view in the sheet container,
            // and BottomSheetBehavior.from needs that parent to carry a BottomSheetBehavior or it
            // throws.
            dialog.setContentView(contentView);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
            // Opens fully expanded instead of stopping at the peek height.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            View shareBottomView = LayoutInflater.from(context).inflate(R.layout.layout_app_share_bottom, null);
            // The bar is added as a second content view, sized to its parent and placed by the
            // bottom gravity, apart from the sheet content.
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            dialog.addContentView(shareBottomView, layoutParams);

            // The dialog is passed along so each handler can dismiss it after notifying the
            // callback.
            shareBottomView.findViewById(R.id.linkCopyTextView).setOnClickListener(view -> onCopyLinkClicked(dialog, view));
            TextView myBoxTextView = shareBottomView.findViewById(R.id.myboxTextView);
            myBoxTextView.setOnClickListener(view -> onMyBoxClicked(dialog, view));

            // INVISIBLE rather than GONE keeps the button's space in the layout.
            if (!containMyBox) {
                myBoxTextView.setVisibility(View.INVISIBLE);
            }

            // Both branches set the colour and the top drawable, so the button's look depends only
            // on marked.
            if (marked) {
                myBoxTextView.setTextColor(ContextCompat.getColor(context, R.color.share_mybox_selected));
                myBoxTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(context, R.drawable.ic_bookmark_b_48_activated),
                        null,
                        null);
            } else {
                myBoxTextView.setTextColor(ContextCompat.getColor(context, R.color.share_mybox_normal));
                myBoxTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(context, R.drawable.selector_ic_bookmark_b_48),
                        null,
                        null);
            }
            return dialog;
        }

        /**
         * Notifies the callback if one is set, then closes the dialog whether or not it was
         * notified.
         */
        private void onCopyLinkClicked(final AppShareBottomSheetDialog appShareBottomSheetDialog, View view) {
            if (null != shareCallbacks) {
                shareCallbacks.onCopyContentLink();
            }
            appShareBottomSheetDialog.dismiss();
        }

        /**
         * Same order as the copy-link handler: optional callback first, then dismissal in every
         * case.
         */
        private void onMyBoxClicked(final AppShareBottomSheetDialog appShareBottomSheetDialog, View view) {
            if (null != this.shareCallbacks) {
                shareCallbacks.onSaveMyBox();
            }
            appShareBottomSheetDialog.dismiss();
        }
    }
}
