/*
 * Defines the two sides of the snaps screen. SnapsActivity implements View and receives snap
 * lists, dialogs and navigation requests. Presenter is driven by the activity's lifecycle, paging
 * and login callbacks.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.List;

import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.module.common.Action;
import ralbezo.newpiki.module.model.retrofit.SnapModel;

public interface SnapsContract {

    interface View {

        void showLoadingProgress();

        void hideLoadingProgress();

        void showAuthorizationActivity(AuthPageInfo authPageInfo);

        void showLoginActivity();

        void showAlert(@StringRes int stringId, Action action);

        void showAlert(@StringRes int stringId, Action positiveAction, Action cancelAction);

        void updateSnaps(List<SnapModel> SnapData);

        void addSnaps(List<SnapModel> SnapData);

        void exitActivity();
    }

    interface Presenter {

        /**
         * The activity stores whatever this returns under its state key and passes it back to
         * onRestoreState after recreation, so that method may receive null.
         */
        @Nullable Bundle onSaveState();

        void onRestoreState(@Nullable Bundle savedState);

        void updateSnaps();

        void loadNextSnaps();

        void updateSnapsWithNewToken();

        void increaseViewCount(int position);

        void onDestroyed();
    }

}
