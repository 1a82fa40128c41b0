/*
 * Hosts the shared layout of a live video card: a player container, a preview image with a loading
 * animation on top, and a mask. Once the view exists, onViewCreated binds the views, records the
 * display size and installs a touch filter. Subclasses then set mContentCard and call
 * resizeLayout, which sizes the player from the card's shape and the orientation. showVideoLoading
 * and hideVideoLoading switch the preview and animation around playback, and onDestroyView
 * releases the bindings.
 */
package ralbezo.newpiki.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxFragment;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.bus.RxEvent;
import ralbezo.newpiki.utils.bus.RxEventBus;
import ralbezo.newpiki.view.player.VideoPlayerView;

public class LiveContentCommonFragment extends RxFragment implements Available {

    @BindView(R.id.playerContainer) FrameLayout mPlayerContainerView;
    @BindView(R.id.videoMask) FrameLayout mVideoMask;
    @BindView(R.id.videoPreviewImg) ImageView mVideoPreviewImg;
    @BindView(R.id.videoLoading) ImageView mVideoLoading;
    @BindView(R.id.rootView) View mRootView;

    /**
     * Top margin in pixels, applied to the player only in the portrait layout of a non-vertical
     * card.
     */
    @BindDimen(R.dimen.live_card_h_video_top_padding) int mHorizontalVideoTopMargin;

    /**
     * Card being shown; resizeLayout does nothing until a subclass sets it.
     */
    Card mContentCard;

    public static final String KEY_LIVE_DATA = "key_live_data";

    int mDeviceWidth;
    int mDeviceHeight;

    /**
     * Set by showVideoLoading so that hideVideoLoading runs its fade and closing animation only
     * once per show.
     */
    boolean mLoadingIsShow = false;

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUnbinder = ButterKnife.bind(this, view);

        mDeviceWidth = DisplayUtil.getDisPlayWidthPixel(getActivity());
        mDeviceHeight = DisplayUtil.getDisplayHeightPixel(getActivity());
        initTouchArea();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchArea() {
        final float statusBarHeight = DisplayUtil.getStatusBarHeight(getActivity());
        // Counts as zero when the device has no navigation bar, so the lower bound becomes the
        // full display height.
        final float navigateBarHeight = DisplayUtil.hasNavigationBar(getActivity()) ? DisplayUtil.getNavigationBarHeight(getActivity()) : 0f;
        final float screenHeight = (float) DisplayUtil.getDisplayHeightPixel(getActivity()) - navigateBarHeight;
        // Swallow touches that fall on the status bar or navigation bar area.
        mRootView.setOnTouchListener((view, motionEvent) -> {
            // Returning true consumes the event, so the root view's click handler never fires for
            // a touch in these bands.
            if (motionEvent.getY() <= statusBarHeight || motionEvent.getY() >= screenHeight) {
                return true;
            }
            return false;
        });
    }

    @OnClick(R.id.rootView)
    void onClick() {
        // Taps post the event only in portrait; in landscape the click is ignored.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            RxEventBus.getInstance().send(new RxEvent("click_video_texture"));
        }
    }

    public void showVideoLoading() {
        mLoadingIsShow = true;
        // Restores the preview to full opacity so it covers the player while loading, undoing any
        // earlier fade.
        mVideoPreviewImg.setAlpha(1.0f);
        mVideoLoading.setBackgroundResource(R.drawable.player_loading_beat_80);
        final AnimationDrawable anim = (AnimationDrawable) mVideoLoading.getBackground();
        anim.start();
    }

    public void hideVideoLoading() {
        if (mLoadingIsShow) {
            mLoadingIsShow = false;
            // Fades the preview out over 300 ms to reveal the video, while the closing animation
            // plays once and stops on its last frame.
            setAlphaAnim(mVideoPreviewImg, 0f);
            mVideoLoading.setBackgroundResource(R.drawable.player_loading_pop_80);
            final AnimationDrawable anim = (AnimationDrawable) mVideoLoading.getBackground();
            anim.setOneShot(true);
            anim.start();
        }
    }

    private void setAlphaAnim(View view, float alpha) {
        ViewCompat.animate(view)
                .alpha(alpha)
                .setDuration(300)
                .start();
    }

    public void resizeLayout() {
        resizeLayout(getResources().getConfiguration().orientation);
    }

    public void resizeLayout(int currentConfig) {
        if (mContentCard == null) {
            return;
        }

        // Vertical cards, and any card in landscape, fill the container with no top margin and no
        // mask.
        if (mContentCard.getShapeType() == VideoPlayerView.ShapeType.VERTICAL.getValue() || currentConfig == Configuration.ORIENTATION_LANDSCAPE) {
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = 0;
            mPlayerContainerView.setLayoutParams(params);
            mVideoMask.setVisibility(View.GONE);
        } else {
            final float width = mContentCard.getWidth().floatValue();
            final float height = mContentCard.getHeight().floatValue();
            final float realWidth = mDeviceWidth;
            // mDeviceWidth / width is float division, so a 1920x1080 card on a 1080-pixel-wide
            // display gives 1080 / 1920 * 1080 = 607.5, truncated below to a player 607 pixels
            // tall.
            final float realHeight = (mDeviceWidth / width) * height;
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) realWidth, (int) realHeight);
            params.topMargin = mHorizontalVideoTopMargin;
            mPlayerContainerView.setLayoutParams(params);
            mVideoMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing mUnbinder keeps a repeated call from reaching the unbinder's "already cleared"
        // exception.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isAvailable() {
        // False both when the fragment has no activity and while the hosting activity is
        // finishing, so callbacks can skip work on a closing screen.
        return getActivity() != null && !getActivity().isFinishing();
    }
}
