/*
 * Shares app content to KakaoTalk and KakaoStory. Each entry point picks a title, message, link
 * and thumbnail. KakaoTalk shares download the thumbnail with Glide on a background thread, then
 * post back to the main looper to send either a custom template filled with counts and the link
 * path, or a feed template. A successful contents share then calls increaseShareCount, which
 * updates the server count and queues logs. KakaoStory shares build a text post and open the story
 * link. The shared state is mContext, which init replaces on each call, and the contents field,
 * which the entry points set and increaseShareCount reads.
 */
package ralbezo.newpiki.utils.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.message.template.TextTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.InteractiveResponseModel;
import ralbezo.newpiki.model.PikiResult;
import ralbezo.newpiki.model.VCProduct;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.AnswerLogManager;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.ImageUtils;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitCallback;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class KakaoManager {
    private static final String TAG = "KakaoManager";
    private final Logger logger = LoggerFactory.getLogger(KakaoManager.class);
    private final String shareParams = "id=%s&type=%s&url=%s";

    private Context mContext = null;
    /**
     * Shared instance handed out by init; the constructor is public, so callers can also create
     * separate instances.
     */
    private static KakaoManager mInstance;
    /**
     * Contents from the latest contents or interactive share call; increaseShareCount reads its
     * id, so it must be set before a success callback counts a share.
     */
    private Contents contents = null;

    public KakaoManager(Context context) {
        mContext = context;
    }

    /**
     * Runs the blocking Glide download on a background thread, then hands off to the main looper
     * to send the link. If the download failed it passes a null file, and the sender then keeps
     * its default image height.
     */
    private void downloadThumbImageBeforeShare(final Contents contents, final ContentsCommonExtraInfo contentsCommonExtraInfo, final String title, final String message, final String contentsUrl, final String thumbUrl, final boolean isShareThumbUrl, final String buttonText, final PikiCallback1<Boolean> afterShareCallback) {
        BackgroundExecutor.execute( new Runnable() {
            @Override
            public void run() {
                File resource = null;

                try {
                    // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the
                    // cached file holds the full image; get() blocks until it is done, which is
                    // why this runs on the executor.
                    resource = Glide.with(mContext)
                        .load(thumbUrl)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final File tempFile = resource;

                    // The Kakao send runs on the main thread of the current mContext; each call
                    // builds a new Handler bound to that looper.
                    Handler handler = new Handler(mContext.getMainLooper());
                    handler.post( new Runnable() {
                        @Override
                        public void run() {
                            requestShareKakaoTalkLink(contents, contentsCommonExtraInfo, title, message, contentsUrl, thumbUrl, isShareThumbUrl, tempFile, afterShareCallback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the shared instance and points it at the given context every time, so later work
     * uses the most recently supplied context, such as the Activity that requestPostNote casts to.
     */
    public static KakaoManager init(Context context) {
        if (mInstance == null) {
            synchronized (KakaoManager.class) {
                // The second check under the class lock keeps two first callers from building two
                // instances; the caller that finds it already built just swaps in its context.
                if (mInstance == null) {
                    mInstance = new KakaoManager(context);
                } else {
                    mInstance.setContext(context);
                }
            }
        } else {
            mInstance.setContext(context);
        }

        return mInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }


    /**
     * Uses the contents title and the normal button text. On success it counts the share with type
     * "0", which increaseShareCount logs as kakaotalk; on failure it shows the not-installed
     * toast.
     */
    private void downloadThumbImageShare(final Contents contents, final ContentsCommonExtraInfo contentsCommonExtraInfo, final String originUrl, final String message, final boolean isShareThumbUrl, final String thumbUrl) {
        downloadThumbImageBeforeShare(contents, contentsCommonExtraInfo, contents.getTitle(), message, originUrl, thumbUrl, isShareThumbUrl, mContext.getString(R.string.SHARE_KAKAOLINK_BUTTON_TEXT_NORMAL), new PikiCallback1<Boolean>() {
            @Override
            public void call(Boolean isSuccess) {
                if (isSuccess)
                    increaseShareCount(String.valueOf(0));
                else
                    PikiToast.show(R.string.kakaotalk_not_installed);
            }
        });
    }

    public void contentsShareKakaoTalk(final Contents contents, final ContentsCommonExtraInfo contentsCommonExtraInfo) {
        this.contents = contents;
        try{
            // The referrer URL tagged with the kt medium is the long link; the server request
            // below may replace it with a short one.
            String builtUrl = ReferrerBuilder_.getInstance_(mContext).makeReferrerShareUrl(ReferrerBuilder.MediumType.kt, contents.getContentsId());
            String message = "";

            if (!TextUtils.isEmpty(contents.getDescription())) {
                message = contents.getDescription();
            }

            boolean isShareThumbUrl = false;
            String thumbUrl;

            // Prefers the dedicated share thumbnail and records that choice in isShareThumbUrl,
            // which later decides whether the measured image height replaces the default 630.
            if (TextUtils.isEmpty(contents.getSharedThumbnailUrl())) {
                thumbUrl = ImageBaseService.getInstance().getFullImageUrl(contents.getThumbnailUrl());
            } else {
                thumbUrl = ImageBaseService.getInstance().getFullImageUrl(contents.getSharedThumbnailUrl());
                isShareThumbUrl = true;
            }

            // Final copies let the anonymous Retrofit callback capture these values.
            final String originUrl = builtUrl;
            final String showMessage = message;
            final String finalThumbUrl = thumbUrl;
            final boolean finalIsShareThumbUrl = isShareThumbUrl;

            PikiServerApi api = RetrofitManager.getRAdapter().create(PikiServerApi.class);

            // Both callbacks go on to share, so the outcome of the shortening request only changes
            // which link goes out; a success with an empty short URL also falls back to originUrl.
            api.getRealShareUrl(builtUrl, new Callback<PikiResult.UrlsBean>() {
                @Override
                public void success(PikiResult.UrlsBean res, Response response) {
                    //성공적으로 받아 옴
                    downloadThumbImageShare(contents, contentsCommonExtraInfo, TextUtils.isEmpty(res.getShortUrl()) ? originUrl : res.getShortUrl(), showMessage, finalIsShareThumbUrl, finalThumbUrl);
                }

                @Override
                public void failure(RetrofitError error) {
                    //실패시엔 장문 오리징널 링크로 걍 쏜당
                    downloadThumbImageShare(contents, contentsCommonExtraInfo, originUrl, showMessage, finalIsShareThumbUrl, finalThumbUrl);
                }
            });


        } catch(Exception e){
            // Any exception before the request is only logged; no toast or callback follows.
            Log.e(TAG, "kakao share error = " + e.getMessage());
        }
    }


    /**
     * Shares a product with a caller-supplied callback instead of counting it. The message is the
     * prefix string, the product name and the description on separate lines; for example, prefix,
     * "Mug" and no description give "prefix\nMug\n".
     */
    public void contentsShareKakaoTalkVC(final VCProduct product, final PikiCallback1<Boolean> afterShareCallback) {
        try{
            String desc = "";

            if (!TextUtils.isEmpty(product.getDescription())) {
                desc = product.getDescription();
            }

            String shareMsg = mContext.getString(R.string.vc_share_msg_prefix) + "\n"
                    + product.getProductName() + "\n"
                    + desc;

            String thumbUrl = "";

            if (!TextUtils.isEmpty(product.getProductImage())) {
                thumbUrl = product.getProductImage();
            }

            TextTemplate textTemplate = null;
            FeedTemplate feedTemplate = null;
            // With an image it sends an 800 by 800 feed card linking to the product URL; without
            // one it sends a plain text template with a blank button title.
            if (!TextUtils.isEmpty(thumbUrl)) {
                String url = product.getUrl();
                feedTemplate = FeedTemplate
                        .newBuilder(ContentObject.newBuilder("", thumbUrl,
                                LinkObject.newBuilder().setWebUrl(url).setMobileWebUrl(url).build())
                                .setImageWidth(800)
                                .setImageHeight(800)
                                .setDescrption(shareMsg)
                                .build())
                        .build();
            } else {
                textTemplate = TextTemplate
                        .newBuilder(shareMsg, LinkObject.newBuilder().build())
                        .setButtonTitle(" ")
                        .build();
            }


            // The same empty-thumbnail test picks the template again, so the one built above is
            // what gets sent. The caller receives false on a Kakao failure and true on success,
            // but nothing if an exception is thrown first.
            KakaoLinkService.getInstance().sendDefault(this.mContext, TextUtils.isEmpty(thumbUrl) ? textTemplate : feedTemplate, new ResponseCallback<KakaoLinkResponse>() {
                @Override
                public void onFailure(ErrorResult errorResult) {
                    afterShareCallback.call(false);
                }

                @Override
                public void onSuccess(final KakaoLinkResponse response) {
                    afterShareCallback.call(true);
                }
            });

        } catch(Exception e){
            Log.e(TAG, "kakao share error = " + e.getMessage());
        }
    }

    public void contentsShareKakaostory(Contents contents) {
        this.contents = contents;
        // The ks medium tags this link as a KakaoStory share.
        String url = ReferrerBuilder_.getInstance_(mContext).makeReferrerShareUrl(ReferrerBuilder.MediumType.ks, contents.getContentsId());

        StringBuilder shareMessage = new StringBuilder();

        shareMessage.append(contents.getTitle());
        shareMessage.append("\n");
        shareMessage.append(url);

        if (!TextUtils.isEmpty(contents.getHashTags())) {
            shareMessage.append("\n\n");
            shareMessage.append(contents.getHashTags());
        }

        String thumbUrl;

        // No share-thumbnail flag is kept here, since the story post carries no image size.
        if (!TextUtils.isEmpty(contents.getSharedThumbnailUrl())) {
            thumbUrl = ImageBaseService.getInstance().getFullImageUrl(contents.getSharedThumbnailUrl());
        } else {
            thumbUrl = ImageBaseService.getInstance().getFullImageUrl(contents.getThumbnailUrl());
        }

        requestPostNote(contents.getTitle(), TextUtils.isEmpty(contents.getDescription()) ? "" : contents.getDescription(), shareMessage.toString(), thumbUrl, contents);
    }

    /**
     * Packs the image URL as a one-element array, together with the title and description, into
     * the attachment map passed to KakaoStoryLink, then opens the story posting screen.
     */
    private void requestPostNote(String title, String desc, String msg, String imgUrl, Contents contents) {
        try {
            String[] imgLinks = {imgUrl};
            Map<String, Object> objs = new ArrayMap<>();

            objs.put("imageurl", imgLinks);
            objs.put("title", title);
            objs.put("desc", desc);

            KakaoStoryLink storyLink = KakaoStoryLink.getLink(mContext);

            // Stops with a toast when the story intent is not available, before the Activity cast
            // below is reached.
            if (!storyLink.isAvailableIntent()) {
                PikiToast.show(R.string.kakaostory_not_installed);
                return;
            }

            // mContext must be an Activity here, or the cast throws and the catch only prints it.
            // The app-name argument is the SNS host format string followed by the uploader name.
            storyLink.openKakaoLink((Activity) mContext, msg, mContext.getPackageName(), Utils.getAppVersion(mContext), mContext.getString(R.string.SHARE_HOST_FORMAT_SNS) + contents.getUploaderName(), "UTF-8", objs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the count update without waiting on its result, queues a CONTENT/SHARE log carrying
     * the contents id and snsType, and reports to the answer log. snsType "0" maps to kakaotalk
     * and any other value to kakaostory. It reads the contents field when it runs, so it counts
     * whichever contents the latest entry point stored.
     */
    public void increaseShareCount(String snsType) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).putShareCount(contents.getContentsId(), "", new RetrofitCallback());
        // contents log
        LogModel log = new LogModel(mContext);
        log.setCategoryType("CONTENT");
        log.setEventType("SHARE");
        log.setEventTime(Utils.getCurrentTimeStamp());
        log.setField0(String.valueOf(contents.getContentsId()));
        log.setField1(snsType);
        log.setField2("-1");
        log.setField3("-1");
        LoggingThread.getLoggingThread().addLog(log);

        AnswerLogManager.sendSearchLogForAnswer(mContext, contents, String.valueOf(0).equals(snsType) ? "kakaotalk" : "kakaostory");
    }

    public void interactiveShareKakaoTalk(InteractiveResponseModel contentsMetaData, Contents contents, final ContentsCommonExtraInfo contentsCommonExtraInfo) {
        this.contents = contents;
        final String url = ReferrerBuilder_.getInstance_(mContext).makeReferrerShareUrl(ReferrerBuilder.MediumType.kt, contents.getContentsId());
        String imgUrl = "";
        boolean isShareThumbUrl = false;

        // Image priority is the intro image, then the share thumbnail, then the regular thumbnail;
        // only the share thumbnail case sets isShareThumbUrl.
        if (!TextUtils.isEmpty(contentsMetaData.getIntroImageUrl())) {
            imgUrl = contentsMetaData.getIntroImageUrl();
        } else if (!TextUtils.isEmpty(contents.getSharedThumbnailUrl())) {
            imgUrl = contents.getSharedThumbnailUrl();
            isShareThumbUrl = true;
        } else {
            imgUrl = contents.getThumbnailUrl();
        }

        String buttonText = TextUtils.isEmpty(contentsMetaData.getButtonText())
                ? mContext.getResources().getString(R.string.SHARE_KAKAOLINK_BUTTON_TEXT_INTERACTIVE)
                : contentsMetaData.getButtonText();
        // The intro title wins when present, otherwise the contents title is used.
        final String title = !TextUtils.isEmpty(contentsMetaData.getIntroTitle()) ? contentsMetaData.getIntroTitle() : contents.getTitle();
        String prefix = TextUtils.isEmpty(contentsMetaData.getPrefixText()) ? "" : contentsMetaData.getPrefixText() + "\n";
        String desc = TextUtils.isEmpty(contentsMetaData.getIntroDescription()) ? "" : contentsMetaData.getIntroDescription();
        // The description is sent only together with a prefix. Prefix "Quiz" and description "Pick
        // one" give "Quiz\nPick one", while an empty prefix gives "" even when a description
        // exists.
        String message = TextUtils.isEmpty(prefix) ? "" : prefix + desc;

        // The URL is resolved once and used both for the download and as the template image, so
        // the measured file is the image Kakao shows.
        final String imagePath = ImageBaseService.getInstance().getFullImageUrl(imgUrl);
        // Success counts the share as type "0" (kakaotalk); failure shows the not-installed toast.
        downloadThumbImageBeforeShare(contents, contentsCommonExtraInfo, title, message, url, imagePath, isShareThumbUrl, buttonText, new PikiCallback1<Boolean>() {
            @Override
            public void call(Boolean isSuccess) {
                if (isSuccess)
                    increaseShareCount(String.valueOf(0));
                else
                    PikiToast.show(R.string.kakaotalk_not_installed);
            }
        });
    }

    public void interactiveShareKakaostory(InteractiveResponseModel contentsMetaData, Contents contents) {
        this.contents = contents;
        String url = ReferrerBuilder_.getInstance_(mContext).makeReferrerShareUrl(ReferrerBuilder.MediumType.ks, contents.getContentsId());

        String title = "";
        String desc = "";
        String post_prefix = "";
        String hashTags = "";
        // Unlike the KakaoTalk path, an empty intro title stays empty here instead of falling back
        // to the contents title.
        title = TextUtils.isEmpty(contentsMetaData.getIntroTitle()) ? "" : contentsMetaData.getIntroTitle();
        desc = TextUtils.isEmpty(contentsMetaData.getIntroDescription()) ? "" : contentsMetaData.getIntroDescription();
        post_prefix = TextUtils.isEmpty(contentsMetaData.getPrefixText()) ? "" : contentsMetaData.getPrefixText()+"\n";

        if (!TextUtils.isEmpty(contents.getHashTags())) {
            hashTags = contents.getHashTags();
        }

        StringBuilder bodyBuilder = new StringBuilder();

        // The body is the prefix plus the description when a prefix exists, otherwise just the
        // title; no prefix and title "Test" give "Test".
        String body = TextUtils.isEmpty(post_prefix) ? title : post_prefix + desc;

        bodyBuilder.append(body);

        String thumbUrl;

        // Same image priority as the interactive KakaoTalk share, resolved to a full URL.
        if (!TextUtils.isEmpty(contentsMetaData.getIntroImageUrl())) {
            thumbUrl = ImageBaseService.getInstance().getFullImageUrl(contentsMetaData.getIntroImageUrl());
        } else if (!TextUtils.isEmpty(contents.getSharedThumbnailUrl())) {
            thumbUrl = ImageBaseService.getInstance().getFullImageUrl(contents.getSharedThumbnailUrl());
        } else {
            thumbUrl = ImageBaseService.getInstance().getFullImageUrl(contents.getThumbnailUrl());
        }

        // The SNS format string receives the body, the link and the hashtags in that order.
        requestPostNote(title, desc, String.format(mContext.getString(R.string.SHARE_MESSAGE_FORMAT_SNS), bodyBuilder.toString(), url, hashTags), thumbUrl, contents);
    }

    /**
     * Shares an arbitrary link and message without touching the contents field and without
     * counting the share; only failure produces feedback, as a toast.
     */
    public void contentsShareKakaoTalk(final String url, final String thumbUrl, String message) {
        try {
            final String shareMessage = TextUtils.isEmpty(message) ? "" : message;
            // An empty thumbnail stays empty rather than being resolved, which makes the download
            // step skip Glide entirely.
            final String shareImgUrl = TextUtils.isEmpty(thumbUrl) ? "" : ImageBaseService.getInstance().getFullImageUrl(thumbUrl);

            downloadThumbImageBeforeShare(shareMessage, url, shareImgUrl, mContext.getString(R.string.SHARE_KAKAOLINK_BUTTON_TEXT_NORMAL), new PikiCallback1<Boolean>() {
                @Override
                public void call(Boolean isSuccess) {
                    if (!isSuccess) {
                        PikiToast.show(R.string.kakaotalk_not_installed);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "kakao share error = " + e.getMessage());
        }
    }
    /**
     * Same background-then-main-thread handoff as the contents variant, but with no thumbnail URL
     * it skips the download and passes a null file.
     */
    private void downloadThumbImageBeforeShare(final String message, final String contentsUrl, final String thumbUrl, final String buttonText, final PikiCallback1<Boolean> afterShareCallback) {
        BackgroundExecutor.execute( new Runnable() {
            @Override
            public void run() {
                File resource = null;

                try {
                    resource = TextUtils.isEmpty(thumbUrl) ? null : Glide.with(mContext)
                        .load(thumbUrl)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final File tempFile = resource;

                    Handler handler = new Handler(mContext.getMainLooper());
                    handler.post( new Runnable() {
                        @Override
                        public void run() {
                            requestShareKakaoTalkLink(message, contentsUrl, thumbUrl, tempFile, afterShareCallback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends a feed card sized from the downloaded image. The default is 1200 by 630, and both
     * sides are replaced by the scaled size ImageUtils returns for the file; for example, wh {800,
     * 800} yields an 800 by 800 card.
     */
    private void requestShareKakaoTalkLink(String message, String url, String thumbUrl, File imageFile, PikiCallback1<Boolean> afterShareCallback) {
        try{
            int shareImageWidth = 1200;
            int shareImageHeight = 630;
            if(imageFile != null){
                int[] wh = ImageUtils.getImageFileScaleSize(imageFile.getAbsolutePath());
                if(wh.length > 0){
                    shareImageWidth = wh[0];
                    shareImageHeight = wh[1];
                }
            }

            FeedTemplate feedTemplate = FeedTemplate
                    .newBuilder(ContentObject.newBuilder("", thumbUrl,
                            LinkObject.newBuilder().setWebUrl(url).setMobileWebUrl(url).build())
                            .setImageWidth(shareImageWidth)
                            .setImageHeight(shareImageHeight)
                            .setDescrption(message)
                            .build())
                    .build();
            // The feed card links both web and mobile to the same URL and shows the message as its
            // description.
            KakaoLinkService.getInstance().sendDefault(this.mContext, feedTemplate, new ResponseCallback<KakaoLinkResponse>() {
                @Override
                public void onFailure(ErrorResult errorResult) {
                }

                @Override
                public void onSuccess(final KakaoLinkResponse response) {
                    afterShareCallback.call(true);
                }
            });

        } catch(Exception e){
            Log.e(TAG, "kakao share error = " + e.getMessage());
            // The caller is told false only when building or sending the card throws in this
            // block.
            afterShareCallback.call(false);
        }
    }

    /**
     * Fills the arguments of a custom Kakao template with the title, message, image, height,
     * counts, link path and contents identifiers, then sends it on the main thread.
     */
    private void requestShareKakaoTalkLink(final Contents contents, final ContentsCommonExtraInfo contentsCommonExtraInfo, final String title, final String message, final String contentsUrl, final String thumbUrl, final boolean isShareThumbUrl, final File imageFile, final PikiCallback1<Boolean> afterShareCallback) {
        try{
            // The height stays 630 unless the share thumbnail was used and its file could be
            // measured. For example, isShareThumbUrl true with wh {720, 900} sends "900"; no width
            // is sent.
            int shareImageHeight = 630;

            if(imageFile != null){
                int[] wh = ImageUtils.getImageFileScaleSize(imageFile.getAbsolutePath());
                if(wh.length > 0){
                    if(isShareThumbUrl){
                        shareImageHeight = wh[1];
                    }
                }
            }

            String webBridgeUrl = Uri.parse(contentsUrl).getPath();
            String mobileBridgeUrl = Uri.parse(contentsUrl).getPath();

            Map<String, String> templateArgs = new HashMap();

            templateArgs.put("title", title);
            templateArgs.put("description", message);

            templateArgs.put("image", thumbUrl);

            templateArgs.put("imageHeight", String.valueOf(shareImageHeight));

            // Null counts become "0", so every count argument gets a string.
            templateArgs.put("likeCnt", contentsCommonExtraInfo.getLikeCount() == null ? "0" : contentsCommonExtraInfo.getLikeCount().toString());
            templateArgs.put("commentCnt", contentsCommonExtraInfo.getAllCommentCount() == null ? "0" : contentsCommonExtraInfo.getAllCommentCount().toString());
            templateArgs.put("viewCnt", contentsCommonExtraInfo.getViewCount() == null ? "0" : contentsCommonExtraInfo.getViewCount().toString());

            templateArgs.put("mobileParam", mobileBridgeUrl);
            templateArgs.put("webParam", webBridgeUrl);

            // id and colId both carry the contents id, and type carries the contents type.
            templateArgs.put("id", contents.getContentsId().toString());
            templateArgs.put("type", contents.getContentsType());
            templateArgs.put("colId", contents.getContentsId().toString());

            // sendCustom fills the placeholders of the server-side template named by this id with
            // templateArgs.
            KakaoLinkService.getInstance().sendCustom(mContext, "24280", templateArgs, new ResponseCallback<KakaoLinkResponse>() {
                @Override
                public void onFailure(ErrorResult errorResult) {
                }

                @Override
                public void onSuccess(KakaoLinkResponse result) {
                    afterShareCallback.call(true);
                }
            });
        }catch(Exception e){
            Log.e(TAG, "kakao share error = " + e.getMessage());
            // Any exception while building the arguments, such as a null contents id, ends here
            // and reports false to the caller.
            afterShareCallback.call(false);
        }
    }
}
