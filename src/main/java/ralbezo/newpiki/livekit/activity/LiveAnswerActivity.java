/*
 * Plays a live or recorded quiz sprint and wraps it in chat, a question-and-answer overlay, a
 * shop, coupons and paid support. initChildView reads the Intent, binds the views and binds to the
 * playback service. Once the binder arrives, onServiceConnected installs the player callbacks;
 * logic() then sizes the layout, adds the video surface and starts the timer, sounds, chat and the
 * requests made through the view model. The quiz is driven by JSON carried in the stream's SEI
 * data: praseData turns it into question, result, winner or game-over steps. Chat events arrive on
 * the main thread through handleLiveChatEvent. releaseTask, guarded by mIsRelease, tears all of
 * this down once, whether it is reached from quitLive or from onDestroy.
 */
package ralbezo.newpiki.livekit.activity;

import android.animation.Animator;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Rational;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alivc.player.AliyunErrorCode;
import com.alivc.player.JsonUtil;
import com.alivc.player.MediaPlayer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.jingewenku.abrahamcaijin.loopviewpagers.LoopViewPager;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.adapter.GoodsPagerAdapter;
import ralbezo.newpiki.livekit.base.BaseVMActivity;
import ralbezo.newpiki.livekit.model.AnswerRequestInfo;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.CommonParam;
import ralbezo.newpiki.livekit.model.CouponInfo;
import ralbezo.newpiki.livekit.model.EndingResult;
import ralbezo.newpiki.livekit.model.EnterInfo;
import ralbezo.newpiki.livekit.model.FollowParam;
import ralbezo.newpiki.livekit.model.GoodsBean;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.PikShopInfo;
import ralbezo.newpiki.livekit.model.PullEvent;
import ralbezo.newpiki.livekit.model.QuestionInfo;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.model.SupportParam;
import ralbezo.newpiki.livekit.model.UserPik;
import ralbezo.newpiki.livekit.model.Winner;
import ralbezo.newpiki.livekit.model.WinnerResult;
import ralbezo.newpiki.livekit.model.chat.ExtraMessage;
import ralbezo.newpiki.livekit.model.chat.LiveChatEvent;
import ralbezo.newpiki.livekit.model.chat.Message;
import ralbezo.newpiki.livekit.model.chat.Token;
import ralbezo.newpiki.livekit.player.LiveBinder;
import ralbezo.newpiki.livekit.player.LivePlayManager;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.ConnectionChangeReceiver;
import ralbezo.newpiki.livekit.util.DialogUtils;
import ralbezo.newpiki.livekit.util.GetProtocol;
import ralbezo.newpiki.livekit.util.LiveAnimationListenerAdapter;
import ralbezo.newpiki.livekit.util.LiveAnimationUtils;
import ralbezo.newpiki.livekit.util.LiveEventUtil;
import ralbezo.newpiki.livekit.util.LiverMenuAction;
import ralbezo.newpiki.livekit.util.LongSoundPlayer;
import ralbezo.newpiki.livekit.util.MMKVUtils;
import ralbezo.newpiki.livekit.util.MaxLengthWatcher;
import ralbezo.newpiki.livekit.util.PikShopUrlUtil;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.util.ShareUtils;
import ralbezo.newpiki.livekit.util.SoftKeyBoardListener;
import ralbezo.newpiki.livekit.util.SoundPlayer;
import ralbezo.newpiki.livekit.util.TimeUtils;
import ralbezo.newpiki.livekit.util.chat.LiveChatManager;
import ralbezo.newpiki.livekit.widget.ChatView;
import ralbezo.newpiki.livekit.widget.CouponSheetDialog;
import ralbezo.newpiki.livekit.widget.CreatorInfoDialog;
import ralbezo.newpiki.livekit.widget.IWListenerLayout;
import ralbezo.newpiki.livekit.widget.LiveAnswerView;
import ralbezo.newpiki.livekit.widget.PikShopView;
import ralbezo.newpiki.livekit.widget.dialog.ShopSheetDialog;

/**
 * The activity is its own ServiceConnection, so the binder from LivePlayManager.bindToService
 * comes back here. Player listeners are installed only after that callback, because they are
 * registered on the bound service.
 */
public class LiveAnswerActivity extends BaseVMActivity implements ServiceConnection {
    private static final String TAG = LiveAnswerActivity.class.getSimpleName();


    private ScrollView svRoot;
    private RelativeLayout llRoot;
    private View clearScreenView;
    private RelativeLayout llActionBarContainer;
    private LinearLayoutCompat llCreatorInfoContainer;
    private LinearLayoutCompat llCreatorInfoContent;
    private LinearLayoutCompat llLiveData;
    private LinearLayoutCompat llAction;
    private AppCompatTextView tvLiveTitle;
    private AppCompatTextView tvLiveDesc;
    private SimpleDraweeView ivUserProfile;
    private SimpleDraweeView ivCover;
    private AppCompatImageView ivPlayError;
    private AppCompatImageView ivBack;
    private AppCompatImageView btnMute;
    private AppCompatImageButton btnShare;
    /**
     * In live mode it shows the time since the sprint started. In VOD mode the seek bar listener
     * writes the seek position into it instead.
     */
    public Chronometer mChronometer;
    public LiveAnswerView mLiveAnswerView;
    public LottieAnimationView revivedRemindAnimation;
    //工具条相关
    private IWListenerLayout iwListenerLayout;
    private FrameLayout flInputView;
    private ChatView chatView;
    private FrameLayout rlInputView;
    private AppCompatEditText etChatInput;
    private AppCompatImageButton btnChatSend;
    private LinearLayout llMenu;
    private RelativeLayout rlUrlConnect;
    //商品栏相关
    private LoopViewPager viewPager;
    private AppCompatImageView btnShop;
    private FrameLayout btnCouppon;
    private AppCompatImageView btnCouponSign;
    private AppCompatImageView btnPikShop;
    private AppCompatImageView btnChat;
    private AppCompatImageView btnParticipant;
    private AppCompatImageView btnSupporterList;
    private PikShopView pikShopView;//pick商店
    //掉线
    private View landscopeReconnectView;
    private View portraitReconnectView;
    private TextView tvUserCount;
    //点播控制
    private LinearLayout videoController;
    private ImageView videoPlayback;
    private TextView tvEscapeTime;
    private SeekBar videoSeekbar;
    private TextView tvDuration;
    private LinearLayoutCompat llVodEnd;
    private AppCompatButton btnReplay;
    private ProgressBar loadingSpinner;
    //数据
    private Channel channel;
    /**
     * String form of the sprint id. It keys every sprint request, enterLive skips its request when
     * it is empty, and onNewIntent compares against it to ignore a repeat of the same sprint.
     */
    private String sprintId;
    private Token chatToken;//IM Token
    private String chatRoomUrl;// IM url
    private String chatRoomId;// IM
    /**
     * Taken from the channel in initIntentData. It switches off chat, pik shop, coupons and the
     * live timer, and switches on the seek bar and replay panel.
     */
    private boolean isVodMode;
    /**
     * Set by onCompleted and cleared by onPrepared. While it is true, a drag on the seek bar does
     * not seek, and playback restarts only through replay.
     */
    private boolean isVodCompleted;
    /**
     * Allows the once-a-second tick to move the seek bar. It is false while the user drags the
     * thumb, while playback is paused and until the player is prepared.
     */
    private boolean updateSeekBar;
    private SprintInfo sprintInfo;
    private LiveUserInfo mUserInfo;//self
    private LiveUserInfo mCreatorInfo;//主播
    private CouponInfo couponInfo;
    /**
     * Held so onResume can refresh the shop sheet's content and so entering picture-in-picture can
     * dismiss it.
     */
    private ShopSheetDialog shopInfoDialog;
    private CreatorInfoDialog creatorInfoDialog;
    private BottomSheetDialog bottomSheetDialog;
    private ConnectionChangeReceiver connectionChangeReceiver;
    /**
     * Subscription for the stream reload loop started by onError. onPrepared disposes it and
     * releaseTask disposes it too.
     */
    private Disposable timeoutSubscribe;
    //答题相关
    private LiverMenuAction liverMenuAction;//观众列表打开、支援人打开
    /**
     * These five players are created together in initSoundPlayer and released together, so
     * releaseSoundPlayer can use this one's null state to stand for all of them.
     */
    private LongSoundPlayer questionSoundPlayer = null;
    private SoundPlayer loseSoundPlayer = null; //淘汰声
    private SoundPlayer rightSoundPlayer = null; //选对
    private SoundPlayer tapSoundPlayer = null; //选择
    private SoundPlayer wrongSoundPlayer = null; //选错
    private boolean isMute = false; //是否静音
    /**
     * Seconds the answer result stays on screen, taken from the SEI "showResult" message. A value
     * of zero or less makes requestQuestionReportResult fall back to 5.
     */
    private int showTime;
    /**
     * True from the moment a question is shown until its countdown ends or a result arrives.
     * resultEnd checks it so that a result's end does not hide a newer question.
     */
    private boolean showQuestion = false;

    //service 相关
    private LivePlayManager.ServiceToken mToken;
    /**
     * Decides what releaseTask does with the service. When true, the service keeps running and
     * takes over the chat subscription; every path that ends the sprint for good sets it to false
     * before quitting.
     */
    private boolean mCanPlayBackGround = false;//音频类只播放音频
    /**
     * Set at the end of releaseTask so that a second call, such as onDestroy after quitLive,
     * returns at once.
     */
    private boolean mIsRelease = false; //任务是否执行过
    /**
     * Updated in setOrientationChangedViews. Every layout helper reads it, so it must be updated
     * before any of them run.
     */
    private boolean mIsPortrait = true;// 是否竖屏状况
    /**
     * Last focus state of the chat input, applied again after a configuration change so that the
     * input keeps its focused or unfocused layout.
     */
    private boolean inputFocus = false;
    /**
     * Holds the latest survive flag from a question, a result or the enter info.
     */
    private boolean isSurvive;

    /**
     * Compares the current configuration orientation with the orientation the sprint asks for,
     * which defaults to portrait when there is no sprint info. Any requested value other than
     * portrait is treated as landscape, and nothing is set when the two values already match.
     */
    public void changeScreenOrientation() {
        int oldOrientation = getResources().getConfiguration().orientation;
        int screenOrientation = sprintInfo == null ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : sprintInfo.getRequestedOrientation();
        if (screenOrientation != oldOrientation) {
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Updated by onPictureInPictureModeChanged. onStop quits the live while it is true, and
     * onShareUrlClick skips minimize while it is true.
     */
    public boolean mIsInPictureInPictureMode;

    public LiveViewModel viewModel;

    @Override
    public int initLayout() {
        return R.layout.lq_ac_live_answer;
    }

    /**
     * The Intent is read before the view model and the views, because sprintInfo decides the
     * coupon button's visibility further down.
     */
    @Override
    public void initChildView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initIntentData(getIntent());
        viewModel = new LiveViewModel(this);
        initViewModel(viewModel);
        // 根布局
        svRoot = findViewById(R.id.sv_root);
        llRoot = findViewById(R.id.ll_root);
        clearScreenView = findViewById(R.id.lq_clear_screen);
        // 顶部信息栏
        llActionBarContainer = findViewById(R.id.lq_ll_action_bar_container);
        llCreatorInfoContainer = findViewById(R.id.lq_ll_creator_info_container);
        llCreatorInfoContent = findViewById(R.id.lq_ll_creator_info_content);
        llLiveData = findViewById(R.id.lq_ll_live_data);
        llAction = findViewById(R.id.lq_ll_action);
        tvLiveTitle = findViewById(R.id.lq_tv_live_title);
        tvLiveDesc = findViewById(R.id.lq_tv_live_desc);
        ivUserProfile = findViewById(R.id.lq_iv_profile);
        ivCover = findViewById(R.id.lq_iv_cover);
        ivPlayError = findViewById(R.id.lq_iv_play_error);
        ivBack = findViewById(R.id.lq_iv_close);
        btnMute = findViewById(R.id.lq_iv_mute);
        tvUserCount = findViewById(R.id.tv_user_count);
        btnShare = findViewById(R.id.lq_btn_share);
        mChronometer = findViewById(R.id.tv_timer);
        mLiveAnswerView = findViewById(R.id.live_answer_view);
        revivedRemindAnimation = findViewById(R.id.revivedRemindAnimation);

        // 底部工具条
        iwListenerLayout = findViewById(R.id.rl_chat_view);
        flInputView = findViewById(R.id.lq_fl_input);
        chatView = findViewById(R.id.lq_chatview);
        rlInputView = findViewById(R.id.lq_rl_input);
        etChatInput = findViewById(R.id.lq_et_chat_input);
        btnChatSend = findViewById(R.id.lq_btn_chat_send);
        llMenu = findViewById(R.id.ll_menu);
        rlUrlConnect = findViewById(R.id.rl_url_connect);
        //商品栏相关
        viewPager = findViewById(R.id.pager);
        btnShop = findViewById(R.id.lq_btn_shop);
        btnCouppon = findViewById(R.id.lq_btn_couppon);
        btnCouponSign = findViewById(R.id.lq_btn_couppon_sign);
        btnPikShop = findViewById(R.id.lq_btn_pik);
        btnChat = findViewById(R.id.lq_btn_chat);
        btnParticipant = findViewById(R.id.lq_btn_participant);
        btnSupporterList = findViewById(R.id.lq_btn_supporter_list);
        // With no sprint info, the coupon button keeps the visibility set in the layout.
        if (sprintInfo != null) {
            btnCouppon.setVisibility(sprintInfo.isHasCoupon() ? View.VISIBLE : View.GONE);
        }
        pikShopView = findViewById(R.id.lq_pik_shop_view);
        // Starts disabled; the text watcher enables it once the input holds at least one
        // character.
        btnChatSend.setEnabled(false);

        ((AppCompatImageView) findViewById(R.id.iv_share_sign)).setImageResource(R.drawable.lq_arrow_right_w);
        landscopeReconnectView = findViewById(R.id.lq_landscope_reconnect_view);
        portraitReconnectView = findViewById(R.id.lq_portrait_reconnect_view);
        // 点播暂停
        videoController = findViewById(R.id.videoController);
        videoPlayback = findViewById(R.id.videoPlayback);
        tvEscapeTime = findViewById(R.id.tv_escape_time);
        videoSeekbar = findViewById(R.id.videoSeekbar);
        tvDuration = findViewById(R.id.tv_duration);

        llVodEnd = findViewById(R.id.ll_vod_end);
        btnReplay = findViewById(R.id.btn_replay);
        loadingSpinner = findViewById(R.id.lq_loading_spinner);

        // Only a regained connection is handled here, by reconnecting chat. A lost connection
        // shows up through the chat CONNECT_STATUS event.
        connectionChangeReceiver = new ConnectionChangeReceiver(isConnected -> {
            if (isConnected) {
                LiveChatManager.reconnect();
            }
        });

        // Binding is asynchronous, so the player is not usable until onServiceConnected runs.
        if (mToken == null) {
            mToken = LivePlayManager.bindToService(this, this);
        }
        // Unregistered in releaseTask, which sets the field to null afterwards so the receiver is
        // never unregistered twice.
        registerReceiver(connectionChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void initViewListener() {
        clearScreenView.setOnClickListener(this::onClearScreenClick);
        iwListenerLayout.setInputWindowListener(new IWListenerLayout.InputWindowListener() {
            @Override
            public void show() {
            }

            // In portrait, closing the soft keyboard brings back the pik shop list if the shop is
            // open, drops input focus and scrolls chat to its latest message.
            @Override
            public void hidden() {
                if (mIsPortrait) {
                    if (pikShopView != null && pikShopView.getVisibility() == View.VISIBLE) {
                        pikShopView.showPikShopList(true);
                    }
                    if (etChatInput != null) {
                        etChatInput.clearFocus();
                    }

                    if (chatView != null) {
                        chatView.scrollToBottom();
                    }
                }
            }

        });

        btnShop.setOnClickListener(this::onShopClick);
        btnCouppon.setOnClickListener(this::onCouponClick);

        btnPikShop.setOnClickListener(this::onPikClick);
        btnChat.setOnClickListener(this::onChatButtonClick);
        // throttleFirst passes the first tap and drops any further taps within one second, so a
        // double tap opens the list only once.
        RxView.clicks(btnParticipant).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onParticipantListClick);
        RxView.clicks(btnSupporterList).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onSupporterListClick);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                hideChatInputView();
            }
        });

        // 100 is passed as the limit to MaxLengthWatcher. After each change, the send button's
        // enabled state follows whether the input is empty.
        etChatInput.addTextChangedListener(new MaxLengthWatcher(100, etChatInput, new MaxLengthWatcher.OnTextChangedListener() {
            @Override
            public void onTextChanged() {

            }

            @Override
            public void afterTextChanged() {
                btnChatSend.setEnabled(etChatInput.getText() != null && etChatInput.getText().length() > 0);
            }
        }));

        etChatInput.setOnFocusChangeListener(this::onInputFocusChanged);
        etChatInput.setOnEditorActionListener(this::onEditorAction);
        btnChatSend.setOnClickListener(this::onSendClick);


        btnMute.setOnClickListener(this::onMuteClick);
        rlUrlConnect.setOnClickListener(this::onShareUrlClick);
        ivBack.setOnClickListener(this::onBackClick);

        pikShopView.setShopClickListener(new PikShopView.ShopClickListener() {
            @Override
            public void onPikSupportClicked(int extraCount, String supportMessage) {
                supportPik(extraCount, supportMessage);
                hideChatInputView();
            }

            @Override
            public void onPikChargingClicked(String uri) {
                LiveKit.getInstance().getLiveStatusObserver().onPikShopClicked(LiveAnswerActivity.this, uri);
            }
        });

        btnShare.setOnClickListener(this::onShareClick);
        ivUserProfile.setOnClickListener(this::onProfileClick);
        landscopeReconnectView.setOnClickListener(this::onLandscopeReconnectClick);
        portraitReconnectView.setOnClickListener(this::onPortraitReconnectClick);

        // The answer view reports the end of a question countdown, the end of a result display and
        // the option the user picked.
        mLiveAnswerView.setOnTimeRemainListener(new LiveAnswerView.OnTimeRemainListener() {
            @Override
            public void deCountEnd() {
                showQuestion = false;
                mLiveAnswerView.hide();
            }

            // A result ending while a new question is already showing leaves the view up. When a
            // heart was used, the revive animation starts one second later.
            @Override
            public void resultEnd(QuestionInfo info) {
                if (!showQuestion) {
                    mLiveAnswerView.hide();
                }
                if (info != null && info.isUseHeart()) {
                    mLiveAnswerView.postDelayed(() -> showReviveRemindAnimation(), 1000);
                }
            }

            @Override
            public void onChoose(AnswerRequestInfo item) {
                sendMyAnswerToServer(item);
            }

            // The visibility check stops a second start while the animation is still on screen.
            // Its end listener hides it again.
            private void showReviveRemindAnimation() {
                if (revivedRemindAnimation.getVisibility() != View.VISIBLE) {
                    revivedRemindAnimation.setVisibility(View.VISIBLE);
                    revivedRemindAnimation.setAnimation("revival.json");
                    revivedRemindAnimation.setRepeatCount(0);
                    revivedRemindAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            revivedRemindAnimation.setVisibility(View.GONE);
                            revivedRemindAnimation.clearAnimation();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
            }
        });

        // onPrepared sets the bar's max to the duration in milliseconds, so progress and position
        // share one scale.
        videoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public long seekPosition;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateSeekPosition(seekBar, progress);
            }

            // The position is the duration times the fraction progress/max. For example, a
            // duration of 120000 ms with max 120000 and progress 30000 gives 0.25, so 30000 ms,
            // shown as "00:30". Progress is passed as a float so the division is not truncated to
            // zero.
            private void updateSeekPosition(SeekBar seekBar, float progress) {
                seekPosition = (long) ((long) getDuration() * (progress / seekBar.getMax()));
                tvEscapeTime.setText(TimeUtils.format(seekPosition, "mm:ss"));
                mChronometer.setText(TimeUtils.format(seekPosition, "mm:ss"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the once-a-second tick from pulling the thumb back while the user drags
                // it.
                updateSeekBar = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No seek is made once playback has completed; the replay button reloads the
                // stream instead.
                if (LivePlayManager.getPlayer() != null && !isVodCompleted) {
                    LivePlayManager.getPlayer().seekTo((int) seekPosition);
                }
                updateSeekBar = true;
            }
        });
        videoPlayback.setOnClickListener(this::onPlaybackClick);
        btnReplay.setOnClickListener(this::onReplayClick);
    }

    private void onClearScreenClick(View view) {
        clearScreen();
    }

    /**
     * Hides the end panel and reloads the stream. onPrepared then clears isVodCompleted and
     * enables the seek bar again.
     */
    private void onReplayClick(View view) {
        llVodEnd.setVisibility(View.GONE);
        replayVod();
    }

    private void onPlaybackClick(View view) {
        if (LivePlayManager.getPlayer().isPlaying())
            pauseVod();
        else
            resumeVod();
    }

    /**
     * Switches the button to its pause icon and lets the tick move the seek bar again. resumeVod
     * and pauseVod do nothing while no player is bound.
     */
    private void resumeVod() {
        if (LivePlayManager.getPlayer() != null) {
            LivePlayManager.getPlayer().play();
            videoPlayback.setImageResource(R.drawable.selector_ic_video_pause_w_48);
            updateSeekBar = true;
        }
    }

    private void pauseVod() {
        if (LivePlayManager.getPlayer() != null) {
            LivePlayManager.getPlayer().pause();
            videoPlayback.setImageResource(R.drawable.selector_ic_video_play_w_48);
            updateSeekBar = false;
        }
    }

    private void replayVod() {
        LivePlayManager.reload();
    }

    /**
     * Runs at start and again from onNewIntent for a different sprint. Layout sizes come first,
     * then the video view, orientation, sounds, entering the sprint, chat, header data and the
     * tick. Pik products, the pik balance and coupons are fetched only for live streams.
     */
    @Override
    public void logic() {
        setCommonLayoutParams();
        addLivePlayerView();
        changeScreenOrientation();
        initSoundPlayer();
        enterLive();
        initChatRoom();
        loadingLiveInfo();
        addIntervalmeter();
        if (!isVodMode) {
            getPikProductList();
            getMyPik();
            getCouponInfo(sprintId);
        }
    }

    /**
     * The tick starts after 5 seconds and then fires every second. Any earlier tick is disposed
     * first, so a rerun of logic() keeps a single one, and adding it to subscription lets
     * releaseTask stop it.
     */
    private void addIntervalmeter() {
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
        }
        intervalDisposable = Observable.interval(5, 1, TimeUnit.SECONDS).subscribe(this::onIntervalTick, Throwable::printStackTrace);
        subscription.add(intervalDisposable);
    }

    private Disposable intervalDisposable;

    /**
     * Sets the bar to the current position in milliseconds, which matches the max set in
     * onPrepared. It does nothing in live mode or while a drag or pause has turned updates off.
     */
    public void updateSeekBar() {
        if (!isVodMode)
            return;
        if (videoSeekbar != null && updateSeekBar) {
            videoSeekbar.setProgress((int) getCurrentPosition());
        }
    }

    /**
     * Returns 0 while no player is bound, so the seek bar and the seek position stay at the start.
     */
    public long getCurrentPosition() {
        return LivePlayManager.getPlayer() == null ? 0 : LivePlayManager.getPlayer().getCurrentPosition();
    }

    private int getDuration() {
        return LivePlayManager.getPlayer() == null ? 0 : LivePlayManager.getPlayer().getDuration();
    }

    /**
     * Each listener holds the activity only through a WeakReference. A surface that became
     * available before the service connected is passed on here. The spinner stays up until
     * onPrepared or onError, and the channel, user and chat token are then handed to the player.
     */
    private void initPlayerListener() {
        LivePlayManager.setPreparedListener(new MediaPlayerPreparedListener(this));
        LivePlayManager.setSEIDataListener(new MySeiDataListener(this));
        LivePlayManager.setFrameInfoListener(new MyFrameInfoListener(this));
        LivePlayManager.setErrorListener(new MyErrorListener(this));
        LivePlayManager.setCompletedListener(new MyCompleteListener(this));

        if (videoSurface != null)
            LivePlayManager.setVideoSurface(videoSurface);
        loadingSpinner.setVisibility(View.VISIBLE);
        LivePlayManager.setLiveInfo(channel, mUserInfo, chatToken);
        sendPullMethodEventLog("foreground");
    }

    /**
     * Reads the channel, the user and an optional chat token from the Intent. Without a channel,
     * every field taken from it keeps its previous value. An AUDIO sprint type enables background
     * playback, and a channel with no default pull URL saves an alert and quits right away.
     */
    private void initIntentData(Intent intent) {
        channel = (Channel) intent.getSerializableExtra("channel");
        mUserInfo = (LiveUserInfo) intent.getSerializableExtra("userInfo");
        if (intent.hasExtra("chatToken")) {
            chatToken = (Token) intent.getSerializableExtra("chatToken");
        }
        if (channel == null)
            return;
        // Called before any getter is read, so that isVodMode, the sprint info and the pull URL
        // reflect the converted source.
        channel.convertSource();

        isVodMode = channel.isVodMode();
        // Kept off until onPrepared, so the tick does not move the bar before the duration is
        // known.
        updateSeekBar = false;
        sprintInfo = channel.getSprintInfo();
        if (sprintInfo != null) {
            sprintId = sprintInfo.getSprintId().toString();
            chatRoomId = sprintInfo.getChatRoomId();
            chatRoomUrl = sprintInfo.getChatUrl();

            if (!TextUtils.isEmpty(sprintInfo.getSprintType())) {
                mCanPlayBackGround = sprintInfo.getSprintType().equalsIgnoreCase("AUDIO");
            }
        }
        // The creator is flagged as self when the viewer's user id equals the creator's, which
        // elsewhere turns on the host-only buttons and the quit confirmation.
        mCreatorInfo = channel.getEditorInfo();
        mCreatorInfo.setSelf(isSelfLive());
        channel.setUserName(mCreatorInfo.getName());

        if (TextUtils.isEmpty(channel.getDefaultPullUrl())) {
            saveAlertMessage("스 트림 없 는 미디어 정보");
            quitLive();
        }
    }

    private void changeConnectionStatus(boolean isConnected) {
        ivPlayError.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    /**
     * When a navigation bar exists but is hidden, the status bar height is added to the screen
     * height. A VIDEO or COMMERCE sprint puts a full-screen TextureView behind everything else at
     * index 0. Any other non-empty type sizes the cover to the screen height minus 86dp and clears
     * textureView.
     */
    private void addLivePlayerView() {
        int screenWidth = CommonUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        if (ScreenUtils.hasNavigationBar(this) && !ScreenUtils.isNavigationBarShowing(this)) {
            screenHeight += ScreenUtils.getStatusBarHeight(this);
        }
        // When llRoot holds three children, the view inserted at index 0 by an earlier call is
        // dropped, so a rerun from onNewIntent replaces the video view rather than stacking
        // another.
        if (llRoot.getChildCount() == 3) {
            llRoot.removeViewAt(0);
        }

        if (sprintInfo != null && !TextUtils.isEmpty(sprintInfo.getSprintType())) {
            if ("VIDEO".equalsIgnoreCase(sprintInfo.getSprintType()) || "COMMERCE".equalsIgnoreCase(sprintInfo.getSprintType())) {
                textureView = new TextureView(this);
                textureView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
                llRoot.addView(textureView, 0);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
                layoutParams.height = screenHeight - ScreenUtils.dp2PxInt(this, 86);
                ivCover.setLayoutParams(layoutParams);
                textureView = null;
            }
        }
        // TextureView 的声明周期回调。
        if (textureView != null) {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // The new Surface wraps the texture and is stored so that initPlayerListener
                    // can hand it over if the service connects later.
                    videoSurface = new Surface(surface);
                    LivePlayManager.setVideoSurface(videoSurface);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true tells the TextureView that the SurfaceTexture may be released
                    // once it is destroyed.
                    return true;
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    LivePlayManager.setSurfaceChanged();
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
    }

    private Surface videoSurface;
    private TextureView textureView;

    /**
     * Releases any earlier set before creating new ones, so a rerun of logic() does not leave the
     * old players holding their resources.
     */
    private void initSoundPlayer() {
        releaseSoundPlayer();
        questionSoundPlayer = new LongSoundPlayer(this, R.raw.question);
        loseSoundPlayer = new SoundPlayer(this, R.raw.results);
        rightSoundPlayer = new SoundPlayer(this, R.raw.right);
        tapSoundPlayer = new SoundPlayer(this, R.raw.tap);
        wrongSoundPlayer = new SoundPlayer(this, R.raw.wrong);
    }

    private void releaseSoundPlayer() {
        if (questionSoundPlayer == null) {
            return;
        }
        questionSoundPlayer.release();
        loseSoundPlayer.release();
        rightSoundPlayer.release();
        tapSoundPlayer.release();
        wrongSoundPlayer.release();
    }

    /**
     * Subscribes before starting chat so that events raised during setup are received. A VOD
     * stream disconnects chat instead of joining a room. Share content is hidden for any non-empty
     * sprint type other than AUDIO.
     */
    private void initChatRoom() {
        subscribeChat();
        chatView.setLandscapeConnectView(landscopeReconnectView);
        if (isVodMode) {
            LiveChatManager.disconnect();
        } else {
            LiveChatManager.initLiveChat(sprintId, chatRoomUrl, chatRoomId, chatToken, mUserInfo, mCreatorInfo, sprintInfo != null ? sprintInfo.getWelcomeMsg() : "", false, true);
        }
        boolean hideShareContent = sprintInfo != null && !TextUtils.isEmpty(sprintInfo.getSprintType()) && !"AUDIO".equalsIgnoreCase(sprintInfo.getSprintType());

        chatView.init(isVodMode, false, hideShareContent, sprintInfo != null ? sprintInfo.getNotificationMsg() : "");
        chatView.setChatListener(new ChatView.ChatListener() {
            @Override
            public void onClearScreen() {
                clearScreen();
            }

            @Override
            public void onChangeNotify(String message) {

            }
        });
    }

    /**
     * Each tick updates the status of the chat's support messages and, in VOD mode, moves the seek
     * bar.
     */
    private void onIntervalTick(Long tick) {
        if (chatView != null) {
            chatView.checkSupportMessageStatus();
        }
        updateSeekBar();
    }

    /**
     * Resets and restarts the timer, then fills the header from the creator and sprint info. It
     * sets each button's visibility for VOD, host or viewer, and returns the VOD controls to their
     * zero state.
     */
    private void loadingLiveInfo() {
        mChronometer.setText("00:00");
        startChronometer();
        mLiveAnswerView.setUserInfo(mUserInfo);

        // Only AUDIO sprints with a background image load the cover here. Video sprints draw on
        // the TextureView instead.
        if (sprintInfo != null && !TextUtils.isEmpty(sprintInfo.getSprintType()) && sprintInfo.getSprintType().equalsIgnoreCase("AUDIO") && !TextUtils.isEmpty(sprintInfo.getBackgroundImage())) {
            ivCover.setVisibility(View.VISIBLE);
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(LiveKit.getInstance().getFullImageUrl(sprintInfo.getBackgroundImage()))
                    .setTapToRetryEnabled(true)
                    .setOldController(ivCover.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                            super.onFinalImageSet(id, imageInfo, anim);
                            // The scale type is chosen by comparing aspect ratios. An image of
                            // 1920x1080 (ratio 1.78) in a 1080x1800 view (ratio 0.6) is wider than
                            // the view and is cropped to fill it. An image of 1080x1920 (ratio
                            // 0.5625) fits inside it whole.
                            float imageViewRatio = (float) ivCover.getWidth() / (float) ivCover.getHeight();
                            if (imageInfo != null) {
                                float imageRatio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                                if (imageRatio > imageViewRatio) {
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

        if (mCreatorInfo != null) {
            if (!TextUtils.isEmpty(mCreatorInfo.getAvatar())) {
                ivUserProfile.setImageURI(LiveKit.getInstance().getFullImageUrl(mCreatorInfo.getAvatar()));
            }
            if (!TextUtils.isEmpty(mCreatorInfo.getName())) {
                tvLiveDesc.setText(mCreatorInfo.getName());
            }
        }

        if (sprintInfo != null) {
            if (!TextUtils.isEmpty(sprintInfo.getTitle())) {
                tvLiveTitle.setText(sprintInfo.getTitle());
            }
            // The share link's text is preferred, and the URL itself is shown when the text is
            // empty.
            chatView.showShareTitle(TextUtils.isEmpty(sprintInfo.getSharingUrlText()) ? sprintInfo.getSharingUrl() : sprintInfo.getSharingUrlText());
        }

        tvUserCount.setVisibility(isVodMode ? View.GONE : View.VISIBLE);

        // VOD hides every chat, support and coupon control. The shop button is shown only for a
        // SHOPPING live type with a shop URL.
        if (isVodMode) {
            btnCouponSign.setVisibility(View.GONE);
            btnChat.setVisibility(View.GONE);
            btnParticipant.setVisibility(View.GONE);
            btnSupporterList.setVisibility(View.GONE);
            btnPikShop.setVisibility(View.GONE);
            if (sprintInfo != null && !TextUtils.isEmpty(sprintInfo.getLiveType()) && "SHOPPING".equalsIgnoreCase(sprintInfo.getLiveType()) && !TextUtils.isEmpty(sprintInfo.getShopUrl())) {
                btnShop.setVisibility(View.VISIBLE);
            } else {
                btnShop.setVisibility(View.GONE);
            }
        } else {
            // The host gets the participant and supporter lists but neither shop. A viewer gets
            // the pik shop unless the sprint is COMMERCE, and the goods shop only under the same
            // SHOPPING rule as VOD.
            if (isSelfLive()) {
                btnShop.setVisibility(View.GONE);
                btnPikShop.setVisibility(View.GONE);
                btnParticipant.setVisibility(View.VISIBLE);
                btnSupporterList.setVisibility(View.VISIBLE);
            } else {
                btnShop.setVisibility(View.GONE);
                btnPikShop.setVisibility(sprintInfo != null && "COMMERCE".equalsIgnoreCase(sprintInfo.getSprintType()) ? View.GONE : View.VISIBLE);
                btnParticipant.setVisibility(View.GONE);
                btnSupporterList.setVisibility(View.GONE);
                if (sprintInfo != null && !TextUtils.isEmpty(sprintInfo.getLiveType()) && "SHOPPING".equalsIgnoreCase(sprintInfo.getLiveType()) && !TextUtils.isEmpty(sprintInfo.getShopUrl())) {
                    btnShop.setVisibility(View.VISIBLE);
                } else {
                    btnShop.setVisibility(View.GONE);
                }
            }
        }

        hidePikShopView();
        llVodEnd.setVisibility(View.GONE);
        videoController.setVisibility(isVodMode ? View.VISIBLE : View.GONE);
        tvEscapeTime.setText("00:00");
        videoSeekbar.setProgress(0);
        tvDuration.setText("00:00");
    }

    /**
     * Sizes the root and the error image to the full screen, using the same navigation bar
     * adjustment as addLivePlayerView. It also resizes an existing TextureView, for example after
     * rotation, and builds a new LiverMenuAction for the current orientation.
     */
    private void setCommonLayoutParams() {
        int screenWidth = CommonUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        if (ScreenUtils.hasNavigationBar(this) && !ScreenUtils.isNavigationBarShowing(this)) {
            screenHeight += ScreenUtils.getStatusBarHeight(this);
        }
        llRoot.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPlayError.getLayoutParams();
        layoutParams.height = screenHeight;
        layoutParams.width = screenWidth;
        ivPlayError.setLayoutParams(layoutParams);

        if (textureView != null) {
            layoutParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            layoutParams.height = screenHeight;
            layoutParams.width = screenWidth;
            textureView.setLayoutParams(layoutParams);
        }

        layoutParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
        // The cover leaves 86dp at the bottom in portrait and 56dp in landscape.
        layoutParams.height = screenHeight - ScreenUtils.dp2PxInt(this, mIsPortrait ? 86 : 56);
        ivCover.setLayoutParams(layoutParams);

        liverMenuAction = new LiverMenuAction(getActivity(), mIsPortrait);

        if (!mIsPortrait) {
            ivCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            ivPlayError.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivPlayError.setImageResource(R.drawable.lq_ic_play_default_land_bg);

            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) rlUrlConnect.getLayoutParams();
            // In landscape the share-link box takes 41% of the screen width; on a 2400px-wide
            // screen that is (int) 984.0 = 984px.
            llp.width = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.41);
            rlUrlConnect.setLayoutParams(llp);
        } else {
            ivPlayError.setImageResource(R.drawable.lq_ic_play_default_bg);
        }
        // The menu keeps 90dp of bottom padding in VOD mode, where the video controller sits below
        // it, and 20dp otherwise.
        int bottom = ScreenUtils.dp2PxInt(getActivity(), isVodMode ? 90 : 20);
        llMenu.setPadding(0, 0, 0, bottom);
    }

    /**
     * Portrait stacks the creator info vertically under a 42dp top padding. Landscape lays it out
     * in a row just under the status bar, and the toolbar's top padding becomes 50dp plus the
     * status bar height.
     */
    private void changeActionBarLayoutParams() {
        if (mIsPortrait) {
            //底部参入栏
            iwListenerLayout.setPadding(0, ScreenUtils.dp2PxInt(this, 140), 0, 0);
            //顶部信息栏
            int sidePadding = ScreenUtils.dp2PxInt(this, 16);
            int topPadding = ScreenUtils.dp2PxInt(this, 42);
            llActionBarContainer.setPadding(sidePadding, topPadding, sidePadding, 0);
            llCreatorInfoContainer.setOrientation(LinearLayoutCompat.VERTICAL);
            llCreatorInfoContainer.setPadding(0, 0, 0, 0);
            llCreatorInfoContent.setPadding(0, 0, ScreenUtils.dp2PxInt(this, 138), 0);
            LinearLayoutCompat.LayoutParams llp = (LinearLayoutCompat.LayoutParams) llLiveData.getLayoutParams();
            llp.topMargin = ScreenUtils.dp2PxInt(this, 16);
            llLiveData.setLayoutParams(llp);

            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) llAction.getLayoutParams();
            rllp.topMargin = 0;
            llAction.setLayoutParams(rllp);
        } else {
            //底部参入栏
            iwListenerLayout.setPadding(0, ScreenUtils.dp2PxInt(this, 50) + ScreenUtils.getStatusBarHeight(this), 0, 0);
            //顶部信息栏
            int sidePadding = ScreenUtils.dp2PxInt(this, 16);
            int topPadding = ScreenUtils.dp2PxInt(this, 4);
            llActionBarContainer.setGravity(Gravity.CENTER_VERTICAL);
            llActionBarContainer.setPadding(sidePadding, ScreenUtils.getStatusBarHeight(this) + topPadding, sidePadding, topPadding);
            llCreatorInfoContainer.setOrientation(LinearLayoutCompat.HORIZONTAL);
            llCreatorInfoContent.setPadding(0, 0, ScreenUtils.dp2PxInt(this, 40), 0);
            llCreatorInfoContainer.setPadding(0, 0, ScreenUtils.dp2PxInt(this, 138), 0);
            LinearLayoutCompat.LayoutParams llp = (LinearLayoutCompat.LayoutParams) llLiveData.getLayoutParams();
            llp.topMargin = 0;
            llLiveData.setLayoutParams(llp);

            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) llAction.getLayoutParams();
            rllp.topMargin = ScreenUtils.dp2PxInt(this, 8);
            llAction.setLayoutParams(rllp);
        }
    }

    /**
     * Portrait stacks the menu buttons vertically with 20dp top margins; landscape lines them up
     * with 20dp left margins.
     */
    private void changeRightMenuLayoutParams() {
        LinearLayout.LayoutParams layoutParams;

        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) llMenu.getLayoutParams();
        llp.rightMargin = ScreenUtils.dp2PxInt(this, 16);
        llMenu.setLayoutParams(llp);

        llMenu.setOrientation(mIsPortrait ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (int i = 0; i < llMenu.getChildCount(); i++) {
            View child = llMenu.getChildAt(i);
            layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dp2PxInt(this, mIsPortrait ? 20 : 0);
            layoutParams.leftMargin = ScreenUtils.dp2PxInt(this, mIsPortrait ? 0 : 20);
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * In portrait the input bar's end margin is 16dp when focused and 90dp when not, and it uses
     * the light-on-dark input background. Landscape uses a full-width white bar with dark text and
     * also sets the landscape reconnect view to screen width / 2.5, e.g. 2400 / 2.5 = 960px. The
     * send button is shown only while the input has focus.
     */
    private void changeChatInputLayoutParams(boolean hasFocus) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) etChatInput.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) rlInputView.getLayoutParams();
        if (mIsPortrait) {
            layoutParams2.setMarginEnd(ScreenUtils.dp2PxInt(this, hasFocus ? 16 : 90));
            layoutParams2.setMarginStart(ScreenUtils.dp2PxInt(this, 16));
            rlInputView.setBackgroundResource(R.drawable.lq_chat_input_bg);
            rlInputView.setPadding(0, 0, 0, 0);
            etChatInput.setTextColor(Color.WHITE);
            etChatInput.setHintTextColor(ContextCompat.getColor(this, R.color.lq_chat_input_hint_color_1));
            layoutParams2.bottomMargin = ScreenUtils.dp2PxInt(this, 20);
            layoutParams2.width = FrameLayout.LayoutParams.MATCH_PARENT;

        } else {
            layoutParams2.bottomMargin = 0;
            layoutParams2.setMarginStart(0);
            layoutParams2.setMarginEnd(0);
            layoutParams2.width = FrameLayout.LayoutParams.MATCH_PARENT;
            rlInputView.setPadding(0, 0, ScreenUtils.dp2PxInt(this, 16), 0);
            etChatInput.setTextColor(Color.BLACK);
            etChatInput.setHintTextColor(ContextCompat.getColor(this, R.color.lq_chat_input_hint_color_2));
            rlInputView.setBackgroundColor(ContextCompat.getColor(this, R.color.comm_white));

            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) landscopeReconnectView.getLayoutParams();
            rllp.width = (int) (ScreenUtils.getScreenWidth(this) / 2.5);
            landscopeReconnectView.setLayoutParams(rllp);
        }
        etChatInput.setLayoutParams(layoutParams);
        rlInputView.setLayoutParams(layoutParams2);
        btnChatSend.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }

    private void setFullScreen(boolean fullscreen) {
        if (mIsPortrait) {
        }
    }

    /**
     * Stops any running count first. The base is set back by the time passed since the sprint
     * start, so the display shows real elapsed time: a sprint that started 90 s ago gives base =
     * now - 90000 and shows 01:30. In VOD mode or without sprint info the timer stays stopped.
     */
    public void startChronometer() {
        if (mChronometer != null) {
            mChronometer.stop();
        }
        if (isVodMode || sprintInfo == null) {
            return;
        }

        mChronometer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - sprintInfo.getStartTime()));
        mChronometer.setFormat("%s");
        // Pads the default text to hours, minutes and seconds: a 5-character "01:30" becomes
        // "00:01:30", and a 7-character "1:02:03" becomes "01:02:03".
        mChronometer.setOnChronometerTickListener(chronometer -> {
            CharSequence text = chronometer.getText();
            if (text.length() == 5) {
                chronometer.setText("00:" + text);
            } else if (text.length() == 7) {
                chronometer.setText("0" + text);
            }
        });
        mChronometer.start();
    }

    /**
     * Moving the base to now before stopping leaves no stale elapsed time behind for a later
     * start.
     */
    public void stopChronometer() {
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.stop();
    }

    /**
     * A viewer counts as logged in only with a non-empty piki token. Chat, coupons, the shop and
     * support all check this first.
     */
    private boolean isLogin() {
        return mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getPikiToken());
    }

    /**
     * A question with no options is ignored. A positive remaining time is capped at 10, so 15
     * becomes 10; zero or less shows an "error" toast instead of the question. When the sprint's
     * heart setting is 0, the heart flag follows the user's survive state; otherwise it is on.
     */
    private void requestQuestionResult(QuestionInfo questionInfo) {
        if (questionInfo == null || questionInfo.getOptions() == null || questionInfo.getOptions().length == 0)
            return;
        if (questionInfo.remainSeconds > 0) {
            if (questionInfo.remainSeconds > 10) {
                questionInfo.remainSeconds = 10;
            }
            boolean useHeart = sprintInfo.getHeartOnOff() == 0 ? questionInfo.isSurvive() : true;
            hideInputPanel();
            isSurvive = questionInfo.isSurvive();
            mLiveAnswerView.setQuestion(questionInfo, useHeart);
            mLiveAnswerView.show();
            showQuestion = true;
            questionSoundPlayer.play();
        } else {
            Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The result stays on screen for showTime seconds, or 5 when that is not set. The user's heart
     * count and percent are copied from the result, and the sound is chosen by the status the
     * answer view returns.
     */
    private void requestQuestionReportResult(QuestionInfo questionInfo) {
        int time = this.showTime <= 0 ? 5 : this.showTime;
        LiveAnswerView.ResultStatus resultStatus = mLiveAnswerView.setResult(questionInfo, false, time);
        mLiveAnswerView.show();
        hideInputPanel();

        showQuestion = false;
        isSurvive = questionInfo.isSurvive();
        if (mUserInfo != null) {
            mUserInfo.setHeartNumber(questionInfo.getHeartNumber());
            mUserInfo.setHeartPercent(questionInfo.getHeartPercent());
        }
        if (LiveAnswerView.ResultStatus.Right == resultStatus) {
            rightSoundPlayer.play();
        } else if (LiveAnswerView.ResultStatus.Wrong == resultStatus) {
            wrongSoundPlayer.play();
        } else if (LiveAnswerView.ResultStatus.Lose == resultStatus) {
            loseSoundPlayer.play();
        }
    }

    /**
     * Releases every resource, or leaves that to onDestroy during init, then closes the activity
     * with a slide-down exit.
     */
    private void quitLive() {
        try {
            // A failure while releasing is swallowed so that finish() and the exit animation still
            // run. Before the views exist, during init, the release is left to onDestroy.
            if (mChronometer != null) {
                releaseTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.finish();
        this.overridePendingTransition(0, R.anim.lq_out_from_bottom);
    }

    /**
     * Picture-in-picture is tried first; the activity closes only when minimize reports that it
     * could not enter it.
     */
    private void quitLiveOrMinimize() {
        if (!minimize())
            quitLive();
    }

    /**
     * The host of a live stream must confirm before leaving. VOD playback and viewers skip the
     * dialog.
     */
    private void quitLiveWithCheckStatus() {
        if (!isVodMode && isSelfLive()) {
            DialogUtils.showQuitSelfLiveDialog(this, this::onSelfLiveQuitConfirmed);
        } else {
            quitLiveOrMinimize();
        }
    }

    private void onSelfLiveQuitConfirmed(Boolean yes) throws Exception {
        quitLiveOrMinimize();
    }

    private void hideWinnerList() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Skipped when there is no token; onLiveUserConnected and returning from request code 402 call
     * it again.
     */
    private void getMyPik() {
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getPikiToken())) {
            CommonParam params = new CommonParam("ANDROID", mUserInfo.getPikiToken());
            viewModel.getMyPik(params, this::onMyPikLoaded);
        }
    }

    private void onMyPikLoaded(UserPik userPik) throws Exception {
        pikShopView.setMyPik(userPik);
    }

    private void enterLive() {
        if (TextUtils.isEmpty(sprintId)) {
            return;
        }

        viewModel.enterLive(sprintId, this::onEnterInfoLoaded, this::onEnterError);
    }

    /**
     * Stores the goods list on sprintInfo and shows it in the pager, and hands the top supporters
     * to chat.
     */
    private void onEnterInfoLoaded(EnterInfo enterInfo) throws Exception {
        sprintInfo.setGoodsList(enterInfo.getSprintInfo().getGoodsList());
        setGoodsList(enterInfo.getSprintInfo().getGoodsList());
        LiveChatManager.setSupporterList(enterInfo.getTopSupporterList());
    }

    /**
     * An empty auth string does nothing, and a failed connect is ignored. On success the auth
     * string itself becomes the user's piki token.
     */
    private void onQuizAuthInfo(String authInfo) {
        if (!TextUtils.isEmpty(authInfo)) {
            viewModel.liveQuizConnect(authInfo, userInfo -> onLiveUserConnected(authInfo, userInfo), errorCode -> {
            });
        }
    }

    /**
     * Ignored once the activity is finishing. It replaces the user, updates LiveKit and the chat
     * token, then repeats the enter, creator, chat, pik balance and coupon requests under the new
     * login.
     */
    private void onLiveUserConnected(String pikiToken, LiveUserInfo userInfo) throws Exception {
        if (!isFinishing()) {
            mUserInfo = userInfo;
            userInfo.checkPhoto();
            mUserInfo.setPikiToken(pikiToken);
            LiveKit.getInstance().setUserInfo(mUserInfo);
            if (!TextUtils.isEmpty(userInfo.getChatToken())) {
                chatToken = new Token(userInfo.getUserId(), userInfo.getChatToken());
                LiveKit.getInstance().setChatToken(chatToken);
            }
            enterLive();
            getEditorInfo();
            LiveChatManager.initLiveChat(sprintId, chatRoomUrl, chatRoomId, chatToken, mUserInfo, mCreatorInfo, sprintInfo != null ? sprintInfo.getWelcomeMsg() : "", false, false);
            getMyPik();
            getCouponInfo(sprintId);
        }
    }

    private void getPikProductList() {
        viewModel.getPikProductList(this::onPikShopInfoLoaded);
    }

    /**
     * The product list goes to the pik shop view. Non-empty display roles are saved through MMKV
     * and in LiveKit before the shop's selection is reset.
     */
    private void onPikShopInfoLoaded(PikShopInfo pikShopInfo) throws Exception {
        if (pikShopInfo != null && pikShopInfo.getProduct() != null) {
            pikShopView.setPikShopData(pikShopInfo.getProduct());
        }

        if (pikShopInfo != null && pikShopInfo.getDisplay() != null && !pikShopInfo.getDisplay().isEmpty()) {
            MMKVUtils.getInstance().putList("supportRole", pikShopInfo.getDisplay());
            LiveKit.getInstance().setSupportRolesList(pikShopInfo.getDisplay());

            pikShopView.resetSelectPik(true);
        }
    }

    private void getEditorInfo() {
        viewModel.getEditorInfo(mCreatorInfo.getUserId(), this::onEditorInfoLoaded);
    }

    /**
     * A null result keeps the previous creator info. A new one is flagged as self again and pushed
     * into an open creator dialog.
     */
    private void onEditorInfoLoaded(LiveUserInfo editorInfo) throws Exception {
        if (editorInfo != null) {
            mCreatorInfo = editorInfo;
            mCreatorInfo.setSelf(isSelfLive());
            updateEditorInfo();
        }
    }

    private void requestWinnersInfo() {
        viewModel.getSprintWinnersInfo(sprintId, this::onWinnersLoaded);
    }

    private void onWinnersLoaded(WinnerResult winnerResult) throws Exception {
        hideInputPanel();
        showWinnersList(winnerResult.getWinners());
    }

    /**
     * showTime is stored before the request so that the result built from its reply uses the same
     * value.
     */
    private void getSprintQuestionStatistics(String questionId, int showTime) {
        this.showTime = showTime;
        viewModel.getSprintQuestionStatistics(sprintId, questionId, this::onSprintStatisticsLoaded);
    }

    /**
     * Statistics without options are ignored, as in requestQuestionResult.
     */
    private void onSprintStatisticsLoaded(QuestionInfo questionInfo) throws Exception {
        if (questionInfo != null && questionInfo.getOptions() != null && questionInfo.getOptions().length > 0) {
            requestQuestionReportResult(questionInfo);
        }
    }

    /**
     * Any open winners sheet is closed before the final result dialog is requested.
     */
    private void requestEndingResultInfo() {
        hideWinnerList();
        viewModel.getSprintResultInfo(sprintId, this::showEndResult);
    }

    private void getCouponInfo(String sprintId) {
        viewModel.getCouponInfo(sprintId, this::onCouponInfoLoaded);
    }

    /**
     * INVISIBLE rather than GONE keeps the coupon sign's space, so the button layout does not
     * shift when it toggles.
     */
    private void onCouponInfoLoaded(CouponInfo info) throws Exception {
        btnCouponSign.setVisibility(info.available ? View.VISIBLE : View.INVISIBLE);
        couponInfo = info;
    }

    private void showLoginDialog() {
        DialogUtils.showLoginDialog(this);
    }

    /**
     * Logged-out users get the login dialog. Otherwise the sheet opens only when sprint info,
     * coupon info and its list are all present, and the coupon sign follows the state the sheet
     * reports back.
     */
    private void showCouponDialog() {
        if (isLogin()) {
            if (sprintInfo != null && couponInfo != null && couponInfo.couponInfoList != null) {
                hideSoftwareKeyboard(this, null);
                CouponSheetDialog couponSheetDialog = (new CouponSheetDialog.Builder(this))
                        .isPortrait(mIsPortrait)
                        .setSprintId("" + sprintInfo.getSprintId())
                        .setCouponInfo(couponInfo)
                        .create();
                couponSheetDialog.setOnCouponCallback(this::applyCouponInfo);
                couponSheetDialog.show();
            }
        } else {
            showLoginDialog();
        }
    }

    private void applyCouponInfo(CouponInfo newCouponInfo) {
        couponInfo = newCouponInfo;
        btnCouponSign.setVisibility(couponInfo.available ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The shop URL is built from the sprint's shop URL, the user's token and "live". The dialog is
     * kept in a field so onResume can refresh it.
     */
    private void showShopDialog() {
        if (isLogin()) {
            if (sprintInfo != null && !TextUtils.isEmpty(sprintInfo.getShopUrl())) {
                hideSoftwareKeyboard(this, null);
                shopInfoDialog = (new ShopSheetDialog.Builder(this))
                        .isPortrait(mIsPortrait)
                        .setShopUrl(PikShopUrlUtil.getShopUrl(sprintInfo.getShopUrl(), mUserInfo.getPikiToken(), "live"))
                        .create();
                shopInfoDialog.show();
            }
        } else {
            showLoginDialog();
        }
    }

    /**
     * Messages longer than 100 characters are cut to their first 99; a 150-character message is
     * sent as 99 characters, while one of exactly 100 is sent whole.
     */
    private void sendPullErrorEventLog(String error_code, String msg) {
        if (mUserInfo == null) {
            return;
        }
        PullEvent logEvent = LiveEventUtil.generatePullEvent(this, "live_pull_error", sprintId, mUserInfo.getUserId(), channel.getDefaultPullUrl());
        if (logEvent == null) {
            return;
        }

        logEvent.setError_code(error_code);
        if (msg != null && msg.length() > 100) {
            msg = msg.substring(0, 99);
        }
        logEvent.setError_message(msg);

        LiveEventUtil.sendLiveLogForAnswer(this, logEvent);
    }

    /**
     * Records a foreground or background switch. Without a sprint id, a user or a channel nothing
     * is sent.
     */
    private void sendPullMethodEventLog(String type) {
        if (sprintId == null || mUserInfo == null) {
            return;
        }
        if (channel == null) {
            return;
        }

        PullEvent logEvent = LiveEventUtil.generatePullEvent(this, "live_pull_method", sprintId, mUserInfo.getUserId(), channel.getDefaultPullUrl());
        if (logEvent == null) {
            return;
        }

        logEvent.setType(type);
        LiveEventUtil.sendLiveLogForAnswer(this, logEvent);
    }

    private void shareLiveInfo() {
        ShareUtils.shareLive(this, sprintInfo.getTitle(), sprintInfo.getSprintId().toString());
    }

    /**
     * Each tap runs one step, checked in order: a hidden toolbar fades back in; a focused input
     * loses focus and the keyboard; an open pik shop closes and the menu returns; otherwise the
     * toolbar fades out. Visibility is set before each 100 ms fade starts, so a quick second tap
     * already sees the new state.
     */
    private void clearScreen() {
        Integer animationDurationMillis = 100;
        if (iwListenerLayout.getVisibility() == View.GONE) {
            iwListenerLayout.setVisibility(View.VISIBLE);
            iwListenerLayout.clearAnimation();
            setFullScreen(false);
            LiveAnimationUtils.fadeInAnimation(iwListenerLayout, animationDurationMillis,
                    new LiveAnimationListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            iwListenerLayout.clearAnimation();
                            iwListenerLayout.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            if (etChatInput.hasFocus()) {
                hideSoftwareKeyboard(getActivity(), etChatInput);
                etChatInput.clearFocus();
            } else {
                if (pikShopView.getVisibility() == View.VISIBLE) {
                    hideSoftwareKeyboard(getActivity(), pikShopView.getFocusView());
                    hidePikShopView();
                    shopButtonChanged(true);
                } else {
                    iwListenerLayout.setVisibility(View.GONE);
                    setFullScreen(true);
                    iwListenerLayout.clearAnimation();
                    LiveAnimationUtils.fadeOutAnimation(iwListenerLayout, animationDurationMillis,
                            new LiveAnimationListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    iwListenerLayout.clearAnimation();
                                    iwListenerLayout.setVisibility(View.GONE);
                                }
                            });
                }
            }
        }
    }

    /**
     * Returns true only when picture-in-picture was requested. AUDIO sprints, missing sprint info,
     * Android below O and a denied app-op all return false.
     */
    private boolean minimize() {
        if (sprintInfo == null || "AUDIO".equalsIgnoreCase(sprintInfo.getSprintType())) { // 音频不画中画
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        AppOpsManager aom = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        boolean isEnable = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isEnable = aom.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    android.os.Process.myUid(), this.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } else {
            isEnable = aom.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    android.os.Process.myUid(), this.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }
        if (isEnable) {
            // In landscape the window ratio comes from the measured video view, so an unmeasured
            // view (width or height 0) aborts. Portrait uses a fixed 3:4, and a 1920x1080
            // landscape view gives 1920:1080.
            if (!mIsPortrait && (textureView == null || textureView.getMeasuredWidth() == 0 || textureView.getMeasuredHeight() == 0)) {
                return false;
            }
            PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
            builder.setAspectRatio(new Rational(mIsPortrait ? 3 : textureView.getMeasuredWidth(), mIsPortrait ? 4 : textureView.getMeasuredHeight()));
            enterPictureInPictureMode(builder.build());
            return true;
        }
        return false;
    }

    /**
     * The chat stream is subscribed only once per activity. Events are delivered on the main
     * thread, onTerminateDetach drops references once the stream ends, and adding the disposable
     * to subscription lets releaseTask end it.
     */
    private void subscribeChat() {
        if (chatDisposable == null) {
            chatDisposable = LiveChatManager.getObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
                    .subscribe(this::handleLiveChatEvent,
                            e -> Log.d(TAG, "" + e));
            subscription.add(chatDisposable);
        }
    }

    private Disposable chatDisposable;

    // 处理livechat event
    private void handleLiveChatEvent(final LiveChatEvent liveChatEvent) {
        if (isFinishing()) {
            return;
        }
        if (liveChatEvent != null) {
            switch (liveChatEvent.getType()) {
                case CONNECT_STATUS:
                    onChatConnectStatusChanged(liveChatEvent.isStatus());
                    break;
                case CAROUSEL_MESSAGE:
                    onChatCarouselMessageChanged(liveChatEvent.getExtraMessage());
                    break;
                case MESSAGE:
                    onChatListMessageChanged(liveChatEvent.getMessage());
                    break;
                case NOTI:
                case CHANGE_NOTIFICATION:
                    onChatNotificationChanged(liveChatEvent.getMsgTxt());
                    break;
                case BACKGROUND:
                    onChatBackgroundChanged(liveChatEvent.getMsgTxt());
                    break;
                case WARING:
                    DialogUtils.showWaringDialog(this, liveChatEvent.getMsgTxt());
                    break;
                // Kick-out and close both clear background playback before quitting, so
                // releaseTask stops the service rather than keeping audio alive.
                case KICKOUT:
                    mCanPlayBackGround = false;
                    saveAlertMessage(liveChatEvent.getMsgTxt());
                    quitLive();
                    break;
                case CLOSE:
                    mCanPlayBackGround = false;
                    saveAlertMessage(getString(R.string.lq_live_end_msg));
                    quitLive();
                    break;
                case PIKI_CHANGED_URL:
                    onShareLinkChanged(liveChatEvent.getTitle(), liveChatEvent.getShareUrl());
                    break;
                case VIEW_COUNT:
                    onChatViewCountChanged(liveChatEvent.getViewCount());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * releaseTask returns at once if quitLive already ran it.
     */
    @Override
    public void onDestroy() {
        releaseTask();
        super.onDestroy();
    }

    /**
     * Brings back the bars hidden in onPause, reconnects chat and reloads an open shop sheet.
     */
    @Override
    public void onResume() {
        super.onResume();
        llActionBarContainer.setVisibility(View.VISIBLE);
        iwListenerLayout.setVisibility(View.VISIBLE);
        LiveChatManager.reconnect();
        updateShopView();
    }

    /**
     * The top bar and the toolbar stay hidden while paused, including in picture-in-picture, until
     * onResume shows them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (etChatInput != null && etChatInput.hasFocus()) {
            etChatInput.clearFocus();
        }

        llActionBarContainer.setVisibility(View.INVISIBLE);
        iwListenerLayout.setVisibility(View.INVISIBLE);
        sendPullMethodEventLog("background");
    }

    /**
     * A stop that arrives while in picture-in-picture closes the live.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mIsInPictureInPictureMode) {
            quitLive();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        sendPullMethodEventLog("foreground");
    }

    /**
     * Leaving with the home button tries picture-in-picture, and the activity stays as it is when
     * that is not possible.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        minimize();
    }

    /**
     * With the pik shop open, back closes it; otherwise back follows the same quit path as the
     * close button.
     */
    @Override
    public void onBackPressed() {
        if (pikShopView.getVisibility() == View.VISIBLE) {
            hideInputPanel();
        } else {
            quitLiveWithCheckStatus();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientationChangedViews(newConfig);
    }

    /**
     * The pager adapter is built only once. Later calls only switch the pager's visibility, so a
     * new goods list does not replace the one already shown.
     */
    private void setGoodsList(List<GoodsBean> list) {
        if (com.google.android.gms.common.util.CollectionUtils.isEmpty(list)) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            if (viewPager.getViewPager().getAdapter() != null) {
                return;
            }

            GoodsPagerAdapter adapter = new GoodsPagerAdapter(Collections.emptyList());
            adapter.setBagBeanList(list);
            viewPager.getViewPager().setAdapter(adapter);
            adapter.setOnItemClickListener(this::onGoodsItemClick);
            viewPager.startBanner();
            viewPager.showIndicator(false);
        }
    }

    private void onGoodsItemClick(GoodsBean goodsBean) {
        showShopDialog();
    }

    /**
     * mIsPortrait is updated before the layout helpers run, since each of them reads it. The saved
     * input focus is applied again so the input keeps its focused layout.
     */
    private void setOrientationChangedViews(Configuration newConfig) {
        mIsPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        setCommonLayoutParams();
        changeActionBarLayoutParams();
        changeRightMenuLayoutParams();
        changeChatInputLayoutParams(inputFocus);

        pikShopView.setOrientationChangedViews(mIsPortrait);
        chatView.setOrientationChangedViews(mIsPortrait);

    }

    /**
     * The follower count is adjusted locally, for example from 10 to 11 on follow and back to 10
     * on unfollow, without fetching it again.
     */
    private void changeFollowStatus(boolean yes) {
        mCreatorInfo.setFollowUser(yes);
        mCreatorInfo.setFollowerCount(yes ? mCreatorInfo.getFollowerCount() + 1 : mCreatorInfo.getFollowerCount() - 1);
        updateEditorInfo();
    }

    private void followCreator() {
        FollowParam params = new FollowParam("ANDROID", mUserInfo.getPikiToken(), mCreatorInfo.getUserId());
        viewModel.followCreator(params, this::onFollowResult);
    }

    private void unFollowCreator() {
        FollowParam params = new FollowParam("ANDROID", mUserInfo.getPikiToken(), mCreatorInfo.getUserId());
        viewModel.unFollowCreator(params, this::onUnfollowResult);
    }

    /**
     * A pik count of zero sends nothing but still closes the panel and resets the selection. The
     * creator id is parsed with Integer.valueOf, so an id that is not a number throws
     * NumberFormatException.
     */
    private void supportPik(final int pikCount, final String message) {
        if (pikCount != 0) {
            SupportParam supportParam = new SupportParam("ANDROID", mUserInfo.getPikiToken());
            supportParam.setSprintId(sprintInfo.getSprintId());
            supportParam.setSupportMsg(message);
            supportParam.setPikAmount(pikCount);
            supportParam.setEditorUid(Integer.valueOf(mCreatorInfo.getUserId()));
            viewModel.supportPik(supportParam, this::onSupportResult);
        }
        hideInputPanel();
        pikShopView.resetSelectPik(true);
        hidePikShopView();
        shopButtonChanged(true);
    }

    /**
     * Empty input does nothing. After sending, the input is cleared and loses focus, and the
     * keyboard is hidden.
     */
    private void sendChatMessage() {
        if (!etChatInput.getText().toString().isEmpty()) {
            LiveChatManager.sendMessage(etChatInput.getText().toString());
            etChatInput.setText("");
            hideSoftwareKeyboard(getActivity(), etChatInput);
            etChatInput.clearFocus();
        }
    }

    private void saveAlertMessage(String alertMsg) {
        LiveKit.getInstance().setAlertMessage(alertMsg);
    }

    private void changeLiveMuteStatus() {
        btnMute.setSelected(isMute);
    }

    /**
     * Flips the flag, passes it to the player and shows it on the button through its selected
     * state.
     */
    private void onMuteClick(View view) {
        isMute = !isMute;
        LivePlayManager.setMuteMode(isMute);
        changeLiveMuteStatus();
    }

    private void onShopClick(View view) {
        showShopDialog();
    }

    private void onCouponClick(View view) {
        showCouponDialog();
    }

    private void onPikClick(View view) {
        pikShowClicked();
    }

    /**
     * The keyboard opens 40 ms after the input bar is made visible and only for logged-in users;
     * for others the focus handler shows the login dialog instead.
     */
    private void onChatButtonClick(View view) {
        showChatInputView();
        if (isLogin()) {
            btnChat.postDelayed(this::showChatKeyboard, 40);
        }
    }

    private void showChatKeyboard() {
        showSoftInput(etChatInput);
    }

    /**
     * Enters picture-in-picture when possible before opening the link, so the stream keeps
     * playing. A failure to build or start the Intent is logged and ignored.
     */
    private void onShareUrlClick(View view) {
        if (!TextUtils.isEmpty(sprintInfo.getSharingUrl())) {
            if (!mIsInPictureInPictureMode)
                minimize();
            try {
                String protocol = GetProtocol.getProtocol(sprintInfo.getSharingUrl());
                Uri uri = Uri.parse(protocol);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onBackClick(View view) {
        quitLiveWithCheckStatus();
    }

    private void onPortraitReconnectClick(View view) {
        changedPortraitReconnectView(false);
        LiveChatManager.reconnect();
    }

    /**
     * Applies only in portrait. changedLandscopeReconnectView covers landscape, where it also
     * disables the pik shop button while disconnected.
     */
    private void changedPortraitReconnectView(boolean isDisconnectedChat) {
        if (mIsPortrait) {
            portraitReconnectView.setVisibility(isDisconnectedChat ? View.VISIBLE : View.GONE);
        }
    }

    private void onShareClick(View view) {
        shareLiveInfo();
    }

    private void onProfileClick(View view) {
        showCreatorInfo();
    }

    private void onLandscopeReconnectClick(View view) {
        changedLandscopeReconnectView(false);
        LiveChatManager.reconnect();
    }

    private void changedLandscopeReconnectView(boolean isDisconnectedChat) {
        if (!mIsPortrait) {
            btnPikShop.setEnabled(!isDisconnectedChat);
            landscopeReconnectView.setVisibility(isDisconnectedChat ? View.VISIBLE : View.GONE);
            chatView.changeLayoutParams();
        }
    }

    private void requestQuestion(String questionId) {
        viewModel.getSprintQuestionInfo(sprintId, questionId, LiveAnswerActivity.this::requestQuestionResult);
    }

    /**
     * A null answer is ignored. Otherwise a tap sound plays and the choice is sent with its
     * question and answer ids.
     */
    private void sendMyAnswerToServer(AnswerRequestInfo answerInfo) {
        if (answerInfo == null) {
            return;
        }

        tapSoundPlayer.play();
        viewModel.sendQuestionAnswer(sprintId, answerInfo.getQuestionId(), answerInfo.getAnswerId());
    }

    /**
     * Hosts cannot open the pik shop. Viewers get a reset selection, a hidden menu and chat input,
     * and then the shop.
     */
    private void pikShowClicked() {
        if (isLogin()) {
            if (isSelfLive()) {
                return;
            }
            pikShopView.resetSelectPik(false);
            shopButtonChanged(false);
            hideChatInputView();
            showPikShopView();
        } else {
            showLoginDialog();
        }
    }

    // The menu stays hidden and inactive while the pik shop is open.
    private void shopButtonChanged(boolean enable) {
        if (pikShopView.getVisibility() == View.VISIBLE) {
            enable = false;
        }
        llMenu.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        btnShop.setClickable(enable);
        btnPikShop.setClickable(enable);
        btnCouppon.setClickable(enable);
    }

    private void hidePikShopView() {
        pikShopView.setVisibility(View.GONE);
    }

    private void showPikShopView() {
        pikShopView.setVisibility(View.VISIBLE);
    }

    private void showChatInputView() {
        rlInputView.setVisibility(View.VISIBLE);
    }

    private void hideChatInputView() {
        rlInputView.setVisibility(View.GONE);
    }

    /**
     * The menu returns only when focus is lost. The input layout change is posted so that it runs
     * after the current focus change has been handled.
     */
    private void inputWindowChanged(boolean hasFocus) {
        shopButtonChanged(!hasFocus);
        if (rlInputView.getVisibility() == View.VISIBLE) {
            etChatInput.post(() -> updateChatInputLayout(hasFocus));
            rlInputView.invalidate();
        }

        if (pikShopView.getVisibility() == View.VISIBLE) {
            pikShopView.showPikShopList(!hasFocus);
        }
    }

    private void updateChatInputLayout(boolean hasFocus) {
        changeChatInputLayoutParams(hasFocus);
    }

    /**
     * With the pik shop open, it closes the shop and its keyboard and restores the menu. Otherwise
     * it only takes focus and the keyboard away from the chat input.
     */
    private void hideInputPanel() {
        if (pikShopView.getVisibility() == View.VISIBLE) {
            hidePikShopView();
            hideSoftwareKeyboard(getActivity(), pikShopView.getFocusView());
            inputWindowChanged(false);
        } else {
            hideSoftwareKeyboard(getActivity(), etChatInput);
            etChatInput.clearFocus();
        }
    }

    /**
     * A null result shows nothing. Confirming the dialog quits without keeping background
     * playback.
     */
    private void showEndResult(EndingResult result) {
        if (result == null) {
            return;
        }
        DialogUtils.showQuizResultDialog(this, result.isWinner(), CommonUtils.formatNumber(result.getPoint()), null, this::onQuitConfirmed);
    }

    private void onQuitConfirmed(Boolean yes) throws Exception {
        mCanPlayBackGround = false;
        quitLive();
    }

    /**
     * Called on entering picture-in-picture so that no shop or creator sheet is covering the small
     * window.
     */
    private void dismissDialogs() {
        if (shopInfoDialog != null) {
            if (shopInfoDialog.isShowing()) {
                shopInfoDialog.dismiss();
            }
        }
        if (creatorInfoDialog != null) {
            if (creatorInfoDialog.isShowing()) {
                creatorInfoDialog.dismiss();
            }
        }
    }

    /**
     * Unbinds, then either stops the service or, with background play allowed, hands the chat
     * subscription to it. It disposes the shared subscriptions, the timer, the sounds, the network
     * receiver and the reload loop before marking itself done.
     */
    private void releaseTask() {
        if (mIsRelease) return;
        if (mToken != null) {
            LivePlayManager.unbindFromService(mToken);
        }
        if (!mCanPlayBackGround) {
            LivePlayManager.stopService(this);
        } else {
            LivePlayManager.addChatSubscribe();
        }
        if (subscription != null) subscription.dispose();
        stopChronometer();
        releaseSoundPlayer();
        if (connectionChangeReceiver != null) {
            unregisterReceiver(connectionChangeReceiver);
            connectionChangeReceiver = null;
        }
        if (timeoutSubscribe != null) {
            timeoutSubscribe.dispose();
        }
        mIsRelease = true;
    }

    /**
     * Request code 100 with "changedSession" set starts a reconnect under the new login, and
     * request code 402 reloads the pik balance. A null result Intent is read as an empty Bundle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                Bundle bundle = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                boolean isChanged = bundle.getBoolean("changedSession", false);
                if (isChanged) {
                    connectLive();
                }
                break;
            case 402:
                getMyPik();
                break;
            default:
                break;
        }
    }


    /**
     * The auth provider replies through onQuizAuthInfo, which logs in and reloads the sprint data.
     */
    private void connectLive() {
        LiveKit.getInstance().getQuizAuthInfoProvider().getQuizAuthInfoProvider(this::onQuizAuthInfo);
    }

    private void onSEI_userUnregisteredData(String content) {
        praseData(content);
    }

    private void onFrameInfoListener() {
    }

    /**
     * Every error hides the spinner and is logged. Only a loading timeout or an invalid input file
     * shows the error image and starts a reload loop, which first fires 3 s later and then every 5
     * s (at 3, 8, 13 s and so on). Any loop still running is disposed first, so at most one runs.
     */
    private void onError(int errorCode, String info) {
        Log.e(TAG, "code => " + errorCode);
        loadingSpinner.setVisibility(View.GONE);
        sendPullErrorEventLog(String.valueOf(errorCode), info);
        if (AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT.getCode() == errorCode
                || AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode() == errorCode
        ) {
            changeConnectionStatus(false);
            // Keep reloading the stream until it plays again
            if (timeoutSubscribe != null && !timeoutSubscribe.isDisposed()) {
                timeoutSubscribe.dispose();
            }
            timeoutSubscribe = Observable.interval(3, 5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onStallRetry, Throwable::printStackTrace);
        }
    }

    /**
     * Shows the spinner again before each reload, so every attempt is visible until onPrepared or
     * another error hides it.
     */
    private void onStallRetry(Long tick) throws Exception {
        loadingSpinner.setVisibility(View.VISIBLE);
        LivePlayManager.reload();
    }

    /**
     * In VOD mode the end panel appears and the player stays; a live stream that completes closes
     * the activity without background playback.
     */
    private void onCompleted() {
        if (isVodMode) {
            llVodEnd.setVisibility(View.VISIBLE);
            isVodCompleted = true;
        } else {
            mCanPlayBackGround = false;
            quitLive();
        }
    }

    /**
     * For VOD, the duration becomes the seek bar's max in milliseconds and seek updates start. For
     * live streams, any reload loop is stopped. Both paths hide the error image.
     */
    private void onPrepared() {
        loadingSpinner.setVisibility(View.GONE);
        if (isVodMode) {
            long duration = LivePlayManager.getPlayer().getDuration();
            tvDuration.setText(TimeUtils.formatTime(duration));
            videoSeekbar.setMax(LivePlayManager.getPlayer().getDuration());
            updateSeekBar = true;
            isVodCompleted = false;
            videoPlayback.setImageResource(R.drawable.selector_ic_video_pause_w_48);
            changeConnectionStatus(true);
        } else {
            if (timeoutSubscribe != null && !timeoutSubscribe.isDisposed()) timeoutSubscribe.dispose();
            timeoutSubscribe = null;
            changeConnectionStatus(true);
        }
    }

    /**
     * A logged-out user who focuses the input loses focus again and gets the login dialog, and the
     * layout does not change.
     */
    private void onInputFocusChanged(View v, boolean hasFocus) {
        if (hasFocus && !isLogin()) {
            etChatInput.clearFocus();
            showLoginDialog();
            return;
        }
        inputFocus = hasFocus;
        inputWindowChanged(hasFocus);
    }

    /**
     * The keyboard's send action sends the message and consumes the event; any other action is
     * left to the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendChatMessage();
            return true;
        }
        return false;
    }

    private void onChatViewCountChanged(int viewCount) {
        if (tvUserCount != null)
            tvUserCount.setText(CommonUtils.getUserCount(viewCount));
    }

    /**
     * Stores the binder where LivePlayManager reads it, then installs the listeners and hands the
     * stream over.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LivePlayManager.mService = (LiveBinder) service;
        initPlayerListener();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LivePlayManager.mService = null;
    }

    /**
     * A new Intent for the sprint already playing is ignored. Any other sprint disconnects and
     * clears chat, then reads the new data and reruns the listener setup and logic().
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Channel temp = (Channel) intent.getSerializableExtra("channel");
        if (temp != null && temp.getSprintInfo() != null && temp.getSprintInfo().getSprintId() != null) {
            String id = temp.getSprintInfo().getSprintId().toString();
            if (sprintId != null && sprintId.equals(id))
                return;
            LiveChatManager.disconnect();
            chatView.clear();
            initIntentData(intent);
            initPlayerListener();
            logic();
        }
    }

    /**
     * Entering picture-in-picture dismisses the shop and creator sheets.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        mIsInPictureInPictureMode = isInPictureInPictureMode;
        if (mIsInPictureInPictureMode) {
            dismissDialogs();
        }
    }

    private void onSupporterListClick(Object o) throws Exception {
        liverMenuAction.showSupporterList(sprintInfo.getSprintId());
    }

    private void onParticipantListClick(Object o) throws Exception {
        liverMenuAction.showParticipantList(sprintInfo.getSprintId());
    }

    private void showCreatorInfo() {
        getEditorInfo();
        creatorInfoDialog = (new CreatorInfoDialog.Builder(this))
                .isPortrait(mIsPortrait)
                .setEditorInfo(mCreatorInfo)
                .setCreatorInfoCallbacks(this::onCreatorFollowChanged)
                .create();
        creatorInfoDialog.show();
    }

    /**
     * A NORMAL status shows the prize dialog with the formatted bonus. LATE shows the late notice,
     * and BACK shows a welcome back whose text and button depend on whether the user still
     * survives.
     */
    private void showUserStatusDialog(EnterInfo enterInfo) {
        if (enterInfo == null) {
            return;
        }

        isSurvive = enterInfo.getUserInfo().isSurvive();
        if ("NORMAL".equalsIgnoreCase(enterInfo.getUserInfo().getUserSprintStatus())) {

            String price = String.valueOf(CommonUtils.formatNumber(sprintInfo.getBonus()));
            DialogUtils.showTodayPrizeDialog(this, price);
        } else if ("LATE".equalsIgnoreCase(enterInfo.getUserInfo().getUserSprintStatus())) {
            DialogUtils.showUserStatusDialog(this,
                    R.string.lq_late_title,
                    R.string.lq_late_msg,
                    R.string.lq_continue_speculation,
                    mUserInfo.getAvatar());
        } else if ("BACK".equalsIgnoreCase(enterInfo.getUserInfo().getUserSprintStatus())) {

            int msgId = enterInfo.getUserInfo().isSurvive() ?
                    R.string.lq_welcome_back_go_on_msg :
                    R.string.lq_welcome_back_lost_msg;
            int buttonId = enterInfo.getUserInfo().isSurvive() ?
                    R.string.lq_continue :
                    R.string.lq_continue_speculation;

            DialogUtils.showUserStatusDialog(this,
                    R.string.lq_welcome_back_title,
                    msgId,
                    buttonId,
                    mUserInfo.getAvatar());
        }
    }

    private void onFollowResult(Boolean yes) throws Exception {
        if (yes != null && yes) {
            changeFollowStatus(true);
        }
    }

    private void onUnfollowResult(Boolean yes) throws Exception {
        if (yes != null && yes) {
            changeFollowStatus(false);
        }
    }

    private void onCreatorFollowChanged(boolean yes) {
        if (isLogin()) {
            if (yes) {
                followCreator();
            } else {
                unFollowCreator();
            }
        } else {
            showLoginDialog();
        }
    }

    /**
     * A result of 0 counts as success and reloads the pik balance; null or any other value shows a
     * failure toast.
     */
    private void onSupportResult(Integer yes) throws Exception {
        if (yes != null && yes.equals(0)) {
            getMyPik();
        } else {
            Toast.makeText(this, "Support fail!!", Toast.LENGTH_LONG).show();
        }
    }

    private void onSendClick(View view) {
        sendChatMessage();
    }

    /**
     * Only an open creator dialog is updated; otherwise the next showCreatorInfo reads
     * mCreatorInfo anew.
     */
    private void updateEditorInfo() {
        if (creatorInfoDialog != null && creatorInfoDialog.isShowing()) {
            CreatorInfoDialog.Builder builder = creatorInfoDialog.getBuilder();
            if (builder != null) {
                builder.updateEditorInfo(mCreatorInfo);
            }
        }
    }

    private void updateShopView() {
        if (shopInfoDialog != null && shopInfoDialog.isShowing()) {
            ShopSheetDialog.Builder builder = shopInfoDialog.getBuilder();
            if (builder != null) {
                builder.refresh();
            }
        }
    }

    /**
     * True only when both user ids are non-empty and equal.
     */
    private boolean isSelfLive() {
        return mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserId()) && mCreatorInfo != null && !TextUtils.isEmpty(mCreatorInfo.getUserId()) && mUserInfo.getUserId().equals(mCreatorInfo.getUserId());
    }

    /**
     * Moves the current user's own entry to the front, so [A, B, me, C] becomes [me, A, B, C]. The
     * loop breaks right after removing, so the list is not changed again while it is being
     * iterated. A null list becomes empty, which shows the no-winner dialog.
     */
    private void showWinnersList(List<Winner> winners) {
        if (isFinishing()) {
            return;
        }
        if (sprintInfo == null) {
            return;
        }
        if (winners == null) {
            winners = new ArrayList<>();
        }

        Winner myWinner = null;
        for (Winner item : winners) {
            if (mUserInfo != null && item.getUserId().equals(mUserInfo.getUserId())) {
                winners.remove(item);
                myWinner = item;
                break;
            }
        }
        if (myWinner != null) {
            winners.add(0, myWinner);
        }

        if (winners.isEmpty()) {
            DialogUtils.showNoWinnerDialog(LiveAnswerActivity.this, sprintInfo.getBonus());
        } else {
            showWinnersDialog(winners, sprintInfo.getBonus());
        }
    }

    /**
     * Builds a full-height bottom sheet listing winners with rank, avatar, name and points, above
     * the formatted bonus.
     */
    private void showWinnersDialog(List<Winner> winners, BigDecimal bonusPoint) {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.lq_dialog_winner, null);
        bottomSheetDialog.setContentView(view);

        AppCompatImageView ivClose = bottomSheetDialog.findViewById(R.id.iv_close);
        AppCompatTextView tvPrize = bottomSheetDialog.findViewById(R.id.tv_prize);
        AppCompatTextView tvWinnerCount = bottomSheetDialog.findViewById(R.id.tv_winner_count);
        RecyclerView rvWinners = bottomSheetDialog.findViewById(R.id.rv_winner);
        rvWinners.setVisibility(View.VISIBLE);
        RxView.clicks(ivClose).subscribe(this::onWinnerDialogCloseClick);
        tvPrize.setText(String.valueOf(CommonUtils.formatNumber(bonusPoint)));

        String winnerCount = String.valueOf(winners.size());

        String winnerCountStr = getString(R.string.lq_result_winners, winnerCount);
        SpannableStringBuilder builder = new SpannableStringBuilder(winnerCountStr);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.argb(255, 46, 78, 215));
        // The color covers as many leading characters as the count has digits; 12 winners color
        // the first 2 characters.
        builder.setSpan(redSpan, 0, winnerCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvWinnerCount.setText(builder);
        rvWinners.setLayoutManager(new LinearLayoutManager(this));

        rvWinners.setAdapter(
                new BaseQuickAdapter<Winner, BaseViewHolder>(R.layout.lq_item_winner_view, winners) {
                    @Override
                    public void convert(BaseViewHolder holder, Winner it) {
                        // Rank is the adapter position plus one, so the first row shows 1.
                        holder.setText(R.id.tv_index, String.valueOf(holder.getAdapterPosition() + 1));
                        if (it.getAvatar() != null) {
                            ((SimpleDraweeView) holder.getView(R.id.iv_profile)).setImageURI(it.getAvatar());
                        }
                        if (!TextUtils.isEmpty(it.getName())) {
                            holder.setText(R.id.tv_name, it.getName());
                        }
                        if (it.getPoint() != null) {
                            holder.setText(R.id.tv_bonus, CommonUtils.formatNumber(it.getPoint()));
                        }

                    }
                });

        // The sheet's own background is made transparent so that only the inflated layout's
        // background shows.
        bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(
                ContextCompat.getColor(this, android.R.color.transparent));

        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        // A peek height equal to the screen height makes the sheet open fully expanded.
        mBehavior.setPeekHeight(CommonUtils.getScreenHeight(this));

        bottomSheetDialog.show();

    }

    private void onWinnerDialogCloseClick(Object o) throws Exception {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * A disconnect shows the reconnect view for the current orientation, and a reconnect hides it.
     */
    private void onChatConnectStatusChanged(boolean isConnected) {
        changedLandscopeReconnectView(!isConnected);
        changedPortraitReconnectView(!isConnected);
    }

    private void onChatCarouselMessageChanged(ExtraMessage extraMessage) {
        if (chatView != null)
            chatView.showCarouselMessage(extraMessage);
    }

    /**
     * Shows the title, or the link when the title is empty, and stores both on sprintInfo so a
     * later share-link tap opens the new URL.
     */
    private void onShareLinkChanged(String shareTitle, String shareLink) {
        chatView.showShareTitle(TextUtils.isEmpty(shareTitle) ? shareLink : shareTitle);

        sprintInfo.setSharingUrl(shareLink);
        sprintInfo.setSharingUrlText(shareTitle);
    }

    private void onChatNotificationChanged(String message) {
        if (chatView != null)
            chatView.showNotificationMessage(message);
    }

    private void onChatBackgroundChanged(final String backgroundImg) {
        if (!TextUtils.isEmpty(backgroundImg)) {
            ivCover.setImageURI(backgroundImg);
        }
    }

    private void onChatListMessageChanged(Message message) {
        if (chatView != null)
            chatView.addChatListMessage(message);
    }

    /**
     * Codes 21 and 22 quit with the server's message, code 20 quits with the live-end message, and
     * any other code is ignored. Each quit drops background playback first.
     */
    private void onEnterError(ApiException e) throws Exception {
        if (e == null) {
            return;
        }

        switch (e.getCode()) {
            case 21:
            case 22:
                mCanPlayBackGround = false;
                saveAlertMessage(e.getMessage());
                quitLive();
                break;
            case 20:
                mCanPlayBackGround = false;
                saveAlertMessage(getString(R.string.lq_live_end_msg));
                quitLive();
                break;
            default:
                break;
        }
    }

    /**
     * Malformed JSON leaves object null, so getFromJson returns null and the data is ignored.
     * "startAnswer" fetches a question, "showResult" fetches its statistics, "winner" fetches the
     * winners, and "gameOver" ends the live; any other type is ignored.
     */
    private void praseData(String content) {
        JSONObject object = null;
        try {
            object = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SeiInfo info = SeiInfo.getFromJson(object);
        if (info == null) {
            return;
        }

        switch (info.type) {
            case "startAnswer":
                requestQuestion(info.questionId);
                break;
            case "showResult":
                getSprintQuestionStatistics(info.questionId, info.showTime);
                break;
            case "winner":
                requestWinnersInfo();
                break;
            case "gameOver":
                mCanPlayBackGround = false;
                saveAlertMessage(getString(R.string.lq_live_end_msg));
                quitLive();
                break;
            default:
                break;
        }
    }

    /**
     * Fields read from one SEI JSON payload: the step type, the question it refers to and the
     * seconds the result is shown.
     */
    public static class SeiInfo {
        public String type;
        public String questionId;
        public int showTime;

        /**
         * Returns null only for a null object; missing keys are left to JsonUtil's getString and
         * getInt.
         */
        public static SeiInfo getFromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            SeiInfo info = new SeiInfo();
            info.questionId = JsonUtil.getString(json, "questionId");
            info.type = JsonUtil.getString(json, "type");
            info.showTime = JsonUtil.getInt(json, "showTime");
            return info;
        }
    }

    /**
     * Each of the five listener wrappers holds the activity through a WeakReference, so the player
     * does not keep it alive. Callbacks that arrive after the activity has been collected are
     * dropped.
     */
    public static class MediaPlayerPreparedListener implements MediaPlayer.MediaPlayerPreparedListener {

        private WeakReference<LiveAnswerActivity> answerActivityWeakReference;

        public MediaPlayerPreparedListener(LiveAnswerActivity mContext) {
            this.answerActivityWeakReference = new WeakReference<>(mContext);
        }

        @Override
        public void onPrepared() {
            LiveAnswerActivity mContext = answerActivityWeakReference.get();
            if (mContext != null) {
                mContext.onPrepared();
            }
        }

    }

    /**
     * Forwards the stream's SEI text into praseData, which drives the quiz steps.
     */
    public static class MySeiDataListener implements MediaPlayer.MediaPlayerSEIDataListener {
        private WeakReference<LiveAnswerActivity> answerActivityWeakReference;

        private MySeiDataListener(LiveAnswerActivity mContext) {
            this.answerActivityWeakReference = new WeakReference<>(mContext);
        }

        @Override
        public void onSeiUserUnregisteredData(String content) {
            LiveAnswerActivity mContext = answerActivityWeakReference.get();
            if (mContext != null) {
                mContext.onSEI_userUnregisteredData(content);
            }
        }

    }

    public static class MyFrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {
        private WeakReference<LiveAnswerActivity> answerActivityWeakReference;

        private MyFrameInfoListener(LiveAnswerActivity mContext) {
            this.answerActivityWeakReference = new WeakReference<>(mContext);
        }

        @Override
        public void onFrameInfoListener() {
            LiveAnswerActivity mContext = answerActivityWeakReference.get();
            if (mContext != null) {
                mContext.onFrameInfoListener();
            }
        }
    }

    /**
     * Forwards player error codes to onError, which decides whether to start the reload loop.
     */
    public static class MyErrorListener implements MediaPlayer.MediaPlayerErrorListener {

        private WeakReference<LiveAnswerActivity> answerActivityWeakReference;

        private MyErrorListener(LiveAnswerActivity mContext) {
            this.answerActivityWeakReference = new WeakReference<>(mContext);
        }

        @Override
        public void onError(int code, String info) {
            LiveAnswerActivity mContext = answerActivityWeakReference.get();
            if (mContext != null) {
                mContext.onError(code, info);
            }
        }
    }

    /**
     * Forwards the end of playback to onCompleted, which shows the replay panel for VOD or closes
     * a live stream.
     */
    public static class MyCompleteListener implements MediaPlayer.MediaPlayerCompletedListener {

        private WeakReference<LiveAnswerActivity> answerActivityWeakReference;

        private MyCompleteListener(LiveAnswerActivity mContext) {
            this.answerActivityWeakReference = new WeakReference<>(mContext);
        }

        @Override
        public void onCompleted() {
            LiveAnswerActivity mContext = answerActivityWeakReference.get();
            if (mContext != null) {
                mContext.onCompleted();
            }
        }
    }

}
