/*
 * Sends PUT requests that parse each response as BaseLiveBean around the caller's type, the same
 * way as the other live-quiz request classes.
 */
package ralbezo.newpiki.livekit.network;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.request.PutRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

import ralbezo.newpiki.livekit.model.BaseLiveBean;

public class LiveQuizPutRequest extends PutRequest {

	public LiveQuizPutRequest(String url) {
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
		// The proxy makes the body parse as BaseLiveBean<T> before the caller's CallBack is given
		// T.
		return super.execute(new CallBackProxy<BaseLiveBean<T>, T>(callBack) {
		});
	}
}
