// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): a GET with the params as query.
package com.zhouyou.http.request;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        return apiManager.get(url, params.urlParamsMap);
    }
}
