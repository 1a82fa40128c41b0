// Stand-in for the Kakao SDK v1 (not served here): callback of a request.
package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

public abstract class ResponseCallback<T> {
    public void onFailure(ErrorResult errorResult) {
    }

    public abstract void onSuccess(T result);
}
