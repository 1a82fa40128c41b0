/*
 * Shows the paged rating history of one content item, contentsId, in a list under a card with the
 * average score. afterViews sets padding and the toolbar, builds the adapter and list, shows
 * progress and requests offset 0. loadingHistory asks the server for PAGE_SIZE rows on an I/O
 * thread and delivers them on the main thread to onRatingsLoaded. That method replaces the data
 * and shows the average on the first page, appends later pages and ends paging on a short or empty
 * page. Load-more passes the current row count as the next offset. Scrolling drives the card's
 * elevation. The view fields and contentsId must be assigned before afterViews runs.
 */
package ralbezo.newpiki.module.component.rating;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Rating;
import ralbezo.newpiki.model.RatingInfo;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.DividerItemDecoration;
import ralbezo.newpiki.view.ratingbar.BaseRatingBar;

public class RatingHistoryActivity extends BaseRxAppCompatActivity {

    /**
     * Rows per request, which also decides when paging ends. A page of 20 keeps load-more on, and
     * a page of 19 ends it.
     */
    private static final int PAGE_SIZE = 20;

    public Toolbar toolbar;

    public RecyclerView ratingListView;

    public CardView cardView;

    public AppCompatTextView tvAverageRating;

    public BaseRatingBar averageRating;

    public View topLineView;

    /**
     * Sent unchanged as the first argument of getRatingDetail.
     */
    public Integer contentsId;

    /**
     * Kept in a field so it can be removed when the first page is empty, leaving the empty view
     * without a divider.
     */
    private DividerItemDecoration dividerItemDecoration;

    private RatingDetailAdapter ratingDetailAdapter;

    @Override
    public void setNavigationBarPadding(View view) {
        if (DisplayUtil.hasNavigationBar(this, Build.VERSION_CODES.LOLLIPOP)) {
            // Padding waits for the first layout pass before it is applied.
            Utils.runAfterLaidOutOnce(view, () -> {
                applyNavigationBarPadding(view);
            });
        }
    }

    private void applyNavigationBarPadding(View view) {
        final int navigationBarHeight = (int) DisplayUtil.getNavigationBarHeight(this);
        // Adds to the existing bottom padding. For example, 16px of padding and a 48px bar give
        // 64px.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + navigationBarHeight);
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    // Lifts the average-rating card and shows the top line once the list has scrolled past 8dp.
    private void changeAverageRatingRatingStyle(int scrollY) {
        float elevation = 0f;

        // The threshold is 8dp in pixels, e.g. 16px at density 2. The raised elevation is 6dp,
        // e.g. 12px. Below the threshold elevation stays 0.
        if (scrollY >= Utils.convertDIP2PX(getApplicationContext(), 8)) {
            elevation = Utils.convertDIP2PX(this, 6);
        }
        // The top line shows exactly when the card is raised, so both change together.
        topLineView.setVisibility(elevation == 0f ? View.GONE : View.VISIBLE);
        cardView.setCardElevation(elevation);
    }

    private void loadMoreHistory() {
        // The offset equals the rows already shown. After two full pages it is 40, so the next
        // request starts at row 40.
        int offset = ratingDetailAdapter.getData().size();
        loadingHistory(offset);
    }

    private void onRatingsLoaded(int offset, RatingInfo ratingInfo) {
        // A response can arrive after the activity is gone; it is dropped then, and the progress
        // dialog is left untouched.
        if (!isAvailable()) {
            return;
        }
        hideProgressDialog();

        if (ratingDetailAdapter == null) {
            return;
        }

        if (ratingInfo == null || Utils.isEmpty(ratingInfo.getContentsScoreModelList())) {
            // An empty first page removes the divider and shows the empty view. An empty later
            // page only ends paging and keeps the rows already shown.
            if (offset == 0) {
                ratingListView.removeItemDecoration(dividerItemDecoration);
                ratingDetailAdapter.setEmptyView(getEmptyView());
            }
            ratingDetailAdapter.loadMoreEnd(true);
            ratingDetailAdapter.setEnableLoadMore(false);
            return;
        }

        // A page shorter than PAGE_SIZE means the server has no more rows, so load-more is
        // switched off. A full page re-arms it with loadMoreComplete.
        if (ratingInfo.getContentsScoreModelList().size() < PAGE_SIZE) {
            ratingDetailAdapter.loadMoreEnd(true);
            ratingDetailAdapter.setEnableLoadMore(false);
        } else {
            ratingDetailAdapter.loadMoreComplete();
        }

        if (offset == 0) {
            // Offset 0 replaces the data rather than appending. The average score is taken only
            // from the first page's response.
            ratingDetailAdapter.setNewData(ratingInfo.getContentsScoreModelList());
            showAverageRating(ratingInfo.getAvgScore());
        } else {
            ratingDetailAdapter.addData(ratingInfo.getContentsScoreModelList());
        }
    }

    private View getEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_common_empty_view, ratingListView, false);
        AppCompatTextView tvMessageView = (AppCompatTextView) emptyView.findViewById(R.id.tv_message);
        tvMessageView.setText(R.string.rating_empty_msg);
        // The empty view is as tall as the screen less 76dp, so it fills the area below the
        // toolbar and card.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainApplication.screenHeight - Utils.convertDIP2PX(this, 76)));
        return emptyView;
    }

    private void onLoadError(Throwable throwable) {
        hideProgressDialog();
        // Marks the pending load-more as failed so the adapter leaves its loading state. The rows
        // already loaded stay.
        ratingDetailAdapter.loadMoreFail();
        throwable.printStackTrace();
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        // From Lollipop on, the toolbar takes the taller status-bar-inclusive height, and its top
        // padding of the status bar height pushes its content below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            float actionBarHeight = getResources().getDimension(R.dimen.actionbar_height_with_status_bar);

            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height = (int) actionBarHeight;

            int statusBarHeight = (int) DisplayUtil.getStatusBarHeight(this);
            toolbar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private void initViews() {
        ratingDetailAdapter = new RatingDetailAdapter();
        // Receives clicks on child views registered in convert, here only iv_profile.
        ratingDetailAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        dividerItemDecoration = new DividerItemDecoration(this, 1,
                Utils.convertDIP2PX(this, 62), true);
        ratingListView.addItemDecoration(dividerItemDecoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ratingListView.setLayoutManager(linearLayoutManager);
        ratingListView.setAdapter(ratingDetailAdapter);
        // Triggered by the adapter near the list end, and only while load-more is enabled.
        ratingDetailAdapter.setOnLoadMoreListener(() -> loadMoreHistory(), ratingListView);
        ratingListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the total scroll offset, not dy, so the card style matches the absolute
                // position in either scroll direction.
                changeAverageRatingRatingStyle(ratingListView.computeVerticalScrollOffset());
            }
        });
    }

    private void loadingHistory(int offset) {
        // The offset captured in the lambda tells onRatingsLoaded whether to replace or append.
        // observeOn(mainThread) lets both callbacks touch views.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getRatingDetail(contentsId, offset, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ratingInfo -> onRatingsLoaded(offset, ratingInfo),
                        error -> onLoadError(error));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_profile) {
            Rating rating = (Rating) adapter.getItem(position);

            // Rows without a user id cannot open a profile, so the click is ignored.
            if (rating == null || rating.getUid() == null) {
                return;
            }
            showProfile(rating.getUid());
        }
    }

    private void showAverageRating(float averageRating) {
        cardView.setVisibility(View.VISIBLE);
        this.averageRating.setRating(averageRating);
        // The raw float is shown, e.g. 4.5 becomes "4.5".
        tvAverageRating.setText(String.valueOf(averageRating));
    }

    private void showProfile(int uid) {
        UserProfileActivity_.intent(this).userId(uid).start();
    }

    /**
     * The toolbar and list are set up before the first request because onRatingsLoaded and
     * onLoadError use the adapter. The progress dialog shown here is hidden by either callback.
     */
    public void afterViews() {
        setNavigationBarPadding(ratingListView);

        initToolbar();
        initViews();

        showProgressDialog();
        loadingHistory(0);
    }

    /**
     * Inner class bound to item_rating_view. Each row is filled from one Rating by convert.
     */
    public class RatingDetailAdapter extends BaseQuickAdapter<Rating, BaseViewHolder> {

        public RatingDetailAdapter() {
            super(R.layout.item_rating_view);
        }

        @Override
        public void convert(@NonNull BaseViewHolder viewHolder, Rating rating) {
            SimpleDraweeView ivProfile = viewHolder.getView(R.id.iv_profile);
            SimpleDraweeView ivBadge = viewHolder.getView(R.id.iv_badge);
            SimpleDraweeView ivCrownBadge = viewHolder.getView(R.id.iv_crown_badge);
            // With an empty photo path the profile image view is not set by this method.
            if (!TextUtils.isEmpty(rating.getPhoto())) {
                ivProfile.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(rating.getPhoto()));
            }

            // Badges are hidden when their URL is empty, so a recycled row does not keep another
            // user's badge.
            if (!TextUtils.isEmpty(rating.getBadgeUrl())) {
                ivBadge.setVisibility(View.VISIBLE);
                ivBadge.setImageURI(ImageBaseService.getInstance().getFullImageUrl(rating.getBadgeUrl()));
            } else {
                ivBadge.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(rating.getCrownBadgeUrl())) {
                ivCrownBadge.setVisibility(View.VISIBLE);
                ivCrownBadge.setImageURI(ImageBaseService.getInstance().getFullImageUrl(rating.getCrownBadgeUrl()));
            } else {
                ivCrownBadge.setVisibility(View.GONE);
            }

            viewHolder.setText(R.id.tv_username, rating.getName());
            viewHolder.setVisible(R.id.tv_desc, TextUtils.isEmpty(rating.getComment()));

            AppCompatTextView tvDescView = viewHolder.getView(R.id.tv_desc);
            // A comment made only of whitespace, such as "  ", counts as none: the view is hidden
            // and cleared. This decision sets the final visibility of tv_desc.
            if (!TextUtils.isEmpty(rating.getComment()) && rating.getComment().trim().length() != 0) {
                tvDescView.setVisibility(View.VISIBLE);
                tvDescView.setText(rating.getComment());
            } else {
                tvDescView.setVisibility(View.GONE);
                tvDescView.setText("");
            }

            // The int cast drops the fraction, e.g. a score of 4.7 shows as "4".
            viewHolder.setText(R.id.tv_rating, String.valueOf((int) rating.getScore()));
            viewHolder.setText(R.id.tv_date, DateUtils.getTimeAgo(viewHolder.itemView.getContext().getApplicationContext(), rating.getCdate()));
            // Routes taps on the profile image to the adapter's child click listener, which opens
            // the user's profile.
            viewHolder.addOnClickListener(R.id.iv_profile);
        }
    }
}
