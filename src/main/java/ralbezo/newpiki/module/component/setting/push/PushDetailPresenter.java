/*
 * Connects the push settings screen to the server. getPushStatus fetches the config, saves it with
 * Setting and hands it to the view; failures become an error message for the view.
 * updatePushStatus sends each config field as a separate argument, saves the returned config and
 * passes it to showDialog, or shows a toast on failure. Both deliver their results on the Android
 * main thread.
 */
package ralbezo.newpiki.module.component.setting.push;

import android.content.Context;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.module.model.setting_push.PushConfig;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class PushDetailPresenter implements PushDetailView.Presenter {
    public PushDetailView view;

    public PushDetailPresenter(PushDetailView view) {
        this.view = view;
    }

    @Override
    public void getPushStatus(final Context context) {
        // The fetch is bound to the view's lifecycle until PAUSE, so if the screen pauses first,
        // neither callback runs and the view gets no reply.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getPushConfig()
                .compose(RxLifecycle.bindUntilEvent(view.lifecycle(), ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PushConfig>() {
                    @Override
                    public void call(PushConfig pushConfig) {
                        saveAndUpdateStatus(context, pushConfig);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                });
    }

    @Override
    public void updatePushStatus(final Context context, PushConfig pushConfig) {
        // This request is not tied to the view's lifecycle, so it keeps running after the screen
        // pauses, which is when the activity calls it.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .setPushConfig(pushConfig.isAdYn(), pushConfig.isAdYnModified(), pushConfig.isAlarmBlockYn(), pushConfig.getAlarmBlockStartTime(), pushConfig.getAlarmBlockEndTime(), pushConfig.isContentNew(), pushConfig.isCommentLike(), pushConfig.isRecommentNew(), pushConfig.isExternalContent(), pushConfig.isPostContentNew(), pushConfig.isSponContentNew())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PushConfig>() {
                    @Override
                    public void call(PushConfig pushConfig) {
                        saveAndShowDialog(context, pushConfig);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        PikiToast.show(R.string.SETTING_NOTICE_PUSH_UPDATE_FILED);
                    }
                });
    }

    private void saveAndUpdateStatus(Context context, PushConfig pushConfig) {
        // Saves before notifying, so the stored config matches what the screen then shows.
        Setting.setPushConfig(context, pushConfig);
        view.updatePushStatus(pushConfig);
    }

    private void saveAndShowDialog(Context context, PushConfig pushConfig) {
        Setting.setPushConfig(context, pushConfig);
        view.showDialog(pushConfig);
    }

    private void handleError(Throwable t) {
        t.printStackTrace();
        // A FailureException is only logged: view.error is not called, so the view gets no
        // callback at all.
        if(!(t instanceof FailureException)) {
            // The message depends on connectivity: with a network the generic error title is used,
            // without one the no-connection text.
            if (NetworkUtil.isNetworkAvailable(view.getContext())) {
                view.error(view.getContext().getString(R.string.WALK_ERROR_TITLE));
            } else {
                view.error(view.getContext().getString(R.string.NETWORK_NO_CONNECTION));
            }
        }
    }
}
