/*
 * Defines the two sides of an MVP pair for the video commerce viewer. View holds commands the
 * presenter sends to the screen: playback control, error messages, tag overlays, the product
 * dialog, the end-of-video list and retries. Presenter holds callbacks the screen raises on tag,
 * playback and lifecycle events. In this document the ExoPlayer fragment calls onPlayerError and
 * onPlayCompletely while it is visible to the user.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewer;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.List;

import ralbezo.newpiki.model.PointProductInfo;
import ralbezo.newpiki.model.VCPoint;
import ralbezo.newpiki.model.VCProduct;

public interface VideoCommerceContract {

    interface View {

        void play(boolean playWhenReady);

        void pauseVideo();

        void seek(long position);

        void playVideo(String url);

        void setPlaybackImageResource(@DrawableRes int resourceId);

        void showError(@StringRes int message);

        void stopPlayLogInterval();

        void setVideoTagView(List<VCPoint> points);

        void setVideoTagProductDialog(final Integer id, final PointProductInfo resultProduct);

        void setVideoTagEnd(List<VCProduct> cProducts);

        void retryProductData(final int hotDealId, final String tagType);

        void retryEndData();

        void msgNoProductData();

        void playCompletely();
    }


    interface Presenter {
        void onVideoTagInit();

        void onVideoTagPlay(float currentTime);

        void onVideoTagStop(float currentTime);

        void onVideoTagEnd();

        void onVideoTagProductInfo(Integer id, String dealPeroid, final float currentTime);

        void onVideoPlayLog(long viewerType, long duration);

        void onPauseCurrently();

        void onResumeCurrently();

        void onPlayCompletely();

        void onPlayerError();
    }
}
