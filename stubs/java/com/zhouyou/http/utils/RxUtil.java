// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): unwraps the envelope (a not-OK
// envelope becomes a ServerException), turns every failure into an ApiException, and for _io_main
// runs the request on the io scheduler and answers on the main thread.
package com.zhouyou.http.utils;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.exception.ServerException;
import com.zhouyou.http.model.ApiResult;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    public static <T> ObservableTransformer<ApiResult<T>, T> _io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(RxUtil::<T>handle)
                .onErrorResumeNext((Throwable throwable) -> Observable.error(ApiException.handleException(throwable)));
    }

    public static <T> ObservableTransformer<ApiResult<T>, T> _main() {
        return upstream -> upstream
                .map(RxUtil::<T>handle)
                .onErrorResumeNext((Throwable throwable) -> Observable.error(ApiException.handleException(throwable)));
    }

    private static <T> T handle(ApiResult<T> apiResult) {
        if (ApiException.isOk(apiResult)) {
            return apiResult.getData();
        }
        throw new ServerException(apiResult.getCode(), apiResult.getMsg());
    }
}
