/*
 * Shows a pack as a header (title, uploader subtitle and uploader photo) above a horizontal strip
 * of thumbnails, and records how long each thumbnail stays on screen. bindData hands the Pack to
 * the inner RecyclerAdapter, restores the strip's scroll position from the Pack, and installs a
 * scroll listener that writes the new position back into the same Pack. The scroll state therefore
 * lives in the model, so a recycled holder reopens the strip where the user left it. The adapter
 * opens an exposure LogModel when a thumbnail is attached, keyed by its position. It sends that
 * log when the thumbnail is detached, or sends every open log when onPause is called.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.home.view.PackThumbnailView_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

public class TumblrPackViewHolder extends ContentsViewHolder<Pack> {

    private TextView titleText;
    private TextView subTitleText;
    private SimpleDraweeView profileImage;
    private RecyclerView recyclerView;
    private TextView moreText;
    /**
     * Stays null unless something assigns it; each thumbnail holder the adapter creates receives
     * this value.
     */
    private String categoryId = null;
    /**
     * Created once in the constructor and reused; only the Pack it points at changes on each bind.
     */
    public RecyclerAdapter adapter;


    public TumblrPackViewHolder(View view, Activity activity) {
        super(activity, view);

        this.categoryId = categoryId;

        titleText = view.findViewById(R.id.titleText);
        subTitleText = view.findViewById(R.id.subTitleText);
        profileImage = view.findViewById(R.id.profileImage);

        recyclerView = view.findViewById(R.id.recyclerView);

        moreText = view.findViewById(R.id.moreText);
        // Hidden at construction, and nothing in this class makes it visible again.
        moreText.setVisibility(View.GONE);

        // Keeps the horizontal strip out of the enclosing list's nested scrolling, so vertical
        // flings go to the outer list.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // Must stay a WrapContentLinearLayoutManager, because bindData and the scroll listener
        // cast the layout manager to that type.
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                // Puts an 8dp gap to the right of every item except the last. With 5 items,
                // positions 0 to 3 get the gap and position 4 gets none, so the strip has no
                // trailing space.
                if(position  != parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, Utils.convertDIP2PX(activity, 8), 0);
                }
            }
        });

        adapter = new RecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void onUserClick(Integer uid, View v) {
        User u = new User();
        u.setUid(uid);

        showProfileActivity(u);
    }

    public void showProfileActivity(User user) {
        // Only the uid of the given User is passed to the profile screen.
        UserProfileActivity_.intent(activityWeakReference.get()).userId(user.getUid()).start();
    }


    @Override
    public void bindData(Pack pack, int position) {
        if(pack != null) {
            titleText.setText(pack.getTitle());
            subTitleText.setText(pack.getSubTitle());

            Integer uid= pack.getUid();

            // When the pack has no uploader uid the listeners are cleared, so a recycled holder
            // does not open the previous pack's profile.
            if (uid != null) {
                View.OnClickListener onClickListener = (v) -> {
                    onUserClick(uid, v);
                };

                subTitleText.setOnClickListener(onClickListener);
                profileImage.setOnClickListener(onClickListener);
            } else {
                subTitleText.setOnClickListener(null);
                profileImage.setOnClickListener(null);
            }

            profileImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(pack.getUploaderUrl())));

            if(adapter != null) {
                adapter.setPackModel(pack);
                // A full refresh is needed because the adapter's whole item list comes from the
                // pack just set.
                adapter.notifyDataSetChanged();
            }

            WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            // Restores the saved first visible item and its pixel offset. A stored offset of 30
            // becomes -30 here, which puts the item's left edge 30px off screen, where it was.
            layoutManager.scrollToPositionWithOffset(pack.getCurrentPackItemPosition(), -pack.currentOffset);

            // setOnScrollListener replaces the previous listener rather than adding one, so
            // binding many times leaves one listener, and it writes into the adapter's current
            // pack.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                private boolean dataLoading = false;
                private int visibleItemCount;
                private int totalItemCount;
                private int pastVisiblesItems;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // This is the index of the first item that is even partly visible.
                    pastVisiblesItems = ((WrapContentLinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    View firstView = recyclerView.getLayoutManager().findViewByPosition(pastVisiblesItems);
                    Pack packModel = adapter.getPackModel();

                    // firstView can be null when the reported position has no laid-out child, for
                    // example while the strip is empty; nothing is saved then.
                    if (packModel != null && firstView != null) {
                        int pixel = packModel.currentPackItemPixel;
                        pixel += dx;

                        packModel.currentPackItemPixel = pixel;

                        int l = firstView.getLeft();

                        // The accumulated pixel value cancels out, so the offset is just the
                        // negated left edge of the first view. A view at left -30 stores offset
                        // 30.
                        int offset = pixel - (l + pixel);

                        packModel.currentOffset = offset;

                        packModel.setCurrentPackItemPosition(pastVisiblesItems);
                    }
                }
            });
        }
    }

    /**
     * Uses the enclosing holder's activity reference and categoryId, which is why it is an inner
     * class.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<PackThumbnailViewHolder> {

        private final String TAG = RecyclerAdapter.class.getSimpleName();
        /**
         * Maps an adapter position to the exposure log opened when that thumbnail was attached.
         * Entries leave the map only when they are sent.
         */
        public HashMap<Integer, LogModel> logHash = new HashMap<>(); // 로그 체크용

        private Pack pack = null;

        @Override
        public int getItemCount() {
            // An empty strip is shown both when no pack has been set yet and when the pack has no
            // item list.
            if(pack == null)
                return 0;
            else {
                List<Contents> packItemList = pack.getPackItems();
                return packItemList != null ? packItemList.size() : 0;
            }
        }

        public Pack getPackModel() {
            return pack;
        }

        /**
         * Sends every log that is still open, for thumbnails still on screen when the page pauses,
         * and empties the map.
         */
        public void onPause() {
            if (logHash != null && logHash.size() > 0) {
                // The keys are copied to an array first, so entries can be removed while looping
                // without changing the key set being iterated.
                Integer[] keyArr = new Integer[logHash.keySet().size()];
                keyArr = logHash.keySet().toArray(keyArr);

                for(Integer key : keyArr) {
                    LogModel logModel = logHash.remove(key);
                    if(logModel != null) {
                        logModel.setOutTime(System.currentTimeMillis());
                        logModel.setField1(String.valueOf(logModel.getDuration1()));

                        // A duration2 of -1 marks a load that failed or was never timed, and it is
                        // written as the literal "-1".
                        if(logModel.getDuration2() != (long)-1) {
                            logModel.setField2(String.valueOf(logModel.getDuration2()));
                        } else {
                            logModel.setField2("-1");
                        }

                        LoggingThread.getLoggingThread().addLog(logModel);
                    }
                }
            }
        }

        public void setPackModel(Pack pack) {
            this.pack = pack;
        }

        @Override
        public void onBindViewHolder(PackThumbnailViewHolder holder, int position) {
            if(holder != null) {
                // Each thumbnail holder receives the whole pack plus its own position and picks
                // its item from that.
                holder.bindData(getPackModel(), position);
            }
        }

        @Override
        public PackThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PackThumbnailViewHolder packThumbnailViewHolder = new PackThumbnailViewHolder(activityWeakReference.get(), PackThumbnailView_.build(activityWeakReference.get()), categoryId, false);

            // Every thumbnail gets the same fixed size from application-wide values, whatever the
            // size of its content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MainApplication.packThumbnailViewWidth, MainApplication.packThumbnailViewHeight);
            packThumbnailViewHolder.itemView.setLayoutParams(layoutParams);

            return packThumbnailViewHolder;
        }

        @Override
        public void onViewAttachedToWindow(PackThumbnailViewHolder packThumbnailViewHolder) {
            try {
                // A null pack or an out-of-range position throws here. The catch then only logs
                // the error, so no exposure log is opened and super is not called.
                Contents model = pack.getPackItems().get(packThumbnailViewHolder.getLayoutPosition());
                packThumbnailViewHolder.logModel1 = new LogModel(activityWeakReference.get().getApplicationContext());

                packThumbnailViewHolder.logModel1.setCategoryType("CONTENT");
                packThumbnailViewHolder.logModel1.setEventType("EXPOSURE");
                packThumbnailViewHolder.logModel1.setEventTime(Utils.getCurrentTimeStamp());
                packThumbnailViewHolder.logModel1.setField0(String.valueOf(model.getContentsId()));
                packThumbnailViewHolder.logModel1.setInTime(System.currentTimeMillis());
                packThumbnailViewHolder.logModel1.setField3("pt");
                packThumbnailViewHolder.logModel1.setField4(MainApplication.loadTime);
                packThumbnailViewHolder.logModel1.setField5(String.valueOf(packThumbnailViewHolder.getLayoutPosition()));
                packThumbnailViewHolder.logModel1.setField6("IMG");

                // Attaching again at the same position replaces the earlier map entry, and the
                // replaced log is not sent.
                logHash.put(packThumbnailViewHolder.getLayoutPosition(), packThumbnailViewHolder.logModel1);

                super.onViewAttachedToWindow(packThumbnailViewHolder);
            } catch (Exception e) {
                Log.e(TAG, "log error - " + e.getMessage());
            }
        }

        @Override
        public void onViewDetachedFromWindow(PackThumbnailViewHolder packThumbnailViewHolder) {
            // Removes the holder's log from the map by value. The log is sent only if it was still
            // there, so a log already flushed by onPause is not sent twice.
            LogModel logModel = logHash.values().remove(packThumbnailViewHolder.logModel1) ? packThumbnailViewHolder.logModel1 : null;

            if(logModel != null) {
                packThumbnailViewHolder.logModel1.setOutTime(System.currentTimeMillis());
                packThumbnailViewHolder.logModel1.setField1(String.valueOf(packThumbnailViewHolder.logModel1.getDuration1()));

                if(packThumbnailViewHolder.logModel1.getDuration2() != (long)-1) {
                    packThumbnailViewHolder.logModel1.setField2(String.valueOf(packThumbnailViewHolder.logModel1.getDuration2()));
                } else {
                    packThumbnailViewHolder.logModel1.setField2("-1");
                }

                LoggingThread.getLoggingThread().addLog(packThumbnailViewHolder.logModel1);
            }

            // super runs whether or not a log was sent.
            super.onViewDetachedFromWindow(packThumbnailViewHolder);
        }
    }
}
