/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. completeLoadMore posts
 * a CompleteLoadMore event on RxEventBus_. share parses a JSON share request and passes it, with
 * the stored content, to the manager chosen by its share type. Only the three-argument constructor
 * sets contents, so an instance built with context alone ignores every share call.
 */
package ralbezo.newpiki.utils.share;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.InteractiveResponseModel;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.utils.PikiToast;

public class PikiJavaScriptInterface {

    private final String TAG = PikiJavaScriptInterface.class.getSimpleName();

    private Context context;

    private Contents contents;
    private ContentsCommonExtraInfo contentsCommonExtraInfo;

    public PikiJavaScriptInterface(Context context) {
        this.context = context;
    }

    public PikiJavaScriptInterface(Context context, Contents contents, ContentsCommonExtraInfo contentsCommonExtraInfo) {
        this.context = context;
        this.contents = contents;
        this.contentsCommonExtraInfo = contentsCommonExtraInfo;
    }

    @JavascriptInterface
    public void completeLoadMore() {
        RxEventBus_.getInstance_(context)
                .post(new RxEvent.CompleteLoadMore());
    }

    /**
     * Malformed JSON only prints a stack trace, and a null contents does nothing. The
     * constant-first equals keeps a null share type safe: it reaches the final branch and shows
     * PARAMETER_WRONG. Only the "KT" path also receives contentsCommonExtraInfo.
     */
    @JavascriptInterface
    public void share(String param) {
        InteractiveResponseModel interactiveData = null;

        try {
            JSONObject jsonObject = new JSONObject(param);
            interactiveData = new InteractiveResponseModel().setData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (interactiveData != null) {
            String shareType = null;

            if (contents != null) {

                shareType = interactiveData.getShareType();

                if ("FB".equals(shareType)) {
                    new FacebookShareManager(context).interactiveShare(interactiveData, contents);

                } else if ("KT".equals(shareType)) {
                    KakaoManager.init(context).interactiveShareKakaoTalk(interactiveData, contents, contentsCommonExtraInfo);

                } else if ("KS".equals(shareType)) {
                    KakaoManager.init(context).interactiveShareKakaostory(interactiveData, contents);

                } else if ("LN".equals(shareType)) {
                    LineManager.init(context).interactiveShareLine(interactiveData, contents);

                } else {
                    PikiToast.show(R.string.PARAMETER_WRONG);
                }
            }
        }
    }

}
