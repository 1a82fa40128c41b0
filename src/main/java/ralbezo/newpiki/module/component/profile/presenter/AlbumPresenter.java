/*
 * Sends album requests to the server on behalf of an album view and reports each outcome back
 * through the view's callbacks. Every request builds a fresh PikiServerApi from RetrofitManager,
 * stops delivering once the view's activity reaches STOP, and hands results over on the main
 * thread. Move, delete-contents and delete-album successes first adjust the albums cached in
 * MemoryRepository, then notify the view, so the view reads updated sizes. Failures print a stack
 * trace: five of the six error handlers hide the loading progress, three also show a network error
 * dialog, and a failed content load calls error(null) instead.
 */
package ralbezo.newpiki.module.component.profile.presenter;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.util.MemoryRepository;
import ralbezo.newpiki.module.util.MemoryRepository_;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class AlbumPresenter implements AlbumPresenterInterface {

    /**
     * The view supplies the context, the lifecycle stream that ends each request, and every result
     * callback, so it must be set before any request starts.
     */
    public View albumView;

    public DialogManager dialogManager;
    /**
     * Reads view.getContext() immediately, so the view must not be null and must already have a
     * context.
     */
    public AlbumPresenter(View view) {
        this.albumView = view;
        dialogManager = DialogManager_.getInstance_(view.getContext());
    }

    @Override
    public void requestNewAlbum(String newAlbumName) {

        // The new album returned by the server goes to the view unchanged; nothing is added to
        // MemoryRepository here.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .addAlbum(newAlbumName)
                .compose(RxLifecycle.bindUntilEvent(albumView.lifecycle(), ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleNewAlbum, this::handleNewAlbumError);
    }

    private void handleNewAlbum(Album newAlbum) {
        albumView.afterNewAlbum(newAlbum);
    }

    private void handleNewAlbumError(Throwable e) {
        e.printStackTrace();
        dialogManager.showNetworkErrorIfExists(albumView.getContext(), e);
        albumView.hideLoadingProgress();
    }


    @Override
    public void moveAlbumContents(int size, String contentIdsStr, Integer fromAlbumId, Integer toAlbumId) {
        // Only the size count is sent to the success handler; the server moves the items named in
        // contentIdsStr.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .moveContents(contentIdsStr, fromAlbumId, toAlbumId)
                .compose(RxLifecycle.bindUntilEvent(albumView.lifecycle(), ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (success) -> updateAlbumSizesAfterMove(fromAlbumId, size, toAlbumId, success),
                        this::handleMoveContentsError);
    }

    /**
     * Both albums come from the in-memory cache, so cached counts change only after the server
     * confirms. The source loses size only when it is a normal album, while the target always
     * gains it: moving 3 items from a normal album of 10 to one of 4 leaves 7 and 7.
     */
    private void updateAlbumSizesAfterMove(Integer fromAlbumId, int size, Integer toAlbumId, Success success) {
        MemoryRepository memoryRepository = MemoryRepository_.getInstance_(albumView.getContext());
        Album fromAlbum = memoryRepository.findAlbum(fromAlbumId);
        // Clamped at zero so a count that is already stale can't go negative: an album of 2 losing
        // 5 becomes 0.
        if(fromAlbum.isNormalAlbum())
            fromAlbum.setAlbumSize(Math.max(0, fromAlbum.getAlbumSize() - size));

        // Get toAlbum object from repository
        Album movedAlbum = memoryRepository.findAlbum(toAlbumId);
        movedAlbum.setAlbumSize(movedAlbum.getAlbumSize() + size);

        albumView.afterMoveAlbumContents();
    }

    /**
     * Unlike the other failures, no network error dialog is shown here; the view only stops its
     * progress indicator.
     */
    private void handleMoveContentsError(Throwable e) {
        e.printStackTrace();
        albumView.hideLoadingProgress();
    }

    @Override
    public void deleteAlbumContents(int size, String contentIdsStr, Integer albumId) {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .deleteContentsFromAlbum(contentIdsStr, albumId)
                .compose(RxLifecycle.bindUntilEvent(albumView.lifecycle(), ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((success) -> reduceAlbumSize(albumId, size, success),
                        this::handleDeleteContentsError);
    }

    /**
     * Subtracts the deleted count from the cached album, floored at zero: 5 minus 8 gives 0, not
     * -3.
     */
    private void reduceAlbumSize(Integer albumId, int size, Success success) {
        // id로 앨범객체 찾기.
        Album album = MemoryRepository_.getInstance_(albumView.getContext())
                .findAlbum(albumId);
        album.setAlbumSize(Math.max(0, album.getAlbumSize() - size));

        albumView.afterDeleteAlbumContents();
    }

    private void handleDeleteContentsError(Throwable e) {
        e.printStackTrace();
        dialogManager.showNetworkErrorIfExists(albumView.getContext(), e);
        albumView.hideLoadingProgress();
    }


    @Override
    public void editAlbumTitle(Integer albumId, String newTitle) {
        // Success carries no album data, so the view is only told the edit finished; no cached
        // title changes here.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .editAlbumTitle(albumId, newTitle)
                .compose(RxLifecycle.bindUntilEvent(albumView.lifecycle(), ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleEditTitleSuccess, this::handleEditTitleError);
    }

    private void handleEditTitleSuccess(Success success) {
        albumView.afterEditAlbumTitle();
    }

    private void handleEditTitleError(Throwable e) {
        e.printStackTrace();
        dialogManager.showNetworkErrorIfExists(albumView.getContext(), e);
        albumView.hideLoadingProgress();
    }



    @Override
    public void deleteAlbum(Integer albumId) {
        // On success the album is dropped from the cached list before the view is notified.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .deleteAlbum(albumId)
                .compose(RxLifecycle.bindUntilEvent(albumView.lifecycle(), ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((success) -> removeAlbum(albumId, success),
                        this::handleDeleteAlbumError);
    }

    @Override
    public void getAlbumContents(Integer albumId, Integer offset) {
        // Requests a page of 30 items starting at offset; retry(2) re-subscribes after an error up
        // to twice, so at most three attempts are made before the error handler runs.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getAlbumContents(albumId, offset, 30)
                .retry(2)
                .compose(RxLifecycle.bindUntilEvent(albumView.lifecycle(), ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (album) -> bindAlbumContents(offset, album),
                        this::handleGetContentsError);
    }

    /**
     * Offset 0 means a first page, so the view replaces its contents; any other offset appends a
     * further page. A null album shows the service-unavailable message instead.
     */
    private void bindAlbumContents(Integer offset, Album album) {
        if (album != null) {
            if(offset == 0) {
                albumView.setBindAlbumContents(album);
            } else {
                albumView.addBindLoadMoreAlbumContents(album);
            }
        } else {
            albumView.error(albumView.getContext().getString(R.string.COMMON_DONT_CONNECT_SERVICE));
        }
    }

    private void handleGetContentsError(Throwable e) {
        e.printStackTrace();
        // Passes null rather than a message, so the view decides what to show for a failed load.
        albumView.error(null);
    }

    /**
     * Removes the cached album object found by id, then tells the view the deletion is complete.
     */
    private void removeAlbum(Integer albumId, Success success) {
        MemoryRepository repo = MemoryRepository_.getInstance_(albumView.getContext());
        Album album = repo.findAlbum(albumId);
        repo.getAlbums().remove(album);
        albumView.afterDeleteAlbum();
    }
    private void handleDeleteAlbumError(Throwable e) {
        e.printStackTrace();
        albumView.hideLoadingProgress();
    }

}
