/*
 * Builds a SingleMainView by injecting its resources and shared helpers, inflating the
 * view_single_main layout into it, binding its child views to superclass fields and wiring their
 * click handlers to superclass methods. init_ runs from the constructor. With this instance's
 * notifier made current, it registers the view as a listener, fills cardSidePadding and the event
 * bus, log and comment helpers, and calls afterInject. build then calls onFinishInflate, which
 * inflates once and fires the notifier, so control reaches onViewChanged. As a result, afterInject
 * runs before any view field is set, and afterViews runs after all of them are set.
 */
package ralbezo.newpiki.module.component.curationcard.view.video;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.ForegroundLinearLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.HashTagGroupView;
import ralbezo.newpiki.module.component.ugcard.CommentManager_;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.view.ADXNativeView;
import ralbezo.newpiki.view.ratingbar.BaseRatingBar;

public final class SingleMainView_ extends SingleMainView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate; later calls skip inflation and binding and go straight to
     * the superclass.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers this view on it and onFinishInflate fires it once the
     * layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public SingleMainView_(Context context) {
        super(context);
   init_();
    }

    /**
     * The constructor alone leaves the view empty; build follows it with onFinishInflate so the
     * returned view has its layout inflated and its fields bound.
     */
    public static SingleMainView build(Context context) {
   ;
SingleMainView_ instance = new SingleMainView_(context);
         ;
instance.onFinishInflate();
         ;
return instance;
    }

    private void init_() {
        // Swaps in this instance's notifier for the duration of init_ so the registration below
        // attaches to it, then restores the previous notifier at the end so other objects keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimensionPixelSize converts the dimension to whole pixels, rounding so that a nonzero
        // size never becomes zero.
        cardSidePadding = resources_.getDimensionPixelSize(R.dimen.card_side_padding);
        eventBus = RxEventBus_.getInstance_(getContext());
        logTranspoter = CurationLogTranspoter_.getInstance_(getContext());
        // eventBus and rxEventBus are both filled by the same getInstance_ call with the same
        // context.
        rxEventBus = RxEventBus_.getInstance_(getContext());
        commentManager = CommentManager_.getInstance_(getContext(), null);
        // Runs after every injected field above is assigned but before the layout is inflated, so
        // the view fields are still unset here.
        afterInject();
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
            // Passing this as root attaches the layout's children directly under this view, where
            // the lookups in onViewChanged find them.
            inflate(getContext(), R.layout.view_single_main, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is missing from the layout; a cast of null
        // succeeds, so a missing view leaves its field null instead of throwing.
        tvContentsSupportPik = (AppCompatTextView) hasViews.internalFindViewById(R.id.tv_contents_support_pik);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        contentsImageContainer = (LinearLayout) hasViews.internalFindViewById(R.id.contentsImageContainer);
        sourceContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.sourceContainer);
        description = (TextView) hasViews.internalFindViewById(R.id.description);
        sourceText = (TextView) hasViews.internalFindViewById(R.id.sourceText);
        tvSourceText = (TextView) hasViews.internalFindViewById(R.id.tv_source_text);
        commentRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.commentRecyclerView);
        moveCommentView = (ForegroundLinearLayout) hasViews.internalFindViewById(R.id.moveCommentView);
        // This field and sectionHeaderSpace are kept as plain View references, with no cast.
        curationEditorsOtherSeriesHeader = hasViews.internalFindViewById(R.id.curationEditorsOtherSeriesHeader);
        editorsOtherSeriesProfileImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.editorsOtherSeriesProfileImage);
        editorsOtherSeriesTitle = (TextView) hasViews.internalFindViewById(R.id.editorsOtherSeriesTitle);
        editorsOtherMoreButton = (TextView) hasViews.internalFindViewById(R.id.editorsOtherMoreButton);
        moreBtn = (AppCompatImageView) hasViews.internalFindViewById(R.id.moreBtn);
        sectionHeaderSpace = hasViews.internalFindViewById(R.id.sectionHeaderSpace);
        comment_adx_ishide_layout = (LinearLayout) hasViews.internalFindViewById(R.id.comment_adx_ishide_layout);
        comment_adx_layout = (ADXNativeView) hasViews.internalFindViewById(R.id.comment_adx_layout);
        commentHeaderView = (LinearLayout) hasViews.internalFindViewById(R.id.commentHeaderView);
        tvCommentCount = (AppCompatTextView) hasViews.internalFindViewById(R.id.tvCommentCount);
        writeCommentView = (AppCompatTextView) hasViews.internalFindViewById(R.id.writeCommentView);
        hashTagGroupView = (HashTagGroupView) hasViews.internalFindViewById(R.id.hashTagGroupView);
        actionEditorContainer = (LinearLayout) hasViews.internalFindViewById(R.id.actionEditorContainer);
        actionProfileImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.actionProfileImage);
        actionEditorBadge = (SimpleDraweeView) hasViews.internalFindViewById(R.id.actionEditorBadge);
        actionEditorName = (AppCompatTextView) hasViews.internalFindViewById(R.id.actionEditorName);
        btnBell = (AppCompatButton) hasViews.internalFindViewById(R.id.btn_bell);
        actionEditorInfo = (AppCompatTextView) hasViews.internalFindViewById(R.id.actionEditorInfo);
        actionSupport = (AppCompatButton) hasViews.internalFindViewById(R.id.actionSupport);
        actionRatingContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.actionRatingContainer);
        actionRatingTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.actionRatingTitle);
        actionRatingResult = (LinearLayout) hasViews.internalFindViewById(R.id.actionRatingResult);
        actionRatingTxt = (AppCompatTextView) hasViews.internalFindViewById(R.id.actionRatingTxt);
        actionRatingBar = (BaseRatingBar) hasViews.internalFindViewById(R.id.actionRatingBar);
        // profileImage and contentsContainer are held only in locals, used just to attach the
        // listeners below.
        View profileImageView = hasViews.internalFindViewById(R.id.profileImage);
        View contentsContainerView = hasViews.internalFindViewById(R.id.contentsContainer);

        // Each listener is attached only when its view was found, so a layout without one of these
        // ids still binds.
        if (actionSupport != null) {
            actionSupport.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    supportClick();
                }

            });
        }

        if (actionRatingContainer != null) {
            actionRatingContainer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ratingClick();
                }

            });
        }

        // profileImage, editorsOtherSeriesProfileImage and actionProfileImage all route to the
        // same profileClick handler.
        if (profileImageView != null) {
            profileImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    profileClick();
                }

            });
        }

        if (editorsOtherSeriesProfileImage != null) {
            editorsOtherSeriesProfileImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    profileClick();
                }

            });
        }

        if (actionProfileImage != null) {
            actionProfileImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    profileClick();
                }

            });
        }

        if (moreBtn != null) {
            moreBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    moreClick();
                }

            });
        }

        if (btnBell != null) {
            btnBell.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    bellClick();
                }

            });
        }

        // The move-comment row and the write-comment text both lead to moveToCommentView.
        if (moveCommentView != null) {
            moveCommentView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    moveToCommentView();
                }

            });
        }

        if (writeCommentView != null) {
            writeCommentView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    moveToCommentView();
                }

            });
        }

        if (contentsContainerView != null) {
            // Only a long press on the contents container is handled; returning true marks the
            // press as consumed, so Android does not also deliver a click for it.
            contentsContainerView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    contentsContainer();
                    return true;
                }

            });
        }
        // Called last so afterViews sees every field and listener in place.
        afterViews();
    }

}
