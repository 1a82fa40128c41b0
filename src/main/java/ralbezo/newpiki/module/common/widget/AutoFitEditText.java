package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.EditText;

import ralbezo.newpiki.utils.DisplayUtil;

/**
 * Text view that auto adjusts text size to fit within the view.
 */
public class AutoFitEditText extends EditText {
    /*
     * 디폴트로 사용되는 사이즈캐싱이 있을 경우, 동일한 길이(자수)일 경우 동일한 사이즈가 적용되기 때문에 화면에 보이는 사이즈에 오차로 발생할
     * 가능성이 있습니다. 필요에 따라 사이즈캐싱을 중지할 수 있습니다.
     * */

    // Minimum size of the text.
    public float mMinTextSize;
    // Maximum size of the text.
    public float mMaxTextSize;

    // Flag for text and/or size changes to force a resize.
    public boolean mIsInitialized;

    // Maximum number of lines, -1 for no limit.
    public int mMaxLines;
    // Text wrapping, line spacing and multiplier.
    public float mSpacingMult;
    public float mSpacingAdd;
    // Additional parameters for determining bounds of the text.
    public int mWidthLimit;
    public int mHeightBound;
    public int mWidthBound;

    // rectangular bounds for the drawable area we have for the text.
    public RectF mAvailableSpaceRect;
    // Tests whether a text size fits into the available space.
    public SizeTester mSizeTester;
    // Paint to manipulate the text.
    public TextPaint mPaint;
    // cache size
    public SparseIntArray mTextCachedSizes;
    // flag for cache
    public boolean mIsEnableSizeCache;

    public AutoFitEditText(Context context) {
        this(context, null, 0);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Overridden setters call adjustTextSize; the flag keeps them from searching until the tester
     * and cache below exist.
     */
    private void initialize() {
        mAvailableSpaceRect = new RectF();
        mTextCachedSizes = new SparseIntArray();
        mSpacingMult = 1.0f;
        mSpacingAdd = 0.0f;
        mIsEnableSizeCache = true;
        mIsInitialized = false;
        // Lower bound of the search, 12sp converted to pixels.
        mMinTextSize = DisplayUtil.spToPx(getContext(), 12);
        // The size applied by the super constructor becomes the upper bound of the search.
        mMaxTextSize = getTextSize();
        mMaxLines = -1;
        mSizeTester = new SizeTester() {
            public final RectF textRect = new RectF();

            @Override
            public int onTestSize(float suggestedSize, RectF availableSpace) {
                mPaint.setTextSize(suggestedSize);
                String text = getText().toString();
                // Single line: height is one line of font spacing and width is the unwrapped text
                // width.
                if (getMaxLines() == 1) {
                    textRect.bottom = mPaint.getFontSpacing();
                    textRect.right = mPaint.measureText(text);
                } else {
                    // Multi-line: wrap at mWidthLimit, then compare the total height and the
                    // widest line.
                    StaticLayout layout = new StaticLayout(text, mPaint, mWidthLimit, Layout.Alignment.ALIGN_NORMAL, mSpacingMult,
                            mSpacingAdd, true);
                    // Return early if we have more lines
                    if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
                        // Too many lines counts as too big.
                        return 1;
                    }
                    textRect.bottom = layout.getHeight();
                    int maxWidth = -1;
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (maxWidth < layout.getLineWidth(i)) {
                            maxWidth = (int) layout.getLineWidth(i);
                        }
                    }
                    textRect.right = maxWidth;
                }

                // Only the size matters, so the rect is moved to the origin where the available
                // space also starts.
                textRect.offsetTo(0, 0);
                if (availableSpace.contains(textRect)) {
                    // May be too small, don't worry we will find the best match
                    return -1;
                }
                // else, too big
                return 1;
            }
        };
        mIsInitialized = true;
    }

    // Sets the maximum text size in sp, as TextView does, and recalculates the fitting size
    @Override
    public void setTextSize(float size) {
        // The new size becomes the upper bound; cached results depend on it, so the cache is
        // cleared.
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mTextCachedSizes.clear();
        adjustTextSize();
    }

    /**
     * parameter sets TypedValue.applyDimension() <br/>
     * if not common value, add configuration like :
     * getContext().getResources().getDisplayMetrics()
     */
    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        // Converts to pixels, e.g. 16sp at a scaled density of 2.0 gives 32px.
        mMaxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());

        mTextCachedSizes.clear();
        adjustTextSize();
    }

    public void setHeightBound(int mHeightBound) {
        this.mHeightBound = mHeightBound;
    }

    public int getHeightBound() {
        return mHeightBound;
    }

    public void setWidthBound(int mWidthBound) {
        this.mWidthBound = mWidthBound;
    }

    public int getWidthBound() {
        return mWidthBound;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Kept so the tester wraps text with the same spacing as the view.
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    /**
     * Set the lower text size limit and invalidate the view
     *
     * @param minTextSize
     */
    public void setMinTextSize(float minTextSize) {
        this.mMinTextSize = minTextSize;
        adjustTextSize();
    }

    public float getMinTextSize() {
        return mMinTextSize;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        mMaxLines = maxlines;
        adjustTextSize();
    }

    /**
     * Returns the tracked value, -1 when there is no line limit.
     */
    @Override
    public int getMaxLines() {
        return mMaxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        mMaxLines = 1;
        adjustTextSize();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            mMaxLines = 1;
        } else {
            mMaxLines = -1;
        }
        adjustTextSize();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        mMaxLines = lines;
        adjustTextSize();
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        adjustTextSize();
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Cached sizes depend on the available space, so the cache is cleared on every size
        // change.
        mTextCachedSizes.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            adjustTextSize();
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (mPaint == null) {
            mPaint = new TextPaint(getPaint());
        }
        mPaint.setTypeface(tf);
    }

    /*
     * Public methods
     */
    public void resizeText() {
        adjustTextSize();
    }

    /**
     * 사이즈캐싱 사용 여부를 설정합니다.
     *
     * @param enable true:사이즈캐싱사용, false:사이즈캐싱중지.
     */
    public void setEnableSizeCache(boolean enable) {
        mIsEnableSizeCache = enable;
        mTextCachedSizes.clear();
        adjustTextSize();
    }

    /**
     * Non-zero width and height bounds override the measured size; compound padding is subtracted
     * either way.
     */
    private void adjustTextSize() {
        if (!mIsInitialized) {
            return;
        }
        int startSize = Math.round(mMinTextSize);
        int heightLimit = (mHeightBound == 0 ? getMeasuredHeight() : mHeightBound) - getCompoundPaddingBottom()
                - getCompoundPaddingTop();
        int widthLimit = (mWidthBound == 0 ? getMeasuredWidth() : mWidthBound) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        mWidthLimit = widthLimit;
        // Nothing can fit yet, e.g. before the first measure pass, so the current size is kept.
        if (mWidthLimit <= 0) {
            return;
        }
        mAvailableSpaceRect.right = widthLimit;
        mAvailableSpaceRect.bottom = heightLimit;
        // Calls super with pixels so the overrides above do not replace mMaxTextSize or clear the
        // cache.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                efficientTextSizeSearch(startSize, (int) mMaxTextSize, mSizeTester, mAvailableSpaceRect));
    }

    public interface SizeTester {
        /**
         * TextView의 텍스트 사이즈를 테스트하기 위한 인터페이스. int에 대한 반환값은 다음과 같다.
         * <p/>
         * <ul>
         * <li>-1 suggestedSize가 availableSpace 안에 맞으면 더 큰 크기를 시도</li>
         * <li>0 suggestedSize가 정확하게 맞으면 즉시 반환</li>
         * <li>1 suggestedSize가 너무 크면 더 작은 크기를 시도</li>
         * </ul>
         *
         * @param suggestedSize TextView에 적합한지 테스트할 크기
         * @param availableSpace TextView가 그리기 위해 사용할 수 있는 공간
         * @return int -1, 0, 1
         */
        int onTestSize(float suggestedSize, RectF availableSpace);
    }

    private int efficientTextSizeSearch(final int start, final int end, final SizeTester sizeTester,
                                        final RectF availableSpace) {
        int result = 0;

        if (!mIsEnableSizeCache) {
            result = binarySearch(start, end, sizeTester, availableSpace);
        } else {
            String text = getText().toString();
            // Key is the text length only, so "hello" and "world" share key 5; empty text uses key
            // 0.
            int key = text == null ? 0 : text.length();
            int size = mTextCachedSizes.get(key);
            // A stored 0 cannot be told apart from a missing entry, so a result of 0 is searched
            // again each time.
            if (size != 0) {
                result = size;
            } else {
                result = binarySearch(start, end, sizeTester, availableSpace);
                mTextCachedSizes.put(key, result);
            }
        }

        return result;
    }

    private int binarySearch(final int start, final int end, final SizeTester sizeTester, final RectF availableSpace) {
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid = 0;
        while (lo <= hi) {
            // Addition binds before the shift, so this is (lo + hi) >>> 1, e.g. lo 24 and hi 63
            // give 43.
            mid = lo + hi >>> 1;
            int midValCmp = sizeTester.onTestSize(mid, availableSpace);
            // A fit moves the lower end up; too big moves the upper end down.
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        // Make sure to return last best
        // This is what should always be returned
        return lastBest;

    }
}
