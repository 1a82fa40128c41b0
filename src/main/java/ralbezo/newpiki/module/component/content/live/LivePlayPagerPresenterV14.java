/*
 * Extends the common presenter contract with a view that sets playback volume and drives per-page
 * player state.
 */
package ralbezo.newpiki.module.component.content.live;

public interface LivePlayPagerPresenterV14 extends LivePlayPagerCommonPresenter {
    interface View extends LivePlayPagerCommonPresenter.View {
        void setVolume(float volume);

        void setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE state, int currentPosition);
    }
}
