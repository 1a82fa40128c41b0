/*
 * Shows the items of one pack in a two-column grid; AndroidAnnotations binds the layout and views
 * and injects the pack and category id as extras. After the views are bound, a first page of up to
 * 30 items is fetched through Retrofit. A successful response replaces packItem and rebuilds the
 * list. PackDetailListAdapter is wrapped in a SimpleRecyclerViewAdapter that adds a full-width
 * footer, and an item decoration spaces the cells. get() fetches a further page starting at
 * packItem's item count, guarded by isDataLoading, and sets isLast when a page comes back empty.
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
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.PackDetailListAdapter;
import ralbezo.newpiki.animator.SlideInFromBottomItemAnimator;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;
import ralbezo.newpiki.view.recyclerview.holder.FooterHolder;

@EActivity(R.layout.activity_pack_detail)
public class PackDetailActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    public androidx.appcompat.widget.Toolbar toolbar;

    @ViewById(R.id.toolbar_title)
    public TextView toolbarTitle;

    @ViewById(R.id.rv_demand)
    public RecyclerView recyclerView;

    @Extra
    public String categoryId;

    /**
     * Must be non-null by the time getPackItem runs, since it reads the id without a check.
     */
    @Extra
    public Pack pack;

    private ProgressBar footerProgressBar;

    /**
     * Set once a page fetched by get() comes back with no items.
     */
    public boolean isLast = false;

    /**
     * Guards get() so that only one extra-page request is in flight at a time.
     */
    private boolean isDataLoading = false;

    private PackDetailListAdapter mAdapter;

    /**
     * Last pack response received; its item count is the cursor for the next request.
     */
    private Pack packItem;

    @AfterViews
    public void afterViews() {

        if (pack != null) {
            toolbarTitle.setText(pack.getTitle());
        }

        // The toolbar's navigation icon behaves like the back key.
        toolbar.setNavigationOnClickListener((view) -> navigateBack(view));

        getPackItem();
    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    private void clearData() {
        if (mAdapter != null) {
            mAdapter.clearContentList();
        }
    }

    private void getPackItem() {

        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        Integer packId = pack.getPackId();

        // The first request asks for 30 items from cursor 0; once packItem is set, the cursor
        // becomes its item count, so 30 after one full page.
        Integer limit = 30;

        Integer cursor = 0;

        if (packItem != null) {
            cursor = packItem.getPackItemCount();
        }

        api.getPackItem(packId, limit, cursor, new Callback<Pack>() {
            @Override
            public void success(Pack result, Response response) {
                // A null result or a failure leaves the list as it was.
                if (result != null) {
                    packItem = result;
                    initListView(packItem);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void initListView(Pack pack) {

        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this,2);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Item rows take one of the two spans; any other row, such as the footer, takes
                // both and fills the width.
                return ((SimpleRecyclerViewAdapter) recyclerView.getAdapter()).isItemView(position) ? 1 : 2;
            }
        });

        layoutManager.setOrientation(RecyclerView.VERTICAL);


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new SlideInFromBottomItemAnimator(recyclerView));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Both spacings are converted from dp to pixels once, when the decoration is created.
            public final int pixelsOf8Dp = (int) DisplayUtil.dpToPx(PackDetailActivity.this, 8);
            public final int pixelsOf4Dp = (int) DisplayUtil.dpToPx(PackDetailActivity.this, 4);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, recyclerView, state);

                int position = recyclerView.getChildLayoutPosition(view);

                // Rows that are not items get no offsets.
                if(!((SimpleRecyclerViewAdapter) recyclerView.getAdapter()).isItemView(position)){
                    return;
                }


                position = position - 1;
                int row = position % 2;
                int col = position / 2;
                if (isLeftItem(row)) {
                    outRect.set(pixelsOf8Dp, isFirstRow(col) ? pixelsOf8Dp : 0, pixelsOf4Dp, pixelsOf8Dp);
                } else {
                    outRect.set(pixelsOf4Dp, isFirstRow(col) ? pixelsOf8Dp : 0, pixelsOf8Dp, pixelsOf8Dp);
                }
            }

            private boolean isLeftItem(int row) {
                return row == 0;
            }

            private boolean isFirstRow(int col) {
                return col == 0;
            }
        });

        // The adapter receives the category id and the pack type; items are added only when the
        // response carries a non-empty list.
        mAdapter = new PackDetailListAdapter(this, categoryId, pack.getPackType());

        if (pack != null && pack.getPackItems() != null && pack.getPackItems().size() > 0) mAdapter.addItem(pack.getPackItems());

        recyclerView.setAdapter(new SimpleRecyclerViewAdapter(mAdapter) {
            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
                // No header view is created.
                return null;
            }

            @Override
            public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup groupView) {
                return new FooterHolder(inflater, groupView, R.layout.simple_footer_with_space);
            }


            @Override
            public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindFooterViewHolder(holder, position);
                // The footer's progress bar is looked up on each bind and kept hidden.
                footerProgressBar = (ProgressBar) holder.itemView.findViewById(R.id.progressbar);
                footerProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                // Attach and detach events are forwarded to the wrapped adapter.
                mAdapter.onViewAttachedToWindow(holder);
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                mAdapter.onViewDetachedFromWindow(holder);
            }


        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private int visibleItemCount;
            private int totalItemCount;
            private int pastVisiblesItems;
            private boolean dataLoading = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }


    public void get() {
        if (!isDataLoading) {

            isDataLoading = true;

            if (packItem != null) {
                // Requests the next page: packItem's id, 30 items, with the cursor at packItem's
                // item count. A non-empty page is appended and the list redrawn, an empty page
                // sets isLast, and both callbacks clear isDataLoading.
                RetrofitManager.getRestAdapter().create(PikiServerApi.class).getPackItem(packItem.getPackId(), 30, packItem.getPackItemCount(), new Callback<Pack>() {
                    @Override
                    public void success(Pack result, Response response) {
                        if (result != null) {
                            if (result.getPackItems().size() > 0) {
                                mAdapter.addItem(result.getPackItems());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                isLast = true;
                            }
                        }
                        isDataLoading = false;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        isDataLoading = false;
                    }
                });
            }
        } else {
            // A call made while a request is in flight sends nothing and clears the flag, so the
            // call after it can start a new request.
            isDataLoading = false;
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Redraws the list on return to the activity so every visible item view is rebound.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {

        // The adapter's content is cleared before the base class tears down.
        clearData();

        super.onDestroy();
    }

}
