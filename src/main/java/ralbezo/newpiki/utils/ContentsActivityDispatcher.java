/*
 * Routes a Contents item to the screen that shows it, choosing by its contents type and, for items
 * from the "HEAD" inflow path, by its URL info. Both dispatch and dispatchForResult read and write
 * the static prevCallingTime, so a call that comes less than DELAY_MS after the last completed
 * dispatch is ignored. Legacy types open a series listing or a content screen. New types open one
 * screen per recognized type. Types that are neither show a dialog asking the user to update. The
 * four-argument dispatch stores a card id in the static mCardId, which later legacy content
 * launches read.
 */
package ralbezo.newpiki.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.activity.EpisodeActivity_;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.component.content.live.LiveContentActivity;
import ralbezo.newpiki.module.component.curationcard.CurationActivity_;
import ralbezo.newpiki.module.component.curationcard.SingleVideoActivity_;
import ralbezo.newpiki.module.component.rich.RichContentsActivity_;
import ralbezo.newpiki.module.component.setting.SettingActivity_;
import ralbezo.newpiki.module.component.ugcard.UgcCardActivity_;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;

public class ContentsActivityDispatcher {

    /**
     * Time in milliseconds of the last dispatch that ran to its end. It starts at 0, so the first
     * call always passes the throttle check.
     */
    public static long prevCallingTime = 0;
    /**
     * Minimum gap between dispatches. For example, with prevCallingTime at 5000, a call at 5600 is
     * dropped (600 < 1000), while a call at 6000 proceeds (1000 >= 1000).
     */
    private static final long DELAY_MS = 1000L;
    /**
     * -1 means no card id. Once the four-argument dispatch sets it, this class never resets it, so
     * later three-argument calls still pass it on.
     */
    public static int mCardId = -1;

    private static void alertVersionUpdated(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.cancelable(false);
        builder.content(R.string.CONTENT_ALTER_NOT_SUPPORTED_TYPE);
        builder.positiveText(R.string.update).onPositive((dialog, which) -> {
                Uri uri = Uri.parse("market://details?id="+context.getPackageName());
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        builder.negativeText(R.string.later);
        builder.show();
    }

    public static void dispatch(Context context, Contents contents) {
        dispatch(context, contents, null);
    }

    /**
     * Result-returning variant. It handles only the UGC card, LIVE and CURATION new types, and it
     * skips the HEAD deep-link handling, the display-type bookkeeping and mCardId.
     */
    public static void dispatchForResult(Activity activity, Contents contents, String inflowPath, int requestCode) {
        String contentsType = contents.getContentsType();
        // A null contents type does nothing and leaves the timestamp unchanged.
        if (contentsType != null && System.currentTimeMillis() - prevCallingTime >= DELAY_MS) {
            if (Contents.isLegacyContentsType(contentsType)) {
                if (contents.isSeriesListContent()) {
                    SeriesListingActivity_.intent(activity)
                            .parentContentsId(contents.getContentsId())
                            .startForResult(requestCode);
                }
                else {
                    ContentActivity.startActivityForResult(activity, contents, inflowPath, requestCode);
                }
            } else if (Contents.isNewContentsType(contentsType)) {
                // UGC card needs an exact match; the other types are matched by prefix, and the
                // first matching branch wins.
                if (Contents.NewContentsType.UGC_CARD.getValue().equals(contentsType)) {
                    UgcCardActivity_.intent(activity)
                            .contentsId(contents.getContentsId())
                            .theme(contents.getTheme())
                            .inflowPath(inflowPath)
                            .startForResult(requestCode);
                } else if (contentsType.startsWith(Contents.NewContentsType.LIVE.getValue())) {
                    LiveContentActivity.startActivityForResult(activity, contents, inflowPath, requestCode);
                } else if (contentsType.startsWith(Contents.NewContentsType.CURATION.getValue())) {
                    CurationActivity_.intent(activity)
                            .inflowPath(inflowPath)
                            .contents(contents)
                            .startForResult(requestCode);
                }
            } else {
                alertVersionUpdated(activity);
            }
            // Set even when a new type matched no branch, so that call still starts the throttle
            // window.
            prevCallingTime = System.currentTimeMillis();
        }
    }

    public static void showLoginActivity(Activity activity) {
        LoginActivity.startActivity(activity, true);
    }

    public static void showSettingActivity(Activity activity) {
        SettingActivity_.intent(activity)
                .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .start();
    }

    /**
     * Stores the card id before delegating, so the content screen launched below can receive it.
     */
    public static void dispatch(Context context, Contents contents, String inflowPath, int cardId) {
        mCardId = cardId;
        dispatch(context, contents, inflowPath);
    }

    public static void dispatch(Context context, Contents contents, String inflowPath) {
        String contentsType = contents.getContentsType();
        if (contentsType != null && System.currentTimeMillis() - prevCallingTime >= DELAY_MS) {
            // Only the "HEAD" inflow path with a non-empty URL info is routed by that URL instead
            // of by contents type.
            if(!TextUtils.isEmpty(inflowPath) && "HEAD".equals(inflowPath)){
                String urlInfo = contents.getUrlInfo();
                if(!TextUtils.isEmpty(urlInfo)){
                    if(urlInfo.startsWith("piki://")){
                        DeeplinkDispatcher deeplinkDispatcher = DeeplinkDispatcher.getInstance();
                        if (deeplinkDispatcher.parseDataString(urlInfo)) {
                            deeplinkDispatcher.dispatchOnce((Activity) context);
                            return;
                        }
                    }
                    else {
                        // The combo box value "NEW" makes the last argument to click false; any
                        // other value, or none, makes it true.
                        boolean isNoticeBanner = false;
                        if(!TextUtils.isEmpty(contents.getComboBox())){
                            String comboBox = contents.getComboBox();
                            if("NEW".equals(comboBox)){
                                isNoticeBanner = true;
                            }
                        }

                        // Both early returns on this path leave prevCallingTime unchanged, so
                        // these clicks do not start the throttle window.
                        LinkManager_.getInstance_(context).click((Activity) context, urlInfo, !isNoticeBanner);
                        return;
                    }
                }
            }


            // For display type B, the contents id is recorded as a viewed slot through Setting
            // before the screen opens.
            if(!TextUtils.isEmpty(contents.getDisplayType())){
                if(contents.getDisplayType().equals(Contents.DisplayType.B.getValue())){
                    Setting.setSlotContentViewedStatus(context, String.valueOf(contents.getContentsId()));
                }
            }

            if (Contents.isLegacyContentsType(contentsType)) {
                if (contents.isSeriesListContent()) {
                    SeriesListingActivity_.intent(context)
                            .parentContentsId(contents.getContentsId())
                            .start();
                }
                else {
                    // Chooses the ContentActivity overload according to whether a card id was
                    // stored by the four-argument dispatch.
                    if(mCardId == -1){
                        ContentActivity.startActivity(context, contents, inflowPath);
                    }else{
                        ContentActivity.startActivity(context, contents, inflowPath, mCardId);
                    }
                }
            } else if (Contents.isNewContentsType(contentsType)) {
                if (Contents.NewContentsType.UGC_CARD.getValue().equals(contentsType)) {
                    UgcCardActivity_.intent(context)
                            .contentsId(contents.getContentsId())
                            .theme(contents.getTheme())
                            .inflowPath(inflowPath)
                            .start();
                } else if (contentsType.startsWith(Contents.NewContentsType.LIVE.getValue())) {
                    LiveContentActivity.startActivity(context, contents, inflowPath);
                } else if (contentsType.startsWith(Contents.NewContentsType.CURATION.getValue())) {
                    CurationActivity_.intent(context)
                            .inflowPath(inflowPath)
                            .contents(contents)
                            .start();
                } else if (contentsType.startsWith(Contents.NewContentsType.VTOON.getValue())) {
                    // The contents and the inflow path are passed as extras under the keys
                    // "contents" and "inflowPath".
                    EpisodeActivity_.intent(context)
                        .extra("contents", contents)
                        .extra("inflowPath", inflowPath)
                        .start();
                } else if (contentsType.startsWith(Contents.NewContentsType.SINGLE_VIDEO.getValue())) {
                    SingleVideoActivity_.intent(context)
                            .inflowPath(inflowPath)
                            .contents(contents)
                            .start();
                }  else if (contentsType.startsWith(Contents.NewContentsType.RICH.getValue())) {
                    RichContentsActivity_.intent(context)
                            .inflowPath(inflowPath)
                            .contents(contents)
                            .start();
                }
            } else {
                // Reached when the type is neither legacy nor new. The dialog is still counted as
                // a dispatch for throttling.
                alertVersionUpdated(context);
            }
            prevCallingTime = System.currentTimeMillis();
        }
    }
}
