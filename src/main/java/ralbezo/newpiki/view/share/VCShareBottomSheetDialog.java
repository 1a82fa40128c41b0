/*
 * Builds a share bottom sheet for a fullscreen window, using the same app grid and copy-link bar
 * as the app-share dialog. It opens at a fixed peek height, and the bar grows by the navigation
 * bar's height when one is present. The Builder's create() inflates the grid and bar, routes grid
 * taps through a wrapper that forwards to the stored ShareCallbacks and dismisses, and always
 * hides the my-box button. Only the single-argument constructor, which create() uses, sets the
 * fullscreen window flag.
 */
package ralbezo.newpiki.view.share;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.decorator.CellSpaceItemDecorator;

public class VCShareBottomSheetDialog extends BottomSheetDialog {

    public VCShareBottomSheetDialog(@NonNull Context context) {
        super(context);
        // The fullscreen flag is applied only through this constructor; the other two leave the
        // window flags unchanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public VCShareBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    public VCShareBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private Context context;

        private boolean marked;
        private boolean containMyBox = true;

        /**
         * Read when a click happens, so it may be set after create() and may be null.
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

        public VCShareBottomSheetDialog create() {
            final VCShareBottomSheetDialog dialog = new VCShareBottomSheetDialog(context);
            // Reuses the app-share layouts; inflated without a parent so setContentView can place
            // it in the sheet.
            final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_app_share, null);

            RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
            // Three columns, so nine apps fill three rows.
            recyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 3));
            recyclerView.addItemDecoration(new CellSpaceItemDecorator(
                    Utils.getDimension(context, R.dimen.common_padding),
                    0,
                    Utils.getDimension(context, R.dimen.common_padding),
                    Utils.getDimension(context, R.dimen.common_padding)));
            if (null != shareRecyclerViewAdapter) {
                // The adapter only ever calls onShareExternalApp, so the other two methods stay
                // empty.
                shareRecyclerViewAdapter.setShareCallbacks(new ShareCallbacks() {
                    @Override
                    public void onShareExternalApp(AppInfo appInfo) {
                        // A tap with no callback set leaves the dialog open.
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

            // Must precede getParent(), which is null until the view sits in the sheet container
            // that BottomSheetBehavior.from requires.
            dialog.setContentView(contentView);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
            // Opens at the peek height rather than expanded; getDimension returns pixels as a
            // float, and the cast truncates it.
            bottomSheetBehavior.setPeekHeight((int) context.getResources().getDimension(R.dimen.share_peek_height));

            View shareBottomView = LayoutInflater.from(context).inflate(R.layout.layout_app_share_bottom, null);
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            // On API 21 and up with a navigation bar, the bar's inner layout grows by the
            // navigation bar's height; for example, a 150 px layout with a 126 px navigation bar
            // becomes 276 px.
            if (DisplayUtil.hasNavigationBar(context)
                    && Build.VERSION.SDK_INT >= 21) {
                LinearLayout innerLayout = shareBottomView.findViewById(R.id.shareBottomLayout);
                innerLayout.getLayoutParams().height += DisplayUtil.getNavigationBarHeightAsInt(context);
                // Requests a new layout pass so the changed height takes effect.
                shareBottomView.requestLayout();
            }
            // Added after any height change, next to the sheet content, and placed by the bottom
            // gravity.
            dialog.addContentView(shareBottomView, layoutParams);

            shareBottomView.findViewById(R.id.linkCopyTextView).setOnClickListener(view -> onCopyLinkClicked(dialog, view));
            TextView myBoxTextView = shareBottomView.findViewById(R.id.myboxTextView);
            // The my-box button is hidden in every case; INVISIBLE keeps its space in the layout.
            myBoxTextView.setVisibility(View.INVISIBLE);

            return dialog;
        }

        /**
         * Notifies the callback if one is set, then closes the dialog in every case.
         */
        private void onCopyLinkClicked(final VCShareBottomSheetDialog appShareBottomSheetDialog, View view) {
            if (null != shareCallbacks) {
                shareCallbacks.onCopyContentLink();
            }
            appShareBottomSheetDialog.dismiss();
        }
    }
}
