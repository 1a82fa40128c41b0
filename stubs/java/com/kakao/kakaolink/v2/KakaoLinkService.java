// Stand-in for the Kakao SDK v1 (not served here): KakaoTalk is not installed here, so every send fails
// through the app's callback.
package com.kakao.kakaolink.v2;

import android.content.Context;

import com.kakao.message.template.TemplateParams;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import java.util.Map;

public class KakaoLinkService {
    private static final KakaoLinkService instance = new KakaoLinkService();

    public static KakaoLinkService getInstance() {
        return instance;
    }

    public void sendDefault(Context context, TemplateParams templateParams, ResponseCallback<KakaoLinkResponse> callback) {
        callback.onFailure(notInstalled());
    }

    public void sendCustom(Context context, String templateId, Map<String, String> templateArgs, ResponseCallback<KakaoLinkResponse> callback) {
        callback.onFailure(notInstalled());
    }

    private static ErrorResult notInstalled() {
        return new ErrorResult(-777, "KakaoTalk is not installed");
    }
}
