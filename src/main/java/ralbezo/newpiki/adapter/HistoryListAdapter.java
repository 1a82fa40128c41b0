/*
 * Shows a RecyclerView of history records, each row with a REPLY or LIKE icon, thumbnail,
 * local-time date, uploader and title, plus an optional trailing footer view. The footer is
 * modelled as an empty Record appended to recordList, so getItemViewType treats the last position
 * as FOOTER whenever mFooter is set, and addItem inserts new records just before it. Attaching a
 * row builds an EXPOSURE LogModel kept on the holder and in logHash by layout position; detaching
 * fills in its timing fields and queues it on the LoggingThread. Tapping a row logs an OPEN event,
 * then opens either a series screen after a server fetch or a content screen through
 * ContentsActivityDispatcher.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Record;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.viewholder.BaseViewHolder;

@Deprecated
public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sent with OPEN events and set through setLoadTime; EXPOSURE events use
     * MainApplication.loadTime instead.
     */
    private String loadTime;
    /**
     * Held weakly so the adapter and pending server callbacks do not keep a finished Activity
     * reachable; get() may return null once it is gone.
     */
    private WeakReference<Activity> activityWeakReference;

    private List<Record> recordList;

    /**
     * Open EXPOSURE logs keyed by the string form of a layout position; an entry exists from
     * attach until the matching detach.
     */
    public HashMap<String, LogModel> logHash = new HashMap<>();

    /**
     * Non-null means a placeholder Record occupies the last slot of recordList and is rendered
     * with this view.
     */
    private View mFooter;

    public HistoryListAdapter(Activity context) {
        this.activityWeakReference = new WeakReference<>(context);
    }

    /**
     * Appends a page of records without notifying the RecyclerView, so the caller must trigger the
     * refresh.
     */
    public void addItem(List<Record> recordList) {
        if (this.recordList != null) {

            if (mFooter == null) {
                this.recordList.addAll(recordList);
            } else {

                // With 5 records plus the footer placeholder the size is 6, so new records go in
                // at index 5 and the placeholder stays last.
                int footerIndex = this.recordList.size() - 1;

                this.recordList.addAll(footerIndex, recordList);
            }

        } else {
            // The first batch becomes the backing list itself, so later addItem, setUseFooter and
            // removeFooter calls change the caller's list.
            this.recordList = recordList;
        }
    }

    public void clearRecordList() {
        if (this.recordList != null) {
            this.recordList.clear();
        }
        // Drops the footer without notifying; a later setUseFooter is needed to show it again.
        mFooter = null;
    }


    public void clearMemoryCache() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every footer holder wraps the same mFooter view instance.
        if (viewType == VIEW_TYPES.FOOTER && mFooter != null) {
            return new BaseViewHolder(mFooter, activityWeakReference.get());
        }

        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        View cView = inflater.inflate(R.layout.view_history_item, parent, false);

        // Row sizing happens once per holder in its constructor, not on each bind.
        return new HistoryViewHolder(activityWeakReference.get(), cView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case VIEW_TYPES.HISTORY:
                HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
                viewHolder.setData(position);
                break;

            case VIEW_TYPES.FOOTER:
                break;
        }
    }


    @Override
    public int getItemCount() {
        if (recordList == null) {
            return 0;
        }
        return recordList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position can be the footer, and only while mFooter is set; without a
        // footer the last row is an ordinary record.
        if (position == getItemCount() - 1) {
            if (mFooter != null) {
                return VIEW_TYPES.FOOTER;
            }
        }

        return VIEW_TYPES.HISTORY;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof HistoryViewHolder) {
            // Footer holders are plain BaseViewHolders, so the placeholder Record never produces
            // an exposure log.
            Record record = recordList.get(holder.getLayoutPosition());
            if (record == null) {
                return;
            }

            BaseViewHolder viewHolder = (BaseViewHolder) holder;

            viewHolder.logModel1 = new LogModel(activityWeakReference.get());
            viewHolder.logModel1.setCategoryType("CONTENT");
            viewHolder.logModel1.setEventType("EXPOSURE");
            viewHolder.logModel1.setEventTime(Utils.getCurrentTimeStamp());

            // Field0 carries the content id, field5 the record's first index in the list by
            // equals, and field6 the fixed "IMG" tag.
            viewHolder.logModel1.setField0(String.valueOf(record.getContentsId()));

            viewHolder.logModel1.setInTime(System.currentTimeMillis());

            viewHolder.logModel1.setField4(MainApplication.loadTime);
            viewHolder.logModel1.setField5(String.valueOf(recordList.indexOf(record)));
            viewHolder.logModel1.setField6("IMG");

            // Stored so that onViewDetachedFromWindow can tell whether an exposure is still open
            // for this position.
            logHash.put(String.valueOf(holder.getLayoutPosition()), viewHolder.logModel1);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Completes only a log that attach opened and that has not been closed yet; the key is the
        // holder's layout position at detach time.
        if (logHash.remove(String.valueOf(holder.getLayoutPosition())) != null && holder instanceof BaseViewHolder) {

            BaseViewHolder viewHolder = (BaseViewHolder) holder;

            viewHolder.logModel1.setOutTime(System.currentTimeMillis());

            // Field1 and field2 take the model's getDuration1 and getDuration2 values, with a
            // duration2 of -1 written as "-1".
            viewHolder.logModel1.setField1(String.valueOf(viewHolder.logModel1.getDuration1()));
            if (viewHolder.logModel1.getDuration2() != -1) {
                viewHolder.logModel1.setField2(String.valueOf(viewHolder.logModel1.getDuration2()));
            } else {
                viewHolder.logModel1.setField2("-1");
            }

            LoggingThread.getLoggingThread().addLog(viewHolder.logModel1);
            // Cleared after queueing so this holder does not send the same model twice.
            viewHolder.logModel1 = null;
        }
    }

    public void setUseFooter(View useFooter) {
        // Stores the view even while recordList is null, in which case no placeholder is added.
        mFooter = useFooter;

        if (this.recordList != null) {
            Record record = new Record();
            // The placeholder Record carries no data; it only reserves the last adapter position
            // for the footer.
            this.recordList.add(record);

            notifyItemInserted(recordList.size() - 1);
        }
    }

    public void removeFooter() {
        if (mFooter != null) {

            if (this.recordList != null) {
                // Removes the placeholder, which addItem keeps as the last element.
                this.recordList.remove(recordList.size() - 1);
            }
        }
        mFooter = null;

        // Full refresh, because the footer row must disappear and positions may have shifted.
        notifyDataSetChanged();
    }


    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public class HistoryViewHolder extends BaseViewHolder {

        /**
         * Used by SimpleDateFormat in setData, giving month.day and hour:minute in 24-hour time.
         */
        public static final String HISTORY_DATE_FORMAT = "MM.dd HH:mm";

        public LinearLayout parentLayout;
        public ProgressBar progress;
        public View typeIcon;
        public TextView cardIndex;
        public LinearLayout contentLayout;
        public RelativeLayout thumbLayout;
        public SimpleDraweeView thumbImage;

        public LinearLayout textLayout;
        public RelativeLayout textInfoLayout;
        public View tagCardIcon;
        public TextView date;
        public TextView contentTitle;
        public TextView userNickname;
        public View bottomLine;

        /**
         * Sizes are given on a 720-wide scale and passed through Utils.getCalculatePx or
         * getCalculatePx720; the content row, thumbnail and text block share the 156 height, and
         * the bottom line gets 176.
         */
        public HistoryViewHolder(Activity activity, View itemView) {
            super(itemView, activity);

            ViewGroup.MarginLayoutParams parentLayoutLayoutParams = (RecyclerView.LayoutParams) parentLayout.getLayoutParams();
            parentLayoutLayoutParams.leftMargin = Utils.getCalculatePx720(32);
            parentLayoutLayoutParams.rightMargin = Utils.getCalculatePx720(32);
            parentLayout.setLayoutParams(parentLayoutLayoutParams);

            LinearLayout.LayoutParams textInfoLayoutLayoutParams = (LinearLayout.LayoutParams) textInfoLayout.getLayoutParams();
            textInfoLayoutLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            textInfoLayout.setLayoutParams(textInfoLayoutLayoutParams);

            LinearLayout.LayoutParams contentLayoutLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentLayoutLayoutParams.height = Utils.getCalculatePx(156, 720);
            contentLayout.setLayoutParams(contentLayoutLayoutParams);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thumbLayout.getLayoutParams();
            layoutParams.width = Utils.getCalculatePx(240, 720);
            layoutParams.height = Utils.getCalculatePx(156, 720);
            thumbLayout.setLayoutParams(layoutParams);

            thumbImage.getLayoutParams().width = Utils.getCalculatePx(240, 720);
            thumbImage.getLayoutParams().height = Utils.getCalculatePx(156, 720);

            LinearLayout.LayoutParams textLayoutLayoutParams = (LinearLayout.LayoutParams) textLayout.getLayoutParams();
            textLayoutLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            textLayoutLayoutParams.height = Utils.getCalculatePx(156, 720);
            textLayout.setLayoutParams(textLayoutLayoutParams);

            LinearLayout.LayoutParams userNicknameLayoutParams = (LinearLayout.LayoutParams) userNickname.getLayoutParams();
            userNicknameLayoutParams.leftMargin = Utils.getCalculatePx(36, 720);
            userNicknameLayoutParams.topMargin = Utils.getCalculatePx(26, 720);
            userNicknameLayoutParams.rightMargin = Utils.getCalculatePx(34, 720);
            userNickname.setLayoutParams(userNicknameLayoutParams);

            LinearLayout.LayoutParams contentTitleLayoutParams = (LinearLayout.LayoutParams) contentTitle.getLayoutParams();
            contentTitleLayoutParams.leftMargin = Utils.getCalculatePx(36, 720);
            contentTitleLayoutParams.topMargin = Utils.getCalculatePx(6, 720);
            contentTitleLayoutParams.rightMargin = Utils.getCalculatePx(34, 720);
            contentTitleLayoutParams.bottomMargin = Utils.getCalculatePx(32, 720);
            contentTitle.setLayoutParams(contentTitleLayoutParams);

            userNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(22, 720));

            // Narrower screens get a smaller title size, 24 instead of 26 on the 720 scale.
            if (MainApplication.screenWidth < 720) {
                contentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(24, 720));
            } else {
                contentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(26, 720));
            }
            contentTitle.setLineSpacing(Utils.getCalculatePx(4, 720), 1f);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
            layoutParams2.height = Utils.getCalculatePx(176, 720);
            bottomLine.setLayoutParams(layoutParams2);

        }

        /**
         * Binds the record at this adapter position; because holders are recycled, each branch
         * sets or resets the views, except for a null record, which returns early.
         */
        public void setData(int position) {
            final Record record = recordList.get(position);

            if (record == null) {
                return;
            }

            String recordType = record.getRecordType();

            // find returns null for any other string, including null, so recordType is known to be
            // non-null past the check below.
            HistoryItemType type = HistoryItemType.find(recordType);

            // Records whose type is neither REPLY nor LIKE are shown blank, with no click handler.
            if (type == null) {
                typeIcon.setBackgroundResource(0);
                tagCardIcon.setVisibility(View.GONE);
                cardIndex.setVisibility(View.GONE);
                thumbImage.setController(null);
                progress.setVisibility(View.GONE);
                date.setText(null);
                userNickname.setText(null);
                contentTitle.setText(null);
                parentLayout.setOnClickListener(null);
                return;
            }

            switch (type) {
                case REPLY:
                    typeIcon.setBackgroundResource(R.drawable.ic_comment_history);
                    break;

                case LIKE:
                    typeIcon.setBackgroundResource(R.drawable.ic_like_history);
                    break;

                default:
                    typeIcon.setBackgroundResource(R.drawable.ic_comment_history);
                    break;
            }

            // The card position shows only for replies tied to a card; card 3 of 10 reads "3 of
            // 10".
            if ((recordType.equals(HistoryItemType.REPLY.getType()))
                    && (record.getRecordCardNumber() > 0)) {
                tagCardIcon.setVisibility(View.VISIBLE);
                cardIndex.setVisibility(View.VISIBLE);

                cardIndex.setText(record.getRecordCardNumber() + " of " + record.getTotalCardCount());

            } else {
                tagCardIcon.setVisibility(View.GONE);
                cardIndex.setVisibility(View.GONE);
            }

            // Passing the old controller lets Fresco reuse it for the recycled view; the listener
            // shows the spinner on submit and hides it on success or failure.
            DraweeController controller = Fresco
                    .newDraweeControllerBuilder()
                    .setUri(ImageBaseService.getInstance().getFullImageUrl(record.getThumbnailImageUrl()))
                    .setOldController(thumbImage.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSubmit(String id, Object callerContext) {
                            progress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                            progress.setVisibility(View.GONE);
                        }
                    })
                    .build();

            thumbImage.setController(controller);

            Date date = new Date();
            // The stored record date is converted from UTC to local time before formatting.
            date.setTime(DateUtils.getTimeMillis(DateUtils.utc2Local(record.getRecordDate())));

            // A new formatter on each bind, using the device's default locale and time zone.
            SimpleDateFormat sf = new SimpleDateFormat(HISTORY_DATE_FORMAT);
            String recordDate = sf.format(date);
            this.date.setText(recordDate);

            userNickname.setText(record.getUploaderName());

            contentTitle.setText(record.getTitle());

            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The OPEN log is queued before navigation and uses the position captured at
                    // bind time.
                    openLog(record, position);

                    // PAST contents need their series loaded from the server first; other types go
                    // straight to the dispatcher with "MAIN" as the deep-link source.
                    if (record.getContentsType().equals(Contents.ContentsType.PAST.getValue())) {
                        showSeriesActivity(record.getContentsId());
                    } else {
                        showContentActivity(record.getContentsId(), record.getContentsType(), "MAIN");
                    }
                }
            });
        }
    }

    private void openLog(Record record, int position) {
        LogModel logModel = new LogModel(activityWeakReference.get());
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("OPEN");
        logModel.setEventTime(Utils.getCurrentTimeStamp());

        logModel.setField0(String.valueOf(record.getContentsId()));
        // Field2 here is the adapter's own loadTime, field3 the bind position and field4 the
        // contents type.
        logModel.setField2(loadTime);
        logModel.setField3(String.valueOf(position));
        logModel.setField4(record.getContentsType());

        LoggingThread.getLoggingThread().addLog(logModel);
    }

    private void showContentActivity(Integer contentsId, String contentsType, String deepLinkSource) {

        Contents contents = new Contents(contentsId, contentsType);

        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), contents, deepLinkSource);
    }

    private void showSeriesActivity(Integer contentsId) {
        RestAdapter retrofit = RetrofitManager.getRestAdapter();
        PikiServerApi service = retrofit.create(PikiServerApi.class);

        // Asynchronous; the callback may run after the Activity is gone, which is why the weak
        // reference is checked before the screen starts.
        service.getContentsWithSeries(contentsId, new Callback<Contents>() {
            @Override
            public void success(Contents contents, Response response) {
                if (contents == null) {
                    return;
                }

                Activity activity = activityWeakReference.get();
                if (activity == null) {
                    return;
                }

                SeriesListingActivity_.intent((Context) activity).contentsWithSeries(contents).start();

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed fetch only prints the stack trace, and the user stays on this screen.
                error.printStackTrace();
            }
        });
    }

    public class VIEW_TYPES {
        public static final int HISTORY = 0;
        /**
         * Kept distinct from HISTORY so onCreateViewHolder can pick the footer holder.
         */
        public static final int FOOTER = 101;

        private VIEW_TYPES() {
        }
    }

    public List<Record> getRecordList() {
        return recordList;
    }

    public enum HistoryItemType {
        REPLY("REPLY"),
        LIKE("LIKE");

        private String type;

        private HistoryItemType(String type) {
            this.type = type;
        }

        /**
         * Scans the constants in order and compares their strings; returns null when nothing
         * matches.
         */
        public static HistoryItemType find(String typeName) {
            for (HistoryItemType type : values()) {
                if (type.getType().equals(typeName)) {
                    return type;
                }
            }
            return null;
        }

        public String getType() {
            return type;
        }
    }


    public boolean isExistFooter() {
        return mFooter != null;
    }


}
