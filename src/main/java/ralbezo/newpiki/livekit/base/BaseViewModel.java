package ralbezo.newpiki.livekit.base;

import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the live view models. A request error is published through getError(), which the
 * screen that owns the view model shows; clearError() drops the last one once it was handled.
 */
public class BaseViewModel {

    protected final Object owner;

    private final PublishSubject<ApiException> errorSubject = PublishSubject.create();

    private ApiException lastError;

    public BaseViewModel(Object owner) {
        this.owner = owner;
    }

    public Observable<ApiException> getError() {
        return errorSubject;
    }

    public void setError(ApiException error) {
        if (error == null) return;
        lastError = error;
        errorSubject.onNext(error);
    }

    public void clearError() {
        lastError = null;
    }

    public void onDestroy() {
        errorSubject.onComplete();
    }
}
