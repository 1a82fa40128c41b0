/*
 * Inflates the view_curation_youtube layout into a CurationYoutubeView, binds its child views to
 * the superclass fields and routes play-button clicks to btnPlay(). The constructor registers this
 * object on its own OnViewChangedNotifier. build then calls onFinishInflate, which inflates the
 * layout once and fires that notifier, so onViewChanged looks up the views, attaches the listener
 * and ends with afterViews.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;

public final class CurationYoutubeView_ extends CurationYoutubeView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so a second call neither inflates the layout again nor rebinds the
     * views.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public CurationYoutubeView_(Context context, Card card, int layoutType) {
        super(context, card, layoutType);
   init_();
    }

    public static CurationYoutubeView build(Context context, Card card, int layoutType) {
   ;
CurationYoutubeView_ instance = new CurationYoutubeView_(context, card, layoutType);
         ;
instance.onFinishInflate();
         ;
return instance;
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier current so the static register call
        // attaches this view to it; putting the previous one back leaves any notifier already in
        // use by another object unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_curation_youtube, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        videoFragmentContainer = (FrameLayout) hasViews.internalFindViewById(R.id.videoFragmentContainer);
        content_container = (RelativeLayout) hasViews.internalFindViewById(R.id.content_container);
        txt_playtime = (TextView) hasViews.internalFindViewById(R.id.txt_playtime);
        content_picture = (SimpleDraweeView) hasViews.internalFindViewById(R.id.content_picture);
        btnPlay = (ImageView) hasViews.internalFindViewById(R.id.btn_play);

        // internalFindViewById yields null when the layout lacks the id, so the listener is
        // attached only if the button exists.
        if (btnPlay != null) {
            btnPlay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnPlay();
                }

            });
        }
        afterViews();
    }

}
