// Stand-in for RxLifecycle's LifecycleProvider (added in 0.7; the served 0.6.1 lacks it): the one
// generic interface the app's activities implement and its managers cast to.
package com.trello.rxlifecycle;

import rx.Observable;

public interface LifecycleProvider<E> {

    Observable<E> lifecycle();

    <T> LifecycleTransformer<T> bindUntilEvent(E event);

    <T> LifecycleTransformer<T> bindToLifecycle();
}
