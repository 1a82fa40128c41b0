/*
 * A base fragment that holds a view model, a reference to the host activity when that host is a
 * BaseVMActivity, and an RxPermissions instance created on each attach. When useEventBus returns
 * true, it registers with EventBus in onStart and unregisters in onStop. The view model is told to
 * clean up in onDestroyView, and on detach the Fragment's child fragment manager field is cleared
 * by reflection. Progress display and the soft keyboard are handed to the host activity, so those
 * helpers need a BaseVMActivity host.
 */
package ralbezo.newpiki.livekit.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * BV 继承 BaseViewModel
 */
public abstract class BaseVMFragment<BV extends BaseViewModel>
        extends RxBaseFragment {

    //定义了一个用于复用的Pool
    public RecyclerView.RecycledViewPool mPool;
    /**
     * Set in onAttach only when the host is a BaseVMActivity, and null otherwise.
     */
    public BaseVMActivity baseActivity;
    /**
     * Subclasses assign this; if it is set, its onDestroy runs when the view is destroyed.
     */
    public BV viewModel;
    public RxPermissions mRxPermission;

    public void checkAppPermission(final String permissionName, final Consumer<? super Boolean> next) {
        bindUi(mRxPermission.request(permissionName), next);

    }

    public Fragment findFragment(String tag) {
        return getChildFragmentManager().findFragmentByTag(tag);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int resId) {
        // getView is null before the view is created and after it is destroyed, so calls made then
        // throw.
        View view = getView() != null ? getView().findViewById(resId) : null;
        if (view == null) {
            throw new IllegalArgumentException("view 0x" + Integer.toHexString(resId) + " doesn't exist");
        } else {
            return (T) view;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final BaseVMActivity getBaseActivity() {
        return this.baseActivity;
    }

    public int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public int getColors(@ColorRes int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public <T extends View> T getView(View parentView, @IdRes int resId) {
        View view = parentView.findViewById(resId);
        if (view == null) {
            throw new IllegalArgumentException("view 0x" + Integer.toHexString(resId) + " doesn't exist");
        } else {
            return (T) view;
        }
    }

    /**
     * 判断当前Fragment所在的Activity是否已不存在或正在结束
     */
    public boolean isFinishing() {
        // Also true once the fragment is detached and has no activity.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created again on every attach, bound to the current activity.
        mRxPermission = new RxPermissions(getActivity());
        if (context instanceof BaseVMActivity) {
            this.baseActivity = (BaseVMActivity) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel != null)
            viewModel.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reads Fragment's private field by name; if that field does not exist,
            // NoSuchFieldException is rethrown as a RuntimeException and detaching fails.
            Field declaredField = Fragment.class.getDeclaredField("mChildFragmentManager");
            declaredField.setAccessible(true);
            declaredField.set(this, (Object) null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // useEventBus must return the same value in onStart and onStop to keep registration
        // balanced, and EventBus throws on register if the class has no @Subscribe methods.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setPool(RecyclerView.RecycledViewPool pool) {
        this.mPool = pool;
    }

    public void setProgressVisible(final boolean show) {
        // A non-BaseVMActivity host throws ClassCastException here; with no activity, the call
        // does nothing.
        BaseVMActivity act = (BaseVMActivity) getActivity();
        if (act != null) {
            act.setProgressVisible(show);
        }
    }


    public boolean useEventBus() {
        return false;
    }

    @Override
    public void error(int type, String msg) {
    }

    public void showSoftInput(EditText et) {
        // Requires baseActivity, so this throws NullPointerException when the host is not a
        // BaseVMActivity.
        this.getBaseActivity().showSoftInput(et);
    }

    @Override
    public Class getDelegateClass() {
        return null;
    }

    public <T extends View> T getView(Activity act, @IdRes int id) {
        View view = act.findViewById(id);
        // Unlike the other lookups, this returns null for a missing view instead of throwing.
        return view == null ? null : (T) view;
    }
}
