// Stand-in for the Kakao SDK v1 (not served here): the session is never open here, so profile requests
// report a closed session.
package com.kakao.kakaotalk;

import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;

public class KakaoTalkService {
    public static void requestProfile(TalkResponseCallback<KakaoTalkProfile> callback) {
        callback.onSessionClosed(new ErrorResult(-401, "session is closed"));
    }
}
