/*
 * The contract between the curation screen and its presenter. The view exposes its host activity,
 * fragment and current data, shows loading and errors, applies data updates and opens the auth
 * page. The nested Presenter loads contents and extra info, handles like, rating, sharing, info
 * and support actions, and returns editor series and other contents lists as Observables, given a
 * current count.
 */
package ralbezo.newpiki.module.component.curationcard;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import java.util.List;

import rx.Observable;

import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.module.component.curationcard.model.CurationContents;

public interface CurationView {

    /**
     * Marker value for occurException when no message resource is given.
     */
    int EMPTY_ERROR_MSG = -1;

    Activity getCurrentActivity();

    Fragment getCurrentFragment();



    boolean isContextAvailable();

    void showLoading();

    void hideLoading();

    void occurException(@StringRes int errorMsgId);

    Contents getContents();

    ContentsCommonExtraInfo getCommonExtraInfo();

    ContentsPersonalExtraInfo getPersonalExtraInfo();

    List<Contents> getSeriesContentsList();


    void updateContentsData(CurationContents contents);

    void updateContentsDetailData(Contents contents);

    void updateCommonExtraInfo(ContentsCommonExtraInfo extraInfo);

    void updatePersonalExtraInfo(ContentsPersonalExtraInfo extraInfo);


    void moveToAuthPage(AuthPageInfo info);

    interface Presenter {

        void init(CurationView view);

        void loadContentsData(Contents contents);

        void getContentsCommonExtraInfo();

        void getContentsPersonalExtraInfo();

        void toggleLikeState();

        void rating();

        void showEvaluation();

        void showShareBottomSheet();

        void showInfo();

        void support();

        Observable<List<Contents>> getEditorSeriesList(int currentCount);

        Observable<List<Contents>> getEditorsOtherContents(int currentCount);

        void showSeriesDialog();
    }
}
