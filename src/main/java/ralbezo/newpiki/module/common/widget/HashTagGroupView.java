/*
 * Shows a space-separated tag string as clickable text chips in a wrapping flexbox layout.
 * setHashTags splits the string and hands the tags to checkLineLimit. That method either adds them
 * all or, when a maximum line count is configured, waits for a layout pass to learn the view
 * width, estimates how many tags fit and appends a "more" chip. Tapping a tag notifies the
 * listener and opens search for it; tapping "more" opens a bottom sheet with the full tag string
 * kept in mHashTags.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.profile.widget.HashTagBottomSheetDialog;
import ralbezo.newpiki.module.search.view.SearchActivity_;
import ralbezo.newpiki.utils.Utils;

public class HashTagGroupView extends FlexboxLayout {
    private static final String TAG = HashTagGroupView.class.getSimpleName();

    private OnTagClickListener onTagClickListener;
    private int itemHeight;
    private int itemMargin;

    private int mTextLeftPadding;
    private int mTextTopPadding;
    private int mTextBottomPadding;
    private int mTextRightPadding;
    private int mTextSize;
    private int mTextColor;
    private int mTextBackground;

    private int mMoreBackground;

    private int mMaxLine;
    private String mMoreText;

    private String mHashTags;

    public interface OnTagClickListener {
        void onClick(String tag);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public HashTagGroupView(Context context) {
        this(context, null);
    }

    public HashTagGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HashTagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HashTagGroupView);

        // Sizes come from XML attributes in pixels, falling back to dp defaults converted to
        // pixels.
        itemHeight = (int) typedArray.getDimension(R.styleable.HashTagGroupView_itemTagHeight, Utils.convertDIP2PX(getContext(), 30));
        itemMargin = (int) typedArray.getDimension(R.styleable.HashTagGroupView_itemTagMargin, Utils.convertDIP2PX(getContext(), 5));

        mTextLeftPadding = (int) typedArray.getDimension(R.styleable.HashTagGroupView_itemTagLeftPadding, Utils.convertDIP2PX(getContext(), 15));
        mTextTopPadding = (int) typedArray.getDimension(R.styleable.HashTagGroupView_itemTagTopPadding, Utils.convertDIP2PX(getContext(), 0));
        mTextBottomPadding = (int) typedArray.getDimension(R.styleable.HashTagGroupView_itemTagBottomPadding, Utils.convertDIP2PX(getContext(), 0));
        mTextRightPadding = (int) typedArray.getDimension(R.styleable.HashTagGroupView_itemTagRightPadding, Utils.convertDIP2PX(getContext(), 15));

        // The text size default is 14 raw pixels, not dp, and every chip applies it with
        // COMPLEX_UNIT_PX.
        mTextSize = (int) typedArray.getDimension(R.styleable.HashTagGroupView_itemTagTextSize, 14);
        mTextColor = typedArray.getColor(R.styleable.HashTagGroupView_itemTagTextColor, getResources().getColor(R.color.white));
        mTextBackground = typedArray.getResourceId(R.styleable.HashTagGroupView_itemTagTextBackground, 0);
        mMoreBackground = typedArray.getResourceId(R.styleable.HashTagGroupView_itemTagMoreBackground, 0);

        // Any value of 0 or less, including the -1 default, means no line limit.
        mMaxLine = typedArray.getInteger(R.styleable.HashTagGroupView_itemMaxLine, -1);

        typedArray.recycle();

        mMoreText = getContext().getString(R.string.hash_tag_more_txt);

        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * The listener runs first, then search starts whether or not a listener is set.
     */
    private void onTagClicked(final String tag, View view) {
        if (onTagClickListener != null) {
            onTagClickListener.onClick(tag);
        }

        searchTag(tag);
    }

    /**
     * mHashTags is only set by setHashTags with non-empty text, so before that this chip does
     * nothing.
     */
    private void onMoreTagClicked(View view) {
        if (!TextUtils.isEmpty(mHashTags)) {
            showFullHashTags();
        }
    }

    /**
     * addTagItem passes this one instance to every chip it adds.
     */
    private LayoutParams getCommonLayoutParams() {
        LayoutParams textButtonParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        textButtonParam.topMargin = itemMargin;
        textButtonParam.leftMargin = itemMargin;
        textButtonParam.rightMargin = itemMargin;
        textButtonParam.bottomMargin = itemMargin;
        return textButtonParam;
    }

    /**
     * Built like a tag chip, but with the "more" text, its own background and a click that opens
     * the full list.
     */
    private AppCompatTextView getMoreTagView() {
        AppCompatTextView tvMore = new AppCompatTextView(getContext());
        tvMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tvMore.setTextColor(mTextColor);
        tvMore.setText(mMoreText);
        tvMore.setGravity(Gravity.CENTER);
        tvMore.setPadding(mTextLeftPadding, mTextTopPadding, mTextRightPadding, mTextBottomPadding);
        tvMore.setOnClickListener(view -> {
            onMoreTagClicked(view);
        });
        tvMore.setBackgroundResource(mMoreBackground);
        return tvMore;
    }

    private AppCompatTextView getTagTextView(final String hashTag) {
        AppCompatTextView tvTag = new AppCompatTextView(getContext());
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tvTag.setTextColor(mTextColor);
        tvTag.setText(hashTag);
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setPadding(mTextLeftPadding, mTextTopPadding, mTextRightPadding, mTextBottomPadding);
        tvTag.setOnClickListener(view -> {
            onTagClicked(hashTag, view);
        });
        tvTag.setBackgroundResource(mTextBackground);
        return tvTag;
    }

    /**
     * Estimates a chip's width for line counting without layout: measured text plus the margin on
     * both sides plus the left padding counted twice. Example: 40px text, 5px margin and 15px
     * padding give 40 + 10 + 30 = 80.
     */
    private float getTextWidth(String text) {
        Paint testPaint = new Paint();
        testPaint.setTextSize(mTextSize);
        return testPaint.measureText(text) + (itemMargin * 2) + (mTextLeftPadding * 2);
    }

    public void addTagItem(List<String> tagItems, boolean hasMore) {
        LayoutParams layoutParams = getCommonLayoutParams();

        for (String itemStr : tagItems) {
            addView(getTagTextView(itemStr), layoutParams);
        }

        if (hasMore) {
            addView(getMoreTagView(), layoutParams);
        }
    }

    /**
     * Without a limit every tag is added at once; with one, the work waits for a global layout so
     * getWidth is known.
     */
    public void checkLineLimit(final List<String> tagItems) {
        boolean hasLimit = mMaxLine > 0;

        if (hasLimit) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the layout pass triggered by adding chips does not run this
                    // again.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int lineCount = 1;

                    List<String> haveTagItems = new ArrayList<>();

                    int width = getWidth();
                    float sumWidth = 0f;
                    for (String itemStr : tagItems) {
                        float textWidth = getTextWidth(itemStr);
                        sumWidth += textWidth;
                        if (sumWidth > width) {
                            lineCount++;
                            // Past the limit the current tag is never added; in the example, 320
                            // plus the "more" width exceeds 300, so tag 6 is also removed, leaving
                            // five tags and the "more" chip.
                            if (lineCount > mMaxLine) {
                                Paint testPaint = new Paint();
                                testPaint.setTextSize(mTextSize);
                                // drop the last tag to make room for the "more" item
                                if (sumWidth + getTextWidth(mMoreText) > width && !haveTagItems.isEmpty()) {
                                    haveTagItems.remove(haveTagItems.size() - 1);
                                }
                                break;
                            }
                            sumWidth = textWidth;
                        }

                        haveTagItems.add(itemStr);
                    }

                    // lineCount exceeds mMaxLine only when the loop broke early, which is exactly
                    // when tags were left out and "more" is needed.
                    addTagItem(haveTagItems, lineCount > mMaxLine);
                }
            });
        } else {
            addTagItem(tagItems, false);
        }
    }

    /**
     * Null or empty input changes nothing: existing chips and mHashTags stay as they were.
     */
    public void setHashTags(String hashTags) {
        if (!TextUtils.isEmpty(hashTags)) {
            mHashTags = hashTags;
            // A view bound again (e.g. a reused card) drops the chips of the earlier tags.
            removeAllViews();

            String[] tagTexts = hashTags.split(" ");
            if (tagTexts.length > 0) {
                checkLineLimit(Arrays.asList(tagTexts));
            }
        }
    }

    /**
     * Every '#' is removed before searching, so "#cat" searches for "cat".
     */
    private void searchTag(String tag) {
        if (tag.contains("#")) {
            tag = tag.replace("#", "");
        }

        SearchActivity_.intent(getContext()).fromKey("tag").deeplinkSearchKeyword(tag).start();
    }

    private void showFullHashTags() {
        HashTagBottomSheetDialog.Builder builder = new HashTagBottomSheetDialog.Builder(getContext());
        builder.setHashTags(mHashTags);

        builder.create().show();
    }
}
