/*
 * Sends POST requests whose responses are parsed as BaseLiveBean wrapping the requested type,
 * whether the caller asks for an Observable by Type or by Class, or passes a CallBack.
 */
package ralbezo.newpiki.livekit.network;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

import ralbezo.newpiki.livekit.model.BaseLiveBean;

public class LiveQuizPostRequest extends PostRequest {


    public LiveQuizPostRequest(String url) {
        super(url);
    }

    @Override
    public <T> Observable<T> execute(final Type type) {
        // A Type can describe generic targets such as a list of beans, which a Class cannot; the
        // anonymous body keeps BaseLiveBean<T> visible to reflection.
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
