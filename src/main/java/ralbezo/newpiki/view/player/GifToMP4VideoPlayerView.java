/*
 * Builds a video player view by stacking a PikiVideoProxy surface, a center-cropped thumbnail
 * ImageView and a centered ProgressBar, and implements PlayerControl mostly by delegating to the
 * proxy. Completion, error, prepared and info events from the proxy are passed on to an optional
 * PlayerCallback. On completion it pauses, marks itself complete and counts down the remaining
 * loops, so the next play() rewinds to the start. seekTo only acts after setDataSource has stored
 * a path and the proxy reports a positive duration, and stop only acts after the prepared callback
 * has captured the MediaPlayer. The thumbnail is loaded through Glide, with the progress bar shown
 * until the load finishes or fails.
 */
package ralbezo.newpiki.view.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.RecycleUtils;
import ralbezo.newpiki.view.scalablevideoview.ScalableType;

@Deprecated
public class GifToMP4VideoPlayerView extends RelativeLayout implements PlayerControl {

    /**
     * Sentinel for unbounded looping; the completion handler never decrements a counter holding
     * this value.
     */
    public static final int LOOP_INFINITE = -1;

    private static Logger logger = LoggerFactory.getLogger(VideoPlayerView.class);

    private PikiVideoProxy videoProxy;
    private String dataSource;
    private ImageView thumbnailImage;
    private String thumbUrl;

    private MediaPlayer myMediaPlayer;

    private PlayerCallback playerCallback;

    private int loopCount = LOOP_INFINITE;
    private ImageBaseService imageBaseService;

    /**
     * Remaining-loop counter that the completion handler decrements; setLoopCount resets it
     * together with loopCount.
     */
    private int tempLoopCount = LOOP_INFINITE;
    /**
     * Set by the completion handler and cleared by play(), which rewinds to 0 while it is true.
     */
    private boolean isComplete = false;

    private Context context;
    /**
     * Passed to the proxy in initViews; field initializers run before the constructor body, so
     * this value is already set when initViews is called.
     */
    private int shapeType = VideoPlayerView.ShapeType.HORIZONTAL.getValue();

    private ProgressBar progressBar;

    public GifToMP4VideoPlayerView(Context context) {
        super(context);
        this.context=context;
        initViews(context, null, 0, 0, 0);
    }

    public GifToMP4VideoPlayerView(Context context, int width, int height) {
        super(context);
        this.context=context;
        initViews(context, null, 0, width, height);
    }

    public GifToMP4VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context=context;
        initViews(context, attrs, 0, 0, 0);
    }

    public GifToMP4VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews(context, attrs, defStyleAttr, 0, 0);
    }

    /**
     * The constructors without a size pass 0 for videoWidth and videoHeight.
     */
    private void initViews(Context context, AttributeSet attrs, int defStyleAttr, int videoWidth, int videoHeight) {
        imageBaseService = ImageBaseService.getInstance();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoProxy = new PikiVideoProxy(context, shapeType, videoWidth, videoHeight);
        videoProxy.setLayoutParams(params);

        thumbnailImage = new ImageView(context);
        thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnailImage.setLayoutParams(params);

        progressBar = new ProgressBar(context);
        LayoutParams progressBarLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setVisibility(View.GONE);

        // Children added later are drawn on top, so the thumbnail covers the video and the
        // progress bar sits above both.
        addView(videoProxy.getView());
        addView(thumbnailImage);
        addView(progressBar, progressBarLayoutParams);

        initEvent();

        setBackgroundColor(Color.BLACK);
    }

    public void setScaleType(ScalableType scalableType) {
        if (videoProxy != null) {
            videoProxy.setmScalableType(scalableType);
        }
    }

    private void initEvent() {
        if (videoProxy != null) {
            videoProxy.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    isComplete = true;
                    // Pausing keeps the player stopped at the end until play() is called again.
                    pause();
                    // With setLoopCount(3), successive completions report 2, 1 and 0, and further
                    // completions keep reporting 0; LOOP_INFINITE stays -1.
                    if (tempLoopCount != LOOP_INFINITE) {
                        if (tempLoopCount > 0) {
                            tempLoopCount--;
                        }
                    }
                    if (playerCallback != null) {
                        playerCallback.onCompletion(mp, tempLoopCount);
                    }
                }
            });

            videoProxy.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (playerCallback != null) {
                        // The callback's result is returned to the player as the handled flag;
                        // with no callback, false is returned and the error counts as not handled.
                        return playerCallback.onError(mp, what, extra);
                    }
                    return false;
                }
            });

            videoProxy.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Keeps the prepared MediaPlayer so stop() can reach it; until this runs,
                    // stop() does nothing.
                    myMediaPlayer = mp;
                    myMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
                            if (playerCallback != null) {
                                playerCallback.onInfo(mediaPlayer, i, i2);
                            }
                            return false;
                        }
                    });
                    if (playerCallback != null) {
                        playerCallback.onPrepared(mp);
                    }
                }
            });
        }

        videoProxy.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so it still reaches other handlers.
                return false;
            }
        });
    }

    @Override
    public void play() {
        if (videoProxy != null) {
            if (isComplete) {
                // Goes through seekTo, which does nothing unless a data source is set and the
                // duration is positive.
                seekTo(0);
            }
            videoProxy.start();
            isComplete = false;
        }
    }

    @Override
    public void pause() {
        if (videoProxy != null) {
            videoProxy.pause();
        }
    }

    @Override
    public void stop() {
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
        }
    }

    @Override
    public void mute() {

    }

    @Override
    public void unmute() {

    }

    @Override
    public void seekTo(int position) {
        // A duration of 0, reported before preparation or with no proxy, skips the seek; any
        // exception thrown by the proxy is swallowed.
        if (videoProxy != null && dataSource != null && getDuration() > 0) {
            try {
                videoProxy.seekTo(position);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        int position = 0;
        if (videoProxy != null) {
            position = videoProxy.getCurrentPosition();
        }
        return position;
    }

    @Override
    public int getDuration() {
        int totalPlayTime = 0;
        if (videoProxy != null) {
            totalPlayTime = videoProxy.getDuration();
        }
        return totalPlayTime;
    }

    @Override
    public void release() {
        if (videoProxy != null) {
            videoProxy.stopPlayback();
        }
        // Stops playback before recycling the child views and clearing Glide's memory cache.
        RecycleUtils.recursiveRecycle(this);
        Glide.get(context).clearMemory();
    }

    public boolean isPlaying() {
        return videoProxy != null && videoProxy.isPlaying();
    }

    /**
     * Shows or hides the thumbnail image, fading it out when it gets hidden.

     * @param isShow
     */
    public void showThumbnail(boolean isShow) {
        if (thumbnailImage != null) {
            // The fade starts only when hiding a thumbnail that is currently visible; the
            // visibility change below applies in every case.
            if (!isShow && thumbnailImage.getVisibility() == View.VISIBLE) {
                AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
                alpha.setDuration(500);
                thumbnailImage.startAnimation(alpha);
            }

            thumbnailImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setThumbnailImage(String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        this.thumbUrl = url;
        // The memory cache is skipped for this load, and both listener methods hide the progress
        // bar and return false so Glide still handles the result for the target.
        Glide.with(context).load(imageBaseService.getFullImageUrl(url)).skipMemoryCache(true).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object s, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(thumbnailImage);
    }

    public String getThumbnailUrl() {
        return thumbUrl;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String path) {
        if (videoProxy != null && path != null) {
            try {
                videoProxy.setVideoPath(path);
                // Assigned only after setVideoPath succeeds, so a failing path leaves the previous
                // source, and with it the seekTo guard, unchanged.
                dataSource = path;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        tempLoopCount = loopCount;
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * Adds CENTER_IN_PARENT to the proxy's current layout params, creating MATCH_PARENT params
     * first if none are set.
     */
    public void setCenterVideo() {

        if (videoProxy != null) {
            RelativeLayout.LayoutParams params = (LayoutParams) videoProxy.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoProxy.setLayoutParams(params);
        }
    }
}
