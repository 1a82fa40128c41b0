/*
 * Abstract frame that shows one card's image either full-screen (VIEWER) or as a thumbnail sized
 * to the card's aspect ratio (THUMBNAIL), leaving displayImage and clear to subclasses. After
 * views are bound, _afterViews tints the spinner, lays out the image views by viewerType, and
 * sizes the navigation-bar spacer once layout is done. The loading callbacks toggle the spinner,
 * and a successful load in VIEWER mode reveals the card's description. card and viewerType must
 * both be set before views are bound.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.common.widget.PikiGifImageView;
import ralbezo.newpiki.module.component.curationcard.viewer.ViewerBaseFragment;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;

public abstract class SimpleView extends FrameLayout {
  public final Logger logger = LoggerFactory.getLogger("curation-test", this.getClass());

  @ViewById public PikiGifImageView gifImageView;
  @ViewById public SimpleDraweeView animatedImageView;
  @ViewById public ImageView imageView;
  @ViewById public View navibarBg;
  @ViewById public LinearLayout descriptionContainer;
  @ViewById public FrameLayout rootView;
  @ViewById public ProgressBar loadingProgress;
  @ViewById public TextView descriptionView;
  /**
   * Margin in pixels on each side of a thumbnail; resizeImageViewer subtracts it twice from the
   * screen width.
   */
  public int cardSidePadding;

  public Card card;
  /**
   * setViewsFromType switches on this during _afterViews, so a null value there throws
   * NullPointerException.
   */
  public TYPE viewerType;

  public ViewerBaseFragment.EventListener eventListener;

  public enum TYPE {
    VIEWER, THUMBNAIL
  }


  public SimpleView(Context context){
    super(context);
  }


  public SimpleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  public SimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Overrides must call through, or the spinner tint, the type-specific layout and the
   * navigation-bar spacer are skipped.
   */
  @CallSuper
  @AfterViews public void _afterViews(){
    loadingProgress.getIndeterminateDrawable().setColorFilter(
            ContextCompat.getColor(getContext(), R.color.piki_blue), PorterDuff.Mode.SRC_ATOP);

    setViewsFromType();

    if (DisplayUtil.hasNavigationBar(getContext(), 21)) {
      Utils.runAfterLaidOutOnce(descriptionContainer, () -> {
        // size the navigation bar background to the navigation bar height

        adjustNavibarHeight();
      });
    }
  }

  private void adjustNavibarHeight() {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) DisplayUtil.getNavigationBarHeight(getContext()));
    navibarBg.setLayoutParams(layoutParams);
  }

  /**
   * Keeps the card's aspect ratio at the padded screen width: a 1080 px screen, 20 px padding and
   * an 800x600 card give width 1040 and height 1040*600/800 = 780. All three image views share one
   * params object, so whichever a subclass shows gets this size.
   */
  private void resizeImageViewer(Card card) {
    int screenWidth = DisplayUtil.getDisPlayWidthPixel();
    int contentWidth = screenWidth - (cardSidePadding * 2);
    int contentHeight = (contentWidth * card.getHeight()) / card.getWidth();
    android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);

    imageView.setLayoutParams(layoutParams);
    animatedImageView.setLayoutParams(layoutParams);
    gifImageView.setLayoutParams(layoutParams);
  }

  private void setViewsFromType() {
    switch (viewerType) {
      case VIEWER:
        animatedImageView.getLayoutParams().width = DisplayUtil.getDisPlayWidthPixel();
        rootView.setBackgroundColor(Color.BLACK);
        break;
      case THUMBNAIL:
        resizeImageViewer(card);
        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.placeholder));
        break;
    }
  }

  public void loadingStart() {
    loadingProgress.setVisibility(View.VISIBLE);
  }

  public void loadingEnd() {
    loadingProgress.setVisibility(View.GONE);
    // Thumbnails never show the description, and loadingFail never shows it either.
    if (viewerType.equals(TYPE.VIEWER)) {
      showDescription();
    }
  }

  public void loadingFail() {
    loadingProgress.setVisibility(View.GONE);
  }

  public void showDescription() {
    // Null and empty descriptions both hide the container, and the text is cleared so a reused
    // view shows nothing stale.
    if (!TextUtils.isEmpty(card.getDescription())) {
      descriptionContainer.setVisibility(View.VISIBLE);
      descriptionView.setText(card.getDescription());
    } else {
      descriptionContainer.setVisibility(View.GONE);
      descriptionView.setText("");
    }
  }

  public void fadeOutDescription() {
    // Only alpha changes, over 150 ms; visibility stays as showDescription set it, so a faded
    // container still takes up space.
    descriptionContainer.animate().alpha(0f).setDuration(150).start();
  }

  public void fadeInDescription() {
    descriptionContainer.animate().alpha(1f).setDuration(150).start();
  }

  public String getImageUrl() {
    String uri;
    // Local-file cards already hold a usable path; other cards hold one that ImageBaseService
    // expands to a full URL.
    if (card.isLocalFile()) {
      uri = card.getImageUrl();
    } else {
      uri =  ImageBaseService.getInstance().getFullImageUrl(card.getImageUrl());
    }
    return uri;
  }

  public void setEventListener(ViewerBaseFragment.EventListener eventListener) {
    this.eventListener = eventListener;
  }

  public abstract void displayImage();

  public abstract void clear();

}
