/*
 * Extends the common pager presenter contract with view calls to set the player state at a page
 * and its volume.
 */
package ralbezo.newpiki.presenters;

import ralbezo.newpiki.fragment.LivePlayPagerFragmentV14;

public interface LivePlayPagerPresenterV14 extends LivePlayPagerCommonPresenter {
    interface View extends LivePlayPagerCommonPresenter.View {
        void setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE state, int pos);

        void setVolume(float volume);
    }
}
