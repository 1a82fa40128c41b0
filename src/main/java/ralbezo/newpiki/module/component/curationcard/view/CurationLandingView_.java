/*
 * Builds the landing card in code and binds its children once. The constructor sets the side
 * padding and the log sender while this view's own notifier is current, which registers the view
 * as its listener. build() then calls onFinishInflate, which inflates the landing layout once and
 * fires the notifier. onViewChanged then assigns the view fields, connects the container tap to
 * landingContainer and the more button to moreBtn, and calls afterViews to size and load the
 * image.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.common.widget.PikiGifImageView;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;

public final class CurationLandingView_
    extends CurationLandingView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and bound only once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CurationLandingView_(Context context, Card card, int contentsId) {
        super(context, card, contentsId);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view created in code is not inflated from XML, so
     * the framework does not make that call.
     */
    public static CurationLandingView build(Context context, Card card, int contentsId) {
        CurationLandingView_ instance = new CurationLandingView_(context, card, contentsId);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration below is attached to it. The
        // previous notifier is restored once injection is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set here, before inflation, because afterViews reads it through getImageSize.
        cardSidePadding = resources_.getDimensionPixelSize(R.dimen.card_side_padding);
        logTranspoter = CurationLogTranspoter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends  View >T internalFindViewById(int id) {
        // Unchecked cast whose type comes from the caller. A mismatched view type fails at the
        // caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the inflated children to this view so that the id lookups in onViewChanged
            // can find them.
            FrameLayout.inflate(getContext(), R.layout.view_curation_landing, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews reads imageContainer, gifImageView, landingImage, landingTitle and
        // landingUrl, so every field is assigned before it runs.
        landingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.landingContainer));
        landingImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.landingImage));
        gifImageView = ((PikiGifImageView) hasViews.internalFindViewById(R.id.gifImageView));
        landingTitle = ((TextView) hasViews.internalFindViewById(R.id.landingTitle));
        landingUrl = ((TextView) hasViews.internalFindViewById(R.id.landingUrl));
        imageContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.imageContainer));
        View view_moreBtn = hasViews.internalFindViewById(R.id.moreBtn);
        // A listener is attached only when the view exists in the layout.
        if (landingContainer!= null) {
            landingContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CurationLandingView_.this.landingContainer();
                }

            }
            );
        }
        if (view_moreBtn!= null) {
            view_moreBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CurationLandingView_.this.moreBtn();
                }

            }
            );
        }
        // Runs last, once the fields and listeners are in place.
        afterViews();
    }

}
