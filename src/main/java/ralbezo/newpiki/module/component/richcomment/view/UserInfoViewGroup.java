/*
 * Shows a user name and a description cut to a few lines with a clickable expand label, and
 * switches between that short form and a separate full-description text view. bindData saves the
 * description, fades tvDesc in and truncates it after the next layout pass. Clicking the label
 * either swaps to moreDescriptionTxt and tells onHidenListener.show, or cuts the text again at a
 * longer limit; showMaxLineDescription returns to the 3-line form and tells hiden. The full, uncut
 * text is kept in tvDesc's tag, and the three text view fields must be assigned before bindData or
 * the show methods run.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.MySpannable;

public class UserInfoViewGroup extends RelativeLayout {

    public AppCompatTextView tvUserName;
    public AppCompatTextView tvDesc;
    public TextView moreDescriptionTxt;

    public interface OnHidenListener {
        void hiden();
        void show();
    }

    private String description;
    private GradientDrawable mDrawable;

    /**
     * Visible height of the truncated description in pixels, set later in the layout callback of
     * makeTextViewResizable as line height times the smaller of line count and line limit; for
     * example 40 px lines, 5 lines and a limit of 3 give 120.
     */
    public int textViewHeight = 0;

    /**
     * Set to true whenever the expand label is clicked.
     */
    public boolean spannableClicked;
    @RequiresApi(api = 21)
    public UserInfoViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UserInfoViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserInfoViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives show() when the full description replaces the short one and hiden() when the short
     * form returns; it may stay null.
     */
    public OnHidenListener onHidenListener;

    public UserInfoViewGroup(Context context) {
        super(context);
    }

    /**
     * An empty desc only hides tvDesc and leaves the stored description and tag from the previous
     * bind in place; the name is set only when id is non-empty.
     */
    public void bindData(String id, String name, String desc) {
        if (!TextUtils.isEmpty(desc)) {
            this.description = desc;
            tvDesc.setText(desc.replace("\n", " "));
            // Clearing the tag lets makeTextViewResizable save this new text, with line breaks
            // already turned into spaces, as the text the expand click restores.
            tvDesc.setTag(null);
            showDescriptionAnimation(tvDesc);
            makeTextViewResizable(tvDesc, 3, getContext().getString(R.string.CARD_MORE_MSG), true);
        }

        tvDesc.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(id)) {
            tvUserName.setText(name);
        }
    }

    public void setOnHidenListener(OnHidenListener onHidenListener) {
        this.onHidenListener = onHidenListener;
    }

    /**
     * maxLine을 넘는 텍스트를 줄이고 끝에 클릭 가능한 expandText를 붙인다.
     *
     * @param maxLine 최대 Line 수
     * @param expandText 줄인 텍스트 뒤에 붙는 텍스트
     * @param viewMore 클릭 시 전체 Description으로 전환할 지
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The tag is set only on the first call after bindData, so it keeps the text from before any truncation
        // and the expand click can restore it later.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        // The work waits for a global layout so the TextView has a Layout and a line count for its
        // current width; the listener removes itself on its first run, so each call truncates
        // once.
        final ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);

                // A maxLine of -1, as used after expanding, skips both branches and leaves the
                // full text and the previous textViewHeight.
                if (maxLine > 0
                        && tv.getLineCount() > maxLine) {

                    String text = tv.getText().toString();

                    // lineEndIndex is the offset just after the last allowed line; cutting one
                    // character before it makes room for a space and the expand label.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);

                    int offset = 1;

                    // allText places the label inside the full text, so the next read of line
                    // maxLine shows whether the label still fits on it.
                    String subText = text.subSequence(0, lineEndIndex - offset) + " " + expandText;

                    String allText = subText + text.subSequence(lineEndIndex - offset, text.length());

                    tv.setText(allText);

                    int currentEndIndex = tv.getLayout().getLineEnd(maxLine - 1);

                    String addText;
                    // If the label ends on the last allowed line the simple cut is kept; otherwise
                    // the cut moves back by twice the label length minus one, so a 4-character
                    // label with lineEndIndex 120 cuts at 113 instead of 119.
                    if (currentEndIndex >= (allText.indexOf(expandText) + expandText.length())) {
                        addText = text.subSequence(0, lineEndIndex - offset) + " " + expandText;
                    } else {
                        addText = text.subSequence(0, lineEndIndex - expandText.length() * 2 + 1) + " " + expandText;
                    }

                    tv.setText(addText);
                    // LinkMovementMethod routes touches on the text to the clickable span added
                    // next.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());

                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, maxLine,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);

                    textViewHeight = tv.getLineHeight() * ((tv.getLineCount() <= maxLine) ? tv.getLineCount() : maxLine);

                } else if (maxLine > 0) {
                    textViewHeight = tv.getLineHeight() * ((tv.getLineCount() <= maxLine) ? tv.getLineCount() : maxLine);
                }
            }
        });

    }

    /**
     * expandText에 클릭 이벤트 생성
     * 클릭 시 전체 Description을 표시하거나 다시 줄여서 표시함
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final String strSpanned, final TextView tv,
                                                                     final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned;
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);

        // The span covers the first occurrence of the label; with no occurrence the text is
        // returned without a click target.
        if (str.contains(spanableText)) {

            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    spannableClicked = true;
                    // With viewMore the view switches to moreDescriptionTxt, restores the saved
                    // full text in tv and calls makeTextViewResizable with -1 so it stays uncut;
                    // otherwise it restores the text and cuts it again at 8 lines with a new
                    // expand label.
                    if (viewMore) {
                        showMoreDescription();

                        tv.setGravity(Gravity.BOTTOM);
                        // Setting the same layout params again requests a new layout pass for the
                        // changed gravity and text.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();

                        makeTextViewResizable(tv, -1, "", false);
                    } else {
                        tv.setGravity(Gravity.BOTTOM);
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 8, getContext().getString(R.string.CARD_MORE_MSG), true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The gradient is created once and reused; its bounds are reset on each draw so it covers
        // the whole measured group, going from a shade at the bottom to transparent at the top.
        if (mDrawable == null) {
            mDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[] {0x40000000, 0x20000000, 0x00000000});
        }

        mDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        mDrawable.draw(canvas);
    }


    /**
     * Fades the view out over 200 ms and sets it GONE at the end; nothing starts while the view
     * still has an unfinished Animation.
     */
    public void hideDescriptionAnimation(View v) {
        if (v.getAnimation() == null || v.getAnimation().hasEnded()) {
            ViewCompat.animate(v)
                    .alphaBy(1f)
                    .alpha(0f)
                    .setDuration(200).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                }

                @Override
                public void onAnimationEnd(View view) {
                    view.clearAnimation();
                    view.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(View view) { }
            }).start();
        }
    }

    public void showDescriptionAnimation(View v) {
        // The view is made VISIBLE first so the 200 ms fade to full opacity can be seen.
        v.setVisibility(VISIBLE);
        if (v.getAnimation() == null || v.getAnimation().hasEnded()) {
            ViewCompat.animate(v)
                    .alphaBy(0f)
                    .alpha(1f)
                    .setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View v) {
                }

                @Override
                public void onAnimationEnd(View v) {
                    v.clearAnimation();
                }

                @Override
                public void onAnimationCancel(View view) { }
            }).setDuration(200).start();
        }
    }

    /**
     * 전체 Description을 표시
     */
    public void showMoreDescription() {

        // Nothing happens until a non-empty description has been bound.
        if (!TextUtils.isEmpty(description)) {

            if (onHidenListener != null)
                onHidenListener.show();

            tvDesc.setVisibility(GONE);
            moreDescriptionTxt.setVisibility(VISIBLE);
            moreDescriptionTxt.setText(description.replace("\n", " "));
        }
    }

    /**
     * 최대 3 Line의 Description을 표시
     */
    public void showMaxLineDescription() {

        // Cuts tvDesc to 3 lines again before showing it; the cut runs on tvDesc's current text
        // after its next layout.
        if (!TextUtils.isEmpty(description)) {

            makeTextViewResizable(tvDesc, 3, getContext().getString(R.string.CARD_MORE_MSG), true);
            tvDesc.setVisibility(VISIBLE);

            if (onHidenListener != null)
                onHidenListener.hiden();

            moreDescriptionTxt.setVisibility(GONE);
        }
    }
}
