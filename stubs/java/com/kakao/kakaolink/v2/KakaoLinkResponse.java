// Stand-in for the Kakao SDK v1 (not served here): the result of a KakaoLink send (never delivered here).
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
}
