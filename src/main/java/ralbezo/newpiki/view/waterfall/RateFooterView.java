/*
 * Builds one horizontal row split into two halves. The left half is a RelativeLayout holding a
 * load-more label with a hidden spinner centred over it. The right half is a rate label that
 * starts GONE. showProgress swaps the label for the spinner, and stopLoading removes the spinner
 * and then shows or drops the label. The public fields let callers reach both halves directly, for
 * example to attach click listeners.
 */
package ralbezo.newpiki.view.waterfall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;

/**
 * XListView's footer: a load-more label with a progress bar on the left and a rate-the-app button on
 * the right, hidden until showRateButton. Sizes scale from a 720px-wide reference, as in
 * XListViewFooter.
 */
public class RateFooterView extends LinearLayout {
	public RelativeLayout leftViewLayout;
	public TextView rightViewLayout;
	private TextView mContentView;
	private ProgressBar progress;

	public RateFooterView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int screenWidth = Utils.getScreenInfo(context)[0];
		// On a 1080px-wide screen this is 1080 * 20 / 720 = 30px of padding on every side of both
		// labels.
		int margin = (int) ((float) screenWidth * 20 / 720f);

		leftViewLayout = new RelativeLayout(context);
		mContentView = newLabel(context, screenWidth, margin);
		mContentView.setText(context.getResources().getString(R.string.LOAD_MORE));
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The label gets 40/720 of the width above and below it, which is 60px at 1080px.
		textParams.topMargin = textParams.bottomMargin = (int) ((float) screenWidth * 40 / 720f);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		leftViewLayout.addView(mContentView, textParams);

		progress = new ProgressBar(context);
		// The spinner is square, 75px at 1080px, and is centred in the same spot as the label.
		int progressHeight = (int) ((float) screenWidth * 50 / 720f);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(progressHeight, progressHeight);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		leftViewLayout.addView(progress, progressParams);
		// The spinner starts hidden, and showProgress reveals it.
		progress.setVisibility(View.INVISIBLE);
		// Width 0 with weight 1 gives this half and the rate label equal shares of the row. While
		// the rate label is GONE, this half takes the whole row.
		addView(leftViewLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		rightViewLayout = newLabel(context, screenWidth, margin);
		rightViewLayout.setText(context.getResources().getString(R.string.need_recommend_go_market));
		rightViewLayout.setGravity(Gravity.CENTER);
		addView(rightViewLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		rightViewLayout.setVisibility(View.GONE);
	}

	private TextView newLabel(Context context, int screenWidth, int padding) {
		TextView label = new TextView(context);
		label.setTextColor(Color.BLACK);
		label.setTypeface(null, Typeface.BOLD);
		// The text size is set in raw pixels, not sp, at 28/720 of the width, which is 42px at
		// 1080px.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) screenWidth * 28 / 720f);
		label.setPadding(padding, padding, padding, padding);
		return label;
	}

	public void showProgress() {
		progress.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE, so the label keeps its space and the footer's height does
		// not jump while loading.
		mContentView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Ends loading; hidden drops the load-more label (nothing more to load).
	 */
	public void stopLoading(boolean hidden) {
		progress.setVisibility(View.GONE);
		// With hidden true, neither child of the left half is visible any more.
		mContentView.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	public void showRateButton() {
		rightViewLayout.setVisibility(View.VISIBLE);
	}

	public void hideRateButton() {
		rightViewLayout.setVisibility(View.GONE);
	}
}
