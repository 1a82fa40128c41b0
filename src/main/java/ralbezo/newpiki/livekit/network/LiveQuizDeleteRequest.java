/*
 * Sends DELETE requests whose responses are parsed as a BaseLiveBean envelope around the caller's
 * data type.
 */
package ralbezo.newpiki.livekit.network;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.request.DeleteRequest;

import io.reactivex.disposables.Disposable;

import ralbezo.newpiki.livekit.model.BaseLiveBean;

public class LiveQuizDeleteRequest extends DeleteRequest {
	public LiveQuizDeleteRequest(String url) {
		super(url);
	}
	
	@Override
	public <T> Disposable execute(final CallBack<T> callBack) {
		// The empty anonymous body keeps the generic arguments readable by reflection.
		return super.execute(new CallBackProxy<BaseLiveBean<T>, T>(callBack) {
		});
	}
}
