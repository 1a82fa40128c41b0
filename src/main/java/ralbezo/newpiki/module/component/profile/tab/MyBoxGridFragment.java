/*
 * Shows the signed-in user's albums as a three-column grid and lets the user add new albums. After
 * injection and view setup, the fragment either shows a status message straight away or asks the
 * server for a block status. An empty status code leads to the saved albums or to page 0 from the
 * server. A first page is bound with a trailing add-album marker and stored in modelForSaved and
 * memoryRepository, while later pages go through addExtraData. Album names arrive on the event bus
 * while the fragment is resumed, pass a slang check, are posted to the server and the created
 * album is appended.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.SlangWord;
import ralbezo.newpiki.module.util.MemoryRepository;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.ProfileRequestAddAlbumParam1;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.SlangWordService;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class MyBoxGridFragment extends GridFragment<Album> {

    public RxEventBus<RxEvent> eventBus;

    public MemoryRepository memoryRepository;

    public String categoryId;

    public DialogManager dialogManager;

    private Subscription subscription;

    /**
     * Null until set. It becomes "NAUTH" from the persisted user or a non-empty server code, and
     * getEmptyItemViewGroup passes it to the status message view.
     */
    private String userStatus;

    @Override
    public int getRowHeightIncludeTopPadding() {
        // Converts 120 dp to pixels, so the row height follows the screen density.
        return (int) DisplayUtil.dpToPx(getContext(), 120);
    }

    /**
     * Runs after the dependencies are injected; the status is only read when a user is logged in,
     * so it stays null otherwise.
     */
    public void afterInject() {
        if (userService.isLogin()) {
            userStatus = userService.getPersistUser().getStatus();
        }
    }

    /**
     * A user whose status is "NAUTH" gets the empty list and its status message without a server
     * call; any other user goes through the block-status check.
     */
    public void afterViews() {
        if (TextUtils.equals("NAUTH", userStatus)) {
            userStatus = "NAUTH";
            bindData(Collections.EMPTY_LIST);
        } else {
            checkBlockStatus();
        }

    }

    private void checkBlockStatus() {
        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // Tries up to three times in all and maps the response to its code. On a final error only
        // the stack trace is printed, so nothing is bound and the grid stays as it was.
        api.checkBlockStatus().retry(2)
                .map(result -> result.getCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyUserStatus, Throwable::printStackTrace);
    }

    /**
     * An empty code means the account may see its albums: restored albums are reused if present,
     * otherwise page 0 is fetched. A non-empty code is kept for the empty view, and an empty list
     * is bound instead.
     */
    private void applyUserStatus(String userStatus) {
        if (TextUtils.isEmpty(userStatus)) {
            if (modelForSaved.getAlbums() == null) {
                requestData(0);
            } else {
                bindData(modelForSaved.getAlbums());
            }
        } else {
            this.userStatus = userStatus;
            bindData(Collections.EMPTY_LIST);
        }
    }

    @Override
    public ViewGroup getItemViewGroup() {
        return MyBoxItemViewGroup_.build(getContext(), categoryId);
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_profile_folder");
    }

    @Override
    public RecyclerView.Adapter createGridAdapter(List<Album> data) {
        // Empty data gets EmptyGridAdapter, whose view comes from getEmptyItemViewGroup. Other
        // data gets MyBoxGridAdapter, which relies on the add-album marker being its last item.
        if (isEmptyData(data)) {
            return new EmptyGridAdapter();
        }
        return setThenReturnGridAdapter(new MyBoxGridAdapter(data));
    }

    @Override
    public ViewGroup getEmptyItemViewGroup() {
        return UserStatusMessageViewGroup_.build(getContext(), userService.getPersistUser().getEmail(), userStatus);
    }

    private Album getLastFlagAlbumItem() {
        // The true flag marks the item that MyBoxItemViewGroup draws as the add-album tile and
        // that opens the name dialog.
        return new Album(true);
    }

    @Override
    public void requestData(int indexPage) {

        // The flag is computed before indexPage is shifted, so it reflects the page number the
        // caller passed.
        final boolean isRefresh = isFirstLoad(indexPage);
        // On the user's own page a later request is shifted back by two. For example, a call with
        // indexPage 3 asks the server for page 1.
        if (myPage && !isRefresh) {
            indexPage -= 2;
        }

        // The progress indicator only appears for a first load and only when a refresh is not
        // already running.
        if (isRefresh && !refreshing) {
            showProgressIndicator();
        }
        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // Pages hold 20 albums. The stream is cut at DESTROY_VIEW, so no result reaches a
        // fragment without a view.
        api.getAlbumsList(indexPage, 20).retry(2)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .map(albums -> albums.getAlbumList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(albumList -> onAlbumsLoaded(isRefresh, albumList), e -> onLoadFailed(e));
    }

    /**
     * Only text the slang service leaves without a type, including a null result, is sent to the
     * server; flagged text just shows the slang warning dialog.
     */
    private void validateAlbumName(String albumName) {
        SlangWord result = SlangWordService.getInstance(getContext()).checkText(albumName);
        if (result == null || TextUtils.isEmpty(result.getType())) {
            requestAddAlbum(albumName);
        } else {
            showDialog(getString(R.string.MYBOX_ALBUM_SLANG_TITLE_MSG), getString(R.string.MYBOX_ALBUM_SLANG_DESC_MSG));
        }
    }

    private void initEventBus() {
        // The guard keeps at most one live subscription. onPause unsubscribes it and the next
        // onResume creates a new one, so names posted while paused are not handled here.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = eventBus.observeEvent(ProfileRequestAddAlbumParam1.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(v -> v.value())
                    .subscribe(albumName -> validateAlbumName(albumName), Throwable::printStackTrace);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initEventBus();
        // Redraws the cells on return, since the adapter may hold changes made while the fragment
        // was paused.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Runs the request on the IO scheduler and handles the result on the main thread. There is no
     * retry, so one failure reaches handleAddAlbumError.
     */
    public void requestAddAlbum(@NonNull String albumName) {
        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        api.addAlbum(albumName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::appendNewAlbum, this::handleAddAlbumError);
    }

    private void appendNewAlbum(Album result) {
        addExtraData(new Album[]{result});
    }

    private void handleAddAlbumError(Throwable throwable) {
        // Only FailureException gets an error dialog chosen by its code; any other error is
        // dropped without a message.
        if (throwable instanceof FailureException) {
            dialogManager.showDialogByErrorCode(getContext(), ((FailureException) throwable).getErrorCode());
        }
    }

    /**
     * For a first load, albums is changed in place and so must be a mutable list.
     */
    private void onAlbumsLoaded(boolean isFirstLoad, List<Album> albums) {

        hideProgressIndicator();

        if (isFirstLoad) {
            if (!albums.isEmpty()) {
                // Marks the first album so the item view draws it with the story icon instead of
                // the folder icon.
                albums.get(0).setFirstFlagItem(true);
            }
            // Example: a first page [A, B] becomes [A(first), B, marker].
            albums.add(getLastFlagAlbumItem());
            bindData(albums);
            // The same list is saved for onSaveInstanceState and for the shared memory repository,
            // so a restored fragment can rebind it without a request.
            modelForSaved.setAlbums(albums);

            memoryRepository.setAlbums(albums);

        } else {
            addExtraData(albums);
        }
    }

    private void onLoadFailed(Throwable e) {
        // Only logs the error and hides the indicator; the grid keeps whatever was bound before.
        logger.d(e);
        hideProgressIndicator();
    }

    public class MyBoxGridAdapter extends BaseGridAdapter {

        public MyBoxGridAdapter(List<Album> data) {
            super(data);
        }

        /**
         * Requires data to hold at least one item, the marker, and receivedData to be mutable.
         * Example: data [A, B, marker] and received [C, D] leave data as [A, B] and pass [C, D,
         * marker] to the base adapter.
         */
        @Override
        public void addExtraData(List<Album> receivedData) {
            // keep the trailing "add album" item at the end of the list
            Album last = data.remove(getItemCount() - 1);
            receivedData.add(last);
            super.addExtraData(receivedData);
        }

    }

    private void showDialog(String title, String content) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        // The dialog cannot be cancelled by touching outside or pressing back; only OK closes it.
        builder.cancelable(false);
        // An empty title or content is left out instead of being set as blank text.
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }

        if (!TextUtils.isEmpty(content)) {
            builder.content(content);
        }
        builder.positiveText(R.string.COMMON_OK)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                });
        builder.show();
    }

    @Override
    public int getGridCount() {
        // The grid has three columns.
        return 3;
    }

    @Override
    public String getTabTitle() {
        return MainApplication.getContext().getString(R.string.PROFILE_MY_BOX_TAB_TITLE);
    }
}
