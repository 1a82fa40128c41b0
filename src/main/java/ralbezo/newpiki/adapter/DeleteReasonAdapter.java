/*
 * Lists the delete reasons from the DeleteReason string array as radio rows, with at most one row
 * drawn as selected. A tap only reports its position to the listener; the selection changes when
 * the caller passes that position to setSelectSeq, which redraws the old and new rows.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.R;

public class DeleteReasonAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    
    private String[] reasonArray;
    /**
     * Index of the selected reason, or -1 while none is chosen.
     */
    private int selectSeq = -1;
    
    private OnItemClickLitener onItemClickLitener;

    public DeleteReasonAdapter(Activity activity) {
        this.mActivity = activity;
        
        reasonArray = mActivity.getResources().getStringArray(R.array.DeleteReason);
    }
    
    public class DeleteReasonHolder extends RecyclerView.ViewHolder {
        private ImageView radioBtn;
        private TextView reasonTxt;

        public DeleteReasonHolder(View itemView) {
            super(itemView);
            
            radioBtn = (ImageView) itemView.findViewById(R.id.radio_btn);
            reasonTxt = (TextView) itemView.findViewById(R.id.reason_txt);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_delete_reason, parent, false);
        return new DeleteReasonHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every bind sets either the on or the off background, so a recycled row never keeps
        // another row's selection.
        if(selectSeq == position) {
            ((DeleteReasonHolder) holder).radioBtn.setBackgroundResource(R.drawable.btn_radio_on);
        } else {
            ((DeleteReasonHolder) holder).radioBtn.setBackgroundResource(R.drawable.btn_radio_off);
        }
        
        ((DeleteReasonHolder) holder).reasonTxt.setText(reasonArray[position]);
        
        // The click reports the position captured at bind time; nothing happens if no listener is
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLitener != null) {
                    onItemClickLitener.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reasonArray.length;
    }
    
    public String getDeleteReasonText(int position) {
        return reasonArray[position];
    }
    
    /**
     * The previous row is redrawn first so its radio turns off, then the new one; moving from 2 to
     * 4 redraws rows 2 and 4 only.
     */
    public void setSelectSeq(int seq) {
        if(selectSeq != -1) {
            notifyItemChanged(selectSeq);
        }
        selectSeq = seq;
        notifyItemChanged(selectSeq);
    }
    
    public boolean isLast(int position) {
        // True only for the final reason, at index length minus one.
        if(position == reasonArray.length-1) {
            return true;
        }
        return false;
    }

    public interface OnItemClickLitener {
        void onItemClicked(int position); 
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }
}
