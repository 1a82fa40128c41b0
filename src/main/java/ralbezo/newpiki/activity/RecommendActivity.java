/*
 * Shows a pack's contents as a two-column grid under a toolbar titled with the pack name.
 * afterViews sets the title, builds the list with initListView and then logs a load event through
 * loadComplete, which needs the adapter that initListView creates. A RecommendListAdapter holds
 * the items and is wrapped in a SimpleRecyclerViewAdapter that adds a full-width footer. Pause,
 * resume, attach and detach calls are forwarded to the inner adapter, and onDestroy clears its
 * data.
 */
package ralbezo.newpiki.activity;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.RecommendListAdapter;
import ralbezo.newpiki.animator.SlideInFromBottomItemAnimator;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;
import ralbezo.newpiki.view.recyclerview.holder.FooterHolder;

public class RecommendActivity extends BaseActivity {

    public Toolbar toolbar;
    public TextView toolbarTitle;

    public RecyclerView recyclerView;

    private RecommendListAdapter recommendAdapter;

     private ProgressBar footerProgressBar;

    public Pack pack;
    public String categoryId;

    public void afterViews(){
        // Without a pack, the title is left unchanged, the grid starts empty and nothing is
        // logged.
        if(null != pack){
            toolbarTitle.setText(pack.getTitle());
        }

        toolbar.setNavigationOnClickListener((v) -> onNavigationClicked(v));

        initListView(pack);
        // This must run after initListView, because loadComplete uses the adapter that
        // initListView creates.
        loadComplete(pack != null ? pack.getOriginalPackItems() : null);

    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    private void clearData() {
        if (recommendAdapter != null) {
            recommendAdapter.clearContentList();
        }
    }

    @Override
    public void onDestroy() {
        // The adapter data is cleared before the base teardown. This step is skipped if the
        // adapter was never created.
        clearData();
        super.onDestroy();
    }
    @Override
    public void onRestart() {
        super.onRestart();
        // Relies on afterViews having already created the adapter.
        recommendAdapter.notifyDataSetChanged();
    }

    private void initListView(Pack pack) {

        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Item cells take one of the two spans. Any row that is not an item, such as the
                // footer, takes both spans and fills the whole row.
                SimpleRecyclerViewAdapter adapter = (SimpleRecyclerViewAdapter) recyclerView.getAdapter();
                boolean isItemView = adapter.isItemView(i);
                if (isItemView) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new SlideInFromBottomItemAnimator(recyclerView));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public final int pixelsOf8Dp = (int) DisplayUtil.dpToPx(RecommendActivity.this, 8);
            public final int pixelsOf4Dp = (int) DisplayUtil.dpToPx(RecommendActivity.this, 4);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildLayoutPosition(view);

                SimpleRecyclerViewAdapter adapter = (SimpleRecyclerViewAdapter) parent.getAdapter();

                // Rows that are not items get no offsets.
                if (!adapter.isItemView(itemPosition)) return;

                // The offsets treat adapter position 1 as the first item. Example: position 1
                // becomes index 0, which is column 0 and row 0, so it is a left cell with 8dp on
                // the left and top and 4dp on the right. Position 2 is the right cell of that row,
                // with 4dp on the left and 8dp on the right. Position 3 starts row 1 with no top
                // offset. Two neighbouring 4dp sides add up to the same 8dp as the outer margins.
                itemPosition -= 1;

                int column = itemPosition % 2;
                int row = itemPosition / 2;

                if (isLeftItem(column)) {
                    outRect.set(pixelsOf8Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf4Dp, pixelsOf8Dp);
                } else {
                    outRect.set(pixelsOf4Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf8Dp, pixelsOf8Dp);
                }
            }

            private boolean isFirstRow(int row) {
                return row == 0;
            }

            private boolean isLeftItem(int column) {
                return column == 0;
            }
        });

        // categoryId must already be set here, because it is passed to the adapter only once.
        recommendAdapter = new RecommendListAdapter(this, categoryId);

        if (pack != null) {
            List<Contents> originalPackItems = pack.getOriginalPackItems();
            // A null or empty item list adds nothing.
            if (originalPackItems != null && originalPackItems.size() > 0) {
                recommendAdapter.addItem(originalPackItems);
            }
        }

        recyclerView.setAdapter(new SimpleRecyclerViewAdapter(recommendAdapter) {
            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
                // The grid has no header row.
                return null;
            }

            @Override
            public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new FooterHolder(inflater, parent, R.layout.simple_footer_with_space);
            }

            @Override
            public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindFooterViewHolder(holder, position);
                // The footer's progress bar is hidden on every bind. The field keeps the bar from
                // the most recently bound footer.
                footerProgressBar = holder.itemView.findViewById(R.id.progressbar);
                footerProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                // Attach and detach reach the wrapper, so they are passed on to the inner adapter.
                recommendAdapter.onViewAttachedToWindow(holder);
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                recommendAdapter.onViewDetachedFromWindow(holder);
            }
        });

    }

    @Override
    public void onPause() {
        // Guarded because the adapter exists only after initListView has run.
        if (recommendAdapter != null)
            recommendAdapter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (recommendAdapter != null)
            recommendAdapter.onResume();
        super.onResume();
    }

    private void loadComplete(List<Contents> contentsList) {
        if (null != contentsList) {
            // Logs one LOAD event per call, stamped with the current time. The same time is given
            // to the adapter as its load time.
            LogModel model = new LogModel(getApplicationContext());
            model.setCategoryType("COMMON");
            model.setEventType("LOAD");
            model.setEventTime(Utils.getCurrentTimeStamp());
            recommendAdapter.setLoadTime(model.getEventTime());
            model.setField0("r1_more");
            // field0 and the snapshot both use the key r1_more.
            model.setField1(model.getSingleSnapshot(contentsList, "r1_more"));
            LoggingThread.getLoggingThread().addLog(model);
        }
    }
}
