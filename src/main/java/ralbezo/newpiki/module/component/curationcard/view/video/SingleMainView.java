/*
 * Renders the detail section of one content item: title, hashtags, uploader profile, source text,
 * description, rating and support area, follow bell, a few preview comments and a native ad block,
 * plus optional background music. The public view and helper fields are never assigned here, so
 * they must be set before afterInject and then afterViews run; afterViews creates the comment
 * adapter that setComments and the event handlers use. setContentsData stores the contents and
 * starts music setup through initBgmAction(0), which creates a player controller, registers a
 * screen-off receiver and downloads the file in the background before loading it on the UI thread.
 * Follow and rating state live in mContentsPersonalExtraInfo, set by setContentsExtraInfo and
 * redrawn by refreshProfileView.
 */
package ralbezo.newpiki.module.component.curationcard.view.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.ForegroundLinearLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.adapter.CommentListAdapter;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Comments;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.common.widget.HashTagGroupView;
import ralbezo.newpiki.module.common.widget.text.PikiClickableMovementMethod;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.comment.ReplyCommentActivity_;
import ralbezo.newpiki.module.component.curationcard.SingleVideoActivity;
import ralbezo.newpiki.module.component.curationcard.view.CurationMainView;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.FollowEvent;
import ralbezo.newpiki.module.util.rx.event.RxEventParam2;
import ralbezo.newpiki.module.util.rx.event.sync.CommentLikeStateEvent;
import ralbezo.newpiki.module.util.rx.event.sync.CommentStateEvent;
import ralbezo.newpiki.module.util.rx.event.sync.ReplyCommentStateEvent;
import ralbezo.newpiki.service.ImageBaseService;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DrawableHelper;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiTextUtils;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.RoundBackgroundColorSpan;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.ADXNativeView;
import ralbezo.newpiki.view.CommentItemView;
import ralbezo.newpiki.view.ratingbar.BaseRatingBar;

public class SingleMainView extends FrameLayout {
    /**
     * The tag is CurationMainView's simple name, so log lines from this view appear under that
     * tag.
     */
    public Logger logger = new Logger(CurationMainView.class.getSimpleName());

    public CurationLogTranspoter logTranspoter;
    public CommentManager commentManager;

    public RxEventBus rxEventBus;
    public RecyclerView commentRecyclerView;
    public SimpleDraweeView actionProfileImage;
    public TextView editorsOtherMoreButton;
    public SimpleDraweeView actionEditorBadge;
    public AppCompatTextView actionEditorInfo;
    public AppCompatTextView actionEditorName;
    public AppCompatButton actionSupport;
    public BaseRatingBar actionRatingBar;
    public AppCompatTextView actionRatingTxt;
    public LinearLayout actionRatingResult;
    public AppCompatTextView actionRatingTitle;
    public RelativeLayout actionRatingContainer;
    public LinearLayout actionEditorContainer;
    public AppCompatTextView tvCommentCount;
    public LinearLayout comment_adx_ishide_layout;
    public ADXNativeView comment_adx_layout;
    public ForegroundLinearLayout moveCommentView;
    public AppCompatTextView writeCommentView;
    public TextView title;
    public HashTagGroupView hashTagGroupView;
    public View sectionHeaderSpace;
    public LinearLayout contentsImageContainer;
    public TextView tvSourceText;
    public TextView sourceText;
    public TextView description;
    public RelativeLayout sourceContainer;
    public AppCompatButton btnBell;
    public AppCompatImageView moreBtn;
    public AppCompatTextView tvContentsSupportPik;
    public View curationEditorsOtherSeriesHeader;
    public LinearLayout commentHeaderView;
    public SimpleDraweeView editorsOtherSeriesProfileImage;
    public TextView editorsOtherSeriesTitle;

    public CommentListAdapter adapter;
    public int cardSidePadding;
    public Contents contents;

    /**
     * Created and registered in initBgmData only when the contents has a non-blank music source;
     * closeBGM unregisters it.
     */
    private BroadcastReceiver screenReceiver;
    public ContentsPersonalExtraInfo mContentsPersonalExtraInfo;
    /**
     * Set only by initBgmMediaPlayer for contents with a non-blank music source, and nulled by
     * closeBGM, so loadingBgmSource treats null as no music.
     */
    private MediaPlayerController mediaPlayerController;
    public RxEventBus<RxEventParam2> eventBus;
    public Subscription subscription;

    /**
     * Created without an explicit looper, so it posts to the looper of the thread that constructs
     * the view.
     */
    private Handler handler = new Handler();
    /**
     * Polls every 200 ms until the player reports prepared, then keeps calling startOrPausePlayer
     * until it is playing, and stops polling once it is, or at once while isBgmPlaying is not set.
     * A null controller ends the loop without re-posting.
     */
    private Runnable bgmRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayerController != null) {
                if (mediaPlayerController.isPrepare()) {
                    if (!mediaPlayerController.isPlaying()) {
                        startOrPausePlayer();
                        if (isBgmPlaying) {
                            handler.postDelayed(bgmRunnable, 200);
                        }
                    } else {
                        // The saved offset is cleared once playback is running, so a later
                        // startOrPausePlayer call does not seek back to it.
                        currentPosition = 0;
                        handler.removeCallbacks(bgmRunnable);
                    }
                } else {
                    // While the player is not yet prepared, polling continues whatever
                    // isBgmPlaying holds.
                    handler.postDelayed(bgmRunnable, 200);
                }
            }
        }
    };

    /**
     * Offset handed to the player's seekTo before starting; 0 means start from the beginning, and
     * initBgmAction uses it to choose between a fresh setup and a resume.
     */
    private int currentPosition = 0;
    private boolean isBgmPlaying = false;
    /**
     * Gates resuming on regained audio focus; changed only through setAudioFocusFlag.
     */
    private boolean audioFocusFlag = true;

    /**
     * Three gain kinds resume playback only while audioFocusFlag is set, and a permanent loss
     * pauses. Every other change, such as a transient loss or a plain AUDIOFOCUS_GAIN_TRANSIENT,
     * hits no case and leaves playback as it is.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (mediaPlayerController != null) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                        if (audioFocusFlag) mediaPlayerController.startPlayerCuration();
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS:
                        mediaPlayerController.pausePlayer();
                        break;
                }
            }
        }
    };

    /**
     * Time in milliseconds taken when initBgmData runs, passed with the contents id when loading
     * and stopping music; a resume through initBgmAction with a non-zero position does not reset
     * it.
     */
    private Long contentsGetTime;
    public OnContentMenuListener onContentMenuListener;

    public SingleMainView(Context context) {
        super(context);
    }

    /**
     * Casts the context to Activity, so the view must be hosted in an Activity; must run before
     * any comment action reaches commentManager.
     */
    public void afterInject() {
        commentManager.init((Activity) getContext(), CommentManager.CommentInflowPath.CONTENTS);
    }

    public void afterViews() {
        logger.d("init");

        initEventBus();

        // Vertical scrolling is turned off so the preview comment list never scrolls by itself.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        commentRecyclerView.setLayoutManager(layoutManager);

        // The adapter is created here but attached to the RecyclerView only in setComments, and
        // only when there are comments to show.
        adapter = new CommentListAdapter((Activity) getContext());
        adapter.setDistrict("CURATION");
        adapter.setOnCommentItemListener(getCommentItemClickListener());
        // throttleFirst keeps the first tap and drops any others within the next second, so a
        // quick double tap opens one sheet.
        RxView.clicks(moreBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> onMoreClicked(v));
    }

    /**
     * The Void parameter is the item type RxView.clicks emits.
     */
    private void onMoreClicked(Void aVoid) {
        ((SingleVideoActivity) getContext()).showBottomSheetDialog();
    }

    public void bellClick() {
        followOrUnfollowContents();
    }

    /**
     * Releases the ad, the comment adapter and the contents reference; a NullPointerException from
     * the ad teardown is swallowed. The adapter is null afterwards, so it has to be created again
     * before setComments or comment events use it.
     */
    public void clear() {
        try {
            comment_adx_layout.destroyADX();
        } catch (NullPointerException e) {

        }
        if(adapter != null) {
            adapter.clear();
            adapter = null;
        }
        contents = null;

        if(editorsOtherSeriesProfileImage != null) {
            // The cast selects the Uri overload and clears the image.
            editorsOtherSeriesProfileImage.setImageURI((Uri) null);
        }
    }

    /**
     * Stops music only when both a controller and contents exist, then drops the controller so
     * later loads do nothing.
     */
    public void closeBGM() {
        if(mediaPlayerController != null){
            if(this.contents != null) {
                mediaPlayerController.stopBgmPlay(contents.getContentsId(), contentsGetTime);
                mediaPlayerController = null;
            }
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets closeBGM run twice or for contents with no music.
        try {
            getContext().unregisterReceiver(screenReceiver);
        } catch (IllegalArgumentException e) {

        }
    }

    public void contentsContainer() {
        ((SingleVideoActivity) getContext()).showBottomSheetDialog();
    }

    /**
     * Runs on the background executor; once downloadFile returns, loading the local file is handed
     * back to the UI thread through loadBgmIfAlive.
     */
    private void downloadBgmFile() {
        try {
            // A null source skips the download, which is why initBgmData can start it for any
            // contents.
            if (contents.getBgmSource() != null) {
                Context context = getContext().getApplicationContext();
                Downloader downloader = new Downloader(context);
                downloader.downloadFile(contents.getBgmSource());
                ((Activity) getContext()).runOnUiThread(() -> loadBgmIfAlive());
            }
        } catch (Throwable t) {
            // Any failure here, including a null contents, goes to the default uncaught handler,
            // the same path an uncaught exception on this thread would take.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }

    public void downloadContentsBgm() {
        logger.d("loadingContentsBgm called!");
        BackgroundExecutor.execute(() -> downloadBgmFile());
    }

    public boolean getIsBgmPlaying() {
        return isBgmPlaying;
    }

    // Stream type 2 for video/YouTube cards that use volume, otherwise 1.
    private int getBGMStreamType() {
        // Reads the first card, so the card list must be non-empty or get(0) throws.
        String cardType = contents.getCardList().get(0).getCardType();
        boolean videoCard = cardType.contains("VIDEO") || cardType.contains("YOUTUBE");
        return videoCard && contents.getCardList().get(0).isVolumeUsing() ? 2 : 1;
    }

    /**
     * Subscribes only when no live subscription exists, so the calls from afterViews and
     * onAttachedToWindow do not double-subscribe, and a detach followed by a new attach builds a
     * fresh one.
     */
    private void initEventBus() {
        if (subscription == null || subscription.isUnsubscribed()) {
            // The three streams are joined into one Subscription so a single unsubscribe in
            // onDetachedFromWindow releases all of them. Each is observed on the main thread
            // because its handler changes the adapter and views; an error prints its stack trace
            // and ends that one stream.
            subscription = Subscriptions.from(
                    eventBus.observeEvent(CommentStateEvent.class).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(event -> onChangeCommentState(event), Throwable::printStackTrace),
                    eventBus.observeEvent(ReplyCommentStateEvent.class).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(event -> onChangeReplyCommentState(event), Throwable::printStackTrace),
                    eventBus.observeEvent(CommentLikeStateEvent.class).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(event -> onChangeCommentLikeState(event), Throwable::printStackTrace)
            );
        }
    }

    /**
     * A position of 0 means a fresh start: timestamp, download, screen receiver, then load. Any
     * other value is a resume: for example initBgmAction(5000) stores 5000, loads the file and
     * posts bgmRunnable, which waits for prepare and lets startOrPausePlayer seek to 5000.
     */
    public void initBgmAction(int currentPosition) {
        this.currentPosition = currentPosition;
        // The controller must exist before loadingBgmSource, which does nothing without one.
        initBgmMediaPlayer();
        if (this.currentPosition == 0) {
            initBgmData();
            // The download started by initBgmData runs on the background executor, so the local
            // file may not be complete yet; loadBgmIfAlive loads it again once the download
            // finishes.
            loadingBgmSource(Downloader.getLocalFilePath(getContext().getApplicationContext(), contents.getBgmSource()));
        } else {
            loadingBgmSource(Downloader.getLocalFilePath(getContext().getApplicationContext(), contents.getBgmSource()));
            handler.post(bgmRunnable);
        }
    }

    public void initBgmData() {
        // Captured before the download and load so both use the same timestamp.
        contentsGetTime = Calendar.getInstance().getTimeInMillis();
        downloadContentsBgm();
        // Same non-null, non-blank check as in initBgmMediaPlayer and startOrPausePlayer; a source
        // of only spaces counts as no music.
        if (contents != null && contents.getBgmSource() != null && !"".equals(contents.getBgmSource().trim())) {
            screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            getContext().registerReceiver(screenReceiver, filter);
        }
    }

    public void initBgmMediaPlayer() {
        if (contents != null && contents.getBgmSource() != null && !"".equals(contents.getBgmSource().trim())) {
            // The controller is fetched for the application context and this contents id, and this
            // view's focus listener is set on it.
            mediaPlayerController = MediaPlayerController.getInstance(getContext().getApplicationContext(), contents.getContentsId());
            mediaPlayerController.setOnAudioFocusChangeListener(mOnAudioFocusChangeListener);
        }
    }

    private void loadBgmIfAlive() {
        // The download can finish after the user has left, so loading is skipped once the Activity
        // is finishing.
        if (!((Activity) getContext()).isFinishing()) {
            loadingBgmSource(Downloader.getLocalFilePath(getContext().getApplicationContext(), contents.getBgmSource()));
        }
    }

    public void loadingBgmSource(String filePath) {
        logger.d("loadingBgmSource called!");
        // Null when the contents has no music or after closeBGM, in which case the call does
        // nothing.
        if (mediaPlayerController != null) {
            mediaPlayerController.loadingBgmSource(filePath, contents.getContentsId(), contentsGetTime);
        }
    }

    public void moreClick() {
        ((SingleVideoActivity) getContext()).showBottomSheetDialog();
    }

    /**
     * Logs the tap, then opens the full comment screen with the CONTENTS inflow path, the contents
     * id, and the uploader's uid as editor id.
     */
    public void moveToCommentView() {
        logTranspoter.sendClickMoreCommentLog(contents.getContentsId());

        CommentActivity_.intent(getContext())
                .commentInflowPath(CommentManager.CommentInflowPath.CONTENTS)
                .contentsId(contents.getContentsId())
                .editorId(contents.getUid())
                .start();
    }

    private void onChangeCommentLikeState(CommentLikeStateEvent event) {
        // Unboxes the event's two values and hands them to the adapter as an int index and a
        // boolean.
        adapter.changeCommentLikeState(event.first().intValue(), event.second().booleanValue());
    }

    private void onChangeCommentState(CommentStateEvent event) {
        // Only removals are handled; other comment state changes are ignored here.
        if (event.isRemovedComment()) {
            adapter.removeItem(event.first().intValue());

            // When the last preview comment is removed, the entry to the full comment screen is
            // hidden too.
            if (adapter.getItemCount() == 0) {
                moveCommentView.setVisibility(GONE);
            }
        }
    }

    private void onChangeReplyCommentState(ReplyCommentStateEvent event) {
        // Passes the event's first value with the reply state and replied flag of its second
        // value.
        adapter.changeReplyCommentState(event.first(), event.second().isReplyState(), event.second().isReplied());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Restores the event subscription that onDetachedFromWindow released, so comment sync
        // follows window attachment.
        initEventBus();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Guarded so a detach without a live subscription does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void profileClick() {
        // Opens the uploader's profile with the contents id; also the click target for the editor
        // name and the other-series title.
        UserProfileActivity_.intent(getContext()).userId(contents.getUid()).contentsId(contents.getContentsId()).start();
    }

    public void ratingClick() {
        // Taps reach the listener only while no score is recorded or the extra info is missing;
        // once scored, taps are ignored.
        if (mContentsPersonalExtraInfo == null || !mContentsPersonalExtraInfo.isScored()) {
            if (onContentMenuListener != null) {
                onContentMenuListener.onRatingClicked();
            }
        }
    }

    private void onLoginDialogPositive(MaterialDialog materialDialog, DialogAction which) {
        // Positive button of the login prompt shown to logged-out users who tap the bell.
        LoginActivity.startActivity(((Activity) getContext()), true);
    }

    private void onUnfollowDialogPositive(MaterialDialog materialDialog, DialogAction which) {
        // Offline, a toast is shown and no unfollow request is made.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            deleteFollow();
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    private void refreshProfileView() {
        // Missing extra info is treated as not followed, so the bell shows its follow state.
        boolean followed = mContentsPersonalExtraInfo != null ? mContentsPersonalExtraInfo.isFollowed() : false;
        // Text, background, text colour and icon all switch on the same flag so the bell reads
        // consistently.
        btnBell.setText(followed ? R.string.PROFILE_FOLLOWING : R.string.PROFILE_FOLLOW);
        btnBell.setBackgroundResource(followed ? R.drawable.shape_shadow_bell_blue : R.drawable.shape_shadow_bell);
        btnBell.setTextColor(ContextCompat.getColor(getContext(), followed ? R.color.white : R.color.color_949596));

        Drawable normalDrawable = DrawableHelper.getVectorDrawable(getContext(), R.drawable.ic_bell);
        normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());

        Drawable selectDrawable = DrawableHelper.getDrawable(getContext(), R.drawable.ic_subscribe_select);
        selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());

        btnBell.setCompoundDrawablesWithIntrinsicBounds(followed ? selectDrawable : normalDrawable, null, null, null);
    }

    /**
     * Confirmation shown before unfollowing; it cannot be cancelled by tapping outside, and its
     * message is formatted with the uploader name.
     */
    private void showUnFollowDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.cancelable(false);
        builder.title(R.string.unfollower_dialog_title);
        builder.content(String.format(getContext().getString(R.string.unfollower_dialog_msg), contents.getUploaderName()));
        builder.negativeText(R.string.COMMON_RETURN).onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_UNFOLLOW).onPositive((dialog, which) -> onUnfollowDialogPositive(dialog, which));
        builder.show();
    }

    /**
     * Login prompt for logged-out users; the positive button opens the login screen.
     */
    private void showCustomFollowDialog() {
        new MaterialDialog.Builder(getContext())
                .cancelable(false)
                .content(R.string.PROFILE_FOLLOW_LOGIN_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive((dialog, which) -> onLoginDialogPositive(dialog, which))
                .show();
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread, where
     * the handlers update views.
     */
    private void addFollow() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .addFollow(contents.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> handleFollowSuccess(success), e -> handleFollowError(e));
    }

    /**
     * Shows a toast with the uploader name, updates the local follow flag and bell only when extra
     * info exists, and posts a FollowEvent with the uploader uid and true for other subscribers.
     */
    private void handleFollowSuccess(Success success) {
        PikiToast.show(getContext().getString(R.string.CONTENT_FOLLOW, contents.getUploaderName()));

        if (mContentsPersonalExtraInfo != null) {
            mContentsPersonalExtraInfo.setFollowed(true);
            refreshProfileView();
        }

        if (rxEventBus != null) {
            rxEventBus.post(new FollowEvent(contents.getUid(), true));
        }
    }

    /**
     * Only a FailureException carrying the ES0014 code shows an alert; every other error is
     * dropped without feedback.
     */
    private void handleFollowError(Throwable err) {
        if (err instanceof FailureException) {
            if (TextUtils.equals("ES0014", ((FailureException) err).getErrorCode())) {
                DialogManager dialogManager = new DialogManager();
                dialogManager.showAlert(getContext(), R.string.TRY_SUBSCRIBE_BUT_STORY_NOT_EXISTS);
            }
        }
    }

    /**
     * Uses Retrofit's callback style rather than Rx; on success it clears the local follow flag
     * and redraws the bell, and a failure does nothing.
     */
    private void deleteFollow() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).deleteFollow(contents.getUid(), new Callback<Success>() {
            @Override
            public void success(Success o, Response response) {
                PikiToast.show(R.string.CONTENT_UNFOLLOW);

                if (mContentsPersonalExtraInfo != null) {
                    mContentsPersonalExtraInfo.setFollowed(false);
                    refreshProfileView();
                }

                if (eventBus != null) {
                    rxEventBus.post(new FollowEvent(contents.getUid(), false));
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Logged in with extra info present: a followed uploader gets the unfollow confirmation,
     * otherwise the follow request is sent at once without asking. With no extra info nothing
     * happens; logged out shows the login prompt.
     */
    private void followOrUnfollowContents() {
        if (MainApplication.isLogin()) {
            if (mContentsPersonalExtraInfo != null) {
                if (mContentsPersonalExtraInfo.isFollowed()) {
                    showUnFollowDialog();
                } else {
                    addFollow();
                }
            }
        } else {
            showCustomFollowDialog();
        }
    }

    /**
     * Read by the focus listener; when false, regaining focus does not resume music.
     */
    public void setAudioFocusFlag(boolean audioFocusFlag){
        this.audioFocusFlag = audioFocusFlag;
    }

    public void setAdxNative(String key) {

        // Only the exact key V_COMMERCE hides the ad block; any other key, including null or
        // empty, shows it and loads an ad.
        if (!TextUtils.isEmpty(key) && key.equals("V_COMMERCE")) {
            comment_adx_ishide_layout.setVisibility(GONE);
        } else {
            comment_adx_ishide_layout.setVisibility(VISIBLE);
            // Uses the contents id as the ad keyword, so contents must already be set.
            setNativeAd(String.valueOf(contents.getContentsId()));
        }
    }

    public void setCommentCount(int count) {
        // The count is formatted by Utils.formatIntNumber before display.
        tvCommentCount.setText(Utils.formatIntNumber(count, getContext()));
    }

    private void setNativeAd(String keyword) {
        // Initialises the ad view with the Activity and keyword, then starts loading it.
        comment_adx_layout.init((Activity) getContext(), keyword, 3);
        comment_adx_layout.loadADX();
    }

    public void setComments(Comments comments) {
        List<Comment> notice_comment = new ArrayList<>();
        List<Comment> best_comment = new ArrayList<>();

        // Null comments, a null best list or an empty one leave the adapter as it was.
        if (comments == null || comments.getBestCommentList() == null || comments.getBestCommentList().isEmpty()) {
            // Let's do nothing.
        } else {
            // Splits the list by its isBest flag: for A (best), B (not best), C (best) the best
            // group is A and C and the other group is B.
            for (Comment comment : comments.getBestCommentList()) {
                if (comment.isBest()) {
                    best_comment.add(comment);
                } else {
                    notice_comment.add(comment);
                }
            }

            adapter.setDistrict("CURATION");
            // The non-best comments go in the first slot, null in the second and the best ones in
            // the third.
            adapter.setDataList(notice_comment, null, best_comment);

            // The adapter is attached here, so the RecyclerView stays without an adapter until
            // comments arrive.
            commentRecyclerView.setAdapter(adapter);

            sectionHeaderSpace.setVisibility(VISIBLE);
            commentHeaderView.setVisibility(VISIBLE);
        }

        // Also runs for null or empty input, so the entry and header are hidden only when the
        // adapter already held no items.
        if (adapter.getItemCount() == 0) {
            moveCommentView.setVisibility(GONE);
            commentHeaderView.setVisibility(GONE);
        }
    }

    public void setContentsData(Contents contents, Fragment fragment) {
        // A null argument is ignored, leaving any previous contents and views in place.
        if (contents != null) {
            this.contents = contents;
            // Music setup starts before the views are filled; contents must be stored first
            // because initBgmAction reads it.
            initBgmAction(0);

            PikiTextUtils.setAgeLimitTitle(title, contents);

            if (!TextUtils.isEmpty(contents.getHashTags())) {
                hashTagGroupView.setHashTags(contents.getHashTags());
                hashTagGroupView.setVisibility(VISIBLE);
            } else {
                hashTagGroupView.setVisibility(GONE);
            }

            // At this point extra info may not be set yet, which gives plain source text;
            // setContentsExtraInfo calls this again.
            changePaidBadgeStatus();

            actionProfileImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getUploaderPhoto())));

            actionEditorName.setMovementMethod(new PikiClickableMovementMethod());
            // The uploader name is made clickable and opens the profile; the custom movement
            // method lets the span receive the tap.
            Utils.setTextWithClickable(actionEditorName, contents.getUploaderName(), contents.getUploaderName(), () ->profileClick());

            if (!TextUtils.isEmpty(contents.getUploaderIntroMessage())) {
                actionEditorInfo.setText(contents.getUploaderIntroMessage());
                actionEditorInfo.setVisibility(VISIBLE);
            } else {
                actionEditorInfo.setVisibility(GONE);
            }

            // Without a badge URL the badge image is left as it was.
            if (!TextUtils.isEmpty(contents.getBadgeUrl())) {
                actionEditorBadge.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getBadgeUrl())));
            }

            final Date oldDate = new Date();
            oldDate.setTime(DateUtils.getTimeMillis(DateUtils.utc2Local(contents.getUdate())));

            // With no cards, neither the source row nor the description is touched.
            if (Utils.isEmpty(contents.getCardList())) {

            } else {
                // Only the first card drives the source row and the description.
                final Card card = contents.getCardList().get(0);
                // For LANDING and PHOTO cards the source container is left as it was; every other
                // type shows it.
                if (card.getCardType().equals("LANDING") || card.getCardType().equals("PHOTO")) {

                } else {
                    sourceContainer.setVisibility(VISIBLE);
                    // Text and click handler are set only when the card has source text.
                    if (!TextUtils.isEmpty(card.getSourceText())) {
                        sourceText.setText(card.getSourceText());
                        sourceText.setOnClickListener(view -> onSourceTextClicked(card, contents, view));
                    }
                }

                // PHOTO cards never show a description; others show it trimmed when non-empty.
                if (!card.getCardType().equals("PHOTO") && !TextUtils.isEmpty(card.getDescription())) {
                    final String content = card.getDescription().trim();

                    description.setText(content);
                    description.setVisibility(VISIBLE);

                    if (content.contains("http://") || content.contains("https://")) {
                        Linkify.addLinks(description, Linkify.WEB_URLS);
                        ((SingleVideoActivity)getContext()).fixTextView(description);
                    }
                }
            }
        }
    }

    private void onSourceTextClicked(Card card, Contents contents, View view) {
        // Does nothing when the card has no source URL or the context is not an Activity;
        // otherwise logs the tap and opens the URL through LinkManager.
        if (card.hasSourceUrl() && getContext() instanceof Activity) {
            logTranspoter.sendClickSourceTextLog(contents.getContentsId(), card.getCardId());
            LinkManager_.getInstance_(getContext()).click((Activity) getContext(), card.getSourceUrl(), true);
        }
    }

    /**
     * Needs contents to be set already, since it reads the uploader uid.
     */
    public void setContentsExtraInfo(ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        mContentsPersonalExtraInfo = contentsPersonalExtraInfo;

        // Logged out always shows the editor area; logged in shows it unless the uploader uid
        // equals the login user id, so uploaders don't rate or support their own contents.
        boolean visibilityState = MainApplication.isLogin() ? !contents.getUid().equals(MainApplication.getLoginUserId()) : true;

        if (visibilityState) {
            actionEditorContainer.setVisibility(VISIBLE);
            actionSupport.setEnabled(true);
            // A recorded score fills the bar and shows the integer part as text, so 4.5 shows 4;
            // otherwise the prompt title is shown instead of the result.
            if (contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isScored()) {
                actionRatingBar.setRating(contentsPersonalExtraInfo.getScore());
                actionRatingTxt.setText(String.valueOf((int)contentsPersonalExtraInfo.getScore()));
                actionRatingResult.setVisibility(VISIBLE);
                actionRatingTitle.setVisibility(GONE);
            } else {
                actionRatingResult.setVisibility(GONE);
                actionRatingTitle.setVisibility(VISIBLE);
            }
        } else {
            actionEditorContainer.setVisibility(GONE);
        }

        // Bell and paid badge are refreshed even when the editor area is hidden.
        refreshProfileView();

        changePaidBadgeStatus();
    }

    private void changePaidBadgeStatus(){
        // Starts empty so contents without cards, or whose first card has null source text, show
        // an empty string.
        String cardSourceText = "";
        if (contents != null && !Utils.isEmpty(contents.getCardList())) {
            String firstSourceText = contents.getCardList().get(0).getSourceText();
            cardSourceText = firstSourceText != null ? firstSourceText : "";
        }

        // The paid tag appears only when the contents is paid and the extra info says it is
        // purchased.
        if (contents.getPaidContent() != null && mContentsPersonalExtraInfo != null && mContentsPersonalExtraInfo.isPaidStatus()) {
            int paidTagId;
            // A POINT paid type gets the point tag; any other type, including null, gets the pik
            // tag.
            if ("POINT".equals(contents.getPaidContent().getPaidType())) {
                paidTagId = R.string.contents_point_paid_tag;
            } else {
                paidTagId = R.string.contents_pik_paid_tag;
            }
            String paidTag = getContext().getString(paidTagId);
            String text = paidTag + cardSourceText;
            SpannableStringBuilder textSpan = new SpannableStringBuilder(text);
            // The rounded coloured background with white text covers only the tag's characters:
            // with a tag of length 4, indexes 0 to 4 are styled and the source text after them is
            // plain.
            textSpan.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#00a0ff"), Color.WHITE), 0, paidTag.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSourceText.setText(textSpan);
            // Applied only in the paid branch.
            tvSourceText.setMovementMethod(ScrollingMovementMethod.getInstance());
        } else {
            tvSourceText.setText(cardSourceText);
        }
    }

    public void supportClick () {
        // Forwards to the listener when one is set, else does nothing.
        if (onContentMenuListener != null) {
            onContentMenuListener.onSupportClicked();
        }
    }

    /**
     * Each comment row action is sent to commentManager; like and unlike completions log the tap
     * and play an animation on the row.
     */
    private CommentItemView.OnCommentItemListener getCommentItemClickListener() {
        return new CommentItemView.OnCommentItemListener() {
            @Override
            public void onShowReplyComments(Comment target, String nickName, int position) {
                ReplyCommentActivity_.intent(getContext()).comment(target).start();
            }

            @Override
            public void onCardThumbnailClicked(Integer index) {

            }

            @Override
            public void onDeleteComment(Comment target) {
                commentManager.delete(target, () -> {

                });
            }

            @Override
            public void onDeleteLikeComment(@NonNull Comment target, int position) {
                commentManager.deleteLike(target, () -> onUnlikeCommentDone(target, position));
            }

            // Logs the unlike with contents and comment ids, then looks up the row view at the
            // given position and plays its unlike animation.
            private void onUnlikeCommentDone(@NonNull Comment target, int position) {
                logTranspoter.sendClickUnLikeCommentLog(contents.getContentsId(),
                        target.getCommentId());

                ((CommentItemView)commentRecyclerView.getLayoutManager()
                   .findViewByPosition(position)).showUnlikeAnimation(false);
            }

            @Override
            public void onLikeComment(@NonNull Comment target, int position) {
                commentManager.like(target, () -> onLikeCommentDone(target, position));
            }

            // Logs the like with contents and comment ids, then looks up the row view at the given
            // position and plays its like animation.
            private void onLikeCommentDone(@NonNull Comment target, int position) {
                logTranspoter.sendClickLikeCommentLog(contents.getContentsId(),
                        target.getCommentId());

                ((CommentItemView)commentRecyclerView.getLayoutManager()
                        .findViewByPosition(position)).showLikeAnimation(false);
            }

            @Override
            public void onProfileClicked(Comment target) {
                commentManager.dispatchProfile(target);
            }

            @Override
            public void onLongClicked(Comment target, CommentItemView view) {
                // Long press and report both open the same bottom sheet for the comment.
                commentManager.modalBottomSheet(target, view);
            }

            @Override
            public void onReportClicked(Comment target, CommentItemView view) {
                commentManager.modalBottomSheet(target, view);
            }
        };
    }

    public void setOnContentMenuListener(OnContentMenuListener listener) {
        // Receives rating and support taps from ratingClick and supportClick.
        this.onContentMenuListener = listener;
    }

    public void startBGM() {
        // Loads the downloaded file before trying to start, since startOrPausePlayer only seeks
        // and starts an already loaded player.
        loadingBgmSource(Downloader.getLocalFilePath(getContext().getApplicationContext(), contents.getBgmSource()));
        startOrPausePlayer();
    }

    /**
     * Only seeks and starts; there is no pause path here. Playback begins only while isBgmPlaying
     * is set.
     */
    public void startOrPausePlayer() {
        if (contents != null && contents.getBgmSource() != null && !"".equals(contents.getBgmSource().trim())) {
            // A saved offset of 0 starts from the beginning without a seek.
            if (currentPosition > 0) {
                mediaPlayerController.getPlayer().seekTo(currentPosition);
            }
            if (isBgmPlaying) {
                mediaPlayerController.startPlayerCuration();
            }
        }
    }

    public void setEditorOtherContentsAction(View.OnClickListener clickListener) {
        // A null listener leaves any existing click handler in place.
        if (clickListener != null) {
            editorsOtherMoreButton.setOnClickListener(clickListener);
        }
    }

    public void showContentsSupportAmount(Integer supportAmount) {
        // A null amount is shown as 0.
        if (supportAmount == null) {
            supportAmount = 0;
        }
        tvContentsSupportPik.setText(getContext().getString(R.string.pik_contents_support_tip,
                Utils.formatIntNumberSimple(supportAmount, getContext())));
    }

    public void showEditorsOtherContentsHeader() {
        // Shows the header with the uploader photo and a title, built from the uploader name,
        // whose name part opens the profile.
        curationEditorsOtherSeriesHeader.setVisibility(VISIBLE);
        editorsOtherSeriesProfileImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getUploaderPhoto())));

        editorsOtherSeriesTitle.setMovementMethod(new PikiClickableMovementMethod());
        Utils.setTextWithClickable(editorsOtherSeriesTitle, getContext().getString(R.string.curation_editors_other_series_section_header, contents.getUploaderName()), contents.getUploaderName(), () ->profileClick());

   }

    /**
     * Implemented by the host to handle taps on the rating and support actions.
     */
    public interface OnContentMenuListener {
        void onRatingClicked();
        void onSupportClicked();
    }

    /**
     * Inner class so it can reach the view's controller; the private constructor keeps creation
     * inside this view.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // On screen off, music is paused; a NullPointerException when the controller is
            // already null is swallowed.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                try {
                    mediaPlayerController.pausePlayer();
                } catch (NullPointerException e) {

                }
            }
        }
    }
}
