/*
 * Feeds recommended contents into a RecyclerView grid and records how long each cell stays on
 * screen. Cells are created as ThumbViewHolders and bound from a FeedDataModel for each Contents.
 * An optional footer is kept as an empty Contents at the end of the list, so addItem inserts
 * before it and removeFooter drops it. onViewAttachedToWindow opens an exposure LogModel for each
 * layout position in logHash. onViewDetachedFromWindow or onPause then closes the log and queues
 * it on the LoggingThread.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbViewHolder;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.viewholder.BaseViewHolder;

public class RecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = RecommendListAdapter.class.getSimpleName();

    private WeakReference<Activity> activityWeakReference;
    private List<Contents> contentsList;
    /**
     * Open exposure logs keyed by layout position; an entry exists from attach until detach or
     * onPause.
     */
    public HashMap<Integer, LogModel> logHash = new HashMap<>();
    /**
     * The value copied into field4 of each exposure log; set it with setLoadTime before cells
     * attach.
     */
    private String loadTime;
    private String categoryId;

    /**
     * Non-null while a footer is in use; the last contentsList entry is then the empty Contents,
     * not real content.
     */
    private View mFooter;

    public RecommendListAdapter(Activity activity, String categoryId) {
        this.activityWeakReference = new WeakReference<Activity>(activity);
        this.categoryId = categoryId;
    }

    public void addItem(Contents contents) {
        // With a footer, the item goes before the last entry: in a list of 10 whose index 9 is the
        // footer entry, the item lands at index 9, the size becomes 11 and position 9 (size - 2)
        // is notified.
        if(this.contentsList != null) {
            if(mFooter == null) {
                contentsList.add(contents);
                notifyItemInserted(contentsList.size() - 1);
            } else {
                contentsList.add(contentsList.size() - 1, contents);
                notifyItemInserted(contentsList.size() - 2);
            }
        }
    }

    /**
     * Keeps only items whose contentsId is not yet present; the first call, before any list
     * exists, adopts the given list itself.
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

            // With a footer the batch goes before the last entry, so the footer entry stays last;
            // no change is notified here.
            if(mFooter == null) {
                this.contentsList.addAll(addList);
            } else {
                this.contentsList.addAll(this.contentsList.size() - 1, addList);
            }
        } else {
            this.contentsList = items;
        }
    }

    public void clearContentList() {
        if(this.contentsList != null) {
            this.contentsList.clear();
        }

        // Clearing also resets the footer, so a later setUseFooter must add its entry again.
        mFooter = null;
    }

    @Override
    public int getItemCount() {
        return contentsList.size();
    }

    public String getLoadTime() {
        return loadTime;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedDataModel data = new FeedDataModel();
        data.setContents(contentsList.get(position));
        ((ContentsViewHolder)holder).bindData(data, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = new ThumbViewHolder(
                LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_thumb_default_new, parent, false), activityWeakReference.get(),
                ContentsViewHolder.HolderInflowPath.HOME, categoryId);

        ViewGroup.MarginLayoutParams params = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
        params.width = MainApplication.thumbnailViewWidth;
        params.height = MainApplication.thumbnailViewHeight;
        viewHolder.itemView.setLayoutParams(params);

        return viewHolder;
    }

    /**
     * Closes every open exposure log, stamping the out time and durations as on detach.
     */
    public void onPause() {
        if(logHash != null && logHash.size() > 0) {
            // Keys are copied to an array first, because removing from the map while iterating its
            // key set would throw ConcurrentModificationException.
            for(Object integer : logHash.keySet().toArray(new Integer[logHash.keySet().size()])) {
                LogModel logModel = logHash.remove((Integer) integer);
                if(logModel != null) {
                    // field1 and field2 carry duration1 and duration2 as strings, read after the
                    // out time is set.
                    logModel.setOutTime(System.currentTimeMillis());
                    logModel.setField1(String.valueOf(logModel.getDuration1()));
                    if(logModel.getDuration2() != -1) {
                        logModel.setField2(String.valueOf(logModel.getDuration2()));
                    } else {
                        logModel.setField2(String.valueOf(-1));
                    }
                    LoggingThread.getLoggingThread().addLog(logModel);
                }
            }
        }
    }

    public void onResume() {
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Any failure while building the log, such as a position outside contentsList, is written
        // to the error log and swallowed, so the attach still reaches super.
        try {
            Contents contents = contentsList.get(holder.getLayoutPosition());

            if(holder instanceof BaseViewHolder && contents != null) {
                BaseViewHolder baseViewHolder = (BaseViewHolder)holder;
                // The log records an EXPOSURE event for this content id with its in time, load
                // time and position; the holder also keeps it as logModel1.
                baseViewHolder.logModel1 = new LogModel(activityWeakReference.get().getApplicationContext());
                baseViewHolder.logModel1.setCategoryType("CONTENT");
                baseViewHolder.logModel1.setEventType("EXPOSURE");
                baseViewHolder.logModel1.setEventTime(Utils.getCurrentTimeStamp());
                baseViewHolder.logModel1.setField0(String.valueOf(contents.getContentsId()));
                baseViewHolder.logModel1.setInTime(System.currentTimeMillis());
                baseViewHolder.logModel1.setField3("r1_more");
                baseViewHolder.logModel1.setField4(loadTime);
                baseViewHolder.logModel1.setField5(String.valueOf(holder.getLayoutPosition()));
                baseViewHolder.logModel1.setField6("IMG");

                // Keyed by layout position, so a later attach at the same position replaces an
                // entry that was never closed.
                logHash.put(holder.getLayoutPosition(), baseViewHolder.logModel1);
            }
        } catch(Exception e) {
            Log.e(TAG, "log error - " + e.getMessage());
        }

        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only an entry still open for this layout position is closed and queued.
        LogModel logModel = logHash.remove(holder.getLayoutPosition());
        if(logModel != null) {
            logModel.setOutTime(System.currentTimeMillis());
            logModel.setField1(String.valueOf(logModel.getDuration1()));
            if(logModel.getDuration2() != -1) {
                logModel.setField2(String.valueOf(logModel.getDuration2()));
            } else {
                logModel.setField2(String.valueOf(-1));
            }
            LoggingThread.getLoggingThread().addLog(logModel);
        }

        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Removes the last entry only when a footer was set, then rebinds everything.
     */
    public void removeFooter() {
        if(mFooter != null) {
            if(contentsList != null) {
                contentsList.remove(contentsList.size() - 1);
            }
        }

        mFooter = null;
        notifyDataSetChanged();
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public void setUseFooter(View footer) {
        mFooter = footer;

        // Placeholder item that stands for the footer at the end of the list
        if(contentsList != null) {
            // Added only when a list exists; each call appends another entry.
            Contents dummy = new Contents();
            contentsList.add(dummy);
            notifyItemInserted(contentsList.size() - 1);
        }
    }
}
