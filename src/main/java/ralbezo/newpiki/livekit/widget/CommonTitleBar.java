package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbezo.newpiki.livekit.R;

/**
 * Title bar with a back button on the left, a title in the centre and a text button and an image
 * button on the right. The layout may give the right text button's word and the title (android:text, android:title);
 * the screens reach the parts through the getters and fill them in code.
 */
public class CommonTitleBar extends RelativeLayout {

    private ImageButton btnLeft;
    private TextView tvCenter;
    private TextView tvRight;
    private ImageButton btnRight;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        // the title and the right text button's word, as the layout gives them (android:text, android:title: the ids in
        // ascending order, as obtainStyledAttributes reads them)
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.title});
        tvCenter.setText(a.getText(1));
        tvRight.setText(a.getText(0));
        a.recycle();
    }

    private void init(Context context) {
        int padding = dp(context, 12);
        setMinimumHeight(dp(context, 48));
        setBackgroundColor(Color.WHITE);

        btnLeft = new ImageButton(context);
        btnLeft.setId(View.generateViewId());
        btnLeft.setBackground(null);
        btnLeft.setImageResource(R.drawable.ic_back_b_24);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        leftParams.leftMargin = padding;
        addView(btnLeft, leftParams);

        tvRight = new TextView(context);
        tvRight.setId(View.generateViewId());
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRight.setTextColor(Color.BLACK);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        rightTextParams.addRule(CENTER_VERTICAL);
        rightTextParams.rightMargin = padding;
        addView(tvRight, rightTextParams);

        btnRight = new ImageButton(context);
        btnRight.setId(View.generateViewId());
        btnRight.setBackground(null);
        LayoutParams rightImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightImageParams.addRule(LEFT_OF, tvRight.getId());
        rightImageParams.addRule(CENTER_VERTICAL);
        rightImageParams.rightMargin = padding;
        addView(btnRight, rightImageParams);

        tvCenter = new TextView(context);
        tvCenter.setId(View.generateViewId());
        tvCenter.setGravity(Gravity.CENTER);
        tvCenter.setSingleLine(true);
        tvCenter.setEllipsize(TextUtils.TruncateAt.END);
        tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvCenter.setTypeface(Typeface.DEFAULT_BOLD);
        tvCenter.setTextColor(Color.BLACK);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        // The title keeps clear of the buttons on both sides.
        centerParams.leftMargin = dp(context, 60);
        centerParams.rightMargin = dp(context, 60);
        addView(tvCenter, centerParams);
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public ImageButton getLeftImageButton() {
        return btnLeft;
    }

    public TextView getCenterTextView() {
        return tvCenter;
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    public ImageButton getRightImageButton() {
        return btnRight;
    }
}
