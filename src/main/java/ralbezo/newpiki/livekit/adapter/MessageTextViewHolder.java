/*
 * Renders a chat line as a single styled string made of the sender's alias, a space, and the
 * message. The alias is drawn in a semi-transparent white, and the rest of the line is bold. For
 * messages from the creator, the alias also gets a 14sp size, white text and a rounded blue
 * background drawn by RadiusBackgroundSpan.
 */
package ralbezo.newpiki.livekit.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.chat.Message;
import ralbezo.newpiki.livekit.util.RadiusBackgroundSpan;
import ralbezo.newpiki.livekit.util.ScreenUtils;

public class MessageTextViewHolder extends BaseMessageViewHolder {

    private AppCompatTextView tvMessage;
    private SimpleDraweeView ivBadge;

    public MessageTextViewHolder(@NonNull View itemView) {
        super(itemView);

        this.tvMessage = (AppCompatTextView)itemView.findViewById(R.id.lq_tv_msg);
        this.ivBadge = (SimpleDraweeView)itemView.findViewById(R.id.lq_iv_badge);
    }

    @Override
    public void bindData(Message message) {
        if (message == null) {
            return ;
        }

        // The sender must be non-null because it is dereferenced here and in every span range. For
        // example, alias "Ann" and message "hi" give "Ann hi", with alias spans over 0..3 and bold
        // over 3..6.
        String text = message.getSender().getAlias() + " "+ message.getMessage();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the alias take this color, but
        // text inserted at its end does not.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), 0, message.getSender().getAlias().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (message.isCreator()) {
            // The size comes from ScreenUtils.sp2px with the view's context, so it follows that
            // context's display settings.
            style.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(tvMessage.getContext(), 14f)), 0, message.getSender().getAlias().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, message.getSender().getAlias().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new RadiusBackgroundSpan(Color.parseColor("#29acfb"), ScreenUtils.dp2PxInt(tvMessage.getContext(), 3f)), 0, message.getSender().getAlias().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A NORMAL style span over the alias and a BOLD span over the rest keep the creator's
            // name regular weight while the message is bold.
            style.setSpan(new StyleSpan(Typeface.NORMAL), 0, message.getSender().getAlias().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The bold range starts at the alias length, so it also covers the separating space.
            style.setSpan(new StyleSpan(Typeface.BOLD), message.getSender().getAlias().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMessage.setText(style);
        }else{
            style.setSpan(new StyleSpan(Typeface.BOLD), message.getSender().getAlias().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMessage.setText(style);
        }
    }

}
