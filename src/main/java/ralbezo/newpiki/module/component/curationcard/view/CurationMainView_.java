/*
 * Builds the main curation view in code, injecting its collaborators and then binding a large set
 * of child views with their click handlers. The constructor sets the side padding, gets the event
 * bus, log sender, comment manager and rich contents manager, and calls afterInject while this
 * view's notifier is current. Child views are not available at that point, because inflation
 * happens only later. build() calls onFinishInflate, which inflates the main layout once.
 * onViewChanged then assigns every view field, attaches the tap and long-press handlers and ends
 * with afterViews.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.ForegroundLinearLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.HashTagGroupView;
import ralbezo.newpiki.module.component.rich.RichContentsManager_;
import ralbezo.newpiki.module.component.ugcard.CommentManager_;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.view.ADXNativeView;
import ralbezo.newpiki.view.ratingbar.BaseRatingBar;

public final class CurationMainView_
    extends CurationMainView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and binding to a single run.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this instance; it receives this view as listener in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CurationMainView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view built in code gets no such call from the
     * framework, and without it no view field is bound.
     */
    public static CurationMainView build(Context context) {
        CurationMainView_ instance = new CurationMainView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier current so the registration below goes to it. The
        // previous notifier is put back only after afterInject.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cardSidePadding = resources_.getDimensionPixelSize(R.dimen.card_side_padding);
        eventBus = RxEventBus_.getInstance_(getContext());
        logTranspoter = CurationLogTranspoter_.getInstance_(getContext());
        // Both managers are fetched with null as the second argument.
        commentManager = CommentManager_.getInstance_(getContext(), null);
        contentsManager = RichContentsManager_.getInstance_(getContext(), null);
        // Runs after every injected field is set but before any child view exists, so view fields
        // are still null here.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends  View >T internalFindViewById(int id) {
        // Unchecked cast: T is inferred at the call site, so a wrong view type surfaces there as
        // ClassCastException.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the main layout's children to this view before the notifier asks for them
            // by id.
            FrameLayout.inflate(getContext(), R.layout.view_curation_main, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field takes the lookup result as it is. A missing id leaves the field null, and
        // only the click targets below are checked for null.
        tvContentsSupportPik = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_contents_support_pik));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        contentDescription = ((TextView) hasViews.internalFindViewById(R.id.content_description));
        contentsContainer = ((CardView) hasViews.internalFindViewById(R.id.contentsContainer));
        contentsImageContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.contentsImageContainer));
        sourceContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.sourceContainer));
        tvSign = ((TextView) hasViews.internalFindViewById(R.id.tv_sign));
        profileImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.profileImage));
        editorBadge = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.editorBadge));
        editorName = ((TextView) hasViews.internalFindViewById(R.id.editorName));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        dateText = ((TextView) hasViews.internalFindViewById(R.id.dateText));
        sourceText = ((TextView) hasViews.internalFindViewById(R.id.sourceText));
        btnMore = ((AppCompatImageView) hasViews.internalFindViewById(R.id.btnMore));
        commentRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.commentRecyclerView));
        moveCommentView = ((ForegroundLinearLayout) hasViews.internalFindViewById(R.id.moveCommentView));
        // This and sectionHeaderSpace are kept as plain View with no cast.
        curationEditorsOtherSeriesHeader = hasViews.internalFindViewById(R.id.curationEditorsOtherSeriesHeader);
        editorsOtherSeriesProfileImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.editorsOtherSeriesProfileImage));
        editorsOtherSeriesTitle = ((TextView) hasViews.internalFindViewById(R.id.editorsOtherSeriesTitle));
        editorsOtherMoreButton = ((TextView) hasViews.internalFindViewById(R.id.editorsOtherMoreButton));
        sectionHeaderSpace = hasViews.internalFindViewById(R.id.sectionHeaderSpace);
        comment_adx_ishide_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.comment_adx_ishide_layout));
        comment_adx_layout = ((ADXNativeView) hasViews.internalFindViewById(R.id.comment_adx_layout));
        commentHeaderView = ((LinearLayout) hasViews.internalFindViewById(R.id.commentHeaderView));
        tvCommentCount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tvCommentCount));
        writeCommentView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.writeCommentView));
        hashTagGroupView = ((HashTagGroupView) hasViews.internalFindViewById(R.id.hashTagGroupView));
        actionEditorContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.actionEditorContainer));
        actionProfileImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.actionProfileImage));
        actionEditorBadge = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.actionEditorBadge));
        actionEditorName = ((AppCompatTextView) hasViews.internalFindViewById(R.id.actionEditorName));
        actionEditorInfo = ((AppCompatTextView) hasViews.internalFindViewById(R.id.actionEditorInfo));
        actionSupport = ((AppCompatButton) hasViews.internalFindViewById(R.id.actionSupport));
        actionRatingContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.actionRatingContainer));
        actionRatingTitle = ((AppCompatTextView) hasViews.internalFindViewById(R.id.actionRatingTitle));
        actionRatingResult = ((LinearLayout) hasViews.internalFindViewById(R.id.actionRatingResult));
        actionRatingTxt = ((AppCompatTextView) hasViews.internalFindViewById(R.id.actionRatingTxt));
        actionRatingBar = ((BaseRatingBar) hasViews.internalFindViewById(R.id.actionRatingBar));
        // The more button has no field; it is only looked up to attach its listener.
        View view_moreBtn = hasViews.internalFindViewById(R.id.moreBtn);
        // Three profile images share one handler: this one, the other-series image and the action
        // bar image all call profileClick.
        if (profileImage!= null) {
            profileImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    CurationMainView_.this.profileClick();
                }

            }
            );
        }
        // Same handler as the main profile image.
        if (editorsOtherSeriesProfileImage!= null) {
            editorsOtherSeriesProfileImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    CurationMainView_.this.profileClick();
                }

            }
            );
        }
        // Third route to profileClick, from the action bar.
        if (actionProfileImage!= null) {
            actionProfileImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    CurationMainView_.this.profileClick();
                }

            }
            );
        }
        // Opens the more menu through moreClick, separate from btnMore below, which calls
        // btnMore().
        if (view_moreBtn!= null) {
            view_moreBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    CurationMainView_.this.moreClick();
                }

            }
            );
        }
        // The support button calls supportClick.
        if (actionSupport!= null) {
            actionSupport.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    CurationMainView_.this.supportClick();
                }

            }
            );
        }
        // A tap anywhere in the rating container calls ratingClick.
        if (actionRatingContainer!= null) {
            actionRatingContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    CurationMainView_.this.ratingClick();
                }

            }
            );
        }
        // Both this view and writeCommentView call moveToCommentView, so either tap goes to the
        // same place.
        if (moveCommentView!= null) {
            moveCommentView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    CurationMainView_.this.moveToCommentView();
                }

            }
            );
        }
        // Second route to moveToCommentView.
        if (writeCommentView!= null) {
            writeCommentView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    CurationMainView_.this.moveToCommentView();
                }

            }
            );
        }
        // Calls btnMore(), a different method from the moreClick used by the moreBtn id.
        if (btnMore!= null) {
            btnMore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    CurationMainView_.this.btnMore();
                }

            }
            );
        }
        // The contents card reacts only to a long press, not to a tap.
        if (contentsContainer!= null) {
            contentsContainer.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(android.view.View view) {
                    CurationMainView_.this.contentsContainer();
                    // Returning true consumes the long press.
                    return true;
                }

            }
            );
        }
        // Called last so that every field and listener above is already set.
        afterViews();
    }

}
