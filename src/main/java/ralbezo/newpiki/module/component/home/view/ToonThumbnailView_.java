/*
 * Creates a ToonThumbnailView from code or XML, inflates R.layout.item_toon_thumb into it once and
 * copies the children into the parent class's public fields. Each constructor registers the
 * instance on its own OnViewChangedNotifier. onFinishInflate inflates and fires that notifier,
 * whose callback onViewChanged does the binding. Views made in code should come from a build
 * method, since until onFinishInflate runs every field is null.
 */
package ralbezo.newpiki.module.component.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.PaidToonTagView;

public final class ToonThumbnailView_ extends ToonThumbnailView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice when onFinishInflate is reached from both a build
     * method and the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ToonThumbnailView_(Context context) {
        super(context);
        init_();
    }


    public ToonThumbnailView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }


    public ToonThumbnailView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }


    public ToonThumbnailView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * A view made in code gets no onFinishInflate call from the framework, so build makes it to
     * inflate and bind the children before returning the view.
     */
    public static ToonThumbnailView build(Context context) {
        ToonThumbnailView_ instance = new ToonThumbnailView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ToonThumbnailView build(Context context, AttributeSet attrs) {
        ToonThumbnailView_ instance = new ToonThumbnailView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ToonThumbnailView build(Context context, AttributeSet attrs, int defStyle) {
        ToonThumbnailView_ instance = new ToonThumbnailView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ToonThumbnailView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ToonThumbnailView_ instance = new ToonThumbnailView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }


    private void init_() {
        // The notifier is swapped in only for the registration and the previous one is restored at
        // once, so the listener lands on this view's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong view type fails with a ClassCastException at the
        // assignment in onViewChanged, and an absent id yields null.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_toon_thumb, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, after binding on the first.
        super.onFinishInflate();

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the inflated layout leaves its field null, and the matching
        // ToonThumbnailView method then throws a NullPointerException.
        thumbnailImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.thumbnailImage);
        titleText = (TextView) hasViews.internalFindViewById(R.id.titleText);
        bottomMaskImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.bottomMaskImage);
        seriesTitleText = (TextView) hasViews.internalFindViewById(R.id.seriesTitleText);
        newText = (TextView) hasViews.internalFindViewById(R.id.newText);
        dimImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.dimImage);
        paidTagView = (PaidToonTagView) hasViews.internalFindViewById(R.id.paidTagView);
    }

}
