/*
 * Shows one home-feed row for a Pack as a title, an optional "more" link and a horizontal list of
 * the pack's items. bindData trims the item list once, hands the Pack to the inner
 * RecyclerAdapter, restores the saved scroll and installs a listener that writes the scroll state
 * back into the Pack. The adapter builds a VC or thumbnail child per item and keeps one exposure
 * LogModel per visible position in logHash. Each record is opened on attach and queued to
 * LoggingThread on detach or onPause.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.PackDetailActivity_;
import ralbezo.newpiki.activity.RecommendActivity_;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.home.view.PackThumbnailView_;
import ralbezo.newpiki.module.component.home.view.PackVCView_;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

public class BBC1PackViewHolder extends ContentsViewHolder<Pack> {
    /**
     * Cap on items per row: when a BBC1 or VC pack has at least this many items, bindData keeps
     * only the first 1000, after saving the full list as the pack's original items.
     */
    public final static int BBC1_PACK_SHOW_ITEM_COUNT = 1000;
    public final static int TYPE_RECOMMAND = 0;
    public final static int TYPE_POOL = 1;


    private TextView titleText;
    private TextView moreText;

    private RecyclerView recyclerView;
    private WeakReference<Activity> activityWeakReference;
    /**
     * Created once in the constructor and reused for every bind; each bind swaps only its Pack.
     */
    public RecyclerAdapter adapter;

    public class RecyclerAdapter extends RecyclerView.Adapter<ContentsViewHolder> {
        private final String TAG = RecyclerAdapter.class.getSimpleName();
        /**
         * Open exposure records keyed by layout position. An entry lives from attach until detach
         * or onPause, and a second attach at the same position replaces the earlier record before
         * it is sent.
         */
        public HashMap<Integer, LogModel> logHash = new HashMap<>();
        private Pack pack = null;

        /**
         * Closes every open exposure record at once, filling out time and durations as
         * onViewDetachedFromWindow does, and leaves logHash empty.
         */
        public void onPause() {
            if (logHash != null && logHash.size() > 0) {
                // Keys are copied into an array first, because removing from the map while
                // iterating its live key set would throw ConcurrentModificationException.
                for (Integer position : logHash.keySet().toArray(new Integer[logHash.keySet().size()])) {
                    LogModel logModel1 = logHash.remove(position);
                    if (logModel1 != null) {
                        logModel1.setOutTime(System.currentTimeMillis());
                        logModel1.setField1(String.valueOf(logModel1.getDuration1()));
                        if (logModel1.getDuration2() != -1) {
                            logModel1.setField2(String.valueOf(logModel1.getDuration2()));
                        } else {
                            logModel1.setField2("-1");
                        }

                        LoggingThread.getLoggingThread().addLog(logModel1);
                    }
                }
            }
        }

        public void setPackModel(Pack packModel) {
            this.pack = packModel;
        }

        public Pack getPackModel() {
            return this.pack;
        }

        @Override
        public void onBindViewHolder(ContentsViewHolder holder, int position) {
            if (holder != null) {
                holder.bindData(getPackModel(), position);
            }
        }

        @Override
        public ContentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ContentsViewHolder viewHolder = null;
            // The child type depends on pack, which getItemCount guards: it returns 0 for a null
            // pack, so holders are requested only after setPackModel. VC packs get a
            // PackVCViewHolder and all other types a PackThumbnailViewHolder.
            if (Pack.PackType.VC.getValue().equals(pack.getPackType())) {
                viewHolder = new PackVCViewHolder(activityWeakReference.get(), PackVCView_.build((Context) activityWeakReference.get()), categoryId);
            } else {
                viewHolder = new PackThumbnailViewHolder(activityWeakReference.get(), PackThumbnailView_.build((Context) activityWeakReference.get()), categoryId, true);
            }

            // Every child is forced to the app-wide thumbnail width and height, so all cells in
            // the row share one fixed size.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(MainApplication.packThumbnailViewWidth, MainApplication.packThumbnailViewHeight);
            viewHolder.itemView.setLayoutParams(lp);

            return viewHolder;
        }

        @Override
        public int getItemCount() {
            if (pack == null) {
                return 0;
            }

            // An explicit item count wins over the list size. Only when it is null is the list
            // used, and only for BBC1 or VC packs. A BBC1 pack with no count and 12 items gives
            // 12; any other type with no count gives 0.
            Integer packItemCount = pack.getPackItemCount();
            if (packItemCount == null) {
                if (Pack.PackType.BBC1.getValue().equals(pack.getPackType()) || Pack.PackType.VC.getValue().equals(pack.getPackType())) {
                    List<Contents> packItems = pack.getPackItems();
                    if (packItems != null) {
                        return packItems.size();
                    }
                    return 0;
                } else {
                    return 0;
                }
            }
            return packItemCount;
        }

        /**
         * Empties the Pack's own item list, not a copy, then drops the reference so getItemCount
         * returns 0.
         */
        public void clear() {
            if (pack != null) {
                pack.getPackItems().clear();
                pack = null;
            }
        }

        /**
         * Opens an exposure record when a child appears, reading the item at the child's layout
         * position and storing the record both on the holder and in logHash.
         */
        @Override
        public void onViewAttachedToWindow(ContentsViewHolder holder) {

            try {
                // Any failure here, such as a position beyond the item list or a null activity, is
                // only logged, and then neither a record is kept nor super is called.
                Contents contents = pack.getPackItems().get(holder.getLayoutPosition());

                holder.logModel1 = new LogModel(activityWeakReference.get().getApplicationContext());

                holder.logModel1.setCategoryType("CONTENT");
                holder.logModel1.setEventType("EXPOSURE");

                String time = Utils.getCurrentTimeStamp();
                holder.logModel1.setEventTime(time);
                holder.logModel1.setField0(String.valueOf(contents.getContentsId()));

                holder.logModel1.setInTime(System.currentTimeMillis());

                // Field3 tags the source as "r1" for BBC1 packs and "pb" for every other type.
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
            } catch (Exception ex) {
                Log.e(TAG, "log error - " + ex.getMessage());
            }
        }

        @Override
        public void onViewDetachedFromWindow(ContentsViewHolder holder) {
            // The record is found only if the holder's layout position still equals the key it was
            // stored under on attach.
            LogModel logModel1 = logHash.remove(holder.getLayoutPosition());

            if (logModel1 != null) {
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
    }

    private String categoryId;

    /**
     * Nested scrolling is turned off so the inner horizontal list does not take part in the outer
     * feed's nested scroll.
     */
    public BBC1PackViewHolder(View view, Activity activity, String cate) {
        super(activity, view);
        categoryId = cate;

        activityWeakReference = new WeakReference<>(activity);

        titleText = (TextView) view.findViewById(R.id.titleText);
        moreText = (TextView) view.findViewById(R.id.moreText);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);


        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Adds an 8 dp right gap after every item but the last. With 3 items, positions 0
                // and 1 get the gap and position 2 gets none.
                if (itemPosition != parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, Utils.convertDIP2PX(activity, 8.0F), 0);
                }
            }
        });
        adapter = new RecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(final Pack pack, int position) {
        if (pack != null) {


            if (Pack.PackType.BBC1.getValue().equals(pack.getPackType()) || Pack.PackType.VC.getValue().equals(pack.getPackType())) {
                moreText.setVisibility(View.VISIBLE);

                moreText.setOnClickListener(view -> onMoreClick(pack, view));
            } else {
                moreText.setVisibility(View.GONE);
            }

            if (Pack.PackType.BBC1.getValue().equals(pack.getPackType()) || Pack.PackType.VC.getValue().equals(pack.getPackType())) {

                // Runs once per Pack: a non-null original list marks it as processed, so rebinding
                // never trims again or overwrites the saved full list.
                if (pack.getOriginalPackItems() == null) {
                    List<Contents> originalContentsList = pack.getPackItems();
                    List<Contents> newContentsList = new ArrayList<Contents>();

                    List<Contents> originalPackContentsList = new ArrayList<Contents>();
                    originalPackContentsList.addAll(pack.getPackItems());

                    pack.setOriginalPackItems(originalPackContentsList);


                    // With 999 items the list stays as is. With 1500, the pack gets a new list of
                    // the first 1000 while the saved original keeps all 1500.
                    if (originalContentsList.size() >= BBC1_PACK_SHOW_ITEM_COUNT) {
                        for (int i = 0; i < BBC1_PACK_SHOW_ITEM_COUNT; i++) {
                            newContentsList.add(originalContentsList.get(i));
                        }

                        pack.setPackItems(newContentsList);
                    }
                }
            }

            if (adapter != null) {
                adapter.setPackModel(pack);
                adapter.notifyDataSetChanged();
            }
            titleText.setText(pack.getTitle());
            WrapContentLinearLayoutManager llm = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            // Restores the saved first visible position. The offset is negated because
            // currentOffset stores minus the first child's left edge.
            llm.scrollToPositionWithOffset(pack.getCurrentPackItemPosition(), -pack.currentOffset);

            // Replaces any listener from an earlier bind. It writes to whatever Pack the adapter
            // holds at scroll time.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                private int pastVisiblesItems;
                private int visibleItemCount;
                private int totalItemCount;
                private boolean dataLoading = false;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();

                    WrapContentLinearLayoutManager lm = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
                    pastVisiblesItems = lm.findFirstVisibleItemPosition();

                    View view = recyclerView.getLayoutManager().findViewByPosition(pastVisiblesItems);

                    Pack packModel = adapter.getPackModel();

                    // remember the scroll state so that rebinding restores it
                    if (packModel != null && view != null) {
                        packModel.currentPackItemPixel += dx;
                        // currentPackItemPixel cancels out, so the offset is minus the view's left
                        // edge. A first item 40 px past the left edge has left -40, giving offset
                        // 40, and the restore later applies -40.
                        packModel.currentOffset = packModel.currentPackItemPixel - (view.getLeft() + packModel.currentPackItemPixel);
                        packModel.setCurrentPackItemPosition(pastVisiblesItems);
                    }
                }
            });
        }
    }

    private void onMoreClick(Pack packModel, View v) {
        // VC packs open the detail screen after sending an event log; BBC1 packs, the only other
        // type given this listener, open the recommend screen.
        if (Pack.PackType.VC.getValue().equals(packModel.getPackType())) {
            showPackDetailActivity(packModel);
        } else {
            showRecommendActivity(packModel);
        }
    }

    private void showPackDetailActivity(Pack packModel) {
        new LogModel.Builder(activityWeakReference.get().getApplicationContext(), "EVENT", "1F")
                .setEventTime(Utils.getCurrentTimeStamp()).build().send();

        PackDetailActivity_.intent(activityWeakReference.get()).pack(packModel).start();
    }

    private void showRecommendActivity(Pack packModel) {
        RecommendActivity_.intent(activityWeakReference.get()).pack(packModel).start();
    }


}
