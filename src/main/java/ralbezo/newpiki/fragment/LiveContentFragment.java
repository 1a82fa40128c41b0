/*
 * Shows a live card whose video plays on an ExoTextureView. newInstance stores the card in the
 * arguments. onViewCreated reads it back after the parent has bound the views and measured the
 * display, then sizes the player, loads the thumbnail into the preview image and shows the texture
 * view. Callers reach that view through getExoTextureView.
 */
package ralbezo.newpiki.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class LiveContentFragment extends LiveContentCommonFragment {

    private static final String TAG = LiveContentFragment.class.getSimpleName();

    @BindView(R.id.exoTextureView) ExoTextureView mExoTextureView;

    public static LiveContentFragment newInstance(Card data) {
        LiveContentFragment fragment = new LiveContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LIVE_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContentCard = (Card) getArguments().getSerializable(KEY_LIVE_DATA);
        // Must follow the assignment above, because resizeLayout returns early while mContentCard
        // is null.
        resizeLayout();

        int reqWidth = mContentCard.getWidth();
        int reqHeight = mContentCard.getHeight();
        // If either card dimension is zero or negative, the thumbnail is requested at the display
        // size instead; for example, a 0x720 card loads at 1080x1920 on a 1080x1920 screen.
        if (reqWidth <= 0 || reqHeight <= 0) {
            reqWidth = mDeviceWidth;
            reqHeight = mDeviceHeight;
        }

        Glide.with(getActivity())
                .load(ImageBaseService.getInstance().getFullImageUrl(mContentCard.getVideoThumbnailUrl()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(reqWidth, reqHeight)
                .into(mVideoPreviewImg);
        mExoTextureView.setVisibility(View.VISIBLE);
    }

    public ExoTextureView getExoTextureView() {
        return mExoTextureView;
    }
}
