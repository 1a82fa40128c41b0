/*
 * Shows a list of AppInfo entries as icon-and-name cells and reports a tapped cell through a
 * ShareCallbacks set after construction. Holders read the adapter's callback field at click time,
 * so setting it later also reaches cells already bound.
 */
package ralbezo.newpiki.view.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AppInfo;

public class ShareRecyclerViewAdapter extends RecyclerView.Adapter<ShareRecyclerViewAdapter.ItemHolder> {

    /**
     * Held by reference and must be non-null, since getItemCount reads its size.
     */
    private List<AppInfo> appInfoList;
    private ShareCallbacks shareCallbacks;

    public ShareRecyclerViewAdapter(List<AppInfo> shareRecyclerViewItemList) {
        this.appInfoList = shareRecyclerViewItemList;
    }

    @Override
    public int getItemCount() {
        return appInfoList.size();
    }

    public void setShareCallbacks(ShareCallbacks shareCallbacks) {
        this.shareCallbacks = shareCallbacks;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        // Holders are reused, so bind replaces the icon, title and click listener for the new
        // position every time.
        itemHolder.bind(appInfoList.get(position));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates against the parent to get its layout params but leaves attaching the view to
        // RecyclerView.
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_app_item_view, viewGroup, false));
    }

    /**
     * An inner class, so its click handler can read the adapter's current shareCallbacks.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView ivIcon;
        private TextView tvTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

        public void bind(AppInfo appInfo) {
            ivIcon.setImageDrawable(appInfo.getIcon());
            tvTitle.setText(appInfo.getAppName());
            itemView.setOnClickListener(s -> onAppClicked(appInfo, s));
        }

        private void onAppClicked(AppInfo appInfo, View view) {
            // With no callback set the tap is ignored.
            if (null != shareCallbacks) {
                shareCallbacks.onShareExternalApp(appInfo);
            }
        }
    }
}
