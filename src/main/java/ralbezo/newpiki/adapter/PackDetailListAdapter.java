/*
 * Feeds a pack's contents into a RecyclerView grid of video-card cells. It drives paging by asking
 * the owning PackDetailActivity for more data as the user nears the end. Lists arrive through
 * addItem, which drops contents already present by id. Each bind wraps one Contents in a
 * FeedDataModel for the shared ContentsViewHolder binding. Binding casts the activity to
 * PackDetailActivity, so the owner must be one.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.PackDetailActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.VCViewHolder;

public class PackDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = PackDetailListAdapter.class.getSimpleName();

    /**
     * Used for inflation and holder construction; the plain activity field below is used for the
     * paging call.
     */
    private WeakReference<Activity> activityWeakReference;
    private Activity activity;
    private List<Contents> contentsList;
    public HashMap<Integer, LogModel> logHash = new HashMap<>();
    private String loadTime;
    private String categoryId;
    private String packType;

    public PackDetailListAdapter(Activity activity, String categoryId, String packType) {
        this.activityWeakReference = new WeakReference<Activity>(activity);
        this.activity = activity;
        this.categoryId = categoryId;
        this.packType = packType;

    }

    /**
     * Appends one item and notifies its insertion; it does nothing until a first list has been set
     * through addItem(List).
     */
    public void addItem(Contents contents) {
        if(this.contentsList != null) {
                contentsList.add(contents);
                notifyItemInserted(contentsList.size() - 1);
        }
    }

    /**
     * Adds only contents whose id is not already present, comparing each new item with every
     * existing one. The first call, with no list yet, adopts the given list itself, so later
     * additions write into that same list. Neither branch notifies the RecyclerView.
     */
    public void addItem(List<Contents> items) {
        if(this.contentsList != null) {
            List<Contents> addList = new ArrayList<Contents>();
            for(int i = 0; i < items.size(); i++) {
                Contents c1 = items.get(i);
                boolean isDup = false;
                for(int j = 0; j < this.contentsList.size(); j++) {
                    Contents c2 = this.contentsList.get(j);
                    if(c1.getContentsId().equals(c2.getContentsId())) {
                        isDup = true;
                        break;
                    }
                }

                if(!isDup) {
                    addList.add(c1);
                }
            }

                this.contentsList.addAll(addList);
        } else {
            this.contentsList = items;
        }
    }

    public void clearContentList() {
        if(this.contentsList != null) {
            this.contentsList.clear();
        }
    }

    @Override
    public int getItemCount() {
        return contentsList == null ? 0 : contentsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedDataModel data = new FeedDataModel();
        data.setContents(contentsList.get(position));

        ((ContentsViewHolder)holder).bindData(data, position);
        // Near the end of the list, ask the activity for the next page
        if(position == getItemCount() - 5) {
            // This fires only when binding exactly the fifth-from-last position: with 20 items,
            // binding position 15 calls get() unless isLast is set.
            if(!((PackDetailActivity)activity).isLast) ((PackDetailActivity)activity).get();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = new VCViewHolder(
                LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_thumb_vc, parent, false), activityWeakReference.get(),
                ContentsViewHolder.HolderInflowPath.HOME, categoryId, packType);

        // Gives every cell the app-wide thumbnail size; the cast expects the RecyclerView to use a
        // GridLayoutManager.
        ViewGroup.MarginLayoutParams params = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
        params.width = MainApplication.thumbnailViewWidth;
        params.height = MainApplication.thumbnailViewHeight;
        viewHolder.itemView.setLayoutParams(params);

        return viewHolder;
    }
}
