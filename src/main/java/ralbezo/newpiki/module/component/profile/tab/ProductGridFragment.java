/*
 * Shows a user's goods as a two-column grid in a profile tab, filled page by page from the server.
 * requestData fetches a page and delivers it on the main thread to onPageLoaded. That method binds
 * the first page and saves it in modelForSaved, or appends later pages through the adapter.
 * afterInject either rebinds the saved list or asks for offset 0, so it must run once the grid
 * view exists. The item decoration, grid count and row height together set the cell layout, and
 * ProductGridAdapter keeps its final entry last as pages are appended.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.model.GoodsBean;
import ralbezo.newpiki.model.GoodsPage;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;

public class ProductGridFragment extends GridFragment<GoodsBean> {

    /**
     * Set from the fragment arguments; getEmptyItemViewGroup reads its editor level and shop URL.
     */
    public User user;

    public void afterInject() {
        // A non-null saved list means state was restored, so it is rebound rather than fetched
        // again.
        if (modelForSaved.getProductList() == null) {
            requestData(0);
        } else {
            bindData(modelForSaved.getProductList());
        }
    }

    @Override
    public RecyclerView.Adapter createGridAdapter(List<GoodsBean> data) {
        // An empty list gets a placeholder adapter returned directly, while a non-empty list's
        // adapter goes through setThenReturnGridAdapter.
        if (isEmptyData(data)) {
            return new EmptyGridAdapter();
        }
        return setThenReturnGridAdapter(new ProductGridAdapter((data)));
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_comp_editorprofile_product");
    }

    private void onPageLoaded(boolean firstLoad, final GoodsPage editorProductList) {
        hideProgressIndicator();

        if (firstLoad) {
            bindData(editorProductList.getGoods());

            // Only the first page is saved, so a restored fragment rebinds just that page.
            modelForSaved.setProductList(editorProductList.getGoods());
        } else {
            addExtraData(editorProductList.getGoods());
        }

    }

    private void onLoadError(Throwable error) {
        logger.d(error);
        hideProgressIndicator();
    }

    @Override
    public ViewGroup getItemViewGroup() {
        return ProductItemViewGroup_.build(getContext());
    }

    @Override
    @NonNull
    public RecyclerView.ItemDecoration getProperItemDecorator() {
        return getTwoGridItemDecoration();
    }

    @Override
    public int getGridCount() {
        return 2;
    }

    @Override
    public int getRowHeightIncludeTopPadding() {
        // An 8dp top gap plus a 158dp cell, 166dp in all, converted to pixels.
        return (int) DisplayUtil.dpToPx(getContext(), 8 + 158);
    }

    private RecyclerView.ItemDecoration getTwoGridItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            public final int pixelsOf8Dp = (int) DisplayUtil.dpToPx(getContext(), 8);
            public final int pixelsOf4Dp = (int) DisplayUtil.dpToPx(getContext(), 4);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildLayoutPosition(view);
                SimpleRecyclerViewAdapter simpleAdapter = (SimpleRecyclerViewAdapter) parent.getAdapter();
                // Positions the adapter does not report as item views get no offsets.
                if (!simpleAdapter.isItemView(itemPosition)) {
                    return;
                }

                // Shifts by one so the first item view counts as index 0; e.g. layout position 3
                // becomes 2, giving column 0 and row 1, so it is a left item with no top gap, 8dp
                // left, 4dp right and 8dp bottom.
                itemPosition--;
                int columnPosition = itemPosition % getGridCount();
                int currentRow = itemPosition / getGridCount();

                // Left cells get 8dp on the outer edge and 4dp inside, right cells the reverse, so
                // the gap between columns matches the 8dp edges; only row 0 gets an 8dp top.
                if (isLeftItem(columnPosition)) {
                    outRect.set(pixelsOf8Dp, (isFirstRow(currentRow) ? pixelsOf8Dp : 0), pixelsOf4Dp, pixelsOf8Dp);
                } else {
                    outRect.set(pixelsOf4Dp, (isFirstRow(currentRow) ? pixelsOf8Dp : 0), pixelsOf8Dp, pixelsOf8Dp);
                }
            }

            private boolean isFirstRow(int currentRow) {
                return currentRow == 0;
            }

            private boolean isLeftItem(int columnPosition) {
                return columnPosition == 0;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible cells when the screen returns; skipped while no grid adapter is
        // held.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestData(int offset) {
        // firstLoad is computed once and captured by the callback, since offset is reassigned
        // below and so cannot be captured.
        boolean firstLoad = isFirstLoad(offset);

        if (!firstLoad) {
            // Later pages ask the server for two less than the given offset, e.g. 22 becomes 20.
            offset = offset - 2;
        }

        // During a pull refresh the full progress indicator stays hidden.
        if (firstLoad && !refreshing) {
            showProgressIndicator();
        }

        // retry(2) resubscribes up to twice after an error, for at most three attempts.
        // bindUntilEvent drops results once the view is destroyed, and observeOn runs both
        // callbacks on the main thread, where views are touched.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getProductList(uid, offset, 20)
                .retry(2)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> onPageLoaded(firstLoad, data),
                        (e) -> onLoadError(e));
    }

    @Override
    public String getTabTitle() {
        return MainApplication.getContext().getString(R.string.PROFILE_PRODUCT_TAB_TITLE);
    }

    @Override
    public ViewGroup getEmptyItemViewGroup() {
        // Reuses the story empty-message strings, adding the user's editor level and shop URL.
        return EmptyGuideViewGroup_.build(getContext(),
                R.string.PROFILE_STORY_EMPTY_MSG,
                R.string.PROFILE_STORY_EMPTY_MSG_SUB,
                2).isEditor(user.isEditorLevel()).setShopUrl(user.getShopManageUrl());
    }



    /**
     * Adapter for non-empty product lists; later pages reach it through addExtraData.
     */
    public class ProductGridAdapter extends BaseGridAdapter {

        public ProductGridAdapter(List<GoodsBean> data) {
            super(data);
        }

        @Override
        public void addExtraData(List<GoodsBean> goodsBean) {
            // move the current last item behind the newly added items
            GoodsBean lastGoods = data.remove(getItemCount() - 1);
            // The incoming list is changed in place: the removed entry is appended to it before
            // the base class gets the list, so that entry ends up last after every page.
            goodsBean.add(lastGoods);
            super.addExtraData(goodsBean);
        }
    }
}
