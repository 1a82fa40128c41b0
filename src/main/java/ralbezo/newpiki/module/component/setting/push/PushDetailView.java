/*
 * Sets the contract between the push settings screen and its presenter: the presenter replies
 * through the view methods and binds its fetch to lifecycle(), while the view starts loading and
 * saving through Presenter.
 */
package ralbezo.newpiki.module.component.setting.push;

import android.content.Context;

import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;

import ralbezo.newpiki.module.model.setting_push.PushConfig;

public interface PushDetailView {
    void updatePushStatus(PushConfig pushStatus);
    void showDialog(PushConfig pushStatus);
    Context getContext();
    Observable<ActivityEvent> lifecycle();
    void showLoading();
    void hideLoading();
    void error(String message);

    interface Presenter {
        void getPushStatus(Context context);
        void updatePushStatus(Context context, PushConfig pushConfig);
    }
}
