/*
 * Base view delegate that inflates a layout, holds its root view, and offers cached view lookup,
 * click wiring and toasts from that root. Either create must run or setRootView must be called
 * before any lookup, because every helper reads rootView. The lifecycle hooks are empty, so
 * subclasses override only what they need.
 */
package ralbezo.newpiki.livekit.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class MvpAppDelegate implements IDelegate {

    /**
     * Cache from resource id to view; entries belong to the current rootView and are not cleared
     * by setRootView.
     */
    public final SparseArray<View> mViews = new SparseArray<>();
    public View rootView;

    public <T extends View> T bindView(int resId) {// 用来找layout或者view中的id
        View view = mViews.get(resId);
        // A null result is stored too, but get returns null for it, so that id is searched again
        // on the next call.
        if (view == null) {
            view = rootView.findViewById(resId);
            mViews.put(resId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // With attachToRoot false, the inflated layout itself is returned for the host to attach.
        rootView = inflater.inflate(initLayout(), container, false);
    }

    public abstract int initLayout();

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public View getRootView() {// 返回整体layout，activity通过这个方法才能显示视图
        return rootView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }


    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }


    public <T extends Activity> T getActivity() {
        // Works only when the root was inflated with an Activity context; otherwise the cast
        // fails.
        return (T) rootView.getContext();
    }

    public void toast(CharSequence message) {
        Toast.makeText(rootView.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findById(int id) {
        return bindView(id);
    }

    /**
     *
     * @param clickListener  handle onclickevent
     * @param ids          the views' id which need to register onclickevent
     */
    public void setOnClickListener(View.OnClickListener clickListener, final int... ids) {
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            // Each id is looked up through the cache; an id not found in rootView yields a null
            // view here.
            findById(id).setOnClickListener(clickListener);
        }
    }


    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
