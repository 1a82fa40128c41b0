/*
 * Shows the live streams of one category, with the category id, column count and title taken from
 * the launching intent. Two columns give a grid adapter with fixed spacing; any other count gives
 * a list adapter that knows the signed-in user's id and handles follow taps. Loading goes through
 * the view model 20 items at a time, replacing the data for index 0 and appending otherwise. An
 * item tap fetches the stream's channel info and enters it, showing dialogs for two error codes. A
 * follow tap either calls the follow API and reloads from 0, or offers to open the broadcaster's
 * profile.
 */
package ralbezo.newpiki.module.component.home;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle.ActivityEvent;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.adapter.LiveGridAdapter;
import ralbezo.newpiki.livekit.adapter.LiveListAdapter;
import ralbezo.newpiki.livekit.base.BaseVMActivity;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.CommonParam;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.DialogUtils;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class LiveListActivity extends BaseVMActivity {

    private AppCompatImageButton btnBack;
    private AppCompatTextView tvTitle;
    private RecyclerView rvLive;
    private BaseQuickAdapter adapter;

    private LiveViewModel viewModel;
    private int categoryId;
    private int spanCount=1;
    private String categoryName;

    @Override
    public int initLayout() {
        return R.layout.lq_ac_live_list;
    }

    @Override
    public void initChildView() {
        categoryId = getIntent().getIntExtra("categoryId",0);
        // Defaults to 1, so a missing extra gives the single-column list.
        spanCount = getIntent().getIntExtra("spanCount",1);
        categoryName = getIntent().getStringExtra("categoryName");

        viewModel = new LiveViewModel(this);
        initViewModel(viewModel);

        btnBack = findViewById(R.id.lq_btn_back);
        tvTitle = findViewById(R.id.lq_tv_title);
        rvLive = findViewById(R.id.lq_rv_live);
        tvTitle.setText(categoryName == null ? "" : categoryName);
        GridLayoutManager manager =new GridLayoutManager(this,spanCount);
        rvLive.setLayoutManager(manager);
        if(spanCount==2){
            adapter = new LiveGridAdapter();
            // 8dp padding plus 8dp side offsets give 16dp at the outer edges and 16dp between
            // columns. The 16dp top and bottom offsets stack to 32dp between rows.
            int padding = ScreenUtils.dp2PxInt(this,10-2);
            rvLive.setPadding(padding,0,padding,0);
            final int leftSpace = ScreenUtils.dp2PxInt(this,10-2);
            final int commSpace = ScreenUtils.dp2PxInt(this,10+6);
            rvLive.addItemDecoration(new RecyclerView.ItemDecoration(){
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.right = outRect.left = leftSpace;
                    outRect.bottom = outRect.top = commSpace;
                }
            });
        }else {
            adapter = new LiveListAdapter();
            // Stays null when there is no user info, when the id isn't numeric, or when any step
            // throws; the exception is only printed.
            Integer uid = null;
            try {
                LiveUserInfo info = LiveKit.getInstance().getUserInfo();
                if(info!=null && CommonUtils.isNumeric(info.getUserId())){
                    uid = Integer.valueOf(info.getUserId());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            ((LiveListAdapter) adapter).setMyUid(uid);
            ((LiveListAdapter) adapter).setOnSubcribeClickListener(this::followOrSubscribe);
        }
        adapter.setOnItemClickListener(this::onLiveItemClick);
        rvLive.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        RxView.clicks(btnBack)
                .subscribe(this::onBackClicked);
        // The adapter calls this when the list nears its end while load-more is enabled.
        adapter.setOnLoadMoreListener(this::loadMoreLiveList,rvLive);
    }

    @Override
    public void logic() {
        requestLiveList(0);
    }

    /**
     * Fetches 20 items. The index is 0 for a fresh load, and for more it is the adapter's data
     * size, e.g. 40 after two full loads.
     */
    private void requestLiveList(final int pageIndex){
        viewModel.getLiveList(categoryId,pageIndex, 20, list -> onLiveListLoaded(pageIndex, list));
    }

    private void onLiveListLoaded(int pageIndex, List list) throws Exception {
        // An empty or null page ends paging but leaves the data already shown in place.
        if(list==null || list.isEmpty()){
            adapter.setEnableLoadMore(false);
        }else {
            if(pageIndex==0){
                adapter.setNewData(list);
            }else {
                adapter.addData(list);
                adapter.setEnableLoadMore(true);
            }
            // Paging continues only after a full page: if 13 items come back, no further request
            // is made.
            adapter.setEnableLoadMore(list.size()==20);
        }
        // Always called, so the load-more footer leaves its loading state whichever branch ran.
        adapter.loadMoreComplete();
    }

    private void loadMoreLiveList(){
        // The offset is the number of items already held, so the next fetch starts right after
        // them.
        requestLiveList(adapter.getData().size());
    }

    private void onLiveItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items are cast to SprintInfo, so both adapters must hold SprintInfo data.
        SprintInfo info = (SprintInfo) adapter.getItem(position);
        playLive(info.getSprintId().toString());
    }

    private void playLive(String liveId){
        // With an empty id or no signed-in user info the tap does nothing.
        if(!TextUtils.isEmpty(liveId) && LiveKit.getInstance().getUserInfo()!=null){
            CommonParam param = new CommonParam("ANDROID",LiveKit.getInstance().getUserInfo().getPikiToken());
            viewModel.getLiveInfo(liveId,param, this::enterLiveChannel, this::handleLiveError);
        }
    }


    private void enterLiveChannel(Channel channel) throws Exception {
        LiveKit.getInstance().liveClicked(getActivity(),channel);
    }
    private void handleLiveError(ApiException ex) throws Exception {
        if( ex == null) {
            return;
        }
        // Only codes 21 and 22 show a dialog, with the server's message; other codes are ignored.
        switch (ex.getCode()) {
            case 21:
                DialogUtils.showLiveForbiddenDialog(getActivity(),ex.getMessage(),null);
                break;
            case 22:
                DialogUtils.showConcurrentFailDialog(getActivity(),ex.getMessage(),null);
                break;
            default:
                break;
        }
    }

    private void followOrSubscribe(SprintInfo info){
        // A user who isn't logged in gets the login dialog and no request is made.
        if(!UserService.getInstance(getActivity()).isLogin()){
            DialogUtils.showLoginDialog(getActivity());
            return;
        }
        if(!info.isFollowed()){
            requestFollow(info.getBoUserId());
        }else {
            showSubcribeDialog(info.getBoUserId());
        }
    }

    private void requestFollow(Integer boUserId){
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .addFollow(boUserId)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFollowSucceeded, e -> ((Throwable) e).printStackTrace());
    }

    /**
     * A successful follow reloads from index 0, so the list shows the new follow state; errors are
     * only printed.
     */
    private void onFollowSucceeded(Object response){
        requestLiveList(0);
    }

    /**
     * The negative button just dismisses the dialog; the positive button opens the broadcaster's
     * profile.
     */
    private void showSubcribeDialog(final Integer boUserId){
        new MaterialDialog.Builder(getActivity())
                .title(R.string.lq_subcribe_title)
                .contentColor(ContextCompat.getColor(getActivity(),R.color.black_de))
                .content(getString(R.string.lq_subcribe_content))
                .contentGravity(GravityEnum.START)
                .negativeColor(ContextCompat.getColor(getActivity(),R.color.color_009688))
                .negativeText(R.string.lq_next_time_msg)
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveColor(ContextCompat.getColor(getActivity(),R.color.color_009688))
                .positiveText(R.string.lq_subcribe_cancel)
                .onPositive((dialog, which) -> {
                    openUserProfile(boUserId,dialog,which);
                })
                .build()
                .show();
    }

    private void openUserProfile(Integer boUserId,MaterialDialog dlg,DialogAction which){
        UserProfileActivity_.intent(this).userId(boUserId).start();
    }

    private void onBackClicked(Object o) throws Exception {
        onBackPressed();
    }
}
