/*
 * Channel snap list built on SnapsPresenter that pages by a page index and shuffles each page.
 * Only refresh and paging are replaced; saving the list, view counts, server error handling and
 * the load log come from the superclass, and mOffset is added to the saved Bundle. Paging ends at
 * the first empty page rather than at a short one, and pages are not duplicate-filtered.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.module.model.retrofit.ChannelModel;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.utils.Utils;

/**
 * Snap's presenter logic container
 */
public class SnapsShufflePresenter extends SnapsPresenter {
    private static final String KEY_STATE_OFFSET = "STATE_OFFSET";

    /**
     * Page index that is sent with each request and then incremented; updateSnaps does not reset
     * it.
     */
    public int mOffset;  // For shuffled data index
    /**
     * These flags are separate from the superclass's private flags of the same names.
     */
    private boolean mIsImpossibleLoad;
    private boolean mIsLoading;

    public SnapsShufflePresenter(Context context, SnapsContract.View view,
            ChannelModel channel, Observable<ActivityEvent> lifecycle) {
        super(context, view, channel, lifecycle);
    }

    // region: View attach & update interfaces
    @Override
    public void updateSnaps() {
        // reset checker
        mIsImpossibleLoad = false;
        mIsLoading = false;

        mView.showLoadingProgress();
        // Results go to this class's replaceSnaps. Errors use the inherited handleError, so an
        // EC7002 code calls back into this updateSnaps.
        getShuffleSnaps()
                .subscribe(this::replaceSnaps, this::handleError);
    }

    @Override
    public void loadNextSnaps() {
        if (mIsImpossibleLoad || mIsLoading)
            return;
        mIsLoading = true;
        // Uses this class's appendLoadedSnaps, which has no duplicate filtering.
        getShuffleSnaps()
                .subscribe(this::appendLoadedSnaps, e -> handleLoadMoreFailure(e));
    }

    @Override
    public void onRestoreState(@Nullable Bundle savedData) {
        // A null bundle leaves mOffset unchanged; the superclass then restores the channel and
        // list.
        if (savedData != null) mOffset = savedData.getInt(KEY_STATE_OFFSET);
        super.onRestoreState(savedData);
    }

    @Override
    @Nullable
    public Bundle onSaveState() {
        Bundle saveData = super.onSaveState();
        saveData.putInt(KEY_STATE_OFFSET, mOffset);
        return saveData;
    }
    // endregion

    // region: Snap refreshers
    private Observable<List<SnapModel>> getShuffleSnaps() {
        // Bound to the activity's DESTROY event like the superclass requests, and each page is
        // shuffled on the computation thread.
        return mTodayService.getShuffleSnaps(mChannelData.getChannelId(), mOffset++)
                .compose(RxLifecycle.bindUntilEvent(mLifecycle, ActivityEvent.DESTROY))
                .observeOn(Schedulers.computation())
                .map(this::shuffle)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void appendLoadedSnaps(List<SnapModel> datas) {
        // An empty page ends paging, and adding it changes nothing.
        if (Utils.isEmpty(datas)) mIsImpossibleLoad = true;

        mSnapDatas.addAll(datas);
        mView.addSnaps(datas);
        mIsLoading = false;

        sendLoadingLog(datas);
    }

    private void replaceSnaps(List<SnapModel> datas) {
        // The returned list becomes mSnapDatas, which the inherited increaseViewCount and
        // onSaveState read.
        mSnapDatas = datas;
        mView.updateSnaps(datas);
        mView.hideLoadingProgress();

        sendLoadingLog(datas);
    }
    // endregion

    // region: Error handling
    private void handleLoadMoreFailure(Throwable e) {
        handleError(e);
        // The inherited handleError clears only the superclass's own loading flag, so this class
        // clears its own flag here, which lets a later load retry.
        mIsLoading = false;
    }
    // endregion

    private @NonNull List<SnapModel> shuffle(List<SnapModel> snaps) {
        Collections.shuffle(snaps);
        return snaps;
    }
}
