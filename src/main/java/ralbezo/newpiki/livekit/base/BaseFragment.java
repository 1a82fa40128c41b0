/*
 * Builds the fragment's view in one of two ways, depending on whether a delegate class is
 * supplied. With a delegate, it has the delegate create the view and returns the delegate's root
 * view. Without one, it returns the superclass's view. Both paths call initTitleBuilder after the
 * view exists.
 */
package ralbezo.newpiki.livekit.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment的基类
 */
public abstract class BaseFragment<T extends IDelegate> extends MvpFragment<T> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDelegateClass() != null) {
            super.onCreateView(inflater, container, savedInstanceState);
            // The delegate is inflated with a null parent, so the container passed to this method
            // does not take part in its inflation.
            viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
            View rootView = viewDelegate.getRootView();
            //call init titlebuilder
            initTitleBuilder();

            return rootView;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initTitleBuilder();
        return view;
    }

    /**
     * A no-op hook that subclasses override to set up a title once the root view exists.
     */
    public void initTitleBuilder() { }
}
