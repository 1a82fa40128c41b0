/*
 * Builds the cover card for one content item. It inflates a layout and fills it with the uploader,
 * title, description, badges, sponsor, date, support amount and hashtags. When the item has a
 * cover video URL, it first adds a vertical video player underneath that layout. The player plays
 * a cached file, a file it downloads in the background, or the streamed URL. Playback starts on
 * prepare only while the hosting ContentActivity's pager is at position 0, and otherwise through
 * start(). stop(), a screen-off broadcast and a 10-second timeout pause playback or fall back to
 * the thumbnail. Every touch goes to a gesture detector, which reports taps, upward flings and
 * editor clicks to an OnCoverListener.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GestureDetectorCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.cache.ResourceDownloadAsyncTask;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.module.common.widget.HashTagGroupView;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.GestureUtils;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.PikiTextUtils;
import ralbezo.newpiki.utils.RoundBackgroundColorSpan;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.view.player.PlayerCallbackAdapter;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.scalablevideoview.ScalableType;

public class CoverView extends RelativeLayout {
    private final Logger logger = LoggerFactory.getLogger("foobar", getClass());

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. Non-HLS videos whose reported headline file size is below
     * this are played from a local file instead of being streamed.
     */
    private final long MAX_DOWNLOAD_VIDEO_SIZE = 5 * 1024 * 1024;

    private Context context;

    private VideoPlayerView playerView;

    private SimpleDraweeView userPhoto, vIcon;
    private TextView userName;
    private TextView sponsorTxt;
    private ImageView sponsorImage;
    private TextView title, description, contentsPublishTxt;
    private AppCompatTextView tvContentsSupportPik;
    private HashTagGroupView hashTagGroupView;

    private int screenWidth;

    /**
     * Set only by the first onError. From then on, start() just shows the thumbnail and later
     * onError calls return early. Nothing resets it.
     */
    private boolean isVideoError = false;

    /**
     * Public, and set to null by clear().
     */
    public Contents contents;
    private ContentsCommonExtraInfo mContentsCommonExtraInfo;
    private ContentsPersonalExtraInfo mContentsPersonalExtraInfo;

    /**
     * May be null. Every listener call site checks it first.
     */
    private OnCoverListener coverListener;

    /**
     * The order matters: findViewById() creates and binds the views that initViews() and
     * loadingData() use. contents must be non-null, because loadingData() dereferences it without
     * a check.
     */
    public CoverView(Context context, Contents contents, ContentsCommonExtraInfo contentsCommonExtraInfo
    , ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        super(context);

        this.context = context;
        this.contents = contents;
        this.mContentsCommonExtraInfo = contentsCommonExtraInfo;
        this.mContentsPersonalExtraInfo = contentsPersonalExtraInfo;
        this.screenWidth = Utils.getScreenInfo(context)[0];

        findViewById();
        initViews();
        loadingData();
    }

    /**
     * Returns true for every event, so this view consumes the whole touch sequence and the
     * detector sees the down, move and up events it needs to recognise taps and flings.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        gestureDetectorCompat.onTouchEvent(event);
        return true;
    }

    private void addEvent() {
        setOnTouchListener((v, event) -> handleTouch(v, event));
    }

    /**
     * Shared by the uploader photo and name, so tapping either one reports the same editor click.
     */
    private View.OnClickListener editorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (coverListener != null) {
                coverListener.onEditorClicked();
            }
        }
    };

    /**
     * executeOnExecutor with THREAD_POOL_EXECUTOR lets this download run alongside other
     * AsyncTasks instead of waiting on the default serial executor.
     */
    private void downloadVideo(PikiCallback1 callback1) {
        ResourceDownloadAsyncTask downloadVideoAsyncTask = new ResourceDownloadAsyncTask(getContext(),
                VideoBaseUrl.getVideoUrl(contents.getCoverVideoUrl()), callback1);
        downloadVideoAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Creates the player before inflating, so it is the first child of this RelativeLayout and is
     * drawn beneath the inflated cover layout. Without a cover video URL, no player or screen
     * receiver is ever created.
     */
    private void findViewById() {
        if (contents != null) {
            if (!TextUtils.isEmpty(contents.getCoverVideoUrl())) {
                initPlayer();
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View coverView = inflater.inflate(R.layout.cover_view, this);

        tvContentsSupportPik = coverView.findViewById(R.id.tv_contents_support_pik);
        hashTagGroupView = coverView.findViewById(R.id.hashTagGroupView);
        userPhoto = coverView.findViewById(R.id.user_photo);
        userName = coverView.findViewById(R.id.user_name);
        vIcon = coverView.findViewById(R.id.v_icon);
        sponsorTxt = coverView.findViewById(R.id.sponsored_txt);
        sponsorImage = coverView.findViewById(R.id.sponsored_image);
        title = coverView.findViewById(R.id.title);
        description = coverView.findViewById(R.id.description);
        contentsPublishTxt = findViewById(R.id.contents_publish_date_txt);

        userPhoto.setOnClickListener(editorClickListener);
        userName.setOnClickListener(editorClickListener);
        addEvent();
    }

    /**
     * The view must be hosted by a ContentActivity, otherwise this cast throws ClassCastException.
     */
    private int getCurrentViewPagerPosition() {
        ContentActivity activity = (ContentActivity) getContext();
        return activity.getCurrentItemPosition();
    }

    private void initPlayer() {
        // The player is configured for a vertical, center-cropped video sized to the screen width,
        // with only a sound control and the sound button hidden.
        playerView = new VideoPlayerView(context, VideoPlayerView.ShapeType.VERTICAL.getValue(), false);
        playerView.setScaleType(ScalableType.CENTER_CROP);
        playerView.invisibleLoadingBeat();
        playerView.setControllerMode(VideoPlayerView.ControllerType.SOUND_ONLY);
        playerView.setVerticalMode(true, screenWidth);
        playerView.showSoundButton(false);

        // onCompletion treats a repeat count of -1 as looping forever.
        playerView.setLoopCount(contents.getCoverVideoRepeatCount());

        addView(playerView);

        // Pauses playback when the screen turns off. The flag records the registration, so start()
        // does not register the same receiver twice.
        screenReceiver = new ScreenReceiver();
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenReceiver, screenStateFilter);
        screenReceiverRegistered = true;

        // The thumbnail stays visible until playback actually begins or buffering ends.
        playerView.setThumbnailImage(ImageBaseService.getInstance().getFullImageUrl(contents.getCoverUrl()));
        playerView.showThumbnail(true);

        String videoUrl = VideoBaseUrl.getVideoUrl(contents.getCoverVideoUrl());
        VideoBaseUrl.VideoType type = VideoBaseUrl.getVideoType(videoUrl);
        // For example, a 3 MB MP4 is cached or downloaded, while an 8 MB file or any HLS stream is
        // set directly by URL.
        if (contents.getHeadlineVideoFileSize() < MAX_DOWNLOAD_VIDEO_SIZE && type != VideoBaseUrl.VideoType.HLS) {
            Downloader dm = new Downloader(getContext());
            if (!dm.existFile(videoUrl)) {
                PikiCallback1<String> pikiCallback1 = new PikiCallback1<String>() {
                    @Override
                    public void call(final String filePath) {
                        if (filePath != null) {
                            // The download callback is not guaranteed to run on the main thread,
                            // so setDataSource is posted to the main looper. The null check skips
                            // it if release() cleared the player in the meantime.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (playerView != null) {
                                        playerView.setDataSource(filePath);
                                    }
                                }
                            });
                        }
                    }
                };
                downloadVideo(pikiCallback1);
            } else {
                // The file already exists in the Downloader cache, so its local path is used right
                // away.
                String path = Downloader.getLocalFilePath(getContext(), videoUrl);
                playerView.setDataSource(path);
            }
        } else {
            playerView.setDataSource(videoUrl);
        }

        // Started before the callbacks are attached. If the video is still not playing after 10
        // seconds, TimeoutTimer shows the play button and the thumbnail.
        startTimeoutTimer();
        playerView.setPlayerCallback(new PlayerCallbackAdapter() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playerView != null) {
                    // Auto-plays only when this cover is the pager's current page (position 0). On
                    // other pages, playback waits for start().
                    if (getCurrentViewPagerPosition() == 0) {
                        playerView.play();
                        playerView.showThumbnail(false);
                        unmute();
                    }
                }
            }

            @Override
            public void onCompletion(MediaPlayer mp, int repeatCount) {

                // -1 means restart after every completion. Otherwise playback restarts only while
                // the player-reported repeatCount is positive.
                if (contents.getCoverVideoRepeatCount() != -1) {
                    if(repeatCount > 0) {
                        start();
                    }
                } else {
                    start();
                }
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playerView != null) {
                    playerView.showThumbnail(true);
                }

                // Only the first error does the cleanup below, so later errors never unregister
                // the receiver a second time. A second unregisterReceiver would throw
                // IllegalArgumentException.
                if (isVideoError) {
                    return true;
                }

                stopTimeoutTimer();

                if (screenReceiver != null) {
                    context.unregisterReceiver(screenReceiver);
                }
                isVideoError = true;
                return true;
            }

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // When buffering ends, the first frame is available, so the thumbnail is hidden.
                // Sound is enabled only for covers flagged with sound, and the button is disabled
                // so it can't be muted again. Returning false leaves the info event unhandled.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (playerView != null) {
                            playerView.showThumbnail(false);

                            if (contents.isCoverVideoSound()) {
                                playerView.unmute();
                                playerView.setEnableSoundButton(false);
                            }
                        }
                        break;
                }

                return false;
            }
        });
    }

    private void initViews() {
        // Adds 6 units of extra line spacing, scaled by Utils.getCalculatePx720, with a multiplier
        // of 1.0.
        description.setLineSpacing(Utils.getCalculatePx720(6), 1.0f);
    }

    private void loadingData() {
        userPhoto.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getUploaderPhoto())));
        // The uploader name is limited with a value of 14 by Utils.getLimitText.
        userName.setText(Utils.getLimitText(contents.getUploaderName(), 14));

        PikiTextUtils.setAgeLimitTitle(title, contents);
        changePaidBadgeStatus();

        if (!TextUtils.isEmpty(contents.getBadgeUrl())) {
            vIcon.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getBadgeUrl())));
        } else {
            vIcon.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(contents.getSponsoredText())) {
            sponsorTxt.setVisibility(VISIBLE);
            sponsorImage.setVisibility(VISIBLE);
            sponsorTxt.setText(contents.getSponsoredText());
        } else {
            sponsorTxt.setVisibility(GONE);
            sponsorImage.setVisibility(GONE);
        }

        Date date = new Date();
        // udate is converted from UTC to local time, then to milliseconds for the Date passed to
        // the formatter.
        date.setTime(DateUtils.getTimeMillis(DateUtils.utc2Local(contents.getUdate())));
        // The text is still set when hidden, so only visibility depends on isHiddenDate.
        contentsPublishTxt.setVisibility(contents.isHiddenDate() ? GONE : VISIBLE);
        contentsPublishTxt.setText(DateUtils.formatContentUdate(date));

        showContentsSupportAmount();

        //해시태그 표시
        if(!TextUtils.isEmpty(contents.getHashTags())){
            hashTagGroupView.setHashTags(contents.getHashTags());
        }
    }

    /**
     * Does nothing while the common info is null. setContentsCommonExtraInfo calls it again once
     * the info arrives.
     */
    private void showContentsSupportAmount() {
        if (mContentsCommonExtraInfo != null) {
            tvContentsSupportPik.setText(context.getString(R.string.pik_contents_support_tip,
                    Utils.formatIntNumberSimple(mContentsCommonExtraInfo.getSupportContentPik(), getContext())));
        }
    }

    private Timer timer;

    /**
     * A one-shot task after 10 * 1000 = 10,000 ms. Each call creates a new Timer, and only the
     * newest one is kept for stopTimeoutTimer to cancel.
     */
    private void startTimeoutTimer() {
        timer = new Timer();
        timer.schedule(new TimeoutTimer(), 10 * 1000);
    }

    private void stopTimeoutTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Unmutes only when the cover has sound and is on pager position 0, which matches the
     * auto-play rule in onPrepared.
     */
    private void unmute() {
        if(contents.isCoverVideoSound()) {
            if (getCurrentViewPagerPosition() == 0) {
                playerView.unmute();
                playerView.setEnableSoundButton(false);
            }
        }
    }

    /**
     * When the item is paid and the personal info says it was bought, the description is prefixed
     * with a paid tag. Only the tag's characters, the range 0 to paidTag.length(), get the rounded
     * blue background. A missing description becomes the empty string, so only the tag shows.
     * setContentsPersonalExtraInfo does not call this, so callers re-run it after updating that
     * info.
     */
    public void changePaidBadgeStatus() {
        description.setVisibility(VISIBLE);

        String descriptionText = TextUtils.isEmpty(contents.getDescription()) ?
                "" : contents.getDescription();

        if (contents.getPaidContent() != null && mContentsPersonalExtraInfo != null && mContentsPersonalExtraInfo.isPaidStatus()) {
            // 구매함을 나타내는 태그를 표시한다.
            int textStringId = "POINT".equals(contents.getPaidContent().getPaidType())
                ? R.string.contents_point_paid_tag
                : R.string.contents_pik_paid_tag;

            String paidTag = getContext().getString(textStringId);
            String text = paidTag + descriptionText;
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#00a0ff"), Color.WHITE), 0, paidTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            description.setText(ssb);
            description.setMovementMethod(ScrollingMovementMethod.getInstance());
        } else {
            description.setText(descriptionText);
            description.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    /**
     * Each step is guarded or wrapped in an empty catch, so clear() can run without a player or
     * with the receiver already unregistered. Unlike release(), it does not set playerView to
     * null.
     */
    public void clear() {
        contents = null;

        if (userPhoto != null) {
            userPhoto.setImageURI((Uri) null);
        }

        if (vIcon != null) {
            vIcon.setImageURI((Uri) null);
        }

        if (sponsorImage != null) {
            sponsorImage.setImageResource(0);
        }

        try {
            playerView.release();
        } catch (Exception e) {
        }

        try {
            context.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
        }
    }

    public OnCoverListener getCoverListener() {
        return coverListener;
    }

    public void playVideo() {
        if(playerView != null) {
            playerView.play();
        }
    }

    /**
     * Setting playerView to null makes the posted download callback, the player callbacks and
     * TimeoutTimer skip their work afterwards. The screen receiver is left as it is.
     */
    public void release() {
        stopTimeoutTimer();

        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
    }

    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_cover");
    }

    /**
     * Field initializers run after super() and before the constructor body, so this detector
     * already exists when addEvent() installs the touch listener.
     */
    public GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if(coverListener != null) {
                // GestureUtils decides from both events and the vertical velocity whether the
                // fling counts as upward.
                if (GestureUtils.isFlingUp(e1, e2, velocityY)) {
                    coverListener.onFlingUp();
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Every single tap asks the listener to move to the next card.
            if(coverListener!=null)
                coverListener.onShowNextCard();
            return super.onSingleTapUp(e);
        }
    });

    public void setContentsCommonExtraInfo(ContentsCommonExtraInfo contentsCommonExtraInfo) {
        this.mContentsCommonExtraInfo = contentsCommonExtraInfo;
        showContentsSupportAmount();
    }

    public void setContentsPersonalExtraInfo(ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        this.mContentsPersonalExtraInfo = contentsPersonalExtraInfo;
    }

    public void setCoverListener(OnCoverListener coverListener) {
        this.coverListener = coverListener;
    }

    /**
     * Cancels the timeout and re-registers the screen receiver if stop() unregistered it. Then it
     * plays from position 0. After a video error, it only shows the thumbnail.
     */
    public void start() {
        logger.d("start called!");
        stopTimeoutTimer();
        if (!isVideoError) {
            if (playerView != null) {
                if (screenReceiver != null && !screenReceiverRegistered) {
                    context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
                    screenReceiverRegistered = true;
                }
                playerView.seekTo(0);
                playerView.play();
                playerView.showThumbnail(false);
                unmute();
            }
        } else {
            if (playerView != null) {
                playerView.showThumbnail(true);
            }
        }
    }

    /**
     * Only acts when a player exists. The flag is cleared before unregistering, so even if
     * unregisterReceiver throws, a later start() registers the receiver again.
     */
    public void stop() {
        if (playerView != null) {
            playerView.pause();
            playerView.showThumbnail(true);

            try {

                screenReceiverRegistered = false;
                if (screenReceiver != null)
                    context.unregisterReceiver(screenReceiver);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * run() executes on the Timer's background thread, so UI changes are posted with
     * runOnUiThread. That requires the context to be an Activity.
     */
    public class TimeoutTimer extends TimerTask {
        private TimeoutTimer() {
        }

        @Override
        public void run() {
            if (playerView != null && !playerView.isPlaying()) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playerView != null) {
                            playerView.showPlayButton(true);
                            playerView.showThumbnail(true);
                        }
                    }
                });
            }
        }
    }

    private ScreenReceiver screenReceiver;
    private boolean screenReceiverRegistered = false;
    /**
     * Only pauses playback. Resuming is left to a later start() call.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if(playerView != null){
                    playerView.pause();
                }
            }
        }
    }

    /**
     * Implemented by the host to react to taps (next card), upward flings and clicks on the
     * uploader photo or name.
     */
    public interface OnCoverListener {
        void onShowNextCard();
        void onEditorClicked();
        void onFlingUp();
    }
}
