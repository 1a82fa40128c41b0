/*
 * Base fragment that hands its view to an IDelegate when getDelegateClass is non-null and
 * otherwise falls back to the parent fragment's behavior. The delegate is built by reflection in
 * onCreate and inflates its root in onCreateView. It gets initView and initListener in
 * onViewCreated, once that root has been returned, and then receives the start, resume, pause,
 * stop and destroy callbacks. onDestroy calls the delegate's teardown and drops the reference.
 */
package ralbezo.newpiki.livekit.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.allure.fragment.QuickFragment;

import ralbezo.newpiki.livekit.util.StatusBarCompat;

public abstract class MvpFragment<T extends IDelegate> extends QuickFragment {

	public T viewDelegate;

	private void initDelegate() {
		Class<T> delegateClass = getDelegateClass();
		if (delegateClass == null) {
			return;
		}
		if (viewDelegate == null) {
			try {
				viewDelegate = delegateClass.newInstance();
			} catch (java.lang.InstantiationException e) {
				throw new RuntimeException("create IDelegate error");
			} catch (IllegalAccessException e) {
				throw new RuntimeException("create IDelegate error");
			}
		}
	}

	public abstract Class<T> getDelegateClass();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here rather than in a constructor, so subclass fields are already initialized when
		// getDelegateClass runs.
		initDelegate();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDelegateClass() == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		viewDelegate.create(inflater, container, savedInstanceState);
		// The parent's view is still created but discarded; the delegate's root is what the
		// fragment shows.
		super.onCreateView(inflater, container, savedInstanceState);
		return viewDelegate.getRootView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getDelegateClass() == null) {
			return;
		}
		viewDelegate.onDestroy();
		viewDelegate = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getDelegateClass() == null) {
			return;
		}
		viewDelegate.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getDelegateClass() == null) {
			return;
		}
		viewDelegate.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDelegateClass() == null) {
			return;
		}
		viewDelegate.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (getDelegateClass() == null) {
			return;
		}
		viewDelegate.onStop();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getDelegateClass() == null) {
			return;
		}
		// Runs after onCreateView has returned the delegate's root, so bindView lookups find the
		// inflated views.
		viewDelegate.initView();
		viewDelegate.initListener();
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Does nothing unless viewDelegate was cleared, since initDelegate keeps an existing
		// instance.
		initDelegate();
	}

	public void setStatusBarsColor(){}

	public void setStatusBarsColor(int color) {
		// Uses the activity field inherited from the parent fragment class.
		StatusBarCompat.setStatusBarColor(activity, color);
	}

	public void setTranslanteBars() {
		StatusBarCompat.translucentStatusBar(activity);
	}
}
