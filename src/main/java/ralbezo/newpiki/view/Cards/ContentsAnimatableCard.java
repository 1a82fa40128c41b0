/*
 * Shows a card's content as an animated GIF loaded through Glide, with a description that switches
 * between a collapsed text view and a full text view. The constructor runs findViewById,
 * initViews, loadingContentsText and bindEvent in that order, because each later step uses views
 * that findViewById looks up. The picture is fetched only when loadingContentData or
 * startLoadedContent calls loadingContentPicture. clear and removeSuperfluousContent collapse the
 * description and stop a running GIF. The hosting Activity is held through a WeakReference that
 * the inflater, the text loader and the Glide guard all read.
 */
package ralbezo.newpiki.view.Cards;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.AnimationListenerAdapter;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.view.ContentView;

public class ContentsAnimatableCard extends ContentView {
    private AppCompatImageView contentPicture;

    private TextView descriptionTxt, moreDescriptionTxt;
    private ImageView cardMore;
    private ImageView gradientImage;
    private RelativeLayout contentContainer;
    /**
     * Held weakly so the card does not keep the Activity alive. loadingContentPicture checks for
     * null and isFinishing, but findViewById and loadingContentsText call get() without a check,
     * so they depend on running while the Activity exists, as they do in the constructor.
     */
    private WeakReference<Activity> weakReference;
    private ProgressBar spinner;

    public ContentsAnimatableCard(Activity context, Card card) {
        super(context, card);

        // This must be set before findViewById, which inflates the layout with the Activity taken
        // from this reference.
        weakReference = new WeakReference<Activity>(context);

        findViewById();
        initViews();
        loadingContentsText();
        bindEvent();
    }

    @Override
    public void bindEvent() {
        // The icon is shown only by showMoreDescription, so a tap here always returns from the
        // full text to the collapsed text.
        cardMore.setOnClickListener(view -> {onCardMoreClicked(view);});
    }

    private void onCardMoreClicked(View v) {
        showMaxLineDescription();
    }


    @Override
    public void clear() {
        logger.d( "clear called!, id: %d", card.getCardId());
        if (card != null) {
            // This returns the description to its collapsed form before the card is reset.
            showMaxLineDescription();
        }
        showPlaceholder();
        if (gradientImage != null) {
            // Resource id 0 leaves the gradient image with no drawable.
            gradientImage.setImageResource(0);
        }

        // A GIF still running in contentPicture would keep animating after the reset, so it is
        // stopped here.
        stopAnimatableResource();
    }

    private void hidePlaceholder() {
        if (contentPicture.getVisibility() == View.VISIBLE) {
            // This acts only on a visible picture. GONE is set in onAnimationEnd so the 300 ms
            // fade is seen before the view leaves the layout.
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
        // Only GONE is turned back to VISIBLE, and an INVISIBLE picture is left as it is.
        if (contentPicture.getVisibility() == View.GONE) {
            contentPicture.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void findViewById() {
        // Passing this as the root attaches the inflated layout to the card, so the lookups below
        // search this card's own tree.
        View view = LayoutInflater.from(weakReference.get()).inflate(R.layout.contents_animated_card, this);
        this.contentContainer = (RelativeLayout) view.findViewById(R.id.content_container);
        this.contentPicture = (AppCompatImageView) view.findViewById(R.id.content_picture);
        this.descriptionTxt = (TextView) view.findViewById(R.id.description_txt);
        this.moreDescriptionTxt = (TextView) view.findViewById(R.id.more_description_txt);
        this.gradientImage = (ImageView) view.findViewById(R.id.gradientImage);
        this.spinner = (ProgressBar) view.findViewById(R.id.loading_spinner);
        // The spinner shows from the start until either Glide listener callback hides it.
        spinner.setVisibility(VISIBLE);
        cardMore = (ImageView) view.findViewById(R.id.card_more);
    }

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

    @Override
    public void hideDescriptionGradient() {
        if (gradientImage != null) {
        hideDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void initViews() {
        spinner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), ralbezo.newpiki.view.R.color.piki_blue), PorterDuff.Mode.SRC_ATOP);

        // The layout params are changed in place before the first layout pass, so the picture
        // width becomes the display width in pixels.
        contentPicture.getLayoutParams().width = DisplayUtil.getDisPlayWidthPixel();
    }

    @Override
    public boolean loadingContentData(boolean isPreceding) {
        logger.d("loadingContentData with isPreceding called!, isPreceding: %s, id: %d", String.valueOf(isPreceding), card.getCardId());
        loadingContentPicture(isPreceding);
        // The picture is loaded in both cases. For example, isPreceding=true loads it as a preload
        // and returns false, and false loads it and returns true.
        return !isPreceding;
    }

    public void loadingContentPicture(boolean isPreload) {
        logger.d("isPreload: %s, id: %d", String.valueOf(isPreload), card.getCardId());
        // No request is made once the Activity is gone or finishing, because Glide cannot start a
        // load for a destroyed Activity.
        if (weakReference.get() != null && !weakReference.get().isFinishing()) {
            Glide.with(this)
                    .asGif()
                    .load(ImageBaseService.getInstance().getFullImageUrl(card.getUrl()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its own failure handling on
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            if (resource != null) {
                                try {
                                    // The GIF is started only if it is not already running. Errors
                                    // are printed instead of thrown, and returning false lets
                                    // Glide still put the drawable into contentPicture.
                                    if (!resource.isRunning()) {
                                        resource.start();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }
                    })
                    .into(contentPicture);
        }
    }

    @Override
    public void loadingContentsText() {

        if (!TextUtils.isEmpty(card.getDescription())) {
            // In debug builds the id is prefixed, so card 42 with text "Hi" shows "[42] Hi". The
            // full text view always gets the plain description.
            this.descriptionTxt.setText((Logs.isDebug ? String.format("[%d] %s", card.getCardId(), card.getDescription()) : card.getDescription()));
            this.moreDescriptionTxt.setText(card.getDescription());

            // This is the same inherited makeTextViewResizable call that showMaxLineDescription
            // makes, with 8 and the CARD_MORE_MSG label.
            makeTextViewResizable(descriptionTxt, 8, weakReference.get().getString(R.string.CARD_MORE_MSG), true);
        }
    }

    @Override
    public void removeSuperfluousContent() {
        logger.d("removeSuperfluousContent called!");
        clear();
        // clear only revives a GONE picture, so this also makes an INVISIBLE one visible.
        contentPicture.setVisibility(View.VISIBLE);
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_card_photo");
    }

    @Override
    public void showDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
        showDescriptionAnimation(descriptionTxt);
        }
        showDescriptionGradient();
    }

    @Override
    public void showDescriptionGradient() {
        if (gradientImage != null) {
        showDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void showMaxLineDescription() {

        // With an empty description nothing changes. The collapsed state shows descriptionTxt and
        // hides both moreDescriptionTxt and the icon.
        if (!TextUtils.isEmpty(card.getDescription())) {

            cardMore.setVisibility(View.GONE);

            makeTextViewResizable(descriptionTxt, 8, getContext().getString(R.string.CARD_MORE_MSG), true);

            descriptionTxt.setVisibility(View.VISIBLE);
            moreDescriptionTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMoreDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {

            // This is the expanded state: the full text and the collapse icon are shown, and the
            // collapsed text is hidden.
            cardMore.setVisibility(View.VISIBLE);

            descriptionTxt.setVisibility(View.GONE);
            moreDescriptionTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startLoadedContent() {
        logger.d("startLoadedContent called! id: %d", card.getCardId());
        // The parent's handling runs first, then the picture is loaded as a real load, not a
        // preload.
        super.startLoadedContent();
        loadingContentData(false);
    }

    public void stopAnimatableResource() {
        logger.d("stopAnimatableResource called! id: %d", card.getCardId());
        if (contentPicture != null) {
            try {
                // Only a GifDrawable that is currently running is stopped. Any other drawable, or
                // none, is left alone.
                if ((contentPicture.getDrawable() != null) && (contentPicture.getDrawable() instanceof GifDrawable)) {
                    GifDrawable resource = (GifDrawable) contentPicture.getDrawable();
                    if (resource != null && resource.isRunning()) {
                        resource.stop();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
