package ralbezo.newpiki.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.model.Subscription;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Utils;

/**
 * Drawer row for one followed creator: round photo and name. A tap hands the creator's uid to the
 * OnFollowItemClickListener.
 */
public class MenuFollowItemView extends LinearLayout {

    private final SimpleDraweeView photoView;
    private final TextView nameView;
    private Subscription subscription;
    private OnFollowItemClickListener onFollowItemClickListener;

    public MenuFollowItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 8 dips vertically and twice that horizontally.
        int padding = Utils.convertDIP2PX(context, 8);
        setPadding(padding * 2, padding, padding * 2, padding);

        photoView = new SimpleDraweeView(context);
        // The photo is clipped to a circle through Fresco's drawee hierarchy.
        photoView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        int photoSize = Utils.convertDIP2PX(context, 32);
        addView(photoView, new LayoutParams(photoSize, photoSize));

        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor(CategoryItemView.TITLE_NORMAR_COLOR));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameView.setSingleLine(true);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap between photo and name equals the horizontal padding.
        nameParams.leftMargin = padding * 2;
        addView(nameView, nameParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUid is checked against null before it is passed to onItemClick's int
                // parameter, where it is unboxed.
                if (onFollowItemClickListener != null && subscription != null && subscription.getUid() != null) {
                    onFollowItemClickListener.onItemClick(subscription.getUid());
                }
            }
        });
    }

    public void setData(Subscription subscription) {
        this.subscription = subscription;
        nameView.setText(subscription.getName());
        // With a null photo, the image from an earlier subscription stays shown.
        if (subscription.getPhoto() != null) {
            // The photo value goes through ImageBaseService's getFullImageUrl before Fresco loads
            // it.
            photoView.setImageURI(ImageBaseService.getInstance().getFullImageUrl(subscription.getPhoto()));
        }
    }

    public void setOnFollowItemClickListener(OnFollowItemClickListener onFollowItemClickListener) {
        this.onFollowItemClickListener = onFollowItemClickListener;
    }

    public interface OnFollowItemClickListener {
        void onItemClick(int uid);
    }
}
