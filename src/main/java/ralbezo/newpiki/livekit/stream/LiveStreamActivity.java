/*
 * Runs a live broadcast from the device. It reads the user, session and channel data from the
 * launching Intent, builds one shared StreamingProfile, and creates a MediaStreamingManager:
 * camera plus microphone for video sessions, microphone only when the sprint type is "AUDIO".
 * Pushing starts once the manager reports READY. At the same time it joins the live chat through
 * LiveChatManager and routes chat events to the ChatView, the viewer counter and the reconnect
 * views. Bitrate, elapsed time, shop, share-link, mute and cover-image controls run alongside the
 * stream. Most handlers read enterInfo, userInfo, viewModel and mMediaStreamingManager, which
 * initChildView fills.
 */
package ralbezo.newpiki.livekit.stream;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jaeger.library.StatusBarUtil;
import com.jingewenku.abrahamcaijin.loopviewpagers.LoopViewPager;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.UploadViewModel;
import ralbezo.newpiki.livekit.adapter.GoodsPagerAdapter;
import ralbezo.newpiki.livekit.base.BaseVMActivity;
import ralbezo.newpiki.livekit.model.EnterInfo;
import ralbezo.newpiki.livekit.model.GoodsBean;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.PushEvent;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.model.chat.ExtraMessage;
import ralbezo.newpiki.livekit.model.chat.LiveChatEvent;
import ralbezo.newpiki.livekit.model.chat.Message;
import ralbezo.newpiki.livekit.model.chat.Token;
import ralbezo.newpiki.livekit.model.live.EncodingConfig;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.ConnectionChangeReceiver;
import ralbezo.newpiki.livekit.util.GetProtocol;
import ralbezo.newpiki.livekit.util.LiveAnimationListenerAdapter;
import ralbezo.newpiki.livekit.util.LiveAnimationUtils;
import ralbezo.newpiki.livekit.util.LiveEventUtil;
import ralbezo.newpiki.livekit.util.LiverMenuAction;
import ralbezo.newpiki.livekit.util.MMKVUtils;
import ralbezo.newpiki.livekit.util.MaxLengthWatcher;
import ralbezo.newpiki.livekit.util.PictureUtil;
import ralbezo.newpiki.livekit.util.PikShopUrlUtil;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.util.ShareUtils;
import ralbezo.newpiki.livekit.util.SoftKeyBoardListener;
import ralbezo.newpiki.livekit.util.chat.LiveChatManager;
import ralbezo.newpiki.livekit.widget.ActionSheetDialog;
import ralbezo.newpiki.livekit.widget.CameraPreviewFrameView;
import ralbezo.newpiki.livekit.widget.ChatView;
import ralbezo.newpiki.livekit.widget.IWListenerLayout;
import ralbezo.newpiki.livekit.widget.dialog.ShopSheetDialog;

/**
 * The activity itself is every listener the streaming manager and the preview view accept: session
 * restarts, stream status, state changes, audio source, preview frames, taps and zoom, and the
 * surface texture. initStreamingManager registers all of them.
 */
public class LiveStreamActivity extends BaseVMActivity implements StreamingSessionListener, StreamStatusCallback,
        StreamingStateChangedListener, AudioSourceCallback, StreamingPreviewCallback, CameraPreviewFrameView.Listener, SurfaceTextureCallback {

    private static final String TAG = LiveStreamActivity.class.getSimpleName();
    /**
     * Assigned each time showCloseDialog runs; the stop and cancel buttons inside it dismiss
     * whichever instance was created last.
     */
    public TDialog closeTDialog;
    /**
     * Assigned by showLiveEditDialog; closed after a successful sharing-URL update or after the
     * discard confirmation in showShareUrlDialog.
     */
    public TDialog urlconnectDialog;
    /**
     * These views are looked up with findViewById in initChildView instead of through ButterKnife
     * bindings.
     */
    public LinearLayout lq_ll_topbar;
    public AppCompatEditText lqEtChatInput;
    public AppCompatImageButton lqBtnChatSend;
    public CameraPreviewFrameView mGLSurfaceView;
    public FrameLayout lqRlInput;

    @BindView(R.id.iw_listener_layout)
    public IWListenerLayout iwListenerLayout;//实时监听输入法状态的布局

    @BindView(R.id.ll_root)
    public RelativeLayout llRoot;

    @BindView(R.id.svRoot)
    public ScrollView svRoot;

    @BindView(R.id.ll_air_bar)
    public View llAirBar;

    @BindView(R.id.tv_speed)
    public AppCompatTextView tvSpeed;

    @BindView(R.id.btn_switch_camera)
    public AppCompatImageButton btnSwitchCamera;

    @BindView(R.id.btnUpdateImg)
    public AppCompatImageView btnUpdateImg;

    @BindView(R.id.landscope_reconnect_view)
    public View landscopeReconnectView;

    @BindView(R.id.portrait_reconnect_view)
    public View portraitReconnectView;

    @BindView(R.id.ivCover)
    public ImageView ivCover;
    @BindView(R.id.lq_iv_cover)
    public SimpleDraweeView lqIvCover;

    @BindView(R.id.chronometer)
    public Chronometer mChronometer;

    @BindView(R.id.lq_btn_pik)
    public AppCompatImageView lqBtnPik;

    @BindView(R.id.btn_chat)
    public AppCompatImageView btnChat;

    @BindView(R.id.btn_pik_shop)
    public AppCompatImageView btnPikShop;

    @BindView(R.id.tv_user_count)
    public AppCompatTextView tvUserCount;

    @BindView(R.id.chat_view)
    public ChatView chatView;

    @BindView(R.id.clear_screen_view)
    public View clearScreenView;

    /**
     * Looked up by the lq_iv_share id in initChildView, not bound by annotation.
     */
    public AppCompatImageButton btnShare;

    @BindView(R.id.lq_btn_person)
    public AppCompatImageView lqBtnPerson;

    @BindView(R.id.llShop)
    public LinearLayout llShop;

    @BindView(R.id.lq_iv_close)
    public AppCompatImageView lqIvClose;

    @BindView(R.id.lq_iv_mute)
    public AppCompatImageView lqIvMute;

    /**
     * Created in initStreamingManager. onDestroy, handleOnResume and handleOnPause call it with no
     * null check, so those paths rely on initStreamingManager having run first.
     */
    private MediaStreamingManager mMediaStreamingManager;
    /**
     * The single profile for the session: setPublishUrl and initEncodingProfile fill it, prepare
     * and setStreamingProfile hand it to the manager, and togglePictureStreaming later sets its
     * picture fps.
     */
    private StreamingProfile mProfile = new StreamingProfile();
    /**
     * Receives the surface lifecycle and every camera frame through the SurfaceTextureCallback
     * methods near the end of the class.
     */
    private FBO mFBO = new FBO();

    /**
     * Push URL with the stream key appended, each treated as "" when null. It is used as the
     * publish URL and attached to every push event log.
     */
    private String pushSource;
    /**
     * Set true in startStream; while it is true, stopChronometer returns without stopping the
     * timer.
     */
    private boolean mStreaming;

    /**
     * Guards startChronometer so the base and tick listener are installed only once.
     */
    private boolean mIsChronometerStarted = false;
    /**
     * Becomes true on the READY state; tap focus and zoom are ignored until then.
     */
    private boolean mIsReady = false;
    private int mCurrentZoom = 0;
    private int mMaxZoom = 0;
    /**
     * Position in the device camera list, cycled modulo the camera count by onSwitchCameraClicked
     * and seeded from the back-facing ordinal in logic.
     */
    private int mCurrentCamFacingIndex;
    /**
     * Last focus state of the chat input, reapplied by setOrientationChangedViews so the input
     * keeps its focused or unfocused layout after rotation.
     */
    private boolean inputFocus;

    private boolean isMute;
    public LiveViewModel viewModel;
    private EnterInfo enterInfo;
    private LoopViewPager viewPager;
    private LiveUserInfo userInfo;
    private Token chatToken;
    private String chatRoomId;
    private String chatRoomUrl;
    /**
     * First set from the session's requested orientation in changeScreenOrientation, then from the
     * actual configuration in setOrientationChangedViews.
     */
    private boolean mIsPortrait = true;//直播间方向

    /**
     * Registered in initChildView and unregistered in onDestroy.
     */
    private ConnectionChangeReceiver connectionChangeReceiver;
    private ShopSheetDialog shopInfoDialog;
    /**
     * True after a low-speed event has been logged, so exactly one recovery event is sent when the
     * bitrate rises back above the threshold.
     */
    private boolean isSend = false;
    /**
     * Signal icons for the speed label: the first for normal speed, the second for low or failed
     * speed.
     */
    private Drawable hightSigal;
    private Drawable lowSigal;
    public LiverMenuAction liverMenuAction;
    /**
     * Order matters here. Intent data is read first because nearly every later step reads
     * enterInfo, userInfo or pushSource. Orientation is resolved before LiverMenuAction and the
     * layout helpers, which depend on mIsPortrait. viewModel exists before the product, supporter
     * and chat requests that use it.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initChildView() {
        ButterKnife.bind(this);
        // Keeps the display awake for the whole broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hightSigal = ContextCompat.getDrawable(this, R.drawable.ic_network_connection_enable);
        lowSigal = ContextCompat.getDrawable(this, R.drawable.ic_network_connection_diabled);
        lqBtnChatSend = findViewById(R.id.lq_btn_chat_send);
        lqEtChatInput = findViewById(R.id.lq_et_chat_input);
        mGLSurfaceView = findViewById(R.id.gl_surface_view);
        btnShare = findViewById(R.id.lq_iv_share);
        lq_ll_topbar = findViewById(R.id.lq_ll_topbar);
        lqRlInput = findViewById(R.id.lq_rl_input);
        viewPager = findViewById(R.id.pager);
        // Fills userInfo, enterInfo, the chat token and room, and pushSource; every call below
        // depends on them.
        initIntentData();
        changeScreenOrientation();
        // The portrait flag is passed by value at this point, so later orientation changes are not
        // forwarded to LiverMenuAction by this class.
        liverMenuAction=new LiverMenuAction(getActivity(),mIsPortrait);
        StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(getActivity(),R.color.transparent));
        // A rehearsal session (getRehearsal() == 1) gets the test background; any other value gets
        // the normal live status background.
        mChronometer.setBackgroundResource(enterInfo.getSprintInfo().getRehearsal() == 1 ? R.drawable.shape_live_test_bg : R.drawable.shape_live_status_bg);
        viewModel = new LiveViewModel(getActivity());
        initViewModel(viewModel);
        changeActionBarLayoutParams();
        // Needs pushSource and mGLSurfaceView, both set above; it also registers this activity as
        // the streaming callbacks.
        initStreamingManager();
        config();
        getPikDisplayRole();
        getTopSupporter();
        initChatRoom();
        // When connectivity returns, only the chat is reconnected; the stream is recovered
        // separately through the IOERROR retry in onStateChanged.
        connectionChangeReceiver=new ConnectionChangeReceiver(isOpen -> {
            if(isOpen){
                LiveChatManager.reconnect();
            }
        });

        registerReceiver(connectionChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Wires all user input. Participant, supporter, chat and shop clicks keep only the first tap
     * in any one-second window, so a quick double tap opens one dialog. Close, send, mute, link
     * and camera clicks are not throttled.
     */
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    public void initViewListener() {
        mRxPermission = new RxPermissions(getActivity());
        iwListenerLayout.setInputWindowListener(new IWListenerLayout.InputWindowListener() {
            @Override
            public void show() {

            }

            @Override
            public void hidden() {
                // In portrait, losing the input window also drops the chat field's focus, which
                // runs onInputFocusChanged and restores the unfocused layout.
                if (mIsPortrait && lqEtChatInput != null) {
                    lqEtChatInput.clearFocus();
                }
                if (chatView != null) {
                    chatView.scrollToBottom();
                }
            }
        });
        clearScreenView.setOnClickListener(this::onClearScreenClicked);
        RxView.clicks(lqBtnPerson).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onParticipantListClicked);
        RxView.clicks(lqBtnPik).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onSupporterListClicked);
        RxView.clicks(btnChat).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onChatButtonClicked);
        RxView.clicks(btnPikShop).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onShopButtonClicked);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard closes, the whole input row is hidden; onChatButtonClicked
                // shows it again.
                lqRlInput.setVisibility(View.GONE);
            }
        });
        // The watcher is built with a 100-character limit; after each edit the send button is
        // enabled only when the field holds at least one character.
        lqEtChatInput.addTextChangedListener(new MaxLengthWatcher(100, lqEtChatInput,
                new MaxLengthWatcher.OnTextChangedListener() {
                    @Override
                    public void onTextChanged() {
                    }

                    @Override
                    public void afterTextChanged() {
                        lqBtnChatSend.setEnabled(lqEtChatInput.getText() != null && lqEtChatInput.getText().length() > 0);
                    }
                }));
        lqEtChatInput.setOnFocusChangeListener(this::onInputFocusChanged);
        lqEtChatInput.setOnEditorActionListener(this::onEditorAction);
        RxView.clicks(lqIvClose).subscribe(this::onCloseClicked);
        btnShare.setOnClickListener(this::onShareClicked);
        RxView.clicks(lqBtnChatSend).subscribe(this::onSendClicked);
        RxView.clicks(lqIvMute).subscribe(this::onMuteClicked);
        // Opens the action sheet for opening or editing the shared link.
        RxView.clicks(findViewById(R.id.rl_url_connect)).subscribe(this::onUrlConnectClicked);
        RxView.clicks(findViewById(R.id.btn_switch_camera)).subscribe(this::onSwitchCameraClicked);
        landscopeReconnectView.setOnClickListener(this::onLandscapeReconnectClicked);
        portraitReconnectView.setOnClickListener(this::onPortraitReconnectClicked);

    }

    /**
     * Hides the banner at once and asks the chat to reconnect; if the connection still fails, a
     * CONNECT_STATUS event shows the banner again.
     */
    private void onPortraitReconnectClicked(View view) {
        changedPortraitReconnectView(false);
        LiveChatManager.reconnect();
    }

    /**
     * Any goods page in the carousel opens the same shop sheet.
     */
    private void onGoodsItemClicked(GoodsBean bean) {
        showShopDialog();
    }

    private void onParticipantListClicked(Object value) throws Exception {
        liverMenuAction.showParticipantList(enterInfo.getSprintInfo().getSprintId());
    }

    /**
     * Rehearsal sessions hide the description text in the exit dialog; the two buttons either stop
     * the live session or just close the dialog.
     */
    private void bindCloseDialogView(BindViewHolder holder) {
        holder.getView(R.id.tv_desc).setVisibility(enterInfo.getSprintInfo().getRehearsal() == 1 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.btn_stop_now).setOnClickListener(this::onStopLiveClicked);
        holder.getView(R.id.btn_cancel).setOnClickListener(this::onCloseDialogCancel);
    }

    private void onSupporterListClicked(Object value) throws Exception {
        liverMenuAction.showSupporterList(enterInfo.getSprintInfo().getSprintId());
    }

    /**
     * Shows the input row first, then posts the keyboard request 40 ms later, after the row has
     * been made visible.
     */
    private void onChatButtonClicked(Object value) throws Exception {

        lqRlInput.setVisibility(View.VISIBLE);
        btnChat.postDelayed(() ->
                showChatInputKeyboard(), 40);
    }

    private void onShopButtonClicked(Object value) throws Exception {
        showShopDialog();
    }


    /**
     * Remembers the focus so rotation can reapply the matching layout, then reshapes the input for
     * the new state.
     */
    private void onInputFocusChanged(View v, boolean hasFocus) {
        inputFocus = hasFocus;
        inputWindowChanged(hasFocus);
    }

    /**
     * Only the IME send action posts the message and consumes the event; every other action
     * returns false and gets the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
            return true;
        }
        return false;
    }

    private void updateChatInputLayout(boolean showChatInput) {
        changeChatInputLayoutParams(showChatInput);
    }

    /**
     * Driven by the interval started in logic: first run after 5 seconds, then once per second.
     */
    private void checkChatSupportStatus(Long params) throws Exception {
        chatView.checkSupportMessageStatus();
    }

    /**
     * Converts the total bitrate with integer division by 1024 and compares it with the session's
     * low-speed threshold. For example, 512000 gives 500; with a threshold of 600 the label turns
     * red and a low-speed event is logged. This happens on every status update while the bitrate
     * stays below the threshold, but only one recovery event is sent once it reaches 600 or more.
     */
    private void updateStreamSpeed(StreamingProfile.StreamStatus streamStatus) {
        if (streamStatus.totalAVBitrate / 1024 < enterInfo.getSprintInfo().getLowSpeed()) {
            sendPushSpeedEventLog("live_push_low_speed", streamStatus.totalAVBitrate / 1024 + " kbps");
            tvSpeed.setCompoundDrawablesWithIntrinsicBounds(lowSigal, null, null, null);
            tvSpeed.setTextColor(ContextCompat.getColor(this, R.color.color_F54141));
            isSend = true;
        } else {
            tvSpeed.setTextColor(ContextCompat.getColor(this, R.color.comm_white));
            tvSpeed.setCompoundDrawablesWithIntrinsicBounds(hightSigal, null, null, null);
            if (isSend) {
                sendPushSpeedEventLog("live_push_low_speed_recover", streamStatus.totalAVBitrate / 1024 + " kbps");
            }
            isSend = false;
        }
        // Shows the same truncated integer, such as "500 kb".
        tvSpeed.setText(String.format("%d kb", streamStatus.totalAVBitrate / 1024));
    }

    /**
     * Passes the stored sharing URL through GetProtocol.getProtocol and opens it with ACTION_VIEW;
     * when no URL is stored, nothing happens. The sheet index is not read.
     */
    private void openSharingUrl(int index) {
        if (!TextUtils.isEmpty(enterInfo.getSprintInfo().getSharingUrl())) {
            Uri uri = Uri.parse(GetProtocol.getProtocol(enterInfo.getSprintInfo().getSharingUrl()));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Confirming the discard closes both the confirmation and the link edit sheet underneath it.
     */
    private void dismissUrlDialogs(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        urlconnectDialog.dismiss();
    }

    /**
     * Asks before discarding the link edit sheet. The negative button closes only this
     * confirmation; the positive one also closes the sheet, leaving the stored link unchanged.
     */
    private void showShareUrlDialog(View v) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.lq_share_url_title)
                .titleColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de))
                .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de))
                .content(getString(R.string.lq_live_share_content)).contentGravity(GravityEnum.CENTER)
                .negativeColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                .negativeText(R.string.lq_delete_cancel)
                .positiveColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                .positiveText(R.string.lq_delete_ok)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive((dialog, which) -> dismissUrlDialogs(dialog, which))
                .build()
                .show();
    }

    /**
     * Advances the index modulo the camera count. With two cameras it alternates between 0 and 1.
     * Each value is matched to the facing whose ordinal equals it, and a value matching neither
     * back nor front selects the third facing.
     */
    private void onSwitchCameraClicked(Object value) throws Exception {
        mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
        CameraStreamingSetting.CAMERA_FACING_ID facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        if (mCurrentCamFacingIndex == facingId.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        Log.i(TAG, "switchCamera:" + facingId);
        mMediaStreamingManager.switchCamera(facingId);
    }

    /**
     * Built once in initStreamingManager and passed to prepare for video sessions only.
     */
    private CameraStreamingSetting mCameraStreamingSetting;

    /**
     * Camera 0, medium preview at 16:9, auto focus with continuous focus, no front-camera
     * mirroring in preview or output, and touch focus reset after 3000 ms. The built-in face
     * beauty is off, but the beauty video filter is selected.
     */
    private CameraStreamingSetting buildCameraStreamingSetting() {
        CameraStreamingSetting setting = new CameraStreamingSetting();
        setting.setCameraId(0)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFocusMode("auto")
                .setContinuousFocusModeEnabled(true)
                .setFrontCameraPreviewMirror(false)
                .setFrontCameraMirror(false)
                .setResetTouchFocusDelayInMs(3000)
                .setRecordingHint(false)
                .setBuiltInFaceBeautyEnabled(false);
        setting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        return setting;
    }

    /**
     * Audio-only when the sprint type equals "AUDIO" exactly; that choice also picks the hardware
     * audio codec or the hardware YUV video plus audio codec. The custom video fields (20 fps,
     * 1000, key frame interval 60, HIGH) are set only for video. The adaptive range of 150 to 800
     * is later multiplied by 1024 in initEncodingProfile.
     */
    private EncodingConfig buildEncodingConfig() {
        EncodingConfig config = new EncodingConfig();
        config.mIsAudioOnly = enterInfo.getSprintInfo().getSprintType().equals("AUDIO");
        if (config.mIsAudioOnly) {
            config.mCodecType = AVCodecType.HW_AUDIO_CODEC;
        } else {
            config.mCodecType = AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC;
        }
        if (!config.mIsAudioOnly) {
            config.mVideoQualityCustomFPS = 20;
            config.mVideoQualityCustomBitrate = 1000;
            config.mVideoQualityCustomMaxKeyFrameInterval = 60;
            config.mVideoQualityCustomProfile = StreamingProfile.H264Profile.HIGH;
        }
        // initEncodingProfile uses this value directly as the encoding size level.
        config.mVideoSizePreset = 1;
        config.mIsVideoQualityPreset = true;
        config.mVideoFPSControl = true;
        config.mBitrateAdjustMode = StreamingProfile.BitrateAdjustMode.Auto;
        config.mAdaptiveBitrateMin = 150;
        config.mAdaptiveBitrateMax = 800;
        // Picks the filter mode by its position in the enum, so it depends on the declared order
        // of YuvFilterMode.
        config.mYuvFilterMode = StreamingProfile.YuvFilterMode.values()[1];
        config.mAudioQualityPreset = 20;
        return config;
    }

    /**
     * Portrait pads the overlay top by 140 dp and pins the speed label to the right. Landscape
     * pads by 30 dp plus the status bar height, places the label 10 dp after the viewer count at
     * 100 dp wide, moves the air bar to the top with a 15 dp margin, and shows space1 instead of
     * space2.
     */
    private void changeActionBarLayoutParams() {
        if (mIsPortrait) {
            iwListenerLayout.setPadding(0, ScreenUtils.dp2PxInt(this, 140), 0, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSpeed.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvSpeed.setLayoutParams(layoutParams);
        } else {
            iwListenerLayout.setPadding(0, ScreenUtils.dp2PxInt(this, 30) + ScreenUtils.getStatusBarHeight(this), 0, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSpeed.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_user_count);
            layoutParams.leftMargin = ScreenUtils.dip2px(getActivity(), 10);
            layoutParams.width = ScreenUtils.dip2px(getActivity(), 100);
            tvSpeed.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llAirBar.getLayoutParams();
            layoutParams1.topMargin = ScreenUtils.dp2PxInt(getActivity(), 15);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            llAirBar.setLayoutParams(layoutParams1);

            findViewById(R.id.space1).setVisibility(View.VISIBLE);
            findViewById(R.id.space2).setVisibility(View.GONE);
        }
    }

    /**
     * Portrait keeps the rounded dark input and only widens it on focus: the end margin is 16 dp
     * focused and 90 dp unfocused. Landscape switches between a full-width white bar with black
     * text when focused and an inset bar when not, two-fifths of the screen wide. On a 1920 px
     * wide screen that is 768 px. The landscape reconnect view gets the same width. The send
     * button is visible only while focused.
     */
    private void changeChatInputLayoutParams(boolean focus) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lqEtChatInput.getLayoutParams();
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) lqRlInput.getLayoutParams();
        if (mIsPortrait) {
            layoutParams1.setMarginEnd(ScreenUtils.dp2PxInt(this, focus ? 16 : 90));
            layoutParams1.setMarginStart(ScreenUtils.dp2PxInt(this, 16));
            lqRlInput.setBackgroundResource(R.drawable.lq_chat_input_bg);
            lqRlInput.setPadding(0, 0, 0, 0);
            lqEtChatInput.setTextColor(Color.WHITE);
            lqEtChatInput.setHintTextColor(ContextCompat.getColor(this, R.color.lq_chat_input_hint_color_1));
            layoutParams1.bottomMargin = ScreenUtils.dp2PxInt(this, 20);
            layoutParams1.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams1.bottomMargin = focus ? 0 : ScreenUtils.dp2PxInt(this, 20);
            layoutParams1.setMarginStart(focus ? 0 : ScreenUtils.dp2PxInt(this, 16));
            layoutParams1.setMarginEnd(focus ? 0 : ScreenUtils.dp2PxInt(this, 16));
            layoutParams1.width = focus ? FrameLayout.LayoutParams.MATCH_PARENT : (int) (ScreenUtils.getScreenWidth(this) / 2.5);
            lqRlInput.setPadding(0, 0, focus ? ScreenUtils.dp2PxInt(this, 16) : 0, 0);
            lqEtChatInput.setTextColor(focus ? Color.BLACK : Color.WHITE);
            lqEtChatInput.setHintTextColor(ContextCompat.getColor(this,
                    focus ? R.color.lq_chat_input_hint_color_2 : R.color.lq_chat_input_hint_color_1));
            if (focus) {
                lqRlInput.setBackgroundColor(ContextCompat.getColor(this, R.color.comm_white));
            } else {
                lqRlInput.setBackgroundResource(R.drawable.lq_chat_input_bg);
            }

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) landscopeReconnectView.getLayoutParams();
            layoutParams2.width = (int) (ScreenUtils.getScreenWidth(this) / 2.5);
            landscopeReconnectView.setLayoutParams(layoutParams2);
        }
        lqEtChatInput.setLayoutParams(layoutParams);
        lqRlInput.setLayoutParams(layoutParams1);
        lqBtnChatSend.setVisibility(focus ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sends a SprintInfo holding only the sprint id and the new notification text; the result
     * callback is empty.
     */
    private void changeNotification(String text) {
        SprintInfo sprintInfo = new SprintInfo();
        sprintInfo.setSprintId(enterInfo.getSprintInfo().getSprintId());
        sprintInfo.setNotificationMsg(text);
        viewModel.doUpdateSprintInfo(sprintInfo, result -> {
        });
    }

    /**
     * Portrait stacks the side buttons vertically with 20 dp top gaps; landscape lays them in a
     * row with 20 dp left gaps. Each change resets the other margin to 0.
     */
    private void changeRightMenuLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llShop.getLayoutParams();
        layoutParams.rightMargin = ScreenUtils.dp2PxInt(this, 16);
        llShop.setLayoutParams(layoutParams);
        llShop.setOrientation(mIsPortrait ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (int i = 0; i < llShop.getChildCount(); i++) {
            View view = llShop.getChildAt(i);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams1.topMargin = ScreenUtils.dp2PxInt(this, mIsPortrait ? 20 : 0);
            layoutParams1.leftMargin = ScreenUtils.dp2PxInt(this, mIsPortrait ? 0 : 20);
            view.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Each reconnect banner changes only in its own orientation; the landscape one also makes the
     * chat view recompute its layout around the banner.
     */
    private void changedLandscopeReconnectView(boolean show) {
        if (!mIsPortrait) {
            landscopeReconnectView.setVisibility(show ? View.VISIBLE : View.GONE);
            chatView.changeLayoutParams();
        }
    }

    private void changedPortraitReconnectView(boolean show) {
        if (mIsPortrait) {
            portraitReconnectView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Toggles the overlay layer with a 100 ms fade. When the overlay is shown and the chat field
     * has focus, the first tap only closes the keyboard; a second tap hides the overlay.
     * Visibility is set before the animation starts, so a quick repeated tap already sees the new
     * state.
     */
    private void clearScreen() {
        if (iwListenerLayout.getVisibility() == View.GONE) {
            iwListenerLayout.setVisibility(View.VISIBLE);
            iwListenerLayout.clearAnimation();
            LiveAnimationUtils.fadeInAnimation(iwListenerLayout, 100, new LiveAnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    iwListenerLayout.clearAnimation();
                    iwListenerLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            if (lqEtChatInput.hasFocus()) {
                hideSoftwareKeyboard(getActivity(), lqEtChatInput);
                lqEtChatInput.clearFocus();
            } else {
                iwListenerLayout.setVisibility(View.GONE);
                iwListenerLayout.clearAnimation();
                LiveAnimationUtils.fadeOutAnimation(iwListenerLayout, 100, new LiveAnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iwListenerLayout.clearAnimation();
                        iwListenerLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Closes the edit sheet only when the update reports success; on failure it stays open with
     * the typed values.
     */
    private void dismissUrlDialogIfDone(Boolean done) throws Exception {
        if (done) urlconnectDialog.dismiss();
    }

    /**
     * The title is sent as typed; the URL goes through GetProtocol.getProtocol first. The sheet
     * closes from dismissUrlDialogIfDone once the update answers true.
     */
    private void submitSharingUrl(MaterialEditText title, MaterialEditText url, View v) {
        SprintInfo sprintInfo = new SprintInfo();
        sprintInfo.setSprintId(enterInfo.getSprintInfo().getSprintId());
        sprintInfo.setSharingUrlText(title.getText().toString());
        sprintInfo.setSharingUrl(GetProtocol.getProtocol(url.getText().toString()));
        viewModel.doUpdateSprintInfo(sprintInfo, done -> dismissUrlDialogIfDone(done));
    }

    /**
     * Item 0 is the camera and item 1 the gallery; the choice goes to onPictureSourceSelected.
     */
    private void showPictureChooser(Object value) throws Exception {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.lq_select_picture)
                .titleColor(ContextCompat.getColor(getActivity(), R.color.common_black))
                .items(new CharSequence[]{getString(R.string.lq_camera_item), getString(R.string.lq_picture_item)})
                .itemsColor(ContextCompat.getColor(getActivity(), R.color.common_black))
                .itemsCallback((dialog, view, which, text) -> {
                    onPictureSourceSelected(dialog, view, which, text);
                })
                .build()
                .show();
    }

    /**
     * Stores the display list in MMKV under "supportRole" only when it is present and non-empty,
     * so an empty answer leaves any earlier stored list in place.
     */
    private void getPikDisplayRole() {
        viewModel.getPikProductList(pikProductInfo -> {
            if (pikProductInfo != null &&pikProductInfo.getDisplay() != null&& !pikProductInfo.getDisplay().isEmpty()) {
                MMKVUtils.getInstance().putList("supportRole", pikProductInfo.getDisplay());
            }
        });
    }

    /**
     * Hands the fetched top supporters to LiveChatManager.
     */
    private void getTopSupporter() {
        viewModel.getTopSupporter(userInfo.getUserId(), topSupporter -> LiveChatManager.setSupporterList(topSupporter));
    }

    /**
     * Builds a resolver chain in this order: a resolver at a fixed address, the library's HTTP
     * resolver, then the system default. If creating the first one throws, that entry stays null
     * in the array.
     */
    private static DnsManager getMyDnsManager() {
        IResolver resolver = new com.qiniu.android.dns.http.DnspodFree();
        IResolver google = AndroidDnsServer.defaultResolver();
        IResolver ali = null;
        try {
            ali = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{ali, resolver, google});
    }

    /**
     * The done button is enabled only while the URL field has text. Both fields are prefilled from
     * the stored link and title, close asks for confirmation, and done submits.
     */
    private void bindUrlConnectView(BindViewHolder holder) {
        MaterialEditText etContent = holder.getView(R.id.et_content);
        MaterialEditText etTitle = holder.getView(R.id.et_title);
        AppCompatTextView tvDone = holder.getView(R.id.btn_done);
        tvDone.setVisibility(View.VISIBLE);
        AppCompatImageButton btnClose = holder.getView(R.id.btn_close);
        RxTextView.textChanges(etContent).subscribe(charSequence -> tvDone.setEnabled(charSequence.length() > 0));
        etContent.setText(TextUtils.isEmpty(enterInfo.getSprintInfo().getSharingUrl()) ? "" : enterInfo.getSprintInfo().getSharingUrl());
        etTitle.setText(TextUtils.isEmpty(enterInfo.getSprintInfo().getSharingUrlText()) ? "" : enterInfo.getSprintInfo().getSharingUrlText());
        btnClose.setOnClickListener(v -> showShareUrlDialog(v));
        tvDone.setOnClickListener(v -> submitSharingUrl(etTitle, etContent, v));
    }

    /**
     * Events arriving while the activity is finishing are dropped. CHANGE_NOTIFICATION and NOTI
     * share one handler, and any type not listed is ignored.
     */
    private void handleLiveChatEvent(LiveChatEvent event) {
        if (isFinishing()) {
            return;
        }

        if (event != null)
            switch (event.getType()) {
                case CONNECT_STATUS:
                    onChatConnectStatusChanged(event.isStatus());
                    break;
                case MESSAGE:
                    onChatListMessageChanged(event.getMessage());
                    break;
                case CAROUSEL_MESSAGE:
                    onChatCarouselMessageChanged(event.getExtraMessage());
                    break;
                case VIEW_COUNT:
                    onChatViewCountChanged(event.getViewCount());
                    break;
                case CHANGE_NOTIFICATION:
                case NOTI:
                    onChatNotificationChanged(event.getMsgTxt());
                    break;
                case PIKI_CHANGED_URL:
                    onShareLinkChanged(event.getTitle(), event.getShareUrl());
                    break;
            }
    }

    /**
     * A requested value of 1 means portrait, and any other value means landscape. It is compared
     * with Configuration.orientation, where portrait is 1 and landscape is 2. For example, a
     * requested 2 on a phone held upright differs from 1, so landscape is requested. A null
     * enterInfo counts as portrait.
     */
    public void changeScreenOrientation() {
        int requestedOrientation = enterInfo == null ? 1 : enterInfo.getSprintInfo().getRequestedOrientation();

        int screenOrientation = getResources().getConfiguration().orientation;
        mIsPortrait = requestedOrientation == 1;

        if (requestedOrientation != screenOrientation) {
            setRequestedOrientation(requestedOrientation == 1 ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Audio sessions show a black top bar, a full-screen cover built from the background image,
     * and a cover-change button throttled to one tap per second. Video sessions show the camera
     * surface and hide the cover.
     */
    @SuppressLint("CheckResult")
    public void config() {
        if (enterInfo.getSprintInfo().getSprintType().equals("AUDIO")) {
            lq_ll_topbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_black));
            lqIvCover.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = lqIvCover.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(getActivity());
            layoutParams.height = ScreenUtils.getScreenHeight(getActivity());
            lqIvCover.setLayoutParams(layoutParams);

            setCoverParam(LiveKit.getInstance().getFullImageUrl(enterInfo.getSprintInfo().getBackgroundImage()));
            btnUpdateImg.setVisibility(View.VISIBLE);
            RxView.clicks(btnUpdateImg).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::showPictureChooser);
        } else {
            mChronometer.setBackgroundResource(enterInfo.getSprintInfo().getRehearsal() == 1 ? R.drawable.shape_live_test_bg : R.drawable.shape_live_status_bg);
            mGLSurfaceView.setVisibility(View.VISIBLE);
            lqIvCover.setVisibility(View.GONE);
        }
    }

    private void hideInputPanel() {
        hideSoftwareKeyboard(getActivity(), lqEtChatInput);
        lqEtChatInput.clearFocus();
    }

    /**
     * Subscribes to chat events before starting the chat connection. The sprint id is "" when
     * there is no SprintInfo, and supporter messages are allowed for every sprint type except
     * "AUDIO", compared without case.
     */
    private void initChatRoom() {
        subscribeChat();
        chatView.setLandscapeConnectView(landscopeReconnectView);
        String sprintID="";
        if(enterInfo.getSprintInfo()!=null){
            sprintID=enterInfo.getSprintInfo().getSprintId().toString();
        }
        LiveChatManager.initLiveChat(
                sprintID,
                chatRoomUrl, chatRoomId, chatToken, userInfo, userInfo, enterInfo.getSprintInfo()==null?"":enterInfo.getSprintInfo().getNotificationMsg(), true, true);
        boolean allowSupportMsg = !"AUDIO".equalsIgnoreCase(enterInfo.getSprintInfo().getSprintType());
        chatView.init(false, true, allowSupportMsg, enterInfo.getSprintInfo().getNotificationMsg());
        chatView.setChatListener(new ChatView.ChatListener() {
            @Override
            public void onClearScreen() {
                clearScreen();
            }

            @Override
            public void onChangeNotify(String text) {
                changeNotification(text);
            }
        });
    }

    /**
     * The "chatToken" extra is optional and stays null when absent. pushSource joins the push URL
     * and stream key with no separator, so "A/" and "B" give "A/B"; a null part counts as "".
     */
    private void initIntentData() {
        userInfo = (LiveUserInfo) getIntent().getSerializableExtra("userInfo");
        enterInfo = (EnterInfo) getIntent().getSerializableExtra("enterInfo");
        if (getIntent().hasExtra("chatToken")) {
            chatToken = (Token) getIntent().getSerializableExtra("chatToken");
        }
        if (null != enterInfo&&null!=enterInfo.getSprintInfo()) {
            chatRoomId = enterInfo.getSprintInfo().getChatRoomId();
            chatRoomUrl = enterInfo.getSprintInfo().getChatUrl();
        }
        pushSource = (enterInfo.getUserChannelInfo().getPushUrl() != null ? enterInfo.getUserChannelInfo().getPushUrl() : "")
                + (enterInfo.getUserChannelInfo().getStreamKey() != null ? enterInfo.getUserChannelInfo().getStreamKey() : "");
    }

    /**
     * The shop column is hidden while typing. The input relayout is posted so it runs after the
     * current focus change has been handled.
     */
    private void inputWindowChanged(boolean hasFocus) {
        llShop.setVisibility(hasFocus ? View.INVISIBLE : View.VISIBLE);
        if (lqRlInput.getVisibility() == View.VISIBLE) {
            lqEtChatInput.post(() ->
                    updateChatInputLayout(hasFocus));
            lqRlInput.invalidate();
            lqBtnChatSend.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void onCloseClicked(Object value) throws Exception {
        showCloseDialog();
    }

    /**
     * Logs the end event, hides the progress view, and opens the home screen by class name with
     * CLEAR_TOP. Class.forName throws if that class is absent, and the exception leaves this
     * callback.
     */
    private void onStopLiveSuccess(String chatRoomId) throws Exception {
        sendPushEndEventLog();
        setProgressVisible(false);
        Intent intent = new Intent();
        intent.setClass(getActivity(), Class.forName("ralbezo.newpiki.module.component.HomeActivity_"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Shares the sprint title and id as a string through ShareUtils.
     */
    private void onShareClicked(View v) {
        ShareUtils.shareLive(this, enterInfo.getSprintInfo().getTitle(), enterInfo.getSprintInfo().getSprintId().toString());
    }

    /**
     * Closes the dialog and shows progress before the stop request; onStopLiveSuccess runs with
     * the result.
     */
    private void onStopLiveClicked(View v) {
        closeTDialog.dismiss();
        setProgressVisible(true);
        viewModel.doStopLive(enterInfo.getSprintInfo().getSprintId().intValue(), value -> onStopLiveSuccess(value));
    }

    private void onSendClicked(Object value) throws Exception {
        this.sendMessage();
    }

    private void onChatCarouselMessageChanged(ExtraMessage extraMessage) {
        if (chatView != null) {
            chatView.showCarouselMessage(extraMessage);
        }
    }

    /**
     * A disconnect shows the reconnect banner for the current orientation and a connect hides it;
     * the other banner is left untouched.
     */
    private void onChatConnectStatusChanged(boolean isConnected) {
        changedLandscopeReconnectView(!isConnected);
        changedPortraitReconnectView(!isConnected);
    }

    private void onChatListMessageChanged(Message message) {
        if (chatView != null) {
            chatView.addChatListMessage(message);
        }
    }

    private void onChatNotificationChanged(String notification) {
        if (chatView != null) {
            chatView.showNotificationMessage(notification);
        }
    }

    private void onChatViewCountChanged(int viewCount) {
        if (tvUserCount != null) {
            tvUserCount.setText(CommonUtils.getUserCount(viewCount));
        }
    }

    /**
     * Shows the title, or the URL when the title is empty, and stores both on the sprint so the
     * edit sheet opens prefilled with them.
     */
    private void onShareLinkChanged(String title, String shareUrl) {
        if (chatView != null) {
            chatView.showShareTitle(TextUtils.isEmpty(title) ? shareUrl : title);
        }
        enterInfo.getSprintInfo().setSharingUrl(shareUrl);
        enterInfo.getSprintInfo().setSharingUrlText(title);
    }

    private void onCloseDialogCancel(View v) {
        closeTDialog.dismiss();
    }

    /**
     * The mute state flips only when the manager exists; the button's selected state mirrors the
     * new value.
     */
    private void onMuteClicked(Object value) throws Exception {
        if (mMediaStreamingManager != null) {
            isMute = !isMute;
            mMediaStreamingManager.mute(isMute);
            lqIvMute.setSelected(isMute);
        }
    }

    /**
     * Starts the camera capture only when both permissions are granted; a denial does nothing.
     */
    private void onCameraPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            uploadImg(257);
        }
    }

    private void onClearScreenClicked(View v) {
        clearScreen();
    }

    /**
     * Blank input is ignored. After sending, the field is cleared and loses focus, which also
     * collapses the input layout.
     */
    private void sendMessage() {
        if (!lqEtChatInput.getText().toString().isEmpty()) {
            LiveChatManager.sendMessage(lqEtChatInput.getText().toString());
            lqEtChatInput.setText("");
            hideSoftwareKeyboard(getActivity(), lqEtChatInput);
            lqEtChatInput.clearFocus();
        }
    }

    /**
     * Logs the end of the push with the sprint id, user id and pushSource.
     */
    private void sendPushEndEventLog() {
        PushEvent pushEvent = LiveEventUtil.generatePushEvent(this, "live_push_end", enterInfo.getSprintInfo().getSprintId().toString(),
                userInfo.getUserId(), pushSource);
        LiveEventUtil.sendLiveLogForAnswer(this, pushEvent);
    }

    /**
     * Skips the log when session or user data is missing. Messages longer than 100 characters are
     * cut to their first 99, so a 150-character message keeps 99.
     */
    private void sendPushErrorEventLog(String errorCode, String errorMessage) {
        if (enterInfo == null || userInfo == null) return;
        PushEvent pushEvent = LiveEventUtil.generatePushEvent(this, "live_push_error", enterInfo.getSprintInfo().getSprintId().toString(),
                userInfo.getUserId(), pushSource);
        if (pushEvent == null) return;
        pushEvent.setError_code(errorCode);
        pushEvent.setError_message(errorMessage != null && errorMessage.length() > 100 ? errorMessage.substring(0, 99) : errorMessage);
        LiveEventUtil.sendLiveLogForAnswer(this, pushEvent);
    }

    /**
     * Called with "foreground" from onStart and "background" from onPause.
     */
    private void sendPushMethodEventLog(String type) {
        if (enterInfo == null || userInfo == null) return;
        PushEvent pushEvent = LiveEventUtil.generatePushEvent(this, "live_push_method", enterInfo.getSprintInfo().getSprintId().toString(),
                userInfo.getUserId(), pushSource);
        if (pushEvent == null) return;
        pushEvent.setType(type);
        LiveEventUtil.sendLiveLogForAnswer(this, pushEvent);
    }

    /**
     * Logs the low-speed or recovery action from updateStreamSpeed, with the speed text such as
     * "500 kbps".
     */
    private void sendPushSpeedEventLog(String action, String speed) {
        if (enterInfo == null || userInfo == null) return;
        PushEvent pushEvent = LiveEventUtil.generatePushEvent(this, action, enterInfo.getSprintInfo().getSprintId().toString(),
                userInfo.getUserId(), pushSource);
        if (pushEvent == null) return;
        pushEvent.setSpeed(speed);
        LiveEventUtil.sendLiveLogForAnswer(this, pushEvent);
    }

    /**
     * Logged from startStream on the worker thread, just before streaming starts.
     */
    private void sendPushStartEventLog() {
        PushEvent pushEvent = LiveEventUtil.generatePushEvent(this, "live_push_start", enterInfo.getSprintInfo().getSprintId().toString(),
                userInfo.getUserId(), pushSource);
        if (pushEvent == null) return;
        LiveEventUtil.sendLiveLogForAnswer(this, pushEvent);
    }

    /**
     * When the device has a navigation bar that is currently hidden, the status bar height is
     * added to the screen height. The preview and root fill that size. The inner cover is 86 dp
     * shorter in portrait and 56 dp shorter in landscape.
     */
    private void setCommonLayoutParams() {
        int width = CommonUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        if (ScreenUtils.hasNavigationBar(this) && !ScreenUtils.isNavigationBarShowing(this)) {
            height += ScreenUtils.getStatusBarHeight(this);
        }
        llRoot.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        if (mGLSurfaceView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            mGLSurfaceView.setLayoutParams(layoutParams);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
        layoutParams.height = height - ScreenUtils.dp2PxInt(this, mIsPortrait ? 86 : 56);
        ivCover.setLayoutParams(layoutParams);
    }

    /**
     * When the image arrives, its aspect ratio is compared with the ivCover view's ratio. An image
     * of 1920x1080 (1.78) in a 1080x1920 view (0.5625) is wider, so it is center-cropped; a
     * narrower image fits inside the view instead.
     */
    private void setCoverParam(String url) {
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setTapToRetryEnabled(true)
                .setOldController(lqIvCover.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        float imageWidgetRatio = (float) ivCover.getWidth() / (float) ivCover.getHeight();
                        float imageActualRatio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                        if (imageActualRatio > imageWidgetRatio) {
                            lqIvCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                        } else {
                            lqIvCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                        }
                    }
                })
                .build();
        lqIvCover.setController(draweeController);
    }

    /**
     * Posts to the UI thread, so stream state callbacks can call it from any thread.
     */
    private void setErrorSpeed() {
        runOnUiThread(this::showErrorSpeedState);
    }

    /**
     * An empty list hides the carousel. The adapter is created only once, so a later non-empty
     * list shows the pager but keeps the first list's pages.
     */
    private void setGoodsList(List<GoodsBean> bagBeanList) {
        if (com.google.android.gms.common.util.CollectionUtils.isEmpty(bagBeanList)) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            if (viewPager.getViewPager().getAdapter() != null) {
                return;
            }
            GoodsPagerAdapter goodsPagerAdapter = new GoodsPagerAdapter(Collections.EMPTY_LIST);
            goodsPagerAdapter.setBagBeanList(bagBeanList);
            viewPager.getViewPager().setAdapter(goodsPagerAdapter);
            goodsPagerAdapter.setOnItemClickListener(this::onGoodsItemClicked);
            viewPager.startBanner();
            viewPager.showIndicator(false);
        }
    }

    /**
     * The portrait flag is updated first because every layout method after it reads it.
     */
    private void setOrientationChangedViews(Configuration newConfig) {
        mIsPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        setCommonLayoutParams();
        changeActionBarLayoutParams();
        changeRightMenuLayoutParams();
        changeChatInputLayoutParams(inputFocus);
        chatView.setOrientationChangedViews(mIsPortrait);
    }

    /**
     * Full-screen exit dialog that touches outside cannot dismiss; each call replaces closeTDialog
     * with a new instance.
     */
    private void showCloseDialog() {
        closeTDialog = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.lq_dialog_stream_exit)
                .setHeight(ScreenUtils.getScreenHeight(getActivity()))
                .setWidth(ScreenUtils.getScreenWidth(getActivity()))
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .setOnBindViewListener(this::bindCloseDialogView)
                .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle)
                .create()
                .show();
    }

    /**
     * Shows the failure state: low-signal icon, red text and "0 kb".
     */
    private void showErrorSpeedState() {
        tvSpeed.setCompoundDrawablesWithIntrinsicBounds(lowSigal, null, null, null);
        tvSpeed.setTextColor(ContextCompat.getColor(this, R.color.color_F54141));
        tvSpeed.setText(String.format("%d kb", 0));
    }

    /**
     * Opens only when the sprint has a shop URL. The keyboard is hidden first, and the URL is
     * built from the shop URL, the user's token and "live".
     */
    private void showShopDialog() {
        if (enterInfo.getSprintInfo() != null && !TextUtils.isEmpty(enterInfo.getSprintInfo().getShopUrl())) {
            hideSoftwareKeyboard(this,null);
            shopInfoDialog = new ShopSheetDialog.Builder(this)
                    .isPortrait(mIsPortrait)
                    .setShopUrl(PikShopUrlUtil.getShopUrl(enterInfo.getSprintInfo().getShopUrl(), userInfo.getPikiToken(), "live"))
                    .create();
            shopInfoDialog.show();

        }
    }

    /**
     * Chat events are handled on the main thread, and errors are only logged. The subscription
     * joins the shared container that onDestroy disposes.
     */
    private void subscribeChat() {
        subscription.add(LiveChatManager.getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLiveChatEvent, e -> Log.d(TAG, "" + e)));
    }

    /**
     * Camera capture first asks for camera and storage permissions; the gallery opens directly.
     */
    private void onPictureSourceSelected(MaterialDialog dialog, View v, int which, CharSequence text) {
        switch (which) {
            case 0:
                mRxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(this::onCameraPermissionResult);
                break;
            case 1:
                uploadImg(258);
                break;

        }
    }

    /**
     * The chosen bitmap is compressed to JPEG at quality 40 and uploaded. On success the cover
     * shows the uploaded key's full URL and the sprint is updated with that key. Load failures,
     * upload failures and progress are ignored.
     */
    private void uploadImg(int type) {
        PictureUtil.choosePicture(getActivity(), type, new PictureUtil.PictureLoadCallBack() {
            @Override
            public void bitmapLoadSuccess(Bitmap bitmap, Uri uri) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
                byte[] data = outputStream.toByteArray();
                UploadViewModel.syncUploadFile(data, new UploadViewModel.UploadListener() {
                    @Override
                    public void onSuccess(String key) {
                        setCoverParam(LiveKit.getInstance().getFullImageUrl(key));
                        viewModel.doUpdateSprintInfo(enterInfo.getSprintInfo().getSprintId(), key, result -> { });
                    }

                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onProgress(int percent) {

                    }
                });
            }

            @Override
            public void bitmapLoadFailure(String errorMsg) {

            }
        });
    }

    /**
     * Back opens the exit confirmation instead of leaving the broadcast.
     */
    @Override
    public void onBackPressed() {
        showCloseDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientationChangedViews(newConfig);
    }

    /**
     * Stops pushing, tries to stop the chronometer (skipped when mStreaming is true), releases the
     * manager, disposes all subscriptions, drops the chat connection and unregisters the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMediaStreamingManager.stopStreaming();
        stopChronometer();
        mMediaStreamingManager.destroy();
        subscription.dispose();
        LiveChatManager.disconnect();
        if(connectionChangeReceiver!=null) unregisterReceiver(connectionChangeReceiver);
    }

    /**
     * Returns the texture id produced by mFBO for this frame; the manager uses the returned id.
     */
    @Override
    public int onDrawFrame(int texId, int width, int height, float[] mat) {
        return mFBO.drawFrame(texId, width, height);
    }

    /**
     * Switches the stream to the pause picture while in the background, then logs the background
     * event.
     */
    @Override
    public void onPause() {
        super.onPause();
        handleOnPause();
        sendPushMethodEventLog("background");
    }

    /**
     * Logs the failure code and returns false, so this method does not handle the recording
     * failure.
     */
    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        Log.i(TAG, "onRecordAudioFailedHandled");
        sendPushErrorEventLog(code + "", "onRecordAudioFailedHandled");
        return false;
    }

    /**
     * Starts a fresh push on a new thread and reports the restart as handled.
     */
    @Override
    public boolean onRestartStreamingHandled(int code) {
        startStreamingInternal();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        handleOnResume();
    }

    /**
     * Forwards tap focus only after READY; before that the tap is not consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i(TAG, "onSingleTapUp X:" + e.getX() + ",Y:" + e.getY());
        if (mIsReady) {
            mMediaStreamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        sendPushMethodEventLog("foreground");
    }

    /**
     * READY starts the push. IOERROR logs the error, shows the failed speed state, and schedules
     * one retry after 1000 ms on the main looper; the retry starts a new thread. DISCONNECTED only
     * updates the speed label, and the other listed states are logged as push errors.
     */
    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        Log.i(TAG, "StreamingState streamingState:" + streamingState + ",extra:");
        switch (streamingState) {
            case READY:
                mIsReady = true;
                /* start streaming when READY */
                startStreamingInternal();
                break;
            case SHUTDOWN:
                sendPushErrorEventLog(streamingState.name(), "SHUTDOWN");
                break;
            case IOERROR:
                sendPushErrorEventLog(streamingState.name(), "IOERROR");
                setErrorSpeed();
                //网络异常 重连机制
                new Handler(Looper.getMainLooper()).postDelayed(this::retryStreaming, 1000);
                break;
            case SENDING_BUFFER_EMPTY:
                sendPushErrorEventLog(streamingState.name(), "SENDING_BUFFER_EMPTY");
                break;
            case AUDIO_RECORDING_FAIL:
                sendPushErrorEventLog(streamingState.name(), "AUDIO_RECORDING_FAIL");
                break;
            case DISCONNECTED:
                setErrorSpeed();
                break;
            case INVALID_STREAMING_URL:
                sendPushErrorEventLog(streamingState.name(), "INVALID_STREAMING_URL");
                break;
            case UNKNOWN:
                sendPushErrorEventLog(streamingState.name(), "UNKNOWN");
                break;
            case UNAUTHORIZED_STREAMING_URL:
                sendPushErrorEventLog(streamingState.name(), "UNAUTHORIZED_STREAMING_URL");
                break;
            case UNAUTHORIZED_PACKAGE:
                sendPushErrorEventLog(streamingState.name(), "UNAUTHORIZED_PACKAGE");
                break;
            default:
                break;
        }
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int size, long timestamp, boolean isEof) {

    }

    @Override
    public int onPreviewFpsSelected(List<int[]> fpsRanges) {
        return -1;
    }

    @Override
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime) {
        return true;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> sizeList) {
        return null;
    }

    /**
     * Tells mFBO the new surface size before frames are drawn at that size.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.i(TAG, "onSurfaceChanged width:" + width + ",height:" + height);
        mFBO.updateSurfaceSize(width, height);
    }

    /**
     * Sets up mFBO when the texture surface is created; onSurfaceDestroyed releases it.
     */
    @Override
    public void onSurfaceCreated() {
        mFBO.initialize(this);
    }

    @Override
    public void onSurfaceDestroyed() {
        Log.i(TAG, "onSurfaceDestroyed");
        mFBO.release();
    }

    /**
     * Scales the factor to the camera's zoom range and clamps it. With a maximum of 60, a factor
     * of 0.5 gives 30, a factor of 1.5 gives 90 clamped to 60, and a negative factor gives 0. It
     * returns false in every case.
     */
    @Override
    public boolean onZoomValueChanged(float factor) {
        if (mIsReady && mMediaStreamingManager.isZoomSupported()) {
            mMaxZoom = mMediaStreamingManager.getMaxZoom();
            mCurrentZoom = (int) (mMaxZoom * factor);
            mCurrentZoom = Math.min(mCurrentZoom, mMaxZoom);
            mCurrentZoom = Math.max(0, mCurrentZoom);
            Log.d(TAG, "zoom ongoing, scale: " + mCurrentZoom + ",factor:" + factor + ",maxZoom:" + mMaxZoom);
            mMediaStreamingManager.setZoomValue(mCurrentZoom);
        }
        return false;
    }

    /**
     * Turns picture streaming on for the pause; handleOnResume turns it off again.
     */
    public void handleOnPause() {
        togglePictureStreaming();
    }

    /**
     * Resumes the manager and switches back from the pause picture only when picture streaming is
     * active, so resuming without a prior pause leaves the camera feed alone.
     */
    public void handleOnResume() {
        mMediaStreamingManager.resume();
        if (mMediaStreamingManager.isPictureStreaming()) {
            mMediaStreamingManager.togglePictureStreaming();
        }
    }

    /**
     * For video, the profile gets 20 fps, 1024 * 1000 = 1,024,000 bitrate, key frame interval 60
     * and HIGH. Encoding is PORT when getLandscapeView() is 1, LAND otherwise, and the adaptive
     * range is 150 * 1024 = 153600 to 800 * 1024 = 819200. Audio uses the quality preset when the
     * flag is set, or 44100 Hz at 48 * 1024 otherwise. An AVProfile is built only when at least
     * one profile exists. DNS, a status interval of 3 and the sending-buffer limits complete the
     * profile.
     */
    public void initEncodingProfile(EncodingConfig encodingConfig) {
        com.qiniu.pili.droid.streaming.StreamingProfile.VideoProfile videoProfile = null;
        com.qiniu.pili.droid.streaming.StreamingProfile.AudioProfile audioProfile = null;
        if (!encodingConfig.mIsAudioOnly) {
            videoProfile = new com.qiniu.pili.droid.streaming.StreamingProfile.VideoProfile(20, 1024 * 1000, 60,
                    com.qiniu.pili.droid.streaming.StreamingProfile.H264Profile.HIGH);
            mProfile.setEncodingSizeLevel(encodingConfig.mVideoSizePreset);
            mProfile.setPictureStreamingResourceId(mIsPortrait ? R.drawable.lq_push_pause_cover : R.drawable.lq_push_land_pause_cover);
            mProfile.setEncodingOrientation(enterInfo.getSprintInfo().getLandscapeView() == 1 ? com.qiniu.pili.droid.streaming.StreamingProfile.ENCODING_ORIENTATION.PORT : com.qiniu.pili.droid.streaming.StreamingProfile.ENCODING_ORIENTATION.LAND);
            mProfile.setEncoderRCMode(com.qiniu.pili.droid.streaming.StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);
            mProfile.setBitrateAdjustMode(encodingConfig.mBitrateAdjustMode);
            mProfile.setFpsControllerEnable(encodingConfig.mVideoFPSControl);
            mProfile.setYuvFilterMode(encodingConfig.mYuvFilterMode);
            if (encodingConfig.mBitrateAdjustMode == com.qiniu.pili.droid.streaming.StreamingProfile.BitrateAdjustMode.Auto) {
                mProfile.setVideoAdaptiveBitrateRange(encodingConfig.mAdaptiveBitrateMin * 1024, encodingConfig.mAdaptiveBitrateMax * 1024);
            }
        }
        if (encodingConfig.mIsAudioQualityPreset) {
            mProfile.setAudioQuality(encodingConfig.mAudioQualityPreset);
        } else {
            audioProfile = new com.qiniu.pili.droid.streaming.StreamingProfile.AudioProfile(44100, 48 * 1024);
        }
        if (null != audioProfile || null != videoProfile) {
            StreamingProfile.AVProfile avProfile = new com.qiniu.pili.droid.streaming.StreamingProfile.AVProfile(videoProfile, audioProfile);
            mProfile.setAVProfile(avProfile);
          mProfile.setVideoQuality(10);
        }
        /* set dnsmanager */
        mProfile.setDnsManager(getMyDnsManager())
                /* stream status configuration */
                .setStreamStatusConfig(new com.qiniu.pili.droid.streaming.StreamingProfile.StreamStatusConfig(3));
        /* set the sending-buffer profile */
        com.qiniu.pili.droid.streaming.StreamingProfile.SendingBufferProfile sendingBufferProfile = new com.qiniu.pili.droid.streaming.StreamingProfile.SendingBufferProfile(
                0.2f, 0.8f, 3.0f, 20 * 1000);
        mProfile.setSendingBufferProfile(sendingBufferProfile);
    }

    /**
     * The publish URL is set only when pushSource is non-empty; a malformed URL is printed and
     * setup continues without it. Video sessions prepare with the preview surface, camera and
     * stereo microphone settings; audio sessions prepare with the profile alone. Listeners are
     * attached after prepare.
     */
    public void initStreamingManager() {
        EncodingConfig encodingConfig = buildEncodingConfig();
        if (!TextUtils.isEmpty(this.pushSource)) {
            try {
                mProfile.setPublishUrl(this.pushSource);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        initEncodingProfile(encodingConfig);

        /* related objects */
        mCameraStreamingSetting = buildCameraStreamingSetting();
        MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
        microphoneStreamingSetting.setChannelConfig(AudioFormat.CHANNEL_IN_STEREO);

        /* create MediaStreamingManager */
        if (!enterInfo.getSprintInfo().getSprintType().equals("AUDIO")) {
            mMediaStreamingManager = new MediaStreamingManager(this, mGLSurfaceView, encodingConfig.mCodecType);

            /* prepare for streaming */
            mMediaStreamingManager.prepare(mCameraStreamingSetting, microphoneStreamingSetting, null, mProfile);
        } else {
            mMediaStreamingManager = new MediaStreamingManager(this, encodingConfig.mCodecType);

            /* prepare for streaming */
            mMediaStreamingManager.prepare(mProfile);
        }
        mMediaStreamingManager.setAutoRefreshOverlay(true);

        /* add surface texture callback */
        mMediaStreamingManager.setSurfaceTextureCallback(this);

        /* set touch listener */
        mGLSurfaceView.setListener(this);

        /* set streaming session listener */
        mMediaStreamingManager.setStreamingSessionListener(this);

        /* set stream status callback */
        mMediaStreamingManager.setStreamStatusCallback(this);

        /* set audio source callback */
        mMediaStreamingManager.setAudioSourceCallback(this);

        /* set streaming state Listener */
        mMediaStreamingManager.setStreamingStateListener(this);

        /* set the streaming profile */
        mMediaStreamingManager.setStreamingProfile(mProfile);
    }

    /**
     * Both audio and video sessions use this one layout.
     */
    @Override
    public int initLayout() {
        return R.layout.activity_audio_stream;
    }

    /**
     * Starts the camera index at the back-facing ordinal and the elapsed-time display. Camera
     * switching is hidden unless the type is exactly "VIDEO". COMMERCE sessions show the shop
     * button in place of the other menu button. The share title falls back to the URL, and a
     * support-status check runs each second after a 5-second delay.
     */
    @Override
    public void logic() {
        mCurrentCamFacingIndex = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal();
        enterInfo.getSprintInfo().getRehearsal();
        mChronometer.setText("00:00:00");
        startChronometer();
        if (!enterInfo.getSprintInfo().getSprintType().equals("VIDEO")) {
            btnSwitchCamera.setVisibility(View.GONE);
        }
        btnPikShop.setVisibility(enterInfo.getSprintInfo().getSprintType().equalsIgnoreCase("COMMERCE") ? View.VISIBLE : View.GONE);
        lqBtnPik.setVisibility(!enterInfo.getSprintInfo().getSprintType().equalsIgnoreCase("COMMERCE") ? View.VISIBLE : View.GONE);
        chatView.showShareTitle(TextUtils.isEmpty(enterInfo.getSprintInfo().getSharingUrlText())
                ? enterInfo.getSprintInfo().getSharingUrl() : enterInfo.getSprintInfo().getSharingUrlText());
        subscription.add(Observable.interval(5, 1, TimeUnit.SECONDS)
                .subscribe(params -> checkChatSupportStatus(params), e -> e.printStackTrace()));
    }

    /**
     * Status callbacks are logged, then the label update is moved to the UI thread.
     */
    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
        Log.e(TAG, "StreamStatus = " + streamStatus);
        runOnUiThread(() -> updateStreamSpeed(streamStatus));
    }

    /**
     * Forwards results to PictureUtil, which delivers the chosen picture to the callback set in
     * uploadImg.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PictureUtil.onActivityResult(requestCode, resultCode, data);
    }

    private void retryStreaming() {
        startStreamingInternal();
    }

    private void onLandscapeReconnectClicked(View view) {
        changedLandscopeReconnectView(false);
        LiveChatManager.reconnect();
    }

    /**
     * Sets the base so the display counts from the session start time. For example, with
     * elapsedRealtime at 100000 and a start 30000 ms ago, the base is 70000 and the display shows
     * 30 seconds. A negative base is clamped to 0. Each tick pads "MM:SS" (5 characters) to
     * "00:MM:SS" and "H:MM:SS" (7 characters) to "0H:MM:SS".
     */
    public void startChronometer() {
        if (mIsChronometerStarted || enterInfo.getSprintInfo().getStartTime() == null) return;
        long base = SystemClock.elapsedRealtime() - (System.currentTimeMillis() - enterInfo.getSprintInfo().getStartTime());
        mChronometer.setBase(base <= 0L ? 0L : base);
        mChronometer.setFormat("%s");
        mChronometer.start();
        mChronometer.setOnChronometerTickListener(chronometer -> {
            CharSequence charSequence = chronometer.getText();
            if (charSequence.length() == 5) {
                chronometer.setText(String.format("00:%s", charSequence));
            } else if (charSequence.length() == 7) {
                chronometer.setText(String.format("0%s", charSequence));
            }
        });
        mIsChronometerStarted = true;
    }

    /**
     * Runs on the thread from startStreamingInternal: logs the start, starts pushing, then marks
     * the session as streaming.
     */
    public void startStream() {
        sendPushStartEventLog();
        mMediaStreamingManager.startStreaming();
        mStreaming = true;
    }

    /**
     * Each call starts its own thread, so READY, a restart and every IOERROR retry each start one
     * more thread.
     */
    public void startStreamingInternal() {
        new Thread(this::startStreamOnWorker).start();
    }

    /**
     * Does nothing while mStreaming is true; otherwise it resets the base to now and stops the
     * ticks.
     */
    public void stopChronometer() {
        if (mStreaming) return;
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.stop();
        mIsChronometerStarted = false;
    }

    private void startStreamOnWorker() {
        startStream();
    }

    /**
     * Only when the toggle succeeds does it set the pause picture to 10 fps and choose the
     * portrait or landscape pause image.
     */
    private void togglePictureStreaming() {
        boolean toggleRet = mMediaStreamingManager.togglePictureStreaming();
        if (!toggleRet) {
            return;
        }
        mProfile.setPictureStreamingFps(10.0f);
        mMediaStreamingManager.setPictureStreamingResourceId(mIsPortrait ? R.drawable.lq_push_pause_cover : R.drawable.lq_push_land_pause_cover);
    }

    /**
     * The first item opens the stored link in a browser; the second opens the link edit sheet.
     */
    private void onUrlConnectClicked(Object value) throws Exception {
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.lq_chrome_open), ActionSheetDialog.SheetItemColor.Blue,
                        which -> openSharingUrl(which))
                .addSheetItem(getString(R.string.lq_live_edit), ActionSheetDialog.SheetItemColor.Blue,
                        which -> showLiveEditDialog(which))
                .show();
    }

    /**
     * Bottom sheet at full screen width and 80% of the screen height, filled by
     * bindUrlConnectView.
     */
    private void showLiveEditDialog(int which) {
        urlconnectDialog = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.lq_dialog_connect)
                .setScreenWidthAspect(getActivity(), 1f)
                .setScreenHeightAspect(getActivity(), 0.8f)
                .setGravity(Gravity.BOTTOM)
                .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle)
                .setOnBindViewListener(this::bindUrlConnectView)
                .create()
                .show();
    }

    /**
     * Called 40 ms after the input row is shown, from onChatButtonClicked.
     */
    private void showChatInputKeyboard() {
        showSoftInput(lqEtChatInput);
    }


}
