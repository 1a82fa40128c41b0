/*
 * Shows a small price tag with either a point price or a Pik price, choosing the icon and
 * background by paid type, and hides the tag when there is nothing to show.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PaidContents;

public class PaidTagView extends FrameLayout {

    public LinearLayout tagContainerView;

    public AppCompatImageView ivTag;

    public AppCompatTextView tvPrice;

    public PaidTagView(@NonNull Context context) {
        super(context);
    }

    /**
     * Starts hidden until showTags makes the tag visible; it must run only after the three view
     * fields are bound.
     */
    public void afterViews() {
        tagContainerView.setVisibility(GONE);
    }

    /**
     * Only the exact string "POINT" selects the point style; any other type, null included, uses
     * the Pik price, icon and background. For example, a "POINT" item with point 30 shows "30"
     * with ic_point_b_bg on tag_point_bg.
     */
    public void showTags(PaidContents paidContents) {

        // A null value hides the tag, so a previous price does not stay on screen.
        if (paidContents == null) {
            tagContainerView.setVisibility(GONE);
            return;
        }

        int imageId;
        String price;
        int bg;
        if ("POINT".equals(paidContents.getPaidType())) {
            imageId = R.drawable.ic_point_b_bg;
            price = paidContents.getPoint().toString();

            bg = R.drawable.tag_point_bg;
        } else {
            imageId = R.drawable.ic_pik_b_bg;
            price = paidContents.getPik().toString();

            bg = R.drawable.tag_pik_bg;
        }

        // Each call sets visibility, icon, text and background together, so reusing the view for
        // other content leaves no stale style.
        tagContainerView.setVisibility(VISIBLE);
        ivTag.setImageResource(imageId);
        tvPrice.setText(price);
        tagContainerView.setBackgroundResource(bg);
    }

    public PaidTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaidTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
