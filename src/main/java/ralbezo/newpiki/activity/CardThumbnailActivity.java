/*
 * Shows all cards of a Contents object as a three-column thumbnail grid and returns the user's
 * choice to the caller. afterViews finds the RecyclerView, then sets up the grid, the 1dp item
 * spacing and the adapter with the ads, cover and page indices, and scrolls to the current page.
 * Tapping a thumbnail finishes with its position as "selectedCardIndex", while back or the toolbar
 * arrow finishes with -1. Both results use RESULT_OK. Before finishing, the adapter is cleared,
 * detached, and Fresco's memory caches are emptied.
 */
package ralbezo.newpiki.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.CardThumbListAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class CardThumbnailActivity extends BaseActivity {

    /**
     * Sent as the selected index when the screen is left without a choice.
     */
    private static final int NOT_SELECTED = -1;

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private CardThumbListAdapter cardThumbListAdapter;

    public Contents contents;

    public int actionPageIndex;

    public int currentPageIndex;

    public int taboolaPageIndex;

    public int coverPageIndex;

    public int likeCount;

    public ArrayList<Integer> adsPageIndexList;

    public ArrayList<NitmusAdsInfo> nitmusAdsInfoList;

    public Toolbar toolbar;

    /**
     * Found by id in initViews, so it is null until afterViews has run.
     */
    private RecyclerView recyclerView;

    /**
     * initViews must run first, because initThumbnailListView uses recyclerView.
     */
    public void afterViews() {
        initViews();
        initThumbnailListView();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initThumbnailListView() {

        this.toolbar.setNavigationOnClickListener(view -> onNavigationClicked(view));

        // Bottom padding of the navigation bar's height keeps the last row from sitting under it.
        if (DisplayUtil.hasNavigationBar(CardThumbnailActivity.this, 21)) {
            recyclerView.setPadding(0, 0, 0, (int) DisplayUtil.getNavigationBarHeight(CardThumbnailActivity.this));
        }

        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The span count of 3 matches the column and row arithmetic in getItemDecoration.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 3);
        // Prefetch is turned off for this grid.
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(getItemDecoration());

        cardThumbListAdapter = new CardThumbListAdapter(this, contents, nitmusAdsInfoList);
        cardThumbListAdapter.setOnItemClickListener((view, position) -> onThumbnailClicked(view, position));
        // The adapter receives the ads, cover, action and taboola page positions, the current page
        // and the like count before it is attached.
        cardThumbListAdapter.setViewsData(coverPageIndex, taboolaPageIndex, actionPageIndex, adsPageIndexList, currentPageIndex, likeCount);
        recyclerView.setAdapter(cardThumbListAdapter);
        // Opens the grid at the card currently being viewed.
        recyclerView.getLayoutManager().scrollToPosition(currentPageIndex);
    }

    @NonNull
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            // Computed once per decoration instance and used for every 1dp gap.
            private final int pixelsOf1Dp = DisplayUtil.dpToPxInt(1.0F);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildLayoutPosition(view);
                // Despite their names, verticalPosition is the column (position % 3) and
                // horizontalPosition is the row (position / 3).
                int verticalPosition = position % 3;
                int horizontalPosition = position / 3;

                // Outer edges get no gap and inner edges get 1dp. With 7 items, position 6 is
                // column 0 of the last row, so it gets left 0, top 1dp, right 1dp and bottom 0.
                // Position 4 is a middle column in a middle row, so it gets 1dp on every side.
                if (isFirstColumn(verticalPosition)) {
                    outRect.set(0,
                            isFirstRow(horizontalPosition) ? 0 : pixelsOf1Dp,
                            pixelsOf1Dp,
                            isLastRow(horizontalPosition) ? 0 : pixelsOf1Dp);
                } else if (isLastColumn(verticalPosition)) {
                    outRect.set(pixelsOf1Dp,
                            isFirstRow(horizontalPosition) ? 0 : pixelsOf1Dp,
                            0,
                            isLastRow(horizontalPosition) ? 0 : pixelsOf1Dp);
                } else {
                    outRect.set(pixelsOf1Dp,
                            isFirstRow(horizontalPosition) ? 0 : pixelsOf1Dp,
                            pixelsOf1Dp,
                            isLastRow(horizontalPosition) ? 0 : pixelsOf1Dp);
                }
            }

            private boolean isFirstColumn(int column) {
                return column == 0;
            }

            private boolean isLastColumn(int column) {
                return column == 2;
            }

            private boolean isFirstRow(int row) {
                return row == 0;
            }

            private boolean isLastRow(int row) {
                // The last row index is ceil(count / 3) - 1. For example, 7 items give ceil(2.33)
                // - 1 = 2. It uses the adapter's count, which includes every item the adapter
                // shows.
                return Math.ceil(cardThumbListAdapter.getItemCount() / 3.0) - 1 == row;
            }
        };
    }

    /**
     * Returns the selected card index to the caller with RESULT_OK.
     */
    private void setData(int selectedIndex) {
        // The index is always returned with RESULT_OK, so callers tell "no choice" apart by a
        // value of -1.
        Bundle bundle = new Bundle();
        bundle.putInt("selectedCardIndex", selectedIndex);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
    }

    /**
     * Despite its parameter name, the value passed in is the selected index (a position, or -1).
     */
    private void setResultAndFinish(int resultCode) {
        setData(resultCode);
        clear();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        GATrackerService.getInstance(getBaseContext()).sendEventAppIn2GA("AOS_content_thumbnail");
    }

    @Override
    public void onBackPressed() {
        setResultAndFinish(NOT_SELECTED);
    }

    /**
     * Frees thumbnail memory before finishing: the adapter releases its data, the grid drops the
     * adapter, Fresco's memory caches are cleared and a garbage collection is requested.
     */
    private void clear() {
        if (cardThumbListAdapter != null) {
            cardThumbListAdapter.clear();
        }

        // A NullPointerException is ignored so that clear() still goes on to the cache cleanup.
        try {
            recyclerView.setAdapter(null);
        } catch (NullPointerException e) {
        }

        Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
    }

    /**
     * The tapped adapter position is returned as the selected card index.
     */
    private void onThumbnailClicked(View v, int position) {
        setResultAndFinish(position);
    }

    private void onNavigationClicked(View v) {
        setResultAndFinish(NOT_SELECTED);
    }
}
