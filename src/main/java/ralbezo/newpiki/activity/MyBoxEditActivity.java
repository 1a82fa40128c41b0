/*
 * Shows one bookmark box, passed in as a serialized Album extra, as a two-column grid of its
 * contents, and lets the user rename the box, delete it, or select items to delete or move to
 * another box. onCreate reads the extras, binds the views, and then showAlbumInfomation fetches
 * the first page from NewBookmarkService. getMoreContents fetches later pages, using
 * mCollectionsSize as the offset. showCategoryContentOperateView and showCategoryOperateView
 * switch edit mode on and off; in edit mode a tap toggles an item in editList instead of opening
 * it. Each successful server change sets isChanged, and going back then brings MyboxActivity to
 * the front with a refresh flag.
 */
package ralbezo.newpiki.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.AnimationListenerAdapter;
import ralbezo.newpiki.adapter.ContentsAdapterV2;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.Collection;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.EndlessRecyclerOnScrollListener;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.RecyclerItemClickListener;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.fresco.StackBlurPostProcessor;
import ralbezo.newpiki.utils.network.NewBookmarkService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.text.LimitInputSizeTextWatcher;
import ralbezo.newpiki.view.DividerItemDecoration;
import ralbezo.newpiki.view.MyboxPickView;
import ralbezo.newpiki.view.waterfall.MListView;
import ralbezo.newpiki.viewholder.ContentsViewHolder;

/**
 * Implements View.OnClickListener so that every button is routed through onClick. Of the
 * MListView.IXListViewListener callbacks, only onLoadMore does any work.
 */
@Deprecated
public class MyBoxEditActivity extends BaseActivity implements View.OnClickListener, MListView.IXListViewListener {
    /**
     * Both page sizes are 20. LOAD_MORE_COUNT is also the threshold in notifyAdapter: a page at
     * least this long keeps the loading footer.
     */
    private static final int FIRST_LOAD_COUNT = 20;
    private static final int LOAD_MORE_COUNT = 20;
    /**
     * Extra key for a serialized List<Collection>. injectExtras stores that list in mCollections.
     */
    public static final String KEY_EXTRA_COLLECTIONS = "mCollections";
    private List<Collection> mCollections;
    /**
     * Extra key for the Album. onCreate dereferences album at once, so the launching intent must
     * carry it.
     */
    public static final String KEY_EXTRA_ALBUM = "album";
    private Album album;
    /**
     * Running count of non-null items loaded, used as the offset of the next page request. For
     * example, after pages of 20 and 20 the next request starts at 40. deleteAlbumContents lowers
     * it, and a first-page success resets it.
     */
    private int mCollectionsSize;
    private ContentsAdapterV2 contentsAdapter;

    private RecyclerView myboxEditList;
    boolean dataLoading;
    private MyboxPickView myboxPickView;
    /**
     * Created with the activity, so the rename callbacks post their view updates through it onto
     * that thread.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout categoryOperateView;
    private ImageView btnEditCategoryName;
    private ImageView myboxCancel;
    private LinearLayout emptyView;
    private TextView emptyTxt;
    private LinearLayout categoryContentOperateView;
    private TextView categoryTxtName;
    private EditText categoryEditName;
    private LimitInputSizeTextWatcher categoryNameWatcher;
    private TextView categoryContentCount;

    /**
     * While true, a grid tap toggles selection instead of opening the content.
     */
    private boolean isEdit = false;
    private TextView btnCategoryDelete;
    /**
     * Items selected for delete or move, in tap order. Each listed item has isDelete set to true,
     * and showCategoryOperateView unmarks and clears them all.
     */
    private List<Contents> editList = new ArrayList<Contents>();
    /**
     * Set after any successful server-side change. onTopBackPressed uses it to decide whether to
     * reopen MyboxActivity with a refresh.
     */
    private boolean isChanged;
    private SimpleDraweeView blurImageView;
    private SimpleDraweeView frontCoverPicture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybox_edit);
        // The order matters: album must be injected before the cover views use it, and initViews
        // must create contentsAdapter before showCategoryOperateView calls changeMode on it.
        injectExtras(getIntent());
        initViews();
        initBlurView(album.getAlbumCover());
        initAlbumFrontView(album.getAlbumCover());
        showCategoryOperateView();
        showAlbumInfomation(true);

        // After a move, the moved items have left this box. The adapter is cleared and the first
        // page is reloaded from offset 0, so the old items don't remain alongside the reloaded
        // ones.
        myboxPickView.setPickListener(new MyboxPickView.PickListener() {

            @Override
            public void hide() {
                isChanged = true;
                hideMyBoxPickView();
                contentsAdapter.clear();
                showAlbumInfomation(true);
                showCategoryOperateView();
            }

            @Override
            public void saveSuccess() {
                // A save in the pick view marks the box as changed without reloading here;
                // reloading happens in hide.
                isChanged = true;

            }
        });
    }

    @Override
    protected void onResume() {
        // The adapter is created in initViews during onCreate; the check only guards calls made
        // before it exists.
        if(contentsAdapter != null){
            contentsAdapter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(contentsAdapter != null) contentsAdapter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter after super.onDestroy releases the loaded contents when the screen
        // goes away.
        if (contentsAdapter != null) contentsAdapter.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to an existing instance only replaces album and mCollections; no
        // reload is started here.
        injectExtras(intent);
    }

    @SuppressWarnings("unchecked")
    private void injectExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey(KEY_EXTRA_ALBUM)) {
                this.album = (Album) extras.getSerializable(KEY_EXTRA_ALBUM);
            }

            if (extras.containsKey(KEY_EXTRA_COLLECTIONS)) {
                this.mCollections = (List<Collection>) extras.getSerializable(KEY_EXTRA_COLLECTIONS);
            }
        }
    }

    /**
     * Loads the full-size cover through StackBlurPostProcessor and shows the indeterminate
     * progress until the final image is set or the load fails. A failure or an empty URL hides the
     * blur view. setOldController lets the view reuse its existing controller when this runs again
     * with the first item's cover.
     */
    private void initBlurView(String coverUrl) {
        if (!TextUtils.isEmpty(coverUrl)) {
            setProgressBarIndeterminateVisibility(true);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(coverUrl))).setPostprocessor(new StackBlurPostProcessor(coverUrl)).build()).setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    setProgressBarIndeterminateVisibility(false);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    blurImageView.setVisibility(View.INVISIBLE);
                    setProgressBarIndeterminateVisibility(false);
                }
            }).setOldController(blurImageView.getController()).build();
            blurImageView.setController(controller);
        } else {
            blurImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty URL leaves whatever image the front cover already shows.
     */
    private void initAlbumFrontView(String coverUrl) {
        if (!TextUtils.isEmpty(coverUrl)) {
            frontCoverPicture.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(coverUrl)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_edit_category_name:
            editCategoryNameClicked();
            break;
        case R.id.txt_category_name:
            categoryNameClicked();
            break;
        case R.id.btn_category_edit:
            categoryEditClicked();
            break;
        case R.id.btn_category_delete:
            showDeleteDialog();
            break;
        case R.id.btn_category_cancel:
            showCategoryOperateView();
            break;
        case R.id.btn_content_move:
            contentMoveClicked();
            break;
        case R.id.btn_content_delete:
            contentDeleteClicked();
            break;
        case R.id.btn_mybox_pick_cancel:
            hideMyBoxPickView();
            break;
        }
    }

    private void categoryEditClicked() {
        showCategoryContentOperateView();
    }

    /**
     * isChanged is set before onTopBackPressed so that the box list is told to refresh.
     */
    private void deleteBoxSuccess() {
        PikiToast.show(R.string.MYBOX_ALBUM_DELETED);
        isEdit = false;
        contentsAdapter.clear();
        isChanged = true;
        onTopBackPressed();
    }

    /**
     * Tapping delete with nothing selected simply leaves edit mode.
     */
    private void contentDeleteClicked() {
        if (editList.isEmpty()) {
            showCategoryOperateView();
        } else {
            showAlbumContentsDelDialog();
        }
    }

    /**
     * Tapping move with nothing selected shows a message and stays in edit mode.
     */
    private void contentMoveClicked() {
        if (editList.isEmpty()) {
            showAlbumlDialog(getString(R.string.MYBOX_ALBUM_MOVE_EMPTY_MSG));
        } else {
            showAlbumContentsMoveDialog();
        }
    }

    /**
     * Does nothing while the edit field is already visible, so the text being typed is not reset.
     */
    private void editCategoryNameClicked() {
        if (categoryEditName.getVisibility() != View.VISIBLE) {
            showCategoryEditView();
        }
    }

    /**
     * The default box has a null aid and cannot be renamed; only a message is shown.
     */
    private void categoryNameClicked() {
        if (album.getAid() == null) {
            showAlbumlDialog(getString(R.string.MYBOX_ALBUM_DEFAULT_MODIFIED_MSG));
        } else {
            showCategoryEditView();
        }
    }

    /**
     * Swaps the name label for the edit field, pre-filled with the album's current name. The
     * previous watcher is removed first so that repeated opens don't stack watchers. Input is
     * limited to 14 through LimitInputSizeTextWatcher, and its callback toasts only while the
     * activity isn't finishing. Pressing done in the field submits the rename through
     * onEditorActionListener.
     */
    void showCategoryEditView() {
        categoryTxtName.setVisibility(View.GONE);
        categoryEditName.setVisibility(View.VISIBLE);
        categoryEditName.setText(album.getText());
        categoryEditName.requestFocus();
        categoryEditName.setOnEditorActionListener(onEditorActionListener);
        if (categoryNameWatcher != null) {
            categoryEditName.removeTextChangedListener(categoryNameWatcher);
        }
        categoryNameWatcher = new LimitInputSizeTextWatcher(categoryEditName, 14, new PikiCallback() {
            @Override
            public void call() {
                if (!MyBoxEditActivity.this.isFinishing()) {
                    PikiToast.show(R.string.MYBOX_ALBUM_TITLE_LIMIT_MSG);
                }
            }
        });
        categoryEditName.addTextChangedListener(categoryNameWatcher);

        ralbezo.newpiki.utils.DisplayUtil.showSoftwareKeyboard(this, categoryEditName);
    }

    /**
     * Called from both rename callbacks to leave edit mode and show album.getText() again.
     */
    void showCategoryTxtView() {
        categoryTxtName.setText(album.getText());
        categoryTxtName.setVisibility(View.VISIBLE);
        categoryEditName.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        findViewViews();
        intContentContainerView();
    }

    /**
     * Looks up the views, routes the toolbar back arrow through onBackPressed, and registers this
     * activity as the click listener of every button that onClick handles.
     */
    private void findViewViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.btn_common_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        frontCoverPicture = (SimpleDraweeView) findViewById(R.id.front_cover_picture);

        categoryEditName = (EditText) findViewById(R.id.edit_category_name);
        categoryTxtName = (TextView) findViewById(R.id.txt_category_name);
        categoryTxtName.setOnClickListener(this);
        btnEditCategoryName = (ImageView) findViewById(R.id.btn_edit_category_name);
        btnEditCategoryName.setOnClickListener(this);
        categoryContentCount = (TextView) findViewById(R.id.category_content_count);
        categoryOperateView = (RelativeLayout) findViewById(R.id.category_operate_view);
        TextView btnCategoryEdit = (TextView) findViewById(R.id.btn_category_edit);
        btnCategoryEdit.setOnClickListener(this);

        btnCategoryDelete = (TextView) findViewById(R.id.btn_category_delete);
        btnCategoryDelete.setOnClickListener(this);

        categoryContentOperateView = (LinearLayout) findViewById(R.id.category_content_operate_view);
        TextView btnCategoryCancel = (TextView) findViewById(R.id.btn_category_cancel);
        btnCategoryCancel.setOnClickListener(this);

        ImageView btnContentMove = (ImageView) findViewById(R.id.btn_content_move);
        btnContentMove.setOnClickListener(this);

        ImageView btnContentDelete = (ImageView) findViewById(R.id.btn_content_delete);
        btnContentDelete.setOnClickListener(this);

        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        emptyTxt = (TextView) findViewById(R.id.empty_txt);

        myboxEditList = (RecyclerView) findViewById(R.id.activity_mybox_edit_list);
        myboxPickView = (MyboxPickView) findViewById(R.id.mybox_pick_view);
        myboxCancel = (ImageView) findViewById(R.id.btn_mybox_pick_cancel);
        myboxCancel.setOnClickListener(this);

        blurImageView = (SimpleDraweeView) findViewById(R.id.blur_img);
    }

    /**
     * Two-column grid with 8px dividers in both directions, scaled by getCalculatePx720 for screen
     * width. The endless scroll listener requests the next page through getMoreContents.
     */
    void intContentContainerView() {
        contentsAdapter = new ContentsAdapterV2(this, ContentsViewHolder.HolderInflowPath.MYBOX);
        myboxEditList.setAdapter(contentsAdapter);
        myboxEditList.setHasFixedSize(true);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        myboxEditList.setItemAnimator(animator);
        final WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(this, 2);
        myboxEditList.setLayoutManager(manager);
        myboxEditList.addItemDecoration(new DividerItemDecoration(this, 1, Utils.getCalculatePx720(8)));
        myboxEditList.addItemDecoration(new DividerItemDecoration(this, 0, Utils.getCalculatePx720(8), true));
        myboxEditList.setOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {
                getMoreContents();
            }
        });
        // In edit mode, an unmarked item is added to editList and a marked one is removed, and
        // then its flag flips. Only that position is rebound, and the return keeps the tap from
        // opening the content.
        myboxEditList.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            Contents contents = contentsAdapter.getContentsList().get(position);
            if (isEdit) {
                if (!contents.isDelete()) {
                    editList.add(contents);
                } else {
                    if (editList.contains(contents)) editList.remove(contents);
                }
                contents.setDelete(!contents.isDelete());
                contentsAdapter.notifyItemChanged(position);
                return;
            }
            showContentActivity(contents, position);
        }));

        // The empty text is 32px on a 720px-wide screen, scaled linearly; a 1080px-wide screen
        // gives 48px.
        emptyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * MainApplication.screenWidth / 720f));
    }

    /**
     * The default box (null aid) hides rename and delete and shows the default title; other boxes
     * show album.getText(). The first page is always requested from offset 0. showDialog decides
     * whether a progress dialog covers the request; reloads after deleting contents pass false.
     */
    private void showAlbumInfomation(boolean showDialog) {
        if (album.getAid() == null) {
            btnEditCategoryName.setVisibility(View.INVISIBLE);
            btnCategoryDelete.setVisibility(View.INVISIBLE);
            categoryEditName.setText(R.string.MYBOX_DEFAULT_ALBUM_TITLE_MSG);
            categoryTxtName.setText(R.string.MYBOX_DEFAULT_ALBUM_TITLE_MSG);
        } else {
            categoryEditName.setText(album.getText());
            categoryTxtName.setText(album.getText());
        }

        if (showDialog) {
            showProgressDialog();
        }
        RetrofitManager.getRestAdapter().create(NewBookmarkService.class).getBoxContents(album.getAid(), 0, FIRST_LOAD_COUNT, new retrofit.Callback<Album>() {
            @Override
            public void success(Album album, Response response) {
                if (showDialog) {
                    hideProgressDialog();
                }
                // The server's Album replaces the field; the parameter shadows the field, so the
                // outer reference is used. The offset is reset before notifyAdapter adds this
                // page's size, so after a reload it equals the page length.
                MyBoxEditActivity.this.album = album;
                mCollectionsSize = 0;
                initContentsView(album);
                notifyAdapter(album);
                loadComplete(contentsAdapter.getContentsList());
                dataLoading = false;
            }

            @Override
            public void failure(RetrofitError error) {
                if (showDialog) {
                    hideProgressDialog();
                }
                dataLoading = false;
            }
        });
    }

    /**
     * Requests LOAD_MORE_COUNT items starting at mCollectionsSize. Unlike the first page, the
     * response does not replace album or refresh the covers.
     */
    void getMoreContents() {
        RetrofitManager.getRestAdapter().create(NewBookmarkService.class).getBoxContents(album.getAid(), mCollectionsSize, LOAD_MORE_COUNT, new retrofit.Callback<Album>() {
            @Override
            public void success(Album album, Response response) {
                notifyAdapter(album);
                loadComplete(contentsAdapter.getContentsList());
                dataLoading = false;
            }

            @Override
            public void failure(RetrofitError error) {
                dataLoading = false;
            }
        });
    }

    /**
     * A null list counts as empty, and null entries are dropped before counting. An empty box
     * shows the empty view and passes a null cover, which hides the blur view. Otherwise the first
     * item's cover becomes both the blurred background and the front cover.
     */
    private void initContentsView(Album album) {
        if (album != null) {
            List<Contents> contents = album.getBookmarkContentsList();
            if (contents == null) {
                contents = new ArrayList<Contents>();
            }

            contents.removeAll(Collections.singleton(null)); //remove null item

            String coverUrl = null;
            if (contents.size() == 0) {
                // "COLLECTION" falls into the else branch of showEmptyView and shows
                // BOOKMARK_EMPTY_ALBUM.
                showEmptyView("COLLECTION");
            } else {
                coverUrl = contents.get(0).getCoverUrl();
            }
            initBlurView(coverUrl);
            initAlbumFrontView(coverUrl);
        }
    }

    /**
     * Null entries are removed before counting, so the offset counts only real items. A page of 20
     * keeps the footer for more loading, while a page of 7 removes it. The page is appended, never
     * replaced; callers clear the adapter first when reloading.
     */
    private void notifyAdapter(Album album) {
        if (album != null) {
            List<Contents> contents = album.getBookmarkContentsList();
            if (contents == null) {
                contents = new ArrayList<Contents>();
            }

            contents.removeAll(Collections.singleton(null)); //remove null item

            if (contents.size() >= LOAD_MORE_COUNT) contentsAdapter.setUseFooter();
            else contentsAdapter.removeFooter();
            mCollectionsSize = mCollectionsSize + contents.size();
            contentsAdapter.addItem(contents);
            contentsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * The MListView load-more callback uses the same pager as the grid's scroll listener.
     */
    @Override
    public void onLoadMore() {
        getMoreContents();
    }

    @Override
    public void onScroll(int section) {
    }

    /**
     * Logs a load event and stores its timestamp in the adapter. showContentActivity later sends
     * that timestamp as field2 of each open event.
     */
    private void loadComplete(List<Contents> mConArray) {
        if (mConArray != null) {
            LogModel logModel = new LogModel(getApplicationContext());
            logModel.setCategoryType("COMMON");
            logModel.setEventType("LOAD");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            contentsAdapter.setLoadTime(logModel.getEventTime());
            logModel.setField0("bm");
            LoggingThread.getLoggingThread().addLog(logModel);
        }
    }

    /**
     * Returns to the normal toolbar and redraws every item so that the selection marks disappear.
     */
    private void showCategoryOperateView() {
        categoryOperateView.setVisibility(View.VISIBLE);
        categoryContentOperateView.setVisibility(View.GONE);
        isEdit = false;
        // Leaving edit mode drops the selection and unmarks the selected items.
        for (Contents selected : editList) {
            selected.setDelete(false);
        }
        editList.clear();
        contentsAdapter.changeMode(isEdit);
        contentsAdapter.notifyDataSetChanged();
    }

    /**
     * Enters edit mode; the selection starts empty because leaving edit mode always clears it.
     */
    private void showCategoryContentOperateView() {
        categoryOperateView.setVisibility(View.GONE);
        categoryContentOperateView.setVisibility(View.VISIBLE);
        isEdit = true;
        contentsAdapter.changeMode(isEdit);
        contentsAdapter.notifyDataSetChanged();
    }

    /**
     * Only "ALBUM" selects BOOKMARK_EMPTY_COLLECTION; any other type selects BOOKMARK_EMPTY_ALBUM.
     */
    void showEmptyView(String type) {
        emptyView.setVisibility(View.VISIBLE);
        if (type.equals("ALBUM")) {
            emptyTxt.setText(getResources().getString(R.string.BOOKMARK_EMPTY_COLLECTION));
        } else {
            emptyTxt.setText(getResources().getString(R.string.BOOKMARK_EMPTY_ALBUM));
        }
    }

    void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Joins the selected ids with commas, so ids 5, 9 and 12 become "5,9,12". A null aid is sent
     * to the pick view as -101. The pick view slides in from the bottom, and its adapter is set
     * only after the animation ends.
     */
    void showMyBoxPickView() {

        if (editList.isEmpty()) {
            showCategoryOperateView();
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < editList.size(); i++) {
                builder.append(editList.get(i).getContentsId().toString());
                if (i != editList.size() - 1) {
                    builder.append(",");
                }
            }
            String contentsIds = builder.toString();
            if (TextUtils.isEmpty(contentsIds)) {
                PikiToast.show(R.string.MYBOX_ALBUM_MOVE_EMPTY_MSG);
            } else {
                myboxPickView.setSaveAction(MyboxPickView.SaveAction.MOVE);
                int fromAid = album.getAid() == null ? -101 : album.getAid();
                myboxPickView.setFromAid(fromAid);
                myboxPickView.setContentsIds(contentsIds);
                myboxPickView.setVisibility(View.VISIBLE);
                myboxPickView.setBackgroundColor(Color.BLACK);
                AnimationUtil.inFromBottomAnimation(myboxPickView, new AnimationListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        myboxPickView.clearAnimation();
                        myboxPickView.setAdapter();

                    }
                });
            }
        }
    }

    /**
     * The view becomes GONE only after the slide-out finishes, so the animation stays visible.
     */
    private void hideMyBoxPickView() {
        AnimationUtil.outFromBottomAnimation(myboxPickView, new AnimationListenerAdapter() {

            @Override
            public void onAnimationEnd(Animation animation) {
                myboxPickView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds the same comma-joined id string as showMyBoxPickView, and lowers the offset by the
     * number of selected items before the request is sent. On success and on failure alike, the
     * adapter is cleared, the first page is reloaded without a dialog, and edit mode ends.
     */
    void deleteAlbumContents() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < editList.size(); i++) {
            builder.append(editList.get(i).getContentsId().toString());
            if (i != editList.size() - 1) {
                builder.append(",");
            }
        }

        mCollectionsSize = mCollectionsSize - editList.size();
        // This check runs before the request, so it reflects the adapter's count before any
        // removal.
        if (contentsAdapter.getCount() == 0) {
            showEmptyView("ALBUM");
        }

        String contentsIds = builder.toString();
        if (!TextUtils.isEmpty(contentsIds)) {
            showProgressDialog();
            RetrofitManager.getRestAdapter().create(NewBookmarkService.class).deleteContentFromBox(builder.toString(), album.getAid(), new retrofit.Callback<Success>() {
                @Override
                public void success(Success success, Response response) {
                    isChanged = true;
                    hideProgressDialog();

                    contentsAdapter.clear();
                    showAlbumInfomation(false);
                    showCategoryOperateView();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressDialog();

                    contentsAdapter.clear();
                    showAlbumInfomation(false);
                    showCategoryOperateView();
                    Throwable throwable = error.getCause();
                    if (throwable instanceof FailureException) {
                        FailureException exception = (FailureException) throwable;
                        // Error code EC0009 from a FailureException cause shows the
                        // MYBOX_ALBUM_DEFAULT_CONTENTS_DEL_MSG dialog; any other failure only
                        // reloads.
                        if (exception.getErrorCode().equals("EC0009")) {
                            showAlbumlDialog(getString(R.string.MYBOX_ALBUM_DEFAULT_CONTENTS_DEL_MSG));
                        }

                    }

                }
            });
        }
    }


    /**
     * Starts this activity with no extras. SINGLE_TOP and REORDER_TO_FRONT let an existing
     * instance be reused through onNewIntent.
     */
    void showMyboxEditActivity() {
        Intent intent = new Intent(this, MyBoxEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.MYBOX_ALBUM_DEL_MSG);
        // Confirming deletes the whole box; deleteBoxSuccess then closes the screen.
        builder.setPositiveButton(R.string.COMMON_OK, (dialog, which) -> {
            deleteAlbum();
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.COMMON_CANCEL, (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showAlbumContentsDelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.MYBOX_ALBUM_CONTENTS_DEL_MSG);
        // The dialog is dismissed before deletion starts, so deleteAlbumContents can show its own
        // progress dialog.
        builder.setPositiveButton(R.string.COMMON_OK, (dialog, which) -> {
            dialog.dismiss();
            deleteAlbumContents();
        });
        builder.setNegativeButton(R.string.COMMON_CANCEL, (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Message-only dialog with a single OK button, used for the refusals and notices on this
     * screen.
     */
    private void showAlbumlDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.COMMON_OK, (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showAlbumContentsMoveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.MYBOX_ALBUM_CONTENTS_MOVE_MSG);
        // Confirming opens the pick view to choose the target box; the move itself is saved by
        // MyboxPickView.
        builder.setPositiveButton(R.string.COMMON_OK, (dialog, which) -> {
            dialog.dismiss();
            showMyBoxPickView();
        });
        builder.setNegativeButton(R.string.COMMON_CANCEL, (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Both results are posted through mHandler. On success, the album takes the edit field's
     * current text, not the string that was sent. On failure, the label returns to the unchanged
     * name, so the typed text is no longer shown.
     */
    private void editAlbumText(String editText) {
        RetrofitManager.getRestAdapter().create(NewBookmarkService.class).editAlbumText(album.getAid(), editText, new retrofit.Callback<Success>() {
            @Override
            public void success(Success success, Response response) {
                mHandler.post(() -> {
                    isChanged = true;
                    album.setText(categoryEditName.getText().toString());
                    showCategoryTxtView();
                    PikiToast.show(R.string.MYBOX_MODIFY_COMPLETE);
                });
            }

            @Override
            public void failure(RetrofitError error) {
                mHandler.post(() -> {
                    album.setText(album.getText());
                    showCategoryTxtView();
                    PikiToast.show(R.string.MYBOX_MODIFY_FAIL);
                });

            }
        });
    }

    /**
     * Success closes the screen through deleteBoxSuccess. A failure leaves the screen as it is,
     * with no message.
     */
    void deleteAlbum() {
        RetrofitManager.getRestAdapter().create(NewBookmarkService.class).deleteAlbums(album.getAid(), new retrofit.Callback<Success>() {
            @Override
            public void success(Success success, Response response) {
                deleteBoxSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * A hardware Enter arrives as IME_NULL twice, once for key down and once for key up. The up
     * event is consumed without submitting, so one press sends one rename. DONE, or IME_NULL with
     * a down event or no event, hides the keyboard and submits the field's text.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                Utils.hideKeyboard(MyBoxEditActivity.this);
                editAlbumText(categoryEditName.getText().toString());
                handled = true;
            }
            return handled;
        }

    };


    /**
     * Logs an open event with the content id, the page load time, the tapped position and the
     * content type. It then opens ContentActivity with the item as the "contents" extra and "MAIN"
     * as the inflow path.
     */
    void showContentActivity(Contents c, int index) {
        LogModel logModel = new LogModel(getApplicationContext());
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("OPEN");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(c.getContentsId()));
        logModel.setField2(contentsAdapter.getLoadTime());
        logModel.setField3(String.valueOf(index));
        logModel.setField4(c.getContentsType());
        LoggingThread.getLoggingThread().addLog(logModel);

        Intent intent = new Intent(this, ContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("contents", c);
        intent.putExtra("inflowPath", "MAIN");
        startActivity(intent);
    }

    /**
     * The toolbar arrow and the system back key both end up in onTopBackPressed.
     */
    @Override
    public void onBackPressed() {
        onTopBackPressed();
    }

    /**
     * Clears the adapter, then finishes. If anything changed, it first brings MyboxActivity to the
     * front with refresh set to true, so that the list reflects renames, moves and deletions.
     */
    protected void onTopBackPressed() {
        isEdit = false;
        contentsAdapter.clear();
        if (isChanged) {
            Intent intent = new Intent(MyBoxEditActivity.this, MyboxActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("refresh", true);
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }
}
