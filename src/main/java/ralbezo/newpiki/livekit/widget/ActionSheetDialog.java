/*
 * builder() creates the dialog and its views, so it must run before setCancelable,
 * setCanceledOnTouchOutside or show, which all use the dialog. addSheetItem only appends to a
 * list, so it can come before or after builder(). The items become views only in show(), which
 * clears the content box first, so showing again does not duplicate them. The window sits full
 * width at the bottom with a transparent background, so only the white item box and the separate
 * cancel row, 8 dp apart, are visible.
 */
package ralbezo.newpiki.livekit.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.livekit.R;

/**
 * A sheet of text items that rises from the bottom of the screen, with a cancel item below them.
 * Build it with builder(), add the items with addSheetItem and show(); tapping an item closes the
 * sheet and calls its listener with the item's number, starting at 1.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Each constant holds its text colour as a hex string, which setSheetItems passes to
         * Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayoutContent;
    /**
     * Kept in the order the items were added. An item's position in this list plus one is the
     * number passed to its listener.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(8);
        root.setPadding(margin, margin, margin, margin);

        lLayoutContent = new LinearLayout(context);
        lLayoutContent.setOrientation(LinearLayout.VERTICAL);
        lLayoutContent.setBackgroundColor(Color.WHITE);
        root.addView(lLayoutContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView txtCancel = newItemView(context.getString(R.string.lq_common_cancel), Color.BLACK);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
        cancelParams.topMargin = margin;
        // Cancel only closes the sheet; no item listener is called.
        txtCancel.setOnClickListener(v -> dialog.dismiss());
        root.addView(txtCancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The background is transparent so that the root's padding shows as gaps around the
            // white boxes, not as a dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LiveMyBottomDialogStyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private void setSheetItems() {
        // Cleared first because show() can run more than once on the same builder.
        lLayoutContent.removeAllViews();
        // Numbers run from 1. With three items, the listeners receive 1, 2 and 3, and one-pixel
        // dividers follow the first and second items only, none after the last.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
            TextView textView = newItemView(sheetItem.name, Color.parseColor(color.getName()));
            textView.setOnClickListener(v -> {
                // The sheet is asked to close before the listener runs, so anything the listener
                // opens comes after this dismissal.
                dialog.dismiss();
                if (sheetItem.itemClickListener != null) {
                    sheetItem.itemClickListener.onClick(index);
                }
            });
            lLayoutContent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
            if (i < sheetItemList.size()) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E0E0E0"));
                lLayoutContent.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    private TextView newItemView(String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(color);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    /**
     * Converts density-independent pixels to pixels and truncates; for example, 8 dp at density
     * 2.75 gives 22 px.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Items added after an earlier show() appear the next time the sheet is shown.
     */
    public void show() {
        setSheetItems();
        dialog.show();
    }
}
