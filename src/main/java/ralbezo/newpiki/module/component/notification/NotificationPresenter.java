/*
 * Loads one page of notifications for a NotificationView and hands it to the view. A since of 0
 * replaces the list and any other value appends. After a non-empty page, all of its item ids are
 * sent as a single load log. On failure it prints the error, shows a network dialog and tells the
 * view to stop loading.
 */
package ralbezo.newpiki.module.component.notification;

import com.trello.rxlifecycle.RxLifecycle;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.module.model.notification.NotificationModel;
import ralbezo.newpiki.module.util.log.CommonLoadData;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class NotificationPresenter implements NotificationView.Presenter
{
	public NotificationView notificationView;
    public DialogManager dialogManager;

    public NotificationPresenter(NotificationView notificationView)
    {
        this.notificationView = notificationView;
        // The dialog manager is bound to the view's context at construction, so the view must
        // already be able to supply a context.
        dialogManager = DialogManager_.getInstance_(notificationView.getContext());
    }

	/**
	 * Requests at most NOTI_ITEM_LIMIT items starting from since.
	 */
	@Override
	public void updateItems(int since)
	{
        // The subscription ends once the view's lifecycle emits FragmentEvent.STOP, so a late
        // reply is not delivered after that.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getNotificationList(since, NotificationView.NOTI_ITEM_LIMIT)
                .compose(RxLifecycle.bindUntilEvent(notificationView.lifecycle(), FragmentEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    notiList -> onItemsLoaded(since, notiList),
                    this::onLoadFailed);
	}

    private void onItemsLoaded(int since, List notiList)
    {
        // For example, since 0 passes isAppend false and replaces the list, while since 20 passes
        // true and appends the page.
        notificationView.updateItems((ArrayList) notiList, since == 0 ? false : true);

        // An empty page still reaches the view, so it can end its loading state, but no load log
        // is sent.
        if (!notiList.isEmpty())
        {
            final List<CommonLoadData> loadDataList = new ArrayList<>();
            List notiIdList = new ArrayList<>();

            // Ids are collected in page order into the single CommonLoadData tagged "noti".
            for (NotificationModel model : (List<NotificationModel>) notiList)
            {
                notiIdList.add(model.getId());
            }

            CommonLoadData loadData = new CommonLoadData();
            loadData.setFromKey("noti");
            loadData.setIds(notiIdList);
            loadDataList.add(loadData);
            CommonLogTransporter.sendCommonLoadLog(notificationView.getContext(), "noti", "push", loadDataList);
        }

    }

    /**
     * On failure no items change. Only the error dialog is shown, and the view's error() ends the
     * load and hides the progress indicator.
     */
    private void onLoadFailed(Throwable throwable)
    {
        throwable.printStackTrace();
        dialogManager.showNetworkErrorIfExists(notificationView.getContext(), throwable);
        notificationView.error(null);
    }

}
