// Stand-in for the Kakao SDK v1 (not served here): the application config an adapter hands to KakaoSDK.init.
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {
    Context getApplicationContext();
}
