/*
 * Binds the child contents of one series into a RecyclerView list. Each row shows a resized Fresco
 * thumbnail, an optional ordering label, a title, an update date, a badge for the latest-read item
 * and a grayscale dimmed look once the item has been viewed. Tapping a row marks it viewed through
 * Setting and upserts it in Realm as the latest read item under parentContentsId. It then queues
 * an OPEN log and dispatches to the content screen. Exposure logs start when a row attaches and
 * are finished and queued on detach or in onPause; clear() drops the data so getItemCount falls to
 * 0.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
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
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.Utils;

public class SeriesListingAdapter extends RecyclerView.Adapter<SeriesListingAdapter.SeriesListListingViewHolder> implements SeriesListingActivity.SeriesAdapter {

    /**
     * Filled lazily by getGrayColorFilter and then reused by every viewed row.
     */
    public ColorMatrix grayColorMatrix;
    public ColorMatrixColorFilter grayColorMatrixColorFilter;
    private Context context;
    private Contents contentsWithSeries;
    /**
     * Holds every holder ever created, weakly, so clear() can release their thumbnails without
     * keeping the views alive.
     */
    public List<WeakReference<SeriesListListingViewHolder>> seriesListWeakReference;

    /**
     * Saturation 0 makes the color matrix render images in grayscale.
     */
    private static final int GRAY_SATURATION = 0;
    /**
     * Contents id that gets the latest-read badge; null shows no badge. It is loaded from Realm
     * when holders are created and replaced when a row is tapped.
     */
    private Integer readLatestContentsId;

    private Logger logger = LoggerFactory.getLogger(getClass());
    private String loadTime;
    /**
     * Pending exposure logs keyed by layout position; attaching again at the same position
     * replaces the unfinished entry.
     */
    private HashMap<Integer, LogModel> logHash = new HashMap<Integer, LogModel>();

    /**
     * Key for the Realm lookup in onCreateViewHolder and the parent id stored in RealmSeriesInfo.
     */
    private Integer parentContentsId;

    public SeriesListingAdapter(Context context, Contents contentsWithSeries, Integer parentContentsId) {
        this.context = context;
        this.contentsWithSeries = contentsWithSeries;
        this.parentContentsId = parentContentsId;

        seriesListWeakReference = new ArrayList<WeakReference<SeriesListListingViewHolder>>();
    }

    /**
     * The position comes from the click lambda set at bind time. notifyDataSetChanged only
     * requests a rebind on a later layout pass, so the rebound rows see both the viewed flag and
     * the new read mark set below.
     */
    private void openContentFromList(int position, View view) {
        Setting.setContentsView(context, contentsWithSeries.getChildContentsList().get(position).getContentsId());
        notifyDataSetChanged();
        // update read mark
        changeLatestReadContents(contentsWithSeries.getChildContentsList().get(position).getContentsId());
        showContentActivity(contentsWithSeries.getChildContentsList().get(position), position);
    }

    /**
     * Updates the in-memory mark first, then writes a RealmSeriesInfo (parent id, child id, series
     * uid) with copyToRealmOrUpdate inside a transaction. An existing record with the same primary
     * key is overwritten rather than duplicated.
     */
    private void changeLatestReadContents(Integer contentsId) {
        readLatestContentsId = contentsId;

        Realm realm = Realm.getDefaultInstance();
        RealmSeriesInfo realmPushSeriesInfo = new RealmSeriesInfo(parentContentsId, contentsId, contentsWithSeries.getUid());
        // Persist your data easily
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(realmPushSeriesInfo);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Builds the matrix and filter only on the first call; later calls return the same filter
     * instance.
     */
    private ColorMatrixColorFilter getGrayColorFilter() {
        if (grayColorMatrix == null) {
            grayColorMatrix = new ColorMatrix();
            grayColorMatrix.setSaturation(GRAY_SATURATION);
            grayColorMatrixColorFilter = new ColorMatrixColorFilter(grayColorMatrix);
        }
        return grayColorMatrixColorFilter;
    }

    /**
     * Requires the drawee hierarchy to already have rounding params, since it changes their radii
     * in place; argument order is top-left, top-right, bottom-right, bottom-left.
     */
    private void setRoundCorner(SimpleDraweeView contentThumbImg, int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        contentThumbImg.getHierarchy().getRoundingParams().setCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
    }

    @Override
    public SeriesListListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        logger.d("onCreateViewHolder() called!");
        // Inflated without a parent, so the root's layout params come from RecyclerView's defaults
        // rather than the parent.
        View view = View.inflate(parent.getContext(), R.layout.serieslist_listing_element, null);
        SeriesListListingViewHolder holder = new SeriesListListingViewHolder(view);
        seriesListWeakReference.add(new WeakReference<>(holder));

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            holder.setIsRecyclable(false);
        }
        // Each new holder re-reads the saved latest-read record for this parent, so the badge
        // reflects persisted state before the first bind; with no record the current value is
        // kept.
        Realm realm = Realm.getDefaultInstance();
        RealmSeriesInfo realmSeriesInfo = realm.where(RealmSeriesInfo.class).equalTo("parentContentsId", parentContentsId).findFirst();
        if (realmSeriesInfo != null) {
            readLatestContentsId = realmSeriesInfo.getContentsId();
        }

        // Close the Realm instance.
        realm.close();
        return holder;
    }

    @Override
    public void onBindViewHolder(final SeriesListListingViewHolder holder, final int position) {
        logger.d("onBindViewHolder() called! position: %d", position);
        Contents item = contentsWithSeries.getChildContentsList().get(position);
        // A null child leaves the recycled holder showing whatever it was last bound to.
        if (item == null) return;

        holder.progressBar.setVisibility(View.VISIBLE);
        holder.contentThumbImg.setVisibility(View.VISIBLE);
        // Only the first row rounds its top-left corner and only the last row its bottom-left,
        // both at 4dp. In a one-item list position 0 takes the first branch, so the bottom corner
        // stays square.
        if (position == 0) {
            holder.seriesListWrapper.setBackgroundResource(R.drawable.serieslist_listing_first_item_bg);
            setRoundCorner(holder.contentThumbImg, Util.dpToPx(context.getResources(), 4), 0, 0, 0);
            setRoundCorner(holder.dimImage, Util.dpToPx(context.getResources(), 4), 0, 0, 0);
        } else if (position == contentsWithSeries.getChildContentsList().size() - 1) {
            holder.seriesListWrapper.setBackgroundResource(R.drawable.serieslist_listing_last_item_bg);
            setRoundCorner(holder.contentThumbImg, 0, 0, 0, Util.dpToPx(context.getResources(), 4));
            setRoundCorner(holder.dimImage, 0, 0, 0, Util.dpToPx(context.getResources(), 4));
        } else {
            holder.seriesListWrapper.setBackgroundColor(Color.parseColor("#FFFFFF"));
            setRoundCorner(holder.contentThumbImg, 0, 0, 0, 0);
            setRoundCorner(holder.dimImage, 0, 0, 0, 0);
        }

        // Decode size is 70% of a 155x100 dp box. If these convert to 310 and 200 px, the resize
        // becomes (int)217.0 by (int)140.0, that is 217x140.
        int contentThumbnailWidth = Utils.convertDIP2PX(MainApplication.getContext(), 155f);
        int contentThumbnailHeight = Utils.convertDIP2PX(MainApplication.getContext(), 100f);

        // Fresco Resizing.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl())))
                .setResizeOptions(new ResizeOptions((int) (contentThumbnailWidth * 0.7f), (int) (contentThumbnailHeight * 0.7f)))
                .setProgressiveRenderingEnabled(false).build();

        // Passing the old controller lets Fresco reuse it for recycled rows. The progress bar is
        // hidden on both failure and success, so it never stays spinning once loading ends.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(holder.contentThumbImg.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.contentThumbImg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.contentThumbImg.setVisibility(View.VISIBLE);
                    }
                }).build();

        holder.contentThumbImg.setController(controller);

        // Only the row whose id equals the saved latest-read id shows the badge, with the top
        // variant at position 0. All other rows hide it, so recycled rows do not keep an old
        // badge.
        if (readLatestContentsId != null) {
            if (item.getContentsId().equals(readLatestContentsId)) {
                if (position == 0) {
                    holder.latestReadFlag.setImageResource(R.drawable.badge_list_top_mark);
                }
                else {
                    holder.latestReadFlag.setImageResource(R.drawable.badge_list_mark);
                }
                holder.latestReadFlag.setVisibility(View.VISIBLE);
            } else {
                holder.latestReadFlag.setVisibility(View.GONE);
            }
        } else {
            holder.latestReadFlag.setVisibility(View.GONE);
        }

        // Position 0 gets the highlight color for its ordering label and every other row gets
        // gray.
        if (contentsWithSeries.isSeriesOrderingDisplayed()) {
            holder.ordering.setVisibility(View.VISIBLE);
            holder.ordering.setText(contentsWithSeries.getChildContentsList().get(position).getSeriesOrderingTitle());
            if (position == 0) {
                holder.ordering.setTextColor(Color.parseColor("#00a1ff"));
            }
            else {
                holder.ordering.setTextColor(Color.parseColor("#a9a9a9"));
            }
        } else {
            // Without ordering labels the title is pushed down to a 17dp top margin to take the
            // freed space.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            layoutParams.topMargin = Util.dpToPx(context.getResources(), 17);
            holder.title.setLayoutParams(layoutParams);
            holder.ordering.setVisibility(View.GONE);
        }

        if (item.getTitle() != null) {
            holder.title.setText(item.getTitle());
        } else {
            holder.title.setText("");
        }

        holder.updateTime.setText(DateUtils.getSeriesListDate(item.getUdate()));

        // Viewed state is read from Setting at every bind. The else branch clears the overlay and
        // the filter so a recycled row does not stay gray.
        if (Setting.getContentsView(context, item.getContentsId())) {
            holder.layer.setVisibility(View.VISIBLE);
            holder.dimImage.setVisibility(View.VISIBLE);
            holder.contentThumbImg.setColorFilter(getGrayColorFilter());
        }
        else {
            holder.layer.setVisibility(View.GONE);
            holder.dimImage.setVisibility(View.GONE);
            holder.contentThumbImg.clearColorFilter();
        }

        // Captures the bind-time position; openContentFromList indexes the child list with it.
        holder.itemView.setOnClickListener(v -> openContentFromList(position, v));
    }

    /**
     * Looks up each row's child views once, so binding only sets values on stored references.
     */
    public class SeriesListListingViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout seriesListWrapper;
        public RelativeLayout contentContainer;
        public SimpleDraweeView contentThumbImg;
        public SimpleDraweeView dimImage;
        public TextView ordering;
        public TextView title;
        public TextView updateTime;
        public ProgressBar progressBar;
        public ImageView layer;
        public ImageView latestReadFlag;

        public SeriesListListingViewHolder(View itemView) {
            super(itemView);
            seriesListWrapper = (RelativeLayout) itemView.findViewById(R.id.serieslist_wrapper);
            contentContainer = (RelativeLayout) itemView.findViewById(R.id.content_container);
            contentThumbImg = (SimpleDraweeView) itemView.findViewById(R.id.series_picture);
            dimImage = (SimpleDraweeView) itemView.findViewById(R.id.dimImage);
            ordering = (TextView) itemView.findViewById(R.id.serieslist_listing_ordering);
            title = (TextView) itemView.findViewById(R.id.content_title);
            updateTime = (TextView) itemView.findViewById(R.id.content_update_time);
            progressBar = (ProgressBar) itemView.findViewById(R.id.series_item_progress);
            layer = (ImageView) itemView.findViewById(R.id.serieslist_listing_layer);
            latestReadFlag = (ImageView) itemView.findViewById(R.id.latest_read_flag);

            // Adds extra line spacing computed by getCalculatePx720(8) with a multiplier of 1.
            title.setLineSpacing(Utils.getCalculatePx720(8), 1);
        }
    }

    /**
     * Appends to the existing child list and rebinds everything. It does nothing for null or empty
     * input, or once clear() has set contentsWithSeries to null.
     */
    @Override
    public void addItems(List<Contents> contentsList) {
        if (contentsList == null || contentsList.size() == 0 || contentsWithSeries == null)
            return;

        contentsWithSeries.getChildContentsList().addAll(contentsList);
        notifyDataSetChanged();
    }

    /**
     * After this, getItemCount returns 0 and addItems is ignored. Each tracked holder's thumbnail
     * is set to a null URI; a holder already collected makes get() return null, and the resulting
     * NullPointerException is swallowed so the loop continues.
     */
    @Override
    public void clear() {
        contentsWithSeries = null;
        if (seriesListWeakReference != null && seriesListWeakReference.size() > 0) {
            for (int i = 0; i < seriesListWeakReference.size(); i++) {
                try {
                    seriesListWeakReference.get(i).get().contentThumbImg.setImageURI((Uri) null);
                } catch (NullPointerException e) {}
            }
            seriesListWeakReference.clear();
        }
    }

    @Override
    public int getItemCount() {
        if (contentsWithSeries != null && contentsWithSeries.getChildContentsList() != null)
            return contentsWithSeries.getChildContentsList().size();
        else
            return 0;
    }

    /**
     * OPEN log fields are: field0 child id, field1 "se_" plus the parent id (e.g. se_42), field2
     * load time, field3 position and field4 contents type. The log is queued before dispatch, and
     * context must be an Activity because of the cast.
     */
    private void showContentActivity(Contents content, int position) {
        LogModel log = new LogModel(context);
        log.setCategoryType("CONTENT");
        log.setEventType("OPEN");
        log.setEventTime(Utils.getCurrentTimeStamp());
        log.setField0(String.valueOf(content.getContentsId()));
        log.setField1(String.format("se_%d", contentsWithSeries.getContentsId())); //parent content id
        log.setField2(getLoadTime()); //load time
        log.setField3(String.valueOf(position));
        log.setField4(content.getContentsType());

        LoggingThread.getLoggingThread().addLog(log);

        ContentsActivityDispatcher.dispatch((Activity) context,
                content,
                "MAIN");
    }

    @Override
    public String getLoadTime() {
        return loadTime;
    }

    /**
     * Copies the keys into an array first, so removing entries during the loop does not change the
     * set being iterated. Each log gets an out time, duration1 in field1 and duration2 in field2,
     * or "-1" when duration2 is -1.
     */
    @Override
    public void onPause() {
        if (logHash != null && logHash.size() > 0) {
            Integer[] logs = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);

            for (Integer position : logs) {
                LogModel log = logHash.remove(position);
                if (log == null) continue;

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

    /**
     * Rebinds all rows so viewed flags are read again from Setting; readLatestContentsId is not
     * reloaded here.
     */
    @Override
    public void onResume() {
        notifyDataSetChanged();
    }

    @Override
    public void setLoadTime(String time) {
        loadTime = time;
    }

    /* Exposure log */
    @Override
    public void onViewAttachedToWindow(SeriesListListingViewHolder holder) {
        // Any exception, such as a null contentsWithSeries after clear() or a position outside the
        // list, is printed and swallowed so attaching still completes.
        try {
            Contents c = contentsWithSeries.getChildContentsList().get(holder.getLayoutPosition());
            if (c != null) {
                LogModel temp = new LogModel(context.getApplicationContext());
                temp.setCategoryType("CONTENT");
                temp.setEventType("EXPOSURE");
                temp.setEventTime(Utils.getCurrentTimeStamp());
                temp.setField0(String.valueOf(c.getContentsId()));

                // The exposure log uses a different field layout from the OPEN log: parent at
                // field3, load time at field4, position at field5 and the fixed marker "IMG" at
                // field6.
                temp.setField3(String.format("se_%d", contentsWithSeries.getContentsId()));
                temp.setField4(loadTime);
                temp.setField5(String.valueOf(holder.getLayoutPosition()));
                temp.setField6("IMG");

                logHash.put(holder.getLayoutPosition(), temp);
            }

            super.onViewAttachedToWindow(holder);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        super.onViewAttachedToWindow(holder);
    }

    /* Exposure log */
    @Override
    public void onViewDetachedFromWindow(SeriesListListingViewHolder holder) {
        // Looks the log up by the holder's current layout position, the key used on attach, so it
        // only finishes an exposure started at that same position.
        LogModel temp = logHash.remove(holder.getLayoutPosition());
        if (temp != null) {
            temp.setOutTime(System.currentTimeMillis());
            temp.setField1(String.valueOf(temp.getDuration1()));

            if (temp.getDuration2() != -1) {
                temp.setField2(String.valueOf(temp.getDuration2()));
            } else {
                temp.setField2("-1");
            }
            LoggingThread.getLoggingThread().addLog(temp);
        }
        super.onViewDetachedFromWindow(holder);
    }

}
