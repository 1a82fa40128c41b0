/*
 * Opens the Facebook share dialog for content items, VC products and interactive results, and
 * records content shares. Each public entry point first returns without doing anything when
 * ShareDialog reports that link sharing cannot be shown. It then picks a URL, image, title and
 * description, using fallbacks for empty values, and passes them to startShare. For content, a
 * referrer URL is built and the server is asked asynchronously for a short form, while the share
 * count and logs are sent without waiting. The constructor's Context must be an Activity, because
 * startShare casts it.
 */
package ralbezo.newpiki.utils.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.InteractiveResponseModel;
import ralbezo.newpiki.model.PikiResult;
import ralbezo.newpiki.model.VCProduct;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.AnswerLogManager;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitCallback;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class FacebookShareManager {
    /**
     * Used for string resources, the log model and the referrer builder, and cast to Activity for
     * the dialog.
     */
    private Context context;

    public FacebookShareManager(Context context) {
        this.context = context;
    }

    /**
     * Records one content share in three places: a server share-count update, a CONTENT/SHARE
     * event queued on the logging thread, and an Answer log tagged facebook. Callers run it
     * whether or not the user finishes the share.
     */
    private void increaseShareCount(final Contents c) {
        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        PikiServerApi pikiServerApi = restAdapter.create(PikiServerApi.class);
        pikiServerApi.putShareCount(c.getContentsId(), "", new RetrofitCallback());

        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("SHARE");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(c.getContentsId()));
        logModel.setField1(String.valueOf(2));
        logModel.setField2("-1");
        logModel.setField3("-1");
        LoggingThread.getLoggingThread().addLog(logModel);

        AnswerLogManager.sendSearchLogForAnswer(context, c, "facebook");
    }

    public void contentsShare(final Contents c) {
        // When the dialog can't be shown, nothing is shared and no share is counted.
        if (!ShareDialog.canShow(ShareLinkContent.class))
            return;

        if (c != null) {
            ReferrerBuilder_ referrerBuilder = ReferrerBuilder_.getInstance_(context);
            // Referrer URL tagged with the fb medium and the content id; it is shared whenever no
            // short URL comes back.
            String shareUrl = referrerBuilder.makeReferrerShareUrl(ReferrerBuilder.MediumType.fb, c.getContentsId());
            String imageUrl = "";
            // The share-specific thumbnail wins, and the regular thumbnail is used only when it is
            // empty.
            if (!TextUtils.isEmpty(c.getSharedThumbnailUrl())) {
                imageUrl = c.getSharedThumbnailUrl();
            } else {
                imageUrl = c.getThumbnailUrl();
            }

            // Copied into a final local so the anonymous callback can capture it.
            final String finalImageUrl = imageUrl;


            RestAdapter restAdapter = RetrofitManager.getRAdapter();
            PikiServerApi pikiServerApi = restAdapter.create(PikiServerApi.class);
            // Share the shortened URL if available, otherwise fall back to the full referrer URL
            pikiServerApi.getRealShareUrl(shareUrl,
                    new Callback<PikiResult.UrlsBean>() {
                        @Override
                        public void success(PikiResult.UrlsBean urlsBean, Response response) {
                            // An empty short URL falls back to the full referrer URL, because
                            // startShare skips empty URLs.
                            String url = (urlsBean != null && !TextUtils.isEmpty(urlsBean.getShortUrl()))
                                    ? urlsBean.getShortUrl() : shareUrl;
                            startShare(c.getTitle(), c.getDescription(), url,
                                    ImageBaseService.getInstance().getFullImageUrl(finalImageUrl));
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On a network or server error the full referrer URL is shared, so the
                            // dialog still opens.
                            startShare(c.getTitle(), c.getDescription(), shareUrl,
                                    ImageBaseService.getInstance().getFullImageUrl(finalImageUrl));
                        }
                    });

            // Runs right after the request is queued and does not wait for the short-URL reply.
            increaseShareCount(c);
        }
    }

    /**
     * Shares the product's own URL directly, with no referrer URL, server lookup or share count.
     * The title is the prefix string followed by the product name. The image stays empty when the
     * product has none, and it is not passed through ImageBaseService.
     */
    public void contentsShareVC(final VCProduct vcProduct) {
        if (!ShareDialog.canShow(ShareLinkContent.class))
            return;

        if (vcProduct != null) {
            String imageUrl = "";
            if (!TextUtils.isEmpty(vcProduct.getProductImage())) {
                imageUrl = vcProduct.getProductImage();
            }

            startShare(context.getString(R.string.vc_share_msg_prefix) + vcProduct.getProductName(),
                    vcProduct.getDescription(), vcProduct.getUrl(), imageUrl);
        }
    }

    /**
     * Image, title and description each prefer the interactive response's intro value and fall
     * back to the content's value when that is empty. The image has a second fallback, from shared
     * thumbnail to thumbnail. Unlike contentsShare, the full referrer URL is shared without asking
     * the server for a short one.
     */
    public void interactiveShare(InteractiveResponseModel interactiveResponse, final Contents c) {
        if (!ShareDialog.canShow(ShareLinkContent.class))
            return;

        if (c != null) {
            ReferrerBuilder_ referrerBuilder = ReferrerBuilder_.getInstance_(context);
            String shareUrl = referrerBuilder.makeReferrerShareUrl(ReferrerBuilder.MediumType.fb, c.getContentsId());
            String imageUrl = "";
            if (!TextUtils.isEmpty(interactiveResponse.getIntroImageUrl())) {
                imageUrl = interactiveResponse.getIntroImageUrl();
            } else if (!TextUtils.isEmpty(c.getSharedThumbnailUrl())) {
                imageUrl = c.getSharedThumbnailUrl();
            } else {
                imageUrl = c.getThumbnailUrl();
            }
            String shareTitle = interactiveResponse.getIntroTitle();
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = c.getTitle();
            }
            String shareDescription = interactiveResponse.getIntroDescription();
            if (TextUtils.isEmpty(shareDescription)) {
                shareDescription = c.getDescription();
            }

            startShare(shareTitle, shareDescription, shareUrl,
                    ImageBaseService.getInstance().getFullImageUrl(imageUrl));

            increaseShareCount(c);
        }
    }

    public void startShare(String shareTitle, String shareDescription, String shareUrl, String imageUrl) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        // An empty or null URL is skipped, so the built content then carries no link.
        if (!TextUtils.isEmpty(shareUrl))
            builder.setContentUrl(Uri.parse(shareUrl));

        ShareLinkContent content = builder.build();
        // Throws ClassCastException if the constructor was given a Context that is not an
        // Activity.
        ShareDialog shareDialog = new ShareDialog((Activity) context);
        shareDialog.show(content);
    }

}
