/*
 * Renders one support message as a card showing the sender's avatar and the supported amount,
 * colored from the support role LiveKit resolves for that amount. All setup happens in the
 * constructor. Afterwards the view works as a countdown: remainTime starts equal to the role's max
 * show time, each reduceTime call lowers it by one, and callers read it through getRemainTime.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.SupportRole;
import ralbezo.newpiki.livekit.model.chat.ExtraMessage;
import ralbezo.newpiki.livekit.model.chat.Message;
import ralbezo.newpiki.livekit.util.CommonUtils;

public class SupporterView extends FrameLayout {
    private Message mMessage;
    private SimpleDraweeView ivAvatar;
    private CardView cvSupporter;
    private AppCompatTextView tvAmount;
    /**
     * Stays 0 when the message has no positive support amount or no role matches, so such a card
     * starts with nothing to count down.
     */
    private int maxShowTime;
    private int remainTime;
    private int supportAmount;

    public SupporterView(@NonNull Context context, Message msg) {
        super(context);
        this.mMessage = msg;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.lq_item_pik_supporter_view, this);
        ivAvatar = rootView.findViewById(R.id.lq_iv_supporter_avatar);
        cvSupporter = rootView.findViewById(R.id.lq_cv_supporter);
        tvAmount = rootView.findViewById(R.id.lq_tv_support_amount);

        // The avatar is set only when the message has a sender with a non-empty avatar; otherwise
        // the image view keeps what the layout gives it.
        String avatarUrl = "";
        if (TextUtils.isEmpty(avatarUrl) && mMessage.sender != null) {
            if (!TextUtils.isEmpty(mMessage.getSender().getAvatar())) {
                avatarUrl = mMessage.getSender().getAvatar();
            }
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            ivAvatar.setImageURI(avatarUrl);
        }

        ExtraMessage extraMessage = mMessage.extraMessage;
        // A missing extra message or an amount of 0 or less leaves the amount, both times and the
        // label untouched.
        if (extraMessage != null && extraMessage.getSupportPik() > 0) {
            supportAmount = extraMessage.getSupportPik();
            SupportRole role = LiveKit.getInstance().getSupportRole(supportAmount);
            maxShowTime = role != null ? role.getMaxTime() : 0;
            remainTime = maxShowTime;
            tvAmount.setText(String.format("%s\ud554", CommonUtils.formatNumber(extraMessage.getSupportPik())));
            SupportRole supportRole = LiveKit.getInstance().getSupportRole(extraMessage.getSupportPik());
            if (supportRole != null) {
                if (!TextUtils.isEmpty(supportRole.getPikBackgroundColor())) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read, so role colors must be in a form it accepts, such as #RRGGBB.
                    cvSupporter.setCardBackgroundColor(Color.parseColor(supportRole.getPikBackgroundColor()));
                }

                if (!TextUtils.isEmpty(supportRole.getPikForegroundColor())) {
                    tvAmount.setTextColor(Color.parseColor(supportRole.getPikForegroundColor()));
                }
            }
        }
    }

    public int getMaxShowTime() {
        return maxShowTime;
    }

    public Message getMessage() {
        return mMessage;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public int getSupportAmount() {
        return supportAmount;
    }

    /**
     * Has no floor: a max time of 3 reaches 0 after three calls and goes negative on a fourth.
     */
    public void reduceTime() {
        remainTime--;
    }
}
