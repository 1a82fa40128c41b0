/*
 * Sends GET requests that parse every response as BaseLiveBean wrapping the requested type; each
 * of the three execute forms hands the base request a proxy naming that envelope, for Observable
 * or callback use.
 */
package ralbezo.newpiki.livekit.network;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

import ralbezo.newpiki.livekit.model.BaseLiveBean;

public class LiveQuizGetRequest extends GetRequest {

    public LiveQuizGetRequest(String url) {
        super(url);
    }

    @Override
    public <T> Observable<T> execute(final Type type) {
        // The anonymous subclass lets the proxy read BaseLiveBean<T> and T from its generic
        // superclass at runtime.
        return super.execute(new CallClazzProxy<BaseLiveBean<T>, T>(type) {
        });
    }

    @Override
    public <T> Observable<T> execute(final Class<T> clazz) {
        return super.execute(new CallClazzProxy<BaseLiveBean<T>, T>(clazz) {
        });
    }

    @Override
    public <T> Disposable execute(final CallBack<T> callBack) {
        return super.execute(new CallBackProxy<BaseLiveBean<T>, T>(callBack) {
        });
    }
}
