/*
 * Contract between the subscribe screen and its presenter: the view shows results and errors and
 * supplies a Context and lifecycle events, and the presenter starts follow changes and list loads.
 * USER_LIMIT is the page size every list and recommend request sends. The presenter binds each
 * request to lifecycle() until STOP.
 */
package ralbezo.newpiki.module.component.subscribe;

import android.content.Context;

import com.trello.rxlifecycle.ActivityEvent;

import java.util.List;

import rx.Observable;

import ralbezo.newpiki.model.User;

public interface SubscribeView {
    int USER_LIMIT = 20;

    void showLoadingProgress();

    void hideLoadingProgress();

    void updateItems(List<User> items, boolean moreData);

    /**
     * idx is the value the presenter received with the follow or unfollow request; state is true
     * after a follow and false after an unfollow.
     */
    void updateSubscribe(int idx, boolean state);

    void updateFollower(List<User> items, boolean moreData, String type);

    void error(String msg);

    Context getContext();

    /** log를 위한 fromKey 파라미터 가져오기 */
    String getFromKey();

    interface Presenter {
        void addFollow(int idx, int targetUserId);

        void deleteFollow(int idx, int targetUserId);

        void updateItem(int page, String data);

        void getFollowingList(int userId, int page);

        void getSuggestList(int page);

        void getFollowerList(int userId, int page, String type);
    }

    Observable<ActivityEvent> lifecycle();
}
