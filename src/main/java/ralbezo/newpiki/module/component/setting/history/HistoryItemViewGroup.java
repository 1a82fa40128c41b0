/*
 * Shows one history entry: an icon for its type, a message with linked parts, a relative time, an
 * optional comment quote, and the related content's title and thumbnail. Binding stores the
 * position, entry and log category and then refills every child view, so a reused row shows only
 * the new entry. Once the thumbnail image loads, its width is set to 80dp for series content and
 * 40dp otherwise. Tapping the row opens the comment reply screen, a card deeplink or the content
 * screen, depending on the entry type, and logs the click under the stored category.
 */
package ralbezo.newpiki.module.component.setting.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.material.internal.ForegroundLinearLayout;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.history.History;
import ralbezo.newpiki.model.history.HistoryMessage;
import ralbezo.newpiki.model.history.HistoryType;
import ralbezo.newpiki.module.common.widget.text.DeeplinkLinkMovementMethod;
import ralbezo.newpiki.module.component.comment.ReplyCommentActivity_;
import ralbezo.newpiki.module.component.profile.tab.BindableData;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.deeplink.DeeplinkUriUtil;

@SuppressLint("RestrictedApi")
public class HistoryItemViewGroup extends ForegroundLinearLayout implements BindableData<History> {

    public ImageView typeMetaphor;
    public TextView message;
    public TextView time;
    public TextView commentText;
    public SimpleDraweeView contentThumbnail;
    public TextView contentTitle;

    public UserService userService;
    public HistoryLogTransporter historyLogTransporter;

    private int position;
    private History history;
    /**
     * Log category sent with the click logs. Only the three-argument bindData sets it; the
     * two-argument form keeps the earlier value, which starts as null.
     */
    private HistoryLogTransporter.Category category;

    public HistoryItemViewGroup(Context context) {
        super(context);
    }

    public HistoryItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(int position, History data) {
        this.position = position;
        this.history = data;
        initView();
    }

    public void bindData(int position, HistoryLogTransporter.Category category, History history) {
        // Set before delegating, because initView and later clicks both read it.
        this.category = category;
        bindData(position, history);
    }

    private void initView() {
        typeMetaphor.setImageResource(history.getType().getMetaphorResId());
        time.setText(DateUtils.getTimeAgo(getContext(), history.getCdate()));
        final HistoryMessage historyMessage = history.getMessage();
        message.setText(historyMessage.getText());
        // Applies the message text again with its listed values turned into links from the
        // matching link list, passing openEditorProfile as the callback.
        Utils.setTextWithDeeplink(
                (Activity) getContext(),
                message,
                historyMessage.getText(),
                historyMessage.getExpValues(),
                historyMessage.getExpLinks(),
                this::openEditorProfile
        );
        // This movement method makes the link spans respond to taps.
        message.setMovementMethod(new DeeplinkLinkMovementMethod());

        final Contents content = history.getContent();
        // An entry without content gets a null title and a null image URI instead of the content's
        // own.
        contentTitle.setText(content == null ? null : content.getTitle());
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setOldController(contentThumbnail.getController())
                .setUri(content == null ? null : Uri.parse(ImageBaseService.getInstance().getFullImageUrl(content.getThumbnailUrl())))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // A null ImageInfo means no decoded image, so the width is left unchanged.
                        if (imageInfo == null) {
                            return;
                        }
                        updateViewWidth();
                    }

                    private void updateViewWidth() {
                        // Series and series-list thumbnails are twice as wide, 80dp against 40dp.
                        // requestLayout applies the new width.
                        if (content.isSeriesContent() || content.isSeriesListContent()) {
                            contentThumbnail.getLayoutParams().width = (int) DisplayUtil.dpToPx(getContext(), 80.0F);
                        } else {
                            contentThumbnail.getLayoutParams().width = (int) DisplayUtil.dpToPx(getContext(), 40.0F);
                        }
                        contentThumbnail.requestLayout();
                    }
                })
                .build();
        contentThumbnail.setController(draweeController);

        // Only new-comment entries show the quote, and this path needs getComment() to be
        // non-null. Other types set the view to GONE so it takes no space.
        if (history.getType() == HistoryType.COMMENT_NEW) {
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(getContext().getString(R.string.HISTORY_COMMENT_ITEM_FORMAT, history.getComment().getText()));
        } else {
            commentText.setVisibility(View.GONE);
        }
    }

    // Opens the item's target screen and logs the click.
    public void rootView() {
        final Contents content = history.getContent();
        // Tapping an entry without content does nothing and sends no log.
        if (content != null) {
            if (history.getType() == HistoryType.COMMENT_NEW) {
                Comment comment = history.getComment();
                ReplyCommentActivity_.intent(getContext())
                        .comment(comment)
                        .commentInflowPath(CommentManager.CommentInflowPath.HISTORY)
                        .creatorUid(userService.isLogin() ? userService.getUser().getUid() : null)
                        .contents(content)
                        .contentsImgUrl(content.getThumbnailUrl())
                        .contentsTitleText(content.getTitle())
                        .start();
            } else if (history.getType() == HistoryType.POST_CARD_NEW) {
                DeeplinkDispatcher.getInstance().parseAndDispatchOnce(
                        (Activity) getContext(),
                        DeeplinkUriUtil.contentsCardUri(content.getContentsId(), history.getPostingInfo().getCardId()));
            } else {
                ContentsActivityDispatcher.dispatch(getContext(), content, null);
            }

            // The click is logged after navigation starts, using the category given to bindData.
            historyLogTransporter.sendClickContentLog(content.getContentsId(), category);
        }
    }

    private void openEditorProfile() {
        // This method only logs the editor's uid; nothing here navigates.
        if (history.getContent() != null) {
            historyLogTransporter.sendClickProfileLog(history.getContent().getEditorUid(), category);
        }
    }
}
