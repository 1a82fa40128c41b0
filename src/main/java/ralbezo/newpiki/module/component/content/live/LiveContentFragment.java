/*
 * Shows a live card through an ExoTextureView. The card travels in the fragment arguments; on view
 * creation it is read back, the player area is sized, and the thumbnail is loaded into the preview
 * image with a cross-fade.
 */
package ralbezo.newpiki.module.component.content.live;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class LiveContentFragment extends LiveContentCommonFragment {

    private final static String TAG = LiveContentFragment.class.getSimpleName();

    @BindView(R.id.exoTextureView)
    public ExoTextureView mExoTextureView;

    public static LiveContentFragment newInstance(Card contentCard) {

        LiveContentFragment liveContentFragment = new LiveContentFragment();

        Bundle args = new Bundle();
        // Kept in the arguments so the card comes back with the fragment; onViewCreated reads it
        // under the same key.
        args.putSerializable(KEY_LIVE_DATA, contentCard);
        liveContentFragment.setArguments(args);

        return liveContentFragment;
    }

    public ExoTextureView getExoTextureView() {
        return mExoTextureView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Assigned after super.onViewCreated, which sets the device size, and before resizeLayout,
        // which needs the card.
        mContentCard = (Card) bundle.getSerializable(KEY_LIVE_DATA);

        resizeLayout();

        int contentWidth = mContentCard.getWidth();
        int contentHeight = mContentCard.getHeight();

        // Either dimension zero or negative falls back to the device size, so a 0 by 720 card
        // loads the thumbnail at device width and height.
        if(contentWidth <= 0 || contentHeight <= 0) {
            contentWidth = mDeviceWidth;
            contentHeight = mDeviceHeight;
        }

        Glide.with(getActivity()).load(ImageBaseService.getInstance().getFullImageUrl(
                mContentCard.getVideoThumbnailUrl()))
                .transition(DrawableTransitionOptions.withCrossFade()).override(contentWidth, contentHeight).into(mVideoPreviewImg);

        mExoTextureView.setVisibility(View.VISIBLE);
    }
}
