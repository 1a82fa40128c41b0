/*
 * Shows the user's own live streams in a paged list and opens a chosen one either as a running
 * stream or in the editor. logic() creates the view model, reads the user info and chat token from
 * the starting intent, and requests the first page. Pages of 30 arrive in onLiveListLoaded, which
 * advances offset and tells the adapter whether more can load. An item with status 1 goes through
 * a live check before LiveStreamActivity opens. Other items open EditLiveInfoActivity for a
 * result, and a result with refresh=true reloads the list from offset 0.
 */
package ralbezo.newpiki.livekit.stream;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhouyou.http.exception.ApiException;

import java.util.Collections;
import java.util.List;

import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.R2;
import ralbezo.newpiki.livekit.adapter.LiveMoreAdapter;
import ralbezo.newpiki.livekit.base.BaseVMActivity;
import ralbezo.newpiki.livekit.model.EnterInfo;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.model.chat.Token;
import ralbezo.newpiki.livekit.player.LivePlayManager;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;

public class LiveMoreActivity extends BaseVMActivity {

    /**
     * Request code for the editor. onActivityResult does not compare it and acts only on
     * resultCode and the refresh extra.
     */
    private static final int REQUEST_RESULT = 21;

    @BindView(R2.id.toolbar)
    public CommonTitleBar toolbar;

    @BindView(R2.id.recycler_view)
    public RecyclerView recyclerView;

    public LiveViewModel viewModel;

    public LiveMoreAdapter adapter;

    /**
     * Count of items already received, sent as the start of the next page. It stays 0 when the
     * first page holds fewer than 30 items.
     */
    public int offset = 0;

    public LiveUserInfo mUserInfo;

    /**
     * Chat token from the starting intent. When it is null, no token is forwarded to the next
     * screen.
     */
    private Token chatToken;

    @Override
    public int initLayout() {
        return R.layout.lq_ac_live_more;
    }

    @Override
    public void initChildView() {
        ButterKnife.bind(this);
        // Resizes the toolbar's left button to 22 dp square, converted to pixels for the screen
        // density.
        ViewGroup.LayoutParams params = toolbar.getLeftImageButton().getLayoutParams();
        params.height = ScreenUtils.dip2px(getActivity(), 22f);
        params.width = ScreenUtils.dip2px(getActivity(), 22f);
        toolbar.getLeftImageButton().setLayoutParams(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Starts empty. The first loaded page replaces this list through setNewData.
        adapter = new LiveMoreAdapter(Collections.emptyList());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        // The adapter calls loadMore when the list scrolls to its end, so initChildView must have
        // created adapter before this runs.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        toolbar.getLeftImageButton().setOnClickListener(this::onBackClick);
        adapter.setOnItemClickListener(this::onSprintItemClick);
    }

    private void loadMore() {
        requestData();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSprintItemClick(BaseQuickAdapter adapter, final View view, int position) {
        // Casts the adapter's data at the tapped position to SprintInfo, so this adapter must hold
        // only SprintInfo items.
        SprintInfo sprintInfo = (SprintInfo) adapter.getData().get(position);
        // Status 1 takes the running-stream path. Any other status opens the editor.
        if (sprintInfo.getStatus() == 1) {
            // The play service is stopped before the live check, and this happens even if the
            // check later fails.
            LivePlayManager.stopService(getActivity());
            // If the check succeeds, openLiveStream receives an EnterInfo. If it fails,
            // showSameAccountDialog receives the ApiException.
            viewModel.checkIsLiving(this::openLiveStream, this::showSameAccountDialog);
        } else {
            // Maps the sprint type to a live type number: VIDEO to 1, AUDIO to 2, COMMERCE to 3.
            // Any other string leaves the value at 0.
            int liveType = 0;
            switch (sprintInfo.getSprintType()) {
                case "VIDEO":
                    liveType = 1;
                    break;
                case "AUDIO":
                    liveType = 2;
                    break;
                case "COMMERCE":
                    liveType = 3;
                    break;
            }
            goLive(liveType, sprintInfo);
        }
    }

    @Override
    public void logic() {
        // The view model is created here, so requestData and loadMore cannot work before logic has
        // run.
        viewModel = new LiveViewModel(getActivity());
        initViewModel(viewModel);
        mUserInfo = (LiveUserInfo) getIntent().getSerializableExtra("userchannelinfo");
        chatToken = (Token) getIntent().getSerializableExtra("chattoken");
        requestData();
    }

    private void showSameAccountDialog(ApiException e) throws Exception {
        // Code 23 shows the same-account dialog. Other errors show their message.
        if (e.getCode() == 23) {
            new MaterialDialog.Builder(getActivity())
                    .content(R.string.lq_same_account_live)
                    .positiveText(R.string.lq_dialog_ok)
                    .onPositive((dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            new MaterialDialog.Builder(getActivity())
                    .content(String.valueOf(e.getMessage()))
                    .positiveText(R.string.lq_dialog_ok)
                    .onPositive((dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    private void openLiveStream(EnterInfo info) throws Exception {
        // Opens the stream only when both the channel info and the sprint info are present.
        // Otherwise the tap does nothing.
        if (info.getUserChannelInfo() != null && info.getSprintInfo() != null) {
            Intent intent = new Intent(getActivity(), LiveStreamActivity.class);
            intent.putExtra("userInfo", mUserInfo);
            intent.putExtra("enterInfo", info);
            if (chatToken != null) {
                intent.putExtra("chatToken", chatToken);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh result resets offset so the next loaded page replaces the whole list instead
        // of being appended.
        if (resultCode == RESULT_OK && data != null) {
            boolean isRefresh = data.getBooleanExtra("refresh", false);
            if (isRefresh) {
                offset = 0;
                requestData();
            }
        }
    }
    private void goLive(int type, SprintInfo sprintInfo) {
        Intent intent = new Intent(getActivity(), EditLiveInfoActivity.class);
        // Sends the channel info and the full user info as separate extras, so mUserInfo must be
        // set by logic before any tap.
        intent.putExtra("userchannelinfo", mUserInfo.getUserChannelInfo());
        intent.putExtra("liveuserinfo", mUserInfo);
        intent.putExtra("isEdit", true);
        intent.putExtra("sprintInfo", sprintInfo);
        if (chatToken != null) {
            intent.putExtra("chattoken", chatToken);
        }
        intent.putExtra("livetype", type);
        startActivityForResult(intent, REQUEST_RESULT);
    }

    private void onLiveListLoaded(List list) throws Exception {
        // For the first page, setNewData replaces the list. With fewer than 30 items, loading more
        // is turned off; with 30, offset becomes 30.
        if (offset == 0) {
            adapter.setNewData(list);
            if (list.size() < 30) {
                adapter.setEnableLoadMore(false);
            } else {
                offset = offset + list.size();
            }
        } else {
            // For a later page, offset grows by its size. For example, offset 30 plus a 12-item
            // page gives 42, and because 12 < 30 loadMoreEnd stops further loads. A full page
            // instead calls loadMoreComplete, which keeps loading enabled.
            offset = offset + list.size();
            adapter.addData(list);
            if (list.size() < 30) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    private void requestData() {
        // Requests 30 items from offset. That page size must stay equal to the 30 that
        // onLiveListLoaded uses to detect the last page.
        viewModel.getMyLiveStreamList(this::onLiveListLoaded, 30, offset);
    }
}
