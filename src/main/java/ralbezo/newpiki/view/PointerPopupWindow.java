/*
 * Shows a popup with a single centered report line. Tapping it passes the stored Comment to an
 * optional callback and then closes the popup. Callers set the comment and listener first, then
 * show the popup next to an anchor with showAsPointer. The popup is focusable and
 * outside-touchable, and has a background, so a touch outside it closes it.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback1;

public class PointerPopupWindow extends PopupWindow {

    private Context mContext;
    private LinearLayout mContainer;
    private PikiCallback1<Comment> onPopupLitener;
    private Comment reportObject;

    public PointerPopupWindow(Context context, int width) {
        this(context, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PointerPopupWindow(Context context, int width, int height) {
        super(width, height);
        mContext = context;
        // The width must be explicit because showAsPointer offsets by getWidth(). MATCH_PARENT and
        // WRAP_CONTENT are the negative constants rejected here.
        if (width < 0) {
            throw new RuntimeException("You must specify the window width explicitly" +
                    "(do not use WRAP_CONTENT or MATCH_PARENT)!!!");
        }
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        setContentView();
        mContainer.setBackgroundResource(R.drawable.comment_popup_bg);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void handleReportClick(View view) {
        if (onPopupLitener != null) {
            // The comment is passed as stored, which can be null if setReportObject was never
            // called. The popup closes whether or not a listener exists.
            onPopupLitener.call(reportObject);
        }
        dismiss();
    }

    public void setContentView() {

        // Clearing first means a repeated call rebuilds the single row instead of adding another.
        mContainer.removeAllViews();

        TextView tv = new TextView(mContext.getApplicationContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(mContext.getString(R.string.COMMENT_POPUP_REPORT_MSG));
        tv.setTextColor(Color.BLACK);
        // The text is 28 px at the 720 reference, scaled to the screen width.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(28));

        mContainer.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tv.setOnClickListener(view -> handleReportClick(view));

        super.setContentView(mContainer);
    }

    public void setPopupListener(PikiCallback1<Comment> popupListener) {
        onPopupLitener = popupListener;
    }

    public void setReportObject(Comment reportObject) {
        this.reportObject = reportObject;
    }

    /** Shows the popup below the anchor, shifted left so its right edge sits a fixed inset from the anchor. */
    public void showAsPointer(View anchor) {
        // The x shift moves the popup left by its width minus a 35-px inset at the 720 reference.
        // For example, width 300 at 720 wide gives -(300-35) = -265.
        int defOffX = Utils.getCalculatePx720(35);
        super.showAsDropDown(anchor, -(getWidth()-defOffX), 0);
    }

    public void showAsPointer(View anchor, int defOffX, int defOffY) {
        // A zero y offset is replaced with 8 dp upward, so callers can't request no vertical shift
        // with this overload.
        if (defOffY == 0) {
            defOffY = -Util.dpToPx(anchor.getResources(), 8.0f);
        }
        super.showAsDropDown(anchor, -defOffX, defOffY);
    }
}
