// Stand-in for the Kakao SDK v1 (not served here): the session is never open here, so profile requests
// report a closed session.
package com.kakao.kakaostory;

import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.response.ProfileResponse;
import com.kakao.network.ErrorResult;

public class KakaoStoryService {
    private static final KakaoStoryService instance = new KakaoStoryService();

    public static KakaoStoryService getInstance() {
        return instance;
    }

    public void requestProfile(StoryResponseCallback<ProfileResponse> callback) {
        callback.onSessionClosed(new ErrorResult(-401, "session is closed"));
    }
}
