/*
 * Copies a content item's tracked share link to the clipboard and records the share, or copies the
 * item's original text and source URL without recording anything. shareLink builds a URL with
 * MediumType.lk and asks for a short form, and the asynchronous callback writes whichever URL it
 * ends up with. The share count, log entry and toast run at once and do not wait for that
 * callback. The instance is held in a static field and rebound to a new context on each init. The
 * contents and clipboard fields are overwritten by every call.
 */
package ralbezo.newpiki.utils.share;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.PikiResult;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.utils.AnswerLogManager;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitCallback;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class LinkManager {
    private static final String TAG = LineManager.class.getSimpleName();
    private static LinkManager mInstance = null;
    private Context mContext = null;
    private ClipboardManager clipboard;
    private Contents contents;

    public LinkManager(Context context) {
        mContext = context;
    }

    /**
     * Uses the same double-checked creation as LineManager.init, and the returned instance always
     * holds the latest context.
     */
    public static LinkManager init(Context context) {
        if (mInstance == null) {
            synchronized (LinkManager.class) {
                if (mInstance == null) {
                    mInstance = new LinkManager(context);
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
        this.mContext = context;
    }

    public void shareLink(Contents _contents) {
        contents = _contents;

        int userId = MainApplication.getLoginUserId();
        if (userId != 0) {
            String uid = String.valueOf(userId);
        }
        // The clipboard is stored in a field so that the anonymous callback can reach it after
        // this method returns.
        clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        final String finalShareUrl = ReferrerBuilder_.getInstance_(mContext).makeReferrerShareUrl(ReferrerBuilder.MediumType.lk, contents.getContentsId());

        RetrofitManager.getRAdapter().create(PikiServerApi.class).getRealShareUrl(finalShareUrl, new Callback<PikiResult.UrlsBean>() {
            @Override
            public void success(PikiResult.UrlsBean pikiResult, Response response) {
                // A null or empty short URL falls back to the long tracked URL.
                clipboard.setText(TextUtils.isEmpty(pikiResult.getShortUrl()) ? finalShareUrl : pikiResult.getShortUrl());
            }
            @Override
            public void failure(RetrofitError error) {
                clipboard.setText(finalShareUrl);
            }
        });

        // These steps run before the clipboard callback, so the toast below may appear before the
        // text is copied. field1 is "3" here, and the answer log is tagged "link".
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).putShareCount(contents.getContentsId(), "", new RetrofitCallback());
        LogModel logModel = new LogModel(mContext);
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("SHARE");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(contents.getContentsId()));
        logModel.setField1(String.valueOf(3));
        logModel.setField2("-1");
        logModel.setField3("-1");

        LoggingThread.getLoggingThread().addLog(logModel);

        AnswerLogManager.sendSearchLogForAnswer(mContext, contents, "link");

        PikiToast.show(R.string.SHARE_LINK_COPY);
    }

    public void shareTextMsgLink(Contents _contents) {
        contents = _contents;
        clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        // For example, text "Hello" and URL "u" give "Hello / u". A null field appears as "null"
        // through string concatenation.
        String originalText = contents.getOriginalText() + " / " + contents.getOriginalUrl() ;
        clipboard.setText(originalText);
        PikiToast.show(R.string.SHARE_LINK_COPY);
    }

}
