/*
 * Base activity that either builds its screen itself or hands view creation and lifecycle calls to
 * a delegate object. getDelegateClass decides the mode. When it returns null, onCreate inflates
 * initLayout and then calls initChildView and initViewListener. Otherwise a delegate made by
 * reflection in the constructor supplies the root view, gets initView and initListener, and
 * receives the start, resume, pause, stop, restart and destroy callbacks. Both paths end with
 * logic(), so subclasses can rely on their views existing there.
 */
package ralbezo.newpiki.livekit.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.allure.fragment.QuickActivity;

import ralbezo.newpiki.livekit.util.StatusBarCompat;
import ralbezo.newpiki.livekit.util.StatusBarUtils;

public abstract class MvpActivity<T extends IDelegate> extends QuickActivity {

    /**
     * Set to this in onCreate, so it is still null while the constructor runs.
     */
    public Context activity;
    public T viewDelegate;

    public MvpActivity() {
        // Runs during construction, before subclass field initializers, so getDelegateClass must
        // return a value that does not depend on subclass fields.
        initDelegate();
    }

    private void initDelegate() {
        Class<T> delegateClass = getDelegateClass();
        if (delegateClass == null) {
            return;
        }
        // The guard makes repeated calls, such as from onRestoreInstanceState, keep the existing
        // delegate.
        if (viewDelegate == null) {
            try {
                // Needs an accessible no-argument constructor; any failure surfaces as a
                // RuntimeException with a fixed message.
                viewDelegate = delegateClass.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("create IDelegate error");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("create IDelegate error");
            }
        }
    }

    public abstract Class<T> getDelegateClass();

    public abstract int initLayout();

    public abstract void initChildView();

    public abstract void initViewListener();

    public abstract void logic();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (getDelegateClass() == null) {
            setContentView(initLayout());
            initChildView();
            initViewListener();
        } else {
            // With a null container, the inflated root gets no parent layout params until
            // setContentView attaches it.
            viewDelegate.create(this.getLayoutInflater(), null, savedInstanceState);
            setContentView(viewDelegate.getRootView());
            viewDelegate.initView();
            viewDelegate.initListener();
        }
        logic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getDelegateClass() == null) {
            return;
        }
        viewDelegate.onDestroy();
        // Cleared after teardown; a later initDelegate call would build a fresh instance.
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
    public void onRestart() {
        super.onRestart();
        if (getDelegateClass() == null) {
            return;
        }
        viewDelegate.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only rebuilds the delegate when viewDelegate is null; otherwise it keeps the one made by
        // the constructor.
        initDelegate();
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

    public void setStatusBarsColor(boolean darkMode, int color) {
        StatusBarCompat.setStatusBarColor(this, color);
        // With darkMode false, the window's current dark-mode setting is left as it is.
        if (darkMode)
            StatusBarUtils.setDarkMode(getWindow());
    }

    public void setStatusBarsColor(int color) {
        StatusBarCompat.setStatusBarColor(this, color);
    }

    public void setTranslanteBars() {
        StatusBarCompat.translucentStatusBar(this);
    }
}
