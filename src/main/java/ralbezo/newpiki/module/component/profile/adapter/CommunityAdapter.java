package ralbezo.newpiki.module.component.profile.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LandingADSActivity_;
import ralbezo.newpiki.livekit.util.GsonUtil;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.module.util.PikiLinkMovementMethod;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.RichUtils;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.view.AppAtTextView;
import ralbezo.newpiki.view.AtTextView;

public class CommunityAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type keys compared against holder.getItemViewType(). The constructor registers layouts
     * for levels 1, 2 and 3 only, so an item must report one of those three.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;
    public static final int TYPE_LEVEL_3 = 3;

    /**
     * Set through setMe. It controls only the more button on level 2 post rows, which is visible
     * when true and hidden otherwise.
     */
    private boolean isMe;
    /**
     * Receiver for row actions. comment, like and more get the Community and the adapter position
     * read at click time, and atUserClick gets the User behind a tapped mention.
     */
    public interface EventCallBack {
        void comment(Community item, int position); //댓글
        void like(Community item, int position); //좋아요
        void more(Community item, int position);
        void atUserClick(User pikiUser);  //계정클릭
    }

    /**
     * Null until setEventCallBack is called. Every click helper checks for null first, so taps are
     * dropped without a callback.
     */
    public EventCallBack eventCallBack;

    /**
     * Maps each view type to its layout. No layout is registered for TYPE_LEVEL_0.
     */
    public CommunityAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_1, R.layout.include_community_border);
        addItemType(TYPE_LEVEL_3, R.layout.include_community_comment);
        addItemType(TYPE_LEVEL_2, R.layout.include_community_item);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        // Branches on the holder's view type, not on the item's class. Inside each branch only
        // Community items get their data bound, while setup outside the instanceof check runs for
        // any item.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_2:
                SimpleDraweeView view_draweeview = holder.getView(R.id.iv_avatar);
                SimpleDraweeView iv_cover = holder.getView(R.id.iv_cover);
                TextView view_nickName = holder.getView(R.id.tv_name);
                AtTextView view_desc = holder.getView(R.id.tv_desc);
                TextView view_time_scamp = holder.getView(R.id.tv_time_scamp);
                TextView view_comment = holder.getView(R.id.tv_comment);
                TextView view_like = holder.getView(R.id.tv_like);
                SimpleDraweeView iv_Badge = holder.getView(R.id.iv_badge);
                SimpleDraweeView iv_CrownBadge = holder.getView(R.id.iv_crown_badge);

                // Runs before the type check, so the more button follows isMe even when the item
                // is not a Community.
                holder.setVisible(R.id.btn_more,isMe);
                if (item instanceof Community) {
                    final Community model_community = (Community) item;
                    // The avatar is set directly, while the cover goes through loadParamImage so
                    // its height can follow the image's aspect ratio. The cover is hidden when
                    // communityPhoto is empty.
                    view_draweeview.setImageURI(ImageBaseService.getInstance().getFullImageUrl(model_community.photo));
                    loadParamImage(iv_cover, ImageBaseService.getInstance().getFullUserPhotoUrl(model_community.communityPhoto));
                    iv_cover.setVisibility(TextUtils.isEmpty(model_community.communityPhoto) ?  View.GONE : View.VISIBLE);
                    view_nickName.setText(model_community.name);
                    // A Map<String,String> type token lets GsonUtil decode mentionedUsers.
                    // getAtUserList takes that map with the text stripped by returnOnlyTextAll,
                    // and the resulting User list is passed with the same text to
                    // getClickSpannableString.
                    Type listTypeMap = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> mentionedUsersHashMap = GsonUtil.fromJsonMap(model_community.mentionedUsers, listTypeMap);
                    List<User> atUserList = view_desc.getAtUserList(RichUtils.returnOnlyTextAll(model_community.text), mentionedUsersHashMap);
                    view_desc.setText(view_desc.getClickSpannableString(RichUtils.returnOnlyTextAll(model_community.text), atUserList));
                    // A link movement method is needed for the clickable spans to receive taps.
                    // For posts whose type is not NORMAL it is replaced below.
                    view_desc.setMovementMethod(LinkMovementMethod.getInstance());

                    view_desc.setOnAtClickListener(this::notifyAtUserClickFromItem);

                    // Sets 15 dp of horizontal padding, converted to pixels for the current
                    // density. This matches the padding loadParamImage gives the cover.
                    view_desc.setPadding(ScreenUtils.dip2px(mContext, 15), 0, ScreenUtils.dip2px(mContext, 15), 0);

                    view_time_scamp.setText(DateUtils.getTimeAgo(mContext, model_community.cdate));

                    // Both the comment counter and the whole row report a comment action to the
                    // callback.
                    holder.setOnClickListener(R.id.tv_comment, view->onCommentButtonClick(model_community, holder, view));
                    holder.itemView.setOnClickListener(view-> onItemCommentClick(model_community,holder,view));

                    holder.setOnClickListener(R.id.tv_like,view-> onItemLikeClick(model_community,holder,view));
                    holder.setOnClickListener(R.id.btn_more,view-> onItemMoreClick(model_community,holder,view));

                    // The like icon switches on liked between the activated drawable and the
                    // normal selector. Both counts below are printed as plain integers.
                    view_like.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(mContext, model_community.liked ? R.drawable.ic_like_s_24_activated : R.drawable.selector_ic_like_b_s_24_normal)
                            , null, null, null);
                    view_like.setText(String.format("%d", model_community.likeCount));
                    view_comment.setText(String.format("%d", model_community.childCommunityCount));
                    // type must not be null here. NORMAL posts call Linkify with mask 0, which
                    // adds no links. Any other type links web URLs and sends taps through
                    // PikiLinkMovementMethod to openAdUrlFromLink.
                    if (model_community.type.equals("NORMAL")) {
                        Linkify.addLinks(view_desc, 0);
                    } else {
                        Linkify.addLinks(view_desc, Linkify.WEB_URLS);
                        view_desc.setMovementMethod(new PikiLinkMovementMethod(url -> openAdUrlFromLink(url)));
                    }

                    // Child posts hide the comment counter with INVISIBLE, which keeps its space
                    // in the row.
                    if (model_community.ischildCommunity) {
                        view_comment.setVisibility(View.INVISIBLE);
                    } else {
                        view_comment.setVisibility(View.VISIBLE);
                    }
                    // The crown badge is used only when crownBadgeUrl is set and badgeUrl is
                    // empty. Otherwise badgeUrl is used, even if it is empty. For example, a crown
                    // URL with an empty badgeUrl shows the crown, while two non-empty URLs show
                    // badgeUrl.
                    if(!TextUtils.isEmpty(model_community.crownBadgeUrl) && TextUtils.isEmpty(model_community.badgeUrl)){
                        iv_Badge.setImageURI(ImageBaseService.getInstance().getFullImageUrl(model_community.crownBadgeUrl));
                    }else{
                        iv_Badge.setImageURI(ImageBaseService.getInstance().getFullImageUrl(model_community.badgeUrl));
                    }
                }
                break;
            case TYPE_LEVEL_3:
                SimpleDraweeView view_draweeview_comment = holder.getView(R.id.iv_avatar);
                TextView view_nickName_comment = holder.getView(R.id.tv_name);
                AtTextView view_desc_comment = holder.getView(R.id.tv_desc);
                TextView view_time_scamp_comment = holder.getView(R.id.tv_time_scamp);
                TextView view_comment_comment = holder.getView(R.id.tv_comment);
                TextView view_like_comment = holder.getView(R.id.tv_like);
                SimpleDraweeView iv_Badge_comment = holder.getView(R.id.iv_badge);
                SimpleDraweeView iv_CrownBadge_comment = holder.getView(R.id.iv_crown_badge);

                // A scrolling movement method lets long comment text scroll inside its own view.
                // Child comments replace it below with a link-aware one.
                view_desc_comment.setMovementMethod(ScrollingMovementMethod.getInstance());

                // Mention taps in comment rows go to the callback's atUserClick.
                view_desc_comment.setOnAtClickListener(this::notifyAtUserClickFromComment);

                // When a comment runs past 8 lines, a touch asks the parent not to intercept, so
                // the drag scrolls the text rather than the list. Returning false leaves the event
                // to the view's own handling.
                view_desc_comment.setOnTouchListener((view, ev) -> {
                    TextView widget = (TextView) view;
                    if (widget.getLineCount() > 8) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                });
                if (item instanceof Community) {
                    final Community model_community = (Community) item;


                    view_draweeview_comment.setImageURI(ImageBaseService.getInstance().getFullImageUrl(model_community.photo));
                    view_nickName_comment.setText(model_community.name);
                    Type listTypeMap = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> mentionedUsersHashMap = GsonUtil.fromJsonMap(model_community.mentionedUsers, listTypeMap);
                    List<User> atUserList = view_desc_comment.getAtUserList(RichUtils.returnOnlyTextAll(model_community.text), mentionedUsersHashMap);
                    view_desc_comment.setText(view_desc_comment.getClickSpannableString(RichUtils.returnOnlyTextAll(model_community.text), atUserList));
                    view_time_scamp_comment.setText(DateUtils.getTimeAgo(mContext, model_community.cdate));

                    holder.setOnClickListener(R.id.tv_comment,view-> onCommentTextClick(model_community,holder,view));
                    holder.itemView.setOnClickListener(view-> onItemViewClick(model_community,holder,view));
                    holder.setOnClickListener(R.id.tv_like, view->onLikeButtonClick(model_community,holder,view));
                    holder.setOnClickListener(R.id.btn_more, view->onMoreButtonClick(model_community,holder,view));


                    // The row at adapter position 0 shows its comment with no line limit. The
                    // layout's maxLines is saved once, in a tag keyed by R.id.tv_desc, so that a
                    // recycled holder later bound at another position can restore it. This touch
                    // listener replaces the 8-line one and lets the parent intercept again.
                    if (holder.getAdapterPosition() == 0) {
                        view_desc_comment.setMovementMethod(ScrollingMovementMethod.getInstance());
                        if (view_desc_comment.getTag(R.id.tv_desc) == null) {
                            view_desc_comment.setTag(R.id.tv_desc, view_desc_comment.getMaxLines());
                        }
                        view_desc_comment.setMaxLines(Integer.MAX_VALUE);
                        view_desc_comment.setOnTouchListener((v, event) -> {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        });
                    } else if (view_desc_comment.getTag(R.id.tv_desc) instanceof Integer) {
                        view_desc_comment.setMaxLines((Integer) view_desc_comment.getTag(R.id.tv_desc));
                    }

                    // The like icon and the counts follow the same rules as in post rows.
                    view_like_comment.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(mContext, model_community.liked ? R.drawable.ic_like_s_24_activated : R.drawable.selector_ic_like_b_s_24_normal)
                            , null, null, null);
                    view_like_comment.setText(String.format("%d", model_community.likeCount));
                    view_comment_comment.setText(String.format("%d", model_community.childCommunityCount));

                    // Child comments end up with a #fafafa background and a hidden comment
                    // counter, and their web links are tapped through openAdUrlInComment.
                    // Top-level comments get a white background and no linkified URLs.
                    if (model_community.ischildCommunity) {
                        holder.getView(R.id.content).setBackgroundColor(Color.parseColor("#FFFFFF"));
                        Linkify.addLinks(view_desc_comment, Linkify.WEB_URLS);
                        view_desc_comment.setMovementMethod(new PikiLinkMovementMethod(url -> openAdUrlInComment(url)));
                        holder.getView(R.id.content).setBackgroundColor(Color.parseColor("#fafafa"));
                        view_comment_comment.setVisibility(View.INVISIBLE);
                        Linkify.addLinks(view_desc_comment, 0);
                    } else {
                        holder.getView(R.id.content).setBackgroundColor(Color.parseColor("#FFFFFF"));
                        Linkify.addLinks(view_desc_comment, 0);
                    }

                    // Uses the same badge rule as post rows: the crown badge only when it is set
                    // and badgeUrl is empty.
                    if(!TextUtils.isEmpty(model_community.crownBadgeUrl) && TextUtils.isEmpty(model_community.badgeUrl)){
                        iv_Badge_comment.setImageURI(ImageBaseService.getInstance().getFullImageUrl(model_community.crownBadgeUrl));
                    }else{
                        iv_Badge_comment.setImageURI(ImageBaseService.getInstance().getFullImageUrl(model_community.badgeUrl));
                    }

                }
                break;
            case TYPE_LEVEL_1:
                // Level 1 card, showing the author, a time-ago stamp and text with clickable
                // mentions.
                AppAtTextView view_desc_extension = holder.getView(R.id.tv_desc);
                SimpleDraweeView view_draweeview_extension = holder.getView(R.id.iv_avatar);
                SimpleDraweeView iv_Badge_extension = holder.getView(R.id.iv_badge);
                TextView creatorname_tv = holder.getView(R.id.tv_creator_name);




                if (item instanceof Community) {

                    final Community model_community = (Community) item;

                    view_draweeview_extension.setImageURI(ImageBaseService.getInstance().getFullImageUrl(model_community.photo));
                    creatorname_tv.setText(model_community.name);
                    holder.setText(R.id.tv_time_scamp,DateUtils.getTimeAgo(mContext, model_community.cdate));

                    // Decodes mentions the same way as level 2, but through AppAtTextView, with
                    // mention taps going to notifyAtUserClick.
                    Type listTypeMap = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> mentionedUsersHashMap = GsonUtil.fromJsonMap(model_community.mentionedUsers, listTypeMap);
                    List<User> atUserList = view_desc_extension.getAtUserList(RichUtils.returnOnlyTextAll(model_community.text), mentionedUsersHashMap);
                    view_desc_extension.setText(view_desc_extension.getClickSpannableString(RichUtils.returnOnlyTextAll(model_community.text), atUserList));
                    view_desc_extension.setMovementMethod(LinkMovementMethod.getInstance());
                    view_desc_extension.setOnAtClickListener(this::notifyAtUserClick);

                    // Uses the same NORMAL rule as post rows, but link taps are handled by
                    // openAdUrl.
                    if (model_community.type.equals("NORMAL")) {
                        Linkify.addLinks(view_desc_extension, 0);
                    } else {
                        Linkify.addLinks(view_desc_extension, Linkify.WEB_URLS);
                        view_desc_extension.setMovementMethod(new PikiLinkMovementMethod(url -> openAdUrl(url)));
                    }

                    if(!TextUtils.isEmpty(model_community.crownBadgeUrl) && TextUtils.isEmpty(model_community.badgeUrl)){
                        iv_Badge_extension.setImageURI(ImageBaseService.getInstance().getFullImageUrl(model_community.crownBadgeUrl));
                    }else{
                        iv_Badge_extension.setImageURI(ImageBaseService.getInstance().getFullImageUrl(model_community.badgeUrl));
                    }

                    // Taps on the card container and on its text both open the author's profile on
                    // the community tab, keyed by uid.
                    holder.getView(R.id.container).setOnClickListener((view)-> openUserProfile(model_community,view));
                    view_desc_extension.setOnClickListener((view)-> openUserProfileFromItem(model_community,view));
                }

                // Runs for every level 1 holder, whatever the item. The card width is 305/375 of
                // the screen width; for example, a 1080 px screen gives (int)(1080*305/375.0) =
                // 878 px.
                ViewGroup.LayoutParams view_cover = holder.getView(R.id.container).getLayoutParams();
                view_cover.width = (int) (ScreenUtils.getScreenWidth(mContext) * 305 / 375.0);
                holder.getView(R.id.container).setLayoutParams(view_cover);
                break;
        }
    }
    /**
     * Forwards a mention tap from a comment row, and is ignored when no callback is set.
     */
    private void notifyAtUserClickFromComment(User pikiUser) {
        if (eventCallBack!=null)
            eventCallBack.atUserClick(pikiUser);
    }
    private boolean openAdUrlInComment(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            LandingADSActivity_.intent(mContext)
                    .url(url)
                    .start();
            return true;
        }
        return false;
    }
    /**
     * Same scheme check for links in level 1 cards.
     */
    private boolean openAdUrl(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            LandingADSActivity_.intent(mContext)
                    .url(url)
                    .start();
            return true;
        }
        return false;
    }
    /**
     * Forwards a mention tap from a level 1 card.
     */
    private void notifyAtUserClick(User pikiUser) {
        if (eventCallBack!=null)
            eventCallBack.atUserClick(pikiUser);
    }
    /**
     * Opens the author's profile on the community tab. The tapped view is not read.
     */
    private void openUserProfile(Community model_community, View view) {
        UserProfileActivity_.intent(mContext).userId(model_community.uid).tabType("community").start();
    }
    private void openUserProfileFromItem(Community model_community, View view) {
        UserProfileActivity_.intent(mContext).userId(model_community.uid).tabType("community").start();
    }
    /**
     * Forwards a mention tap from a level 2 post row.
     */
    private void notifyAtUserClickFromItem(User pikiUser) {
        if(eventCallBack!=null)
            eventCallBack.atUserClick(pikiUser);
    }
    /**
     * Same scheme check for links in level 2 post rows.
     */
    private boolean openAdUrlFromLink(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            LandingADSActivity_.intent(mContext)
                    .url(url)
                    .start();
            return true;
        }
        return false;
    }

    /**
     * The position is read from the holder at click time rather than captured at bind time, so it
     * reflects later moves. It can be RecyclerView.NO_POSITION (-1) while the row is being
     * removed.
     */
    private void onItemCommentClick(Community model_community, @NonNull BaseViewHolder holder, View view){
        if (eventCallBack!=null){
            eventCallBack.comment(model_community,holder.getAdapterPosition());
        }
    }

    /**
     * Reports a like tap on a post row, with the position read at click time.
     */
    private void onItemLikeClick(Community model_community, @NonNull BaseViewHolder holder, View view){
        if (eventCallBack!=null){
            eventCallBack.like(model_community,holder.getAdapterPosition());
        }
    }

    private void onItemMoreClick(Community model_community, @NonNull BaseViewHolder holder, View view){
        if (eventCallBack!=null){
            eventCallBack.more(model_community,holder.getAdapterPosition());
        }
    }

    /**
     * Comment-row handlers, like the post-row ones, all forward to the callback with the current
     * adapter position.
     */
    private void onCommentTextClick(Community model_community, @NonNull BaseViewHolder holder, View view){
        if (eventCallBack!=null){
            eventCallBack.comment(model_community,holder.getAdapterPosition());
        }
    }

    private void onItemViewClick(Community model_community, @NonNull BaseViewHolder holder, View view){
        if (eventCallBack!=null){
            eventCallBack.comment(model_community,holder.getAdapterPosition());
        }
    }

    private void onLikeButtonClick(Community model_community, @NonNull BaseViewHolder holder, View view){
        if (eventCallBack!=null){
            eventCallBack.like(model_community,holder.getAdapterPosition());
        }
    }

    private void onMoreButtonClick(Community model_community, @NonNull BaseViewHolder holder, View view){
        if (eventCallBack!=null){
            eventCallBack.more(model_community,holder.getAdapterPosition());
        }
    }

    private void onCommentButtonClick(Community model_community, @NonNull BaseViewHolder holder, View view){
        if (eventCallBack!=null){
            eventCallBack.comment(model_community,holder.getAdapterPosition());
        }
    }
    /**
     * Replaces any earlier callback. Passing null turns off all forwarding.
     */
    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    /**
     * Affects only rows bound afterwards. Rows already on screen keep their more button state
     * until they are rebound.
     */
    public void setMe(boolean me) {
        isMe = me;
    }

    /**
     * Builds a Fresco controller that reuses the view's old controller and plays animated images
     * automatically. When the final image arrives, the view is resized to the full screen width.
     */
    private void loadParamImage(SimpleDraweeView view_IMG, String title_url) {

        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(title_url)
                .setOldController(view_IMG.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // Without image info the size is left as the layout set it.
                        if (imageInfo == null) {
                            return;
                        }
                        // Scale the cover to the screen width, keeping the image's aspect ratio
                        LinearLayout.LayoutParams view_cover = (LinearLayout.LayoutParams) view_IMG.getLayoutParams();
                        // The cast above requires the cover to sit in a LinearLayout. For example,
                        // a 1080 px screen and an 800x600 image give a height of
                        // (int)(1080*600/800f) = 810 px.
                        int screen_width = ScreenUtils.getScreenWidth(mContext);
                        int height = imageInfo.getHeight();
                        view_cover.width = screen_width;
                        view_cover.height = (int) ((float) (screen_width * height) / (float) imageInfo.getWidth());
                        view_IMG.setLayoutParams(view_cover);
                        // Matches the 15 dp padding of the post text.
                        view_IMG.setPadding(ScreenUtils.dip2px(mContext,15),0,ScreenUtils.dip2px(mContext,15),0);
                    }
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }

                })
                .build();

        // Setting the controller starts the load, and the listener above resizes the view when the
        // image arrives.
        view_IMG.setController(draweeController);


    }
}
