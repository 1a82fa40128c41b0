/*
 * Builds a dialog entirely in code. A Dialog with a transparent window background holds a
 * full-window frame, and that frame centres a vertical card stacking title, message, custom
 * container and button row. The constructor creates every part hidden, and each setter fills one
 * part and makes it visible, so only the parts that were set take space. Setters return this for
 * chaining, and show and dismiss pass straight to the wrapped Dialog. After setContentView clears
 * the card, the title, message, view and button setters still change their views, but those views
 * are no longer in the card.
 */
package ralbezo.newpiki.livekit.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Material-style alert: a card with an optional title, a message or a custom view, and up to two
 * text buttons at the bottom right. setContentView replaces the whole card with the given view.
 * The card is white unless setBackground gives another background.
 */
public class MaterialLiveDialog {

    /**
     * Kept for the dp conversion and for resolving string resources in the int-id setters.
     */
    private final Context mContext;
    private final Dialog mDialog;
    private final FrameLayout mRoot;
    /**
     * Children are added in a fixed order (title, message, custom container, button row), which is
     * also their top-to-bottom order on screen.
     */
    private final LinearLayout mCard;
    private final TextView mTitleView;
    private final TextView mMessageView;
    private final FrameLayout mCustomContainer;
    /**
     * Holds the negative and then the positive button; stays GONE until either button setter runs.
     */
    private final LinearLayout mButtonLayout;
    private final TextView mPositiveButton;
    private final TextView mNegativeButton;

    public MaterialLiveDialog(Context context) {
        mContext = context;
        // 24 dp converted once to pixels and used as the side and top padding of title and
        // message; bottom padding is 0, so stacked text parts do not double the gap.
        int padding = dp(24);

        mCard = new LinearLayout(context);
        mCard.setOrientation(LinearLayout.VERTICAL);
        mCard.setBackgroundColor(Color.WHITE);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setTextColor(Color.parseColor("#DE000000"));
        mTitleView.setPadding(padding, padding, padding, 0);
        // GONE rather than INVISIBLE, so a title that is never set takes no height at all.
        mTitleView.setVisibility(View.GONE);
        mCard.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessageView = new TextView(context);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mMessageView.setTextColor(Color.parseColor("#8A000000"));
        mMessageView.setPadding(padding, padding, padding, 0);
        mMessageView.setVisibility(View.GONE);
        mCard.addView(mMessageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCustomContainer = new FrameLayout(context);
        mCustomContainer.setVisibility(View.GONE);
        mCard.addView(mCustomContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mButtonLayout = new LinearLayout(context);
        mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        mButtonLayout.setGravity(Gravity.END);
        mButtonLayout.setPadding(dp(8), dp(8), dp(8), dp(8));
        mButtonLayout.setVisibility(View.GONE);
        mNegativeButton = newButton(context);
        mPositiveButton = newButton(context);
        // Negative is added before positive, and with END gravity this puts the positive button
        // rightmost.
        mButtonLayout.addView(mNegativeButton);
        mButtonLayout.addView(mPositiveButton);
        mCard.addView(mButtonLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRoot = new FrameLayout(context);
        // The card spans the width and wraps its height; CENTER gravity centres it vertically
        // inside the root frame.
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        mRoot.addView(mCard, cardParams);

        mDialog = new Dialog(context);
        // Must come before setContentView, because a window feature can only be requested before
        // content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mRoot);
        Window window = mDialog.getWindow();
        // getWindow can return null, hence the guard. The transparent background removes the
        // default dialog frame, so only the card's own background shows.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shared style for both buttons: bold 14 sp, centred text, at least 64 dp wide, and hidden
     * until a setter gives it text.
     */
    private TextView newButton(Context context) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextColor(Color.parseColor("#009688"));
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(64));
        button.setPadding(dp(8), dp(10), dp(8), dp(10));
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Scales by the display density and truncates toward zero; for example, at density 1.5 dp(8)
     * gives 12, and at 2.0 dp(24) gives 48.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Resolves the resource through the context and then defers to the CharSequence form; an
     * unknown id makes getString throw.
     */
    public MaterialLiveDialog setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    public MaterialLiveDialog setTitle(CharSequence title) {
        // The view is made visible even for empty text, so it still adds its top padding.
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialLiveDialog setMessage(int resId) {
        return setMessage(mContext.getString(resId));
    }

    public MaterialLiveDialog setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialLiveDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(mContext.getString(resId), listener);
    }

    /**
     * Replaces any earlier text and listener. Nothing here dismisses the dialog on click, so a
     * listener that should close it has to call dismiss itself.
     */
    public MaterialLiveDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveButton.setText(text);
        mPositiveButton.setOnClickListener(listener);
        mPositiveButton.setVisibility(View.VISIBLE);
        // Either button setter shows the row; a button that was never set stays GONE, so a single
        // button sits alone at the right.
        mButtonLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialLiveDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(mContext.getString(resId), listener);
    }

    public MaterialLiveDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeButton.setText(text);
        mNegativeButton.setOnClickListener(listener);
        mNegativeButton.setVisibility(View.VISIBLE);
        mButtonLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Shows the view inside the card, below the title and message.
     */
    public MaterialLiveDialog setView(View view) {
        // Clearing first makes each call swap the view instead of stacking views. The view must
        // not already have a parent, or addView throws.
        mCustomContainer.removeAllViews();
        mCustomContainer.addView(view);
        mCustomContainer.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces the whole card, title and buttons included, with the view.
     */
    public MaterialLiveDialog setContentView(View view) {
        // Removes the title, message, container and button row from the card; the new view fills
        // the card's width.
        mCard.removeAllViews();
        mCard.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public MaterialLiveDialog setBackground(Drawable drawable) {
        // Replaces the white colour set in the constructor; any shape or corner comes only from
        // the drawable.
        mCard.setBackground(drawable);
        return this;
    }

    public MaterialLiveDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialLiveDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Called whenever the dialog goes away, whether through dismiss, back-press cancel or a
        // touch outside when that is allowed.
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        // Setters may run before or after show; they change the views in place.
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
