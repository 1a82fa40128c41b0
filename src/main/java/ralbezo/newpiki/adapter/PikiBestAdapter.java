/*
 * Shows a ranked list of content items with thumbnails and records analytics for each item as it
 * appears, loads and is opened. When a row's view attaches to the window, the adapter creates an
 * exposure LogModel, stores it on the holder and in logHash under its layout position, and the
 * holder's image-load callbacks stamp start and end times on it. On detach, or for every pending
 * entry in onPause, the log gets its out time and durations and is queued on LoggingThread.
 * Tapping a row queues a separate OPEN log and starts ContentActivity with the tapped Contents.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.viewholder.BaseViewHolder;
import ralbezo.newpiki.viewholder.SimpleHorizontalViewHolder;

@Deprecated
public class PikiBestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Exposure logs still open, keyed by layout position; an entry is removed and queued on detach
     * or in onPause, so a position that attaches again before detaching overwrites its earlier
     * entry.
     */
    HashMap<Integer, LogModel> logHash = new HashMap<Integer, LogModel>();
    /**
     * Copied into every exposure and OPEN log; it stays empty until setLoadTime is called.
     */
    private String loadTime = "";

    /**
     * Every later get() can return null once the activity is gone; in the attach and detach hooks
     * the resulting exception is caught, while elsewhere it propagates.
     */
    private final WeakReference<Activity> activityWeakReference;
    private List<Contents> contentsList;
    /**
     * Shared by all holders and loaded once by the first BestViewHolder built; position indexes
     * into it to pick the rank icon.
     */
    private TypedArray rankArray;

    public PikiBestAdapter(Activity context) {
        activityWeakReference = new WeakReference<Activity>(context);
        contentsList = new ArrayList<Contents>();
    }

    /**
     * Rebinds every row so the data and images are refreshed when the host resumes.
     */
    public void onResume() {
        notifyDataSetChanged();
    }

    /**
     * Flushes all open exposure logs, since rows still on screen never get a detach callback when
     * the host pauses.
     */
    public void onPause() {
        if (logHash != null && logHash.size() > 0) {
            // The keys are copied to an array first because removing from the map while iterating
            // its live key set would throw ConcurrentModificationException.
            Integer[] keySet = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);
            for(int k : keySet) {
                LogModel logModel = logHash.remove(k);
                if (logModel != null) {
                    logModel.setOutTime(System.currentTimeMillis());
                    // Field1 and field2 carry the two durations as strings; duration2 is -1 after
                    // a failed image load, so field2 reads "-1" in that case.
                    logModel.setField1(String.valueOf(logModel.getDuration1()));
                    if(logModel.getDuration2() != -1)
                        logModel.setField2(String.valueOf(logModel.getDuration2()));
                    else
                        logModel.setField2("-1");
                    LoggingThread.getLoggingThread().addLog(logModel);
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        try {
            // If the layout position is NO_POSITION (-1) or past the list end, get throws; the
            // catch below logs it and no exposure log is made for that row.
            Contents content = contentsList.get(holder.getLayoutPosition());
            if (holder instanceof BaseViewHolder) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                // The same object goes to both the holder (for the image callbacks) and logHash
                // (for detach or onPause), so the timings and the out time meet on one record.
                LogModel logModel = new LogModel(activityWeakReference.get().getApplicationContext());
                baseViewHolder.logModel1 = logModel;
                logModel.setCategoryType("CONTENT");
                logModel.setEventType("EXPOSURE");
                logModel.setEventTime(Utils.getCurrentTimeStamp());
                logModel.setField0(String.valueOf(content.getContentsId()));
                logModel.setInTime(System.currentTimeMillis());
                logModel.setField3("b");
                logModel.setField4(loadTime);
                logModel.setField5(String.valueOf(holder.getLayoutPosition()));
                logModel.setField6("IMG");
                // The key must be the same layout position that onViewDetachedFromWindow looks up;
                // a row whose position changed while attached is not found there and stays in the
                // map until onPause.
                logHash.put(holder.getLayoutPosition(), logModel);
            }
        } catch(Exception e) {
            logger.d("log error - " + e.getMessage());
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        try {
            // A missing entry (no exposure log made on attach) yields null and nothing is queued.
            LogModel logModel = logHash.remove(holder.getLayoutPosition());
            if (logModel != null) {
                logModel.setOutTime(System.currentTimeMillis());
                logModel.setField1(String.valueOf(logModel.getDuration1()));
                if(logModel.getDuration2() != -1)
                    logModel.setField2(String.valueOf(logModel.getDuration2()));
                else
                    logModel.setField2("-1");
                LoggingThread.getLoggingThread().addLog(logModel);
            }
        } catch(Exception e) {
            logger.d("log error - " + e.getMessage());
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Only one view type exists, and getItemViewType always returns it.
     */
    private class VIEW_TYPES {
        public static final int THUMB_DEFALUT = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case VIEW_TYPES.THUMB_DEFALUT:
                // Inflating against parent with attachToRoot false gives the view
                // RecyclerView.LayoutParams, which the BestViewHolder constructor casts and
                // resizes.
                holder = new BestViewHolder(activityWeakReference.get()
                        , LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_best, parent, false));
                break;
            default:
                // Unreachable through this adapter because getItemViewType never returns another
                // value.
                holder = new SimpleHorizontalViewHolder(activityWeakReference.get(), new View(activityWeakReference.get()));
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPES.THUMB_DEFALUT;
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every position maps to THUMB_DEFALUT, so the holder is always a BestViewHolder and the
        // cast below holds.
        switch (getItemViewType(position)) {
            case VIEW_TYPES.THUMB_DEFALUT:
                ((BestViewHolder)holder).setData(position);
                break;
            default:
                break;
        }
    }

    public void clearContentList() {
        // Only empties the list and sends no notify call; the caller has to notify RecyclerView.
        contentsList.clear();
    }

    @Override
    public int getItemCount() {
        return contentsList != null ? contentsList.size() : 0;
    }

    /**
     * 컨텐츠 아이템을 추가한다.
     *
     * @param contents
     */
    public void addItem(Contents contents) {
        // Lazily recreates the list so items can be added even if it was ever null.
        if (contentsList == null) {
            contentsList = new ArrayList<Contents>();
        }

        contentsList.add(contents);
        // The new item's index is size - 1; adding a third item notifies insertion at 2.
        notifyItemInserted(contentsList.size() - 1);
    }

    /**
     * 해당 위치의 컨텐츠를 반환한다.
     * @param position
     * @return
     */
    public Contents getItem(int position) {
        // Returns null when position is at or past the end instead of throwing; with three items,
        // position 3 gives null.
        return contentsList != null && contentsList.size() > position ? contentsList.get(position) : null;
    }

    /**
     * Grid 의 아이템별 span 을 반환한다.
     * @param position
     * @return
     */
    public int getItemSpan(int position) {
        // Every item fills one grid column.
        return 1;
    }

    private void showContentActivity(Contents contents, String inflowPath, int position) {
        // The OPEN log uses a different field layout from the exposure log: field1 "b", field2
        // loadTime, field3 position, field4 the content type.
        LogModel logModel = new LogModel(activityWeakReference.get().getApplicationContext());
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("OPEN");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(contents.getContentsId()));
        logModel.setField1("b");
        logModel.setField2(loadTime);
        logModel.setField3(String.valueOf(position));
        logModel.setField4(contents.getContentsType());
        LoggingThread.getLoggingThread().addLog(logModel);

        Intent intent = new Intent(activityWeakReference.get(), ContentActivity.class);
        // ContentActivity reads the tapped content and the inflow path from these two extras.
        intent.putExtra("contents", contents);
        intent.putExtra("inflowPath", inflowPath);

        activityWeakReference.get().startActivity(intent);
    }

    public void setLoadTime(String loadTime) {
        // Affects only logs created after this call; exposure logs already open keep the old
        // value.
        this.loadTime = loadTime;
    }

    /**
     * Holds one ranked row and sizes its child views once at construction; setData fills them for
     * a position and wires image-load timing into the exposure log.
     */
    public class BestViewHolder extends BaseViewHolder {
        /**
         * 현재 아이템을 표시할 이미지 뷰이다.
         */
        private SimpleDraweeView thumb;

        private ImageView rankImage;

        private ImageView updownImage;

        private TextView updownText;

        private TextView ordering;

        private TextView seriesTitle;

        private TextView titleText;

        private ProgressBar progress;

        /**
         * ViewHolder 의 생성자
         * @param activity
         * @param view
         */
        public BestViewHolder(Activity activity, View view) {
            super(view, activity);

            thumb = (SimpleDraweeView)view.findViewById(R.id.imageview_thumb);
            rankImage = (ImageView)view.findViewById(R.id.imageview_rank);
            updownImage = (ImageView)view.findViewById(R.id.imageview_updown);
            updownText = (TextView)view.findViewById(R.id.textview_updown);
            ordering = (TextView)view.findViewById(R.id.best_ordering);
            seriesTitle = (TextView)view.findViewById(R.id.best_series_title);
            titleText = (TextView)view.findViewById(R.id.textview_title);
            progress = (ProgressBar)view.findViewById(R.id.progress);

            // The first holder loads the rank icon array into the adapter's shared field.
            if (rankArray == null)
                rankArray = activityWeakReference.get().getResources().obtainTypedArray(R.array.icons_rank);

            // Row and thumbnail heights come from Utils.getCalculatePx with 340 against a 720
            // base, and the same helper sizes the margins and text below.
            RecyclerView.LayoutParams rllp = (RecyclerView.LayoutParams) view.getLayoutParams();
            rllp.height = Utils.getCalculatePx(340, 720);
            view.setLayoutParams(rllp);

            // 이미지뷰 크기 적용
            thumb.getLayoutParams().height = Utils.getCalculatePx(340, 720);

            // 4. 순위, 업다운 카테고리영역 크기 적용
            // 4-1. 순위, 업다운 카테고리 전체 영역
            LinearLayout updownLayout = (LinearLayout) view.findViewById(R.id.layout_rank_updown);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) updownLayout.getLayoutParams();
            rlp.topMargin = Utils.getCalculatePx(12, 720);
            updownLayout.setLayoutParams(rlp);

            // 4-2. 순위 이미지
            RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) rankImage.getLayoutParams();
            rlp1.leftMargin = Utils.getCalculatePx(48, 720);
            rankImage.setLayoutParams(rlp1);

            // 4-3. 업다운 이미지
            LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) updownImage.getLayoutParams();
            llp2.width = Utils.getCalculatePx(22, 720);
            llp2.height = Utils.getCalculatePx(22, 720);
            llp2.rightMargin = Utils.getCalculatePx(8, 720);
            updownImage.setLayoutParams(llp2);

            // 4-4. 업다운 텍스트
            updownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(25, 720));

            // 5. 카테고리 영역 크기 적용
            // 5-1. 순서 텍스트
            RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) ordering.getLayoutParams();
            rlp2.bottomMargin = Utils.getCalculatePx(8, 720);
            ordering.setLayoutParams(rlp2);

            // 5-2. 카테고리 텍스트
            RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams) seriesTitle.getLayoutParams();
            rlp3.bottomMargin = Utils.getCalculatePx(8, 720);
            rlp3.leftMargin = Utils.getCalculatePx720(4);
            seriesTitle.setLayoutParams(rlp3);
            seriesTitle.setPadding(
                    Util.dpToPx(activityWeakReference.get().getResources(), 3f),
                    Util.dpToPx(activityWeakReference.get().getResources(), 3.5f),
                    Util.dpToPx(activityWeakReference.get().getResources(), 3.5f),
                    Util.dpToPx(activityWeakReference.get().getResources(), 2f));

            // 6. 제목 영역 Width 적용
            RelativeLayout.LayoutParams rlp4 = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            rlp4.width = Utils.getCalculatePx(480, 720);
            titleText.setLayoutParams(rlp4);
            titleText.setLineSpacing(Utils.getCalculatePx(5, 720), 1);
        }

        public void setData(final int position) {
            RelativeLayout.LayoutParams rankImageParam = (RelativeLayout.LayoutParams) rankImage.getLayoutParams();
            rankImageParam.width = Utils.getCalculatePx(78, 720);
            rankImageParam.height = Utils.getCalculatePx(86, 720);
            rankImage.setLayoutParams(rankImageParam);

            if (rankArray != null) {
                // The drawable comes from the icons_rank entry at this position, with
                // last_best_icon used when that entry holds no resource.
                rankImage.setBackgroundResource(rankArray.getResourceId(position, R.drawable.last_best_icon));
            }

            // Positions index contentsList directly; a null element falls through to the else
            // branch, which clears the title and click.
            final Contents contents = contentsList.get(position);

            if (contents != null) {

                // 1. 시리즈 이름 표시
                if (contents.isSeriesOrderingDisplayed() && !TextUtils.isEmpty(contents.getSeriesOrderingTitle())) {
                    ordering.setVisibility(View.VISIBLE);
                    ordering.setText(contents.getSeriesOrderingTitle());

                    seriesTitle.setVisibility(View.VISIBLE);
                    seriesTitle.setText(contents.getSeriesShortTitle());
                } else {
                    ordering.setVisibility(View.GONE);
                    seriesTitle.setVisibility(View.GONE);
                }

                // 2. 제목 설정
                titleText.setText(contents.getTitle());

                // 3. 업다운 설정
                if (contents.getVariation() != null && contents.getVariation().intValue() != 0) {
                    // A non-zero variation shows its absolute value with an up or down arrow; -3
                    // shows "3" with ic_down, while null or 0 shows "-" and hides the arrow.
                    updownText.setText(String.valueOf(Math.abs(contents.getVariation())));
                    updownImage.setBackgroundResource(contents.getVariation() > 0 ? R.drawable.ic_up : R.drawable.ic_down);
                    updownImage.setVisibility(View.VISIBLE);
                } else {
                    updownText.setText("-");
                    updownImage.setVisibility(View.GONE);
                }

                // setOldController lets Fresco reuse the recycled view's controller; the
                // listener's timestamps feed the holder's exposure log.
                thumb.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(ImageBaseService.getInstance().getFullImageUrl(contents.getThumbnailUrl()))
                        .setOldController(thumb.getController())
                        .setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>()
                        {
                            @Override
                            public void onSubmit(String id, Object callerContext) {
                                try {
                                    // logModel1 is read when the callback fires, not when it was
                                    // created, so it reaches the log set on attach even though
                                    // binding usually happens before attach.
                                    if(logModel1 != null)
                                        logModel1.setStartTime(System.currentTimeMillis());
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }

                                progress.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                try {
                                    if(logModel1 != null) {
                                        // The -1 markers make the detach or onPause step write
                                        // "-1" into field2.
                                        logModel1.setStartTime(-1);
                                        logModel1.setEndTime(-1);
                                        logModel1.setDuration2(-1);
                                    }
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                                progress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFinalImageSet(
                                    String id,
                                    ImageInfo imageInfo,
                                    Animatable anim) {
                                progress.setVisibility(View.GONE);
                                try {
                                    // Only the end time is stamped here; the durations are read
                                    // from the LogModel when the log is closed.
                                    if(logModel1 != null)
                                        logModel1.setEndTime(System.currentTimeMillis());
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .build());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // contents and position are fixed at bind time, so the click always
                        // reports the row as it was last bound, with "MAIN" as inflow path.
                        showContentActivity(contents, "MAIN", position);
                    }
                });
            } else {
                // Clearing the listener keeps a recycled view from opening the content it showed
                // before.
                titleText.setText("");
                itemView.setOnClickListener(null);
            }
        }
    }
}
