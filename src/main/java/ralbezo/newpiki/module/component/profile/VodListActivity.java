/*
 * Shows a paged list of SprintVod items for the user id in uid. The items are fetched in pages of
 * PAGE_SIZE from PikiServerApi and fed into VodListAdapter. init wires the list, row taps and
 * load-more, then requests offset 0; each later page is requested from the current item count. A
 * row's overflow button opens an action sheet: the owner gets visibility, share and delete, and
 * anyone else gets only share. Visibility changes go through a bottom dialog and updateStatus,
 * which patches loaded items in place, while delete reloads from offset 0; every network call runs
 * on the io scheduler and delivers on the main thread.
 */
package ralbezo.newpiki.module.component.profile;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.timmy.tdialog.TDialog;

import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.model.SprintVod;
import ralbezo.newpiki.livekit.util.ShareUtils;
import ralbezo.newpiki.livekit.widget.ActionSheetDialog;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.module.component.profile.adapter.VodListAdapter;
import ralbezo.newpiki.module.component.profile.tab.EmptyItemViewGroup_;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.BlankViewGroup_;

public class VodListActivity extends BaseRxAppCompatActivity {

    /**
     * Page size sent to the server and also the end-of-list test: a page shorter than this means
     * no further pages are requested.
     */
    private static final Integer PAGE_SIZE = 20;

    /**
     * Whose list is shown; it is compared with the signed-in user's uid to decide whether owner
     * actions are offered.
     */
    public Integer uid;

    public RecyclerView recylcerview;
    public CommonTitleBar toolbar;

    public UserService userService;
    public RxEventBus eventBus;

    public VodListAdapter vodListAdapter;

    /**
     * Holds the open visibility dialog so the close button and the confirm handler can dismiss it;
     * each call to setVodVisible replaces it.
     */
    public TDialog tDialog;


    public LiveViewModel viewModel;

    /**
     * Reads recylcerview, toolbar, userService and uid directly, so they must be set before this
     * runs; it ends by showing the progress dialog and requesting the first page.
     */
    public void init() {
        initToolbar();
        viewModel = new LiveViewModel(this);
        vodListAdapter = new VodListAdapter(Collections.<SprintVod>emptyList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recylcerview.setLayoutManager(layoutManager);
        recylcerview.setAdapter(vodListAdapter);

        //添加头部间隔
        vodListAdapter.addHeaderView(BlankViewGroup_.build(this, ScreenUtils.dp2PxInt(this, 14)));

        // A null item is ignored; otherwise the progress dialog stays up until playLiveOrVod calls
        // back, whatever Boolean it passes.
        vodListAdapter.setOnItemClickListener((adapter, view, position) -> {
            SprintVod vod = (SprintVod) adapter.getItem(position);
            if (vod == null) return;
            showProgressDialog();
            LiveKit.getInstance().playLiveOrVod(this, vod.sprintId, aBoolean -> {hideProgressDialog();});
        });

        vodListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btn_moreVert) {

                SprintVod vod = (SprintVod) adapter.getData().get(position);
                // Uses Integer.equals, so a null uid makes isSelf false and only the share sheet
                // is shown.
                boolean isSelf = userService.getUser().getUid().equals(uid);
                if (isSelf) {
                    // Owner sheet, with items in this order: visibility dialog, share by sprintId,
                    // delete by vod id.
                    new ActionSheetDialog(this).builder().setCancelable(true)
                            .setCanceledOnTouchOutside(true).addSheetItem(getString(R.string.PROFILE_SET_VISIBILITY), ActionSheetDialog.SheetItemColor.Blue,
                                    which -> {
                                        setVodVisible(vod);
                                    }).addSheetItem(getString(R.string.PROFILE_SHARE), ActionSheetDialog.SheetItemColor.Blue,
                                    which -> {
                                        ShareUtils.shareVod(this, "", ""
                                                + ((SprintVod) adapter.getData().get(position)).sprintId);
                                    }).addSheetItem(getString(R.string.PROFILE_DELETE), ActionSheetDialog.SheetItemColor.Red,
                                    which -> {
                                        deleteVod(vod.id);
                                    }).show();
                } else {
                    new ActionSheetDialog(this).builder().setCancelable(true)
                            .setCanceledOnTouchOutside(true).addSheetItem(getString(R.string.PROFILE_SHARE), ActionSheetDialog.SheetItemColor.Blue,
                                    which -> {
                                        ShareUtils.shareVod(this, "", ""
                                                + ((SprintVod) adapter.getData().get(position)).sprintId);
                                    }).show();
                }
            }
        });

        showProgressDialog();
        // Registered before the first request so that reaching the end of the list can trigger
        // loadMoreVods once rows exist.
        vodListAdapter.setOnLoadMoreListener(this::loadMoreVods, recylcerview);
        requestData(0);
    }

    private View getEmptyView() {
        return EmptyItemViewGroup_.build(this);
    }

    /**
     * The current item count is the next offset: after two full pages the adapter holds 40 items,
     * so this calls requestData(40).
     */
    private void loadMoreVods() {
        int offset = vodListAdapter.getData().size();
        requestData(offset);
    }

    private void initToolbar() {
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup.LayoutParams layoutParams = toolbar.getLeftImageButton().getLayoutParams();
        layoutParams.height = ScreenUtils.dip2px(this, 22);
        layoutParams.width = ScreenUtils.dip2px(this, 22);
        toolbar.getLeftImageButton().setLayoutParams(layoutParams);
        toolbar.getLeftImageButton().setOnClickListener(view -> onBackPressed());

        toolbar.getCenterTextView().setText(R.string.VOD_TITLE);
    }

    //请求获取vod列表
    private void requestData(int offset) {
        // Offset 0 is a fresh load that replaces the adapter data, and any other offset appends;
        // results are dropped when isAvailable() is false, but the error branch runs regardless.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getVodList(uid, offset, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vods -> {
                    if (isAvailable()) {
                        hideProgressDialog();
                        if (!Utils.isEmpty(vods.getSprintVodList())) {
                            for (SprintVod sprintVod : vods.getSprintVodList()) {
                                // Each item's type is set before it enters the adapter, on both
                                // the replace path and the append path.
                                sprintVod.type = 2;
                            }
                            if (offset == 0) {
                                vodListAdapter.setNewData(vods.getSprintVodList());
                            } else {
                                vodListAdapter.addData(vods.getSprintVodList());
                            }
                            vodListAdapter.loadMoreComplete();
                            // Example: a full page of 20 leaves load-more on; a page of 7 after 40
                            // items is appended, then load-more ends and is disabled, so offset 47
                            // is never requested.
                            if (vods.getSprintVodList().size() < PAGE_SIZE.intValue()) {
                                vodListAdapter.loadMoreEnd();
                                vodListAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            // An empty first page shows the empty view; an empty later page only
                            // stops load-more and keeps the rows already shown.
                            if (offset == 0) {
                                vodListAdapter.setEmptyView(getEmptyView());
                            }
                            vodListAdapter.loadMoreEnd(true);
                            vodListAdapter.setEnableLoadMore(false);
                        }
                    }

                }, error -> {
                    hideProgressDialog();
                    // Marks the pending load-more as failed; for a failed first load it also hides
                    // the progress dialog shown by init.
                    vodListAdapter.loadMoreFail();

                    error.printStackTrace();
                });
    }

    //设置vod可见
    @SuppressLint("CheckResult")
    private void setVodVisible(SprintVod vod) {
        // Bottom dialog with a public and a private radio button; the confirm text on the title
        // bar's right side starts disabled and grey and is enabled by the checked handlers below.
        tDialog = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_vod_visible)//dialog布局文件id
                .setWidth(ScreenUtils.getScreenWidth(this))//dialog宽度
                .setHeight(ScreenUtils.dip2px(this, 436))//dialog高度
                .setGravity(Gravity.BOTTOM)//底部弹出
                .setDimAmount(0.4f)//弹窗背景灰度值
                .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle)
                .setOnBindViewListener(viewHolder -> {
                    CommonTitleBar commonTitleBar = viewHolder.getView(R.id.toolbar);
                    commonTitleBar.getRightTextView().setEnabled(false);
                    commonTitleBar.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
                    ViewGroup.LayoutParams layoutParams = commonTitleBar.getLeftImageButton().getLayoutParams();
                    layoutParams.height = ScreenUtils.dip2px(this, 22);
                    layoutParams.width = ScreenUtils.dip2px(this, 22);
                    commonTitleBar.getLeftImageButton().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    commonTitleBar.getLeftImageButton().setLayoutParams(layoutParams);
                    commonTitleBar.getLeftImageButton().setOnClickListener(view -> {
                        dismissDialog(view);
                    });

                    RadioButton rbPublic = viewHolder.getView(R.id.rb_public);
                    RadioButton rbPrivate = viewHolder.getView(R.id.rb_private);

                    //按钮状态
                    rbPrivate.setChecked(!vod.vodStatus.equals("ACTV"));
                    rbPublic.setChecked(vod.vodStatus.equals("ACTV"));

                    // One-element array so the lambdas below can change the choice; it starts as
                    // the vod's current status.
                    final String[] chosenStatus = {vod.vodStatus};
                    // RxBinding's checkedChanges emits the current state on subscribe, so the
                    // pre-checked button runs its handler at once, enabling confirm and setting
                    // chosenStatus; a vod with status "READY" gets chosenStatus "READY" before any
                    // tap.
                    RxCompoundButton.checkedChanges(rbPublic).subscribe(aBoolean -> {
                        if (aBoolean) {
                            commonTitleBar.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.color_29ACFB));
                            commonTitleBar.getRightTextView().setEnabled(true);
                            // The choice is kept in chosenStatus, and confirm sends that value.
                            chosenStatus[0] = "ACTV";

                        }
                    });
                    RxCompoundButton.checkedChanges(rbPrivate).subscribe(aBoolean -> {
                        if (aBoolean) {
                            commonTitleBar.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.color_29ACFB));
                            commonTitleBar.getRightTextView().setEnabled(true);
                            chosenStatus[0] = "READY";

                        }
                    });

                    // Closes the dialog right after sending; the list changes only once
                    // updateStatus succeeds.
                    commonTitleBar.getRightTextView().setOnClickListener(view -> {
                        updateStatus(vod.id, chosenStatus[0]);
                        tDialog.dismiss();
                    });

                })
                .create()
                .show();
    }

    /**
     * The view argument is ignored; tDialog must already hold the dialog built by setVodVisible.
     */
    private void dismissDialog(View view) {
        tDialog.dismiss();
    }

    //vod删除
    private void deleteVod(Integer vodId) {
        // On success the whole list is reloaded from offset 0, which replaces the adapter data or,
        // if nothing is left, shows the empty view.
        showProgressDialog();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).deleteVod(vodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    if (isAvailable()) {
                        hideProgressDialog();
                        requestData(0);
                    }
                }, error -> {
                    hideProgressDialog();
                    error.printStackTrace();
                });
    }

    //vod可见设置
    private void updateStatus(Integer vodId, String status) {
        // Unlike deleteVod this does not refetch, so loaded pages and the load-more position stay
        // as they are.
        showProgressDialog();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).updateVodStatus(vodId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    if (isAvailable()) {
                        hideProgressDialog();
                        // Stores the saved status on the matching item, then redraws rows.
                        for (SprintVod item : vodListAdapter.getData()) {
                            if (vodId.equals(item.id)) {
                                item.vodStatus = status;
                            }
                        }
                        vodListAdapter.notifyDataSetChanged();
                        PikiToast.show(R.string.PIKI_VOD_STATUS_CHANGED);
                    }
                }, error -> {
                    hideProgressDialog();
                    error.printStackTrace();
                });
    }

}
