/*
 * Binds one chat message to a support-style row: the sender's alias and avatar, the message text,
 * an optional support line, an optional badge, and card and text colors taken from the sender's
 * support role. The constructor looks up the views once and records the card and text colors the
 * layout starts with. bindData resets to those recorded colors on every call before applying any
 * role colors, because a reused holder may still show the colors of the message it showed before.
 */
package ralbezo.newpiki.livekit.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.SupportRole;
import ralbezo.newpiki.livekit.model.chat.ExtraMessage;
import ralbezo.newpiki.livekit.model.chat.Message;

public class MessageSupportViewHolder extends BaseMessageViewHolder {

    private AppCompatTextView tvUsername;
    private SimpleDraweeView ivProfile;
    private AppCompatTextView tvMessage;
    private AppCompatTextView tvSupportMessage;
    private SimpleDraweeView ivBadge;
    private CardView cvMessage;
    /**
     * Colors captured from the freshly inflated layout; these are the baseline every bind restores
     * before role colors are applied.
     */
    private ColorStateList defaultCardColor;
    private ColorStateList defaultUsernameColors;
    private ColorStateList defaultMessageColors;
    private ColorStateList defaultSupportMessageColors;

    public MessageSupportViewHolder(@NonNull View itemView) {
        super(itemView);

        this.tvUsername = (AppCompatTextView)itemView.findViewById(R.id.lq_tv_msg_name);
        this.ivProfile = (SimpleDraweeView)itemView.findViewById(R.id.lq_iv_msg_avatar);
        this.tvMessage = (AppCompatTextView)itemView.findViewById(R.id.lq_tv_msg_msg);
        this.tvSupportMessage = (AppCompatTextView)itemView.findViewById(R.id.lq_tv_msg_supportmsg);
        this.ivBadge = (SimpleDraweeView)itemView.findViewById(R.id.lq_iv_badge);
        this.cvMessage = (CardView)itemView.findViewById(R.id.lq_card_msg);
        // Read here, before any bind has changed them, so the recorded values are the layout's own
        // colors.
        this.defaultCardColor = cvMessage.getCardBackgroundColor();
        this.defaultUsernameColors = tvUsername.getTextColors();
        this.defaultMessageColors = tvMessage.getTextColors();
        this.defaultSupportMessageColors = tvSupportMessage.getTextColors();
    }

    @Override
    public void bindData(Message message) {
        if (message == null) {
            return;
        }

        // Null when the message has no sender.
        String replace = message.getSender() != null ? message.getSender().getAlias() : null;
        String profileImg = "";
        // The avatar is used only when a sender exists and its avatar string is non-empty;
        // otherwise profileImg stays empty and the image is not set.
        if(TextUtils.isEmpty(profileImg) && message.getSender()!=null && !TextUtils.isEmpty(message.getSender().getAvatar())){
            profileImg = message.getSender().getAvatar();
        }

        if(!TextUtils.isEmpty(replace)) tvUsername.setText(replace);
        if(!TextUtils.isEmpty(profileImg)) ivProfile.setImageURI(profileImg);

        String text = message.getMessage();
        String supportMessage = null;

        final ExtraMessage extraMessage = message.getExtraMessage();
        // A non-empty extra text replaces the plain message; for example, a plain message "hi"
        // with an extra text "hello" shows "hello".
        if (extraMessage != null && !TextUtils.isEmpty(extraMessage.getMsg())) {
            text = extraMessage.getMsg();
        }

        tvMessage.setText(text);

        // The support line is shown only for a non-empty support message and is set to GONE
        // otherwise, so a reused row does not keep an earlier message's line.
        if(extraMessage!=null && !TextUtils.isEmpty(extraMessage.getSupportMsg())) {
            supportMessage = extraMessage.getSupportMsg();

            tvSupportMessage.setText(supportMessage);
            tvSupportMessage.setVisibility(View.VISIBLE);
        }else{
            tvSupportMessage.setVisibility(View.GONE);
        }

        // badge set.
        if(!TextUtils.isEmpty(message.getBadgeUrl())){
            // Badges follow the same rule: shown with a non-empty URL, set to GONE without one.
            ivBadge.setVisibility(View.VISIBLE);
            ivBadge.setImageURI(message.getBadgeUrl());
        } else {
            ivBadge.setVisibility(View.GONE);
        }

        // support role color set --> card view and texts
        cvMessage.setCardBackgroundColor(defaultCardColor);
        // All three texts and the card are reset together so that a row earlier bound to a colored
        // role starts from the layout's colors.
        tvSupportMessage.setTextColor(defaultSupportMessageColors);
        tvMessage.setTextColor(defaultMessageColors);
        tvUsername.setTextColor(defaultUsernameColors);
        // Only a positive supportPik selects a role; zero or a negative value keeps the default
        // colors.
        if (extraMessage != null && extraMessage.getSupportPik() > 0) {
            SupportRole role = LiveKit.getInstance().getSupportRole(extraMessage.getSupportPik());

            if(!TextUtils.isEmpty(role.getMsgBackgroundColor())) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for a string it cannot parse.
                cvMessage.setCardBackgroundColor(Color.parseColor(role.getMsgBackgroundColor()));
            }

            if(!TextUtils.isEmpty(role.getMsgForegroundColor())) {
                // The background and foreground are applied independently, so a role may set
                // either one alone; a single foreground color is used for all three texts.
                int fgColor = Color.parseColor(role.getMsgForegroundColor());
                tvSupportMessage.setTextColor(fgColor);
                tvMessage.setTextColor(fgColor);
                tvUsername.setTextColor(fgColor);
            }
        }


    }

}
