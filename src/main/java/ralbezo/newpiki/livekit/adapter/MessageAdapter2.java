/*
 * RecyclerView adapter for a live chat list of Message objects with two row layouts: messages
 * whose extra type is SUPPORT use the support holder, and all others use the text holder.
 * addMessage skips messages that MessageUtils reports as useless, keeps at most 50 by removing the
 * oldest, then appends. Each append and removal sends an item-level notify, and setNewData swaps
 * the list with a full refresh. Clicks report the row view and its adapter position at click time.
 */
package ralbezo.newpiki.livekit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.chat.Message;
import ralbezo.newpiki.livekit.util.MessageUtils;

public class MessageAdapter2 extends RecyclerView.Adapter<BaseMessageViewHolder> {

    /**
     * View type ids; they only need to differ from each other.
     */
    public static final int NORMAL_VIEW = 0x111;
    public static final int SUPPORT_VIEW = 0x222;

    public Context context;
    public LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept as the backing store itself, and a null list is replaced by a new
     * empty ArrayList.
     */
    public List<Message> mData;


    /**
     * 条目点击监听
     */
    private OnItemClickListener mOnItemClickListener;


    public MessageAdapter2(List<Message> data) {
        this.mData = data == null ? new ArrayList<>() : data;
    }


    private void onItemClicked(@NonNull BaseMessageViewHolder helper, int position, View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(helper.itemView, position);
        }
    }

    public interface OnItemClickListener {
        /**
         * item点击
         */
        void onItemClick(View view, int position);
    }


    public void addData(@NonNull Message data) {
        mData.add(data);
        // The new item is always at the last index, so only that one insertion is announced.
        notifyItemInserted(mData.size() - 1);
        // When this append made the list hold exactly one item, a full refresh follows the insert
        // notice.
        compatibilityDataSizeChanged(1);
    }


    public void addMessage(Message message) {
        if (MessageUtils.isUselessMessage(message)) {
            return;
        }

        // With 50 items the oldest one at index 0 is removed before the append, so the size stays
        // at 50.
        if (getData().size() >= 50) {
            remove(0);
        }

        addData(message);
    }


    /**
     * 返回全部数据
     */
    @NonNull
    public List<Message> getData() {
        return mData;
    }

    public int getMessageIndex(Message message) {
        // Returns -1 for null or when the message is absent; indexOf matches with equals.
        return message != null ? getData().indexOf(message) : -1;
    }


    public Message getItem(@IntRange(from = 0) int position) {
        // Positions at or beyond the end return null instead of throwing.
        if (position < mData.size()) {
            return mData.get(position);
        }

        return null;
    }


    public void setNewData(List<Message> data) {
        // Replaces the reference rather than copying items, then redraws every row.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void remove(@IntRange(from = 0) int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * item点击管理回调
     */

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    private void compatibilityDataSizeChanged(int size) {
        // For example, after the first message is added to an empty list, the size is 1 and equals
        // the argument, so every row is redrawn.
        int dataSize = mData == null ? 0 : mData.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A missing item falls back to the text layout.
        Message message = getItem(position);
        if (message == null)
            return NORMAL_VIEW;
        if (message.getExtraMsgType() == Message.ExtraMessageType.SUPPORT) {
            return SUPPORT_VIEW;
        }
        return NORMAL_VIEW;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMessageViewHolder holder, int position) {
        // The click reports the holder's current adapter position at the time of the click.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onItemClicked(holder, adapterPosition, v);
            }
        });
        // bindData gets the Message at the bound position, which can be null if the position is
        // past the end.
        holder.bindData(getItem(position));
    }

    @NonNull
    @Override
    public BaseMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context and inflater are taken again from the parent each time a holder is created.
        context = parent.getContext();
        mLayoutInflater = LayoutInflater.from(context);
        return viewType == SUPPORT_VIEW
                ? new MessageSupportViewHolder(mLayoutInflater.inflate(R.layout.lq_msg_support_view, parent, false))
                : new MessageTextViewHolder(mLayoutInflater.inflate(R.layout.lq_msg_text_view, parent, false));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
