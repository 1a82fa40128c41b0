/*
 * Subclass that builds and wires SimpleAnimatedImageView: build calls the constructor and then
 * onFinishInflate. The constructor's init_ registers this object on its own OnViewChangedNotifier
 * and reads card_side_padding into cardSidePadding. onFinishInflate inflates simple_image_view
 * into this view once and fires the notifier, which calls onViewChanged to bind every view field
 * and then run _afterViews and afterViews.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.image;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.common.widget.PikiGifImageView;

public final class SimpleAnimatedImageView_
    extends SimpleAnimatedImageView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Callers use this factory, because the layout is inflated only in onFinishInflate, which the
     * plain constructor does not call.
     */
    public static SimpleAnimatedImageView build(Context context, Card card, TYPE viewerType) {
        SimpleAnimatedImageView_ instance = new SimpleAnimatedImageView_(context, card, viewerType);
        instance.onFinishInflate();
        return instance;
    }

    public SimpleAnimatedImageView_(Context context, Card card, TYPE viewerType) {
        super(context, card, viewerType);
        init_();
    }

    private void init_() {
        // The static registration below goes to this instance's notifier; the previous notifier is
        // restored afterwards, so other views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cardSidePadding = (resources_.getDimensionPixelSize(R.dimen.card_side_padding));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // The notifier fires right after inflation, so the fields are bound before
        // super.onFinishInflate runs.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.simple_image_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = ((FrameLayout) hasViews.internalFindViewById(R.id.rootView));
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView));
        animatedImageView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.animatedImageView));
        gifImageView = ((PikiGifImageView) hasViews.internalFindViewById(R.id.gifImageView));
        loadingProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.loadingProgress));
        descriptionContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.descriptionContainer));
        descriptionView = ((TextView) hasViews.internalFindViewById(R.id.descriptionView));
        navibarBg = hasViews.internalFindViewById(R.id.navibarBg);
        // _afterViews runs before afterViews, and the latter installs the root click listener of
        // the VIEWER type.
        _afterViews();
        afterViews();
    }

}
