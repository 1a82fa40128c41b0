/*
 * Drives a snap list that mixes snaps from every channel. Each request fetches one shuffled page
 * of all snaps by a page index, and the presenter appends pages until an empty one arrives. It has
 * no channel of its own, so view counts use each snap's own channel id and the load log uses a
 * bare "ch" label. The page index and the whole loaded model are saved in a Bundle and restored
 * together, so paging can continue after a restore. Refresh and load-more failures are printed and
 * reset the progress and loading state rather than being mapped to server error codes.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.module.model.retrofit.SnapsShuffleModel;
import ralbezo.newpiki.module.util.log.CommonLoadData;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SnapsShuffleAllPresenter implements SnapsContract.Presenter {
    private static final String KEY_STATE_OFFSET = "STATE_OFFSET";
    private static final String KEY_STATE_SNAPS = "STATE_SNAPS";

    public Context mContext;
    public SnapsContract.View mView;
    public Observable<ActivityEvent> mLifecycle;
    public PikiServerApi mTodayService;
    public SnapsShuffleModel mShuffleSnaps;

    /**
     * This is a page index, not an item count. getShuffleSnaps sends the current value and then
     * adds one, so requests use 0, 1, 2 and so on, and updateSnaps does not reset it.
     */
    public int mOffset;  // For shuffled data index
    /**
     * Set when an empty page arrives; only updateSnaps clears it.
     */
    public boolean mIsImpossibleLoad;
    public boolean mIsLoading;

    public SnapsShuffleAllPresenter(Context context, SnapsContract.View view,
            Observable<ActivityEvent> lifecycle) {
        mContext = context;
        mView = view;
        mLifecycle = lifecycle;

        mTodayService = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
    }

    // region: View attach & update interfaces
    @Override
    public void onDestroyed() {
        mView = null;
        mContext = null;
    }

    @Override
    public void onRestoreState(@Nullable Bundle savedData) {
        if (savedData != null) {
            mOffset = savedData.getInt(KEY_STATE_OFFSET);
            // Restores the whole model, including every appended page, so increaseViewCount
            // positions stay valid.
            mShuffleSnaps = savedData.getParcelable(KEY_STATE_SNAPS);
            if (mShuffleSnaps != null) mView.updateSnaps(mShuffleSnaps.getSnapList());
        }
    }

    @Override
    public Bundle onSaveState() {
        Bundle saveData = new Bundle();
        saveData.putInt(KEY_STATE_OFFSET, mOffset);
        saveData.putParcelable(KEY_STATE_SNAPS, mShuffleSnaps);
        return saveData;
    }

    @Override
    public void updateSnaps() {
        // reset checker
        mIsImpossibleLoad = false;
        mIsLoading = false;
        mView.showLoadingProgress();
        // A refresh replaces the whole model with the page returned for the current mOffset.
        getShuffleSnaps()
                .subscribe(this::replaceShuffledSnaps, this::handleRefreshError);
    }

    @Override
    public void updateSnapsWithNewToken() {
        // Reloads only after the session refresh completes; a failed refresh closes the screen.
        MainApplication.refreshSessionIfAlreadyLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateSnaps, e -> exitOnShuffleError(e));
    }

    @Override
    public void loadNextSnaps() {
        if (mIsImpossibleLoad || mIsLoading)
            return;
        mIsLoading = true;
        // Appending needs mShuffleSnaps to exist already, set by a refresh or a restore.
        getShuffleSnaps()
                .subscribe(this::appendShuffledSnaps, e -> handleLoadMoreError(e));
    }

    @Override
    public void increaseViewCount(int position) {
        // position indexes the model's list, which holds every appended page, so it lines up with
        // the view.
        SnapModel model = mShuffleSnaps.getSnapList().get(position);
        // Uses the snap's own channel id because this presenter has no channel.
        Observable<Response> call = mTodayService.increaseViewCount(model.getChannelId(),
                model.getSnapId(), "");
        // retry(2) allows three attempts in total, and the result is ignored.
        call.retry(2).subscribe(r -> { }, Throwable::printStackTrace);
    }
    // endregion

    // region: Common log tracker
    public void sendLoadingLog(List<SnapModel> datas) {
        if (!datas.isEmpty()) {
            List<Long> snapIds = new ArrayList<>();
            for (SnapModel element : datas)
                snapIds.add(element.getSnapId());
            List<CommonLoadData> loadDataList = new ArrayList<>();
            loadDataList.add(new CommonLoadData("ch", snapIds));
            CommonLogTransporter.sendCommonLoadLog(mContext, "dscv", "snap", loadDataList);
        }
    }
    // endregion

    // region: Snap refreshers
    private Observable<SnapsShuffleModel> getShuffleSnaps() {
        // Because of the post-increment, a failed request still uses up its page index. Shuffling
        // runs off the main thread and only reorders snaps within the one page.
        return mTodayService.getShuffleAllSnaps(mOffset++)
                .compose(RxLifecycle.bindUntilEvent(mLifecycle, ActivityEvent.DESTROY))
                .observeOn(Schedulers.computation())
                .map(this::shuffle)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void appendShuffledSnaps(SnapsShuffleModel shuffleData) {
        // An empty page ends paging. It is still passed to the view and the list, where it adds
        // nothing.
        if (Utils.isEmpty(shuffleData.getSnapList()))
            mIsImpossibleLoad = true;
        mView.addSnaps(shuffleData.getSnapList());

        // Growing the kept model keeps the saved state and view-count positions in step with the
        // view.
        mShuffleSnaps.getSnapList().addAll(shuffleData.getSnapList());
        mIsLoading = false;

        sendLoadingLog(shuffleData.getSnapList());
    }

    private void replaceShuffledSnaps(SnapsShuffleModel shuffleData) {
        mShuffleSnaps = shuffleData;
        mView.updateSnaps(shuffleData.getSnapList());
        mView.hideLoadingProgress();

        sendLoadingLog(shuffleData.getSnapList());
    }
    // endregion

    // region: Error handling
    private void handleRefreshError(Throwable throwable) {
        // Unlike a load-more failure, this leaves mIsLoading untouched.
        throwable.printStackTrace();
        mView.hideLoadingProgress();
    }

    private void handleLoadMoreError(Throwable throwable) {
        throwable.printStackTrace();
        mView.hideLoadingProgress();
        // Clearing the flag lets a later load retry.
        mIsLoading = false;
    }

    private void exitOnShuffleError(Throwable throwable) {
        throwable.printStackTrace();
        mView.exitActivity();
    }
    // endregion

    private @NonNull SnapsShuffleModel shuffle(SnapsShuffleModel shuffleData) {
        // Shuffles the page's list in place, so the returned model is the same object.
        Collections.shuffle(shuffleData.getSnapList());
        return shuffleData;
    }
}
