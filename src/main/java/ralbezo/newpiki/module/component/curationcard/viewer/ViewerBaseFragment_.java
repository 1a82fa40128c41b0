/*
 * Subclass of ViewerBaseFragment that binds its toolbar views through the OnViewChangedNotifier
 * mechanism. onCreate registers this fragment with its own notifier. onViewCreated then fires that
 * notifier, whose callback looks up toolbar and toolbarTitle by id in the stored content view.
 * onDestroyView drops those references again. The nested builder creates an instance with its
 * argument bundle attached.
 */
package ralbezo.newpiki.module.component.curationcard.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class ViewerBaseFragment_ extends ViewerBaseFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * A per-instance map from class to object, filled only through putBean. getBean returns null
     * for a class never put, and casts without checking the type.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClazz) {
        return ((T) beans_.get(beanClazz));
    }

    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    /**
     * Runs while onCreate has swapped in this fragment's notifier, so the listener is registered
     * on onViewChangedNotifier_ and not on a shared one.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored a view and after onDestroyView has cleared
        // it, so lookups outside that window give null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so that any registration
        // happening inside the superclass also goes to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Whatever the superclass returns is kept, including null. This class inflates no layout
        // of its own.
        contentView_ = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and toolbar references stops the fragment from holding views that
        // belong to a destroyed hierarchy. They are bound again on the next onViewCreated.
        contentView_ = null;
        toolbar = null;
        toolbarTitle = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbarTitle));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, so contentView_ is already set when onViewChanged
        // looks up R.id.toolbar and R.id.toolbarTitle.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ViewerBaseFragment_.FragmentBuilder_ builder() {
        return new ViewerBaseFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ViewerBaseFragment_.FragmentBuilder_, ViewerBaseFragment>
    {


        /**
         * The bundle filled on the builder becomes the fragment's arguments, so they are kept
         * across fragment re-creation.
         */
        public ViewerBaseFragment build() {
            ViewerBaseFragment_ fragment_ = new ViewerBaseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
