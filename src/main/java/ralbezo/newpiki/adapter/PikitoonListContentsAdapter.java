/*
 * Supplies the thumbnail items of one series row and records how long each item stays on screen.
 * Each holder wraps a PackThumbnailView_ at a fixed 114 by 128 dip, and binding hands the holder
 * the whole list as a TOON pack plus its position. Attaching a ContentsViewHolder starts an
 * EXPOSURE LogModel stored in logHash by layout position. Detaching that item or calling onPause
 * finishes the model and queues it on LoggingThread. PikitoonListAdapter calls onResume and
 * onPause as its outer rows attach and detach.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.home.view.PackThumbnailView_;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.PackThumbnailViewHolder;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

@Deprecated
public class PikitoonListContentsAdapter extends RecyclerView.Adapter<PackThumbnailViewHolder>{

    private final String TAG = PikitoonListContentsAdapter.class.getSimpleName();

    private WeakReference<Activity> activityWeakReference;

    /**
     * The caller's list itself, not a copy, so later changes to it alter the count after the next
     * notify.
     */
    private List<Contents> contentsList;

    /**
     * Open exposure logs of attached items, keyed by layout position; an entry exists only between
     * attach and either detach or onPause.
     */
    HashMap<Integer, LogModel> logHash = new HashMap<Integer, LogModel>();

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, Contents contents);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private int seriesId;

    private int screenWidth;

    public PikitoonListContentsAdapter(List<Contents> list, int seriesId, Activity act) {
        // screenWidth is read once from MainApplication at construction.
        this.screenWidth = MainApplication.screenWidth;
        contentsList = list;
        activityWeakReference = new WeakReference<Activity>(act);

        this.seriesId = seriesId;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        itemCount = contentsList.size();
        return itemCount;
    }

    public void onResume() {
        notifyDataSetChanged();
    }

    public void onPause() {
        if (logHash != null && logHash.size() > 0) {
            // Keys are copied first so entries can be removed while looping; each remaining log is
            // closed with the current time as its out time.
            Integer[] keys = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);

            for (int key : keys) {
                LogModel logModel = logHash.remove(key);
                if (logModel != null) {
                    logModel.setOutTime(System.currentTimeMillis());
                    // field1 and field2 carry the two durations as text, with field2 written as -1
                    // when duration2 is -1.
                    logModel.setField1(String.valueOf(logModel.getDuration1()));
                    if (logModel.getDuration2() != -1) {
                        logModel.setField2(String.valueOf(logModel.getDuration2()));
                    } else {
                        logModel.setField2(String.valueOf(-1));
                    }

                    LoggingThread.getLoggingThread().addLog(logModel);
                }
            }
        }
    }


    @Override
    public PackThumbnailViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

            PackThumbnailViewHolder messageViewHolder = new PackThumbnailViewHolder(activityWeakReference.get(),
                    PackThumbnailView_.build(activityWeakReference.get()), null, false);


        // Every item gets the same fixed size, 114 by 128 dip converted to pixels for the
        // activity.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                Utils.convertDIP2PX(activityWeakReference.get(), 114),
                Utils.convertDIP2PX(activityWeakReference.get(),128));

        messageViewHolder.itemView.setLayoutParams(params);

        return  messageViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(PackThumbnailViewHolder holder) {
        // Logging errors, such as a position outside the list, are caught so the attach still
        // reaches super.
        try {
            Contents contents = contentsList.get(holder.getLayoutPosition());
            if (holder instanceof ContentsViewHolder) {
                LogModel logModel = new LogModel(
                        activityWeakReference.get().getApplicationContext());
                holder.logModel1 = logModel;
                logModel.setCategoryType("CONTENT");
                logModel.setEventType("EXPOSURE");
                logModel.setEventTime(Utils.getCurrentTimeStamp());
                logModel.setField0(String.valueOf(contents
                        .getContentsId()));
                logModel.setInTime(System.currentTimeMillis());
                // For seriesId 42 this field reads "t_42"; field5 records the item's position
                // within this row.
                logModel.setField3(String.format("t_%d", seriesId));
                logModel.setField4(MainApplication.loadTime);
                logModel.setField5(String.valueOf(holder.getLayoutPosition()));

                // Replaces any earlier open log at the same position.
                logHash.put(holder.getLayoutPosition(), logModel);
            }
        } catch (Exception e) {
            Log.e(TAG, "log error - " + e.getMessage());
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(PackThumbnailViewHolder holder) {
        try {
            // Finishing here mirrors onPause, so each log is queued once, by whichever of the two
            // removes it first.
            LogModel logModel = logHash.remove(holder.getLayoutPosition());

            if (logModel != null) {
                logModel.setOutTime(System.currentTimeMillis());
                logModel.setField1(String.valueOf(logModel.getDuration1()));
                if (logModel.getDuration2() != -1) {
                    logModel.setField2(String.valueOf(logModel.getDuration2()));
                } else {
                    logModel.setField2(String.valueOf(-1));
                }

                LoggingThread.getLoggingThread().addLog(logModel);
            }
        } catch (Exception e) {
            Log.e(TAG, "log error - " + e.getMessage());
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(PackThumbnailViewHolder holder, int position) {
        // A new Pack is built on every bind; the holder gets the full list and the position rather
        // than a single item.
        Pack pack = new Pack();
        pack.setPackItems(contentsList);
        pack.setPackType(Pack.PackType.TOON.getValue());
        if (holder != null) {
            holder.bindData(pack, position);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
