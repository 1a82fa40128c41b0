/*
 * Defines the contract between the notification screen and its presenter. The view displays items,
 * progress and errors and exposes its context and fragment lifecycle; the presenter loads pages.
 */
package ralbezo.newpiki.module.component.notification;

import android.content.Context;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;

import rx.Observable;

import ralbezo.newpiki.module.model.notification.NotificationModel;

public interface NotificationView
{
    /**
     * Page size the presenter sends with each list request.
     */
    int NOTI_ITEM_LIMIT = 20;
    /**
     * Values for the type passed to showLoadingProgress.
     */
    int TYPE_SWIPE_REFRESH = 0;
    int TYPE_LOADING_PREGRESS = 1;

    void error(String msg);

    Context getContext();

    void updateItems(ArrayList<NotificationModel> items, boolean isAppend);

    void hideLoadingProgress();

    void showLoadingProgress(int type);

    /**
     * The presenter binds its requests to this stream and ends them at STOP.
     */
    Observable<FragmentEvent> lifecycle();

    interface Presenter
    {
        void updateItems(int since);
    }
}
