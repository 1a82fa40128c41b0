/*
 * Shows a point or Pik price like PaidTagView does, but marks the type with the icon and the
 * price's text color rather than a background drawable.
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
import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PaidContents;

public class PaidToonTagView extends FrameLayout {

    public LinearLayout tagContainerView;

    public AppCompatImageView ivTag;

    public AppCompatTextView tvPrice;

    public PaidToonTagView(@NonNull Context context) {
        super(context);
    }

    /**
     * Keeps the tag hidden until showTags supplies content; it relies on tagContainerView already
     * being bound.
     */
    public void afterViews() {
        tagContainerView.setVisibility(GONE);
    }

    /**
     * Only the exact string "POINT" selects the point icon and R.color.color_point; every other
     * type, null included, uses the Pik price with R.color.piki_blue. A null argument hides the
     * tag.
     */
    public void showTags(PaidContents paidContents) {

        if (paidContents == null) {
            tagContainerView.setVisibility(GONE);
            return;
        }

        int imageId;
        String price;
        int textColor;
        if ("POINT".equals(paidContents.getPaidType())) {
            imageId = R.drawable.ic_point_g_22dp;
            price = paidContents.getPoint().toString();

            // This holds a color resource id, not a color, and is resolved below.
            textColor = R.color.color_point;
        } else {
            imageId = R.drawable.ic_pik_b_16;
            price = paidContents.getPik().toString();

            textColor = R.color.piki_blue;
        }

        tagContainerView.setVisibility(VISIBLE);
        ivTag.setImageResource(imageId);
        tvPrice.setText(price);
        // ContextCompat.getColor turns the resource id into the color for the current context,
        // since setTextColor expects a color value rather than an id.
        tvPrice.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    public PaidToonTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaidToonTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
