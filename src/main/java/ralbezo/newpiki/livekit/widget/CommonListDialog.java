/*
 * Shows a bottom-anchored dialog whose single adapter lists either participants or supporters,
 * depending on which set method was called last. Callers open it with showLoading, which calls
 * show first so that onCreate builds the adapter, header view and spinner before they are used.
 * They then pass a first page to setParticipantData or setSupportData, and later pages to the
 * matching loadMore method when the adapter asks through OnloadMoreListener. Loading and empty
 * states appear as a header and the anonymous participant as a footer. Participant rows open a
 * menu whose removal and warning actions call viewModel and edit the list when the server result
 * comes back.
 */
package ralbezo.newpiki.livekit.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.LiveUserResultInfo;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.model.live.WarningBean;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.util.TextFormatUtils;

/**
 * Bottom dialog that shows either the participant list (TYPE_PARTICIPANT rows) or the supporter list (TYPE_SUPPORTER
 * rows) in one RecyclerView. The loading and empty states are a header view, and the anonymous
 * participant is a footer view.
 */
public class CommonListDialog extends Dialog {
    
    /**
     * Participant item
     */
    private static final int TYPE_PARTICIPANT = 1;
    
    /**
     * Support item
     */
    private static final int TYPE_SUPPORTER = 2;
    
    /**
     * Receives the adapter's load-more request through notifyLoadMore; while it is null, reaching
     * the list end requests nothing.
     */
    private OnloadMoreListener onloadMoreListener;
    
    private CommonListAdapter adapter;
    
    /**
     * Title text: the participant count for participant data, and a fixed title for supporter
     * data.
     */
    public TextView lqTvSupportAmount;
    private Context context;

    /**
     * Last page given to a participant method. Its sprintId is read by the menu actions, and a
     * confirmed removal lowers its totalUserSize by one.
     */
    private LiveUserResultInfo participantData;
    private LiveUserResultInfo supportData;
    /**
     * Anonymous participant taken out of the list and shown as a footer. Only setParticipantData
     * resets it, so it carries over to later pages.
     */
    private LiveUserInfo anonymousUser;
    
    /**
     * Shared header for both the loading spinner and the empty message. It is created in onCreate,
     * so it is null until the dialog has been shown once.
     */
    private View emptyView;
    private MaterialProgressBar loadingBar;
    
    public AppCompatImageButton btnClose;
    
    public RecyclerView supportList;
    /**
     * Only the three-argument constructor creates this; the removal and warning requests go
     * through it.
     */
    public LiveViewModel viewModel;
    
    /**
     * Chooses the window height in onCreate: 400dp when true, 77% of the screen height otherwise.
     */
    public boolean mIsPortrait;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        View contentView = View.inflate(context, R.layout.lq_dialog_support_list, null);
        setContentView(contentView);
        adapter = new CommonListAdapter(Collections.<LiveUserInfo>emptyList());
        
        initView(contentView);
        setListener();
        
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For a 2000px-high screen in landscape this gives 1540px; the width always spans the full
        // screen.
        layoutParams.height = mIsPortrait ? ScreenUtils.dip2px(context, 400) : (int) (ScreenUtils.getScreenHeight(context) * .77);
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.LiveMyBottomDialogStyle);
        
        // Created here so that showLoading, which calls show first, finds it ready; a set method
        // called before the dialog was ever shown would find it null.
        emptyView = View.inflate(context, R.layout.lq_dialog_empty_list, null);
        loadingBar = emptyView.findViewById(R.id.loading_progress);
    }
    
    public CommonListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    
    public CommonListDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
    
    /**
     * Only constructor that sets mIsPortrait and viewModel; with the other two the dialog uses the
     * landscape height and has no viewModel.
     */
    public CommonListDialog(@NonNull Context context, int themeResId , boolean isPortrait) {
        super(context, themeResId);
        this.context = context;
        this.mIsPortrait = isPortrait;
        viewModel = new LiveViewModel(context);
    }
    
    private void initView(View conetntView) {
        lqTvSupportAmount = (TextView)conetntView.findViewById(R.id.lq_tv_support_amount);
        btnClose = (AppCompatImageButton)conetntView.findViewById(R.id.btn_close);
        supportList = (RecyclerView)conetntView.findViewById(R.id.supportList);
        supportList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        supportList.setAdapter(adapter);
        // The adapter calls back on reaching the list end. The request is forwarded to
        // onloadMoreListener, and the caller answers with a loadMore method that ends or completes
        // the load.
        adapter.setOnLoadMoreListener(() -> notifyLoadMore(), supportList);
    }
    
    private void setListener() {
        btnClose.setOnClickListener(v -> onCloseClicked(v));
    }
    
    private void onCloseClicked(View view) {
        dismiss();
    }
    
    /**
     * Clearing footers first keeps a single anonymous row even though each loaded page calls this
     * again. Requires anonymousUser to be non-null.
     */
    private void addAnonymousFoot() {
        adapter.removeAllFooterView();
        adapter.notifyDataSetChanged();
        
        View anonymousLayout = View.inflate(context, R.layout.lq_adapter_pik_particpant, null);
        SimpleDraweeView iv_profile = (SimpleDraweeView)anonymousLayout.findViewById(R.id.iv_profile);
        TextView tv_username = (AppCompatTextView)anonymousLayout.findViewById(R.id.tv_username);
        View btnReport = anonymousLayout.findViewById(R.id.btn_report);
        // The footer reuses the participant row layout but hides the report button, so the
        // anonymous user offers no removal or warning menu.
        btnReport.setVisibility(View.GONE);
        
        iv_profile.setActualImageResource(R.drawable.lq_default_group);
        tv_username.setText(anonymousUser.getName());
        
        adapter.addFooterView(anonymousLayout);
    }
    
    public void showLoading() {
        // On first use this creates the dialog, so adapter and emptyView exist before the lines
        // below touch them.
        super.show();
        adapter.removeAllHeaderView();
        adapter.removeAllFooterView();
        adapter.notifyDataSetChanged();
        // Drops the previous list, so the spinner header is the only row until data arrives.
        adapter.setNewData(Collections.EMPTY_LIST);
        adapter.addHeaderView(emptyView);
        
        TextView tv_result = emptyView.findViewById(R.id.tv_result);
        tv_result.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Changes data.userList in place. Every entry is tagged TYPE_PARTICIPANT, and anonymous entries are
     * taken out of the list. If several entries are anonymous, the last one becomes anonymousUser.
     */
    public void setParticipantData(LiveUserResultInfo data) {
        participantData = data;
        anonymousUser = null;
        
        // A null list returns before the header is removed, so the loading spinner stays up.
        if (participantData.userList == null) return;
        
        Iterator<LiveUserInfo> iterator = participantData.userList.iterator();
        
        while (iterator.hasNext()) {
            LiveUserInfo userInfo = iterator.next();
            
            userInfo.setType(TYPE_PARTICIPANT);
            if (userInfo.isAnonymous()) {
                anonymousUser = userInfo;
                iterator.remove();
            }
        }
        
        adapter.removeAllHeaderView();
        adapter.notifyDataSetChanged();
        
        // The count comes from the server's totalUserSize, not from the number of rows shown.
        lqTvSupportAmount.setText(String.format(context.getString(R.string.lq_support_amount), TextFormatUtils.formatNumString(participantData.totalUserSize)));
    
        if (participantData.userList.isEmpty()) {
            // When the only entry was anonymous, the footer is the sole row instead of the empty
            // message.
            if (anonymousUser != null) {
                addAnonymousFoot();
            } else {
                TextView tv_result = emptyView.findViewById(R.id.tv_result);
                tv_result.setText(R.string.lq_participant_empty_message);
                loadingBar.setVisibility(View.INVISIBLE);
                tv_result.setVisibility(View.VISIBLE);
                adapter.addHeaderView(emptyView);
            }
        } else {
            adapter.setNewData(participantData.userList);
            if (anonymousUser != null) {
                addAnonymousFoot();
            }
        }
    }
    
    /**
     * Unlike setParticipantData, this keeps anonymousUser as it was, so an anonymous entry found
     * on an earlier page keeps its footer after new rows are appended.
     */
    public void loadMoreParticipantData(LiveUserResultInfo data) {
        participantData = data;
        
        if (participantData.userList == null) return;
        
        Iterator<LiveUserInfo> iterator = participantData.userList.iterator();
    
        while (iterator.hasNext()) {
            LiveUserInfo userInfo = iterator.next();
            
            userInfo.setType(TYPE_PARTICIPANT);
            if (userInfo.isAnonymous()) {
                anonymousUser = userInfo;
                iterator.remove();
            }
        }
        
        adapter.addData(participantData.userList);
    
        // The page size after anonymous removal decides the end: a page of 30 rows ends load-more,
        // and a page of 51 leaves it open for another request.
        if (participantData.userList.size() <= 50) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        
        if (anonymousUser != null) {
            addAnonymousFoot();
        }
    }
    
    /**
     * Sets the participant title with a count of zero and leaves the list untouched.
     */
    public void setParticipantTitle() {
        lqTvSupportAmount.setText(String.format(context.getString(R.string.lq_support_amount), TextFormatUtils.formatNumString(0)));
    }
    
    /**
     * Tags every entry TYPE_SUPPORTER and replaces the current list. Supporter lists have no anonymous
     * handling, so footers are cleared too.
     */
    public void setSupportData(LiveUserResultInfo data) {
        supportData = data;
        
        if (supportData.userList == null) return;
        
        Iterator<LiveUserInfo> iterator = supportData.userList.iterator();
        
        while (iterator.hasNext()) {
            LiveUserInfo userInfo = iterator.next();
            
            userInfo.setType(TYPE_SUPPORTER);
        }
        
        adapter.removeAllHeaderView();
        adapter.removeAllFooterView();
        adapter.notifyDataSetChanged();
        lqTvSupportAmount.setText(R.string.lq_support_title);
        
        if (supportData.userList.isEmpty()) {
            TextView tv_result = emptyView.findViewById(R.id.tv_result);
            tv_result.setText(R.string.lq_supporter_empty_message);
            tv_result.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            adapter.addHeaderView(emptyView);
        } else {
            adapter.setNewData(supportData.userList);
        }
        
        // Inserted at position 0 so that the supporter total sits above the empty-message header
        // when both are present.
        View supportHeaderView = View.inflate(context, R.layout.include_support_header, null);
        TextView tv_amount = (TextView)supportHeaderView.findViewById(R.id.lq_tv_amount);
        tv_amount.setText(String.format(context.getString(R.string.lq_amount), TextFormatUtils.formatNumString(supportData.supportPikSum)));
        adapter.addHeaderView(supportHeaderView, 0);
    }
    
    /**
     * Appends a page of supporters and tags each one TYPE_SUPPORTER.
     */
    public void loadMoreSupportData(LiveUserResultInfo data) {
        supportData = data;
        
        if (supportData.userList == null) return;
        
        Iterator<LiveUserInfo> iterator = supportData.userList.iterator();
        
        while (iterator.hasNext()) {
            LiveUserInfo userInfo = iterator.next();
            
            userInfo.setType(TYPE_SUPPORTER);
        }
        
        adapter.addData(supportData.userList);
    
        // Compares all loaded rows, not just this page, with the server total. With totalUserSize
        // 120, a first page of 100 keeps load-more open, and a second page of 20 reaches 120 and
        // ends it.
        if (adapter.getData().size() >= supportData.totalUserSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
    
    public void setSupportTitle() {
        lqTvSupportAmount.setText(R.string.lq_support_title);
    }
    
    /**
     * Asks the server for the user's warning count and passes the result, together with the row's
     * adapter position, to showWarningDialog.
     */
    private void queryWarning(SprintInfo info, int index) {
        viewModel.queryWarningCount(info, res -> this.showWarningDialog(info, index, res));
    }
    
    private void showWarningDialog(SprintInfo info, int index, WarningBean bean) throws Exception {
        // Three or more earlier warnings show nothing. Counts 0 to 2 show a confirmation with the
        // server's title and message.
        if (bean.getWarningCount() > 2) return;
        new MaterialDialog.Builder(getContext())
                .title(bean.getTitle())
                .titleColor(ContextCompat.getColor(getContext(), R.color.black_de))
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.comm_white))
                .contentColor(ContextCompat.getColor(getContext(), R.color.color_54000000))
                .content(bean.getMsg())
                .contentGravity(GravityEnum.START)
                .negativeColor(ContextCompat.getColor(getContext(), R.color.color_009688))
                .negativeText(R.string.lq_common_cancel)
                .positiveColor(ContextCompat.getColor(getContext(), R.color.color_009688))
                .positiveText(R.string.lq_dialog_ok)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    // Passes on the count read before this warning, which removeItemOnResult uses
                    // to decide whether the row goes.
                    doWarning(info, bean.getWarningCount(), index);
                })
                .build().show();
    }
    
    private void doWarning(SprintInfo info, int count, int index) {
        // Sends the warning and hands the server result to removeItemOnResult, together with the
        // earlier count and position.
        viewModel.doWarningWatcher(info, res -> removeItemOnResult(count, index, res));
    }
    
    /**
     * Multi-type adapter that picks each row's layout from the type stored on its LiveUserInfo.
     */
    public class CommonListAdapter extends BaseMultiItemQuickAdapter<LiveUserInfo, BaseViewHolder> {
    
        public CommonListAdapter(@Nullable List<LiveUserInfo> data) {
            super(data);
            addItemType(TYPE_PARTICIPANT, R.layout.lq_adapter_pik_particpant);
            addItemType(TYPE_SUPPORTER, R.layout.lq_adapter_pik_support);
        }
    
        @Override
        public void convert(BaseViewHolder helper, LiveUserInfo item) {
            // The view type comes from the type set on each item in the set/loadMore methods. An
            // item without TYPE_PARTICIPANT or TYPE_SUPPORTER has no layout registered.
            switch (helper.getItemViewType()){
                case TYPE_PARTICIPANT:
                    TextView user_name = (TextView)helper.getView(R.id.tv_username);
                    SimpleDraweeView itemImageView = (SimpleDraweeView)helper.getView(R.id.iv_profile);
                    SimpleDraweeView badgeView = helper.getView(R.id.iv_badge);
                    
                    user_name.setText(item.getName());
                    if (!item.isAnonymous()) {
                        itemImageView.setImageURI(LiveKit.getInstance().getFullImageUrl(item.getAvatar()));
                    } else {
                        itemImageView.setActualImageResource(R.drawable.lq_default_group);
                    }
                    
                    badgeView.setImageURI(LiveKit.getInstance().getFullImageUrl(item.getCrownBadgeUrl()));
                    
                    // The listener is set on every bind because row views are recycled and must
                    // point at the current item.
                    helper.setVisible(R.id.btn_report, !item.isAnonymous());
                    helper.getView(R.id.btn_report).setOnClickListener(v -> showItemMenu(item, helper, v));
                    break;
                case TYPE_SUPPORTER:
                    TextView tv_username = helper.getView(R.id.tv_username);
                    TextView tv_desc = (AppCompatTextView)helper.getView(R.id.tv_desc);
                    SimpleDraweeView iv_profile = helper.getView(R.id.iv_profile);
                    SimpleDraweeView iv_badge = helper.getView(R.id.lq_iv_badge);
                    
                    tv_username.setText(item.getName());
                    tv_desc.setText(String.format("%s핔", TextFormatUtils.formatNumString(item.getSupportPik().intValue())));
                    iv_profile.setImageURI(LiveKit.getInstance().getFullImageUrl(item.getAvatar()));
                    iv_badge.setImageURI(LiveKit.getInstance().getFullImageUrl(item.getCrownBadgeUrl()));
            }
        }
    
        /**
         * Opens the menu for one participant row. Both actions dismiss the menu and build a
         * SprintInfo from the current participantData sprintId and the item's user id.
         */
        private void showItemMenu(LiveUserInfo item, BaseViewHolder helper, View v) {
            MenuDialog dialog = new MenuDialog(mContext,CommonListDialog.this.mIsPortrait);
            dialog.setCanceledOnTouchOutside(true);
            
            dialog.onOnSetItemClickListener(new MenuDialog.PikiListDialogItemClickListener() {
                @Override
                public void onShotOff() {
                    // Ignores a tap once the menu is already closed, so one tap starts at most one
                    // request.
                    if (!dialog.isShowing()) return;
                    dialog.dismiss();
                    SprintInfo info = new SprintInfo();
                    info.setSprintId(participantData.sprintId);
                    // Integer.valueOf throws NumberFormatException if the user id string is not a
                    // plain integer.
                    info.setUserId(Integer.valueOf(item.getUserId()));
                    
                    new MaterialDialog.Builder(CommonListDialog.this.getContext())
                            .backgroundColor(ContextCompat.getColor(CommonListDialog.this.getContext(), R.color.comm_white))
                            .contentColor(ContextCompat.getColor(CommonListDialog.this.getContext(), R.color.color_54000000))
                            .content(R.string.lq_remove_participant_msg)
                            .contentGravity(GravityEnum.START)
                            .negativeColor(ContextCompat.getColor(CommonListDialog.this.getContext(), R.color.color_009688))
                            .negativeText(R.string.lq_common_cancel)
                            .positiveColor(ContextCompat.getColor(CommonListDialog.this.getContext(), R.color.color_009688))
                            .positiveText(R.string.lq_dialog_ok)
                            .onNegative((d, w) -> d.dismiss())
                            .onPositive((d, w) -> confirmShotOff(info, helper, d, w))
                            .build().show();
                }
    
                private void confirmShotOff(SprintInfo info, BaseViewHolder helper, MaterialDialog d, DialogAction w) {
                    d.dismiss();
                    // The request starts only after the confirmation closes; removeItem receives
                    // its result.
                    viewModel.doShotOffWatcher(info, res -> removeItem(helper, res));
                }
    
                private void removeItem(BaseViewHolder helper, Boolean res) throws Exception {
                    if (res && getData().remove(item)) {
                        // Removes the row only after the server reports success. The row is
                        // found by its item when the result arrives.
                        notifyDataSetChanged();
                        // The pre-decrement lowers the stored total first, so a total of 10 shows
                        // 9 after one removal.
                        lqTvSupportAmount.setText(String.format(context.getString(R.string.lq_support_amount), TextFormatUtils.formatNumString(--participantData.totalUserSize)));
                    }
                }
    
                @Override
                public void onWarning() {
                    if (!dialog.isShowing()) return;
    
                    dialog.dismiss();
                    SprintInfo info = new SprintInfo();
                    info.setSprintId(participantData.sprintId);
                    info.setUserId(Integer.valueOf(item.getUserId()));
                    // Captures the adapter position now; removeItemOnResult later removes by this
                    // index.
                    queryWarning(info, helper.getAdapterPosition());
                }
            });
            dialog.show();
        }
    }
    
    /**
     * Removes the row only when the request succeeded and the warning count read before it was 2.
     * Counts 0 and 1 send the warning but leave the list as it is.
     */
    private void removeItemOnResult(int count, int index, Boolean res) throws Exception {
        int type = count;
        int position = index;
        if (res) {
            
            if (type == 2) {
                
                // Removes by the position captured when the menu was used; remove(int) throws
                // IndexOutOfBoundsException when that position is past the end of the data.
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    private void notifyLoadMore() {
        if (onloadMoreListener != null) {
            onloadMoreListener.loadMore();
        }
    }
    
    public void setOnloadMoreListener(OnloadMoreListener onloadMoreListener) {
        this.onloadMoreListener = onloadMoreListener;
    }
    
    /**
     * Implemented by the caller to fetch the next page and pass it to loadMoreParticipantData or
     * loadMoreSupportData.
     */
    public interface OnloadMoreListener {
        void loadMore();
    }
    
    
}
