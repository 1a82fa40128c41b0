/*
 * Activity base that adds two reactive layers on top of the delegate activity. One is an RxJava 1
 * lifecycle subject that feeds RxLifecycle transformers. The other is an RxJava 2
 * CompositeDisposable that collects every subscription made through bindUi and bindData. The
 * activity registers with the default EventBus when useEventBus returns true, and routes errors
 * from an attached view model to the abstract error callback. On destroy it unregisters, emits
 * DESTROY, disposes all collected subscriptions and then notifies the view model.
 */
package ralbezo.newpiki.livekit.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zhouyou.http.exception.ApiException;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class RxBaseActivity<D extends MvpAppDelegate> extends MvpActivity<D> implements ActivityLifecycleProvider {

    /**
     * clear disposes every held subscription but leaves the container usable for new ones.
     */
    public final CompositeDisposable subscription = new CompositeDisposable();

    public abstract void error(int code, String message);

    private BaseViewModel mViewModel;

    /**
     * A BehaviorSubject replays the latest event, so a late subscriber still learns the current
     * lifecycle state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {

        return lifecycleSubject.asObservable();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // The returned transformer completes the stream when the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycle picks the ending event from the latest one: a stream subscribed after RESUME
        // ends at PAUSE, after START at STOP, and after CREATE at DESTROY.
        return RxLifecycle.bindActivity(lifecycleSubject);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The parent onCreate already runs logic(), so code there runs before EventBus
        // registration and before CREATE is emitted.
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Read in both onCreate and onDestroy, so it must return the same value for the whole life of
     * the activity.
     */
    public boolean useEventBus() {
        return false;
    }

    public Activity getActivity() {
        return this;
    }


    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onPause() {
        // PAUSE goes out before the parent call, so streams bound until PAUSE end before the
        // delegate's own onPause.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        // STOP goes out before the parent call, so streams bound until STOP end before the
        // delegate's own onStop.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // DESTROY is emitted before the parent onDestroy tears down and clears the delegate.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);

        super.onDestroy();
        // Comes after super, so the delegate's onDestroy runs while these subscriptions are still
        // live.
        subscription.clear();
        if (this.mViewModel != null) {
            this.mViewModel.onDestroy();
        }
    }

    /**
     * Only moves delivery to the main thread; the source still emits on whatever thread it already
     * uses.
     */
    public <T> void bindUi(io.reactivex.Observable<T> observable, Consumer<? super T> onNext, Consumer<Throwable> onError) {
        subscription.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }
    /**
     * Errors go to an empty handler and are dropped; use the three-argument form when failures
     * must be seen.
     */
    public <T> void bindUi(io.reactivex.Observable<T> observable, Consumer<? super T> onNext) {
        subscription.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> {
                }));
    }

    public <T> void bindData(io.reactivex.Observable<T> observable, Consumer<? super T> onNext) {
        // Subscription work runs on the IO scheduler, and results are delivered on the main
        // thread.
        subscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> {
                }));
    }

    public <T> void bindData(io.reactivex.Observable<T> observable, Consumer<? super T> onNext, Consumer<Throwable> onError) {
        subscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }

    public void initViewModel(BaseViewModel viewModel) {
        this.mViewModel = viewModel;
        if (viewModel != null) {
            // Each call adds another error subscription; earlier ones stay until onDestroy clears
            // the container.
            bindData(viewModel.getError(), throwable -> {
                handleError(viewModel, throwable);
            });
        }
    }


    private void handleError(BaseViewModel viewModel, ApiException e) throws Exception {
        // Errors with a null or empty message are ignored, and clearError is not called for them.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            if (null != viewModel) {
                // clearError runs before the error callback is invoked.
                viewModel.clearError();
            }
            error(e.getCode(), e.getMessage());
        }
    }
}
