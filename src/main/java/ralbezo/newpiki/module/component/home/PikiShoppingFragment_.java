/*
 * Wires PikiShoppingFragment into the AndroidAnnotations view-change protocol and supplies its
 * services. onCreate swaps in a private notifier, and init_ registers this fragment and fetches
 * the progress indicator, event bus, user service and scroll utilities before the parent's
 * onCreate runs. onCreateView falls back to fragment_pikishopping. onViewCreated fires the
 * notifier, so onViewChanged binds the toolbar, logo and both layouts, hooks up the login button
 * and calls afterViews. onDestroyView clears those references after the parent has released the
 * web view.
 */
package ralbezo.newpiki.module.component.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;

public final class PikiShoppingFragment_ extends PikiShoppingFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    /**
     * Runs before super.onCreate, so the services are in place before the parent's onCreate and
     * long before afterViews or onResume use them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        eventBus = RxEventBus_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        scrollUtils = ScrollUtils_.getInstance_(getActivity(), this);
    }

    public static PikiShoppingFragment_.FragmentBuilder_ builder() {
        return new PikiShoppingFragment_.FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanType) {
        return ((T)beans_.get(beanType));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast; a wrong target type only fails where the result is used.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registration in init_ land on this fragment's notifier; the
        // previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent's onCreateView returns null; not attached, because the
            // fragment manager attaches the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_pikishopping, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent runs first and destroys the web view while shoppingMainLayout is still set;
        // the bound views are cleared afterwards.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        logoImage = null;
        shoppingMainLayout = null;
        loginLayout = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        logoImage = hasViews.internalFindViewById(R.id.logoImage);
        shoppingMainLayout = hasViews.internalFindViewById(R.id.shoppingMainLayout);
        loginLayout = hasViews.internalFindViewById(R.id.loginLayout);
        // The button may be absent from the layout, in which case no listener is set and the
        // toolbar menu item stays the only way to log in.
        View view_loginButton = hasViews.internalFindViewById(R.id.loginButton);
        if (view_loginButton!= null) {
            view_loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginButton();
                }

            });
        }
        // afterViews reads toolbar and logoImage, so it must run after they are bound.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the parent's onViewCreated, so each new view hierarchy is bound once.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> void putBean(Class<T> beanType, T bean) {
        beans_.put(beanType, bean);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PikiShoppingFragment_.FragmentBuilder_, PikiShoppingFragment>
    {


        @Override
        public PikiShoppingFragment build() {
            PikiShoppingFragment_ fragment_ = new PikiShoppingFragment_();
            // Builder arguments are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
