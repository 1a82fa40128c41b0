/*
 * A base activity that adds helpers for the soft keyboard, checked view lookup, a fading progress
 * view, and permission requests through an RxPermissions instance created in onCreate. isShow is
 * true between onResume and onPause. Each setContentView points rootView at the window's decor
 * view, and the layout-id version also routes the volume keys to the music stream. Permission
 * results go first to a_2 and then to the superclass. onSaveInstanceState is overridden with an
 * empty body.
 */
package ralbezo.newpiki.livekit.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.tbruyelle.rxpermissions2.RxPermissions;

import h.e.a.a_2;

import io.reactivex.functions.Consumer;

/**
 * Activity的基类
 */
public abstract class BaseVMActivity<D extends MvpAppDelegate> extends RxBaseActivity<D>  {

    /**
     * True only between onResume and onPause.
     */
    private boolean isShow = false;
    /**
     * Null until onCreate, so checkAppPermission must not be called before it.
     */
    public RxPermissions mRxPermission;
    static {
        // Runs once when the class loads, so every subclass can use vector drawables from
        // resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Subclasses must assign mProgressView; until they do, setProgressVisible does nothing.
     */
    public View mProgressView;
    public ViewGroup rootView;

    /**
     * 隐藏系统键盘
     *
     * @param context 上下文
     * @param view    EditView
     */
    public static void hideSoftwareKeyboard(@NonNull Context context, @Nullable View view) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // If view is null, a null token is passed.
        manager.hideSoftInputFromWindow(view == null ? null : view.getWindowToken(),
                0);
    }

    public void checkAppPermission(Consumer<? super Boolean> next, String... permissions) {
        // RxPermissions emits true only when every requested permission is granted, and that
        // result is passed to next.
        bindUi(mRxPermission.request(permissions), next);
    }

    public void dismissKeyboard() {
        // Every exception is swallowed, so dismissing the keyboard is best effort and never fails
        // the caller.
        try {
            InputMethodManager iMM = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (iMM.isActive()) {
                View focus = getCurrentFocus();
                if (focus != null) {
                    iMM.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public int getColors(@ColorRes int resId) {
        return getResources().getColor(resId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int resId) {
        // A missing view throws with the id in hex; for example, id 255 gives "view 0xff doesn't
        // exist".
        View view = findViewById(resId);
        if (view == null) {
            throw new IllegalArgumentException("view 0x" + Integer.toHexString(resId) + " doesn't exist");
        } else {
            // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the
            // caller assigns the result.
            return (T) view;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPermission = new RxPermissions(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // a_2 receives the permission result before the superclass does.
        a_2.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
    }

    //用于取消输入法
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_UP, when a view has focus, the method returns the hide result and consumes the
        // event without calling super.
        if (this.getCurrentFocus() != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                return imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

            }
        }
        return super.onTouchEvent(event);
    }

    // Does not call super, so no instance state is saved.
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Routes the hardware volume keys to media volume for every layout set by id.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Replaces any value given to setRootView with the decor view.
        rootView = (ViewGroup) getWindow().getDecorView();
    }

    /**
     * 设置进度条是否显示
     *
     * @param show true 显示  false消失
     */
    public void setProgressVisible(final boolean show) {
        if (mProgressView == null)
            return;
        // The animated path requires API 13 or higher; older devices only toggle visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            // Visibility is set before the fade so a fade-in is visible, and set again in
            // onAnimationEnd once a fade-out reaches alpha 0.
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(mShortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setRootView(ViewGroup rootView) {
        // The value holds only until the next setContentView call replaces it with the decor view.
        this.rootView = rootView;
    }

    @Override
    public int fragmentId() {
        return 0;
    }

    @Override
    public Class<D> getDelegateClass() {
        return null;
    }

    public void showSoftInput(EditText et){
        // The view is made focusable first so that requestFocus can succeed, since showSoftInput
        // acts on a focused view.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    @Override
    public void setContentView(View view) {
        // Unlike the layout-id version, this leaves the volume control stream as it is.
        super.setContentView(view);
        rootView = (ViewGroup) getWindow().getDecorView();
    }

    /**
     * Errors reported here are ignored unless a subclass overrides this.
     */
    @Override
    public void error(int type, String error) {
    }
}
