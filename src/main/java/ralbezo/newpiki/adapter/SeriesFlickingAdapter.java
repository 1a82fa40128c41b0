/*
 * Shows the child contents of one series as fixed-size cards with cover images loaded through
 * Fresco, and remembers in Realm which child was read last for the parent id. onCreateViewHolder
 * reads that record and a card click rewrites it, so the "latest read" badge follows the newest
 * click. Clicking also marks the child as viewed in Setting, logs an OPEN event and opens the
 * child through ContentsActivityDispatcher, which needs the context to be an Activity. Cards
 * attached to the window start an EXPOSURE log kept in logHash by layout position, which is
 * completed and sent on detach or, for all pending entries, on onPause.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.SeriesListingActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.realm.RealmSeriesInfo;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.Utils;

public class SeriesFlickingAdapter extends RecyclerView.Adapter<SeriesFlickingAdapter.SeriesListFlickingViewHolder> implements SeriesListingActivity.SeriesAdapter {
    private Context context;

    private Contents contentsWithSeries;

    private int itemWidth;
    private int itemHeight;
    private float widthRatio;
    /**
     * Pending exposure logs keyed by layout position: added on attach, removed and sent on detach
     * or in onPause.
     */
    private HashMap<Integer, LogModel> logHash = new HashMap<>();
    private String loadTime;
    private Integer parentContentsId;
    /**
     * Child id that gets the latest-read badge; null until a Realm record is found or a card is
     * clicked.
     */
    private Integer readLatestContentsId;

    public class SeriesListFlickingViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView imgSeriesFlickingBg;
        private TextView txtSeriesFlickingOrdering;
        private TextView txtSeriesFlickingTitle;
        private TextView txtSeriesFlickingDate;
        private ImageView imgSeriesFlickingLayer;
        private ImageView imgSeriesFlickingLoadingLayer;
        private RelativeLayout flickingWrapper;
        private ProgressBar progressBar;
        private ImageView latestReadFlag;

        public SeriesListFlickingViewHolder(View itemView) {
            super(itemView);
            flickingWrapper = (RelativeLayout)itemView.findViewById(R.id.serieslist_flicking_wrapper);
            imgSeriesFlickingBg = (SimpleDraweeView)itemView.findViewById(R.id.serieslist_flicking_bg);
            imgSeriesFlickingLayer = (ImageView)itemView.findViewById(R.id.serieslist_flicking_layer);
            txtSeriesFlickingTitle = (TextView)itemView.findViewById(R.id.serieslist_flicking_title);
            txtSeriesFlickingOrdering = (TextView)itemView.findViewById(R.id.serieslist_flicking_ordering);
            txtSeriesFlickingDate = (TextView)itemView.findViewById(R.id.serieslist_flicking_time);
            latestReadFlag = (ImageView) itemView.findViewById(R.id.latest_read_flag);
            imgSeriesFlickingLoadingLayer = (ImageView)itemView.findViewById(R.id.serieslist_flicking_loading_layer);
            progressBar = (ProgressBar)itemView.findViewById(R.id.serieslist_flicking_progress_bar);
        }
    }

    public SeriesFlickingAdapter(Context context, Contents preContents, Integer parentContentsId){
        this.context = context;
        this.contentsWithSeries = preContents;
        this.parentContentsId = parentContentsId;
    }

    /**
     * Stores the clicked child as the latest read one for parentContentsId and the series uid; the
     * write has to happen inside a transaction, and the Realm instance is closed afterwards.
     */
    private void changeLatestReadContents(Integer contentsId) {
        readLatestContentsId = contentsId;

        Realm realm = Realm.getDefaultInstance();

        RealmSeriesInfo realmSeriesInfo = new RealmSeriesInfo(parentContentsId, readLatestContentsId, contentsWithSeries.getUid());

        realm.beginTransaction();
        realm.copyToRealmOrUpdate(realmSeriesInfo);
        realm.commitTransaction();
        realm.close();
    }

    private void showContentActivity(Contents parent, Contents child, int position) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("OPEN");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(child.getContentsId()));
        // Tags the log with the series id, so a series with id 42 is logged as "s2_42".
        logModel.setField1(String.format("s2_%d", contentsWithSeries.getContentsId()));
        logModel.setField2(getLoadTime());
        logModel.setField3(String.valueOf(position));
        logModel.setField4(child.getContentsType());

        LoggingThread.getLoggingThread().addLog(logModel);

        ContentsActivityDispatcher.dispatch((Activity) context, child, "MAIN");
    }

    @Override
    public void addItems(List<Contents> items) {
        // A null or empty batch returns early, without a redraw.
        if (items == null || items.size() == 0) return;
        // New items go onto the list held by the Contents passed to the constructor, so anyone
        // else holding that object sees them too.
        contentsWithSeries.getChildContentsList().addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        if (contentsWithSeries != null && contentsWithSeries.getChildContentsList() != null) {
            contentsWithSeries.getChildContentsList().clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contentsWithSeries != null && contentsWithSeries.getChildContentsList() != null ? contentsWithSeries.getChildContentsList().size() : 0;
    }

    @Override
    public String getLoadTime() {
        return loadTime;
    }

    @Override
    public void onPause() {
        if (logHash != null && logHash.size() > 0) {
            // The keys are copied into an array first, because removing entries while iterating
            // the keySet itself would throw ConcurrentModificationException.
            Integer[] keys = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);
            for (Integer i : keys) {
                // Every pending exposure is closed with the current time as its out time, so views
                // still on screen when the activity pauses are logged too.
                LogModel logModel = logHash.remove(i);
                if (logModel != null) {
                    logModel.setOutTime(System.currentTimeMillis());
                    logModel.setField1(String.valueOf(logModel.getDuration1()));
                    if (logModel.getDuration2() != -1l) logModel.setField2(String.valueOf(logModel.getDuration2()));
                    else logModel.setField2("-1");
                    LoggingThread.getLoggingThread().addLog(logModel);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Rebinding every card refreshes the viewed overlay and the badge after returning from an
        // opened child.
        notifyDataSetChanged();
    }

    @Override
    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    @Override
    public void onBindViewHolder(final SeriesListFlickingViewHolder holder, final int position) {
        final Contents contents = contentsWithSeries.getChildContentsList().get(position);

        // Each bind starts in the loading state, and the image listener below hides it once Fresco
        // reports a result.
        holder.imgSeriesFlickingLoadingLayer.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.bringToFront();

        holder.flickingWrapper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The child is marked viewed and the overlay is shown at once, and the bind
                // listeners later read that mark to keep the overlay on the card.
                Setting.setContentsView(context, contents.getContentsId());

                holder.imgSeriesFlickingLayer.setVisibility(View.VISIBLE);

                changeLatestReadContents(contentsWithSeries.getChildContentsList().get(position).getContentsId());
                // Redrawing moves the latest-read badge from the previously read child to this one
                // before the next activity opens.
                notifyDataSetChanged();

                showContentActivity(contentsWithSeries, contentsWithSeries.getChildContentsList().get(position), position);
            }
        });

        // Card size is computed only once, on the first bind: the height is screen height minus
        // 298dp and the width keeps a 208:342 ratio. If 298dp, 208dp and 342dp convert to 596, 416
        // and 684 pixels at density 2 on a 1920-pixel-tall screen, the height is 1324 and the
        // width is 1324*416/684, which is 805 after integer division.
        if (itemWidth == 0 || itemHeight == 0) {
            itemHeight = MainApplication.screenHeight - Util.dpToPx(context.getResources(), 298);
            itemWidth = (itemHeight * Util.dpToPx(context.getResources(), 208) / Util.dpToPx(context.getResources(), 342));
            // Records how wide the card is against a 208dp card, with density divided out, so the
            // text can scale with the card; in the example above this is 805/416/2, about 0.97.
            widthRatio = (float) itemWidth / Util.dpToPx(context.getResources(), 208) / Utils.getDisplayMetrics(context).density;
        }

        float textSize = widthRatio * Util.dpToPx(context.getResources(), 16);
        holder.txtSeriesFlickingOrdering.setTextSize(textSize);
        holder.txtSeriesFlickingTitle.setTextSize(textSize);

        holder.flickingWrapper.getLayoutParams().width = itemWidth;
        holder.flickingWrapper.getLayoutParams().height = itemHeight;

        // onSubmit shows the loading layer and progress bar, and onFinalImageSet hides both. On
        // failure only the progress bar is hidden, and the loading layer stays over the card.
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                throwable.printStackTrace();
                holder.progressBar.setVisibility(View.GONE);
                if (Setting.getContentsView(context, contents.getContentsId())) {
                    holder.imgSeriesFlickingLayer.setVisibility(View.VISIBLE);
                } else holder.imgSeriesFlickingLayer.setVisibility(View.GONE);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                holder.imgSeriesFlickingLoadingLayer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                holder.imgSeriesFlickingLoadingLayer.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                if (Setting.getContentsView(context, contents.getContentsId())) {
                    holder.imgSeriesFlickingLayer.setVisibility(View.VISIBLE);
                } else holder.imgSeriesFlickingLayer.setVisibility(View.GONE);
            }
        };

        ImageBaseService imageBaseService = ImageBaseService.getInstance();
        // Passing the holder's old controller lets Fresco reuse it when the view is recycled,
        // rather than building a new hierarchy.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageBaseService.getFullImageUrl(contents.getCoverUrl()))
                .setOldController(holder.imgSeriesFlickingBg.getController())
                .setControllerListener(controllerListener)
                .build();
        holder.imgSeriesFlickingBg.setController(controller);

        if (contentsWithSeries.isSeriesOrderingDisplayed()) {
            holder.txtSeriesFlickingOrdering.setVisibility(View.VISIBLE);
            holder.txtSeriesFlickingOrdering.setText(contents.getSeriesOrderingTitle());
            // The first card's ordering label gets its own blue shade, and every later card shares
            // another.
            if (position == 0) {
                holder.txtSeriesFlickingOrdering.setTextColor(Color.parseColor("#00a1ff"));
            } else {
                holder.txtSeriesFlickingOrdering.setTextColor(Color.parseColor("#1AAAFF"));
            }
        } else {
            holder.txtSeriesFlickingOrdering.setVisibility(View.GONE);
        }

        // Only the card whose child id equals the stored latest-read id shows the badge, and every
        // other card has it hidden because recycled holders may still carry it.
        if(readLatestContentsId != null){
            if (contents.getContentsId().equals(readLatestContentsId)) {
                holder.latestReadFlag.setImageResource(R.drawable.badge_flicking_mark);
                holder.latestReadFlag.setVisibility(View.VISIBLE);
            } else {
                holder.latestReadFlag.setVisibility(View.GONE);
            }
        } else {
            holder.latestReadFlag.setVisibility(View.GONE);
        }

        holder.txtSeriesFlickingTitle.setText(contents.getTitle());
        holder.txtSeriesFlickingDate.setText(DateUtils.getSeriesListDate(contents.getUdate()));
    }

    @Override
    public SeriesListFlickingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its layout params are set from the computed
        // card size in onBindViewHolder.
        View v = View.inflate(parent.getContext(), R.layout.serieslist_flicking_element, null);
        SeriesListFlickingViewHolder holder = new SeriesListFlickingViewHolder(v);

        if (Build.VERSION.SDK_INT < 11) {
            holder.setIsRecyclable(false);
        }

        // The latest-read record for this parent is reloaded each time a holder is created, so a
        // value saved elsewhere is picked up as new cards are built.
        Realm realm = Realm.getDefaultInstance();

        RealmSeriesInfo realmSeriesInfo = realm.where(RealmSeriesInfo.class).equalTo("parentContentsId", parentContentsId).findFirst();

        if (realmSeriesInfo != null) {
            readLatestContentsId = realmSeriesInfo.getContentsId();
        }

        realm.close();

        return holder;
    }

    @Override
    public void onViewAttachedToWindow(SeriesListFlickingViewHolder holder) {
        // Exceptions here, such as a layout position that is out of range, are caught and printed;
        // in that case no exposure entry is created and the super call is skipped.
        try {
            Contents contents = contentsWithSeries.getChildContentsList().get(holder.getLayoutPosition());

            if(contents != null) {
                LogModel logModel = new LogModel(context.getApplicationContext());
                logModel.setCategoryType("CONTENT");
                logModel.setEventType("EXPOSURE");
                logModel.setEventTime(Utils.getCurrentTimeStamp());
                logModel.setField0(String.valueOf(contents.getContentsId()));
                logModel.setField3(String.format("s2_%d", contentsWithSeries.getContentsId()));
                logModel.setField4(loadTime);
                logModel.setField5(String.valueOf(holder.getLayoutPosition()));
                logModel.setField6("IMG");
                // A second attach at the same position replaces the earlier pending log, and that
                // earlier log is never sent.
                logHash.put(holder.getLayoutPosition(), logModel);
            }
            super.onViewAttachedToWindow(holder);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(SeriesListFlickingViewHolder holder) {
        // The entry is looked up by the holder's current layout position, so it is only found and
        // sent if that position matches the one used at attach.
        LogModel logModel = logHash.remove(holder.getLayoutPosition());
        if (logModel != null) {
            logModel.setOutTime(System.currentTimeMillis());
            logModel.setField1(String.valueOf(logModel.getDuration1()));
            if (logModel.getDuration2() != -1l) logModel.setField2(String.valueOf(logModel.getDuration2()));
            else logModel.setField2("-1");
            LoggingThread.getLoggingThread().addLog(logModel);
        }
        super.onViewDetachedFromWindow(holder);
    }
}
