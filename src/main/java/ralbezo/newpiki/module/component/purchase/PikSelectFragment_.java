/*
 * Wraps PikSelectFragment: it inflates fragment_pik_select when the parent supplies no view, binds
 * pikList and btnCharge, routes button clicks to btnCharge() and then calls afterViews(). In
 * onCreate, init_ registers this fragment on its own notifier and obtains the progress indicator.
 * onCreateView stores the root view. onViewCreated fires the notifier, which calls onViewChanged
 * to look views up in that root. onDestroyView clears the view references, while the fragment
 * instance itself may live on.
 */
package ralbezo.newpiki.module.component.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class PikSelectFragment_ extends PikSelectFragment
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Root view from onCreateView. It is null before the view exists and after onDestroyView, and
     * internalFindViewById depends on that.
     */
    private View contentView_;


    /**
     * The builder's build() creates this subclass, not the plain parent, so view binding takes
     * place.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs getActivity(), so this can only run once the fragment is attached, which is true
        // by the time onCreate is called.
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClazz) {
        return (T) beans_.get(beanClazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made while no view exists give null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current. Swapping in this
        // fragment's notifier first makes init_ register on it, and the previous notifier is
        // restored afterwards for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's own view is preferred. attachToRoot is false because the fragment manager
        // adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (null == contentView_) {
            contentView_ = inflater.inflate(R.layout.fragment_pik_select, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping view references lets the destroyed view hierarchy be released. onViewChanged
        // binds them again if the view is recreated.
        contentView_ = null;
        pikList = null;
        btnCharge = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pikList = (androidx.recyclerview.widget.RecyclerView) hasViews.internalFindViewById( R.id.pikList);
        btnCharge = (androidx.appcompat.widget.AppCompatButton) hasViews.internalFindViewById( R.id.btnCharge);
        // The layout may lack btnCharge, in which case no click handler is attached.
        if (null != btnCharge) {
            btnCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnCharge();
                }
            });
        }
        // Runs after the fields are bound, once per view creation, so afterViews can use pikList
        // and btnCharge.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends the onViewChanged callback to the listener registered in init_, after the super
        // call has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A second put for the same class replaces the earlier bean.
     */
    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PikSelectFragment> {

        @Override
        public PikSelectFragment build() {
            PikSelectFragment_ fragment_ = new PikSelectFragment_();
            // args is the bundle filled through the builder's argument methods.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
