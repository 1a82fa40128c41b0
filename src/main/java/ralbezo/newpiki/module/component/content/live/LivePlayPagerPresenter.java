/*
 * Extends the shared presenter contract with starting-position tracking and with the loading and
 * player-surface callbacks that the ExoTextureView pager implements.
 */
package ralbezo.newpiki.module.component.content.live;

import ralbezo.newpiki.view.player.exo.ExoTextureView;

public interface LivePlayPagerPresenter extends LivePlayPagerCommonPresenter {

    /**
     * Called once from initViewPager with the pager's first item.
     */
    void setCurrentPosition(int position);

    interface View extends LivePlayPagerCommonPresenter.View {
        void showLoadingProgress();
        void hideLoadingProgress();

        /**
         * Current ViewPager exist, MediaPlayer instance Current View
         */
        ExoTextureView getCurrentExoTextureView();
    }
}
