/*
 * A load-more footer that centers a bold text label and a progress bar on the same spot, with
 * every size scaled as a fraction of a 720px-wide screen. Only one of the two is meant to show:
 * showProgress swaps the label for the spinner, and stopLoading hides the spinner and either shows
 * the label again or removes it from the layout.
 */
package ralbezo.newpiki.view.waterfall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;

/**
 * load-more footer, just one textView and a progress bar.
 */
public class XListViewFooter extends RelativeLayout {
	private TextView mContentView;
	private ProgressBar progress;
	private Context mContext;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	private void initView(Context context) {
		this.setGravity(Gravity.CENTER);
		this.mContext = context;
		mContentView = new TextView(context);
		progress = new ProgressBar(context);
        mContentView.setTextColor(Color.BLACK);
		mContentView.setText(mContext.getResources().getString(R.string.LOAD_MORE));


		int screenWidth = Utils.getScreenInfo(mContext)[0];

        mContentView.setTypeface(null, Typeface.BOLD);

		// Text size is 28/720 of the screen width in pixels, so a 1080px-wide screen gets 42px
		// text.
		mContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) screenWidth * 28/720f);
		// Padding is 20/720 of the width on every side, which is 30px at a width of 1080.
		int margin_10 = (int) ((float) screenWidth * 20 / 720f);
		mContentView.setPadding(margin_10,margin_10,margin_10,margin_10);

		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 40/720 vertical margins, 60px each at a width of 1080, give the footer its height
		// around the label.
		layoutParams.topMargin = (int) ((float) screenWidth * 40 / 720f);
		layoutParams.bottomMargin = (int) ((float) screenWidth * 40 / 720f);

        // The spinner is a square of 50/720 of the width, 75px at a width of 1080.
        int progressHeight = (int) ((float) screenWidth * 50 / 720f);
		layoutParams.addRule(CENTER_IN_PARENT);
		addView(mContentView, layoutParams);

        LayoutParams layoutProgressParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutProgressParams.width = progressHeight ;
        layoutProgressParams.height = progressHeight;
        layoutProgressParams.addRule(CENTER_IN_PARENT);
        addView(progress,layoutProgressParams);
		// INVISIBLE keeps the spinner out of sight until showProgress, without removing it from
		// the layout.
		progress.setVisibility(View.INVISIBLE);

	}

	public void showProgress(){
		progress.setVisibility(View.VISIBLE);
		mContentView.setVisibility(View.INVISIBLE);
	}

	public void setContentColor(int textColor){
		mContentView.setTextColor(textColor);
	}

	public void stopLoading(boolean needHideText){

		// GONE, unlike the INVISIBLE used at start, removes the spinner from layout; passing true
		// also removes the label, so the footer shrinks to nothing.
		progress.setVisibility(View.GONE);
		if(needHideText) {
			mContentView.setVisibility(View.GONE);
		}else{
			mContentView.setVisibility(View.VISIBLE);
		}

	}
}
