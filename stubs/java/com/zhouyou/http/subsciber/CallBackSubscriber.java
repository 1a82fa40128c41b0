// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): hands a request's start,
// result, failure and end to its CallBack.
package com.zhouyou.http.subsciber;

import android.content.Context;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

public class CallBackSubscriber<T> extends BaseSubscriber<T> {
    public CallBack<T> mCallBack;

    public CallBackSubscriber(Context context, CallBack<T> callBack) {
        super(context);
        mCallBack = callBack;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCallBack != null) {
            mCallBack.onStart();
        }
    }

    @Override
    public void onError(ApiException e) {
        if (mCallBack != null) {
            mCallBack.onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        if (mCallBack != null) {
            mCallBack.onSuccess(t);
        }
    }

    @Override
    public void onComplete() {
        if (mCallBack != null) {
            mCallBack.onCompleted();
        }
    }
}
