/*
 * Shows the replies under one community post and lets the user answer, like, copy or delete them.
 * init() wires the list, paging, the send button and the adapter's event callback, then loads the
 * first page. Every reload after a post, a delete, a swipe or a toolbar tap goes through
 * requestData(0), while paging passes the current item count as the offset. Server replies are
 * bound to the activity's destroy event and observed on the main thread, and onCommentsLoaded
 * decides whether more pages are offered. The view fields and community must be set before init()
 * runs, since it and requestData use them at once.
 */
package ralbezo.newpiki.module.component.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.r0adkll.slidr.Slidr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.event.RefreshEvent;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.PikiListDialogItem;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.profile.adapter.CommunityAdapter;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.module.model.retrofit.CommentBody;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.AtEdittext;
import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ReplyCommunityActivity extends BaseRxAppCompatActivity {

    public CommonTitleBar toolbar;

    public RecyclerView commentRecyclerView;

    public PikiSwipeRefreshLayout swipeRefreshLayout;

    public SimpleDraweeView contentsImg;

    public TextView contentsTitle;

    public LinearLayout contentsHeaderContainer;

    public AtEdittext commentEdit;

    public   ImageButton sendCommentButton;

    public LinearLayout commentInputEditText;

    /**
     * The parent post: its communityId scopes every page request and becomes the parent of new
     * replies, and its childCommunityCount goes up after a successful post.
     */
    public Community community;

    /**
     * Sent as editorUid with each new reply.
     */
    public Integer editorId;

    public CommunityAdapter adapter;

    /**
     * Page size; a page of exactly this many items is taken to mean more may follow.
     */
    private static final Integer DEFAULT_LOAD_COUNT = 20;

    private  WrapContentLinearLayoutManager layoutManager;

    /**
     * Backing list given to the adapter on offset-0 loads; later pages are appended through
     * adapter.addData instead.
     */
    private  List<MultiItemEntity> allData = new ArrayList<>();

    @SuppressLint("CheckResult")
    public void init() {
        Slidr.attach(this);
        initToolbar();
        // Starts disabled; the text-change subscription below enables it once the field holds any
        // text.
        sendCommentButton.setEnabled(false);

        adapter = new CommunityAdapter(Collections.EMPTY_LIST);
        layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.comment_split_line))
                .sizeResId(R.dimen.comment_divider_height)
                .build());
        commentRecyclerView.setAdapter(adapter);

        // The adapter calls loadMoreData at the end of the list, and onCommentsLoaded switches
        // load-more on or off after each page.
        adapter.setOnLoadMoreListener(this::loadMoreData, commentRecyclerView);
        adapter.setNewData(allData);

        commentEdit.setOnJumpListener(pos -> openPersonPicker(pos));

        // First page: offset 0 replaces whatever allData holds.
        requestData(0);

        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap sends a single reply.
        com.jakewharton.rxbinding.view.RxView.clicks(sendCommentButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> onSendClick(v));

        // Re-evaluated on every edit; an empty field disables sending.
        RxTextView.textChanges(commentEdit)
                .subscribe(sequence -> updateSendButton(sequence));

        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        adapter.setEventCallBack(new CommunityAdapter.EventCallBack() {
            @Override
            public void like(Community community, final int position) {
                // Liking needs a logged-in user; otherwise the login dialog is shown and no
                // request is made.
                if (MainApplication.isLogin()) {
                    addOrDeleteCommunity(community.communityId,community,position);
                } else {
                    Utils.showLoginDialog(ReplyCommunityActivity.this);
                }
            }

            @Override
            public void comment(Community community, int position) {
            }

            @Override
            public void more(Community community, int position) {
                showModalBottomSheet(community);
            }

            @Override
            public void atUserClick(User user) {
                UserProfileActivity_.intent(ReplyCommunityActivity.this).user(user).userId(user.getUid()).start();
            }
        });
    }

    public void initToolbar() {
        ViewGroup.LayoutParams leftParams = toolbar.getLeftImageButton().getLayoutParams();
        ViewGroup.LayoutParams rightParams = toolbar.getRightImageButton().getLayoutParams();
        // Both toolbar buttons become 22 dp squares, converted to pixels for this screen.
        leftParams.height = ScreenUtils.dip2px(this, 22.0F);
        leftParams.width = ScreenUtils.dip2px(this, 22.0F);
        rightParams.height = ScreenUtils.dip2px(this, 22.0F);
        rightParams.width = ScreenUtils.dip2px(this, 22.0F);
        toolbar.getLeftImageButton().setLayoutParams(leftParams);
        toolbar.getRightImageButton().setLayoutParams(rightParams);

        toolbar.getLeftImageButton().setOnClickListener(this::onBackClick);
        toolbar.getRightImageButton().setOnClickListener(this::onRightButtonClick);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 5 is the request code used when picking a person to mention
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null) {
            // The picked User is handed to the edit field, which records it as a mention.
            User u = (User) data.getSerializableExtra("user");
            commentEdit.handleResult(u);
        }
    }

    public void requestData(final int offset) {
        // Hidden again by onCommentsLoaded or onLoadError.
        showProgressDialog();

        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // retry(2) resubscribes up to two more times before an error reaches onLoadError; binding
        // to DESTROY stops delivery once the activity is destroyed, and observeOn moves the
        // callbacks onto the main thread for the view updates.
        pikiServerApi.getChildCommunityList
                (DEFAULT_LOAD_COUNT,offset,community.communityId)
                .retry(2)
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pagination -> onCommentsLoaded(offset, pagination),
                        t -> onLoadError(t));
    }

    private void loadMoreData() {
        // The offset is the number of rows already shown; for example, 40 loaded rows ask for
        // items from 40 onward.
        requestData(adapter.getData().size());
    }

    private void onCommentsLoaded(int offset, List<Community> list) {
        hideProgressDialog();
        swipeRefreshLayout.setRefreshing(false);

        List<MultiItemEntity> meList=new ArrayList<>();

        if (!Utils.isEmpty(list)) {
            for(Community community :list){
                // Each item is tagged as a child reply with item type 3 before it reaches the
                // adapter.
                community.itemType=3;
                community.ischildCommunity=true;
                meList.add(community);
            }
            // Offset 0 is a full reload, so the old rows are dropped; any other offset appends.
            if (offset == 0) {
                allData.clear();
                allData.addAll(meList);
                adapter.setNewData(allData);
            } else {
                adapter.addData(meList);
                adapter.setEnableLoadMore(true);
            }
            // A full page of 20 keeps paging on; a short page, for example 13 items, turns it off
            // because the end was reached.
            if (meList.size() == DEFAULT_LOAD_COUNT) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setEnableLoadMore(false);
            }
        } else {
            // An empty first page clears the list, while an empty later page keeps the rows
            // already shown; either way there is nothing more to load.
            if (offset == 0) {
                allData.clear();
                adapter.setNewData(allData);
            }
            adapter.setEnableLoadMore(false);
        }
        // Ends the adapter's loading state whichever branch ran.
        adapter.loadMoreComplete();
    }

    private void onLoadError(Throwable t) {
        swipeRefreshLayout.setRefreshing(false);
       logger.d(t);
        hideProgressDialog();
        // Marks the load-more attempt as failed; rows already shown stay in place.
        adapter.loadMoreFail();
    }

    private void openPersonPicker(int position) {
        // Request code 5 brings the chosen person back through onActivityResult.
        PersonActivity_.intent(this).startForResult(5);
    }

    private void onSendClick(Void unused) {
        // The keyboard is hidden before the login check, so it closes even when the login dialog
        // follows.
        DisplayUtil.hideSoftwareKeyboard(this, getCurrentFocus());

        if (!MainApplication.isLogin()) {
            Utils.showLoginDialog(this);
            return;
        }

        String commentText=commentEdit.getText().toString();
        // Empty text sends nothing; updateSendButton keeps the button disabled for the same
        // condition.
        if(!TextUtils.isEmpty(commentText)){
            sendCommunityContent(commentText);
        }
    }

    private void sendCommunityContent(String content) {
        showProgressDialog();

        CommentBody body = new CommentBody();
        body.editorUid = editorId;
        body.parentCommunityId=community.communityId;
        body.text=content;
         // Mentions are sent as the name without '@' mapped to the user id; the person map is
         // keyed by the id as a string, so Integer.valueOf throws NumberFormatException for a
         // non-numeric key, and two people with the same name leave a single entry.
         Map<String, Integer> personMadeMap=new HashMap<>();
        for(String id :commentEdit.getPersonMap().keySet()){
            String personName= commentEdit.getPersonMap().get(id).getName().replace("@","");
            personMadeMap.put(personName,Integer.valueOf(id));
        }
        body.mentionedUsers.putAll(personMadeMap);
       PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        pikiServerApi.postCommunityContent(body)
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(community -> onPostSuccess(community), t -> onPostError(t));
    }


    private void updateSendButton(CharSequence input) throws Exception {
        sendCommentButton.setEnabled(!TextUtils.isEmpty(input));
    }

    private void onPostSuccess(Community resultCommunity) {
        hideProgressDialog();
        // Other screens are told to refresh, then the field is cleared, the local reply count is
        // raised and row 0 is redrawn before the full reload from offset 0.
        EventBus.getDefault().post(new RefreshEvent());
        commentEdit.setText("");
        community.childCommunityCount+=1;
        adapter.notifyItemChanged(0);
        requestData(0);
    }

    private void onPostError(Throwable t) {
        logger.d(t);
        // On failure the typed text stays in the field.
        hideProgressDialog();
    }


    private void showModalBottomSheet(@NonNull final Community  community) {
        ArrayList<PikiListDialogItem> data = new ArrayList<>();
        data.add(new PikiListDialogItem(R.drawable.ic_copy, R.string.COMMON_COPY));
        // The reply's author, whose uid matches the logged-in user, is offered delete; anyone else
        // is offered report. Copy is always offered.
        if (MainApplication.getLoginUserId().equals(community.uid)) {
            data.add(new PikiListDialogItem(R.drawable.ic_delete_b_s_24_normal, R.string.COMMON_DELETE_));
        } else {
            data.add(new PikiListDialogItem(R.drawable.ic_report, R.string.COMMON_REPORT));
        }

        final PikiListDialog dialog = new PikiListDialog(this,data);
        dialog.show();
        dialog.onOnSetItemClickListener((position, itemId)-> {
            onDialogItemSelected(dialog, community,  position, itemId);});
    }

    private void onDialogItemSelected(PikiListDialog dialog,
                                      @NonNull final Community  community,
                                      int position, int itemId) {
        // Items are told apart by their drawable resource id, the first argument given to each
        // PikiListDialogItem.
        switch (itemId) {
            case R.drawable.ic_copy:
                dialog.dismiss();
                copyCommentText(community.text);
                break;

            case R.drawable.ic_report:
                dialog.dismiss();
                break;

            case R.drawable.ic_delete_b_s_24_normal:
                dialog.dismiss();
                deleteCommunity(community.communityId);
                break;
        }
    }

    private void copyCommentText(@NonNull String comment) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries an empty label; only the text is used.
        ClipData clipData = ClipData.newPlainText("", comment);
        clipboardManager.setPrimaryClip(clipData);

        PikiToast.makeToast(R.string.COPY_COMMENT_TXT).show();
    }

    private void deleteCommunity(final Integer communityId) {
        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // Uses a Retrofit callback rather than the Rx chain: success tells other screens to
        // refresh and reloads from offset 0, and failure shows a toast.
        pikiServerApi.deleteCommunity(communityId, new Callback<Success>() {
            @Override
            public void success(Success success, Response response) {
                EventBus.getDefault().post(new RefreshEvent());
                requestData(0);
            }

            @Override
            public void failure(RetrofitError error) {
                PikiToast.show(R.string.COMMENT_DELETE_FAIL);
            }
        });
    }

    private void refreshData() {
        requestData(0);
    }

    private void onBackClick(View view) {
        DisplayUtil.hideSoftwareKeyboard(this, getCurrentFocus());
        onBackPressed();
    }

    private void onRightButtonClick(View view) {
        // The toolbar's right button reloads the first page.
        requestData(0);
    }


    private void addOrDeleteCommunity(Integer communityId,final Community community, final int position) {
        // The current liked flag picks the call: a post not yet liked gets a like, a liked one an
        // unlike.
        if(!community.liked){
            PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
            pikiServerApi.addCommunityLike(communityId, new Callback<Success>() {
                @Override
                public void success(Success success, Response response) {
                    // The local flag and count change only after the server confirms, and a failed
                    // call leaves them as they were; position 0 also posts a RefreshEvent so other
                    // screens pick up the change.
                    community.liked=true;
                    community.likeCount=community.likeCount+1;
                    adapter.notifyItemChanged(position);
                    if(position==0){
                        EventBus.getDefault().post(new RefreshEvent());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }else{
            PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
            pikiServerApi.notCommunityLike(communityId, new Callback<Success>() {
                @Override
                public void success(Success success, Response response) {
                    community.liked=false;
                    community.likeCount=community.likeCount-1;
                    adapter.notifyItemChanged(position);
                    if(position==0){
                        EventBus.getDefault().post(new RefreshEvent());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

}
