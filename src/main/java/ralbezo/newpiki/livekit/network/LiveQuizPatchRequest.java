/*
 * Specializes PatchRequest so responses are parsed as BaseLiveBean instead of the ApiResult
 * envelope that PatchRequest uses by default.
 */
package ralbezo.newpiki.livekit.network;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

import ralbezo.newpiki.livekit.model.BaseLiveBean;

public class LiveQuizPatchRequest extends PatchRequest {
    public LiveQuizPatchRequest(String url) {
        super(url);
    }

    @Override
    public <T> Observable<T> execute(final Type type) {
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
        // Runs through PatchRequest.execute(CallBackProxy), which subscribes at once and returns
        // the Disposable so the caller can cancel the call.
        return super.execute(new CallBackProxy<BaseLiveBean<T>, T>(callBack) {
        });
    }
}
