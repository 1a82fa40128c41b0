// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): a DELETE with a body, or the
// params as query.
package com.zhouyou.http.request;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class DeleteRequest extends BaseBodyRequest<DeleteRequest> {
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        if (requestBody != null) {
            return apiManager.deleteBody(url, requestBody);
        } else if (json != null) {
            return apiManager.deleteJson(url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        } else if (object != null) {
            return apiManager.deleteBody(url, object);
        } else if (string != null) {
            return apiManager.deleteBody(url, RequestBody.create(mediaType, string));
        } else if (bs != null) {
            return apiManager.deleteBody(url, RequestBody.create(MediaType.parse("application/octet-stream"), bs));
        }
        return apiManager.delete(url, params.urlParamsMap);
    }
}
