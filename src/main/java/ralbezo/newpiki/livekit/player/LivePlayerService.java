/*
 * Keeps a live stream playing inside an Android service so playback can go on outside the viewing
 * screen. A bound client reaches the service through the binder from onBind, attaches a surface
 * and player listeners, then calls setLiveInfo with the channel, user and chat token. That call
 * rebuilds the player if needed, exits an old sprint, starts the pull URL, broadcasts the
 * background-play status, logs a pull-start event and posts a foreground notification.
 * addChatSubscribe handles chat events on the main thread, where a close or kick-out event stores
 * an alert, frees the player and stops the service.
 */
package ralbezo.newpiki.livekit.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.activity.LiveAnswerActivity;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.PullEvent;
import ralbezo.newpiki.livekit.model.chat.LiveChatEvent;
import ralbezo.newpiki.livekit.model.chat.Token;
import ralbezo.newpiki.livekit.network.LiveQuizHttpManager;
import ralbezo.newpiki.livekit.util.LiveEventUtil;
import ralbezo.newpiki.livekit.util.chat.LiveChatManager;

public class LivePlayerService extends Service {
    public static final String TAG = LivePlayerService.class.getSimpleName();

    public static final String ACTION_SHUTDOWN = "live.play.shutdown";
    /**
     * Action of the broadcast sent by changeLiveBackgroundPlayStatus, which carries the extras
     * backgroundPlay, channel and checkAlert.
     */
    public static final String ACTION_LIVE_BACKGROUND_PLAY_STATUS = "live.background.play.status";

    private LiveBinder mLiveBinder;
    public boolean mServiceInUse;

    private AliVcMediaPlayer aliVcMediaPlayer;
    /**
     * Kept so setLiveInfo can call onPrepared directly when the stream URL is unchanged, so
     * setPreparedListener has to be called before setLiveInfo reaches that branch.
     */
    private MediaPlayer.MediaPlayerPreparedListener preparedListener;

    private Channel mChannel;
    private LiveUserInfo mUserInfo;
    private Token mChatToken;

    /**
     * Id of the current sprint, used to detect a sprint change, to build the exit path and to tag
     * pull events.
     */
    private String mSprintId;
    /**
     * Starts empty, so the first non-empty pull URL always counts as new; it is reset to empty
     * whenever the player is rebuilt.
     */
    private String mLiveUrl = "";

    private Disposable chatSubscribe;

    public LivePlayerService() {
        this.mLiveBinder = new LiveBinder(this);
        this.mServiceInUse = false;

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return this.mLiveBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Got new intent " + intent + ", startId = " + startId);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();

        initMediaPlayer();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Pull-end logging and the exit request run before releasePlayer while mSprintId and
        // mLiveUrl still hold the last stream.
        LiveChatManager.disconnect();
        sendPullEndEventLog();
        exitLive();

        // Unlike releaseServiceUiAndStop, this passes checkAlert as false.
        changeLiveBackgroundPlayStatus(false, false);

        releasePlayer();

        removeChatSubscribe();

        stopForeground(true);


        super.onDestroy();
    }

    /**
     * Runs from onCreate and again from setLiveInfo once releasePlayer has set the player to null.
     */
    private void initMediaPlayer() {
        aliVcMediaPlayer = new AliVcMediaPlayer(this);
        /**
         * enable debugging
         * It outputs sdk log to logcat
         */
        if (LiveKit.getInstance().isDebug()) {
            aliVcMediaPlayer.enableNativeLog();
        }

        /**
         * setting a view scale mode
         */
        aliVcMediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

        aliVcMediaPlayer.setMaxBufferDuration(3000);
    }

    public void setVideoSurface(Surface surface) {
        if (aliVcMediaPlayer != null && surface != null) {
            aliVcMediaPlayer.setVideoSurface(surface);
        }
    }

    public void setSurfaceChanged() {
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.setSurfaceChanged();
        }
    }

    public void setCompletedListener(MediaPlayer.MediaPlayerCompletedListener completedListener) {
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.setCompletedListener(completedListener);
        }
    }

    /**
     * The listener is stored only while a player exists, so a call made after release is dropped
     * entirely.
     */
    public void setPreparedListener(MediaPlayer.MediaPlayerPreparedListener preparedListener) {
        if (aliVcMediaPlayer != null) {
            this.preparedListener = preparedListener;
            aliVcMediaPlayer.setPreparedListener(preparedListener);
        }
    }

    public void setErrorListener(MediaPlayer.MediaPlayerErrorListener errorListener) {
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.setErrorListener(errorListener);
        }
    }

    public void setSEIDataListener(MediaPlayer.MediaPlayerSEIDataListener seiDataListener) {
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.setSEIDataListener(seiDataListener);
        }
    }

    public void setFrameInfoListener(MediaPlayer.MediaPlayerFrameInfoListener listener) {
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.setFrameInfoListener(listener);
        }
    }

    public AliVcMediaPlayer getPlayer() {
        return aliVcMediaPlayer;
    }

    public void setMuteMode(boolean mute) {
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.setMuteMode(mute);
        }
    }

    /**
     * Setting the field to null makes the setter methods no-ops and tells setLiveInfo to build a
     * new player; the null check also makes a second call harmless, which happens when stopSelf
     * leads to onDestroy.
     */
    private void releasePlayer() {
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.stop();
            aliVcMediaPlayer.destroy();
            aliVcMediaPlayer = null;
        }
    }

    /**
     * Called for chat CLOSE and KICKOUT events; it broadcasts with checkAlert true, then stopSelf
     * leads to onDestroy, which sends a second broadcast with both flags false.
     */
    private void releaseServiceUiAndStop() {
        releasePlayer();

        changeLiveBackgroundPlayStatus(false, true);

        stopSelf();
    }

    public void setLiveInfo(Channel channel, LiveUserInfo userInfo, Token chatToken) {
        mChannel = channel;
        mUserInfo = userInfo;
        mChatToken = chatToken;

        // Clearing mLiveUrl forces the new player to prepare the URL below even if it matches the
        // stream played before release.
        if (aliVcMediaPlayer == null) {
            mLiveUrl = "";
            initMediaPlayer();
        }

        String sprintId = mChannel.getSprintInfo().getSprintId().toString();
        // Example: playing sprint "A" and now given sprint "B", the exit request is posted for "A"
        // before mSprintId becomes "B"; nothing is posted on the first call, when mSprintId is
        // still empty.
        if (!TextUtils.isEmpty(mSprintId) && !mSprintId.equals(sprintId)) {
            exitLive();
        }

        mSprintId = sprintId;

        // The old chat subscription is disposed here, so the caller must call addChatSubscribe
        // again to keep receiving chat events.
        removeChatSubscribe();

        String liveUrl = channel.getDefaultPullUrl();
        // The URL is compared ignoring case; an empty pull URL or the same URL skips the restart
        // and only signals onPrepared to the stored listener.
        if (!TextUtils.isEmpty(liveUrl) && !mLiveUrl.equalsIgnoreCase(liveUrl)) {
            mLiveUrl = liveUrl;

            aliVcMediaPlayer.stop();
            aliVcMediaPlayer.setMuteMode(false);
            aliVcMediaPlayer.prepareAndPlay(mLiveUrl);

            // Background play is reported as true only when the sprint type equals "AUDIO" in any
            // letter case.
            changeLiveBackgroundPlayStatus("AUDIO".equalsIgnoreCase(mChannel.getSprintInfo().getSprintType()), false);

            sendPullStartEventLog();

            showLiveNotification();

        } else {
            preparedListener.onPrepared();
        }
    }

    private void removeChatSubscribe() {
        if (chatSubscribe != null) {
            chatSubscribe.dispose();
        }
    }

    private void exitLive() {
        // No request is made before a sprint is known; the server reply is ignored and errors are
        // only printed.
        if (!TextUtils.isEmpty(mSprintId)) {
            String urlPath = String.format("/app/live/sprints/%s/exit", mSprintId);
            LiveQuizHttpManager.post(urlPath)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                        }

                        @Override
                        public void onError(ApiException e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    public void addChatSubscribe() {
        if (chatSubscribe != null) {
            chatSubscribe.dispose();
        }
        // Observing on the main thread means releaseServiceUiAndStop and stopSelf run on the main
        // thread.
        chatSubscribe = LiveChatManager.getObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLiveChatEvent, e -> Log.d(TAG, "" + e));
    }

    private void handleLiveChatEvent(LiveChatEvent liveChatEvent) {
        if (liveChatEvent == null) {
            return;
        }

        Log.d(TAG, liveChatEvent.toString());
        String alert;
        // CLOSE uses a fixed string resource as the alert, KICKOUT uses the text sent with the
        // event, and every other type is ignored.
        switch (liveChatEvent.getType()) {
            case CLOSE:
                alert = getString(R.string.lq_live_end_msg);
                LiveKit.getInstance().setAlertMessage(alert);
                releaseServiceUiAndStop();
                break;
            case KICKOUT:
                alert = liveChatEvent.getMsgTxt();
                LiveKit.getInstance().setAlertMessage(alert);
                releaseServiceUiAndStop();
                break;
            default:
                break;
        }
    }

    public void changeLiveBackgroundPlayStatus(boolean backgroundPlay, boolean checkAlert) {
        Intent intent = new Intent();
        intent.setAction(ACTION_LIVE_BACKGROUND_PLAY_STATUS);
        intent.putExtra("backgroundPlay", backgroundPlay);
        // mChannel is null until setLiveInfo has run, so a broadcast sent before that carries a
        // null channel.
        intent.putExtra("channel", mChannel);
        intent.putExtra("checkAlert", checkAlert);
        sendBroadcast(intent);
    }

    private void sendPullEndEventLog() {
        // The user id is passed as null when no user info is set; if no event is built, nothing is
        // sent.
        PullEvent pullEndEvent = LiveEventUtil.generatePullEvent(this,
                "live_pull_end", mSprintId,
                mUserInfo == null ? null : mUserInfo.getUserId(), mLiveUrl);
        if (pullEndEvent == null) {
            return;
        }

        LiveEventUtil.sendLiveLogForAnswer(this, pullEndEvent);
    }

    private void sendPullStartEventLog() {
        PullEvent pullStartEvent = LiveEventUtil.generatePullEvent(this,
                "live_pull_start", mSprintId,
                mUserInfo == null ? null : mUserInfo.getUserId(), mLiveUrl);
        if (pullStartEvent == null) {
            return;
        }

        LiveEventUtil.sendLiveLogForAnswer(this, pullStartEvent);
    }

    /**
     * Restarts the same URL on the existing player without logging, broadcasting or touching the
     * notification.
     */
    public void reload() {
        if (aliVcMediaPlayer != null && mLiveUrl != null) {
            aliVcMediaPlayer.stop();
            aliVcMediaPlayer.prepareAndPlay(mLiveUrl);
        }
    }

    public void showLiveNotification() {
        NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26, so older versions rely on the builder's
        // priority and vibration settings instead.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("fentano_live_notification", "Live Notifications", NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            if (notifyManager != null) notifyManager.createNotificationChannel(channel);
        }

        RemoteViews liveNotification = new RemoteViews(getPackageName(), R.layout.lq_live_notification_view);
        // Needs mChannel with editor and sprint info, so this only works after setLiveInfo has
        // stored a channel.
        liveNotification.setTextViewText(R.id.lq_notify_title, mChannel.getEditorInfo().getName());
        liveNotification.setTextViewText(R.id.lq_notify_desc, mChannel.getSprintInfo().getTitle());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "fentano_live_notification");
        builder.setContent(liveNotification);
        builder.setVibrate(new long[]{0});
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setSmallIcon(R.drawable.ic_stat_notify);
        builder.setColor(Color.parseColor("#00a0ff"));

        // Request code 1 with FLAG_UPDATE_CURRENT reuses the same pending intent but replaces its
        // extras, so a tap opens the channel that is currently stored.
        PendingIntent intent = PendingIntent.getActivity(this, 1, getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);

        final int notifyId = 100;
        Notification notification = builder.build();

        // The target repaints the thumbnail view and reposts the notification under notifyId once
        // Glide has loaded the bitmap, which can happen after startForeground has already shown it
        // without the image.
        NotificationTarget target = new NotificationTarget(getApplicationContext(),
                R.id.lq_notify_thumbnail,
                liveNotification,
                notification, notifyId);

        // The thumbnail path is turned into a full URL by LiveKit and cropped to a circle before
        // it is shown.
        Glide.with(getApplicationContext())
                .asBitmap()
                .circleCrop()
                .load(LiveKit.getInstance().getFullImageUrl(mChannel.getSprintInfo().getThumbnail()))
                .into(target);

        startForeground(notifyId, notification);
    }

    private Intent getIntent() {
        // Builds the tap target for the notification, handing LiveAnswerActivity the same channel,
        // user info and, if one is set, chat token that this service holds.
        Intent deepLinkIntent = new Intent(this, LiveAnswerActivity.class);
        deepLinkIntent.putExtra("channel", mChannel);
        deepLinkIntent.putExtra("userInfo", mUserInfo);

        if (mChatToken != null) {
            deepLinkIntent.putExtra("chatToken", mChatToken);
        }

        return deepLinkIntent;
    }
}
