/*
 * Shows a live video card's player area: it binds views, records the screen size, sizes the player
 * container from the card's shape and dimensions, and drives a loading animation over a preview
 * image. Subclasses assign mContentCard and then call resizeLayout. showVideoLoading and
 * hideVideoLoading are paired through mLoadingIsShow, so the closing animation runs once per
 * opening. Root-view taps pass a touch filter and, in portrait, post a bus event; the unbinder is
 * released when the view is destroyed.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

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
    public static final String KEY_LIVE_DATA = "key_live_data";

    @BindView(R.id.playerContainer)
    public FrameLayout mPlayerContainerView;
    @BindView(R.id.videoMask)
    public FrameLayout mVideoMask;
    @BindView(R.id.videoPreviewImg)
    public ImageView mVideoPreviewImg;
    @BindView(R.id.videoLoading)
    public ImageView mVideoLoading;
    @BindView(R.id.rootView)
    public View mRootView;
    @BindDimen(R.dimen.live_card_h_video_top_padding)
    public int mHorizontalVideoTopMargin;

    /**
     * Stays null here, and resizeLayout does nothing until a subclass assigns it.
     */
    public Card mContentCard;
    public int mDeviceWidth;
    public int mDeviceHeight;

    /**
     * Set by showVideoLoading and cleared by hideVideoLoading, so a hide without a prior show does
     * nothing.
     */
    public boolean mLoadingIsShow = false;

    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initTouchArea, which uses mRootView.
        mUnbinder = ButterKnife.bind(this, view);

        // In landscape the two readings are swapped, so mDeviceWidth takes the height reading and
        // mDeviceHeight the width reading.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mDeviceWidth = DisplayUtil.getDisPlayWidthPixel();
            mDeviceHeight = DisplayUtil.getDisplayHeightPixel();
        } else {
            mDeviceHeight = DisplayUtil.getDisPlayWidthPixel();
            mDeviceWidth = DisplayUtil.getDisplayHeightPixel();
        }

        initTouchArea();
    }

    private void initTouchArea() {
        final float statusBarHeight = DisplayUtil.getStatusBarHeight(getActivity());
        final float navHeight = DisplayUtil.getDisplayHeightPixel() - (DisplayUtil.hasNavigationBar(getActivity()) ?
                                                                     DisplayUtil.getNavigationBarHeight(getActivity()) : 0);
        // Example: status bar 60, display height 2000 and a 120 navigation bar give a band from 60
        // to 1880. A touch at y 500 returns false and can reach the click handler, while y 30,
        // 1900 or exactly 60 returns true and is swallowed before the click listener.
        final float arrowsLineY = navHeight;
        // Consume touches on the status bar and navigation bar areas
        mRootView.setOnTouchListener((view, motionEvent) -> !(motionEvent.getY() > statusBarHeight && motionEvent.getY() < arrowsLineY));
    }

    public void resizeLayout() {
        resizeLayout(getResources().getConfiguration().orientation);
    }

    private void setAlphaAnim(View view, float alpha) {
        ViewCompat.animate(view).alpha(alpha).setDuration(300).start();
    }

    public void showVideoLoading() {
        mLoadingIsShow = true;

        mVideoPreviewImg.setAlpha(1f);
        mVideoLoading.setBackgroundResource(R.drawable.player_loading_beat_80);
        AnimationDrawable animationDrawable = (AnimationDrawable) mVideoLoading.getBackground();
        animationDrawable.start();
    }

    public void hideVideoLoading() {
        if(mLoadingIsShow) {
            mLoadingIsShow = false;

            setAlphaAnim(mVideoPreviewImg, 0f);
            mVideoLoading.setBackgroundResource(R.drawable.player_loading_pop_80);
            AnimationDrawable animationDrawable = (AnimationDrawable) mVideoLoading.getBackground();
            // One-shot makes the closing animation play through once and stop instead of
            // repeating.
            animationDrawable.setOneShot(true);
            animationDrawable.start();
        }
    }

    public void resizeLayout(int orientation) {
        if (mContentCard != null) {
            // A vertical card or landscape fills the parent with no top margin and hides the mask;
            // only a horizontal card in portrait gets the scaled, margined size.
            if (mContentCard.getShapeType() == VideoPlayerView.ShapeType.VERTICAL.getValue() || orientation == Configuration.ORIENTATION_LANDSCAPE) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = 0;
                mPlayerContainerView.setLayoutParams(params);

                mVideoMask.setVisibility(View.GONE);
            } else {
                float videoWidth = mContentCard.getWidth();
                float videoHeight = mContentCard.getHeight();
                // Height keeps the card's aspect ratio at full device width, truncated: a 1280 by
                // 720 card on a 1080-wide screen gives 720 times 0.84375, 607.5, so 607.
                int height = (int) (videoHeight * ((float) mDeviceWidth / videoWidth));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((float) mDeviceWidth), height);
                params.topMargin = mHorizontalVideoTopMargin;
                mPlayerContainerView.setLayoutParams(params);

                mVideoMask.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.rootView)
    public void onClick() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            RxEventBus.getInstance().send(new RxEvent("click_video_texture"));
        }
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            // Nulling the reference after unbinding keeps a repeated onDestroyView from calling
            // unbind twice, which would throw.
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isAvailable() {
        // False once the fragment is detached or its activity is finishing, so callers can skip UI
        // work then.
        return getActivity() != null && !getActivity().isFinishing();
    }

}
