/*
 * Shows a paged list of pik transactions, either income or activity history as isIncome selects,
 * under a header with totals and a sticky date group bar. init builds the views, then fetches the
 * first page at offset 0, and the adapter's load-more callback fetches each further page using the
 * number of rows already loaded as the offset. Each request runs on the io scheduler and lands on
 * the main thread in a loaded or error handler. On the first page that handler fills the header
 * totals; later pages are appended, and load-more stops once a page has fewer than 20 rows.
 * Activity results carrying a refresh flag reload from offset 0.
 */
package ralbezo.newpiki.module.component.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.fragment.BaseFragment;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.DrawableUtil;
import ralbezo.newpiki.model.UserPikDetail;
import ralbezo.newpiki.module.component.profile.adapter.PikHistoryAdapter;
import ralbezo.newpiki.module.component.purchase.PikPurchaseActivity_;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.stickydecoration.PowerfulStickyDecoration;
import ralbezo.newpiki.view.stickydecoration.listener.PowerGroupListener;

public class PikHistoryListFragment extends BaseFragment {


    public UserService userService;

    /**
     * This flag picks the endpoint, the header subtitle, the top-up button and which activity
     * results trigger a reload.
     */
    public boolean isIncome;


    public PowerfulStickyDecoration decoration;
    public TDialog helpPikDialog;
    public RecyclerView rvPikHistory;
    private TextView tvTotalPik, tvIncome;


    private PikHistoryAdapter pikHistoryAdapter;

    /**
     * Needs rvPikHistory and userService set first, since initViews uses both; the progress dialog
     * shown here is hidden by whichever handler answers.
     */
    public void init() {

        initViews();
        showProgressDialog();
        if (isIncome) {
            loadingIncomeHistory(0);
        } else {
            loadingActivityHistory(0);
        }
    }


    private void initViews() {

        // Rows are grouped under the short time of each item. Both callbacks return null when the
        // adapter is not built yet or the position is past the loaded data.
        decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        if (pikHistoryAdapter == null)
                            return null;

                        if (pikHistoryAdapter.getData().size() > position)
                            return pikHistoryAdapter.getData().get(position).getShortTime();
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (pikHistoryAdapter == null)
                            return null;

                        if (pikHistoryAdapter.getData().size() > position) {
                            // A new group view is inflated on every call; the builder below turns
                            // caching on.
                            View view = getLayoutInflater().inflate(R.layout.item_pik_group_view, null, false);
                            ((AppCompatTextView) view.findViewById(R.id.tv_pik_group)).setText(pikHistoryAdapter.getData().get(position).getShortTime());
                            return view;
                        }
                        return null;
                    }
                })
                //组高度
                .setGroupHeight(Utils.convertDIP2PX(getActivity(), 32))
                //组背景色

                .setGroupBackground(ContextCompat.getColor(getActivity(), R.color._FAFAFA))
                .setCacheEnable(true)
                .setHeaderCount(1)
                .setOnClickListener((position, id) -> {

                }).build();

        pikHistoryAdapter = new PikHistoryAdapter();
        // The header is kept visible even while the empty view is shown, so the totals stay on
        // screen for an empty list.
        pikHistoryAdapter.setHeaderAndEmpty(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pik_header_view, null);
        tvTotalPik = headView.findViewById(R.id.tv_pik);
        tvIncome = headView.findViewById(R.id.tv_income);

        ((TextView) headView.findViewById(R.id.tv_sub_title)).setText(isIncome ? R.string.ACCOUNT_POINT_COUNT : R.string.pik_isuue_tip);
        // The top-up button shows only on income lists of editor-level users, while ll_top_up
        // shows for any editor-level user.
        headView.findViewById(R.id.btn_top_up).setVisibility(isIncome && userService.getUser().isEditorLevel() ? View.VISIBLE : View.GONE);

        headView.findViewById(R.id.ll_top_up).setVisibility(userService.getUser().isEditorLevel() ? View.VISIBLE : View.GONE);
        //点击事件
        new DrawableUtil((TextView) headView.findViewById(R.id.tv_pik_help), new DrawableUtil.OnDrawableListener() {

            // By the time the image is clicked, helpPikDialog holds the dialog assigned in
            // onRight.
            private void dismissHelpDialog(View view) {
                helpPikDialog.dismiss();
            }

            private void bindHelpDialog(BindViewHolder viewHolder) {
                AppCompatImageView ivHelp= viewHolder.getView(R.id.iv_cover);
                ivHelp.setScaleType(ImageView.ScaleType.FIT_XY);
                AppCompatImageView closeButton = viewHolder.getView(R.id.btn_close);
                // Editor-level users see a different help image, and the close button is hidden,
                // so tapping the image is the way to dismiss it.
                ivHelp.setImageResource(userService.getUser().isEditorLevel() ? R.drawable.ic_pik_hep : R.drawable.ic_nornal_pik_hep);
                closeButton.setVisibility(View.GONE);
                ivHelp.setOnClickListener(this::dismissHelpDialog);

            }

            @Override
            public void onLeft(View view, Drawable drawable) {

            }

            // Tapping the right drawable of tv_pik_help opens a centered 330 by 540 dp help dialog
            // that closes on an outside tap. Every tap builds a new dialog and replaces
            // helpPikDialog.
            @Override
            public void onRight(View view, Drawable drawable) {
                helpPikDialog = new TDialog.Builder(getChildFragmentManager())
                        .setLayoutRes(R.layout.lq_dialog_help_thumbnai)
                        .setHeight(ScreenUtils.dip2px(getContext(), 540))
                        .setWidth(ScreenUtils.dip2px(getContext(), 330))
                        .setGravity(Gravity.CENTER)
                        .setDimAmount(0.7f)
                        .setCancelableOutside(true)
                        .setOnBindViewListener(this::bindHelpDialog)
                        .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle_pop).create().show();
            }
        });

        // This overrides the editor-level condition set above, so the button shows whenever
        // isIncome is true.
        headView.findViewById(R.id.btn_top_up).setVisibility(isIncome ? View.VISIBLE : View.GONE);
        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // opens one conversion screen.
        RxView.clicks(headView.findViewById(R.id.btn_top_up))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::openPikConversion);
        // The single header view added here sits before the data rows, which matches
        // setHeaderCount(1) on the decoration.
        pikHistoryAdapter.addHeaderView(headView);
        rvPikHistory.setLayoutManager(layoutManager);
        rvPikHistory.addItemDecoration(decoration);
        rvPikHistory.setAdapter(pikHistoryAdapter);
        // Further pages load as the list nears its end, until a handler disables load-more.
        pikHistoryAdapter.setOnLoadMoreListener(this::loadMoreHistory, rvPikHistory);
    }

    private void openPikConversion(Void unused) {
        // Request code 401 is the one the subclass's onActivityResult sends to
        // onChangedActivityResult.
        PikConversionActivity_.intent(PikHistoryListFragment.this)
                .startForResult(401);
    }

    /**
     * The offset is the number of rows already held; after one full page of 20 rows, the next
     * request passes 20.
     */
    private void loadMoreHistory() {
        if (isIncome) {
            loadingIncomeHistory(pikHistoryAdapter.getData().size());
        } else {
            loadingActivityHistory(pikHistoryAdapter.getData().size());
        }
    }


    private void onActivityHistoryLoaded(int lastId, UserPikDetail pikDetail) {
        // When isAvailable is false, the method returns before hiding the progress dialog or
        // touching any views.
        if (!isAvailable()) {
            return;
        }

        hideProgressDialog();

        if (pikHistoryAdapter != null) {
            if (!Utils.isEmpty(pikDetail.getPikDetailList())) {
                // A page shorter than the requested 20 means the data is exhausted; 12 rows ends
                // load-more. A page of exactly 20 keeps it on, so one more request follows, and if
                // that comes back empty the else branch ends it.
                if (pikDetail.getPikDetailList().size() < 20) {
                    pikHistoryAdapter.loadMoreEnd(true);
                    pikHistoryAdapter.setEnableLoadMore(false);
                } else {
                    pikHistoryAdapter.loadMoreComplete();
                }

                // Offset 0 is the first load or a refresh, so the header totals are updated and
                // the list is replaced rather than appended.
                if (lastId == 0) {
                    setTotalPik(pikDetail.getPikSum());
                    setActivityIncome(pikDetail.getActivityPikSum());
                    pikHistoryAdapter.setNewData(pikDetail.getPikDetailList());
                } else {
                    pikHistoryAdapter.addData(pikDetail.getPikDetailList());
                }
            } else {
                // With no rows on the first page, the empty view is shown and the sticky
                // decoration removed; with no rows on a later page, load-more simply ends.
                if (lastId == 0) {
                    setTotalPik(pikDetail.getPikSum());
                    setActivityIncome(0);
                    pikHistoryAdapter.setEmptyView(getEmptyView());
                    if (decoration != null)
                        rvPikHistory.removeItemDecoration(decoration);
                }
                pikHistoryAdapter.loadMoreEnd(true);
                pikHistoryAdapter.setEnableLoadMore(false);
            }

        }
    }


    private View getEmptyView() {
        rvPikHistory.setBackgroundResource(R.color.color_f5f5f5);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_common_empty_view, rvPikHistory, false);
        ((AppCompatTextView) emptyView.findViewById(R.id.tv_message)).setText(R.string.empty_pik_msg);
        // The height is the screen height minus the pixel value Utils.convertDIP2PX gives for 400.
        // If that value is 1200 on a 2000-pixel screen, the view is 800 high.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainApplication.screenHeight - Utils.convertDIP2PX(getActivity(), 400));
        emptyView.setLayoutParams(layoutParams);
        return emptyView;
    }

    private void onActivityHistoryError(Throwable error) {
        hideProgressDialog();
        // Marking load-more as failed keeps the rows already shown; the error is only printed.
        pikHistoryAdapter.loadMoreFail();
        error.printStackTrace();
    }

    /**
     * Works like the activity handler, but the second header figure is the income sum. An empty
     * first page leaves tvIncome as it was instead of setting it to zero.
     */
    private void onIncomeHistoryLoaded(int lastId, UserPikDetail pikDetail) {
        if (!isAvailable()) {
            return;
        }

        hideProgressDialog();

        if (pikHistoryAdapter != null) {
            if (!Utils.isEmpty(pikDetail.getPikDetailList())) {
                if (pikDetail.getPikDetailList().size() < 20) {
                    pikHistoryAdapter.loadMoreEnd(true);
                    pikHistoryAdapter.setEnableLoadMore(false);
                } else {
                    pikHistoryAdapter.loadMoreComplete();
                }

                if (lastId == 0) {
                    setTotalPik(pikDetail.getPikSum());
                    setTotalIncome(pikDetail.getIncomePikSum());
                    pikHistoryAdapter.setNewData(pikDetail.getPikDetailList());
                } else {
                    pikHistoryAdapter.addData(pikDetail.getPikDetailList());
                }
            } else {
                if (lastId == 0) {
                    setTotalPik(pikDetail.getPikSum());
                    pikHistoryAdapter.setEmptyView(getEmptyView());
                    if (decoration != null)
                        rvPikHistory.removeItemDecoration(decoration);
                }
                pikHistoryAdapter.loadMoreEnd(true);
                pikHistoryAdapter.setEnableLoadMore(false);
            }

        }
    }

    private void onIncomeHistoryError(Throwable error) {
        hideProgressDialog();
        pikHistoryAdapter.loadMoreFail();
        error.printStackTrace();
    }

    private void loadingActivityHistory(final int lastId) {

        // A service proxy is created on each call, with 20 as the page size. lastId is captured so
        // the handler knows whether this was the first page.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getPikActivityHistory(lastId, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pikDetail -> onActivityHistoryLoaded(lastId, pikDetail), this::onActivityHistoryError);
    }

    private void loadingIncomeHistory(final int lastId) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getPikIncomeHistory(lastId, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pikDetail -> onIncomeHistoryLoaded(lastId, pikDetail), this::onIncomeHistoryError);
    }

    private void setActivityIncome(int pikCount) {
        if (tvIncome != null) {
            // Uses CommonUtils.formatNumber, while setTotalIncome uses
            // Utils.formatIntNumberSimple; both add the same suffix.
            tvIncome.setText(String.format("%s\ud554", CommonUtils.formatNumber(pikCount)));
        }
    }

    private void setTotalIncome(int incomePikCount) {
        if (tvIncome != null) {
            tvIncome.setText(String.format("%s\ud554", Utils.formatIntNumberSimple(incomePikCount, getActivity())));
        }
    }

    /**
     * 保有的核
     */
    private void setTotalPik(int pikCount) {
        // The null check covers calls made before initViews has built the header.
        if (tvTotalPik != null) {
            tvTotalPik.setText(String.format("총%s", Utils.formatIntNumberSimple(pikCount, getActivity())));
        }
    }

    private void showChargeView() {
        PikPurchaseActivity_.intent(PikHistoryListFragment.this)
                .start();
    }


    /**
     * Reached for request 401: the income list reloads from offset 0 only when the result is OK
     * and the refresh extra is true. An activity-history list ignores it.
     */
    public void onChangedActivityResult(int resultCode, boolean isDataChanging) {
        if (resultCode == Activity.RESULT_OK && isDataChanging && isIncome) {
            loadingIncomeHistory(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For any request code, an OK result whose refreshPaidStatus extra is true reloads
        // whichever list this is from offset 0.
        if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("refreshPaidStatus", false)) {
            if (isIncome) {
                loadingIncomeHistory(0);
            } else {
                loadingActivityHistory(0);
            }
        }
    }


}
