/*
 * Shows a paged history of point transactions under a header that holds the total point balance,
 * with entries grouped under sticky date headers. PointListActivity_ assigns the views and
 * services, then calls init. init wires the list, header, decoration and toolbar and starts
 * loadingHistory(0). Each request fetches PAGE_SIZE entries from an offset on an IO thread and
 * hands the result to onHistoryLoaded on the main thread. Load-more passes the current item count
 * as the offset, and successful results from the conversion or top-up screens reload from offset
 * 0.
 */
package ralbezo.newpiki.module.component.profile;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.jakewharton.rxbinding.view.RxView;
import com.afollestad.materialdialogs.DialogAction;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.PointTransaction;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.adapter.PointAdapter;
import ralbezo.newpiki.module.component.setting.ModifyProfileActivity_;
import ralbezo.newpiki.module.component.shopping.ShopActivity_;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.PointAmountEvent;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.ShopUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.stickydecoration.PowerfulStickyDecoration;
import ralbezo.newpiki.view.stickydecoration.listener.PowerGroupListener;

public class PointListActivity extends BaseRxAppCompatActivity {

    /**
     * A page shorter than this ends paging: if 20 are requested and 13 come back, load-more is
     * disabled.
     */
    private static final Integer PAGE_SIZE = 20;
    public RecyclerView recylcerview;

    public CommonTitleBar toolbar;

    public User user;

    public UserService userService;

    public RxEventBus eventBus;

    public PointAdapter pointAdapter;

    public PowerfulStickyDecoration decoration;

    public View headView;

    public AppCompatTextView tvPoint;

    /**
     * Receives the header conversion row's throttled click stream; the Void value carries nothing.
     */
    private void onCashConversionClick(Void v) {
        checkUserStatus();

    }

    private void checkUserStatus() {
        user = userService.getUser();
        //失败判断是从user的内存里是空来判断
        if ((!MainApplication.isLogin() && user == null)) {
            return;
        }
        // Conversion opens only for a user with a non-empty email whose status does not end in
        // "NAUTH"; every other user is asked to add an email.
        if (!TextUtils.isEmpty(user.getEmail()) && !user.getStatus().endsWith("NAUTH")) {
            showCashConversion();
        } else {
            showMissEmailDialog();
        }
    }

    private void onRechargeClick(Void ignored) {
        // Request code 402 is routed by PointListActivity_.onActivityResult to
        // onRefreshPointHistoryActivityResult.
        ShopActivity_.intent(this).url(ShopUtils.getRechargeShopLinkUrl("POINT")).startForResult(402);
    }

    /**
     * Order matters: the decoration is built before pointAdapter exists, which is why its listener
     * null-checks the adapter. The header must be attached before the first load so the total
     * label exists when onHistoryLoaded writes to it.
     */
    public void init() {
        user = userService.getUser();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recylcerview.setLayoutManager(linearLayoutManager);
        initListner();
        pointAdapter = new PointAdapter(Collections.emptyList());
        pointAdapter.setHeaderAndEmpty(true);
        recylcerview.setAdapter(pointAdapter);
        headView = View.inflate(this, R.layout.item_point_header, null);
        View vPointCon = headView.findViewById(R.id.rl_point_container);
        View vCashConversion = headView.findViewById(R.id.rl_cash_conversition);
        View btnTopUp = headView.findViewById(R.id.btn_top_up);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vPointCon.getLayoutParams();
        // A logged-out user gets a taller 60dp point row and no conversion row; a logged-in user
        // gets 46dp plus the conversion row and its click handler.
        if (!MainApplication.isLogin() || user == null) {
            linearParams.height = Utils.convertDIP2PX(getApplicationContext(), 60);
            vCashConversion.setVisibility(View.GONE);
        } else {
            linearParams.height = Utils.convertDIP2PX(getApplicationContext(), 46);
            vCashConversion.setVisibility(View.VISIBLE);
            // throttleFirst keeps the first tap and drops further taps within one second, so one
            // double tap opens one screen.
            RxView.clicks(vCashConversion).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(this::onCashConversionClick, Throwable::printStackTrace);
        }
        vPointCon.setLayoutParams(linearParams);
        // Only visibility depends on the shop flag; the click subscription below is registered
        // either way.
        btnTopUp.setVisibility(MainApplication.displayPikShop ? View.VISIBLE : View.GONE);
        RxView.clicks(btnTopUp).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onRechargeClick, Throwable::printStackTrace);
        tvPoint = headView.findViewById(R.id.tv_point_total);
        pointAdapter.setHeaderView(headView);
        setNavigationBarPadding(recylcerview);
        initToolbar();
        // The dialog is hidden again by onHistoryLoaded or onHistoryLoadError, whichever the first
        // request reaches.
        showProgressDialog();
        pointAdapter.setOnLoadMoreListener(this::onLoadMore, recylcerview);
        loadingHistory(0);
    }

    private void onLoadMore() {
        // The offset equals the items already shown: after two full pages the next request starts
        // at 40.
        loadingHistory(pointAdapter.getData().size());
    }

    public void initListner() {
        // Both callbacks return null for positions past the loaded data. A group's name and its
        // drawn label both come from the entry's cdate through DateUtils.utc2LocalYY, so they
        // always match.
        decoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                if (pointAdapter == null) {
                    return null;
                }
                if (pointAdapter.getData().size() > position) {
                    return DateUtils.utc2LocalYY(pointAdapter.getData().get(position).cdate);
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (pointAdapter == null) {
                    return null;
                }
                if (pointAdapter.getData().size() > position) {
                    View view = getLayoutInflater().inflate(R.layout.item_point_history_time, null, false);
                    AppCompatTextView tvTime = view.findViewById(R.id.tv_time);
                    tvTime.setText(DateUtils.utc2LocalYY(pointAdapter.getData().get(position).cdate));
                    return view;
                } else {
                    return null;
                }
            }

        }).setGroupHeight(Utils.convertDIP2PX(this, 27))
                .setGroupBackground(ContextCompat.getColor(this,R.color._FAFAFA))
                .setCacheEnable(true)
                .setHeaderCount(1)
                .setOnClickListener((position, id) -> {
                    // group clicks are ignored
                })
                .build();

        recylcerview.addItemDecoration(decoration);
    }

    /**
     * Result of the conversion screen (request 401): the list reloads from the first page only
     * when it returned RESULT_OK with the refresh flag set.
     */
    public void onChangedActivityResult(int resultCode, boolean refresh) {
        if (resultCode == Activity.RESULT_OK) {
            if (refresh) {
                loadingHistory(0);
            }
        }
    }

    /**
     * Result of the shop opened by the top-up button (request 402); it reloads the same way as the
     * conversion result.
     */
    public void onRefreshPointHistoryActivityResult(int resultCode, boolean refreshPaidStatus) {
        if (resultCode == Activity.RESULT_OK) {
            if (refreshPaidStatus) {
                loadingHistory(0);
            }
        }
    }

    private void initToolbar() {
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup.LayoutParams lp = toolbar.getLeftImageButton().getLayoutParams();
        lp.height = ScreenUtils.dip2px(this, 22);
        lp.width = ScreenUtils.dip2px(this, 22);
        toolbar.getLeftImageButton().setLayoutParams(lp);
        toolbar.getLeftImageButton().setOnClickListener(this::onBackClicked);
        toolbar.getCenterTextView().setText(R.string.VOD_TITLE);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onHistoryLoaded(int start, PointTransaction bean) {
        // Skips all UI work once the activity is no longer available, since the request can finish
        // after the user leaves.
        if (isAvailable()) {
            hideProgressDialog();
            if (Utils.isEmpty(bean.pointTransactionModelList)) {
                // With no entries on the first page, the total shows 0 and the empty view appears.
                // The decoration is removed so no date header is drawn over it. An empty later
                // page only ends paging.
                if (start == 0) {
                    tvPoint.setText("0");
                    pointAdapter.setEmptyView(getEmptyView());
                    if (decoration != null) {
                        recylcerview.removeItemDecoration(decoration);
                    }
                }
                pointAdapter.loadMoreEnd(true);
                pointAdapter.setEnableLoadMore(false);

            } else {
                if (start == 0) {
                    pointAdapter.setNewData(bean.pointTransactionModelList);
                    // Removing before adding keeps a single decoration attached, and it also
                    // restores the decoration after an earlier empty result removed it.
                    if (decoration != null) {
                        recylcerview.removeItemDecoration(decoration);
                        recylcerview.addItemDecoration(decoration);
                    }
                    // Only a first-page response updates the total and posts it on the event bus;
                    // later pages just append.
                    eventBus.post(new PointAmountEvent(bean.getTotalPoint()));
                    tvPoint.setText(Utils.formatIntNumberSimple(bean.getTotalPoint(),this));
                } else {
                    pointAdapter.addData(bean.pointTransactionModelList);
                }
                pointAdapter.loadMoreComplete();
                if (bean.pointTransactionModelList.size() < PAGE_SIZE) {
                    pointAdapter.loadMoreEnd();
                    pointAdapter.setEnableLoadMore(false);
                }
            }
        }
    }

    private View getEmptyView() {
        recylcerview.setBackgroundResource(R.color.color_f5f5f5);
        View rootView = LayoutInflater.from(this).inflate(R.layout.item_common_empty_view, recylcerview, false);
        AppCompatTextView tvMessage = rootView.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.empty_point_msg);
        // The empty view fills the screen height minus 400dp: on a 2000px screen at density 3 that
        // is 2000 − 1200 = 800px.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainApplication.screenHeight - Utils.convertDIP2PX(this, 400));
        rootView.setLayoutParams(lp);
        return rootView;
    }

    private void loadingHistory(final int start) {
        // start is captured in the callback so onHistoryLoaded can tell a fresh load (0) from an
        // appended page.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getPointList(start, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onHistoryLoaded(start, bean), this::onHistoryLoadError);
    }

    private void onHistoryLoadError(Throwable t) {
        hideProgressDialog();
        // Marks the pending load-more as failed so the adapter can offer it again; the list keeps
        // its current data.
        pointAdapter.loadMoreFail();
        t.printStackTrace();
    }

    @Override
    public void setNavigationBarPadding(final View vg) {
        // Runs after the first layout, when padding values are final, and adds the navigation bar
        // height to the existing bottom padding.
        if (DisplayUtil.hasNavigationBar(this, 21)) {
            Utils.runAfterLaidOutOnce(vg, () -> applyNavigationBarPadding(vg));
        }
    }

    private void applyNavigationBarPadding(View vg) {
        vg.setPadding(vg.getPaddingLeft(), vg.getPaddingTop(), vg.getPaddingRight(), vg.getPaddingBottom() + (int) DisplayUtil.getNavigationBarHeight(this));
    }

    private void openModifyProfile(MaterialDialog dialog, DialogAction which) {
        // Request code 100 has no case in PointListActivity_.onActivityResult, so returning from
        // the profile editor does not reload the list.
        ModifyProfileActivity_.intent(this)
                .hideDeleteAccount(true)
                .altModifyProfileTitle(getString(R.string.ACCOUNT_EDIT_TITLE))
                .startForResult(100);
    }

    private void showCashConversion() {
        PointConversionActivity_.intent(this).startForResult(401);
    }

    private void showMissEmailDialog() {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialogBuilder.cancelable(false);
        dialogBuilder.title(R.string.account_check_email_title);
        dialogBuilder.content(R.string.account_check_email_desc);
        dialogBuilder.positiveText(R.string.account_input_email_action).onPositive(this::openModifyProfile);
        dialogBuilder.negativeText(R.string.COMMON_CLOSE).onNegative((dialog, which) -> {
            dialog.dismiss();

        });
        dialogBuilder.show();
    }

}
