/*
 * Presenter methods receive the player's lifecycle signals (ready, complete, error, pause,
 * resume), and View methods are the playback and UI operations the fragment offers in return.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.video;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface VideoContract {

    interface Presenter {
        void onPlayReady();
        void onPlayCompletely();
        void onPlayerError();
        void onPauseCurrently();
        void onResumeCurrently();
    }

    interface View {
        void play(boolean play);
        void playVideo(String url);
        void setPlaybackImageResource(@DrawableRes int resourceId);
        void showError(@StringRes int messageId);

        void seek(long seekPos);
        void playReady();
        void playCompletely();
        void pauseVideo();

    }
}
