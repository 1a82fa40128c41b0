/*
 * Shows one shopping photo card: it inflates the photo card layout, loads the card image as a
 * bitmap with Glide and, once the bitmap arrives, attaches a zoom handler and places one tag
 * button per card item over the picture. Tapping a tag either opens a ShoppingDialog or, for
 * DIRECT items, logs and follows the item link straight away, and taps, zooms and restores on the
 * picture fade the tags in or out. The constructor fixes the call order findViewById, initViews,
 * loadingContentsText, bindEvent, startLoadedContent, because each later step reads the views the
 * first one assigns. The loading and isShowTag flags, the tag SparseArray and the current dialog
 * are shared by the Glide callbacks, the tap listener and the fade animations.
 */
package ralbezo.newpiki.module.component.shopping;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.AnimationListenerAdapter;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.CardItem;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.share.ReferrerBuilder_;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.OnIntervalClickListener;
import ralbezo.newpiki.view.photo.PhotoViewAttacher;

public class ContentsNewShoppingCard extends ContentView {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	public enum ShoppingDialogImageType {
		SQUARE, HORIZONTAL, VERTICAL
	}

	/**
	 * Only DIRECT is compared in this class: an item whose type string equals its name skips the
	 * dialog and lands at once.
	 */
	public enum ShoppingDialogType {
		SQUARE, HORIZONTAL, DIRECT
	}

	private TextView descriptionTxt;
	private TextView moreDescriptionTxt;

	private PhotoViewAttacher mAttacher;

	private ImageView contentPicture;
	private ProgressBar spinner;
    private ImageView cardMore;
    private ImageView gradientImage;

    private ViewGroup root;

    /**
     * The activity is held weakly so this card does not keep it alive; the code reads it through
     * get() each time it needs it.
     */
    public WeakReference<Activity> activityWeakReference;
	/**
	 * Built once and reused, so clear() cancels the same Glide target that the load went into.
	 */
	private BitmapImageViewTarget viewTarget;

	/**
	 * Set when a request starts and reset by either Glide callback or by clear(); while true,
	 * loadingContentData starts no second request.
	 */
	private boolean loading;

	private ShoppingDialog shoppingDialog;
	/**
	 * Maps each card item's index to its tag button; initShopping compares its size with the item
	 * count so reloads do not add duplicate tags.
	 */
	private SparseArray<ImageButton> shoppingPopupSparseArray = new SparseArray<>();
	/**
	 * Tag visibility as last settled by a fade; starts true because new tag buttons are added
	 * visible.
	 */
	private boolean isShowTag = true;
	/**
	 * Time in ms of the last accepted tag click, used for the 500 ms guard in the tag listener.
	 */
	private long currentTime;

	private int cardIndex;

    /**
     * Forwards the long press only for PHOTO, GIF, PANORAMA and SHOPPING card types, but returns
     * true for every type, so the press is always consumed.
     */
    private View.OnLongClickListener picOnLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (card.getCardType().equals("PHOTO") || card.getCardType().equals("GIF") ||
					card.getCardType().equals("PANORAMA") || card.getCardType().equals("SHOPPING")) {
                if (contentListener != null) {
                    contentListener.onLongClicked(card);
                }
            }
            return true;
        }
    };

    @Override
    public void initViews() {
    }

	@Override
	public void sendGALog() {
		GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_card_shopping");
	}

	/**
	 * cardIndex is zero-based; the click logs report it as cardIndex + 1.
	 */
	public ContentsNewShoppingCard(final Activity activity, final Card card, int cardIndex) {
		super(activity, card);

		activityWeakReference = new WeakReference<>(activity);
		this.cardIndex = cardIndex;

        findViewById();
		initViews();
		loadingContentsText();
		bindEvent();
		startLoadedContent();
	}

    @Override
    public void findViewById() {
		// Colour 0 is fully transparent ARGB, so nothing is painted behind the picture.
		this.setBackgroundColor(0);

		// With a non-null parent, inflate attaches the layout to this view and returns it, so root
		// is this card and tag buttons added to root sit beside the picture.
		root = (ViewGroup)LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.contents_photo_card, this);
        contentPicture = (ImageView)root.findViewById(R.id.content_picture);
        spinner = (ProgressBar)root.findViewById(R.id.loading_spinner);
        cardMore = (ImageView)root.findViewById(R.id.card_more);
        gradientImage = (ImageView)root.findViewById(R.id.gradientImage);
        descriptionTxt = (TextView)root.findViewById(R.id.description_txt);
        moreDescriptionTxt = (TextView)root.findViewById(R.id.more_description_txt);
    }

	@Override
	public void bindEvent() {
        cardMore.setOnClickListener(view -> onCardMoreClick(view));
	}

    private void onCardMoreClick(View view) {
        showMaxLineDescription();
    }

    @Override
	public void loadingContentsText() {
		// The description is shown only when it is non-empty and the card type is not PANORAMA in
		// any letter case; both text views get the same text, and the short one is passed to
		// makeTextViewResizable with a line count of 8 and the "more" label.
		if (TextUtils.isEmpty(this.card.getDescription())==false && !card.getCardType().equalsIgnoreCase("PANORAMA")) {
			descriptionTxt.setText(this.card.getDescription());
			moreDescriptionTxt.setText(this.card.getDescription());

			makeTextViewResizable(descriptionTxt, 8, activityWeakReference.get().getString(R.string.CARD_MORE_MSG), true);
		}
    }

    /**
     * Shows the spinner before the finishing check, so if the activity is finishing no request
     * starts and the spinner and loading flag stay as they are.
     */
    private void displayContentsImage() {
		spinner.setVisibility(View.VISIBLE);
		if(viewTarget == null) {
			viewTarget = new BitmapImageViewTarget(contentPicture);
		}

		if(this.activityWeakReference.get().isFinishing()) {
			return;
		}

		// The URL is expanded through ImageBaseService and decoded as an ARGB_8888 bitmap into the
		// shared viewTarget.
		Glide.with(activityWeakReference.get())
			.asBitmap()
			.format(DecodeFormat.PREFER_ARGB_8888)
			.load(ImageBaseService.getInstance().getFullImageUrl(card.getUrl()))
			.listener(new RequestListener<Bitmap>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
					// Both callbacks return false, so Glide still sets the bitmap on the target
					// after the flag and spinner are reset.
					loading = false;
					spinner.setVisibility(View.GONE);
					return false;
				}

				@Override
				public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
					loading = false;
					spinner.setVisibility(View.GONE);
					// The zoom attacher and its tap and long-press listeners are created only once
					// a bitmap exists, so zoom and tap handling begins after the image loads.
					mAttacher = new PhotoViewAttacher(contentPicture, 0);
					mAttacher.setOnPhotoTapListener(new PhotoTapListener());
					mAttacher.setOnLongClickListener(picOnLongClick);

					// The bitmap's own pixel size is passed on, so tag positions follow the source
					// image's aspect ratio rather than the view's.
					int width = resource.getWidth();
					int height = resource.getHeight();
					initShopping(width, height);

					return false;
				}
			}).into(viewTarget);
	}

	@Override
    public void startLoadedContent() {
        // loadingContentData returns false when the image is already shown or still loading; then
        // initComponent closes the dialog, resets zoom and shows the tags instead.
        super.startLoadedContent();

		if(!loadingContentData(false)) {
			initComponent();
		}
    }

	@Override
	public boolean loadingContentData(boolean autoPlay) {
		// Returns true after claiming the load even when the URL is empty; in that case no request
		// runs and loading stays true, so later calls return false.
		if(this.contentPicture.getDrawable() != null || this.loading) {
			return false;
		}

		this.loading = true;
		if (!TextUtils.isEmpty(this.card.getUrl())) {
			displayContentsImage();
		}

		return true;
	}

	/**
	 * The dialog and button arguments are not used; confirming always lands on the item's link.
	 */
	private void onShoppingDialogConfirmed(CardItem cardItem, DialogInterface dialog, int which) {
		startLandingProcess(cardItem);
	}

	public void initComponent() {
		hidePopup();
		restorePhotoSize();
	}

	/**
	 * Centres a 48 dp button on the item's percentage position inside the area the fitted image
	 * actually covers. Example: a 1080x1920 view and a 1000x1000 image take the first branch
	 * (0.5625 < 1), giving a 1080x1080 area starting 420 px down; an item at 50/50 lands at x = p
	 * + 540, y = p + 420 + 540, with p the getCalculatePx720(4) offset.
	 */
	private void setShoppingView(CardItem cardItem, int index, float imageWidth, float imageHeight) {
		float size = Utils.convertDIP2PX(getContext(), 48.0F);
		float viewX = 0, viewY = 0; // coordinate top-left point
		float viewImageWidth = 0; // image width after device scale
		float viewImageHeight = 0; // image height after device scale

		float photoWidth = contentPicture.getWidth();
		float photoHeight = contentPicture.getHeight();

		ImageButton ib = new ImageButton(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) size, (int) size);
		ib.setLayoutParams(layoutParams);
		ib.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent_100));

		// Set shopping image location
		if ((photoWidth / photoHeight) < (imageWidth / imageHeight)) {

			// left + right
			viewX = Utils.getCalculatePx720(4);

			// top + bottom
			viewImageWidth = photoWidth;
			// The image is relatively wider than the view, so it fills the view's width and its
			// height scales by the same factor.
			viewImageHeight = (photoWidth / imageWidth) * imageHeight;
			// Centres the letterboxed image vertically by adding half the leftover height to the
			// offset.
			viewY = Utils.getCalculatePx720(4) + (photoHeight - viewImageHeight) / 2;

		} else {

			// top + bottom
			viewY = Utils.getCalculatePx720(4);

			// left + right
			viewImageWidth = (photoHeight / imageHeight) * imageWidth;
			// The image is relatively taller or equal in shape, so it fills the view's height and
			// its width scales to match.
			viewImageHeight = photoHeight;

			// Centres the image horizontally by adding half the leftover width.
			viewX = Utils.getCalculatePx720(4) + (photoWidth - viewImageWidth) / 2;
		}

		// Item axes are percentages (0 to 100) of the displayed image width and height.
		float shoppingX = viewX + viewImageWidth * (cardItem.getAxisHorizontal() / 100f);
		float shoppingY = viewY + viewImageHeight * (cardItem.getAxisVertical() / 100f);

		// Subtracting half the button size puts the button's centre, not its corner, on the tag
		// point.
		ib.setX(Math.round(shoppingX - size / 2));
		ib.setY(Math.round(shoppingY - size / 2));
		ib.setImageResource(R.drawable.selector_tag_b_32);
		root.addView(ib);
		// Keys are the item indexes 0..n-1, so setVisibilityAllTag can read the buttons back by
		// position.
		this.shoppingPopupSparseArray.append(index, ib);

		// set imageButton listener
		ib.setOnClickListener(new OnIntervalClickListener() {
			@Override
			public void onIntervalClick(View v) {
				// Clicks within 500 ms of the last accepted one are dropped, on top of whatever
				// spacing OnIntervalClickListener applies.
				if (System.currentTimeMillis() > currentTime + 500) {
					currentTime = System.currentTimeMillis();

					final CardItem item = cardItem;

					if (ShoppingDialogType.DIRECT.toString().equals(item.getItemType())) {
						startLandingProcess(item);
					} else {
						showPopup(item);
					}

					// The CLICK_TAG log records contents id, 1-based card position, card id, item
					// id, item type and link, in that field order.
					LogModel logModel = new LogModel(getContext());
					logModel.setCategoryType("CARD");
					logModel.setEventType("CLICK_TAG");
					logModel.setEventTime(Utils.getCurrentTimeStamp());
					logModel.setField0(String.valueOf(card.getContentsId()));
					logModel.setField1(String.valueOf((cardIndex + 1)));
					logModel.setField2(String.valueOf(card.getCardId()));
					logModel.setField3(String.valueOf(cardItem.getCardItemId()));
					logModel.setField4(cardItem.getItemType());
					logModel.setField5(cardItem.getLink());
					LoggingThread.getLoggingThread().addLog(logModel);
				}
			}
		});
	}

	/**
	 * Only dismisses; the reference stays, so later dismiss or cancel calls reach the same dialog.
	 */
	private void hidePopup() {
		if(this.shoppingDialog != null) {
			this.shoppingDialog.dismiss();
		}
	}

	/**
	 * Does nothing when there is no card or no items, or when the array already holds at least as
	 * many buttons as items, so a second image load does not stack tags.
	 */
	private void initShopping(int imageWidth, int imageHeight) {
		if (card != null) {
			List<CardItem> cardItems = card.getCardItemList();
			if (cardItems != null && cardItems.size() > 0) {
				if (this.shoppingPopupSparseArray != null && this.shoppingPopupSparseArray.size() >= cardItems.size()) {
					return;
				}
				for (int i = 0; i < cardItems.size(); i++) {
					CardItem cardItem = cardItems.get(i);
					setShoppingView(cardItem, i, imageWidth, imageHeight);
				}
			}
		}
	}

	/**
	 * Returns early when the tags are already settled in the requested state; otherwise each tag
	 * fades over 200 ms and its visibility is set at the end of its fade. isShowTag changes only
	 * when the last index finishes, so calls made during a fade run again.
	 */
	private void setVisibilityAllTag(final int visibility) {
		if (visibility == View.VISIBLE && isShowTag
				|| visibility == View.GONE && !isShowTag) {
			return;
		}

		if (this.shoppingPopupSparseArray != null && this.shoppingPopupSparseArray.size() > 0) {
			for (int i = 0; i < shoppingPopupSparseArray.size(); i++) {
				final int index = i;
				final ImageButton tag = this.shoppingPopupSparseArray.get(i);
				if (tag != null) {
					Animation animation;
					if (visibility == View.VISIBLE) {
						animation = AnimationUtil.fadeInAnimation(tag, 200, new AnimationListenerAdapter() {
							@Override
							public void onAnimationEnd(Animation animation) {
								// The flag follows the last tag's fade end, which treats all tags
								// as settled once that one is.
								if (index == shoppingPopupSparseArray.size() - 1) {
									isShowTag = true;
								}
								tag.setVisibility(visibility);
							}
						});
					} else {
						animation = AnimationUtil.fadeOutAnimation(tag, 200, new AnimationListenerAdapter() {
							@Override
							public void onAnimationEnd(Animation animation) {
								if (index == shoppingPopupSparseArray.size() - 1) {
									isShowTag = false;
								}
								tag.setVisibility(visibility);
							}
						});
					}
					animation.start();
				}
			}
		}
	}

	/**
	 * Builds a new dialog on each call and replaces the stored reference; confirming it runs the
	 * landing process for this item.
	 */
	private void showPopup(final CardItem cardItem) {
		if(cardItem != null) {
			ShoppingDialog.Builder shoppingDialogBuilder = new ShoppingDialog.Builder(this.getContext());
			shoppingDialogBuilder.setOnPositiveButtonClickListener((dialog, which)-> this.onShoppingDialogConfirmed(cardItem, dialog, which));

			this.shoppingDialog = shoppingDialogBuilder.create(cardItem);
			this.shoppingDialog.show();
		}
	}

	@Override
	public void removeSuperfluousContent() {
		// Collapses the description to its short form before clear() releases the zoom handler and
		// the bitmap.
		showMaxLineDescription();
		this.clear();
	}

	@Override
	public Card getCard() {
		return this.card;
	}

	@Override
	public void showDescription() {
		// The text fades only when a description exists; the gradient fades regardless.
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

	/**
	 * Collapses to the 8-line text and hides the cardMore button; it does nothing when the
	 * description is empty.
	 */
	@Override
	public void showMaxLineDescription() {
		if (!TextUtils.isEmpty(card.getDescription())) {
			cardMore.setVisibility(View.GONE);

			makeTextViewResizable(descriptionTxt, 8, getContext().getString(R.string.CARD_MORE_MSG), true);
			descriptionTxt.setVisibility(View.VISIBLE);
			moreDescriptionTxt.setVisibility(View.GONE);
		}
	}

	/**
	 * Expands to the full text and shows cardMore, which collapses it again; bringToFront raises
	 * these views above the tag buttons added later to the same parent.
	 */
	@Override
	public void showMoreDescription() {
		cardMore.setVisibility(View.VISIBLE);
		cardMore.bringToFront();
		descriptionTxt.bringToFront();
		moreDescriptionTxt.bringToFront();
		descriptionTxt.setVisibility(View.GONE);
		moreDescriptionTxt.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets zoom, cancels any open dialog and fades the tags back in.
	 */
	public void restorePhotoSize() {
		if (mAttacher != null) {
			mAttacher.restorePhotoSize();
		}

		if(shoppingDialog != null) {
			shoppingDialog.cancel();
		}

		setVisibilityAllTag(View.VISIBLE);
	}

	/**
	 * Nulls the attacher so the next successful load creates a fresh one; Glide is cleared only
	 * while the activity is not finishing. The loading flag is reset and the bitmap recycled only
	 * when the card has a URL, and any exception is reported to Crashlytics. Tag buttons and their
	 * array entries remain.
	 */
	@Override
	public void clear() {
		if (mAttacher != null) {
			mAttacher.cleanup();
			mAttacher = null;
		}

		try {
			if (viewTarget != null) {
				if (!activityWeakReference.get().isFinishing()) {
					Glide.with(getContext()).clear(viewTarget);
				}
			}

			if(this.card != null && !TextUtils.isEmpty(this.card.getUrl())) {
				this.loading = false;
				Utils.recycleImageViewBitmap(contentPicture);
			}
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Hides the tags when they are shown and shows them when hidden.
	 */
	private void toggleVisibilityAllTag() {
		final int visibility = isShowTag ? View.GONE: View.VISIBLE;
		setVisibilityAllTag(visibility);
	}

	/**
	 * Logs a CLICK_REF event with contents id, 1-based card position and card id, then hands the
	 * item link to LinkManager.
	 */
	private void startLandingProcess(CardItem cardItem) {

		// Log
		LogModel logModel = new LogModel(getContext());
		logModel.setCategoryType("CARD");
		logModel.setEventType("CLICK_REF");
		logModel.setEventTime(Utils.getCurrentTimeStamp());
		logModel.setField0(String.valueOf(card.getContentsId()));
		logModel.setField1(String.valueOf((cardIndex + 1)));
		logModel.setField2(String.valueOf(card.getCardId()));
		LoggingThread.getLoggingThread().addLog(logModel);

		String link = cardItem.getLink();
		// Only non-empty links that start with neither of the two app link schemes go through
		// ReferrerBuilder.
		if (!TextUtils.isEmpty(link) && !link.startsWith("fentano://") && !link.startsWith("piki://")) {
			ReferrerBuilder_.getInstance_(activityWeakReference.get()).makeReferrerLinkUrl(cardItem.getLink(), cardItem.getCardItemId());
		}

		LinkManager_.getInstance_(this.activityWeakReference.get()).click(activityWeakReference.get(), cardItem.getLink(), cardItem.getCardItemId(), true);
	}

    /**
     * Receives tap and zoom callbacks from the attacher, keeping the dialog and tag visibility in
     * step with the zoom state.
     */
    public class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
		private PhotoTapListener() {

		}

		@Override
		public void onPhotoTap(View view, float x, float y, boolean hasVg) {
			// Any tap on the picture first closes an open dialog.
			hidePopup();

			try {
				// Acts only when an image is shown and a content listener is set; with hasVg the
				// tag toggle runs 200 ms later, otherwise at once, and any exception is swallowed.
				if (contentPicture != null && contentPicture.getDrawable() != null) {
					if (contentListener != null) {
						contentListener.onContentClicked(x);
						if (hasVg) {
							Utils.postDelayed(activityWeakReference.get(), () -> toggleTagVisibility(), 200);
						} else {
							toggleVisibilityAllTag();
						}
					}
				}
			} catch (Exception ignored) {
			}
		}

		private void toggleTagVisibility() {
			toggleVisibilityAllTag();
		}

		@Override
		public void onPhotoRestore() {
			if (contentListener != null) {
				contentListener.onPhotoRestore();
				// After the photo is restored, hidden tags fade back in.
				if (!isShowTag) {
					setVisibilityAllTag(View.VISIBLE);
				}
			}
		}

		@Override
		public void onTopMargin(int topMargin) {

		}

		@Override
		public void onFling() {

		}

		/**
		 * While zooming, the dialog closes and shown tags fade out.
		 */
		@Override
		public void onScale(float scaleFactor) {
			hidePopup();
			if (contentListener != null) {
				contentListener.onPictureScale(scaleFactor);
				if (isShowTag) {
					setVisibilityAllTag(View.GONE);
				}
			}
		}

		@Override
		public void onDoubleTap(float scaleFactor) {
			hidePopup();
			if (contentListener != null) {
				contentListener.onDoubleClicked(scaleFactor);
				// A resulting scale above 1 fades tags in; 1 or below fades them out.
				if (scaleFactor > 1) {
					setVisibilityAllTag(View.VISIBLE);
				} else {
					setVisibilityAllTag(View.GONE);
				}
			}
		}
	}
}
