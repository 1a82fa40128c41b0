/*
 * Base for chat message rows: each subclass fills its item view from a Message in bindData.
 */
package ralbezo.newpiki.livekit.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.livekit.model.chat.Message;

public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    public BaseMessageViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindData(Message message);
}
