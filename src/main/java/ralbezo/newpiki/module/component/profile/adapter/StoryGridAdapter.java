/*
 * Renders Contents items as grid thumbnail cards and opens the content when a card is tapped.
 * convert first resets state that recycled views carry over, such as the text-area margin, the top
 * mask and the sponsored label. It then sets paid tags, a live badge, a series or uploader caption
 * and the title. Vertical items get a full-height image with white shadowed text and a bottom
 * mask; other items get a fixed-height image with dark text and the padding first recorded for
 * that view. The thumbnail loads through a Fresco request resized to 70% of the card size, and
 * throttled taps go to ContentsActivityDispatcher with the PROFILE inflow path.
 */
package ralbezo.newpiki.module.component.profile.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.ads.AdsEventDispatcher;
import ralbezo.newpiki.module.ads.AdsEventDispatcher_;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.widget.PaidTagView;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;

public class StoryGridAdapter extends BaseQuickAdapter<Contents, BaseViewHolder> {

    public StoryGridAdapter(@Nullable List<Contents> data) {
        super(R.layout.item_home_thumb_default_new,data);
    }

    /**
     * aVoid is the click event value emitted by RxView and is ignored.
     */
    private void openContent(Contents contents, Void aVoid) {
        showContentActivity(mContext, contents, ContentsViewHolder.HolderInflowPath.PROFILE.name());
    }

    /**
     * Stops a running badge animation before hiding it, so a recycled card that showed a live item
     * does not keep animating while hidden.
     */
    private void hideBadgeIcon(ImageView liveBadge) {
        if (liveBadge.getDrawable() != null && liveBadge.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) liveBadge.getDrawable()).stop();
        }
        liveBadge.setVisibility(View.GONE);
    }

    private void showContentActivity(@NonNull Context context, @NonNull Contents content, @Nullable String inflowPath) {
        ContentsActivityDispatcher.dispatch(context, content, inflowPath);
    }

    /**
     * Entry point for an ad tap. The context is cast to Activity, so callers must pass an Activity
     * or a ClassCastException follows. The click is logged only when the dispatcher reports it as
     * handled and the activity is a HomeActivity.
     */
    public void daClick(Context context, NitmusAdsInfo adsInfo) {
        if (adsInfo == null) {
            return;
        }

        AdsEventDispatcher eventDispatcher = AdsEventDispatcher_.getInstance_(context);
        Activity activity = (Activity) context;
        boolean result = eventDispatcher.click(activity, adsInfo, "MAIN", null);
        if (result) {
            if (activity instanceof HomeActivity) {
                ((HomeActivity) context).addAdsClickLog(adsInfo);
            }
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Contents item) {
        SimpleDraweeView thumbnailImage = helper.getView(R.id.thumbnailImage);
        TextView seriesTitle = helper.getView(R.id.seriesTitle);

        TextView titleText = helper.getView(R.id.titleText);
        ImageView selectorIcon = helper.getView(R.id.selector_check_icon);
        TextView editorNameTitle = helper.getView(R.id.editorNameTitle);
        TextView sponsoredText = helper.getView(R.id.sponsoredText);

        ImageView liveBadge = helper.getView(R.id.badgeIconImage);
        ImageView bottomMaskImage = helper.getView(R.id.bottomMaskImage);
        LinearLayout textAreaLayout = helper.getView(R.id.textAreaLayout);
        FrameLayout cardTypeTopMask = helper.getView(R.id.cardTypeTopMask);
        ImageView cardTypeIcon = helper.getView(R.id.cardTypeIcon);
        PaidTagView paidTagView = helper.getView(R.id.paidTagView);

        // Puts the text area below the image on every bind, using the shared thumbnail height as
        // its top margin.
        ConstraintLayout.LayoutParams paramPaidIcon = (ConstraintLayout.LayoutParams) textAreaLayout.getLayoutParams();
        paramPaidIcon.topMargin = MainApplication.thumbnailImageHeight;
        textAreaLayout.setLayoutParams(paramPaidIcon);
        cardTypeTopMask.setVisibility(View.GONE);

        FeedDataModel feedDataModel = new FeedDataModel();


        feedDataModel.setContents(item);

        // The sponsored label is hidden for every item, including before the null check.
        sponsoredText.setVisibility(View.GONE);

        // A null item stops binding after the resets above and leaves the remaining views as they
        // were.
        if (item == null) {
            return;
        }

        paidTagView.showTags(item.getPaidContent());

        // The cast assumes the badge view holds an AnimationDrawable; for a live item the
        // animation is started and the badge is shown.
        if (item.isLiveContent()) {
            ((AnimationDrawable) liveBadge.getDrawable()).start();
            liveBadge.setVisibility(View.VISIBLE);
        } else {
            hideBadgeIcon(liveBadge);
        }


        // A series caption takes priority over the uploader name. For example, short title "S1"
        // and ordering "EP.3" show as "S1 EP.3", and the uploader name is hidden.
        if (item.isSeriesOrderingDisplayed() && !TextUtils.isEmpty(item.getSeriesOrderingTitle())) {
            editorNameTitle.setVisibility(View.GONE);
            seriesTitle.setVisibility(View.VISIBLE);
            seriesTitle.setText(item.getSeriesShortTitle() + " " + item.getSeriesOrderingTitle());
        } else {
            seriesTitle.setVisibility(View.GONE);

            // An empty uploader name hides editorNameTitle.
            if (!TextUtils.isEmpty(item.getUploaderName())) {
                editorNameTitle.setVisibility(View.VISIBLE);
                editorNameTitle.setText(item.getUploaderName());
            } else {
                editorNameTitle.setVisibility(View.GONE);
            }
        }

        titleText.setText(item.getTitle());


        // Both values start from app-wide sizes; a vertical item replaces the height with 198 dp
        // before the image request is sized.
        int mWidth = MainApplication.thumbnailImageWidth;
        int mHeight = MainApplication.thumbnailImageHeight;

        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) thumbnailImage.getLayoutParams();

        // The view's original padding is stored in a tag the first time the view is bound. The
        // vertical branch overwrites the padding, and a horizontal item bound later to the same
        // recycled view needs the original values back.
        int[] defaultPadding = (int[]) textAreaLayout.getTag(R.id.textAreaLayout);
        if (defaultPadding == null) {
            defaultPadding = new int[]{textAreaLayout.getPaddingLeft(), textAreaLayout.getPaddingTop(),
                    textAreaLayout.getPaddingRight(), textAreaLayout.getPaddingBottom()};
            textAreaLayout.setTag(R.id.textAreaLayout, defaultPadding);
        }

        if (item.isVertical()) {
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mHeight = (int) DisplayUtil.dpToPx(mContext, 198);

            // Opaque white text with a translucent black shadow of radius 2, offset 2 px downward.
            // The same style is applied to all four texts.
            titleText.setTextColor(0xffffffff);
            titleText.setShadowLayer(2, 0, 2, ContextCompat.getColor(mContext, R.color.alpha_45_black));

            sponsoredText.setTextColor(0xffffffff);
            sponsoredText.setShadowLayer(2, 0, 2, ContextCompat.getColor(mContext, R.color.alpha_45_black));


            seriesTitle.setTextColor(0xffffffff);
            seriesTitle.setShadowLayer(2, 0, 2, ContextCompat.getColor(mContext, R.color.alpha_45_black));

            editorNameTitle.setTextColor(0xffffffff);
            editorNameTitle.setShadowLayer(2, 0, 2, ContextCompat.getColor(mContext, R.color.alpha_45_black));

            bottomMaskImage.setVisibility(View.VISIBLE);

            int padding_1 = Utils.convertDIP2PX(mContext, 8);
            int padding_2 = Utils.convertDIP2PX(mContext, 11);

            // Vertical padding is 11 dp on the sides, 8 dp at the top and none at the bottom.
            textAreaLayout.setPadding(padding_2, padding_1, padding_2, 0);
        } else {
            // A shadow color of 0 is fully transparent, which clears the shadow that the vertical
            // branch may have left on a reused view.
            param.height = mHeight;
            titleText.setTextColor(0xff000000);
            titleText.setShadowLayer(2, 0, 1, 0);

            sponsoredText.setTextColor(ContextCompat.getColor(mContext, R.color.common_font_black_60));
            sponsoredText.setShadowLayer(2, 0, 1, 0);

            seriesTitle.setTextColor(ContextCompat.getColor(mContext, R.color.feed_series));
            seriesTitle.setShadowLayer(2, 0, 1, 0);

            editorNameTitle.setTextColor(ContextCompat.getColor(mContext, R.color.feed_series));
            editorNameTitle.setShadowLayer(2, 0, 1, 0);
            bottomMaskImage.setVisibility(View.GONE);

            textAreaLayout.setPadding(defaultPadding[0], defaultPadding[1], defaultPadding[2], defaultPadding[3]);
        }

        thumbnailImage.setLayoutParams(param);

        // Decodes at 70% of the card size; a 300x200 card requests 210x140. With progressive
        // rendering off, the image appears only once it has fully loaded.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(
                ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl())))
                .setResizeOptions(new ResizeOptions((int) (mWidth * 0.7f), (int) (mHeight * 0.7f)))
                .setProgressiveRenderingEnabled(false)
                .build();

        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };

        // Passing the old controller lets Fresco reuse the view's existing controller across
        // binds; autoplay starts animated thumbnails once they load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .setOldController(thumbnailImage.getController())
                .setControllerListener(controllerListener)
                .build();
        thumbnailImage.setController(controller);

        // throttleFirst passes the first tap and drops any further taps within two seconds, so a
        // double tap opens the content only once. Errors are printed to the stack trace.
        RxView.clicks(helper.itemView)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe((v)-> openContent(item, v),
                        Throwable::printStackTrace);

    }
}
