/*
 * Contract for the video snap. Presenter receives lifecycle, panel, network, player and completion
 * callbacks; View can play a URL, pause, and show a string-resource alert.
 */
package ralbezo.newpiki.module.component.discover.detail;

import androidx.annotation.StringRes;

public interface SnapVideoContract {

    interface Presenter {

        void onNetworkError();

        void onClose();

        void onDeselect();

        void onOpen();

        void onPauseCurrently();

        void onPlayerError();

        void onResumeCurrently();

        void onSelect();

        void onPlayCompletely();
    }

    interface View {

        void playVideo(String url);

        void pauseVideo();

        void showAlert(@StringRes int resId);

    }

}
