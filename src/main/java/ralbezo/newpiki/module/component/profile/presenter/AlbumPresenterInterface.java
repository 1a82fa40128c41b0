/*
 * Defines the contract between an album screen and its presenter. The View side supplies a context
 * and an activity lifecycle stream and receives one callback per finished operation; the presenter
 * methods start server requests whose results come back only through those callbacks.
 */
package ralbezo.newpiki.module.component.profile.presenter;

import android.content.Context;

import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;

import ralbezo.newpiki.model.Album;

public interface AlbumPresenterInterface {

    interface View {
        Context getContext();
        /**
         * Requests stop delivering results when this stream emits STOP.
         */
        Observable<ActivityEvent> lifecycle();

        void addBindLoadMoreAlbumContents(Album album);
        void setBindAlbumContents(Album album);
        void afterDeleteAlbum();
        void hideLoadingProgress();
        /**
         * Called with null after a failed content load, and with a resource string when the server
         * returns no album.
         */
        void error(String message);
        void afterDeleteAlbumContents();
        void afterEditAlbumTitle();
        void afterMoveAlbumContents();
        void showLoadingProgress();
        void afterNewAlbum(Album newAlbum);
    }

    void requestNewAlbum(String newAlbumName);

    /**
     * size is the number of items moved; it adjusts the cached album counts, while contentIdsStr
     * is passed to the server as given.
     */
    void moveAlbumContents(int size, String contentIdsStr, Integer fromAlbumId, Integer toAlbumId);

    /**
     * size is subtracted from the cached album count once the server confirms the delete.
     */
    void deleteAlbumContents(int size, String contentIdsStr, Integer albumId);

    void editAlbumTitle(Integer albumId, String newTitle);

    void deleteAlbum(Integer albumId);

    /**
     * An offset of 0 loads a fresh first page; any other offset asks for the next page to append.
     */
    void getAlbumContents(Integer albumId, Integer offset);

}
