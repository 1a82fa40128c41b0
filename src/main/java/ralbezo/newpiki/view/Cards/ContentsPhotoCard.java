/*
 * Builds a card that shows one image from the card's URL, loaded with Glide, under a description
 * that switches between an 8-line collapsed view and a full view. The constructor inflates the
 * layout, tints the spinner, fills the description, wires the more button and then starts the
 * image load, in that order. displayImage picks the URL and posts loadPhotoCardImage to the UI
 * thread through the weakly held Activity. When the image is ready, a PhotoViewAttacher is
 * attached for zoom and gestures, and its events are forwarded to contentListener. viewTarget is
 * shared across methods: its request tells loadingContentData whether a load is running or done,
 * and clear releases it so a later load starts afresh.
 */
package ralbezo.newpiki.view.Cards;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.photo.PhotoViewAttacher;

public class ContentsPhotoCard extends ContentView {

    private ImageView contentPicture;
    private ImageView cardMore;
    private ProgressBar spinner;
    private PhotoViewAttacher mAttacher;
    private TextView moreDescriptionTxt;
    private TextView descriptionTxt;
    private ImageView gradientImage;
    /**
     * Handed to the PhotoViewAttacher once an image is ready, so a long press on the zoomable
     * picture reaches onPictureLongClick.
     */
    private View.OnLongClickListener picOnLongClick = (v) -> onPictureLongClick(v);;
    /**
     * Created lazily in displayImage and set back to null in releasePhotoResources. While it
     * exists, its Glide request is what loadingContentData checks before starting another load.
     */
    private ImageViewTarget<Drawable> viewTarget;
    private String contentsType = "";

    /**
     * Held weakly; displayImage checks it for null and for a finishing Activity before it posts
     * the load.
     */
    public WeakReference<Activity> activityWeakReference;

    public ContentsPhotoCard(Activity activity, Card card, String contentsType) {

        super(activity, card);

        this.contentsType = contentsType;
        activityWeakReference = new WeakReference<>(activity);

        // Views must be inflated before the following steps read them. startLoadedContent comes
        // last because it begins the load that uses the spinner and contentPicture.
        findViewById();
        initViews();
        loadingContentsText();
        bindEvent();
        startLoadedContent();
    }

    private void onCardMoreClick(View v){
        showMaxLineDescription();
    }

    @Override
    public void bindEvent(){
        cardMore.setOnClickListener(v -> onCardMoreClick(v));
    }

    private void displayImage() {

        // The spinner stays visible until one of the Glide listener callbacks hides it.
        spinner.setVisibility(View.VISIBLE);

        if (viewTarget == null)
            viewTarget = new DrawableImageViewTarget(contentPicture);

        // GIFs always use getUrl, even when a WebP URL exists. For example, "a.gif" loads "a.gif",
        // while "a.jpg" with a non-empty WebP URL loads the WebP URL, and falls back to "a.jpg"
        // when the WebP URL is empty.
        String imageUrl = isGif() ?
                card.getUrl() :
                (!TextUtils.isEmpty(card.getWebpUrl()) ?
                        card.getWebpUrl() :
                        card.getUrl());

        logger.d("imageUrl : %s", imageUrl);

        try {
            if(activityWeakReference.get() != null && !activityWeakReference.get().isFinishing()){
                // The load is queued on the UI thread and skipped entirely when the Activity is
                // gone or finishing.
                activityWeakReference.get().runOnUiThread(() -> runLoadPhotoCardImage(imageUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear() {

        logger.d("clear called! card id: %d", card.getCardId());

        // Runs before the image is released, so the attacher stops working on contentPicture
        // first.
        if(mAttacher != null) {
            mAttacher.cleanup();
        }

        try{
            ((Activity)getContext()).runOnUiThread(() -> releasePhotoResources());
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // After clearing, the description returns to its collapsed 8-line state.
        showMaxLineDescription();
    }

    @Override
    public void findViewById() {
        setBackgroundColor(Color.TRANSPARENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.contents_photo_card, this);
        contentPicture = view.findViewById(R.id.content_picture);
        moreDescriptionTxt = view.findViewById(R.id.more_description_txt);
        descriptionTxt = view.findViewById(R.id.description_txt);
        gradientImage = view.findViewById(R.id.gradientImage);
        spinner = view.findViewById(R.id.loading_spinner);
        cardMore = view.findViewById(R.id.card_more);
    }

    @Override
    public Card getCard() {
        return this.card;
    }

    @Override
    public void hideDescription() {
        // The text animates only when there is a description, but the gradient is hidden either
        // way.
        if(!TextUtils.isEmpty(card.getDescription()))
            hideDescriptionAnimation(descriptionTxt);
        hideDescriptionGradient();
    }

    @Override
    public void hideDescriptionGradient() {
        if(gradientImage!= null){
            hideDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void initViews() {
        // SRC_ATOP paints the color over the drawable's opaque pixels, so the spinner keeps its
        // shape and takes the color.
        spinner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), ralbezo.newpiki.view.R.color.piki_blue), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public boolean loadingContentData(boolean force) {

        // Returns false without loading when a request is already running or has completed, so
        // repeated calls do not restart the image. A cleared target has no request, so the next
        // call loads again.
        if(getViewTargetRequest() != null && (getViewTargetRequest().isRunning() || getViewTargetRequest().isComplete())){
            return false;
        }

        // With an empty URL nothing loads, yet the method still returns true.
        if(!TextUtils.isEmpty(card.getUrl())){
            displayImage();
        }
        return true;
    }

    @Override
    public void loadingContentsText() {
        if(!TextUtils.isEmpty(card.getDescription())){
            descriptionTxt.setText(card.getDescription());
            moreDescriptionTxt.setText(card.getDescription());
            // The collapsed view is limited to 8 lines, with the CARD_MORE_MSG string used as the
            // label by ContentView's makeTextViewResizable.
            makeTextViewResizable(descriptionTxt, 8, getContext().getString(R.string.CARD_MORE_MSG), true);
        }
    }

    public void onPagePassed() {
        // Leaving the page resets any zoom. Only GIF cards are fully cleared, so a still image
        // stays loaded.
        restorePhotoSize();
        if(isGif()){
            clear();
        }
    }

    private void releasePhotoResources(){
        // Does nothing while the Activity is finishing.
        if(!((Activity)getContext()).isFinishing()){
            if (viewTarget != null) {
                Glide.with(getContext()).clear(viewTarget);
                // Set to null so the next displayImage creates a new target and
                // getViewTargetRequest reports no request.
                viewTarget = null;
            }

            if(contentPicture != null){
                contentPicture.setImageResource(0);
            }

            if(card != null && !TextUtils.isEmpty(card.getUrl())){
                // The bitmap is recycled only for cards that have an image URL.
                Utils.recycleImageViewBitmap(contentPicture);
            }
        }
    }

    private void runLoadPhotoCardImage(String imageUrl) {

        loadPhotoCardImage(imageUrl);
    }

    private Request getViewTargetRequest(){

        // Returns null both when no target exists and when the target has no request yet.
        if(viewTarget != null && viewTarget.getRequest() != null){
            return viewTarget.getRequest();
        }
        return null;
    }

    @Override
    public void removeSuperfluousContent() {
        clear();
    }

    public void restorePhotoSize(){

        if(mAttacher != null) {
            mAttacher.restorePhotoSize();
        }
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_card_photo");
    }

    @Override
    public void showDescription() {
        if(!TextUtils.isEmpty(card.getDescription()))
            showDescriptionAnimation(descriptionTxt);
        showDescriptionGradient();
    }

    @Override
    public void showDescriptionGradient() {
        if(gradientImage!= null){
            showDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void showMaxLineDescription() {
        if(!TextUtils.isEmpty(card.getDescription())){
            makeTextViewResizable(descriptionTxt, 8, getContext().getString(R.string.CARD_MORE_MSG), true);
            descriptionTxt.setVisibility(View.VISIBLE);
            cardMore.setVisibility(View.GONE);
            moreDescriptionTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMoreDescription() {
        if(!TextUtils.isEmpty(card.getDescription())){
            cardMore.setVisibility(View.VISIBLE);
            descriptionTxt.setVisibility(View.GONE);
            moreDescriptionTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startLoadedContent(){
        super.startLoadedContent();
        // Passes false, although the force flag does not change what loadingContentData does.
        loadingContentData(false);
    }

    private boolean isGif(){
        // The suffix check is case-sensitive: "x.gif" counts as a GIF, but "x.GIF" does not.
        return card.getUrl().endsWith("gif");
    }

    private boolean onPictureLongClick(View v){
        if(contentListener != null){
            contentListener.onLongClicked(card);
        }
        return true;
    }

    private void loadPhotoCardImage(String imageUrl){
        // Loads the full URL built by ImageBaseService and skips the memory cache. GIFs keep only
        // the decoded resource on disk, while other images cache both source and result.
        // dontAnimate turns off Glide's fade-in.
        if(!activityWeakReference.get().isFinishing()){
            Glide.with(activityWeakReference.get())
                    .load(ImageBaseService.getInstance().getFullImageUrl(imageUrl))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(isGif() ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            // Returning false lets Glide go on with its normal handling of the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);

                            try {

                                // The attacher is built only after the image is ready, with a new
                                // one for each successful load. Failures are printed so the
                                // picture still shows without gestures.
                                mAttacher = new PhotoViewAttacher(contentPicture, 0);
                                mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
                                mAttacher.setOnPhotoTapListener(new PhotoTapListener());
                                mAttacher.setOnLongClickListener(picOnLongClick);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return false;
                        }
                    })
                    .into(viewTarget);
        }
    }

    /**
     * Forwards each photo gesture to contentListener, ignoring the gesture when no listener is
     * set.
     */
    public class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener{

        private PhotoTapListener() {}

        @Override
        public void onDoubleTap(float scale) {
            if(contentListener != null){
                contentListener.onDoubleClicked(scale);
            }
        }

        @Override
        public void onTopMargin(int margin) {
        }

        @Override
        public void onFling() {
            if(contentListener != null){
                contentListener.onShowCommentView();
            }
        }

        @Override
        public void onPhotoTap(View view, float x, float y, boolean outSide) {
            if(contentListener != null){
                // Only the horizontal tap position is passed on.
                contentListener.onContentClicked(x);
            }
        }

        @Override
        public void onPhotoRestore() {
            if(contentListener != null){
                contentListener.onPhotoRestore();
            }
        }

        @Override
        public void onScale(float scale) {
            if(contentListener != null){
                contentListener.onPictureScale(scale);
            }
        }
    }


    /**
     * Required by the attacher, but it reacts to no matrix change.
     */
    public class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener{

        private MatrixChangeListener() {}

        @Override
        public void onMatrixChanged(RectF rect) {

        }
    }

}
