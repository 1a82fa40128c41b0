/*
 * Loads the discover screen in pages: update fetches the first page of channels and the widgets
 * together and hands them to the view, and loadNextItems appends further pages, using the cached
 * channel count as the offset. Each item is stamped with its load time, channel thumbnails are
 * prefetched to disk, and a load log of widget and channel ids is sent after each successful load.
 * mIsLoading and mIsImpossibleLoad gate paging, and the subscriptions end when the view emits
 * DESTROY_VIEW.
 */
package ralbezo.newpiki.module.component.discover;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.module.model.DiscoverResponse;
import ralbezo.newpiki.module.model.retrofit.ChannelModel;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;
import ralbezo.newpiki.module.util.log.CommonLoadData;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class DiscoverPresenter implements DiscoverContract.Presenter {
    public static final int DEFAULT_CHANNEL_LIMIT = 10;
    public static final String TAG = "DiscoverPresenter";
    public DiscoverContract.View mView;
    public Context mContext;
    public List<WidgetModel> mWidgets;
    public List<ChannelModel> mChannels;
    /**
     * Set once a page returns fewer than DEFAULT_CHANNEL_LIMIT channels; only update clears it.
     */
    public boolean mIsImpossibleLoad;
    /**
     * Stops overlapping page loads. It is cleared on success, on error and by restore(), since a
     * load cut off when the view was destroyed reports neither.
     */
    public boolean mIsLoading;
    /**
     * Kept so update can cancel a next-page load that is still running.
     */
    private Subscription mNextSubscription;


    public DiscoverPresenter(DiscoverContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    public static ChannelModel stampChannel(ChannelModel channel) {
        channel.setLoadTimestamp(System.currentTimeMillis());
        return channel;
    }

    public static WidgetModel stampWidget(WidgetModel widget) {
        widget.setLoadTimestamp(System.currentTimeMillis());
        return widget;
    }

    private void onNextChannelsLoaded(List<ChannelModel> channels) {
        // A short page marks the end: with the limit of 10, a page of 7 stops further loads, while
        // a full page of 10 allows one more request, which may come back empty and then stop.
        if (channels.size() < DEFAULT_CHANNEL_LIMIT) {
            mIsImpossibleLoad = true;
        }

        // add cache
        mChannels.addAll(channels);
        mView.hideLoadNextProgress();
        mView.addChannels(channels);

        mIsLoading = false;
        sendNextLoadingLog(channels);
    }

    private void onLoadNextError(Throwable e) {
        mView.hideLoadNextProgress();
        mIsLoading = false;

        e.printStackTrace();
    }

    private List<CommonLoadData> getChannelLoadLog(List<ChannelModel> channels) {
        List<Long> idList = new ArrayList<>();
        for (ChannelModel loadData : channels) {
            idList.add(loadData.getChannelId());
        }

        List<CommonLoadData> loadDataList = new ArrayList<>();
        loadDataList.add(new CommonLoadData("ch", idList));

        return loadDataList;
    }

    /**
     * skip is the number of channels already held, so with 20 cached the request asks for items 20
     * to 29; stamping runs on a computation thread and prefetching on the main thread.
     */
    private Observable<List<ChannelModel>> getChannels(int skip) {
        return RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getChannels(DEFAULT_CHANNEL_LIMIT, skip)
                .flatMap(Observable::from)
                .observeOn(Schedulers.computation())
                .map(DiscoverPresenter::stampChannel)
                .observeOn(AndroidSchedulers.mainThread())
                .map(channel -> prefetchThumbnails(channel))
                .toList();
    }

    private List<CommonLoadData> getWidgetLoadLog(List<WidgetModel> widgets) {
        List<Long> idList = new ArrayList<>();
        for (WidgetModel loadData : widgets) {
            idList.add(loadData.getWidgetId());
        }

        List<CommonLoadData> loadDataList = new ArrayList<>();
        loadDataList.add(new CommonLoadData("w", idList));

        return loadDataList;
    }

    /**
     * Widgets of unsupported types are dropped before stamping, so the list can be shorter than
     * what the server sent.
     */
    private Observable<List<WidgetModel>> getWidgets() {
        return RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getWidgets()
                .observeOn(Schedulers.computation())
                .flatMap(Observable::from)

                // 지원하는 타입의 위젯만 사용
                .filter(widget -> WidgetModel.WidgetType.contains(widget.getType()))
                .map(DiscoverPresenter::stampWidget)

                .toList();
    }

    private void onFirstLoaded(DiscoverResponse response) {
        mView.hideLoadingProgress();

        mWidgets = response.getWidgets();
        mChannels = response.getChannels();
        // The view gets copies, so later addAll calls on mChannels do not change the lists the
        // view holds.
        mView.updateChannels(new ArrayList<>(mWidgets), new ArrayList<>(mChannels));

        sendFirstLoadingLog();

        mIsLoading = false;
    }

    private void onFirstLoadError(Throwable e) {
        e.printStackTrace();
        mView.hideLoadingProgress();

        mIsLoading = false;
    }

    /**
     * Only a channel with a first snap has its thumbnail queued; the channel itself is returned
     * unchanged.
     */
    private ChannelModel prefetchThumbnails(ChannelModel channel) {
        if (channel.getFirstSnapModel() != null) {
            Fresco.getImagePipeline().prefetchToDiskCache(
                    ImageRequestBuilder.newBuilderWithSource(
                            Uri.parse(channel.getFirstSnapModel().getSnapThumbnailUrl())
                    ).build(),
                    this);
        }

        return channel;
    }

    private void sendFirstLoadingLog() {
        // Nothing is sent when both lists are empty, and an empty list gets no map entry.
        if (!mWidgets.isEmpty() || !mChannels.isEmpty()) {

            Map<String, List<CommonLoadData>> dataMap = new HashMap<>();
            if (!mWidgets.isEmpty()) {
                dataMap.put("widget", getWidgetLoadLog(mWidgets));
            }
            if (!mChannels.isEmpty()) {
                dataMap.put("channel", getChannelLoadLog(mChannels));
            }

            CommonLogTransporter.sendCommonMultiLoadLog(mContext, "dscv", dataMap);
        }
    }

    private void sendNextLoadingLog(List<ChannelModel> channels) {
        if (!channels.isEmpty()) {
            Map<String, List<CommonLoadData>> dataMap = new HashMap<>();
            dataMap.put("channel", getChannelLoadLog(channels));

            CommonLogTransporter.sendCommonMultiLoadLog(mContext, "dscv", dataMap);
        }
    }

    @Override
    public void loadNextItems() {
        // Skips when the end has been reached or when another load, first page or next page, is
        // running.
        if (!mIsImpossibleLoad && !mIsLoading) {
            mIsLoading = true;
            mView.showLoadNextProgress();
            mNextSubscription = getChannels(mChannels.size())
                    .compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), FragmentEvent.DESTROY_VIEW))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onNextChannelsLoaded, this::onLoadNextError);
        }
    }

    @Override
    public void onDestroy() {
        mContext = null;
    }

    @Override
    public void restore(List<WidgetModel> widgets, List<ChannelModel> channels) {
        // The copies keep the cache apart from the caller's lists; mIsImpossibleLoad keeps
        // whatever value it had.
        mWidgets = new ArrayList<>(widgets);
        mChannels = new ArrayList<>(channels);
        mIsLoading = false;
    }

    @Override
    public void update() {
        // Cancelling a running next-page load keeps an old page from being appended to the
        // refreshed list; its progress is hidden here because a cancelled load reports neither
        // success nor error.
        if (mNextSubscription != null && !mNextSubscription.isUnsubscribed()) {
            mNextSubscription.unsubscribe();
            mView.hideLoadNextProgress();
        }
        mIsImpossibleLoad = false;
        // Setting mIsLoading here also blocks loadNextItems until the first page arrives or fails.
        mIsLoading = true;
        // zip waits for both requests; an error in either one goes to onFirstLoadError and nothing
        // new is shown.
        Observable.zip(getChannels(0), getWidgets(), DiscoverResponse::new)
                .compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFirstLoaded, this::onFirstLoadError);
    }
}
