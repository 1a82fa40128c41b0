/*
 * Extends the common pager contract with a settable current position, and a view that exposes the
 * current ExoTextureView and a loading indicator.
 */
package ralbezo.newpiki.presenters;

import ralbezo.newpiki.view.player.exo.ExoTextureView;

public interface LivePlayPagerPresenter extends LivePlayPagerCommonPresenter
{
    void setCurrentPosition(int position);

    interface View extends LivePlayPagerCommonPresenter.View
    {
        ExoTextureView getCurrentExoTextureView();

        void showLoadingProgress();
        void hideLoadingProgress();
    }

}
