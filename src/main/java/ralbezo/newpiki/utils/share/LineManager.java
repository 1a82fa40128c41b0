package ralbezo.newpiki.utils.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.InteractiveResponseModel;
import ralbezo.newpiki.model.PikiResult;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.utils.AnswerLogManager;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitCallback;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class LineManager {
	private static final String TAG = LineManager.class.getSimpleName();
    private static LineManager mInstance = null;

    private Context mContext = null;

	public LineManager(Context context) {
		this.mContext = context;
	}

    /**
     * Creates the shared instance under a class lock with a second null check, so two threads
     * cannot both construct it. Every call, whether or not it creates, leaves the instance holding
     * the context just passed in.
     */
    public static LineManager init(Context context) {
        if(mInstance == null){
            synchronized (LineManager.class){
                if(mInstance == null){
                    mInstance = new LineManager(context);
                }else{
                    mInstance.setContext(context);
                }
            }
        }else{
            mInstance.setContext(context);
        }

        return mInstance;
    }

	public void contentsShareLine(final Contents contents) {
        // The tracked long URL is built with MediumType.ln and the content id, and it is kept as
        // the fallback if shortening fails.
        String realUrl= ReferrerBuilder_.getInstance_(mContext).makeReferrerShareUrl(ReferrerBuilder.MediumType.ln, contents.getContentsId());
        final String url = realUrl;
        // "\r\n" is replaced before "\n" so that a CRLF pair becomes a single jump character
        // instead of leaving a stray "\r".
        final String title = contents.getTitle().replace("\r\n", Utils.getUTF8JumplineChar()).replace("\n", Utils.getUTF8JumplineChar());

        // The request is asynchronous and both callbacks go on to share, so a failed shortening
        // still shares, with the long URL.
        RetrofitManager.getRAdapter().create(PikiServerApi.class).getRealShareUrl(realUrl, new Callback<PikiResult.UrlsBean>() {
            @Override
            public void success(PikiResult.UrlsBean pikiResult, Response response) {
                // A null or empty short URL falls back to the long URL.
                doLineShareUrl(contents, TextUtils.isEmpty(pikiResult.getShortUrl()) ? url : pikiResult.getShortUrl(), title);
            }
            @Override
            public void failure(RetrofitError error) {
                doLineShareUrl(contents, url, title);
            }
        });
	}

    /**
     * Builds the message body from the description, followed by two jump characters and the URL;
     * with no description the body is just the URL. For example, description "Hi" gives "Hi" + J +
     * J + url.
     */
    private void doLineShareUrl(Contents contents, String url, String title) {
        String description;
        if (!TextUtils.isEmpty(contents.getDescription())) {
            String jumplineDescription = contents.getDescription().replace("\r\n", Utils.getUTF8JumplineChar()).replace("\n", Utils.getUTF8JumplineChar());
            description = jumplineDescription+ Utils.getUTF8JumplineChar()+ Utils.getUTF8JumplineChar()+url;
        } else {
            description = url;
        }

        // The resource is formatted with three arguments in this order: title, uploader name,
        // body.
        String message = String.format(mContext.getString(R.string.SHARE_MESSAGE_FORMAT_MESSENGER), title, contents.getUploaderName(), description);
        // This replacement runs after formatting, so newlines that come from the resource text
        // itself are converted too.
        message = message.replace("\n", Utils.getUTF8JumplineChar());

        boolean success = startShareLine(message, contents);
        if (success == true) {
            increaseShareCount(contents);
        }
    }

    /**
     * Sends the share-count update, queues a CONTENT/SHARE log with the content id in field0, "4"
     * in field1 and "-1" in field2 and field3, and sends an answer log tagged "line".
     */
    private void increaseShareCount(Contents contents) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).putShareCount(contents.getContentsId(), "", new RetrofitCallback());
        LogModel logModel = new LogModel(mContext);
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("SHARE");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(contents.getContentsId()));
        logModel.setField1(String.valueOf(4));
        logModel.setField2("-1");
        logModel.setField3("-1");
        LoggingThread.getLoggingThread().addLog(logModel);

        AnswerLogManager.sendSearchLogForAnswer(mContext, contents, "line");
    }

	/**
	 * Returns true only if startActivity does not throw. Any exception, such as having no app that
	 * handles the scheme, shows a toast and returns false, so no share is counted.
	 */
	public boolean startShareLine(String shareMessage, Contents contents) {
        boolean success = false;
        // Uri.encode leaves ':' and '/' as they are and percent-encodes the rest. For example, "a
        // b" becomes "a%20b".
        String encodedURI = "line://msg/text/" + Uri.encode(shareMessage, ":/");
        Uri uri = Uri.parse(encodedURI);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
            mContext.startActivity(intent);
            success = true;
		} catch (Exception e) {
			PikiToast.show(R.string.naverline_not_installed);
		}
        return success;
	}

    /**
     * The intro title, if not empty, replaces the content title. The intro description is used
     * only when prefix text exists: then the body is prefix + J + description + J + J + url.
     * Otherwise the body is just the URL. For example, prefix "P" and description "D" give "P" + J
     * + "D" + J + J + url.
     */
    public void interactiveShareLine(InteractiveResponseModel interactiveData, Contents contents) {
        String realUrl= ReferrerBuilder_.getInstance_(mContext).makeReferrerShareUrl(ReferrerBuilder.MediumType.ln, contents.getContentsId());
        String title;
        String description;
        String prefix;
        String postfix;

        if (!TextUtils.isEmpty(interactiveData.getIntroTitle())) {
            title = interactiveData.getIntroTitle();
        } else {
            title = contents.getTitle();
        }
        title = title.replace("\r\n", Utils.getUTF8JumplineChar()).replace("\n", Utils.getUTF8JumplineChar());

        if (!TextUtils.isEmpty(interactiveData.getIntroDescription())) {
            String jumplineDescription = interactiveData.getIntroDescription().replace("\r\n", Utils.getUTF8JumplineChar()).replace("\n", Utils.getUTF8JumplineChar());
            description = jumplineDescription;
        } else {
            description = "";
        }

        if (!TextUtils.isEmpty(interactiveData.getPrefixText())) {
            String jumplineDescription = interactiveData.getPrefixText();
            prefix = jumplineDescription+ Utils.getUTF8JumplineChar();
        } else {
            prefix = "";
        }

        if (!TextUtils.isEmpty(prefix)) {
            postfix = prefix+description+ Utils.getUTF8JumplineChar()+ Utils.getUTF8JumplineChar()+realUrl;
        } else {
            postfix = realUrl;
        }

        // The same three-argument format is used as in doLineShareUrl, with the prefix-based body
        // in third place.
        String message = String.format(mContext.getString(R.string.SHARE_MESSAGE_FORMAT_MESSENGER), title, contents.getUploaderName(), postfix);
        message = message.replace("\n", Utils.getUTF8JumplineChar());

        boolean success = startShareLine(message, contents);
        if (success == true) {
            increaseShareCount(contents);
        }
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}
