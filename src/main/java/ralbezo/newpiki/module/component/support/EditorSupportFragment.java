/*
 * Shows a paged list of one editor's supporters. init() builds the adapter on supportView, shows a
 * progress dialog and requests the page at offset 0. loadData picks the hold or the issue endpoint
 * from isHold. Each success handler adds a coin-total header on the first page, numbers the rows,
 * replaces or appends the adapter data and sets the load-more footer state. Scrolling to the end
 * asks for the next page, using the current item count as its offset. editorUid, isHold,
 * isVisiableLevel, supportView and userService must all be assigned before init() runs.
 */
package ralbezo.newpiki.module.component.support;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;

import java.math.BigDecimal;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.fragment.BaseFragment;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.model.EditorSupporterInfo;
import ralbezo.newpiki.model.Support;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.support.adapter.EditorSupporterAdapter;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class EditorSupportFragment extends BaseFragment {

    /**
     * Used both as the request size and as the last-page test: any page shorter than this ends
     * paging.
     */
    private static final int PAGE_SIZE = 20;

    public Integer editorUid;

    public String title;

    /**
     * Picks the endpoint and also decides which response getters are read, since the two handlers
     * use different list and sum fields.
     */
    public boolean isHold;

    /**
     * Read only once, in initViews. Changing it later does not reach an adapter that already
     * exists.
     */
    public boolean isVisiableLevel;

    public RecyclerView supportView;

    private EditorSupporterAdapter editorSupporterAdapter;

    /**
     * Held so the tap handler bound in bindHelpCoinDialog can dismiss it.
     */
    public TDialog helpCoinDialog;

    public UserService userService;

    /**
     * initViews must run before loadData, because both response handlers and loadNextPage use the
     * adapter it creates.
     */
    public void init() {
        initViews();

        showProgressDialog();
        loadData(0);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private void showHelpCoinDialog(View v) {
        // Builds a centred 330x570 dp dialog with a 0.7 dim that closes on an outside tap. Its
        // contents are filled in by bindHelpCoinDialog.
        helpCoinDialog = new TDialog.Builder(getChildFragmentManager())
                .setLayoutRes(R.layout.lq_dialog_help_thumbnai)
                .setHeight(ScreenUtils.dip2px(getContext(), 570f))
                .setWidth(ScreenUtils.dip2px(getContext(), 330f))
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.7f)
                .setCancelableOutside(true)
                .setOnBindViewListener(viewHolder -> bindHelpCoinDialog(viewHolder))
                .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle_pop)
                .create()
                .show();
    }

    /**
     * Inflates a header showing the coin total and the title, and adds it above the rows. Only the
     * handlers' offset-0 branch calls it.
     */
    private void addHeaderView(BigDecimal sumCoin) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_editor_supporter_header_view, null);
        AppCompatTextView amountTextView = headerView.findViewById(R.id.tv_coin);
        AppCompatTextView titleTextView = headerView.findViewById(R.id.tv_help_tips);

        amountTextView.setText(String.format("총 %s", CommonUtils.formatEENumber(sumCoin)));
        // An empty or null title leaves a leading space: the text becomes " " followed by the
        // string resource.
        titleTextView.setText(String.format("%s %s", TextUtils.isEmpty(title) ? "" : title, getString(R.string.my_support_title)));

        headerView.findViewById(R.id.btn_help).setOnClickListener(v -> showHelpCoinDialog(v));

        if (editorSupporterAdapter != null) {
            editorSupporterAdapter.addHeaderView(headerView);
        }
    }

    private void onHoldInfoLoaded(int position, EditorSupporterInfo editorSupporterInfo) {
        // When isAvailable() is false the response is dropped, and the progress dialog is not
        // hidden either.
        if(isAvailable()) {
            hideProgressDialog();
            List<Support> list = editorSupporterInfo.getSupporterCoinList();
            if (null != editorSupporterAdapter) {
                if (position == 0) {
                    addHeaderView(editorSupporterInfo.getCoinSum());
                }
                if (!Utils.isEmpty(list)) {
                    // A full page of 20 only completes the current load, so the next scroll asks
                    // for offset 20. A page of 7 shows the end footer and disables further
                    // loading.
                    if (list.size() < PAGE_SIZE) {
                        editorSupporterAdapter.loadMoreEnd(true);
                        editorSupporterAdapter.setEnableLoadMore(false);
                    } else {
                        editorSupporterAdapter.loadMoreComplete();
                    }
                    convertData(list, position);
                } else {
                    // Only an empty first page shows the empty view. An empty later page just ends
                    // paging.
                    if (position == 0) {
                        editorSupporterAdapter.setEmptyView(getEmptyView());
                    }
                    editorSupporterAdapter.loadMoreEnd(true);
                    editorSupporterAdapter.setEnableLoadMore(false);
                }
            }
        }

    }

    /**
     * Works like onHoldInfoLoaded but reads the supporter-coin-model list. The header is added
     * only when the summary model is present, so a first page without one gets no header.
     */
    private void onIssueInfoLoaded(int position, EditorSupporterInfo editorSupporterInfo) {
        if(isAvailable()) {
            hideProgressDialog();
            List<Support> list = editorSupporterInfo.getSupporterCoinModelList();
            if (null != editorSupporterAdapter) {
                if (position == 0 && editorSupporterInfo.getpSupporterCoinModel() != null) {
                    addHeaderView(editorSupporterInfo.getpSupporterCoinModel().getEditorSupportCoinSum());
                }
                if (!Utils.isEmpty(list)) {
                    if (list.size() < PAGE_SIZE) {
                        editorSupporterAdapter.loadMoreEnd(true);
                        editorSupporterAdapter.setEnableLoadMore(false);
                    } else {
                        editorSupporterAdapter.loadMoreComplete();
                    }
                    convertData(list, position);
                } else {
                    if (position == 0) {
                        editorSupporterAdapter.setEmptyView(getEmptyView());
                    }
                    editorSupporterAdapter.loadMoreEnd(true);
                    editorSupporterAdapter.setEnableLoadMore(false);
                }
            }
        }
    }


    /**
     * Example: at offset 20, a list of 3 gets ranks 21, 22 and 23. Offset 0 replaces all adapter
     * data; any other offset appends to it.
     */
    private void convertData(List<Support> list, int position) {
        // Ranks are 1-based and continue from the current offset.
        int idx = 0;
        for (Support support : list) {
            support.setRank(position + ++idx);
        }

        if (position == 0) {
            editorSupporterAdapter.setNewData(list);
        } else {
            editorSupporterAdapter.addData(list);
        }

    }

    /**
     * Also turns the list background grey as a side effect. The empty view's height is the screen
     * height minus 200 dp.
     */
    private View getEmptyView(){
        supportView .setBackgroundResource(R.color.color_f5f5f5);

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_common_empty_view, supportView, false);

        AppCompatTextView txtMessage =  emptyView.findViewById(R.id.tv_message);
        txtMessage.setText(R.string.support_empty_msg);

        ViewGroup.LayoutParams lp =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainApplication.screenHeight - Utils.convertDIP2PX(getActivity(), 200f));
        emptyView.setLayoutParams(lp);

        return emptyView;
    }


    /**
     * Unlike the success path, this runs without an isAvailable() check. It switches the footer to
     * the load-fail view.
     */
    private void onHoldLoadFailed(Throwable throwable) {
        hideProgressDialog();
        editorSupporterAdapter.loadMoreFail();
        throwable.printStackTrace();
    }

    private void onIssueLoadFailed(Throwable throwable) {
        hideProgressDialog();
        editorSupporterAdapter.loadMoreFail();
        throwable.printStackTrace();
    }

    private void initViews() {
        editorSupporterAdapter = new EditorSupporterAdapter();
        editorSupporterAdapter.isUseEmpty(true);

        editorSupporterAdapter.setOnItemChildClickListener((adapter, view, position) -> onSupporterChildClick(adapter, view, position));
        editorSupporterAdapter.setVisiableLevel(isVisiableLevel);

        LinearLayoutManager mgr = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        supportView.setLayoutManager(mgr);
        supportView.setAdapter(editorSupporterAdapter);

        // Registered after the adapter is attached to supportView; each trigger calls
        // loadNextPage.
        editorSupporterAdapter.setOnLoadMoreListener(() -> loadNextPage(), supportView);
    }

    private void loadNextPage() {
        // getData holds only the rows, not the header, so after two full pages the next offset is
        // 40.
        List<Support> items = editorSupporterAdapter.getData();
        loadData(items.size());
    }

    private void loadData(int position) {
        if(isHold) {
            loadingHoldHistory(position);
        } else {
            loadingIssueHistory(position);
        }
    }

    /**
     * Works on the io scheduler and delivers on the main thread, so the handlers can touch views.
     * The offset is captured in the lambda so the handler knows which page arrived.
     */
    private void loadingHoldHistory(int position) {
        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        api.getEditorHoldSupporter(editorUid, position, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((editorSupporterInfo -> onHoldInfoLoaded(position, editorSupporterInfo)), (throwable -> onHoldLoadFailed(throwable)));
    }

    private void loadingIssueHistory(int position) {
        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        api.getEditorSupporter(editorUid, position, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((editorSupporterInfo -> onIssueInfoLoaded(position, editorSupporterInfo)), (throwable -> onIssueLoadFailed(throwable)));
    }


    private void onSupporterChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the profile image are handled; other child views are ignored. The tapped
        // item is cast to Support to get its uid.
        switch (view.getId()) {
            case R.id.iv_profile:
                showProfile(((Support)adapter.getItem(position)).getUid());

                break;
        }
    }


    private void onHelpCoinDialogCloseClicked(View v) {
        helpCoinDialog.dismiss();
    }

    private void bindHelpCoinDialog(BindViewHolder viewHolder) {
        AppCompatImageView coverImageView = viewHolder.getView(R.id.iv_cover);
        coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageView closeImageView = viewHolder.getView(R.id.btn_close);
        // The cover image depends on whether the current user is at editor level. With the close
        // button hidden, tapping the cover is the way to close the dialog.
        coverImageView.setImageResource(userService.getUser().isEditorLevel() ? R.drawable.ic_help_modal_coin : R.drawable.ic_help_normal_modal_coin);
        closeImageView.setVisibility(View.GONE);
        coverImageView.setOnClickListener(v -> onHelpCoinDialogCloseClicked(v));
    }


    private void showProfile(int userId) {
        UserProfileActivity_.intent(this).userId(userId).start();
    }

}
