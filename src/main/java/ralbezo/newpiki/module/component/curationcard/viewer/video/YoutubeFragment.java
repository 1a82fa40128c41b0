package ralbezo.newpiki.module.component.curationcard.viewer.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;

/**
 * The video id is taken from the "url" argument through Utils.getYoutobeVid.
 */
public class YoutubeFragment extends YouTubePlayerSupportFragment {
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private Context context;

    private YouTubePlayer mYoutubePlayer;
    private int mCurrentTimeMillis = 0;// 플레이 위치 정보

    private boolean isFirst = true; // 첫 로딩인지 두번째 로딩인지 여부

    private boolean isFullScreen = false; // 유튜브 영상 풀스크린 여부

    private void init(Context context){
        this.context = context;
        initialize(context.getResources().getString(R.string.developer_key_for_youtube), initializedListener);
    }

    /**
     * Arguments are set before init, because initialization starts at once and the success
     * listener reads "url". The context is kept for error dialogs and re-initialization.
     */
    public static YoutubeFragment newInstance(Context context, String url){
        YoutubeFragment youtubeFragment = new YoutubeFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        youtubeFragment.setArguments(args);
        youtubeFragment.init(context);
        return youtubeFragment;
    }

    private YouTubePlayer.OnInitializedListener initializedListener = new YouTubePlayer.OnInitializedListener() {
        //MARK : Failure player Listener
        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider,
                                            YouTubeInitializationResult result) {
            // The error dialog needs context to be an Activity, and its result returns with
            // request code 1.
            if (result.isUserRecoverableError()) {
                result.getErrorDialog((Activity)context, RECOVERY_DIALOG_REQUEST).show();
            } else {
                PikiToast.show(String.format("error: %s", result.toString()));
            }
        }

        //MARK : Success player Listener
        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                            YouTubePlayer player, boolean wasRestored) {
            // 플레이어 초기화 완료됨
            mYoutubePlayer = player;

            //여기는 일반적인 컨트롤러가 존재하는 썸네일
            mYoutubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            //Full Screen Mode 여부
            mYoutubePlayer.setShowFullscreenButton(true);
            // Lets the player change screen orientation when it enters or leaves fullscreen.
            mYoutubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
            mYoutubePlayer.setOnFullscreenListener(fullscreenListener);

            // wasRestored 값이 false 일 때만 영상을 불러온다.
            if (!wasRestored) {
                // The first load starts playing. After playerPause and playerPlay the video is
                // only cued at mCurrentTimeMillis, so it does not start by itself.
                if(isFirst){
                    mYoutubePlayer.loadVideo(Utils.getYoutobeVid(getArguments().getString("url")));
                    isFirst = false;
                }else{// 두번째 로딩시엔 이전 재생 위치에서 준비
                    mYoutubePlayer.cueVideo(Utils.getYoutobeVid(getArguments().getString("url")), mCurrentTimeMillis);
                }
            }
        }
    };

    /**
     * Keeps the fullscreen state reported by the player for back handling.
     */
    private YouTubePlayer.OnFullscreenListener fullscreenListener = new YouTubePlayer.OnFullscreenListener() {
        @Override
        public void onFullscreen(boolean b) {
            isFullScreen = b;
        }
    };

    /**
     * 영상 viewer 에서 유튜브영상 풀스크린 여부를 체크하기 위함.
     * @return 풀스크린 여부
     */
    public boolean isYoutubeFullScreen() {
        return isFullScreen;
    }

    /**
     * 영상 viewer 에서 back 버튼 처리.
     * 카드 viewer 에 성공적으로 로딩 후 back 버튼 눌렀을 때, 풀스크린이면 해제처리를 해줌.
     */
    public void onYoutubeCardBackPressed() {
        // Does nothing when the player was never initialized or is not fullscreen.
        if (mYoutubePlayer != null) {
            if (isYoutubeFullScreen()) {
                mYoutubePlayer.setFullscreen(false);
            }
        }
    }

    /**
     * 강제로 pause, play 해주기 위함.
     */
    public void playerPause() {
        if (mYoutubePlayer != null) {
            try {
                // The position is read before release so playerPlay can cue from it. If the read
                // throws, the previously saved position is kept.
                mCurrentTimeMillis = mYoutubePlayer.getCurrentTimeMillis();
                mYoutubePlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playerPlay() {
        if (mYoutubePlayer != null) {
            // mYoutubePlayer stays set after release, so this check only means the player was
            // initialized once. Re-initializing reaches the cueVideo branch because isFirst is
            // false.
            initialize(context.getResources().getString(R.string.developer_key_for_youtube), initializedListener);
        }
    }
}
