package ralbezo.newpiki.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;

/**
 * A row of dot children for page position. TYPE1 highlights only the current dot, and TYPE2
 * highlights every dot up to and including it.
 */
public class IndicatorView extends LinearLayout {

	private int screenWidth = 0;
	private int screenHeight = 0;
	private Drawable hightlightDrawable = null;
	private Drawable normalDrawable = null;

	private int currentIndex = 0;

	public static int TYPE1 = 0;
	public static int TYPE2 = 1;
	private int type = TYPE1;

	private int viewHeight;

	private Context context = null;

	public void setType(int type) {
		this.type = type;
	}

	public IndicatorView(Context context) {
		super(context);

		// Both states get the same dot_white drawable with no alpha change, so dots look alike
		// until setHightlightDrawable or setNormalDrawable is called.
		hightlightDrawable = ContextCompat.getDrawable(context, R.drawable.dot_white);
		normalDrawable = ContextCompat.getDrawable(context, R.drawable.dot_white);

		this.context = context;
	}

	/**
	 * Constructor that is used when the view is inflated from a layout file.
	 * Reads in style parameters from the set AttributeSet.
	 *
	 * @param context	the Context the view is running in, through which it
	 *					can access the current theme, resources, etc.
	 * @param attrs	   the attributes of the XML tag that is inflating the view.
	 */
	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		readStyleParameters(context, attrs);

		this.context = context;
	}

	/**
	 * Constructor that is used when the view is inflated from a layout file.
	 * Reads in style parameters from the set AttributeSet.
	 *
	 * @param context	the Context the view is running in, through which it
	 *					can access the current theme, resources, etc.
	 * @param attrs	   the attributes of the XML tag that is inflating the view.
	 * @param defStyle	an attribute in the current theme that contains a
	 *				  reference to a style resource that supplies default values for
	 *				  the view. Pass 0 to use only the default values specified in
	 *				  this file.
	 */
	@SuppressLint("NewApi")
	public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		readStyleParameters(context, attrs);
		
		this.context = context;
	}

	/**
	 * Read in the style parameters defined by the attribute set.
	 * @param context   the Context the view is running in, through which it
	 *					can access the current theme, resources, etc.
	 * @param attrs	   the attributes of the XML file that is inflating the view.
	 */
	private void readStyleParameters(Context context, AttributeSet attrs) {

		TypedArray styledAttributes	 = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
		
		try {
			// A missing attribute falls back to dot_white.
			hightlightDrawable = styledAttributes.getDrawable(R.styleable.IndicatorView_indicatorHighlightDrawable);

			if (hightlightDrawable == null) {
				hightlightDrawable = ContextCompat.getDrawable(context, R.drawable.dot_white);
				hightlightDrawable.mutate().setAlpha(255);
			}

			normalDrawable = styledAttributes.getDrawable(R.styleable.IndicatorView_indicatorNormalDrawable);

			if (normalDrawable == null) {
				normalDrawable = ContextCompat.getDrawable(context, R.drawable.dot_white);
				normalDrawable.mutate().setAlpha(102);
			}
		} finally {
			// In finally so the TypedArray is recycled even if reading a drawable throws.
			styledAttributes.recycle();
		}

	} // end method readStyleParameters

	/* (non-Javadoc)
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		
		int []tmp = Utils.getScreenInfo(context);
		this.screenWidth = tmp[0];
		this.screenHeight = tmp[1];

		// Scales a 32px height from a 720px-wide reference, e.g. a 1080px screen gives 48. This
		// runs only on inflation, so viewHeight stays 0 otherwise.
		viewHeight = (int)(this.screenWidth * 32 / 720f);
		
	}
	
	public void setCurrentPage(int index) {

		if (index < 0 || index > (getChildCount() - 1))
			return;

		// A repeated index is a no-op.
		if (currentIndex == index) {
			return;

		}

		// With index 2 of 5 dots, TYPE2 highlights dots 0, 1 and 2, while TYPE1 highlights only
		// dot 2.
		if (type == TYPE2) {
			for (int i = 0; i < getChildCount(); i++) {
				if (i <= index) {
					getChildAt(i).setBackgroundDrawable(hightlightDrawable);
				} else {
					getChildAt(i).setBackgroundDrawable(normalDrawable);
				}
			}
		} else {
			for (int i = 0; i < getChildCount(); i++) {
				if (i == index) {
					getChildAt(i).setBackgroundDrawable(hightlightDrawable);
				} else {
					getChildAt(i).setBackgroundDrawable(normalDrawable);
				}
			}
		}
		currentIndex = index;
	}

	/**
	 * Alpha is 0 to 255. A missing resource keeps the previous drawable. Existing dots keep their
	 * background until repainted.
	 */
	public void setHightlightDrawable(int id, int alpha) {
		Drawable drawable = null;
		try {
			drawable = ContextCompat.getDrawable(context, id);
			drawable.mutate().setAlpha(alpha);
		} catch (Resources.NotFoundException e) {

		}

		if (drawable != null) {
			hightlightDrawable = drawable;
		}
	}

	public void setNormalDrawable(int id, int alpha) {
		Drawable drawable = null;
		try {
			drawable = ContextCompat.getDrawable(context, id);
			drawable.mutate().setAlpha(alpha);
		} catch (Resources.NotFoundException e) {

		}

		if (drawable != null) {
			normalDrawable = drawable;
		}
	}

	/**
	 * Needs layout params already set. The height becomes viewHeight, and w, h and margin are
	 * pixels, so adjacent dots are 2 * margin apart.
	 */
	public void setPageCount(int pageCount, int w, int h, int margin) {
		ViewGroup.LayoutParams vgp = this.getLayoutParams();
		vgp.height = viewHeight;
		this.setLayoutParams(vgp);
		
		setGravity(Gravity.CENTER);

		// Cleared before the single-page check, so old dots disappear even when the count drops to
		// 1 or 0.
		this.removeAllViews();
		currentIndex = 0;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.leftMargin = margin;
		params.rightMargin = margin;
		params.gravity = Gravity.CENTER;

		// if only 1 page, no indicator
        if (pageCount == 1)
            return;
        
		for (int i = 0; i < pageCount; i++) {
			ImageView item = new ImageView(context);
			// The first dot starts highlighted, matching the initial currentIndex of 0.
			if (0 == i) {
				item.setBackgroundDrawable(hightlightDrawable);
			} else {
				item.setBackgroundDrawable(normalDrawable);
			}

			item.setLayoutParams(params);
			this.addView(item);
		}
		
	} // end method setPageCount
}
