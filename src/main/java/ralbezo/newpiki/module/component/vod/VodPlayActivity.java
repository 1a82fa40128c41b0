/*
 * Plays a recorded sprint, either video or audio, through a player owned by a bound service
 * reached via LivePlayManager, with creator info, a goods banner and a seek bar around it.
 * initChildView reads the intent first, because addLivePlayerView uses sprintInfo to choose
 * between a full-screen TextureView and a resized cover. It then binds the service, and
 * onServiceConnected installs the player listeners. Those listeners hold the activity through weak
 * references and drive onPrepared, onError and onCompleted. Seek-bar polling runs every 400 ms and
 * is stopped through a shared PublishSubject. Back, close, the user-leave hint and completion all
 * go through quitLive, which enters picture-in-picture when allowed and otherwise releases the
 * service and finishes.
 */
package ralbezo.newpiki.module.component.vod;

import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Rational;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alivc.player.AliyunErrorCode;
import com.alivc.player.MediaPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jingewenku.abrahamcaijin.loopviewpagers.LoopViewPager;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.adapter.GoodsPagerAdapter;
import ralbezo.newpiki.livekit.base.BaseVMActivity;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.EnterInfo;
import ralbezo.newpiki.livekit.model.FollowParam;
import ralbezo.newpiki.livekit.model.GoodsBean;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.player.LiveBinder;
import ralbezo.newpiki.livekit.player.LivePlayManager;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.DialogUtils;
import ralbezo.newpiki.livekit.util.PikShopUrlUtil;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.util.ShareUtils;
import ralbezo.newpiki.livekit.util.TimeUtils;
import ralbezo.newpiki.livekit.widget.CreatorInfoDialog;
import ralbezo.newpiki.livekit.widget.dialog.ShopSheetDialog;

public class VodPlayActivity extends BaseVMActivity implements ServiceConnection {
    /**
     * Created in initChildView; the enter, follow, unfollow and editor-info requests go through it
     * and report back through the callbacks passed in.
     */
    private LiveViewModel viewModel;
    /**
     * Emitting any value ends every polling stream started by startUpdateSeekBar, since each one
     * runs takeUntil on this same subject. While it is null, both starting and stopping the
     * updates do nothing.
     */
    public Subject<Long, Long> mSeekBarUpdateStopper;

    @BindView(R.id.lq_btn_share)
    public AppCompatImageButton btnShare;

    @BindView(R.id.lq_iv_close)
    public AppCompatImageView btnClose;

    @BindView(R.id.lq_iv_cover)
    public SimpleDraweeView ivCover;

    @BindView(R.id.lq_tv_live_title)
    public AppCompatTextView tvLiveTitle;

    @BindView(R.id.lq_iv_profile)
    public SimpleDraweeView ivProfile;

    @BindView(R.id.lq_tv_live_desc)
    public AppCompatTextView tvLiveDesc;

    @BindView(R.id.lq_iv_mute)
    public AppCompatImageView btnMute;

    @BindView(R.id.ll_root)
    public RelativeLayout llRoot;

    @BindView(R.id.lq_iv_play_error)
    public AppCompatImageView ivPlayError;

    @BindView(R.id.tv_user_count)
    public AppCompatTextView tvUserCount;

    /**
     * isEnteredPIPMode is set when quitLive requests PiP and cleared in onResume. isInPIPMode
     * copies it on each PiP change. onStop finishes the activity only when both are true.
     */
    private boolean isMute, isInPIPMode, isEnteredPIPMode;
    private CreatorInfoDialog creatorInfoDialog;
    private ShopSheetDialog shopInfoDialog;
    /**
     * Set from the intent to true only for AUDIO sprints, and overwritten by each quitLive call.
     * releaseTask stops the player service only when this is false.
     */
    private boolean mCanPlayBack;
    /**
     * Kept so initPlayerListener can hand the surface to the player when the texture became
     * available before the service connected.
     */
    private Surface videoSurface;
    private LiveUserInfo mUserInfo;
    private LiveUserInfo mCreatorInfo;
    private Channel channel;
    private SimpleDraweeView ivUserProfile;
    /**
     * The sprint id as a string. It stays null when the channel or its sprint info is missing, and
     * enterLive then sends nothing.
     */
    private String sprintId;
    private LinearLayoutCompat llCreatorInfoContainer;
    private RelativeLayout llActionBarContainer;
    private LinearLayout chatPlugin;
    public TextView tvStartTime, tvDuration;
    public SeekBar videoSeekbar;
    public Chronometer mChronometer;
    public ImageView videoPlayback;
    private LoopViewPager viewPager;
    private TextureView textureView;
    /**
     * Result of binding to the player service; releaseTask unbinds with it.
     */
    private LivePlayManager.ServiceToken mToken;
    /**
     * Comes from the channel extra. A VIDEO type gets a TextureView, and an AUDIO type gets a
     * background cover and background playback.
     */
    public SprintInfo sprintInfo;

    @Override
    public int initLayout() {
        return R.layout.activity_media_play;
    }

    @Override
    public void initChildView() {
        ButterKnife.bind(this);
        // Keeps the display on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewModel = new LiveViewModel(getActivity());
        // Must exist before startUpdateSeekBar or stopUpdateSeekBar can have any effect.
        mSeekBarUpdateStopper = PublishSubject.create();

        // Fills sprintInfo, channel and the user fields that the layout and binding steps below
        // read.
        initIntentData();
        viewPager = findViewById(R.id.pager);
        mChronometer = findViewById(R.id.tv_timer);
        videoSeekbar = findViewById(R.id.videoSeekbar);
        videoPlayback = findViewById(R.id.videoPlayback);
        tvStartTime = findViewById(R.id.tv_escape_time);
        tvDuration = findViewById(R.id.tv_duration);
        chatPlugin = findViewById(R.id.chat_plugin);
        ivUserProfile = findViewById(R.id.lq_iv_profile);
        findViewById(R.id.rl_url_connect).setVisibility(View.GONE);
        llActionBarContainer = findViewById(R.id.lq_ll_action_bar_container);
        llCreatorInfoContainer = findViewById(R.id.lq_ll_creator_info_container);

        // textureView is still null here, so this call skips its texture branch; addLivePlayerView
        // sizes the texture itself.
        setCommonLayoutParams();
        addLivePlayerView();
        // bind player
        if (null == mToken) {
            // Binds only once; the binder comes back in onServiceConnected, where the listeners
            // are installed.
            mToken = LivePlayManager.bindToService(this, this);
        }
    }

    @Override
    public void initViewListener() {
        videoPlayback.setOnClickListener(v -> onPlayClick(v));
        btnClose.setOnClickListener(this::onCloseClick);
        btnMute.setOnClickListener(this::onMuteClick);
        btnShare.setOnClickListener(this::onShareClick);
        // For non-VIDEO sprints textureView is null, so no surface listener is attached.
        addTextureView();
        ivUserProfile.setOnClickListener(v -> onProfileClick(v));
        setSeekListener();
    }

    @Override
    public void logic() {
        tvUserCount.setVisibility(View.GONE);
        loadingLiveInfo();
        enterLive();
        // Polling may start before any player exists; position and duration then read as 0.
        startUpdateSeekBar();
    }

    @Override
    public void onBackPressed() {
        // Back uses the current playback flag, so it can enter PiP instead of finishing.
        quitLive(mCanPlayBack);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The action bar is hidden while paused, for example in the PiP window, and onResume shows
        // it again.
        llActionBarContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        LiveKit.getInstance().setInPictureInPictureMode(isInPictureInPictureMode);
        // Ends true only for a PiP that quitLive requested, because isEnteredPIPMode is cleared in
        // onResume.
        isInPIPMode = isEnteredPIPMode;
    }

    @Override
    public void onResume() {
        super.onResume();
        llActionBarContainer.setVisibility(View.VISIBLE);
        // Back in the full activity, so a later onStop must not finish it.
        isEnteredPIPMode = false;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // Stored in a static shared with LivePlayManager; the listeners are installed only once
        // the binder is present.
        LivePlayManager.mService = (LiveBinder) service;
        initPlayerListener();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        LivePlayManager.mService = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The activity went to PiP through quitLive and has now stopped. Clearing mCanPlayBack
        // makes releaseTask also stop the service.
        if (isInPIPMode && isEnteredPIPMode) {
            mCanPlayBack = false;
            releaseTask();
            finish();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app, for example via Home, takes the same quit path as back.
        quitLive(mCanPlayBack);
    }

    public long getCurrentPosition() {
        // Returns 0 until the service has a player.
        return LivePlayManager.getPlayer() == null ? 0 : LivePlayManager.getPlayer().getCurrentPosition();
    }

    private void updateSeekProgress(Object time) {
        if (null != videoSeekbar) {
            float currentPosition = getCurrentPosition();
            float duration = getDuration();
            // With position 30000, duration 120000 and a max of 120000 set by onPrepared, progress
            // is 30000. With both values at 0, the 0/0 gives NaN, which casts to 0.
            videoSeekbar.setProgress((int) (currentPosition / duration * videoSeekbar.getMax()));
        }
    }

    private void onUnfollowResult(Boolean isSuccess) throws Exception {
        // Accepts only a non-null true; otherwise the follow state is left as it is.
        if (null != isSuccess && isSuccess) {
            changeFollowStatus(false);
        }
    }

    private int getDuration() {
        return LivePlayManager.getPlayer() == null ? 0 : LivePlayManager.getPlayer().getDuration();
    }

    private void onFrameInfoListener() {

    }

    private void addLivePlayerView() {
        int screenWidth = CommonUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        // When the device has a navigation bar that is not showing, the status bar height is added
        // to the screen height.
        if (ScreenUtils.hasNavigationBar(this)
                && !ScreenUtils.isNavigationBarShowing(this)) {
            screenHeight = screenHeight + ScreenUtils.getStatusBarHeight(this);
        }
        // Nothing is added when sprintInfo or its type is missing. VIDEO gets a full-screen
        // TextureView, and every other type shrinks the cover to the screen height minus 86 dp.
        if (null != sprintInfo && !TextUtils.isEmpty(sprintInfo.getSprintType())) {
            if ("VIDEO".equalsIgnoreCase(sprintInfo.getSprintType())) {
                textureView = new TextureView(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                textureView.setLayoutParams(params);
                // Index 0 draws the video beneath all the overlay views in the root.
                llRoot.addView(textureView, 0);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
                params.height = screenHeight - ScreenUtils.dp2PxInt(this, 86);
                ivCover.setLayoutParams(params);
            }
        }
    }

    private void addTextureView() {
        if (null != textureView) {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // Passed to the player now, and also kept in videoSurface for
                    // initPlayerListener in case the service connects later.
                    videoSurface = new Surface(surface);
                    LivePlayManager.setVideoSurface(videoSurface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    LivePlayManager.setSurfaceChanged();
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
    }

    private void changeFollowStatus(boolean isFollow) {
        // Local update after a successful request: a count of 10 becomes 11 on follow and 9 on
        // unfollow. An open creator dialog is then refreshed.
        mCreatorInfo.setFollowUser(isFollow);
        mCreatorInfo.setFollowerCount(isFollow
                ? mCreatorInfo.getFollowerCount() + 1 : mCreatorInfo.getFollowerCount() - 1);
        updateEditorInfo();
    }

    private void enterLive() {
        // Without a sprint id no request is made; errors from the request are ignored.
        if (TextUtils.isEmpty(sprintId)) {
            return;
        }
        viewModel.enterLive(sprintId, (info) -> applyEnterInfo(info), (error) -> {});
    }

    private void applyEnterInfo(EnterInfo it) throws Exception {
        // sprintInfo is non-null here, because a sprint id exists only when sprintInfo was read.
        // The goods list is stored locally and shown in the banner.
        sprintInfo.setGoodsList(it.getSprintInfo().getGoodsList());
        setGoodsList(it.getSprintInfo().getGoodsList());
    }

    private void followCreator() {
        // Uses the viewer's token; the only caller, onCreatorFollowToggle, checks isLogin first.
        FollowParam param = new FollowParam("ANDROID", mUserInfo.getPikiToken(),
                mCreatorInfo.getUserId());
        viewModel.followCreator(param, (isSuccess) -> onFollowResult(isSuccess));
    }

    private void getEditorInfo() {
        // The response replaces mCreatorInfo and refreshes the open dialog through
        // onEditorInfoLoaded.
        viewModel.getEditorInfo(mCreatorInfo.getUserId(), (info) -> onEditorInfoLoaded(info));
    }

    private void onFollowResult(Boolean isSuccess) throws Exception {
        if (null != isSuccess && isSuccess) {
            changeFollowStatus(true);
        }
    }

    private void initIntentData() {
        channel = (Channel) getIntent().getSerializableExtra("channel");
        mUserInfo = (LiveUserInfo) getIntent().getSerializableExtra("userInfo");
        // Without a channel, sprintInfo, sprintId and mCreatorInfo stay null.
        if (null == channel) {
            return;
        }
        sprintInfo = channel.getSprintInfo();
        if (null != sprintInfo) {
            // Requires a non-null sprint id, since toString is called on it.
            sprintId = sprintInfo.getSprintId().toString();
            if (!TextUtils.isEmpty(sprintInfo.getSprintType())) {
                // Only AUDIO sprints keep playing after the activity quits; the other types stop
                // the service.
                mCanPlayBack = sprintInfo.getSprintType().equalsIgnoreCase("AUDIO");
            }
        }
        mCreatorInfo = channel.getEditorInfo();
        // Requires the channel to carry editor info. The creator's name is copied onto the channel
        // before convertSource runs.
        channel.setUserName(mCreatorInfo.getName());
        channel.convertSource();
    }

    private void initPlayerListener() {
        // Each listener holds this activity weakly, so the player held by the service does not
        // keep it reachable.
        LivePlayManager.setPreparedListener(new MediaPlayerPreparedListener(this));
        MediaPlayer.MediaPlayerFrameInfoListener frameInfoListener = new MyFrameInfoListener(this);
        LivePlayManager.setFrameInfoListener(frameInfoListener);
        MediaPlayer.MediaPlayerErrorListener errorListener = new MyErrorListener(this);
        LivePlayManager.setErrorListener(errorListener);

        MediaPlayer.MediaPlayerCompletedListener completedListener = new MyCompleteListener(this);
        LivePlayManager.setCompletedListener(completedListener);
        // The texture may have become available before the binder arrived, so the surface is
        // applied again here.
        if (null != videoSurface) {
            LivePlayManager.setVideoSurface(videoSurface);
        }
        // Hands the channel and the viewer to the player; the third argument is null.
        LivePlayManager.setLiveInfo(channel, mUserInfo, null);
    }

    private boolean isLogin() {
        // Logged in means user info with a non-empty token.
        return null != mUserInfo && !TextUtils.isEmpty(mUserInfo.getPikiToken());
    }

    private void onEditorInfoLoaded(LiveUserInfo it) throws Exception {
        if (null != it) {
            mCreatorInfo = it;
            // Marks the loaded creator as not being the viewer.
            mCreatorInfo.setSelf(false);
            updateEditorInfo();
        }
    }

    private void onPlayClick(View view) {
        // Needs a player to exist. Pausing shows the play icon and stops the polling; playing
        // shows the other icon and restarts it.
        if (LivePlayManager.getPlayer().isPlaying()) {
            LivePlayManager.getPlayer().pause();
            videoPlayback.setImageResource(R.drawable.ic_video_play);
            stopUpdateSeekBar();
        } else {
            LivePlayManager.getPlayer().play();
            videoPlayback.setImageResource(R.drawable.play_seq_24_00);
            startUpdateSeekBar();
        }
    }

    private void loadingLiveInfo() {
        mChronometer.setText("00:00:00");
        // The cover is loaded only for AUDIO sprints that have a background image.
        if (null != sprintInfo && !TextUtils.isEmpty(sprintInfo.getSprintType()) && sprintInfo.getSprintType().equalsIgnoreCase("AUDIO") && !TextUtils.isEmpty(sprintInfo.getBackgroundImage())) {
            ivCover.setVisibility(View.VISIBLE);
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(LiveKit.getInstance().getFullImageUrl(sprintInfo.getBackgroundImage()))
                    .setTapToRetryEnabled(true)
                    .setOldController(ivCover.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            // Example: a 1080x1834 view gives about 0.59, and a 1280x720 image
                            // gives about 1.78. That is larger, so CENTER_CROP is used.
                            final float viewRatio = (float) ivCover.getWidth() / (float) ivCover.getHeight();
                            if (imageInfo != null) {
                                // An image wider in ratio than the view is cropped, otherwise
                                // fitted.
                                if (((float) imageInfo.getWidth() / (float) imageInfo.getHeight()) > viewRatio) {
                                    ivCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                                } else {
                                    ivCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                                }
                            }
                        }
                    })
                    .build();
            ivCover.setController(draweeController);
        }

        if (null != mCreatorInfo) {
            if (!TextUtils.isEmpty(mCreatorInfo.getAvatar())) {
                // The avatar path is expanded to a full URL by LiveKit before loading.
                ivUserProfile.setImageURI(LiveKit.getInstance().getFullImageUrl(mCreatorInfo.getAvatar()));
            }
            if (!TextUtils.isEmpty(mCreatorInfo.getName())) {
                tvLiveDesc.setText(mCreatorInfo.getName());
            }
        }

        if (null != sprintInfo && !TextUtils.isEmpty(sprintInfo.getTitle())) {
            tvLiveTitle.setText(sprintInfo.getTitle());
        }
    }

    private void onCloseClick(View view) {
        // The close button behaves exactly like back.
        quitLive(mCanPlayBack);
    }

    private void onCompleted() {
        // Passing false clears background playback, so if the activity finishes the service stops
        // too. A non-AUDIO sprint with PiP allowed still enters PiP.
        quitLive(false);
    }

    private void onError(int code, String msg) {
        // Only these two codes are retried; every other error code is ignored.
        if (AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT.getCode() == code
                || AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode() == code) {
            // Reloads once after 3 s, unless destroyed first. Each further such error
            // schedules another reload.
            Observable.timer(3, TimeUnit.SECONDS)
                    .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                    .subscribe(event -> LivePlayManager.reload());
        }
    }

    private void onPrepared() {
        // Duration is shown as mm:ss.
        tvDuration.setText(TimeUtils.format((long) LivePlayManager.getPlayer().getDuration(), "mm:ss"));
        // Because the max equals the duration, the seek-bar progress is the playback position
        // itself.
        videoSeekbar.setMax(LivePlayManager.getPlayer().getDuration());
    }

    private void onMuteClick(View view) {
        // The button's selected state mirrors the mute flag sent to the player.
        isMute = !isMute;
        LivePlayManager.setMuteMode(isMute);
        btnMute.setSelected(isMute);
    }

    private void quitLive(boolean canPlayBack) {
        // Stored first so that releaseTask below sees the value passed in.
        mCanPlayBack = canPlayBack;
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        boolean isPipAllowed = false;
        // API 29 and later use unsafeCheckOpNoThrow; older versions use the deprecated
        // checkOpNoThrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isPipAllowed = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    android.os.Process.myUid(),
                    getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } else {
            isPipAllowed = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    android.os.Process.myUid(),
                    getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }

        // PiP needs Android O or later, a non-AUDIO sprint and the user's PiP permission. A
        // missing sprint or sprint type counts as non-AUDIO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && (null == sprintInfo || !"AUDIO".equalsIgnoreCase(sprintInfo.getSprintType()))
                && isPipAllowed) {
            PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
            // Requests a portrait 3:4 PiP window.
            Rational rational = new Rational(3, 4);
            params.setAspectRatio(rational);
            enterPictureInPictureMode(params.build());
            // Lets onPictureInPictureModeChanged and onStop recognise a PiP entered from here.
            isEnteredPIPMode = true;
        } else {
            releaseTask();
            finish();
            // Finishes with the slide-out-to-bottom exit animation.
            overridePendingTransition(0, R.anim.lq_out_from_bottom);
        }
    }

    private void onShareClick(View view) {
        shareLiveInfo();
    }

    private void releaseTask() {
        if (mToken != null) {
            // Unbinds only when a bind happened. The service is stopped unless background playback
            // was kept.
            LivePlayManager.unbindFromService(mToken);
        }
        if (!mCanPlayBack) {
            LivePlayManager.stopService(this);
        }
        subscription.dispose();
    }

    private void setCommonLayoutParams() {
        int screenWidth = CommonUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        if (ScreenUtils.hasNavigationBar(this)
                && !ScreenUtils.isNavigationBarShowing(this)) {
            screenHeight = screenHeight + ScreenUtils.getStatusBarHeight(this);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        // Sizes the root to the full screen height computed above.
        llRoot.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams ivPlayErrorLp = (RelativeLayout.LayoutParams) ivPlayError.getLayoutParams();
        // The error image is stretched over the whole screen.
        ivPlayErrorLp.height = screenHeight;
        ivPlayErrorLp.width = screenWidth;
        ivPlayError.setLayoutParams(ivPlayErrorLp);

        if (null != textureView) {
            RelativeLayout.LayoutParams textureParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            textureParams.height = screenHeight;
            textureParams.width = screenWidth;
            textureView.setLayoutParams(textureParams);
        }

        RelativeLayout.LayoutParams ivCoverLp = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
        // The cover leaves 86 dp free at the bottom of the screen.
        ivCoverLp.height = screenHeight - ScreenUtils.dp2PxInt(this, 86);
        ivCover.setLayoutParams(ivCoverLp);
    }

    private void setGoodsList(List<GoodsBean> list) {
        // A null or empty list hides the banner.
        if (com.google.android.gms.common.util.CollectionUtils.isEmpty(list)) {
            viewPager.setVisibility(View.GONE);
            return;
        } else {
            viewPager.setVisibility(View.VISIBLE);
        }

        // The adapter is set once; later lists do not replace one that is already attached.
        if (null != viewPager.getViewPager().getAdapter()) {
            return;
        }
        // Built empty, then filled through setBagBeanList.
        GoodsPagerAdapter adapter = new GoodsPagerAdapter(Collections.emptyList());
        adapter.setBagBeanList(list);
        viewPager.getViewPager().setAdapter(adapter);
        adapter.setOnItemClickListener((bean) -> onGoodsClick(bean));
        viewPager.startBanner();
        viewPager.showIndicator(false);
        // Adds 42 dp of bottom padding to the chat area once the banner is showing.
        chatPlugin.setPadding(0, 0, 0, ScreenUtils.dip2px(this, 42));
    }

    private void setSeekListener() {
        videoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int prevVideoProgress;
            long seekPosition;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // fromUser is ignored, so the polling updates also move the time labels during
                // playback.
                updateSeekPosition(seekBar, progress);
            }

            private void updateSeekPosition(SeekBar seekBar, float progress) {
                // progress is a float, so the division keeps fractions. Example: with max 100,
                // progress 25 and duration 120000, the position is 30000.
                seekPosition = (long)(getDuration() * (progress / seekBar.getMax()));
                tvStartTime.setText(TimeUtils.format(seekPosition, "mm:ss"));
                mChronometer.setText(TimeUtils.format(seekPosition, "mm:ss"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling is stopped while dragging so it does not move the thumb under the
                // finger.
                stopUpdateSeekBar();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startUpdateSeekBar();
                // Seeks to the last position computed in updateSeekPosition.
                LivePlayManager.getPlayer().seekTo((int) seekPosition);
            }
        });
    }

    private void shareLiveInfo() {
        // Requires sprintInfo and its sprint id to be non-null.
        ShareUtils.shareLive(this, sprintInfo.getTitle(), sprintInfo.getSprintId().toString());
    }

    private void showCreatorInfo() {
        // The dialog is built from the current mCreatorInfo. When the fresh info arrives,
        // updateEditorInfo refreshes the dialog in place.
        getEditorInfo();
        creatorInfoDialog = new CreatorInfoDialog.Builder(this)
                .isPortrait(true)
                .setEditorInfo(mCreatorInfo)
                .setCreatorInfoCallbacks((isFollow) -> onCreatorFollowToggle(isFollow))
                .create();
        creatorInfoDialog.show();
    }

    private void showLoginDialog() {
        DialogUtils.showLoginDialog(this);
    }

    private void showShopDialog() {
        if (isLogin()) {
            // Nothing opens without a shop URL. The viewer's token is added to the URL by
            // PikShopUrlUtil.
            if (null == sprintInfo || TextUtils.isEmpty(sprintInfo.getShopUrl())) { return; }
            hideSoftwareKeyboard(this, null);
            shopInfoDialog = new ShopSheetDialog.Builder(this)
                    .isPortrait(true)
                    .setShopUrl(PikShopUrlUtil.getShopUrl(sprintInfo.getShopUrl(), mUserInfo.getPikiToken(), "live"))
                    .create();
            shopInfoDialog.show();
        } else {
            showLoginDialog();
        }
    }

    private void startUpdateSeekBar() {
        if (null != mSeekBarUpdateStopper) {
            // Ticks at 0 ms and then every 400 ms on RxJava's computation scheduler, dropping
            // ticks under backpressure. It ends on the stopper or on DESTROY and updates the seek
            // bar on the main thread.
            Observable.interval(0, 400, TimeUnit.MILLISECONDS).onBackpressureDrop().takeUntil(mSeekBarUpdateStopper)
                    .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(event ->
                    updateSeekProgress(event),
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An error is printed, and that stream then ends.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void stopUpdateSeekBar() {
        if (null != mSeekBarUpdateStopper) {
            // The emitted value does not matter; any emission stops the polling.
            mSeekBarUpdateStopper.onNext(0L);
        }
    }

    private void onProfileClick(View view) {
        showCreatorInfo();
    }

    private void unFollowCreator() {
        FollowParam param = new FollowParam("ANDROID",
                mUserInfo.getPikiToken(), mCreatorInfo.getUserId());
        viewModel.unFollowCreator(param, (isSuccess) -> onUnfollowResult(isSuccess));
    }

    private void updateEditorInfo() {
        // Refreshes only a dialog that is currently showing.
        if (null != creatorInfoDialog && creatorInfoDialog.isShowing()) {
            CreatorInfoDialog.Builder builder = creatorInfoDialog.getBuilder();
            if (null != builder) {
                builder.updateEditorInfo(mCreatorInfo);
            }
        }
    }

    private void onGoodsClick(GoodsBean it) {
        showShopDialog();
    }

    private void onCreatorFollowToggle(boolean isFollow) {
        // Following and unfollowing need a logged-in viewer; otherwise the login dialog opens.
        if (isLogin()) {
            if (isFollow) {
                followCreator();
            } else {
                unFollowCreator();
            }
        } else {
            showLoginDialog();
        }
    }

    /**
     * Forwards completion to the activity if it is still reachable; otherwise the event is
     * dropped.
     */
    public static class MyCompleteListener implements MediaPlayer.MediaPlayerCompletedListener {
        private WeakReference<VodPlayActivity> vodPlayActivityWeakReference;

        private MyCompleteListener(VodPlayActivity vodPlayActivity) {
            vodPlayActivityWeakReference = new WeakReference<>(vodPlayActivity);
        }

        @Override
        public void onCompleted() {
            VodPlayActivity vodPlayActivity = vodPlayActivityWeakReference.get();
            if (null != vodPlayActivity) {
                vodPlayActivity.onCompleted();
            }
        }
    }

    /**
     * Forwards player errors to onError while the activity is still reachable.
     */
    public static class MyErrorListener implements MediaPlayer.MediaPlayerErrorListener {
        private WeakReference<VodPlayActivity> vodPlayActivityWeakReference;

        private MyErrorListener(VodPlayActivity vodPlayActivity) {
            vodPlayActivityWeakReference = new WeakReference<>(vodPlayActivity);
        }

        @Override
        public void onError(int code, String msg) {
            VodPlayActivity vodPlayActivity = vodPlayActivityWeakReference.get();
            if (null != vodPlayActivity) {
                vodPlayActivity.onError(code, msg);
            }
        }
    }

    /**
     * Forwards frame-info events to the activity's onFrameInfoListener while it is reachable.
     */
    public static class MyFrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {

        private WeakReference<VodPlayActivity> vodPlayActivityWeakReference;

        private MyFrameInfoListener(VodPlayActivity vodPlayActivity) {
            vodPlayActivityWeakReference = new WeakReference<>(vodPlayActivity);
        }

        @Override
        public void onFrameInfoListener() {
            VodPlayActivity vodPlayActivity = vodPlayActivityWeakReference.get();
            if (null != vodPlayActivity) {
                vodPlayActivity.onFrameInfoListener();
            }
        }
    }

    /**
     * Forwards the prepared event so onPrepared can set the duration label and the seek-bar max.
     */
    public static class MediaPlayerPreparedListener implements MediaPlayer.MediaPlayerPreparedListener {
        private WeakReference<VodPlayActivity> vodPlayActivityWeakReference;
        public MediaPlayerPreparedListener(VodPlayActivity vodPlayActivity) {
            vodPlayActivityWeakReference = new WeakReference<VodPlayActivity>(vodPlayActivity);
        }
        @Override
        public void onPrepared() {
            VodPlayActivity vodPlayActivity = vodPlayActivityWeakReference.get();
            if (null != vodPlayActivity) {
                vodPlayActivity.onPrepared();
            }
        }
    }
}
