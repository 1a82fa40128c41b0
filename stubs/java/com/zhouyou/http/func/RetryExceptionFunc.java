// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): retries a request after a
// connection failure or time-out, up to count times, waiting delay (+ increaseDelay per retry) ms.
package com.zhouyou.http.func;

import com.zhouyou.http.exception.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RetryExceptionFunc implements Function<Observable<? extends Throwable>, Observable<?>> {
    private final int count;
    private final long delay;
    private final long increaseDelay;

    public RetryExceptionFunc(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) {
        return errors.zipWith(Observable.range(1, count + 1), (Throwable throwable, Integer index) -> new Object[]{throwable, index})
                .flatMap(pair -> {
                    Throwable throwable = (Throwable) pair[0];
                    int index = (Integer) pair[1];
                    int errCode = throwable instanceof ApiException ? ((ApiException) throwable).getCode() : 0;
                    boolean retryable = throwable instanceof ConnectException || throwable instanceof SocketTimeoutException
                            || throwable instanceof TimeoutException || errCode == ApiException.ERROR.NETWORD_ERROR
                            || errCode == ApiException.ERROR.TIMEOUT_ERROR;
                    if (retryable && index < count + 1) {
                        return Observable.timer(delay + (index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
                    }
                    return Observable.error(throwable);
                });
    }
}
