/*
 * Binds a pack to one list row made of a title, an optional "more" button and a horizontal list of
 * thumbnails, and logs exposure and open events for the thumbnails. setData trims a BBC1 pack to
 * its first ten items and keeps the full list on the pack. It then hands the pack to the inner
 * adapter, restores the saved scroll position and installs a scroll listener that writes the
 * position back to the pack and fetches the remaining items of BBC2 packs. The adapter and
 * BBC1Thumb share the pack through getPackModel. Attach and detach callbacks fill and flush a map
 * of exposure logs keyed by position, and each thumbnail's image listener timestamps the log it
 * holds as logModel1.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.RecommendActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.NewHomeService;
import ralbezo.newpiki.utils.network.RetrofitManager;

@Deprecated
public class BBC1PackViewHolder extends ContentsViewHolder {
    /**
     * Number of items a BBC1 pack keeps in packItems after its first bind; the full list survives
     * only in the pack's original items.
     */
    public static final int BBC1_PACK_SHOW_ITEM_COUNT = 10;
    public static final int TYPE_RECOMMAND = 0;
    public static final int TYPE_POOL = 1;

    /**
     * The activity is held weakly so the row does not keep it alive; it is used to launch screens,
     * inflate thumbnails and build logs.
     */
    private WeakReference<Activity> activityWeakReference;

    private RecyclerView recyclerview;
    /**
     * Public so the scroll listener and each BBC1Thumb reach this same adapter and read the pack
     * bound to it.
     */
    public RecyclerAdapter adapter;
    private TextView titleText;
    private TextView moreButton;

    public BBC1PackViewHolder(View itemView, final Activity activity) {
        super(activity, itemView);
        activityWeakReference = new WeakReference<>(activity);

        titleText = (TextView)itemView.findViewById(R.id.textview_title);
        moreButton = (TextView)itemView.findViewById(R.id.moreText);
        recyclerview = (RecyclerView)itemView.findViewById(R.id.recyclerView);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        // Spacing in dp: the first item gets 12 on the left and 4 on the right, the last gets 12
        // on the right, and all others get 4 on the right; three items lay out as 12|A|4 B|4 C|12.
        recyclerview.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                        // A one-item list takes this branch, so its only item gets 12 on the left
                        // and 4 on the right, not 12 on the right.
                        if(itemPosition == 0) {
                            outRect.set(Utils.convertDIP2PX(activity,12), 0, Utils.convertDIP2PX(activity,4), 0);
                        } else {
                            if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                                outRect.set(0, 0, Utils.convertDIP2PX(activity,12), 0);
                            } else {
                                outRect.set(0, 0, Utils.convertDIP2PX(activity,4), 0);
                            }
                        }
                    }
                }
        );
        adapter = new RecyclerAdapter();
        recyclerview.setAdapter(adapter);
    }

    public void setData(Object data, final int position) {
        if(data instanceof Pack) {
            final Pack pack = (Pack)data;
            // The more button is shown only for BBC1 packs; a click opens the recommend screen
            // with this pack.
            if(Pack.PackType.BBC1.getValue().equals(pack.getPackType())) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRecommandActivity(pack);
                    }
                });
            } else {
                moreButton.setVisibility(View.GONE);
            }
            if(Pack.PackType.BBC1.getValue().equals(pack.getPackType())) {
                // A null original list marks a pack not yet trimmed, so trimming runs once per
                // pack and later rebinds of the same pack keep its ten items. A 25-item pack ends
                // with items 0-9 in packItems and all 25 in the original list; a 7-item pack keeps
                // all 7, because the copy is stored but nothing is cut.
                if( pack.getOriginalPackItems() == null ) {
                    // Keep the full list and show only the first items
                    int count = BBC1_PACK_SHOW_ITEM_COUNT;
                    List<Contents> realPackItems = pack.getPackItems();
                    // The first items go into a new list that replaces packItems, so the list
                    // object still referenced by the original copy's source is not cut down.
                    List<Contents> pItems = new ArrayList<>();
                    List<Contents> poooList = new ArrayList<>();
                    poooList.addAll(pack.getPackItems());
                    pack.setOriginalPackItems(poooList);

                    if (realPackItems.size() >= count) {
                        for( int i = 0; i < count; i++ ) {
                            pItems.add(realPackItems.get(i));
                        }
                        pack.setPackItems( pItems);
                    }
                }
            }

            if( adapter != null ) {
                // The whole thumbnail list is redrawn because this row may have been recycled from
                // another pack.
                adapter.setPackModel(pack);
                adapter.notifyDataSetChanged();
            }

            titleText.setText(pack.getTitle());

            // Restore the saved horizontal scroll position
            WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager)recyclerview.getLayoutManager();
            // currentOffset is stored as minus the first visible item's left edge, so negating it
            // puts the item back. If the item was scrolled 30px off the left, getLeft() was -30,
            // the offset was saved as 30, and scrolling with -30 restores it. Each pack therefore
            // keeps its own scroll state across recycling.
            layoutManager.scrollToPositionWithOffset(pack.getCurrentPackItemPosition(), -pack.currentOffset);

            // setOnScrollListener replaces the listener installed by the previous bind, so a
            // recycled row stops updating the pack it showed before.
            recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
                private int pastVisiblesItems, visibleItemCount, totalItemCount;

                // Set before a possible fetch and cleared by that fetch's success and failure
                // callbacks, so scroll events during a request do not start another.
                private boolean dataLoading = false;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = ((WrapContentLinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View itemView = recyclerView.getLayoutManager().findViewByPosition(pastVisiblesItems);

                    Pack packModel = BBC1PackViewHolder.this.adapter.getPackModel();

                    if( packModel != null && itemView != null ) {
                        // currentPackItemPixel adds up dx, but it cancels out of the next line,
                        // leaving currentOffset equal to -itemView.getLeft().
                        packModel.currentPackItemPixel += dx;

                        packModel.currentOffset = packModel.currentPackItemPixel - ( itemView.getLeft() + packModel.currentPackItemPixel );

                        // Stored together with currentOffset for the restore that setData performs
                        // on the next bind.
                        packModel.setCurrentPackItemPosition(pastVisiblesItems);
                    }

                    if( dataLoading ) {
                        return;
                    }
                    dataLoading = true;

                    if( packModel != null ) {

                        // A BBC2 pack whose total packItemCount is larger than its loaded list
                        // fetches the whole pack from 0 to that count. getItemCount already
                        // reports the total, so the extra cells show a spinner until the items
                        // arrive.
                        if(Pack.PackType.BBC2.getValue().equals(packModel.getPackType())) {
                            // Load the remaining items of the pack
                            if(packModel.getPackItemCount() > packModel.getPackItems().size()) {
                                RetrofitManager.getRestAdapter().create(NewHomeService.class).getPackItem(packModel.getPackId(), 0, packModel.getPackItemCount(), new Callback<Pack>() {
                                    @Override
                                    public void success(Pack pack, Response response) {
                                        if (pack != null) {
                                            // The fetched items replace packModel's list
                                            // wholesale, and the adapter is pointed back at
                                            // packModel and redrawn so the placeholder cells fill
                                            // in.
                                            packModel.setPackItems(pack.getPackItems());
                                            BBC1PackViewHolder.this.adapter.setPackModel(packModel);
                                            BBC1PackViewHolder.this.adapter.notifyDataSetChanged();
                                        }
                                        dataLoading = false;

                                    }

                                    @Override
                                    public void failure(RetrofitError retrofitError) {
                                        dataLoading = false;
                                    }
                                });
                            }
                        } else {
                            dataLoading = false;
                        }
                    } else {
                        dataLoading = false;
                    }
                }
            });
        }
    }

    /**
     * Every caller passes "MAIN" as the origin label.
     */
    private void showContentActivity(Contents contents, String from) {
        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), contents, from);
    }

    private void showRecommandActivity(Pack data) {
        Intent intent = new Intent(activityWeakReference.get(), RecommendActivity.class);
        // The pack goes as it is, carrying both its trimmed packItems and the full original list.
        intent.putExtra("pack", data);
        activityWeakReference.get().startActivity(intent);
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<BBC1Thumb> {
        private final String TAG = RecyclerAdapter.class.getSimpleName();
        /**
         * Open exposure logs keyed by layout position; a log enters on attach and leaves on detach
         * or onPause, when it is finished and queued, so each log is queued once.
         */
        HashMap<Integer, LogModel> logHash = new HashMap<>();

        private Pack pack = null;

        public Pack getPackModel() {
            return this.pack;
        }

        public void setPackModel(Pack model) {
            this.pack = model;
        }

        /**
         * Flushes every open exposure log with the current out time. The keys are copied to an
         * array first, because removing entries while iterating keySet() would throw
         * ConcurrentModificationException.
         */
        public void onPause() {
            if( logHash == null || logHash.size() == 0 ) {
                return;
            }

            Integer[] keyIntegers = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);
            LogModel logModel = null;

            for( Integer position : keyIntegers ) {
                logModel = logHash.remove(position);

                if( logModel != null ) {
                    logModel.setOutTime(System.currentTimeMillis());
                    logModel.setField1(String.valueOf(logModel.getDuration1()));
                    // A duration2 of -1 is the value onFailure writes when the image failed to
                    // load; it is sent as the text "-1".
                    if (logModel.getDuration2() != -1) {
                        logModel.setField2(String.valueOf(logModel.getDuration2()));
                    } else {
                        logModel.setField2("-1");
                    }
                    LoggingThread.getLoggingThread().addLog(logModel);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A non-null packItemCount wins for any pack type; without it only BBC1 packs fall
            // back to the list size, and other types show no cells. A BBC2 pack with a count of 20
            // and 10 loaded items shows 20 cells.
            int count = 0;

            if( pack != null ) {
                Integer count2 = pack.getPackItemCount();
                if (count2 == null) {
                    if (Pack.PackType.BBC1.getValue().equals(pack.getPackType())) {
                        List<Contents> list = pack.getPackItems();
                        count = ((list != null) ? list.size() : 0);
                    }
                } else {
                    count = count2;
                }
            }
            return count;
        }

        @Override
        public void onViewAttachedToWindow(BBC1Thumb holder) {
            try {
                // Any exception here, such as a position past the loaded items, is only logged; no
                // exposure log is stored and super is not called for that attach.
                Contents contents = pack.getPackItems().get(holder.getLayoutPosition());
                // Stored on the holder as logModel1 so the image listener in BBC1Thumb can stamp
                // load start and end times on this same log.
                holder.logModel1 = new LogModel(activityWeakReference.get().getApplicationContext());
                holder.logModel1.setCategoryType("CONTENT");
                holder.logModel1.setEventType("EXPOSURE");
                holder.logModel1.setEventTime(Utils.getCurrentTimeStamp());
                holder.logModel1.setField0(String.valueOf(contents.getContentsId()));
                holder.logModel1.setInTime(System.currentTimeMillis());
                // Field3 tags the pack type ("r1" for BBC1, "pb" otherwise); the open log carries
                // the same tag in field1.
                if (Pack.PackType.BBC1.getValue().equals(pack.getPackType())) {
                    holder.logModel1.setField3("r1");
                } else {
                    holder.logModel1.setField3("pb");
                }
                holder.logModel1.setField4(MainApplication.loadTime);
                holder.logModel1.setField5(String.valueOf(holder.getLayoutPosition()));
                holder.logModel1.setField6("IMG");
                logHash.put(holder.getLayoutPosition(), holder.logModel1);

                super.onViewAttachedToWindow(holder);

            } catch( Exception e ) {
                Log.e(TAG, "log error - " + e.getMessage());
            }
        }

        @Override
        public void onViewDetachedFromWindow(BBC1Thumb holder) {
            // Removed by the same layout-position key used on attach, so a log that onPause
            // already flushed is not queued twice.
            LogModel logModel1 = logHash.remove(holder.getLayoutPosition());
            if( logModel1 != null ) {
                logModel1.setOutTime(System.currentTimeMillis());
                logModel1.setField1(String.valueOf(logModel1.getDuration1()));

                if (logModel1.getDuration2() != -1) {
                    logModel1.setField2(String.valueOf(logModel1.getDuration2()));
                } else {
                    logModel1.setField2("-1");
                }
                LoggingThread.getLoggingThread().addLog(logModel1);
            }
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onBindViewHolder(BBC1Thumb holder, int position) {
            if( holder != null ) {
                holder.setData(position);
            }
        }

        @Override
        public BBC1Thumb onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so explicit layout params of 123 by 150 dp are set on the
            // view below.
            View view = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_pack_thumb, null);
            BBC1Thumb convertView = new BBC1Thumb(activityWeakReference.get(), view);

            convertView.itemView.setLayoutParams(new ViewGroup.LayoutParams(Utils.convertDIP2PX(activityWeakReference.get(), 123), Utils.convertDIP2PX(activityWeakReference.get(), 150)));
            return convertView;
        }
    }


    class BBC1Thumb extends BaseViewHolder {

        private SimpleDraweeView imageView;
        private TextView title;
        private ProgressBar progress;

        public BBC1Thumb( Activity activity, View itemView) {
            super(itemView, activity);
            imageView = (SimpleDraweeView)itemView.findViewById(R.id.imageview);
            title = (TextView)itemView.findViewById(R.id.title);
            progress = (ProgressBar)itemView.findViewById(R.id.progress);
        }

        /**
         * The pack is read from the adapter, so setPackModel must already have run for this bind.
         */
        public void setData(final int position) {
            final Pack packModel = BBC1PackViewHolder.this.adapter.getPackModel();

            // Positions past the loaded items, for example in a BBC2 pack still fetching, get an
            // empty title, a visible spinner and a hidden image.
            if( packModel.getPackItems().size() > position ) {
                Contents edition = packModel.getPackItems().get(position);
                String prefixTitle = Utils.getContentsTitlePrefix(edition.getTitle(),
                        packModel.getPackItems().get(position).getContentsType());

                // The first prefixTitle.length() characters of the title are drawn translucent
                // black, bold and at 80% size. setSpan throws if the prefix is longer than the
                // title.
                if (!TextUtils.isEmpty(prefixTitle)) {
                    String titleStr = edition.getTitle();
                    SpannableStringBuilder sb = new SpannableStringBuilder(titleStr);
                    sb.setSpan(new ForegroundColorSpan(Color.parseColor("#8A000000")), 0, prefixTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, prefixTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new RelativeSizeSpan(0.8f), 0, prefixTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(sb);
                } else {
                    title.setText(edition.getTitle());
                }
            } else {
                title.setText("");
            }

            // The size is checked again at click time because the item list may have been replaced
            // since binding. The click logs an OPEN event with the item id, pack tag, load time,
            // position and contents type, then opens the item.
            itemView.setOnClickListener( (v) -> {
                if( packModel.getPackItems().size() > position ) {
                    LogModel logModel = new LogModel(activityWeakReference.get());
                    logModel.setCategoryType("CONTENT");
                    logModel.setEventType("OPEN");
                    logModel.setEventTime(Utils.getCurrentTimeStamp());
                    logModel.setField0(String.valueOf(packModel.getPackItems().get(position).getContentsId()));
                    if (Pack.PackType.BBC1.getValue().equals(packModel.getPackType())) {
                        logModel.setField1("r1");
                    } else {
                        logModel.setField1("pb");
                    }
                    logModel.setField2(MainApplication.loadTime);
                    logModel.setField3(String.valueOf(position));
                    logModel.setField4(packModel.getPackItems().get(position).getContentsType());
                    LoggingThread.getLoggingThread().addLog(logModel);
                    showContentActivity(packModel.getPackItems().get(position), "MAIN");
                }
            });
            if( packModel.getPackItems().size() > position ) {
                // setOldController lets Fresco reuse the recycled view's controller. The listener
                // timestamps the thumbnail's logModel1: submit sets the start, the final image
                // sets the end, and failure sets start, end and duration2 to -1.
                imageView.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(ImageBaseService.getInstance().getFullImageUrl(packModel.getPackItems().get(position).getThumbnailUrl()))
                        .setOldController(imageView.getController())
                        .setControllerListener(
                                new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
                                    @Override
                                    public void onSubmit(String id, Object callerContext) {
                                        try {
                                            if (logModel1 != null) {
                                                logModel1.setStartTime(System.currentTimeMillis());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The spinner shows while loading and hides on failure or
                                        // when the final image is set.
                                        progress.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                        try {
                                            if (logModel1 != null) {
                                                logModel1.setStartTime(-1);
                                                logModel1.setEndTime(-1);
                                                logModel1.setDuration2(-1);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        progress.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                        try {
                                            if (logModel1 != null) {
                                                logModel1.setEndTime(System.currentTimeMillis());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        progress.setVisibility(View.GONE);
                                        imageView.setVisibility(View.VISIBLE);
                                    }
                                }).build());
            } else {
                progress.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
