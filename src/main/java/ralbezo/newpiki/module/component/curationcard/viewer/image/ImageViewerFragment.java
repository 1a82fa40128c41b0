/*
 * Shows one Card's image inside the shared viewer chrome. afterViews sets up the toolbar and picks
 * the thumbnail or viewer mode from viewType. It then adds a GIF view or a still image view to
 * imageContainer. A single tap on that view toggles the system UI and fades its description to
 * match. The GIF view is kept in a field so the fragment's start, stop and destroy steps can run,
 * reset and clear its animation.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.image;

import android.view.View;
import android.widget.FrameLayout;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.component.curationcard.viewer.ViewerBaseFragment;

public class ImageViewerFragment extends ViewerBaseFragment {

    public Card card;

    /**
     * Null unless the builder's viewType was set. Any value other than THUMBNAIL, null included,
     * gives the full viewer.
     */
    public SimpleView.TYPE viewType;

    public FrameLayout imageContainer;
    /**
     * Set only when the card is a GIF. Still images are not kept, so the lifecycle methods below
     * act on GIFs alone.
     */
    private SimpleAnimatedImageView animatedImageView;

    /**
     * Needs toolbar and imageContainer to be bound, and card to be set, before it runs. With a
     * null card the toolbar is still set up but no image is added.
     */
    public void afterViews() {
        initToolbar();

        // Type에 따른 처리 (Thumb or Viewer)
        if (viewType == SimpleView.TYPE.THUMBNAIL) {
            loadImage(SimpleView.TYPE.THUMBNAIL);
            toolbar.setVisibility(View.GONE);
        } else {
            loadImage(SimpleView.TYPE.VIEWER);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        logger.d("onDestroyView() called!");

        if (animatedImageView != null) {
            animatedImageView.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        logger.d("onStart() called!");
        if (animatedImageView != null) {
            animatedImageView.startAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        logger.d("onStop() called!");
        if (animatedImageView != null) {
            animatedImageView.resetAnimation();
        }
    }

    /**
     * Needs the views to be bound, because it uses imageContainer and toolbar directly. Each call
     * adds one more image view to imageContainer.
     */
    public void setCard(Card card) {
        this.card = card;
        loadImage(SimpleView.TYPE.THUMBNAIL);
        toolbar.setVisibility(View.GONE);
    }

    /**
     * toggleSystemUi has already flipped the flag by the time it is read. So true means the UI was
     * just shown, and the description fades in with it.
     */
    private void singleTab(SimpleView view) {
        toggleSystemUi();

        if (isSystemUiShow) {
            view.fadeInDescription();
        } else {
            view.fadeOutDescription();
        }
    }

    /**
     * The card decides the view class, and type only sets the mode that view is built in.
     */
    private void loadImage(SimpleView.TYPE type) {
        if (card == null) {
            return;
        }

        if (card.isGifImage()) {
            bindSimpleAnimatedView(type);
        } else {
            bindSimpleImageView(type);
        }

    }

    private void bindSimpleImageView(SimpleView.TYPE type) {
        // Held only in this local variable and the container. The listener's closure keeps it so
        // the tap handler can fade its description.
        SimpleImageView simpleImageView = SimpleImageView_.build(getActivity(), card, type);

        imageContainer.addView(simpleImageView);
        simpleImageView.setEventListener(new EventListener() {
            @Override
            public void onSingleTab() {
                singleTab(simpleImageView);
            }

            @Override
            public void onLongClicked() {}
        });

        simpleImageView.displayImage();
    }

    /**
     * Replaces any earlier animatedImageView, so the lifecycle methods only reach the latest GIF
     * view.
     */
    private void bindSimpleAnimatedView(SimpleView.TYPE type) {
        animatedImageView = SimpleAnimatedImageView_.build(getActivity(), card, type);

        imageContainer.addView(animatedImageView);
        animatedImageView.setEventListener(new EventListener() {
            @Override
            public void onSingleTab() {
                singleTab(animatedImageView);
            }

            @Override
            public void onLongClicked() {

            }
        });

        animatedImageView.displayImage();
    }
}
