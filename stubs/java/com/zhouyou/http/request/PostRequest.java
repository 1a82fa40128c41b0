// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): a POST (body, form or multipart;
// see BaseBodyRequest).
package com.zhouyou.http.request;

public class PostRequest extends BaseBodyRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }
}
