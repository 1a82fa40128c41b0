/*
 * Binds a RecyclerView list of episode rows, choosing one of six layouts from each VtoonCard's
 * type field: card images, a divider, a comment-count header, an ad slot, single comments and the
 * uploader profile block. The Contents, the two extra info objects, CommentManager and
 * LogTransporter are plain fields read directly by convert and the comment callbacks, so they are
 * set through the setters before rows bind. setCardArray fills the cardId lookups that comment
 * rows use to get a thumbnail, type and index. Profile-row actions go to OnMenuItemClickListener,
 * comment actions go to CommentManager, and the first attach of the profile row fires
 * OnVisiableListener.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.CardPreviewActivity_;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.VtoonCard;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DrawableHelper;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ADXNativeView;
import ralbezo.newpiki.view.CommentItemView;
import ralbezo.newpiki.view.ratingbar.BaseRatingBar;

public class EpisodeAdapter extends BaseMultiItemQuickAdapter<VtoonCard, BaseViewHolder> {

    /**
     * View type ids matched against VtoonCard.type. The constructor maps each one to a layout, and
     * convert switches on them: TYPE_1 is a card image, TYPE_2 the uploader profile, TYPE_3 the
     * comment total, TYPE_4 an ad view and TYPE_5 one comment.
     */
    public static final int TYPE_DIVIDER = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    private OnVisiableListener onVisiableListener; // profile 是否显示
    /**
     * Set to true after the profile row first attaches and the listener has been called. Nothing
     * in this class resets it, so visiableProfile fires at most once per adapter.
     */
    private boolean profileViewIsShow = false; // profile 为true不显示

    private Contents contents;
    private ContentsPersonalExtraInfo mContentsPersonalExtraInfo;
    private ContentsCommonExtraInfo mContentsCommonExtraInfo;
    public CommentManager commentManager;
    public LogTransporter logTransporter;
    /**
     * Both lookups are keyed by card id and filled by setCardArray: this one holds the Card, and
     * cardIndexMap holds its position in the contents' card list. Entries are only added or
     * overwritten, never removed.
     */
    private SparseArray<Card> cardArray = new SparseArray<Card>();
    private Map<Integer, Integer> cardIndexMap = new HashMap<>();


    private OnMenuItemClickListener onItemClickListener;
    /**
     * Passed to every comment row view and not reassigned here.
     */
    private String district = "LIST";

    /**
     * Comment sort order. The view-log call sends "0" for LIKE and "1" otherwise, the same strings
     * these constants hold.
     */
    public enum CommentSortType {
        LIKE("0"),
        TIME("1");
        
        private String value;

        CommentSortType(String val) {
            value = val;
        }
    }

    /**
     * Starts at LIKE and is only read when logging a reply view.
     */
    private EpisodeAdapter.CommentSortType currentSortType = EpisodeAdapter.CommentSortType.LIKE;

    /**
     * Registers one layout per view type. The base adapter then inflates the layout that matches
     * each item's type.
     */
    public EpisodeAdapter(@Nullable List<VtoonCard> data) {
        super(data);

        addItemType(TYPE_1, R.layout.item_photo_layout);
        addItemType(TYPE_DIVIDER, R.layout.item_dividver);
        addItemType(TYPE_3, R.layout.item_comment_total);
        addItemType(TYPE_4, R.layout.item_episode_open);
        addItemType(TYPE_5, R.layout.item_comment_default);
        addItemType(TYPE_2, R.layout.item_user_profile);
    }


    /**
     * Fills one recycled row according to item.type. Divider rows carry no data. Each branch
     * touches only the view ids of its own layout.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, VtoonCard item) {

        switch (item.type) {
            case TYPE_5:
                Comment comment = item.getComment();
                CommentItemView commentItem = helper.getView(R.id.comment_item_view);
                commentItem.setComment(comment);
                commentItem.setDistrict(district);
                // The listener is rebuilt on every bind and captures this holder and item, so row
                // actions reach the view that currently shows this comment.
                commentItem.setmOnCommentItemListener(getCommentItemClickListener(helper, item));
                commentItem.loadingCommentInfo();
                commentItem.setPosition(helper.getAdapterPosition());
                commentItem.showBottomLine();

                SimpleDraweeView profileView = helper.getView(R.id.profile);
                profileView.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(comment.getUserPhoto()));

                ImageView cardThumbnail = helper.getView(R.id.card_thumbnail);
                // The thumbnail URL comes from the card map only when the comment's card id is
                // known; otherwise the comment keeps its existing URL. The index is -1 for a null
                // or unknown id.
                if (null != getCardInfo(comment.getCardId()))
                    comment.setCardThumbnailImageUrl(getCardInfo(comment.getCardId()).getThumbnailUrl());
                comment.setCardIndex(getCardIndex(comment.getCardId()));
                displayImage(cardThumbnail.getContext(), cardThumbnail, comment.getCardThumbnailImageUrl());

                break;
            case TYPE_DIVIDER:
                break;
            case TYPE_1:
                AppCompatImageView Ivimg = helper.getView(R.id.Ivimg);

                // This first request has no view target. It only fetches the drawable so its size
                // is known; showResizedImage then runs on the UI thread. Returning false lets
                // Glide finish its default handling. The cast requires mContext to be an Activity.
                Glide.with(mContext).load(ImageBaseService.getInstance().getFullImageUrl(item.getCard().getUrl())).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ((Activity) mContext).runOnUiThread(() -> {

                            showResizedImage(resource, Ivimg, item);
                        });

                        return false;
                    }
                }).submit();


                break;
            case TYPE_2:
                SimpleDraweeView userImg = helper.getView(R.id.iv_avatar);
                // contents is dereferenced without a null check, so it is set before any TYPE_2
                // row binds.
                userImg.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getUploaderPhoto()));

                AppCompatTextView textView = helper.getView(R.id.tv_name);
                textView.setText(contents.getUploaderName());

                AppCompatButton btnBell = helper.getView(R.id.btn_bell);
                // Follow state counts as false until personal info arrives. The label, background,
                // text colour and icon all switch on this one flag.
                boolean contentsFollow = mContentsPersonalExtraInfo != null && mContentsPersonalExtraInfo.isFollowed();

                btnBell.setText(contentsFollow ? R.string.PROFILE_FOLLOWING : R.string.PROFILE_FOLLOW);
                btnBell.setBackgroundResource(contentsFollow ? R.drawable.shape_shadow_bell_blue : R.drawable.shape_shadow_bell);
                btnBell.setTextColor(ContextCompat.getColor(mContext, contentsFollow ? R.color.white : R.color.color_949596));

                Drawable drawable = DrawableHelper.getVectorDrawable(helper.itemView.getContext(), R.drawable.ic_bell);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                Drawable drawableBall = DrawableHelper.getDrawable(mContext, R.drawable.ic_subscribe_select);
                drawableBall.setBounds(0, 0, drawableBall.getMinimumWidth(), drawableBall.getMinimumHeight());

                // The filled subscribe icon shows while following, the bell icon otherwise.
                btnBell.setCompoundDrawablesWithIntrinsicBounds(contentsFollow ? drawableBall : drawable, null, null, null);


                // The support and view-count texts are written only when common info exists;
                // otherwise both views are left as they are.
                if (mContentsCommonExtraInfo != null) {
                    helper.setText(R.id.tv_contents_support_pik, mContext.getString(R.string.pik_contents_support_tip, Utils.formatIntNumberSimple(mContentsCommonExtraInfo.getSupportContentPik(), mContext)));
                    helper.setText(R.id.tv_profile_view_count, mContext.getString(R.string.views_count, Utils.formatIntNumber(mContentsCommonExtraInfo.getViewCount(), mContext)));
                }

                // A series ordering title, when present, goes on its own line above the title,
                // e.g. "Season 2" + "\n" + "Episode 5".
                StringBuffer title = new StringBuffer();
                if (!TextUtils.isEmpty(contents.getSeriesOrderingTitle())) {
                    title.append(contents.getSeriesOrderingTitle()).append("\n");
                }
                title.append(contents.getTitle());
                helper.setText(R.id.tv_profile_title, title.toString());

                LinearLayout editorLayout = helper.getView(R.id.actionEditorContainer);
                AppCompatTextView ratingTitle = helper.getView(R.id.actionRatingTitle);
                LinearLayout ratingResult = helper.getView(R.id.actionRatingResult);
                AppCompatTextView ratingResultTxt = helper.getView(R.id.actionRatingTxt);
                BaseRatingBar ratingResultBar = helper.getView(R.id.actionRatingBar);
                AppCompatButton support = helper.getView(R.id.actionSupport);

                // True for anyone other than the uploader: logged-out users, or logged-in users
                // whose id differs from the contents uid. Only they see the rating and support
                // actions.
                boolean isEditor = !MainApplication.isLogin() || !contents.getUid().equals(MainApplication.getLoginUserId());
                if (isEditor) {
                    editorLayout.setVisibility(View.VISIBLE);
                    support.setEnabled(true);

                    // An existing score shows the bar plus its integer part (4.5 displays "4").
                    // Without a score, the rating prompt title shows instead.
                    if ((null != mContentsPersonalExtraInfo) && mContentsPersonalExtraInfo.isScored()) {
                        ratingResultBar.setRating(mContentsPersonalExtraInfo.getScore());
                        ratingResultTxt.setText(String.valueOf((int) mContentsPersonalExtraInfo.getScore()));
                        ratingResult.setVisibility(View.VISIBLE);
                        ratingTitle.setVisibility(View.GONE);
                    } else {
                        ratingResult.setVisibility(View.GONE);
                        ratingTitle.setVisibility(View.VISIBLE);
                    }

                } else {
                    editorLayout.setVisibility(View.GONE);
                }

                //유료화 적용된 웹툰 사인
                if (null != contents.getPaidContent() && null != mContentsPersonalExtraInfo && mContentsPersonalExtraInfo.isPaidStatus()) {
                    // A "POINT" paid type gets the point tag; any other paid type gets the pik
                    // tag.
                    helper.setText(R.id.tv_sign, "POINT".equals(contents.getPaidContent().getPaidType())
                            ? R.string.contents_point_paid_tag
                            : R.string.contents_pik_paid_tag);
                    helper.getView(R.id.tv_sign).setVisibility(View.VISIBLE);

                    // Moves the title down 20dp to make room for the visible sign.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.tv_profile_title).getLayoutParams();
                    params.topMargin = ScreenUtils.dip2px(mContext, 20);
                    helper.getView(R.id.tv_profile_title).setLayoutParams(params);
                } else {
                    helper.getView(R.id.tv_sign).setVisibility(View.GONE);
                }
                // Subscriptions are made on each bind of this row. Follow clicks are not
                // throttled; the others pass only the first click in each one-second window.
                RxView.clicks(btnBell).subscribe((v) -> handleFollowClick(helper, v));
                RxView.clicks(userImg).throttleFirst(1, TimeUnit.SECONDS).subscribe((v) -> openUserProfile(v));
                RxView.clicks(helper.getView(R.id.actionSupport)).throttleFirst(1, TimeUnit.SECONDS).subscribe((v) -> handleSupportClick(v));

                RxView.clicks(helper.getView(R.id.actionSupport)).throttleFirst(1, TimeUnit.SECONDS).subscribe((v) -> handleSupportAltClick(v));
                // handleRatingClick forwards the tap only when the user has not yet scored.
                RxView.clicks(helper.getView(R.id.actionRatingContainer)).throttleFirst(1, TimeUnit.SECONDS).subscribe((v) -> handleRatingClick(v));

                break;
            case TYPE_3:
                TextView countTextView = helper.getView(R.id.tv_count);

                // The count is written only when the contents have a best-comment list. A null or
                // empty totalComment shows as blank.
                if (contents.getBestCommentList() != null) {
                    countTextView.setText(TextUtils.isEmpty(item.totalComment) ? "" : item.totalComment);
                }
                helper.getView(R.id.btn_more).setOnClickListener((v) -> openCommentWriter(helper, v));
                break;

            case TYPE_4:
                ADXNativeView adxLayout = helper.getView(R.id.comment_adx_layout);
                // The hosting context is cast to Activity, and the ad view is keyed by the item's
                // contents id as a string.
                adxLayout.init((Activity) helper.itemView.getContext(),String.valueOf(item.getContentsId()), 1);
                adxLayout.loadADX();
                break;

        }

    }

    /**
     * Notifies the listener the first time a profile row reaches the window; profileViewIsShow
     * blocks every later call.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (onVisiableListener != null) {
            if (holder.getItemViewType() == TYPE_2 && !profileViewIsShow) {
                onVisiableListener.visiableProfile();
                profileViewIsShow = true;
            }
        }
    }

    /**
     * Passes the follow state as currently shown (false when personal info is missing) together
     * with the row's current adapter position.
     */
    private void handleFollowClick(@NonNull BaseViewHolder helper, Void v) {
        if (null != onItemClickListener) {
            onItemClickListener.followClick(mContentsPersonalExtraInfo != null && mContentsPersonalExtraInfo.isFollowed(), helper.getAdapterPosition());
        }
    }

    /**
     * Opens the uploader's profile for these contents.
     */
    private void openUserProfile(Void v) {
        UserProfileActivity_.intent(mContext)
                .userId(contents.getUid())
                .contentsId(contents.getContentsId())
                .start();
    }




    /**
     * Sets the view height so the image keeps its aspect ratio at the view's current width, then
     * loads the same URL into the view. For example, a 720x1280 image in a 360px-wide view gives
     * (360/720)*1280 = 640px.
     */
    private void showResizedImage(Drawable resource, AppCompatImageView ivImage, VtoonCard item) {

        int width_o = Utils.drawableToBitmap(resource).getWidth();
        int height_o = Utils.drawableToBitmap(resource).getHeight();

        ViewGroup.LayoutParams params = ivImage.getLayoutParams();
        params.height = (int) (((float) ivImage.getWidth() / (float) width_o) * (float) height_o);
        ivImage.setLayoutParams(params);

        Glide.with(mContext).load(ImageBaseService.getInstance().getFullImageUrl(item.getCard().getUrl())).into(ivImage);
    }



    /**
     * Loads a comment's card thumbnail, centre-cropped, skipping the memory cache and showing a
     * placeholder while it loads. The requested size is 70% of 28dp per side: if 28dp converts to
     * 56px, the request is (int)(56*0.7) = 39px square.
     */
    private void displayImage(Context context, ImageView ivProfile, String profileImageUrl) {
        int deviceWidth = Utils.convertDIP2PX(context, 28);
        int deviceHeight = Utils.convertDIP2PX(context, 28);

        Glide.with(context)
                .load(ImageBaseService.getInstance().getFullImageUrl(profileImageUrl))
                .apply(new RequestOptions().override((int) (deviceWidth * 0.7f), (int) (deviceHeight * 0.7f)))
                .skipMemoryCache(true)
                .centerCrop()
                .placeholder(R.drawable.img_thumbnail)
                .into(ivProfile);
    }

    /**
     * Forwards the support tap when a listener is set.
     */
    private void handleSupportClick(Void v) {
        if (null != onItemClickListener) {
            onItemClickListener.supportClick();
        }
    }

    private void handleSupportAltClick(Void v) {
        if (null != onItemClickListener) {
            onItemClickListener.supportClick();
        }
    }

    /**
     * Builds the callbacks for one comment row. Like and unlike animations run on this holder's
     * comment view once CommentManager calls back. Most other actions are handed straight to
     * CommentManager.
     */
    private CommentItemView.OnCommentItemListener getCommentItemClickListener(BaseViewHolder helper, VtoonCard item) {

        return new CommentItemView.OnCommentItemListener() {
            @Override
            public void onShowReplyComments(Comment comment, String cardType, int groupPosition) {

                // Fills in the card type, thumbnail and index from the card lookups before the
                // comment is logged and passed to the reply view.
                comment.setCardType(getCardType(comment.getCardId()));
                if (null != getCardInfo(comment.getCardId())) {
                    comment.setCardThumbnailImageUrl(getCardInfo(comment.getCardId()).getThumbnailUrl());
                }
                comment.setCardIndex(getCardIndex(comment.getCardId()));

                // Sends "0" as the sort parameter for LIKE and "1" otherwise, along with the group
                // position and card id.
                LogModel logModel = logTransporter.setViewCmmtLog(
                        helper.itemView.getContext(),
                        comment,
                        currentSortType.equals(CommentSortType.LIKE) ? "0" : "1",
                        groupPosition,
                        null,
                        comment.getCardId(),
                        null);

                commentManager.showReplyComment(comment, comment.getUid(), contents, logModel);
            }

            @Override
            public void onLikeComment(Comment comment, int groupPosition) {
                // The like animation runs from the callback passed to CommentManager, not at the
                // moment of the tap.
                commentManager.like(comment, getCardInfo(comment.getCardId()), () -> {
                    CommentItemView commentItemView = helper.getView(R.id.comment_item_view);
                    commentItemView.showLikeAnimation();
                });
            }

            @Override
            public void onDeleteLikeComment(Comment comment, int groupPosition) {
                commentManager.deleteLike(comment, getCardInfo(comment.getCardId()), () -> {
                    CommentItemView commentItemView = helper.getView(R.id.comment_item_view);
                    commentItemView.showUnlikeAnimation();
                });
            }

            @Override
            public void onReportClicked(Comment comment, CommentItemView v) {
                commentManager.modalBottomSheet(comment, v);
            }

            @Override
            public void onDeleteComment(Comment comment) {
                commentManager.delete(comment, () -> {

                });
            }

            @Override
            public void onLongClicked(Comment comment, CommentItemView v) {
                commentManager.modalBottomSheet(comment, v);
            }

            @Override
            public void onProfileClicked(Comment comment) {
                commentManager.dispatchProfile(comment);
            }

            @Override
            public void onCardThumbnailClicked(Integer cardIndex) {
                // Opens the card preview for these contents at the card index carried by the
                // thumbnail click.
                CardPreviewActivity_.intent(helper.itemView.getContext()).contents(contents).cardIndex(cardIndex).start();
            }
        };
    }

    /**
     * Receives the profile row's actions. followClick gets the follow state as shown plus the row
     * position.
     */
    public interface OnMenuItemClickListener {
        void followClick(boolean isFollowed, int position);

        void supportClick();

        void ratingClick();
    }

    /**
     * Called once, when the profile row first attaches.
     */
    public interface OnVisiableListener {
        void visiableProfile();
    }

    /**
     * Forwards rating taps only while the user has no score; once scored, taps do nothing.
     */
    private void handleRatingClick(Void v) {
        if (null == mContentsPersonalExtraInfo || !mContentsPersonalExtraInfo.isScored()) {
            if (null != onItemClickListener) {
                onItemClickListener.ratingClick();
            }
        }
    }

    /**
     * Opens the comment screen for these contents, passing the uploader uid as the editor id and
     * CONTENTS as the inflow path.
     */
    private void openCommentWriter(@NonNull BaseViewHolder helper, View view) {
        CommentActivity_.intent(helper.itemView.getContext())
                .commentInflowPath(CommentManager.CommentInflowPath.CONTENTS)
                .contentsId(contents.getContentsId())
                .editorId(contents.getUid())
                .start();
    }

    /**
     * Returns the card's position in the list given to setCardArray, or -1 for a null or unknown
     * id. For example, with cards [id 101, id 205], an id of 205 returns 1.
     */
    public int getCardIndex(Integer cardId) {

        int cardIndex = -1;

        if (cardId == null) {
            return cardIndex;
        }

        if (null != cardIndexMap) {
            if (cardIndexMap.containsKey(cardId)) {
                cardIndex = cardIndexMap.get(cardId);
            }
        }

        return cardIndex;
    }

    /**
     * Returns null for a null id and for any id not put by setCardArray, since SparseArray.get
     * gives null for a missing key.
     */
    public Card getCardInfo(Integer cardId) {
        if (cardId == null) { return null; }

        if (null != cardArray) {
            return cardArray.get(cardId);
        } else {
            return null;
        }
    }

    /**
     * Returns the stored card's type, or null when the id is null or unknown.
     */
    public String getCardType(Integer cardId) {

        if (null == cardId) {
            return null;
        }

        String type = null;

        if (null != cardArray) {
            Card card = cardArray.get(cardId);
            if (null != card) type = card.getCardType();
        }

        return type;
    }

    /**
     * Swaps the first TYPE_2 item for a new, empty TYPE_2 item so that the row rebinds. An empty
     * item is enough because the profile row reads its data from the adapter fields, not from the
     * item.
     */
    public void refreshProfileView() {

        int index = 0;
        for (int i = 0; i < getData().size(); i++) {
            VtoonCard item = getItem(i);
            if (null != item && item.getType() == TYPE_2) {
                index = i;
                break;
            }
        }

        VtoonCard tmpItem = new VtoonCard();
        tmpItem.type = TYPE_2;
        setData(index, tmpItem);
    }

    /**
     * Records each card by id and its list position. For example, [101, 205] gives 101→0 and
     * 205→1. If two cards share an id, the later one wins. A null contents or card list leaves
     * both maps unchanged.
     */
    public void setCardArray(Contents data) {

        if (null != data) {
            List<Card> cardList = data.getCardList();

            if (null != cardList) {
                for (int i = 0; i < cardList.size(); i++) {
                    Card item = cardList.get(i);
                    cardArray.put(item.getCardId(), item);
                    cardIndexMap.put(item.getCardId(), i);
                }
            }
        }
    }

    public void setOnItemClickListener(OnMenuItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnVisiableListener(OnVisiableListener listener) {
        this.onVisiableListener = listener;
    }

    public void setCommentManager(CommentManager commentManager) {
        this.commentManager = commentManager;
    }

    /**
     * Read by the profile, comment-total and ad-free branches of convert, by the profile and
     * preview launches, and by the reply view.
     */
    public void setContents(Contents contents) {
        this.contents = contents;
    }

    public void setLogTransporter(LogTransporter logTransporter) {
        this.logTransporter = logTransporter;
    }

    /**
     * Drives the follow, rating and paid-sign state. A null value is treated as not followed, not
     * scored and not paid.
     */
    public void setContentsPersonalExtraInfo(ContentsPersonalExtraInfo mContentsPersonalExtraInfo) {
        this.mContentsPersonalExtraInfo = mContentsPersonalExtraInfo;
    }

    /**
     * Supplies the support pik and view counts for the profile row; while it is null, those texts
     * are not updated.
     */
    public void setContentsCommonExtraInfo(ContentsCommonExtraInfo mContentsCommonExtraInfo) {
        this.mContentsCommonExtraInfo = mContentsCommonExtraInfo;
    }
}
