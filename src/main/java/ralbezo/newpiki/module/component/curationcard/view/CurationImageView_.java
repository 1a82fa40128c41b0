/*
 * Builds the curation image card view in code and binds its children once. The constructor reads
 * the side padding dimension and the log sender. build() then calls onFinishInflate, which
 * inflates the image layout a single time and fires this view's own notifier. That notifier has
 * this view registered as its listener, so onViewChanged assigns the child view fields, attaches
 * the three click handlers and finally calls afterViews. A view made with the constructor alone is
 * never inflated, so its view fields stay null until onFinishInflate runs.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.common.widget.PikiGifImageView;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;

public final class CurationImageView_
    extends CurationImageView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so that inflation and view binding happen once, however many times it
     * is called.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier; init_ registers this view on it, and onFinishInflate fires it after
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CurationImageView_(Context context, Card card, int contentsId, Fragment mFragment) {
        super(context, card, contentsId, mFragment);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view built in code is not inflated from XML, so the
     * framework does not make that call here.
     */
    public static CurationImageView build(Context context, Card card, int contentsId, Fragment mFragment) {
        CurationImageView_ instance = new CurationImageView_(context, card, contentsId, mFragment);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier the current one so that the registration below lands on
        // it. Restoring the previous notifier at the end leaves whatever was current before
        // unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cardSidePadding = resources_.getDimensionPixelSize(ralbezo.newpiki.R.dimen.card_side_padding);
        logTranspoter = CurationLogTranspoter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends  View >T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so a mismatched view type fails with
        // ClassCastException at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), ralbezo.newpiki.R.layout.view_curation_image, this);
            // Runs only after the layout has been attached to this view, because onViewChanged
            // looks the children up by id.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is missing from the layout. Fields are assigned as they
        // are, while each click target below is null-checked before a listener is attached.
        imageContainer = ((RelativeLayout) hasViews.internalFindViewById(ralbezo.newpiki.R.id.imageContainer));
        this.imageSource = ((TextView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.imageSource));
        imageView = ((SimpleDraweeView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.imageView));
        gifImageView = ((PikiGifImageView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.gifImageView));
        imageView_normal = ((ImageView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.imageView_normal));
        loadingProgress = ((ProgressBar) hasViews.internalFindViewById(ralbezo.newpiki.R.id.loadingProgress));
        description = ((TextView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.description));
        // rootView and moreBtn are only needed to attach listeners, so they stay local instead of
        // being kept in fields.
        View view_rootView = hasViews.internalFindViewById(ralbezo.newpiki.R.id.rootView);
        View view_moreBtn = hasViews.internalFindViewById(ralbezo.newpiki.R.id.moreBtn);
        if (view_rootView!= null) {
            view_rootView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CurationImageView_.this.imageClick();
                }

            }
            );
        }
        if (imageSource!= null) {
            imageSource.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CurationImageView_.this.imageSource();
                }

            }
            );
        }
        if (view_moreBtn!= null) {
            view_moreBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CurationImageView_.this.moreBtn();
                }

            }
            );
        }
        // Runs last so that it sees every field assigned above.
        afterViews();
    }

}
