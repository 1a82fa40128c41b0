/*
 * Builds a PackThumbnailView that inflates item_pack_thumb into itself and binds its nine view
 * fields. The constructors only register the view with its private OnViewChangedNotifier through
 * init_. Inflation waits for onFinishInflate, which then fires the notifier so that onViewChanged
 * fills the fields. Inflation runs at most once per instance, and the build factories trigger it,
 * so callers get views ready to use.
 */
package ralbezo.newpiki.module.component.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.PaidTagView;

public final class PackThumbnailView_ extends PackThumbnailView implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so a second onFinishInflate call goes straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public PackThumbnailView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calling onFinishInflate here inflates the layout at once; without it, the view fields would
     * stay null until the framework called it.
     */
    public static PackThumbnailView build(Context context) {
        PackThumbnailView_ instance = new PackThumbnailView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static PackThumbnailView build(Context context, AttributeSet attrs) {
        PackThumbnailView_ instance = new PackThumbnailView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PackThumbnailView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PackThumbnailView_ instance = new PackThumbnailView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static PackThumbnailView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        PackThumbnailView_ instance = new PackThumbnailView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this view's notifier for a moment so that registerOnViewChangedListener
        // attaches to it, then restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in item_pack_thumb with a matching type; a missing id leaves its
        // field null, and a wrong type fails the cast.
        thumbnailImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.thumbnailImage);
        titleText = (TextView) hasViews.internalFindViewById(R.id.titleText);
        bottomMaskImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.bottomMaskImage);
        editorNameTitle = (TextView) hasViews.internalFindViewById(R.id.editorNameTitle);
        seriesTitleText = (TextView) hasViews.internalFindViewById(R.id.seriesTitleText);
        newText = (TextView) hasViews.internalFindViewById(R.id.newText);
        dimImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.dimImage);
        llContentInfo = (RelativeLayout) hasViews.internalFindViewById(R.id.llContentInfo);
        paidTagView = (PaidTagView)hasViews.internalFindViewById(R.id.paidTagView);
    }


    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_pack_thumb, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call runs every time, even when inflation is skipped.
        super.onFinishInflate();
    }

    public PackThumbnailView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PackThumbnailView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public PackThumbnailView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own hierarchy, which after inflation holds the layout's children.
        return (T) findViewById(id);
    }

}
