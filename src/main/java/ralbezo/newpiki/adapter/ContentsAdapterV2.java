/*
 * Feeds a RecyclerView with Contents items, picking a full-width or default thumbnail holder for
 * each item and optionally adding a footer through the HeaderRecyclerViewAdapterV2 hooks, with no
 * header. Alongside binding it records exposure logs. Attaching a holder creates a LogModel keyed
 * by layout position in logHash. Detaching it, or calling onPause, removes that entry, stamps an
 * out time and durations, and queues it on LoggingThread. addItem appends only contents whose id
 * is not already held, and neither addItem nor clear calls a notify method.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.viewholder.BaseViewHolder;
import ralbezo.newpiki.viewholder.ContentsViewHolder;
import ralbezo.newpiki.viewholder.FullThumbViewHolder;
import ralbezo.newpiki.viewholder.ThumbViewHolder;

@Deprecated
public class ContentsAdapterV2 extends HeaderRecyclerViewAdapterV2 {

    private final String TAG = ContentsAdapterV2.class.getSimpleName();

    /**
     * Thumbnail 디자인에 따른 내부 설정
     */
    private final int THUMB_DEFAULT = 0;
    /**
     * These values are what getBasicItemType returns; onCreateBasicItemViewHolder treats any type
     * other than THUMB_VERTICAL as the default thumbnail.
     */
    private final int THUMB_VERTICAL = 1;

    /**
     * 작업용 공용 데이터
     */
    boolean isUseFooter;
    boolean isEdit;
    /**
     * Holds one pending exposure log per layout position, from attach until detach or onPause. A
     * second attach at the same position replaces the earlier entry without sending it.
     */
    HashMap<Integer, LogModel> logHash = new HashMap<Integer, LogModel>();

    /**
     * 공용 데이터
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Chooses path-specific behaviour: MYBOX passes the edit flag to holders on bind, and SEARCH
     * adds the search prefix to the exposure log.
     */
    private ContentsViewHolder.HolderInflowPath holderInflowPath;
    private List<Contents> dataList;
    private String loadTime;
    private String searchString;

    /**
     * Only a weak reference to the activity is kept, so each use goes through get(), which returns
     * null once the activity has been collected.
     */
    public ContentsAdapterV2(Activity activity, ContentsViewHolder.HolderInflowPath holderInflowPath) {
        this.activityWeakReference = new WeakReference<Activity>(activity);
        this.holderInflowPath = holderInflowPath;
        this.dataList = new ArrayList<Contents>();
    }

    /**
     * Contents Adpater 는 Header가 없다
     */
    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {}

    @Override
    public boolean useFooter() {
        // Reflects setUseFooter and removeFooter; only removeFooter refreshes the list.
        return isUseFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simple_footer, viewGroup, false);
        return new BaseViewHolder(view, activityWeakReference.get());
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {}

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int viewType) {
        ContentsViewHolder viewHolder;
        View view;
        // viewType comes from getBasicItemType, so vertical items get the full-thumbnail layout
        // and all others get the default one.
        if (viewType == THUMB_VERTICAL) {
            view = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_thumb_full, viewGroup, false);
            viewHolder = new FullThumbViewHolder(view, activityWeakReference.get(), holderInflowPath);
        } else {
            view = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_thumb_default, viewGroup, false);
            viewHolder = new ThumbViewHolder(view, activityWeakReference.get(), holderInflowPath);
        }
        return viewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        // Only MYBOX holders receive the edit flag; holders on other paths keep their own state.
        if (holderInflowPath == ContentsViewHolder.HolderInflowPath.MYBOX) {
            ContentsViewHolder contentsViewHolder = (ContentsViewHolder) viewHolder;
            contentsViewHolder.setIsEdit(isEdit);
        }
        ((ContentsViewHolder) viewHolder).setData(dataList.get(position), position);
    }

    @Override
    public int getBasicItemCount() {
        return dataList.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return dataList.get(position).isVertical() ? THUMB_VERTICAL : THUMB_DEFAULT;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        try {
            // The layout position indexes dataList directly because no header comes first. A
            // position outside the list throws into the catch block below.
            int position=  holder.getLayoutPosition();
            Contents item = dataList.get(position);
            if (holder instanceof BaseViewHolder && item != null) {
                BaseViewHolder itemViewHolder = (BaseViewHolder) holder;
                LogModel logModel = new LogModel(this.activityWeakReference.get().getApplicationContext());
                itemViewHolder.logModel1 = logModel;
                logModel.setCategoryType("CONTENT");
                logModel.setEventType("EXPOSURE");
                logModel.setEventTime(Utils.getCurrentTimeStamp());
                logModel.setField0(String.valueOf(item.getContentsId()));
                logModel.setInTime(System.currentTimeMillis());
                // Only the SEARCH path fills field3. For example, the search "cat" gives "ss_cat",
                // and a null search string gives "ss_".
                switch (holderInflowPath) {
                    case SEARCH:
                        logModel.setField3(String.format("ss_%s", (searchString != null ? searchString : "")));
                        break;
                    default:
                        break;
                }
                logModel.setField4(this.loadTime);
                logModel.setField5(String.valueOf(holder.getLayoutPosition()));
                logModel.setField6("IMG");
                // The same layout position is the key that onViewDetachedFromWindow uses to find
                // this entry.
                this.logHash.put(holder.getLayoutPosition(), logModel);
            }
            super.onViewAttachedToWindow(holder);
        } catch (Exception e) {
            // Any failure here, such as a collected activity or an out-of-range position, is only
            // logged, and no exposure entry is stored.
            Log.e(this.TAG, "log error - " + e.getMessage());
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Removing the entry means each log is sent at most once. If the holder's position changed
        // since attach, the lookup misses and the entry waits in logHash until onPause.
        LogModel log = this.logHash.remove(holder.getLayoutPosition());
        if (log != null) {
            log.setOutTime(System.currentTimeMillis());
            log.setField1(String.valueOf(log.getDuration1()));
            if (log.getDuration2() != -1) {
                log.setField2(String.valueOf(log.getDuration2()));
            } else {
                log.setField2("-1");
            }
            LoggingThread.getLoggingThread().addLog(log);
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Rebinds every row so that state changed while paused, such as the edit mode, shows on
     * screen.
     */
    public void onResume() {
        notifyDataSetChanged();
    }

    /**
     * Flushes every pending exposure log as if each view had been detached. This leaves logHash
     * empty until views attach again.
     */
    public void onPause() {
        if (logHash != null) {
            if (logHash.size() > 0) {
                // The keys are copied to an array first so that removing entries inside the loop
                // does not modify the key set being iterated.
                Integer[] key = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);
                for (Integer i : key) {
                    LogModel log = logHash.remove(i);
                    if (log != null) {
                        log.setOutTime(System.currentTimeMillis());
                        log.setField1(String.valueOf(log.getDuration1()));
                        if (log.getDuration2() != -1) {
                            log.setField2(String.valueOf(log.getDuration2()));
                        } else {
                            log.setField2("-1");
                        }
                        LoggingThread.getLoggingThread().addLog(log);
                    }
                }
            }
        }
    }

    /**
     * Appends each incoming item unless an item with an equal non-null id is already in dataList.
     * For example, with held ids [1, 2] and incoming [2, 3, null-id], it appends 3 and the null-id
     * item. Incoming items are checked only against dataList, not against each other, so [3, 3]
     * adds both.
     */
    public void addItem(List<Contents> addedItems) {
        List<Contents> items = new ArrayList<>();

        for (int i = 0; i < addedItems.size(); i++) {
            Contents addItem = addedItems.get(i);
            boolean exist = false;
            for (int j = 0; j < this.dataList.size(); j++) {
                Contents contents = this.dataList.get(j);
                if (contents.getContentsId() == null || addItem.getContentsId() == null) {
                    continue;
                }
                if (addItem.getContentsId().equals(contents.getContentsId())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                items.add(addItem);
            }
        }
        this.dataList.addAll(items);
    }

    /**
     * Returns the live list. Changes made through it reach the adapter without any notification.
     */
    public List<Contents> getContentsList() {
        return this.dataList;
    }

    /**
     * Also drops the search string, but leaves loadTime, the footer flag and the edit mode as they
     * are.
     */
    public void clear() {
        this.searchString = null;
        this.dataList.clear();
    }

    /**
     * Unlike removeFooter, this does not notify, so the footer appears at the next refresh.
     */
    public void setUseFooter() {
        isUseFooter = true;
    }

    public void removeFooter() {
        isUseFooter = false;
        notifyDataSetChanged();
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Takes effect only when MYBOX holders are next bound, for example through onResume.
     */
    public void changeMode(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Counts content items only, never the footer.
     */
    public int getCount() {
        return dataList.size();
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
