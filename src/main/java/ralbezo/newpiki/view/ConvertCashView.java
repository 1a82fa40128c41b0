/*
 * A plain LinearLayout with no state or behaviour of its own. Each constructor passes its
 * arguments straight to LinearLayout, and ConvertCashView_ inflates the convert_cash_dialog
 * content into it.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ConvertCashView extends LinearLayout {
	public ConvertCashView(Context context) {
		super(context);
	}

	public ConvertCashView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ConvertCashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ConvertCashView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
