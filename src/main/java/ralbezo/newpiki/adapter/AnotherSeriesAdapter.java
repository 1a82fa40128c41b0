/*
 * Shows a list of other series as cards with a thumbnail, title and episode count, and reports a
 * tapped card's Contents to a listener. The list is held by reference and swapped or emptied
 * through setData and clear.
 */
package ralbezo.newpiki.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.component.series.SeriesSheetDialog;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Utils;

public class AnotherSeriesAdapter extends RecyclerView.Adapter<AnotherSeriesAdapter.AnotherSeriesViewHolder> {

    public class AnotherSeriesViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView bgAnotherSeriesItem;
        private TextView txtAnotherSeriesTitle;
        private TextView txtAnotherSeriesCount;
        private View container;


        public AnotherSeriesViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.another_series_container);
            bgAnotherSeriesItem = (SimpleDraweeView) itemView.findViewById(R.id.bg_another_series_item);
            txtAnotherSeriesTitle = (TextView) itemView.findViewById(R.id.another_series_title);
            txtAnotherSeriesCount = (TextView) itemView.findViewById(R.id.another_series_count);
        }
    }

    /**
     * Holds the context weakly, so the adapter does not keep it alive.
     */
    private WeakReference<Context> contextWeakReference;
    private List<Contents> mAnotherSeriesList;
    private SeriesSheetDialog.Builder.OnItemClickListener itemClickListener;

    public AnotherSeriesAdapter(Context context, List<Contents> anotherSerisList) {
        contextWeakReference = new WeakReference<>(context);
        // A null list becomes a new empty list, so getItemCount never sees null.
        mAnotherSeriesList = (anotherSerisList == null) ? new ArrayList<>() : anotherSerisList;
    }

    private void dispatchItemClick(Contents contents, View clickedView) {
        // Taps do nothing until setItemClickListener has provided a listener.
        if (itemClickListener != null) {
            itemClickListener.onClick(contents);
        }
    }

    public void clear() {
        // Clears the caller's list in place because it is shared by reference, and does not notify
        // the RecyclerView.
        if (mAnotherSeriesList != null && mAnotherSeriesList.size() > 0) {
            mAnotherSeriesList.clear();
        }
    }

    @Override
    public int getItemCount() {
        return mAnotherSeriesList.size();
    }

    public void setData(List<Contents> creatorSnsContentsList) {
        // Both null and empty input are replaced with a fresh list; any other list is stored as it
        // is, not copied.
        mAnotherSeriesList = (Utils.isEmpty(creatorSnsContentsList)) ? new ArrayList<>() : creatorSnsContentsList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(SeriesSheetDialog.Builder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(AnotherSeriesViewHolder view, int position) {
        Contents contents = mAnotherSeriesList.get(position);
        view.bgAnotherSeriesItem.setImageURI(
                Uri.parse(ImageBaseService.getInstance().getFullImageUrl(contents.getThumbnailUrl())));

        view.txtAnotherSeriesTitle.setText(contents.getTitle());
        // The count is converted to text, so a series count of 12 shows "12"; passing the int
        // directly would be read as a resource id.
        view.txtAnotherSeriesCount.setText(String.valueOf(contents.getSeriesCount()));
        // The lambda captures this row's Contents, so a recycled holder gets a new listener on
        // every bind and reports the item it currently shows.
        view.container.setOnClickListener(innerView -> AnotherSeriesAdapter.this.dispatchItemClick(contents, innerView));
    }

    @Override
    public AnotherSeriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AnotherSeriesViewHolder(View.inflate(viewGroup.getContext(), R .layout.another_series_item_view, null));
    }
}
