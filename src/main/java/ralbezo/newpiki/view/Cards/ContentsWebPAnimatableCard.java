/*
 * Shows a card whose picture is an animated image loaded through Fresco, plus a description that
 * switches between a truncated text with a "more" message and the full text. The constructor looks
 * up views, sizes and tints them, fills in text, then wires clicks. `loadingContentPicture`
 * restarts an animation the current controller already holds; otherwise it builds a new controller
 * whose listener hides the spinner and starts the animation once the final image is set. `clear`
 * and `stopAnimatableResource` rewind and stop the animation and drop the picture's image.
 */
package ralbezo.newpiki.view.Cards;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.AnimationListenerAdapter;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.fresco.BaseRetryControllerListener;
import ralbezo.newpiki.view.ContentView;

public class ContentsWebPAnimatableCard extends ContentView {
    private SimpleDraweeView contentPicture;
    private RelativeLayout contentContainer;
    private ImageView gradientImage;
    private TextView descriptionTxt;
    private TextView moreDescriptionTxt;
    private ImageView cardMore;
    private ProgressBar spinner;
    /**
     * Built once at construction and attached to the picture by `bindEvent`.
     */
    private View.OnLongClickListener picOnLongClick = view -> onPictureLongClicked(view);
    private Activity activity;

    /**
     * Order matters: `findViewById` must run first, because `initViews`, `loadingContentsText` and
     * `bindEvent` all dereference the views it assigns.
     */
    public ContentsWebPAnimatableCard(Activity activity, final Card card) {
        super(activity, card);
        this.activity = activity;
        findViewById();
        initViews();
        loadingContentsText();
        bindEvent();
    }

    private void onMoreClicked(View view) {
        showMaxLineDescription();
    }

    /**
     * Returns true on every path, so the long press is always consumed. It is forwarded to
     * `contentListener` only for PHOTO or GIF cards, and a null card returns before any type
     * check.
     */
    private boolean onPictureLongClicked(View view) {
        if (card == null) {
            return true;
        }

        if (card.getCardType().equals("PHOTO") || card.getCardType().equals("GIF")) {
            if (contentListener != null) {
                contentListener.onLongClicked(card);
            }
        }

        return true;
    }

    /**
     * @brief placeholder 를 숨기는 메서드입니다.
     */
    private void hidePlaceholder() {
        // Only a visible picture is faded. When the 300 ms fade ends, the animation is cleared and
        // the view set GONE, so the GONE state holds after the fade.
        if (contentPicture.getVisibility() == View.VISIBLE) {
            AnimationUtil.fadeOutAnimation(contentPicture, 300, new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    contentPicture.clearAnimation();
                    contentPicture.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showPlaceholder() {
        // Restores only from GONE; an INVISIBLE picture is left as it is.
        if (contentPicture.getVisibility() == View.GONE) {
            contentPicture.setVisibility(VISIBLE);
        }
    }

    @Override
    public void bindEvent() {
        cardMore.setOnClickListener(this::onMoreClicked);
        contentPicture.setOnLongClickListener(picOnLongClick);
    }

    @Override
    public void clear() {
        logger.d("clear called!, id: %d", card.getCardId());

            // Puts the description back into its truncated form and hides the "more" button.
            if (card != null)
                showMaxLineDescription();

            // A null URI removes whatever image the drawee was showing.
            if (contentPicture != null)
                contentPicture.setImageURI((Uri) null);

            if (gradientImage != null)
                gradientImage.setImageResource(0);

        // Exceptions while stopping are caught so `clear` still completes, for example a
        // ClassCastException from the AnimatedDrawable2 cast in `stopAnimatableResource`.
        try {
            stopAnimatableResource();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void findViewById() {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        // Inflating with this card as the root attaches the layout's children directly to the
        // card.
        View mainView = mInflater.inflate(R.layout.contents_webp_animated_card, this);

        this.contentContainer = mainView.findViewById(R.id.content_container);
        this.contentPicture = mainView.findViewById(R.id.content_picture);
        descriptionTxt = mainView.findViewById(R.id.description_txt);
        this.moreDescriptionTxt = mainView.findViewById(R.id.more_description_txt);
        this.gradientImage = mainView.findViewById(R.id.gradientImage);
        this.spinner = mainView.findViewById(R.id.loading_spinner);
        // The spinner stays visible from construction until a controller callback or the restart
        // path hides it.
        this.spinner.setVisibility(View.VISIBLE);
        this.cardMore = mainView.findViewById(R.id.card_more);
    }

    /**
     * @return Card를 반환합니다.
     */
    @Override
    public Card getCard() {
        return card;
    }

    @Override
    public void hideDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            hideDescriptionAnimation(descriptionTxt);
        }
        hideDescriptionGradient();
    }

    /**
     * 그라레이션 이미지를 숨기기위해 처리하는 메서드입니다.
     */
    @Override
    public void hideDescriptionGradient() {
        if (gradientImage != null) {
            hideDescriptionAnimation(gradientImage);
        }

    }

    @Override
    public void initViews() {
        this.spinner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), ralbezo.newpiki.view.R.color.piki_blue), PorterDuff.Mode.SRC_ATOP);

        int screenWidth = DisplayUtil.getDisPlayWidthPixel();
        // Only the width is forced to the screen width; the height keeps its layout value.
        this.contentPicture.getLayoutParams().width = screenWidth;
    }

    /**
     * 카드 imageview 에 animatable 이미지를 셋팅합니다.
     */
    @Override
    public boolean loadingContentData(boolean isPreceding) {
        // The result depends only on the flag, not on the picture load: isPreceding false returns
        // true, and true returns false.
        logger.d("loadingContentData with isPreceding called!, isPreceding: %s, id: %d", String.valueOf(isPreceding), card.getCardId());
        loadingContentPicture(isPreceding);
        return !isPreceding;
    }

    /**
     * After submitting a new controller it returns false. On the restart path it returns the
     * negation of `isRunning`, read after `start` has been called.
     */
    public boolean loadingContentPicture(boolean isPreload) {
        logger.d("isPreload: %s, id: %d", String.valueOf(isPreload), card.getCardId());

        // restart an already loaded animatable instead of reloading it
        if (this.contentPicture != null) {
            DraweeController controller = this.contentPicture.getController();
            if (controller != null) {
                final Animatable animatable = controller.getAnimatable();
                if (animatable != null) {
                    logger.d("animatable is not null");
                    // The image is already decoded on this path, so the spinner is hidden
                    // directly.
                    spinner.setVisibility(View.GONE);
                    if (!animatable.isRunning()) {
                        animatable.start();
                    }
                    return !animatable.isRunning();
                }
            }
        }

        // The URL is the card's animatable path made absolute by ImageBaseService. Passing the
        // current controller as the old one lets Fresco reuse it instead of allocating a new one.
        DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(card.getAnimatableResourceUrl())))
                .setOldController(this.contentPicture.getController())
                .setControllerListener(new BaseRetryControllerListener<ImageInfo>(this.contentPicture) {
                    @Override
                    public void onRetryFailure() {
                        logger.d("onRetryFailure");
                        spinner.setVisibility(View.GONE);
                    }

                    /*
                    * 로딩 전 - 스피너를 돌려주도록 한다.
                    */
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        logger.d("onSubmit");
                        spinner.setVisibility(View.VISIBLE);
                    }

                    /*
                     * 로딩 완료 후 스피너를 숨기고 animatable 을 시작한다.
                     */
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        logger.d("onFinalImageSet");
                        spinner.setVisibility(View.GONE);

                        // Starts only a stopped animation; a running one is left alone.
                        if (animatable != null && !animatable.isRunning()) {
                            animatable.start();
                        }
                    }
                })
                .build();
        // Installing the controller is what submits the image request.
        this.contentPicture.setController(ctrl);

        return false;
    }

    @Override
    public void loadingContentsText() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            // Debug builds prefix the card id, for example card 42 with text "hi" shows "[42] hi".
            // The full text view always gets the plain description.
            descriptionTxt.setText(Logs.isDebug ? String.format("[%d] %s", card.getCardId(), card.getDescription())
                                                : card.getDescription()) ;
            moreDescriptionTxt.setText(card.getDescription());
            // Truncates the description to 8 lines, adding the CARD_MORE_MSG text.
            makeTextViewResizable(descriptionTxt, 8, activity.getString(R.string.CARD_MORE_MSG), true);
        }
    }

    @Override
    public void removeSuperfluousContent() {
        logger.d("removeSuperfluousContent called!");
        clear();
        // Makes the picture visible again after `clear`, undoing a GONE left by `hidePlaceholder`.
        this.contentPicture.setVisibility(View.VISIBLE);
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_card_photo");
    }

    /**
     * description 텍스트를 표시하는 애니메이션 메서드 입니다.
     */
    @Override
    public void showDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            showDescriptionAnimation(descriptionTxt);
        }

        showDescriptionGradient();
    }

    /**
     * 그라레이션 이미지를 표시하기위해 처리하는 메서드입니다.
     */
    @Override
    public void showDescriptionGradient() {
        if (gradientImage != null) {
            showDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void showMaxLineDescription() {
        // Truncated mode: the "more" button and full text are hidden and the truncated text shown.
        // `showMoreDescription` does the reverse. An empty description changes nothing in either.
        if (!TextUtils.isEmpty(card.getDescription())) {
            cardMore.setVisibility(GONE);
            makeTextViewResizable(descriptionTxt, 8, getContext().getString(R.string.CARD_MORE_MSG), true);
            descriptionTxt.setVisibility(VISIBLE);
            moreDescriptionTxt.setVisibility(GONE);
        }
    }

    @Override
    public void showMoreDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            cardMore.setVisibility(VISIBLE);
            descriptionTxt.setVisibility(GONE);
            moreDescriptionTxt.setVisibility(VISIBLE);
        }
    }

    /**
     * animatable 리소스를 시작한다.
     */
    @Override
    public void startLoadedContent() {
        logger.d("startLoadedContent called! id: %d", this.card.getCardId());
        super.startLoadedContent();
        // Passes false, so a card whose animatable is already loaded takes the restart path
        // instead of reloading.
        loadingContentData(false);
    }

    public void stopAnimatableResource() {
        logger.d("stopAnimatableResource called! id: %d", this.card.getCardId());
        if (this.contentPicture != null) {
            DraweeController controller = this.contentPicture.getController();
            if (controller != null) {
                final Animatable animatable = controller.getAnimatable();
                if (animatable != null) {
                    // The cast assumes Fresco's AnimatedDrawable2. Jumping to frame 0 before
                    // stopping makes the next start begin from the first frame.
                    AnimatedDrawable2 animatedDrawable = (AnimatedDrawable2) animatable;
                    animatedDrawable.jumpToFrame(0);
                    animatable.stop();
                }
            }
        } else {
            showPlaceholder();
        }
    }
    
}
