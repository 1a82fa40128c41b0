/*
 * Contract between the video body page and its presenter. The view side takes playback, seek,
 * controller and error commands, and the presenter side receives page lifecycle changes together
 * with completion, network and player error events.
 */
package ralbezo.newpiki.module.component.discover.detail;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface BodyVideoContract {

    interface View {
        void playVideo(String url);

        void setPlaybackImageResource(@DrawableRes int resId);

        void showError(@StringRes int strRes);

        void play(boolean play);

        void pauseVideo();

        void seek(long position);

        void fadeInVideoController();
    }

    interface Presenter {
        void onOpen();

        void onClose();

        void onSelect();

        void onDeselect();

        void onPauseCurrently();

        void onResumeCurrently();

        void onPlayCompletely();

        void onNetworkError();

        void onPlayerError();
    }
}
