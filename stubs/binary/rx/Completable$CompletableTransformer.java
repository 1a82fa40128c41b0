// Stand-in for RxJava 1.1's nested Completable.CompletableTransformer (renamed Completable.Transformer
// in the 1.3.8 on the class path): RxLifecycle 0.6.1's LifecycleTransformer.forCompletable() returns
// this binary name, so the app's .compose(...forCompletable()) calls compile and run on 1.3.8.
package rx;

public interface Completable$CompletableTransformer extends Completable.Transformer {
}
