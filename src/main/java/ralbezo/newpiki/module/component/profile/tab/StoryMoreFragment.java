/*
 * A two-column grid tab that pages a user's editor contents from the server and records how long
 * each thumbnail stays on screen. afterViews either rebinds stories kept in modelForSaved or
 * requests page 0; requestData asks for 20 items per call, and onContentsLoaded binds and saves
 * the first page or appends later pages. The adapter opens a LogModel when a cell attaches, keeps
 * it in logHash by layout position, and closes and queues it through LoggingThread when the cell
 * detaches. onPause flushes whatever is still open. loadTime, set after each successful load, is
 * copied into every new exposure log.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ProfileSearchResult;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbViewHolder;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class StoryMoreFragment extends GridFragment<Contents> {
    /**
     * Passed to every ThumbViewHolder the adapter creates.
     */
    public String categoryId;

    /**
     * Time of the most recent successful load; it stays null until one arrives, so exposure logs
     * record "-1" in field4 until then.
     */
    private String loadTime;
    /**
     * Open exposure logs keyed by layout position; a second attach at the same position replaces
     * the earlier entry without sending it.
     */
    private HashMap<Integer, LogModel> logHash = new HashMap<>();

    public void afterViews() {
        // A non-null story list came from saved state or an earlier load, so no request is made.
        if (modelForSaved.getStories() == null) {
            requestData(0);
        } else {
            bindData(modelForSaved.getStories());
        }
    }

    @Override
    public RecyclerView.Adapter createGridAdapter(List<Contents> items) {
        if (isEmptyData(items)) {
            return new GridFragment.EmptyGridAdapter();
        } else {
            return setThenReturnGridAdapter(new StoryGridAdapter(items));
        }
    }

    private void onContentsLoaded(int startPage, List<Contents> storyList) {
        hideProgressIndicator();

        // Only the first page replaces the bound data and is written to modelForSaved; later pages
        // are appended without updating it here.
        if (isFirstLoad(startPage)) {
            bindData(storyList);
            modelForSaved.setStories(storyList);
        } else {
            addExtraData(storyList);
        }

        loadTime = Utils.getCurrentTimeStamp();
    }

    /**
     * The error is only logged and the spinner hidden; nothing is bound, so a failed load leaves
     * the grid as it was.
     */
    private void onLoadError(Throwable throwable) {
        logger.d(throwable);
        hideProgressIndicator();
    }

    @Override
    public void requestData(final int startPage) {
        // The spinner appears only for a first-page load that is not a pull-to-refresh.
        if (isFirstLoad(startPage) && !refreshing) showProgressIndicator();

        // retry(2) allows up to three attempts. Binding until DESTROY_VIEW drops a result that
        // arrives after the view is destroyed, so onContentsLoaded never runs without a view.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getEditorContents(uid, 20, startPage)
                .retry(2)
                .compose(this.<ProfileSearchResult>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .map(pageResult -> pageResult.getContentsList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onContentsLoaded(startPage, list),
                        throwable -> onLoadError(throwable));
    }

    @Override
    public void sendGALog() {
        // 프로필 스토리
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_comp_editorprofile_story");
    }

    @Override
    public ViewGroup getEmptyItemViewGroup() {
        return EmptyItemViewGroup_.build(this.getContext(), R.string.story_empty_msg);
    }

    @Override
    public ViewGroup getItemViewGroup() {
        // Cells are inflated in StoryGridAdapter.onCreateViewHolder, so this tab never supplies a
        // per-item view group and calling this throws.
        throw new UnsupportedOperationException("이야기 탭은 어댑터에서 뷰를 만들어서 사용.");
    }

    @Override
    public int getRowHeightIncludeTopPadding() {
        // Thumbnail height plus 8 dp of padding; e.g. a 300 px thumbnail with 8 dp converting to
        // 16 px gives 316.
        return (int) (MainApplication.thumbnailViewHeight + DisplayUtil.dpToPx(getContext(), 8));
    }

    @Override
    public String getTabTitle() {
        return MainApplication.getContext().getString(R.string.PROFILE_STORY_TAB_TITLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Keys are copied first because the loop removes entries while walking them; each open
        // exposure is closed with the pause time and queued, leaving the map empty.
        if(logHash != null && logHash.size()> 0 ) {
            Integer[] keys = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);
            for(Integer key: keys) {
                LogModel model = logHash.remove(key);
                if(model!= null) {
                    model.setOutTime(System.currentTimeMillis());
                    // field1 and field2 carry the two durations as text.
                    model.setField1(String.valueOf(model.getDuration1()));

                    if(model.getDuration2()!= -1) {
                        model.setField2(String.valueOf(model.getDuration2()));
                    } else {
                        model.setField2("-1");
                    }

                    LoggingThread.getLoggingThread().addLog(model);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds every visible cell, which also runs checkMoreLoad again for their positions.
        if (gridAdapter != null) {
           gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getGridCount() {
        // Two columns; each cell is fixed to the thumbnail width and height in onCreateViewHolder.
        return 2;
    }

    public class StoryGridAdapter extends GridFragment<Contents>.BaseGridAdapter {

        public StoryGridAdapter(List<Contents> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ThumbViewHolder holder = new ThumbViewHolder(
                    LayoutInflater.from(getContext()).inflate(R.layout.item_home_thumb_default_new, parent, false),
                    getActivity(), ContentsViewHolder.HolderInflowPath.PROFILE, categoryId);

            // Inflating with the parent and attachToRoot false gives the item view layout params
            // from the RecyclerView's layout manager, so this cast holds only while that manager
            // is a GridLayoutManager.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.width = MainApplication.thumbnailViewWidth;
            lp.height = MainApplication.thumbnailViewHeight;
            holder.itemView.setLayoutParams(lp);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A fresh FeedDataModel wraps each item because ContentsViewHolder.bindData takes that
            // type, not Contents.
            FeedDataModel model = new FeedDataModel();
            model.setContents(data.get(position));
            ((ContentsViewHolder)holder).bindData(model, position);

            // Every bind reports its position to checkMoreLoad in GridFragment.
            checkMoreLoad(position);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            try {
                // The layout position is both the row read from data and the logHash key that
                // onViewDetachedFromWindow later removes.
                Contents contents = data.get(holder.getLayoutPosition());

                if (holder instanceof ContentsViewHolder && contents != null) {
                    ContentsViewHolder vh = (ContentsViewHolder) holder;

                    // The same record is also kept on the holder as logModel1.
                    LogModel logModel = new LogModel(getContext());
                    vh.logModel1 = logModel;

                    // field0 holds the content id, field3 the tab name, field4 the load time or
                    // "-1", field5 the position and field6 the media kind; inTime starts the
                    // exposure that outTime closes.
                    logModel.setCategoryType("CONTENT");
                    logModel.setEventType("EXPOSURE");
                    logModel.setEventTime(Utils.getCurrentTimeStamp());
                    logModel.setField0(String.valueOf(contents.getContentsId()));
                    logModel.setInTime(System.currentTimeMillis());
                    logModel.setField3("story");
                    if(TextUtils.isEmpty(loadTime)) {
                        logModel.setField4("-1");
                    } else {
                        logModel.setField4(loadTime);
                    }
                    logModel.setField5(String.valueOf(holder.getLayoutPosition()));
                    logModel.setField6("IMG");

                    logHash.put(holder.getLayoutPosition(), logModel);
                }
                super.onViewAttachedToWindow(holder);
            } catch(Exception e) {
                logger.d("log error - " + e.getMessage());
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof ContentsViewHolder) {
                // Only cells that opened a log have an entry here; other holders go straight to
                // super.
                LogModel logModel = logHash.remove(holder.getLayoutPosition());
                if(logModel != null) {
                    logModel.setOutTime(System.currentTimeMillis());
                    logModel.setField1(String.valueOf(logModel.getDuration1()));

                    if(logModel.getDuration2() != -1) {
                        logModel.setField2(String.valueOf(logModel.getDuration2()));
                    } else {
                        logModel.setField2("-1");
                    }

                    LoggingThread.getLoggingThread().addLog(logModel);
                }
            }
            super.onViewDetachedFromWindow(holder);
        }
    }
}
