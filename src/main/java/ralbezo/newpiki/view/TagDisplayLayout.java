/*
 * Renders up to mItemLength strings as "#"-prefixed TextViews, flowing them into centred
 * horizontal rows stacked vertically. drawItemView measures each tag and starts a new row when the
 * tag would pass mWidth. That width comes from onSizeChanged or setWidth. setItems replaces the
 * list and redraws at once, so the width should be known first; with mWidth still 0, every tag
 * gets its own row. Styling comes from the TagDisplayLayout XML attributes.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;

public class TagDisplayLayout extends LinearLayout {

    private String[] items = {};
    private HashMap<String, Object> mCheckedItems = new HashMap<String, Object>();
    /**
     * Maximum number of tags drawn; entries past this are ignored.
     */
    private int mItemLength = 3;
    private int mItemMarginLeft = 0;
    private int mItemMarginRight = 0;
    private int mTextPaddingLeft = 0;
    private int mTextPaddingRight = 0;
    private int mTextPaddingTop = 0;
    private int mTextPaddingBottom = 0;
    /**
     * Starts as a color resource id; the constructor replaces it with the resolved color value.
     */
    private int mTextColor = R.color.piki_blue;
    /**
     * 14 sp by default, converted to pixels in the constructor and applied with COMPLEX_UNIT_PX.
     */
    private int mTextSize = 14;
    private int mItemMargin = 0;
    private LayoutInflater mInflater;
    private int mWidth;
    private ViewTreeObserver mViewTreeObserver;
    private boolean mInitialized;
    /**
     * Row currently being filled; null means the next item opens a new row.
     */
    private LinearLayout mRow;
    /**
     * Safety margin in dp added to each row-width check.
     */
    public static final int LAYOUT_WIDTH_OFFSET = 3;

    private void addItemView(View addedView, ViewGroup.LayoutParams layoutParams, boolean isNewRow, int addedViewIndex) {

        // The first item always opens a row, because clearUi leaves mRow null.
        if (mRow == null || isNewRow == true) {
            mRow = new LinearLayout(getContext());
            mRow.setGravity(Gravity.CENTER);
            mRow.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mRow.setLayoutParams(lp);
            mRow.setGravity(Gravity.CENTER);
            addView(mRow);
        }
        mRow.addView(addedView, layoutParams);
    }

    private void clearUi() {
        removeAllViews();
        mRow = null;
    }

    private LinearLayout.LayoutParams getItemLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each tag gets a third of mItemMargin above and below; drawItemView sets the side
        // margins.
        params.bottomMargin = mItemMargin / 3;
        params.topMargin = mItemMargin / 3;
        return params;
    }

    private boolean isJellyBeanAndAbove() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public TagDisplayLayout(Context context) {

        this(context, null);

    }

    public TagDisplayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TagDisplayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagDisplayLayout);
        mItemLength = a.getInteger(R.styleable.TagDisplayLayout_tdlItemLength, mItemLength);
        // Defaults are dp values converted to pixels; values given in XML come back from
        // getDimension already in pixels.
        mTextPaddingLeft = (int) a.getDimension(R.styleable.TagDisplayLayout_tdlTextPaddingLeft, Utils.convertDIP2PX(getContext(), mTextPaddingLeft));
        mTextPaddingRight = (int) a.getDimension(R.styleable.TagDisplayLayout_tdlTextPaddingRight, Utils.convertDIP2PX(getContext(), mTextPaddingRight));
        mTextPaddingTop = (int) a.getDimension(R.styleable.TagDisplayLayout_tdlTextPaddingTop, Utils.convertDIP2PX(getContext(), mTextPaddingTop));
        mTextPaddingBottom = (int) a.getDimension(R.styleable.TagDisplayLayout_tdlTextPaddingBottom, Utils.convertDIP2PX(getContext(), mTextPaddingBottom));
        mTextColor = a.getColor(R.styleable.TagDisplayLayout_tdlTextColor, getResources().getColor(mTextColor));
        mTextPaddingBottom = (int) a.getDimension(R.styleable.TagDisplayLayout_tdlTextPaddingBottom, Utils.convertDIP2PX(getContext(), mTextPaddingBottom));
        mTextSize = (int) a.getDimension(R.styleable.TagDisplayLayout_tdlTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, getResources().getDisplayMetrics()));
        mItemMargin = (int) a.getDimension(R.styleable.TagDisplayLayout_tdlItemMargin, Utils.convertDIP2PX(getContext(), mItemMargin));
        a.recycle();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mViewTreeObserver = getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }


        });
    }

    public void drawItemView() {


        clearUi();
        float itemRemainWidth = 0;
        float prevLargestItemWidth = 0;
        // itemRemainWidth holds the width already used in the current row, starting from the
        // horizontal padding.
        itemRemainWidth = getPaddingLeft() + getPaddingRight();
        int itemStartPos = 0;
        LinearLayout.LayoutParams itemParams = getItemLayoutParams();
        if(items == null)
            return;
        if(items.length == 0)
            return;
        // For example, 5 items with mItemLength 3 draw only the first 3.
        int tempItemMaxIndex = items.length < mItemLength ? items.length : mItemLength;

        for (int i = 0; i < tempItemMaxIndex; i++) {
            itemParams = getItemLayoutParams();
            TextView itemView = new TextView(getContext());
            itemView.setText("#" + items[i]);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            itemView.setTextColor(mTextColor);
            itemView.setPadding(mTextPaddingLeft, mTextPaddingTop, mTextPaddingRight, mTextPaddingBottom);
            // Width budget for this tag: measured text plus horizontal padding plus one full item
            // margin.
            float currentItemTextWidth = itemView.getPaint().measureText(items[i]) + mTextPaddingLeft + mTextPaddingRight + mItemMargin;
            // Trace with mWidth 600, no padding, a 6 px offset and tag widths of 200, 250 and 200
            // (each including a 20 margin). Item 0 fits (206). Item 1 fits (456 under 600) and
            // adds 20 for its margins, so 470 is used. Item 2 would reach 676, so it starts a new
            // row.
            if ((mWidth - (getPaddingLeft() + getPaddingRight())) <= (itemRemainWidth + (currentItemTextWidth) + Utils.convertDIP2PX(getContext(), LAYOUT_WIDTH_OFFSET))) {
                // Resets the used width for the new row; the tag's own width is added after the
                // branch.
                itemRemainWidth = getPaddingLeft() + getPaddingRight();
                addItemView(itemView, itemParams, true, i);
                itemStartPos = i;
            } else {
                // The first tag of a row gets no side margins; later tags get half a margin on
                // each side, counted once more in the used width.
                if (i != itemStartPos) {
                    itemParams.rightMargin = mItemMargin / 2;
                    itemParams.leftMargin = mItemMargin / 2;
                    itemRemainWidth += mItemMargin;
                }
                addItemView(itemView, itemParams, false, i);
            }
            prevLargestItemWidth = currentItemTextWidth;
            itemRemainWidth += prevLargestItemWidth;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only records the width; tags are not redrawn here, so a new width takes effect at the
        // next setItems.
        mWidth = w;
    }

    public void setItems(String[] lists) {
        items = lists;
        drawItemView();
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
