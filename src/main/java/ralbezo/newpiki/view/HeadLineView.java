/*
 * Shows one pager headline as either a content item or an ad, depending on the runtime type of the
 * data passed in. It inflates a layout and loads a Fresco image with a title. For video headlines
 * it also adds a muted player that sits above the image. startView and endView bracket each
 * exposure: startView chooses the video source, reports the headline type to the listener and
 * fills the shared LogModel, and endView pauses playback, completes the durations, queues a copy
 * of the log and clears it. Playback starts only when the prepared callback finds this view's
 * index equal to the pager index from GetViewPagerIndexListener.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.util.Repeater;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.cache.ResourceDownloadAsyncTask;
import ralbezo.newpiki.external.view.PikiEMVideoView;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsEventDispatcher_;
import ralbezo.newpiki.module.ads.AdsHeadlineVideoLogController_;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.utils.callback.PikiCallback1;

public class HeadLineView extends RelativeLayout {

    private SimpleDraweeView headImage;

    private TextView titleText;

    private TextView sponsoredText;

    private ImageView soundImage;

    private View headlineDimView;


    /**
     * Built lazily by setVideoPlayerView and set back to null in onDetachedFromWindow, so null
     * means no player exists right now; several callers check it before use.
     */
    private PikiEMVideoView emVideoView;

    // 현재 뷰 페이저 인덱스를 가져오는 리스너
    private GetViewPagerIndexListener getViewPagerIndexListener = null;

    // 헤드라인 타입을 전달하는 리스너
    private OnHeadLineSelectedListener onHeadLineSelectedListener = null;

    /**
     * Notified from onVideoCompletion once the final configured loop finishes; with loopCount -1
     * it is never called.
     */
    private OnCompletePlayedListener onCompletePlayedListener = null;

    // 헤드라인으로 보여줄 Contents 또는 광고 정보
    private Contents contents;
    private NitmusAdsInfo nitmusAdsInfo;
    /**
     * Position of this view in the pager; compared with the listener's index in onVideoPrepared
     * and written into the open and exposure logs.
     */
    private int index;
    /**
     * When true, logged exposure indices are reduced modulo 2, so index 5 is logged as 1.
     */
    private boolean fakeInfinite;

    /**
     * Resume position in milliseconds. It is saved on pause only for ads, reset to 0 on each loop
     * restart, and read by startVideoView to seek.
     */
    private int currentPlayTime;
    /**
     * -1 means loop forever, which is always the case for ads; otherwise it holds the content's
     * configured repeat count.
     */
    public int loopCount;
    /**
     * Counts down once per completion and is refilled from loopCount after the final one, e.g. 3 →
     * 2 → 1 → 0, then back to 3.
     */
    public int remainLoopCount;

    private final long MAX_DOWNLOAD_VIDEO_SIZE = 5 * 1024 * 1024;
    /**
     * Limits onVideoError to a single reload; it is reset to 0 when a prepared video starts on the
     * visible page.
     */
    private int retryCount = 0;

    public Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Runs reportAdsPlayTime repeatedly while started; startView starts it, and endView and
     * onDetachedFromWindow stop it.
     */
    public Repeater progressPollRepeater = new Repeater();

    /**
     * Weak references keep the view from holding its host alive; get() may return null once the
     * host is collected.
     */
    private WeakReference<Activity> activityWeakReference;
    private WeakReference<Fragment> fragmentWeakReference;

    // 로그 전송
    private LogModel logModel;


    /**
     * contents and nitmusAdsInfo are set before inflation, binding and showData run, because
     * findViewById and showData read them to decide what to show.
     */
    public HeadLineView(Activity activity, Object data, int index, boolean fakeInfinite) {
        super(activity);

        /** 멤버 변수 초기화 **/
        activityWeakReference = new WeakReference<Activity>(activity);
        if (data instanceof Contents) {
            this.contents = (Contents) data;
        } else if (data instanceof NitmusAdsInfo) {
            this.nitmusAdsInfo = (NitmusAdsInfo) data;
        }
        this.index = index;
        this.fakeInfinite = fakeInfinite;
        logModel = new LogModel(activityWeakReference.get());

        findViewById();
        bindEvent();
        showData();
    }


    /**
     * Delegates with the fragment's activity, then keeps a weak reference to the fragment itself.
     */
    public HeadLineView(Fragment fragment, Object data, int index, boolean fakeInfinite) {
        this(fragment.getActivity(), data, index, fakeInfinite);

        fragmentWeakReference = new WeakReference<>(fragment);
    }

    /**
     * Opens the content if it is set, otherwise the ad; with neither set, a click does nothing.
     */
    private void onContainerClick(View view) {
        if (contents != null) {
            showHeadlineContent(contents, index);
        } else if (nitmusAdsInfo != null) {
            showDaHeadline(nitmusAdsInfo, index);
        }
    }


    /**
     * 뷰 이벤트 추가
     */
    private void bindEvent() {
        // 뷰 클릭 시 콘텐츠 또는 광고를 연다
        setOnClickListener(this::onContainerClick);

        // 터치 이벤트는 소비하지 않음
        setOnTouchListener((View v, MotionEvent event) ->
                false
        );
    }


    /**
     * Ad headlines have no content id, so -9999 is returned for them.
     */
    public Integer getContentId() {
        if (contents != null) {
            return contents.getContentsId();
        }
        return -9999;
    }


    /**
     * Inflates headline_view into this layout and caches its children. For LIVE content it starts
     * the live icon's frame animation and makes the icon visible.
     */
    private void findViewById() {
        View view = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.headline_view, this);
        headImage = (SimpleDraweeView) view.findViewById(R.id.head_image);
        titleText = (TextView) view.findViewById(R.id.titleText);
        sponsoredText = (TextView) view.findViewById(R.id.sponsoredText);
        soundImage = (ImageView) view.findViewById(R.id.liveIconImage);

        if (contents != null && Contents.NewContentsType.LIVE.getValue().equals(contents.getContentsType())) {
            // The cast relies on the icon's drawable in the layout being an AnimationDrawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) soundImage.getDrawable();
            animationDrawable.start();
            soundImage.setVisibility(VISIBLE);
        }

        headlineDimView = view.findViewById(R.id.headlineDimView);
    }


    /**
     * The player gets its own click listener, so taps on it repeat the container's choice between
     * opening the content and opening the ad.
     */
    private void onVideoClick(View view) {
        if (contents != null) {
            showHeadlineContent(contents, index);
        } else if (nitmusAdsInfo != null) {
            showDaHeadline(nitmusAdsInfo, index);
        }
    }


    /**
     * Hides the still image and reloads the source once; returning true marks the error as
     * handled. The first error sees retryCount 0, sets it to 1 and reloads; a second error before
     * a successful start only hides the image.
     */
    private boolean onVideoError() {
        // Video 에러 발생 시
        // Image를 숨김.
        if (headImage != null) {
            headImage.setVisibility(View.INVISIBLE);
        }

        // Retry 1회까지 수행
        if (retryCount < 1) {
            retryCount++;

            setDataSourceVideoPlayerView();
        }
        return true;
    }


    /**
     * Polled by progressPollRepeater, and only video ad cards report. Progress is a rounded
     * percentage: position 7,500 of duration 30,000 gives 25.
     */
    private void reportAdsPlayTime() {
        if (nitmusAdsInfo !=  null) {
            NitmusAdsInfo.AdsCardType cardType = NitmusAdsInfo.AdsCardType.find(nitmusAdsInfo.getCard_type());
            if (cardType != null && (cardType == NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO || cardType == NitmusAdsInfo.AdsCardType.ADS_VIDEO)) {
                int currentPosition = (int) emVideoView.getCurrentPosition();
                int duration = (int) emVideoView.getDuration();
                int progress = (int) Math.round((double) currentPosition / duration * 100);

                AdsHeadlineVideoLogController_.getInstance_(activityWeakReference.get()).checkPlayTime(nitmusAdsInfo, currentPosition, progress);
            }
        }
    }


    /**
     * Mutes the player, and for ads registers the duration and sends a START tracking event.
     * Playback begins only if this view's index matches the pager's current index, so off-screen
     * pages stay prepared but paused; without a GetViewPagerIndexListener nothing starts here.
     */
    private void onVideoPrepared() {
        if (emVideoView != null) {
            emVideoView.setVolume(0);
        }

        if (nitmusAdsInfo != null) {
            AdsHeadlineVideoLogController_.getInstance_(activityWeakReference.get()).initVideoPlayTime((int)emVideoView.getDuration());
            AdsHeadlineVideoLogController_.getInstance_(activityWeakReference.get()).addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.START, 0);
        }


        if (getViewPagerIndexListener != null) {
            int currentViewPagerIndex = getViewPagerIndexListener.getViewPagerIndex();
            if (index == currentViewPagerIndex) {
                if (emVideoView != null) {
                    startVideoView();
                }


                // 재생이 되면 초기화
                retryCount = 0;
            }
        }
    }


    /**
     * With loopCount -1 the video restarts forever. Otherwise it restarts while remainLoopCount
     * stays above 0; when the count reaches 0 the listener is told, the still image is shown again
     * and the counter is refilled for the next run.
     */
    private void onVideoCompletion() {
        remainLoopCount -= 1;

        if (loopCount == -1) {
            currentPlayTime = 0;
            emVideoView.restart();
        } else if (remainLoopCount > 0) {
            currentPlayTime = 0;
            emVideoView.restart();
        } else {
            if (onCompletePlayedListener != null) {
                onCompletePlayedListener.onComplete();
            }

            headImage.setVisibility(VISIBLE);
            remainLoopCount = loopCount;
        }
    }


    public int getCurrentPlayTime() {
        return currentPlayTime;
    }


    public void setCurrentPlayTime(int time) {
        currentPlayTime = time;
    }


    /**
     * Builds the player, again after onDetachedFromWindow drops it. It is added at child index 1,
     * so it sits above the first inflated child and below the later ones.
     */
    private void setVideoPlayerView() {
        // SharedElement 추가
        emVideoView = new PikiEMVideoView(activityWeakReference.get());
        ViewCompat.setTransitionName(emVideoView, "sharedView");

        emVideoView.setId(R.id.adsVideoView);

        // 윈도우에서 분리될 때 해제하지 않도록 설정한다.
        // onDetachedFromWindow releases and drops it instead, so a later start gets a new player.
        emVideoView.setReleaseOnDetachFromWindow(false);

        // 뷰 클릭 리스너
        emVideoView.setOnClickListener(this::onVideoClick);

        // center crop 으로 표시
        emVideoView.setScaleType(ScaleType.CENTER_CROP);

        // Content takes its repeat count from the data, while ads loop forever.
        if (contents != null) {
            loopCount = contents.getHeadlineVideoRepeatCount();
        } else {
            loopCount = -1;
        }

        // The still image stays visible over the loading player until startVideoView hides it.
        headImage.setVisibility(VISIBLE);

        // No on-screen controls are shown; taps go to onVideoClick instead.
        emVideoView.setControls(null);
        // Ties the repeater to ad play-time reporting; the repeater itself is started in
        // startView.
        progressPollRepeater.setRepeatListener(this::reportAdsPlayTime);
        addView(emVideoView, 1);
        // onVideoPrepared decides when playback starts, onVideoError handles the single retry, and
        // onVideoCompletion handles looping.
        emVideoView.setOnCompletionListener(this::onVideoCompletion);
        emVideoView.setOnErrorListener(this::onVideoError);
        emVideoView.setOnPreparedListener(this::onVideoPrepared);
    }


    /**
     * Picks the video source and reports the headline type. Content videos under
     * MAX_DOWNLOAD_VIDEO_SIZE (5 × 1024 × 1024 = 5,242,880 bytes) that are not HLS are cached
     * locally first. HLS and larger files are streamed. For ads, only a call that builds the
     * player sets the path; later calls resume through startVideoView().
     */
    public void setDataSourceVideoPlayerView() {
        if (contents != null && contents.getHeadlineVideoUrl() != null) {
            String videoBaseUrl = VideoBaseUrl.getVideoUrl(contents.getHeadlineVideoUrl());

            // A new player is built here when none exists yet or a detach has dropped it.
            if (emVideoView == null) {
                setVideoPlayerView();
            }

            // Example: a 3,000,000-byte mp4 is downloaded to the cache first, while an
            // 8,000,000-byte one is streamed straight from the URL.
            if (contents.getHeadlineVideoFileSize() < MAX_DOWNLOAD_VIDEO_SIZE) {
                VideoBaseUrl.VideoType videoType = VideoBaseUrl.getVideoType(videoBaseUrl);

                if (videoType == VideoBaseUrl.VideoType.HLS) {
                    emVideoView.setVideoPath(videoBaseUrl);
                } else {

                    // The callback may run off the main thread, so the path is posted to the main
                    // looper; a null path is ignored.
                    downloadVideo(new PikiCallback1<String>() {
                        private void setVideoPathOnMainThread(String path) {
                            // A detach may have released and nulled the player before the posted
                            // path arrives.
                            if (emVideoView != null) {
                                emVideoView.setVideoPath(path);
                            }
                        }


                        @Override
                        public void call(String s) {
                            if (s != null) {
                                final Handler MainHandler = new Handler(Looper.getMainLooper());
                                MainHandler.post(() -> setVideoPathOnMainThread(s));
                            }
                        }
                    }, videoBaseUrl);
                }
            } else {
                emVideoView.setVideoPath(videoBaseUrl);

            }

            // The type is reported on every call, including the reload from onVideoError.
            if (onHeadLineSelectedListener != null) {
                onHeadLineSelectedListener.getHeadLineType(HeadLineType.VIDEO);
            }
        } else {
            if (nitmusAdsInfo != null && nitmusAdsInfo.getUrl() != null) {
                String url = nitmusAdsInfo.getUrl();

                if (emVideoView == null) {
                    setVideoPlayerView();

                    emVideoView.setVideoPath(url);
                } else {
                    // An existing ad player resumes at once, without the pager-index check that
                    // onVideoPrepared applies.
                    startVideoView();
                }

                if (onHeadLineSelectedListener != null) {
                    onHeadLineSelectedListener.getHeadLineType(HeadLineType.DA_VIDEO);
                }
            } else {
                // With no content video and no ad URL, the headline is a plain image.
                if (onHeadLineSelectedListener != null) {
                    onHeadLineSelectedListener.getHeadLineType(HeadLineType.NORMAL);
                }
            }
        }
    }

    /**
     * Checks the local cache by URL. A cached file is set as the path right away on the calling
     * thread; otherwise ResourceDownloadAsyncTask fetches it on the shared thread pool and hands
     * the result to the callback.
     */
    private void downloadVideo(final PikiCallback1<String> callback, final String videoBaseUrl) {
        Downloader downloader = new Downloader(activityWeakReference.get());
        boolean existFile = downloader.existFile(videoBaseUrl);

        if (!existFile) {
            ResourceDownloadAsyncTask downloadAsyncTask = new ResourceDownloadAsyncTask(activityWeakReference.get(), videoBaseUrl, callback);
            downloadAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else {
            // emVideoView is non-null here because setDataSourceVideoPlayerView builds the player
            // before calling this.
            emVideoView.setVideoPath(Downloader.getLocalFilePath(activityWeakReference.get(), videoBaseUrl));
        }
    }


    public void setOnHeadLineSelectedListener(OnHeadLineSelectedListener onHeadLineSelectedListener) {
        this.onHeadLineSelectedListener = onHeadLineSelectedListener;
    }


    /**
     * Ads always show the sponsored label and hide the dim overlay. Content shows the overlay only
     * when its title is enabled and non-empty, and uses an empty title when titles are disabled.
     * Image ads use the ad URL as the image, video ads their thumbnail, and content a full URL
     * from ImageBaseService; an unknown ad card type leaves the URL empty.
     */
    public void showData() {
        if (nitmusAdsInfo != null) {
            sponsoredText.setVisibility(VISIBLE);
            headlineDimView.setVisibility(INVISIBLE);
        } else {
            sponsoredText.setVisibility(GONE);
            headlineDimView.setVisibility(contents.isUseHeadlinetitle() && !TextUtils.isEmpty(contents.getTitle()) ? VISIBLE : GONE);
        }
        headImage.setVisibility(VISIBLE);

        titleText.setText((nitmusAdsInfo != null ? nitmusAdsInfo.getTitle() : (contents.isUseHeadlinetitle() ? contents.getTitle() : "")));

        String imageUrl = "";
        if (nitmusAdsInfo != null) {
            NitmusAdsInfo.AdsCardType cardType = NitmusAdsInfo.AdsCardType.find(nitmusAdsInfo.getCard_type());

            if (cardType != null) {
                switch (cardType) {
                    case ADS_IMAGE:
                    case ADS_FULL_IMAGE:
                        imageUrl = nitmusAdsInfo.getUrl();
                        break;
                    case ADS_VERTICAL_VIDEO:
                    case ADS_VIDEO:
                        imageUrl = nitmusAdsInfo.getThumbnail_url();
                        break;
                }
            }
        } else {
            ImageBaseService imageBaseService = ImageBaseService.getInstance();
            imageUrl = imageBaseService.getFullImageUrl(contents.getHeadlineUrl());
        }

        // The listener times the image load into logModel; passing the old controller lets Fresco
        // reuse it for the new URI.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageUrl)
                .setOldController(headImage.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        if (logModel != null) {
                            logModel.setStartTime(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (logModel != null) {
                            logModel.setEndTime(System.currentTimeMillis());
                        }

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Image 로드 에러 시 로그 전송 데이터
                        if (logModel != null) {
                            // -1 in the start, end and duration fields marks a failed image load
                            // in the exposure log.
                            logModel.setStartTime(-1);
                            logModel.setEndTime(-1);
                            logModel.setDuration1(-1);
                        }
                    }
                })
              .build();

        headImage.setController(controller);
    }


    /**
     * master headline 세팅
     */
    public void startView(int currentIndex) {
        if (this.progressPollRepeater != null) {
            this.progressPollRepeater.start();
        }

        // 동영상 세팅 부분
        if (contents != null && contents.getHeadlineVideoUrl() != null) {
            setDataSourceVideoPlayerView();
            headImage.setVisibility(View.VISIBLE);

            // 리스너에 HeadLine이 동영상임을 전달
            if (onHeadLineSelectedListener != null) {
                // Repeats the VIDEO notice that setDataSourceVideoPlayerView already sent.
                onHeadLineSelectedListener.getHeadLineType(HeadLineType.VIDEO);
            }

            if (logModel != null) {
                logModel.setField6("VIDEO");
            } else {
                return;
            }
        } else {
            if (nitmusAdsInfo != null) {
                NitmusAdsInfo.AdsCardType adsCardType = NitmusAdsInfo.AdsCardType.find(nitmusAdsInfo.getCard_type());
                if (adsCardType != null) {
                    switch (adsCardType) {
                        case ADS_FULL_IMAGE:
                        case ADS_IMAGE: {
                            if (onHeadLineSelectedListener != null) {
                                onHeadLineSelectedListener.getHeadLineType(HeadLineType.DA);
                            }
                            break;
                        }

                        case ADS_VERTICAL_VIDEO:
                        case ADS_VIDEO: {
                            setDataSourceVideoPlayerView();
                            if (onHeadLineSelectedListener != null) {
                                onHeadLineSelectedListener.getHeadLineType(HeadLineType.DA_VIDEO);
                            }
                            break;
                        }
                    }
                }

                if (logModel != null) {
                    logModel.setCategoryType("MAINFEED_AD");
                    logModel.setEventType("EXPOSURE");
                    logModel.setEventTime(Utils.getCurrentTimeStamp());
                    logModel.setInTime(System.currentTimeMillis());

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("ads_id", nitmusAdsInfo.getAds_id());
                    jsonObject.addProperty("creative_id", nitmusAdsInfo.getCreative_id());
                    // "h" is the source key for the headline, also sent with open logs.
                    jsonObject.addProperty("from_key", "h");

                    // loadTime is a string; if it doesn't parse as a long, the timestamp is left
                    // out and the rest is still logged.
                    try {
                        jsonObject.addProperty("timestamp_of_load", Long.parseLong(MainApplication.loadTime));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    jsonObject.addProperty("ranking_index", fakeInfinite ? currentIndex % 2 : currentIndex);
                    jsonObject.addProperty("thumbnail_type", "IMG");

                    logModel.setJsonField(jsonObject);
                }
                return;
            } else {
                if (onHeadLineSelectedListener != null) {
                    onHeadLineSelectedListener.getHeadLineType(HeadLineType.NORMAL);
                }

                if (logModel != null) {
                    logModel.setField6("IMG");
                } else {
                    return;
                }
            }
        }

        // EXPOSURE LOG
        if (contents != null) {
            logModel.setCategoryType("CONTENT");
            logModel.setEventType("EXPOSURE");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(contents.getContentsId()));                  // [content id]
            logModel.setInTime(System.currentTimeMillis());                                         // content의 in time
            logModel.setField3("h");
            logModel.setField4(MainApplication.loadTime);                        // [로드 시간]
            logModel.setField5(fakeInfinite ? String.valueOf(currentIndex % 2) : String.valueOf(currentIndex));  // [현재 콘텐츠 노출 인덱스]
        }
    }


    /**
     * master headline stop
     */
    public void endView() {
        if (this.progressPollRepeater != null) {
            this.progressPollRepeater.stop();
        }

        pauseEmVideoView();

        if (nitmusAdsInfo != null) {
            logModel.setOutTime(System.currentTimeMillis());

            JsonObject jsonObject = logModel.getJsonField();

            if (jsonObject == null) {
                return;
            }

            jsonObject.addProperty("duration", logModel.getDuration1());
            jsonObject.addProperty("loading_duration", logModel.getDuration2());
            logModel.setJsonField(jsonObject);
        } else if (logModel != null && logModel.getCategoryType() != null){
            logModel.setOutTime(System.currentTimeMillis());
            logModel.setField1(String.valueOf(logModel.getDuration1()));

            if (logModel.getDuration2() != -1) {
                logModel.setField2(String.valueOf(logModel.getDuration2()));
            } else {
                logModel.setField2("-1");
            }
        }

        try {
            if (logModel != null && logModel.getCategoryType() != null) {
                LoggingThread.getLoggingThread().addLog(logModel.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Cleared after every exposure so the next startView begins from an empty record.
        logModel.clear();
    }


    /**
     * Acts only on a playing player. Ads keep the position for startVideoView to resume from;
     * content keeps whatever time was last stored.
     */
    private void pauseEmVideoView() {
        if (emVideoView != null && emVideoView.isPlaying()) {
            if (nitmusAdsInfo != null) {
                setCurrentPlayTime((int) emVideoView.getCurrentPosition());
            }
            emVideoView.setVolume(0);
            emVideoView.pause();
        }
    }


    /**
     * Hides the still image and seeks back 500 ms to give a short overlap: 12,300 resumes at
     * 11,800, 300 at 300, and a negative value at 0. Requires emVideoView to be non-null.
     */
    private void startVideoView() {
        headImage.setVisibility(View.INVISIBLE);

        if (currentPlayTime > 500) {
            emVideoView.seekTo(currentPlayTime - 500);
        } else if (currentPlayTime >= 0) {
            emVideoView.seekTo(currentPlayTime);
        } else {
            emVideoView.seekTo(0);
        }

        emVideoView.start();
    }


    public void setGetViewPagerIndexListener(GetViewPagerIndexListener call) {
        getViewPagerIndexListener = call;
    }


    public void setOnCompletePlayedListener(OnCompletePlayedListener onCompletePlayedListener) {
        this.onCompletePlayedListener = onCompletePlayedListener;
    }


    /**
     * Builds and queues an OPEN log on a local model using the application context, then opens the
     * content with the "HEAD" source.
     */
    private void showHeadlineContent(Contents contents, int currentIndex) {
        LogModel logModel = new LogModel(activityWeakReference.get().getApplicationContext());
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("OPEN");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(contents.getContentsId()));           // [contentID]
        logModel.setField1("h");                              // [contents로 오픈 당시 화면 (from key)]
        logModel.setField2(MainApplication.loadTime);                 // [로드 시간]
        logModel.setField3(String.valueOf(currentIndex));                       // [현재 콘텐츠 인덱스]
        logModel.setField4(contents.getContentsType());                         // [content type]

        LoggingThread.getLoggingThread().addLog(logModel);

        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), this.contents, "HEAD");
    }


    /**
     * Sends the ad open log and forwards the click to the ad dispatcher; for video ad cards it
     * also records a FULLSCREEN tracking event.
     */
    private void showDaHeadline(NitmusAdsInfo nitmusAdsInfo, int currentIndex) {
        if (nitmusAdsInfo == null) {
            return;
        }

        LogTransporter_.getInstance_(getContext()).sendMainfeedAdOpenLog(getContext(), nitmusAdsInfo, null, "h", currentIndex);

        AdsEventDispatcher_.getInstance_(activityWeakReference.get()).click(activityWeakReference.get(), nitmusAdsInfo, "HEAD", null);
        NitmusAdsInfo.AdsCardType cardType = NitmusAdsInfo.AdsCardType.find(nitmusAdsInfo.getCard_type());
        if (cardType != null && (cardType == NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO || cardType == NitmusAdsInfo.AdsCardType.ADS_VIDEO)) {
            AdsHeadlineVideoLogController_.getInstance_(activityWeakReference.get()).addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.FULLSCREEN, 0);
        }
    }


    /**
     * Stops polling, saves the ad position through pauseEmVideoView, then releases, removes and
     * nulls the player so a later start builds a fresh one.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (progressPollRepeater != null) {
            progressPollRepeater.stop();
        }

        if (emVideoView != null) {
            pauseEmVideoView();
            emVideoView.release();
            removeView(emVideoView);
            emVideoView = null;
        }
    }


    /**
     * Receives the headline kind each time a source or exposure is set up, which can happen more
     * than once per start.
     */
    public interface OnHeadLineSelectedListener {
        void getHeadLineType(HeadLineType headLineType);
    }


    /**
     * Supplies the pager's current page so that a prepared video starts only on the visible page.
     */
    public interface GetViewPagerIndexListener {
        int getViewPagerIndex();
    }

    public interface OnCompletePlayedListener {
        void onComplete();
    }


    /**
     * NORMAL is a content image, VIDEO a content video, DA an image ad, and DA_VIDEO a video ad.
     */
    public enum HeadLineType {
        NORMAL,
        VIDEO,
        DA,
        DA_VIDEO
    }
}
