/*
 * Like control that swaps a normal and an activated button image by visibility and shows a
 * formatted like count colored by state. bindData applies a LikeExtraInfo; after the first bind it
 * also animates the change, with a particle burst when liked.
 */
package ralbezo.newpiki.module.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.LikeExtraInfo;
import ralbezo.newpiki.module.util.PikiParticleSystem;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.Utils;

public class LikeViewGroup extends LinearLayout {
    /**
     * Color resource for the count when not liked; AfterViews sets it to R.color.text_white, and
     * setLikeCountColor can override it.
     */
    private int textColorId;

    /**
     * These public views must be assigned before bindData or any setter is called, since every
     * method dereferences them directly.
     */
    public ImageView likeButtonNormal;
    public ImageView likeButtonActivated;

    public TextView likeCountText;
    public PikiParticleSystem particleSystem;
    // animations only run after the first bind
    private boolean initialized = false;

    public LikeViewGroup(Context context) {
        super(context);
    }

    public LikeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void AfterViews() {
        textColorId = R.color.text_white;
    }

    public void bindData(LikeExtraInfo info) {
        if (info.isLiked()) {
            likeButtonNormal.setVisibility(INVISIBLE);
            likeButtonActivated.setVisibility(VISIBLE);
            likeCountText.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));

        } else {
            likeButtonNormal.setVisibility(VISIBLE);
            likeButtonActivated.setVisibility(INVISIBLE);
            likeCountText.setTextColor(ContextCompat.getColor(getContext(), textColorId));
        }
        likeCountText.setText(Utils.formatIntNumber(info.getCount(), getContext()));

        // The first bind only sets state, so a freshly shown view does not animate. The particle
        // call casts the context to Activity, so a liked rebind needs an Activity context.
        if (initialized) {
            if (info.isLiked()) {
                particleSystem.showLikeParticle((Activity) getContext(), likeButtonNormal);
                AnimationUtil.likeAnimation(likeButtonNormal, likeButtonActivated);
            } else {
                AnimationUtil.unLikeAnimation(likeButtonNormal, likeButtonActivated);
            }
        }

        initialized = true;
    }

    public void setLikeCount(int count) {
        likeCountText.setText(Utils.formatIntNumber(count, getContext()));
    }

    /**
     * Takes effect at the next bindData in the unliked state; the current text color is not
     * changed.
     */
    public void setLikeCountColor(@ColorRes int colorId) {
        this.textColorId = colorId;
    }

    public void setNormalButtonBackground(@DrawableRes int resourceId) {
        likeButtonNormal.setImageResource(resourceId);
    }

    public void showLikeCount() {
        likeCountText.setVisibility(VISIBLE);
    }

    public void hideLikeCount() {
        likeCountText.setVisibility(GONE);
    }
}
