/*
 * Fragment base that collects RxJava 2 subscriptions from bindUi and bindData in one
 * CompositeDisposable. It sends view-model errors that have a non-empty message to the abstract
 * error callback, calling clearError first. Cleanup is tied to the view: onDestroyView clears the
 * subscriptions and calls the view model's onDestroy, while the delegate lives on until onDestroy.
 */
package ralbezo.newpiki.livekit.base;

import android.text.TextUtils;

import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public abstract class RxBaseFragment<D extends MvpAppDelegate> extends MvpFragment<D> {


    /**
     * Clearing in onDestroyView leaves it reusable, so bindings made for a recreated view are
     * accepted.
     */
    public final CompositeDisposable subscription = new CompositeDisposable();

    public abstract void error(int code, String message);

    public <T> void bindUi(Observable<T> observable, Consumer<? super T> onNext, Consumer<Throwable> onError) {
        subscription.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }

    public <T> void bindUi(Observable<T> observable, Consumer<? super T> onNext) {
        // Errors go to an empty handler and are dropped.
        subscription.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> {
                }));
    }

    public <T> void bindData(Observable<T> observable, Consumer<? super T> onNext) {
        // Subscribes on the IO scheduler and delivers results on the main thread.
        subscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> {
                }));
    }
    public <T> void bindData(Observable<T> observable, Consumer<? super T> onNext, Consumer<Throwable> onError) {
        subscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }

    private BaseViewModel mViewModel;

    public void initViewModel(BaseViewModel viewModel) {
        this.mViewModel = viewModel;
        if (viewModel != null) {
            // This error stream is disposed in onDestroyView, so after the view is recreated this
            // must be called again to keep receiving errors.
            bindData(viewModel.getError(), throwable -> {
                handleError(viewModel, throwable);
            });
        }
    }


    private void handleError(BaseViewModel viewModel, ApiException e) throws Exception {
        // Nothing happens for null errors or empty messages.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            if (null != viewModel) {
                viewModel.clearError();
            }
            error(e.getCode(), e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs when the view goes, not the fragment, so streams bound in onCreate also end here.
        subscription.clear();
        if (this.mViewModel != null) {
            this.mViewModel.onDestroy();
        }
    }
}
