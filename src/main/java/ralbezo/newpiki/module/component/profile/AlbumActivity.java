/*
 * Shows one album's saved contents in a two-column grid and loads more pages as the user scrolls
 * near the end. It also lets the user rename or delete the album, or select items to delete or
 * move into another album. Requests go to AlbumPresenter, and results arrive through the
 * AlbumPresenterInterface.View methods implemented here, such as setBindAlbumContents,
 * addBindLoadMoreAlbumContents, the after... callbacks and error. afterInject has to run before
 * anything else, because it creates the presenter, adapter and selection list, subscribes to
 * thumbnail click events and reads the album list. The current selection is kept twice, in
 * editList and in each item's delete flag, and the two are updated together. Exposure logs for
 * visible grid items wait in logHash until the item leaves the screen or the activity pauses.
 */
package ralbezo.newpiki.module.component.profile;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.SlangWord;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.common.widget.PikiMaterialDialog;
import ralbezo.newpiki.module.component.home.GridSpacingItemDecoration;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbViewHolder;
import ralbezo.newpiki.module.component.profile.presenter.AlbumPresenter;
import ralbezo.newpiki.module.component.profile.presenter.AlbumPresenterInterface;
import ralbezo.newpiki.module.util.MemoryRepository;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.ThumbnailClickEvent;
import ralbezo.newpiki.module.util.rx.event.ThumbnailLongClickEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.SlangWordService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;
import ralbezo.newpiki.view.recyclerview.holder.FooterHolder;

// android.view.View is written out in full because the inherited AlbumPresenterInterface.View shadows it here
public class AlbumActivity extends BaseRxAppCompatActivity implements AlbumPresenterInterface.View {

    /**
     * Album to show; null or -101 makes findAlbum fall back to the first album in the list.
     */
    public Integer albumId;

    /**
     * Pending exposure logs keyed by adapter layout position; an entry is added when a thumbnail
     * is attached and removed and sent when it is detached or the activity pauses.
     */
    private Map<Integer, LogModel> logHash = new HashMap<>();

    public TextView albumTitle;
    public TextView albumSubTitle;
    public Toolbar albumToolbar;
    public TextView albumEmptyMessage;
    public RecyclerView albumRecyclerView;


    /**
     * Progress view inside the grid footer; it stays null until the footer is first bound, so
     * updateMoreLoadingIndicator checks it before use.
     */
    private android.view.View moreLoadIndicatorView;
    private WrapContentGridLayoutManager gridLayoutManager;

    /**
     * True while another page may exist and no page request is in flight; checkMoreLoad clears it
     * before requesting so repeated binds near the end do not send duplicate requests.
     */
    private boolean isMoreLoadable;
    /**
     * True between a page request and its response or error; drives the footer indicator.
     */
    private boolean moreLoading;
    /**
     * Timestamp of the last first-page load, written into every exposure log created afterwards.
     */
    private String loadTime;
    /**
     * Shared by both the normal and the edit toolbar menus, so one dispatcher handles all menu
     * ids.
     */
    private Toolbar.OnMenuItemClickListener menuItemClickListener = item -> onToolbarMenuItemClicked(item);
    /**
     * A page of exactly 30 items is taken to mean more may follow; any other count, including 0,
     * ends paging until the next reset.
     */
    private void updateMoreLoadableFlag(int itemCount) {
        isMoreLoadable = itemCount == 30;
    }
    private void updateMoreLoadingIndicator() {
        if (moreLoadIndicatorView != null) {
            moreLoadIndicatorView.setVisibility(moreLoading ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
    }
    /**
     * Appends the next page to the adapter's list and re-derives whether a further page may exist
     * from this page's size.
     */
    @Override
    public void addBindLoadMoreAlbumContents(Album album) {
        updateMoreLoadableFlag(album.getBookmarkContentsList().size());
        albumAdapter.addContentsList(album.getBookmarkContentsList());
    }
    @Override
    public void afterDeleteAlbum() {
        hideProgressDialog();
        PikiToast.show(R.string.MYBOX_ALBUM_DELETED);
        finish();
    }
    /**
     * Marks that contents changed so that, if the reloaded album comes back empty,
     * setBindAlbumContents closes the screen.
     */
    @Override
    public void afterDeleteAlbumContents() {
        modifyContents = true;
        resetAlbum();
        PikiToast.makeToast(R.string.MYBOX_ALBUM_CONTENTS_DELETE_SUCCESS_MSG).show();
        hideProgressDialog();
    }

    /**
     * tempAlbumTitleText was captured when the rename was sent; the new title is applied to the
     * current album, the toolbar and the matching entry in the shared album list.
     */
    @Override
    public void afterEditAlbumTitle() {
        album.setText(tempAlbumTitleText);
        albumTitle.setText(tempAlbumTitleText);
        findAlbum().setText(tempAlbumTitleText);
        PikiToast.show(R.string.MYBOX_MODIFY_COMPLETE);
        hideProgressDialog();
    }
    @Override
    public void afterMoveAlbumContents() {
        modifyContents = true;
        hideProgressDialog();
        PikiToast.show(R.string.MYBOX_MOVE_COMPLETE);
        resetAlbum();
    }
    /**
     * A newly created album is added to the local list and the current selection is moved into it
     * straight away.
     */
    @Override
    public void afterNewAlbum(Album album) {
        albums.add(album);
        startMoveAlbumContents(album);
    }
    /**
     * Called when an album is picked in the move sheet; the item flagged as last is the "new
     * album" entry and opens the name dialog instead of moving.
     */
    private void onAlbumBottomSheetDialogResult(Album album) {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        if (album.isLastFlagItem()) {
            // 신규 앨범 입력
            showNewAlbumDialog();
        } else {
            startMoveAlbumContents(album);
        }
    }
    /**
     * Shows the message if one is given and ends any page load in progress. Paging is re-enabled
     * so that the next bind near the end retries the failed page.
     */
    @Override
    public void error(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            PikiToast.show(errorMessage);
        }
        if (moreLoading) {
            moreLoading = false;
            isMoreLoadable = true;
        }
        updateMoreLoadingIndicator();
        hideProgressDialog();
    }

    @Override
    public void hideLoadingProgress() {
        hideProgressDialog();
    }

    /**
     * In edit mode, back leaves edit mode and clears the selection instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (albumAdapter.getModeStatus()) {
            startNormalToolbarMode();
        } else {
            super.onBackPressed();
        }
    }    @Override
    public void onPause() {
        super.onPause();
        if (logHash != null && logHash.size() > 0){
            Integer[] remove = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);
            for (Integer index : remove){
                LogModel model = logHash.remove(index);
                if (model != null){
                    model.setOutTime(System.currentTimeMillis());
                    // field1 carries duration1 and field2 carries duration2, or "-1" when
                    // duration2 is -1.
                    model.setField1(String.valueOf(model.getDuration1()));
                    if (model.getDuration2() != -1){
                        model.setField2(String.valueOf(model.getDuration2()));
                    }else{
                        model.setField2("-1");
                    }
                    LoggingThread.getLoggingThread().addLog(model);
                }
            }
        }
    }
    /**
     * Loads the first page only while the adapter holds nothing, so returning to the screen after
     * a successful load does not reload it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (albumAdapter != null && albumAdapter.getItemCount() == 0) {
            getAlbumContents();
            sendGALog();
        }
    }
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_profile_folderlist");
    }
    /**
     * Handles a first-page response after the initial load or after resetAlbum. It always returns
     * the toolbar to normal mode and clears the selection.
     */
    @Override
    public void setBindAlbumContents(Album album) {
        this.album = album;

        startNormalToolbarMode();
        hideProgressDialog();

        // A non-empty page replaces the adapter with a wrapper that adds a footer row, so each
        // reset builds a fresh wrapper around the same AlbumAdapter.
        if (album.getBookmarkContentsList().size() != 0) {
            updateMoreLoadableFlag(album.getBookmarkContentsList().size());
            albumAdapter.setContentsList(album.getBookmarkContentsList());
            albumRecyclerView.setAdapter(new SimpleRecyclerViewAdapter(albumAdapter) {
                @Override
                public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
                    // No header row is used.
                    return null;
                }

                @Override
                public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
                    return new FooterHolder(inflater, parent, R.layout.profile_footer_space);
                }

                @Override
                public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
                    // The footer holds the load-more indicator; its reference is captured here so
                    // later loads can show or hide it, and the footer spacer is hidden.
                    moreLoadIndicatorView = holder.itemView.findViewById(R.id.loadMoreWrapper);
                    android.view.View footerSpace = holder.itemView.findViewById(R.id.footerSpace);
                    footerSpace.setVisibility(android.view.View.GONE);
                    updateMoreLoadingIndicator();
                }

                // The wrapper is what RecyclerView calls, so attach and detach are forwarded so
                // that AlbumAdapter can record exposure logs.
                @Override
                public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                    albumAdapter.onViewAttachedToWindow(holder);
                }

                @Override
                public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                    albumAdapter.onViewDetachedFromWindow(holder);
                }
            });
        } else {
            // For an empty album, editing is hidden and the empty message shown. After a delete or
            // move empties the album, the screen closes instead.
            albumToolbar.getMenu().findItem(R.id.editModeButton).setVisible(false);
            albumEmptyMessage.setVisibility(android.view.View.VISIBLE);
            if (modifyContents) {
                finish();
            }
        }
        // Cleared on every bind so only the reload that directly follows a delete or move can
        // close the screen.
        modifyContents = false;
    }

    @Override
    public void showLoadingProgress() {
        showProgressDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }
    /**
     * Resets each selected item's delete flag before emptying the list so the items do not stay
     * marked after the selection is dropped.
     */
    private void clearAlbumList() {
        for (Contents contents : editList) {
            contents.setDelete(false);
        }
        editList.clear();
    }
    /**
     * Deleting with nothing selected does nothing; moving with nothing selected shows a message
     * instead.
     */
    private void contentsDeleteClicked() {
        if (editList.isEmpty()) {
            return;
        }
        showAlbumContentsDelDialog();
    }
    private void contentsMoveClicked() {
        if (editList.isEmpty()) {
            PikiToast.makeToast(R.string.MYBOX_ALBUM_MOVE_EMPTY_MSG).show();
            return;
        }
        // The sheet receives the full album list and the current album, and reports the chosen
        // album back through onAlbumBottomSheetDialogResult.
        bottomSheetDialog = new AlbumBottomSheetDialog.Builder(this)
                .setAlbumList(albums)
                .setCurrentAlbum(album)
                .setInflowPath(AlbumBottomSheetDialog.Builder.AlbumInflowPath.MYBOX)
                .setOnItemClickListener(album -> onAlbumBottomSheetDialogResult(album))
                .create();
        bottomSheetDialog.show();
    }
    private void onNavigationClicked(android.view.View view) {
        onBackPressed();
    }

    public MemoryRepository memoryRepository;
    private List<Album> albums;
    private Album album;
    /**
     * Resolves the current album from albumId and also stores it in the album field as a side
     * effect. With no id or -101 the first list entry is used; otherwise only normal albums are
     * matched by aid, and null is returned if none matches.
     */
    private Album findAlbum() {
        if (albumId == null || albumId == -101) {
            album = albums.get(0);
            return album;
        }
        for (Album album : albums) {
            if (!album.isNormalAlbum()) {
                continue;
            }
            if (album.getAid().equals(albumId)) {
                this.album = album;
                return album;
            }
        }
        return null;
    }
    /**
     * Requests the first page (offset 0) and stamps loadTime for the exposure logs of this load.
     */
    private void getAlbumContents() {
        showProgressDialog();
        albumPresenter.getAlbumContents(albumId, 0);
        loadTime = Utils.getCurrentTimeStamp();
    }
    /**
     * Handles ids from both menus; an id not listed returns false so the toolbar treats it as
     * unhandled.
     */
    private boolean onToolbarMenuItemClicked(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.changeAlbumNameButton:
                showEditAlbumTitleDialog();
                return true;
            case R.id.albumDeleteButton:
                showDeleteAlbumDialog();
                return true;
            case R.id.editModeButton:
                // -1 starts edit mode with nothing preselected.
                startEditMode(-1);
                return true;
            case R.id.deleteAlbumItemButton:
                contentsDeleteClicked();
                return true;
            case R.id.moveAlbumItemButton:
                contentsMoveClicked();
                return true;
        }
        return false;
    }
    // 화면 초기설정.
    public void afterViews() {
        initToolBarHeight();
        initToolBar();
        initAlbumRecyclerView();
    }
    private AlbumAdapter albumAdapter;
    /**
     * Grid adapter over the album's contents. It binds thumbnails, triggers paging near the end,
     * and records exposure logs as items attach and detach.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Binding any of the last 4 positions triggers the next page request.
         */
        private final int MORE_LOAD_START_OFFSET = 4;
        /**
         * Set by setContentsList to the album's own list object, so addContentsList appends into
         * that same list.
         */
        private List<Contents> data;
        /**
         * When true, every bound holder is told to draw its selectable edit state.
         */
        private boolean isEdit;

        /**
         * Called when the next page arrives; clears moreLoading and hides the indicator after the
         * new items are shown.
         */
        public void addContentsList(List<Contents> contentsList) {
            data.addAll(contentsList);
            notifyDataSetChanged();
            moreLoading = false;
            updateMoreLoadingIndicator();
        }

        /**
         * Called from every bind, so the next request starts while a few items are still left to
         * scroll. The offset is the current item count, e.g. 30 items already loaded gives offset
         * 30.
         */
        public void checkMoreLoad(int position) {
            if (isMoreLoad(position)) {
                isMoreLoadable = false;
                moreLoading = true;
                updateMoreLoadingIndicator();
                albumPresenter.getAlbumContents(album.getAid(), getItemCount());
            }
        }

        public void clear() {
            data.clear();
        }

        public Contents getContents(int position) {
            return data.get(position);
        }
        public List<Contents> getContentsList() {
            return data;
        }
        @Override
        public int getItemCount() {
            // Reports 0 before the first page has been set.
            if (data == null) {
                return 0;
            } else {
                return data.size();
            }
        }
        public boolean getModeStatus() {
            return isEdit;
        }

        /**
         * With 30 items, positions 26 to 29 qualify (26 >= 30 - 4) while another page may exist.
         */
        public boolean isMoreLoad(int position) {
            return (isMoreLoadable && position >= getItemCount() - MORE_LOAD_START_OFFSET);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each item is wrapped in a fresh FeedDataModel because the shared content holders
            // bind from that type.
            FeedDataModel feedDataModel = new FeedDataModel();
            feedDataModel.setContents(data.get(position));
            ContentsViewHolder viewHolder = (ContentsViewHolder) holder;
            viewHolder.setIsEdit(isEdit);
            viewHolder.bindData(feedDataModel, position);
            checkMoreLoad(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell uses the same thumbnail layout, sized from the app-wide thumbnail width
            // and height rather than from the grid span.
            android.view.View inflatedView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_home_thumb_default_new, parent, false);
            RecyclerView.ViewHolder viewHolder = new ThumbViewHolder(inflatedView, AlbumActivity.this, ContentsViewHolder.HolderInflowPath.MYBOX, categoryId);

            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
            params.width = MainApplication.thumbnailViewWidth;
            params.height = MainApplication.thumbnailViewHeight;
            viewHolder.itemView.setLayoutParams(params);

            return viewHolder;
        }

        /**
         * Starts an exposure log for the content at this position, recording its id, in-time, load
         * time, position and type. Any failure while building it is only logged so that attaching
         * the view is never interrupted.
         */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof ContentsViewHolder) {
                try{
                    Contents contents = this.data.get(holder.getLayoutPosition());
                    ((ContentsViewHolder)holder).logModel1 = new LogModel(getContext());
                    ((ContentsViewHolder)holder).logModel1.setCategoryType("CONTENT");
                    ((ContentsViewHolder)holder).logModel1.setEventType("EXPOSURE");
                    ((ContentsViewHolder)holder).logModel1.setEventTime(Utils.getCurrentTimeStamp());
                    ((ContentsViewHolder)holder).logModel1.setField0(String.valueOf(contents.getContentsId()));
                    ((ContentsViewHolder)holder).logModel1.setInTime(System.currentTimeMillis());
                    ((ContentsViewHolder)holder).logModel1.setField3("bm");
                    ((ContentsViewHolder)holder).logModel1.setField4(loadTime);
                    ((ContentsViewHolder)holder).logModel1.setField5(String.valueOf(holder.getLayoutPosition()));
                    ((ContentsViewHolder)holder).logModel1.setField6("IMG");
                    // Keyed by position, so a new attach at the same position replaces an older
                    // pending log without sending it.
                    logHash.put(holder.getLayoutPosition(), ((ContentsViewHolder)holder).logModel1);
                }catch (Exception e){
                    logger.d("log error - " + e.getMessage());
                }
            }
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            // Ends and sends the pending exposure log for this position, with the same field
            // filling as onPause.
            if (holder instanceof ContentsViewHolder) {
                LogModel model = logHash.remove(holder.getLayoutPosition());
                if (model != null){
                    model.setOutTime(System.currentTimeMillis());
                    model.setField1(String.valueOf(model.getDuration1()));
                    if (model.getDuration2() != -1){
                        model.setField2(String.valueOf(model.getDuration2()));
                    }else{
                        model.setField2("-1");
                    }
                    LoggingThread.getLoggingThread().addLog(model);
                }
            }
            super.onViewDetachedFromWindow(holder);
        }

        /**
         * Replaces the list reference without notifying; setBindAlbumContents sets a new adapter
         * right after, which triggers the full bind.
         */
        public void setContentsList(List<Contents> contentsList) {
            this.data = contentsList;
        }

        public void setEditMode(boolean isEdit) {
            this.isEdit = isEdit;
        }
    }
    // 각 뷰 별 비율 세팅 -.0
    private void initAlbumRecyclerView() {
        // Two columns; the span lookup below gives item rows one column and the wrapper's footer
        // the full width of two.
        this.gridLayoutManager = new WrapContentGridLayoutManager(getContext(), 2);

        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Assumes the adapter in place is the SimpleRecyclerViewAdapter wrapper set in
                // setBindAlbumContents.
                if (((SimpleRecyclerViewAdapter) albumRecyclerView.getAdapter()).isItemView(position)) {
                    return 1;
                }
                return 2;
            }
        });
        this.gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.albumRecyclerView.setLayoutManager(this.gridLayoutManager);
        // 8dp spacing between the two columns, converted to pixels for the current screen density.
        this.albumRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, Utils.convertDIP2PX(getContext(), 8), true, true));
    }
    /**
     * Builds the normal-mode toolbar: album title and item count, normal menu, back arrow. It is
     * rerun on every return from edit mode because edit mode clears and replaces the menu.
     */
    private void initToolBar() {
        if (album != null) {
            if (!TextUtils.isEmpty(album.getText())) {
                albumTitle.setText(album.getText());
                albumTitle.setTextColor(ContextCompat.getColor(this,R.color.common_font_black));
            }
            albumSubTitle.setVisibility(android.view.View.VISIBLE);
            albumSubTitle.setText(String.format(getString(R.string.MYBOX_ALBUM_SIZE_MSG), Utils.formatIntNumber(album.getAlbumSize(), this)));
        }

        albumToolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        // The menu is closed and cleared before inflating so repeated calls do not add the same
        // items again.
        albumToolbar.getMenu().close();
        albumToolbar.getMenu().clear();
        albumToolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more_b_24));
        albumToolbar.inflateMenu(R.menu.album);
        albumToolbar.setOnMenuItemClickListener(menuItemClickListener);
        albumToolbar.setNavigationIcon(R.drawable.ic_back_b_24);
        albumToolbar.setNavigationOnClickListener(view -> onNavigationClicked(view));
        // An album without an aid cannot be renamed or deleted, so those menu entries are hidden.
        if (album != null && album.getAid() == null) {
            albumToolbar.getMenu().findItem(R.id.changeAlbumNameButton).setVisible(false);
            albumToolbar.getMenu().findItem(R.id.albumDeleteButton).setVisible(false);
        }
    }
    // 상단바 높이 고정 -.-
    private void initToolBarHeight() {
        // Below API 21 the toolbar gets a fixed 56dp height; from 21 on it is padded down by the
        // status bar height so its content sits below the status bar.
        if (Build.VERSION.SDK_INT < 21) {
            albumToolbar.getLayoutParams().height = Utils.convertDIP2PX(this, 56);
            albumToolbar.setPadding(0, 0, 0, 0);
        } else {
            albumToolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
    }
    private AlbumPresenter albumPresenter;

    /**
     * Must be assigned before afterInject, which subscribes to it.
     */
    public RxEventBus<RxEvent> eventBus;

    /**
     * Contents currently selected in edit mode, in the order they were selected; deletes and moves
     * send their ids in this order.
     */
    private List<Contents> editList;

    // 콘텐츠 삭제 다이얼로그 핸들링 -.-
    private void onContentsDeleteConfirmed(MaterialDialog dialog, DialogAction which) {
        sendComposeDeleteList();
    }

    // 앨범 삭제 다이얼로그 핸들링.
    private void onAlbumDeleteConfirmed(MaterialDialog dialog, DialogAction which) {
        showProgressDialog();
        albumPresenter.deleteAlbum(album.getAid());
        // The presenter removes the album from the shared repository once the server confirms.
    }

    /**
     * Set by the delete and move callbacks so the next empty reload closes the screen.
     */
    private boolean modifyContents;
    public String categoryId;
    /**
     * Title sent with the latest rename request, applied locally only once afterEditAlbumTitle
     * reports success.
     */
    private String tempAlbumTitleText;
    private AlbumBottomSheetDialog bottomSheetDialog;

    /**
     * Must run before the views are used, and before onResume, because albumAdapter and editList
     * are created here. Both event streams are observed on the main thread because their handlers
     * change views. A missing or empty album list shows an error toast and closes the screen.
     */
    public void afterInject() {
        albumPresenter = new AlbumPresenter(this);
        albumAdapter = new AlbumAdapter();
        editList = new ArrayList<>();

        eventBus.observeEvent(ThumbnailLongClickEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .map(value -> value.value())
                .subscribe(value -> startEditMode(value), throwable -> throwable.printStackTrace());

        eventBus.observeEvent(ThumbnailClickEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .map(event -> event.value())
                .subscribe(value -> onContentsItemClickEventListener(value), throwable -> throwable.printStackTrace());
        // 앨범 가져오기
        albums = memoryRepository.getAlbums();

        if (albums == null || albums.isEmpty()) {
            PikiToast.show(R.string.WALK_ERROR_TITLE);
            finish();
        }
    }
    /**
     * Toggles one item: an unmarked item is added to the selection, a marked one is removed, then
     * its flag is flipped and the toolbar count updated.
     */
    private void onContentsItemClickEventListener(int index) {
        Contents contents = albumAdapter.getContents(index);

        if (!contents.isDelete()) {
            editList.add(contents);
        } else {
            if (editList.contains(contents)) {
                editList.remove(contents);
            }
        }

        contents.setDelete(!contents.isDelete());
        setSeletedItemCountToolbarTitle();
    }

    // 앨범 이름 수정 다이얼로그 핸들링
    private void onAlbumTitleEditConfirmed(MaterialDialog dialog, DialogAction which) {
        // The entered title is checked against the slang word service first; a match with a
        // non-empty type shows a warning and sends nothing.
        String checkTitle = dialog.getInputEditText().getText().toString();
        SlangWordService slangService = SlangWordService.getInstance(getContext());
        SlangWord check = slangService.checkText(checkTitle);

        if (check != null && !TextUtils.isEmpty(check.getType())) {
            showDialog(getString(R.string.MYBOX_ALBUM_SLANG_TITLE_MSG), getString(R.string.MYBOX_ALBUM_SLANG_DESC_MSG));

            return;
        }
        showProgressDialog();

        // The entered text is stored in tempAlbumTitleText in the same statement that sends it, so
        // afterEditAlbumTitle can apply it later.
        albumPresenter.editAlbumTitle(album.getAid(), tempAlbumTitleText = dialog.getInputEditText().getText().toString());
    }

    /**
     * Drops the selection and all loaded items, then reloads from offset 0; the response rebuilds
     * the grid through setBindAlbumContents.
     */
    private void resetAlbum() {
        clearAlbumList();
        albumAdapter.clear();
        albumAdapter.notifyDataSetChanged();
        albumPresenter.getAlbumContents(album.getAid(), 0);
    }

    // 뉴 앨범 추가 다이얼로그 핸들링
    private void onNewAlbumConfirmed(MaterialDialog dialog, DialogAction which) {
        showProgressDialog();
        albumPresenter.requestNewAlbum(dialog.getInputEditText().getText().toString());
    }

    /**
     * Joins the selected ids with commas, e.g. ids 5, 9 and 12 become "5,9,12", and sends them
     * with their count and the album aid.
     */
    private void sendComposeDeleteList() {
        showProgressDialog();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < editList.size(); i++) {
            builder.append(editList.get(i).getContentsId().toString());
            if (i != editList.size() - 1) {
                builder.append(",");
            }
        }
        albumPresenter.deleteAlbumContents(editList.size(), builder.toString(), album.getAid());
    }

    /**
     * In edit mode the title shows the number of selected items instead of the album name.
     */
    private void setSeletedItemCountToolbarTitle() {
        albumTitle.setText(String.valueOf(editList.size()));
    }

    private void showAlbumContentsDelDialog() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.MYBOX_ALBUM_CONTENTS_DEL_MSG)
                .positiveText(R.string.COMMON_OK)
                .positiveColorRes(R.color.piki_blue)
                .negativeText(R.string.COMMON_CANCEL)
                .negativeColorRes(R.color.piki_blue)
                .onPositive((dialog, which) -> onContentsDeleteConfirmed(dialog, which))
                .show();
    }

    // 앨범 삭제 다이얼로그.
    private void showDeleteAlbumDialog() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.MYBOX_ALBUM_DEL_MSG)
                .positiveText(R.string.COMMON_OK)
                .positiveColorRes(R.color.piki_blue)
                .negativeText(R.string.COMMON_CANCEL)
                .negativeColorRes(R.color.piki_blue)
                .onPositive((dialog, which) -> onAlbumDeleteConfirmed(dialog, which))
                .show();
    }

    /**
     * A dialog that can only be closed with OK; an empty title or content is left out.
     */
    private void showDialog(String title, String content) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());

        builder.cancelable(false);

        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }

        if (!TextUtils.isEmpty(content)) {
            builder.content(content);
        }

        builder.positiveText(R.string.COMMON_OK)
                .onPositive((dialog, which) -> dialog.dismiss());

        builder.show();
    }

    /**
     * Rename dialog prefilled with the current title, limited to 14 characters; the input callback
     * runs on every change and disables OK whenever the field is empty.
     */
    private void showEditAlbumTitleDialog() {
        new PikiMaterialDialog.Builder(getContext())
                .title(R.string.ALBUM_MENU_CHANGE_FOLDER_NAME)
                .positiveText(R.string.COMMON_OK)
                .positiveColorRes(R.color.piki_blue)
                .negativeText(R.string.COMMON_CANCEL)
                .negativeColorRes(R.color.piki_blue)
                .titleColor(ContextCompat.getColor(getContext(), R.color.common_font_black))
                .contentColor(ContextCompat.getColor(this, R.color.common_font_99000000))
                .widgetColorRes(R.color.piki_blue)
                .alwaysCallInputCallback() // this forces the callback to be invoked with every input change
                .inputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .inputRange(0, 14)
                .input(getResources().getString(R.string.MYBOX_ALBUM_MODIFY_CONTENT_MSG), album.getText(), true, (dialog, input) -> {
                    DisplayUtil.removeUnderlineSpan(input);

                    if (input.length() == 0) {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false); // disable positive button
                    }
                })
                .onPositive((dialog, which) -> onAlbumTitleEditConfirmed(dialog, which))
                .show();
    }

    /**
     * New-album dialog whose OK button starts disabled after show(), because the field starts
     * empty; the callback disables it again whenever the input becomes empty.
     */
    private void showNewAlbumDialog() {
        new PikiMaterialDialog.Builder(getContext())
                .title(R.string.MYBOX_ALBUM_ADD_TITLE_MSG)
                .positiveText(R.string.COMMON_OK)
                .positiveColorRes(R.color.piki_blue)
                .negativeText(R.string.COMMON_CANCEL)
                .negativeColorRes(R.color.piki_blue)
                .titleColor(ContextCompat.getColor(getContext(), R.color.common_font_black))
                .contentColor(ContextCompat.getColor(getContext(), R.color.common_font_99000000))
                .widgetColorRes(R.color.piki_blue)
                .alwaysCallInputCallback() // this forces the callback to be invoked with every input change
                .inputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .inputRange(0, 14)
                .input(getResources().getString(R.string.MYBOX_ALBUM_ADD_CONTENT_MSG), null, true, (dialog, input) -> {
                    DisplayUtil.removeUnderlineSpan(input);
                    if (TextUtils.isEmpty(input)) {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false); // disable positive button
                    }
                })
                .onPositive((dialog, which) -> onNewAlbumConfirmed(dialog, which))
                .show()
                .getActionButton(DialogAction.POSITIVE).setEnabled(false);
    }

    /**
     * A position of 0 or more comes from a long click and preselects that item; -1 enters edit
     * mode with an empty selection. The whole grid is rebound so every holder shows its edit
     * state.
     */
    private void startEditMode(int position) {
        if (position >= 0) {
            albumAdapter.getContents(position).setCheckedForEdit(true);
            albumAdapter.getContents(position).setDelete(true);
            editList.add(albumAdapter.getContents(position));
        }
        albumAdapter.setEditMode(true);
        albumAdapter.notifyDataSetChanged();

        setSeletedItemCountToolbarTitle();

        albumTitle.setTextColor(ContextCompat.getColor(this, R.color.common_font_icon_white));
        albumSubTitle.setVisibility(android.view.View.GONE);

        albumToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toolbar_edit_background));
        albumToolbar.getMenu().close();
        albumToolbar.getMenu().clear();
        albumToolbar.inflateMenu(R.menu.album_edit);

        // The move action is a text view inside the inflated edit menu and is restyled by hand
        // after each inflate.
        TextView moveAlbumItemButton = (TextView) albumToolbar.findViewById(R.id.moveAlbumItemButton);
        moveAlbumItemButton.setTextColor(ContextCompat.getColor(this, R.color.common_font_icon_white));
        moveAlbumItemButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if (albums != null && albums.isEmpty()) {
            moveAlbumItemButton.setVisibility(android.view.View.GONE);
        }
        albumToolbar.setOnMenuItemClickListener(menuItemClickListener);
        albumToolbar.setNavigationIcon(R.drawable.ic_cancel_w_24);
        albumToolbar.setNavigationOnClickListener(view -> onEditModeCancelClicked(view));
    }

    /**
     * Moves the selected contents, joined as comma-separated ids, from the current album to
     * movedAlbum. A current album with no aid is sent as -101, the same value findAlbum treats as
     * the first album.
     */
    private void startMoveAlbumContents(Album movedAlbum) {
        showProgressDialog();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < editList.size(); i++) {
            builder.append(editList.get(i).getContentsId().toString());
            if (i != editList.size() - 1) {
                builder.append(",");
            }
        }
        albumPresenter.moveAlbumContents(editList.size(), builder.toString(), album.getAid() == null ? -101 : album.getAid(), movedAlbum.getAid());
    }

    /**
     * Rebuilds the normal toolbar, turns off edit state on every item view, and drops the
     * selection.
     */
    private void startNormalToolbarMode() {
        initToolBar();
        albumAdapter.setEditMode(false);
        albumAdapter.notifyDataSetChanged();
        clearAlbumList();
    }
    private void onEditModeCancelClicked(android.view.View view) {
        startNormalToolbarMode();
    }

}
