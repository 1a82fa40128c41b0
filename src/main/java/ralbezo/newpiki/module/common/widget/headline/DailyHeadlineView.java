/*
 * Shows a Dailymotion video headline over a cover image and records exposure and open logs.
 * afterViews stops the rolling trigger, loads the video muted and without controls when both the
 * Dailymotion URL and the syndication are set, and listens to player events. Each lifecycle
 * callback calls startView or endView: startView builds a fresh exposure LogModel stamped with its
 * in-time, and endView stamps the out-time, queues a clone and clears the field. A touch-up on the
 * player logs an OPEN event and opens the content.
 */
package ralbezo.newpiki.module.common.widget.headline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.Action;
import ralbezo.newpiki.module.common.RollingTrigger;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

public class DailyHeadlineView extends RelativeLayout implements HeadLineView {

    public SimpleDraweeView ivCover;

    public PlayerWebView playerWebView;

    private Contents contents;
    public int index;
    public LogModel logModel;

    public RollingTrigger rollingTrigger;
    public int headlineType;

    public DailyHeadlineView(Context context) {
        super(context);
    }

    public DailyHeadlineView(Context context, @NonNull Contents contents, int index,
                             RollingTrigger rollingTrigger, int headlineType) {
        this(context);
        this.contents = contents;
        this.index = index;
        this.rollingTrigger = rollingTrigger;
        this.headlineType = headlineType;

        // index is assigned before this call because initLogModel writes it as field5.
        initLogModel(contents);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void afterViews() {
        rollingTrigger.stopRolling();
        setSourceDailyVideoPlayerView();

        playerWebView.setPlayerEventListener(this::onPlayerEvent);

        // cover image
        ivCover.setImageURI(ImageBaseService.getInstance().getFullImageUrl(contents.getHeadlineUrl()));

        playerWebView.showControls(false);

        playerWebView.setOnTouchListener(this::onHeadlineTouch);
    }

    /**
     * playback_ready or ad_start hides the cover image; end lets the headline roll on.
     */
    private void onPlayerEvent(PlayerEvent playerEvent) {
        if (playerEvent.getName().equals("playback_ready") || playerEvent.getName().equals("ad_start")) {
            ivCover.setVisibility(View.GONE);
        }

        if (playerEvent.getName().equals("end")) {
            rollingTrigger.startRolling();
        }
    }

    /**
     * Returns false so the touch still reaches the player web view.
     */
    private boolean onHeadlineTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            rollingTrigger.stopRolling();
            showHeadlineContent(contents, index);
        }
        return false;
    }

    @Override
    public void onDeselect() {
        endView();
        rollingTrigger.stopRolling();
        playerWebView.pause();
    }

    @Override
    public void onAttached() {
        startView();
        rollingTrigger.startRolling();
    }

    @Override
    public void onDetached() {
        endView();
        rollingTrigger.stopRolling();
    }

    @Override
    public void onPauseCurrently() {
        endView();
        rollingTrigger.stopRolling();
        playerWebView.pause();
    }

    /**
     * Unlike onAttached, resuming plays the video and keeps rolling stopped.
     */
    @Override
    public void onResumeCurrently() {
        startView();
        playerWebView.play();
        rollingTrigger.stopRolling();
    }

    @Override
    public void onSelect() {
        startView();
        rollingTrigger.stopRolling();
        playerWebView.play();
    }

    @Override
    public void onClick(final Action action) {
        setOnClickListener((v) -> action.call());
    }

    /**
     * Replaces any model not yet sent, so an exposure never ended by endView is dropped.
     */
    private void startView() {
        initLogModel(contents);
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setInTime(System.currentTimeMillis());
    }

    /**
     * Writes the two durations as text into field1 and field2, queues a clone and clears the model
     * so it is sent once.
     */
    private void endView() {
        if (null != logModel) {
            logModel.setOutTime(System.currentTimeMillis());
            logModel.setField1(String.valueOf(logModel.getDuration1()));
            logModel.setField2(String.valueOf(logModel.getDuration2()));
            try {
                LoggingThread.getLoggingThread().addLog(logModel.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            logModel = null;
        }
    }

    private void initLogModel(Contents contents) {
        logModel = new LogModel(getContext());
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("EXPOSURE");
        logModel.setField0(String.valueOf(contents.getContentsId()));
        logModel.setField3("h");
        logModel.setField4(MainApplication.loadTime);
        logModel.setField5(String.valueOf(index));
        logModel.setField6("IMG");
    }

    public void setSourceDailyVideoPlayerView() {
        if (contents != null) {
            if (!TextUtils.isEmpty(contents.getHeadlineDailymotionUrl()) && !TextUtils.isEmpty(contents.getDmSyndication())) {
                setDailyVideoPlayerView(contents.getHeadlineDailymotionUrl(), contents.getDmSyndication());
            }
        }
    }

    private void setDailyVideoPlayerView(String videoId, String syndication) {
        playerWebView.setVisibility(View.VISIBLE);

        // Keeps the part after the last slash, e.g. "a/b/x7abc" gives "x7abc"; with no slash,
        // lastIndexOf is -1 and the whole string is used.
        final String playerUrl = videoId.substring(videoId.lastIndexOf("/") + 1);

        // The extra entries are merged flat into the same parameter map passed to load.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> noReportMed = new HashMap<>();

        map.put("syndication", syndication);
        noReportMed.put("app", getContext().getPackageName());
        noReportMed.put("api", "nativeBridge");
        noReportMed.put("allowIDFA", false);
        map.putAll(noReportMed);

        playerWebView.load(playerUrl, map);
        playerWebView.mute();
    }

    /**
     * Uses its own local LogModel, queued directly without a clone, so the exposure model is left
     * untouched.
     */
    private void showHeadlineContent(Contents contents, int headlinePos) {
        LogModel logModel = new LogModel(getContext());
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("OPEN");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(contents.getContentsId()));
        logModel.setField1("h");
        logModel.setField2(MainApplication.loadTime);
        logModel.setField3(String.valueOf(headlinePos));
        logModel.setField4(contents.getContentsType());
        LoggingThread.getLoggingThread().addLog(logModel);
        ContentsActivityDispatcher.dispatch(getContext(), this.contents, "HEAD");
    }
}
