/*
 * Adds dependency and view wiring to NotificationFragment, driven by the AndroidAnnotations
 * notifier. onCreate makes this fragment's own notifier current, injects the singleton helpers,
 * registers itself as a listener, then restores the previous notifier. onCreateView keeps or
 * inflates the content view. onViewCreated fires the notifier, so onViewChanged looks up each
 * view, attaches the two click handlers and then calls afterViews. onDestroyView drops every view
 * reference, and the builder creates instances that carry arguments.
 */
package ralbezo.newpiki.module.component.notification;

import android.os.Bundle;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;

public final class NotificationFragment_
        extends NotificationFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while init_ runs; it is fired only from onViewCreated, so
     * view lookups happen after a content view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; getBean returns null for any class never passed to putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    public NotificationFragment_()
    {
    }

    public static NotificationFragment_.FragmentBuilder_ builder()
    {
        return new NotificationFragment_.FragmentBuilder_();
    }

    public <T>T getBean( Class<T> beanClass)
    {
        return (T) beans_.get(beanClass);
    }

    /**
     * Lookups go through contentView_, so before onCreateView or after onDestroyView every call
     * returns null.
     */
    @Override
    public <T extends View> T internalFindViewById( int id)
    {
        View view = contentView_ ;
        if (view == null)
        {
            return null ;
        }
        return (T) view.findViewById(id);
    }

    private void init_( Bundle savedInstanceState)
    {
        // The static register adds this fragment to whichever notifier is current, which is
        // onViewChangedNotifier_ only because onCreate swapped it in before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper is obtained with getActivity(), so init_ relies on the fragment already
        // being attached to an activity.
        this.pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity(), this);
        this.userService = UserService_.getInstance_(getActivity());
        this.eventBus = RxEventBus_.getInstance_(getActivity());
        this.scrollUtils = ScrollUtils_.getInstance_(getActivity(), this);
        this.logTransporter = LogTransporter_.getInstance_(getActivity());
    }

    @Override
    public void onCreate( Bundle savedInstanceState)
    {
        // The swap scopes registrations to this fragment; restoring the previous notifier
        // afterwards keeps other components' listeners out of this one's list.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs after injection, so the parent class already sees the injected
        // services.
        super .onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view returned by the parent wins; only when it returns null is fragment_notification
        // inflated, with attachToRoot false because the fragment system attaches the view itself.
        contentView_ = super .onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(R.layout.fragment_notification, container, false);
        }
        return contentView_ ;
    }

    @Override
    public void onDestroyView()
    {
        super .onDestroyView();
        // Clearing the references keeps the fragment from holding destroyed views; they are looked
        // up again on the next onViewChanged.
        contentView_ = null ;
        this.recyclerView = null ;
        this.swipeRefreshLayout = null ;
        this.subscribeLayout = null ;
        this.subscribeTxt = null ;
        this.subscribeSubTxt = null ;
        this.subscribeBtn = null ;
        this.loginLayout = null ;
        this.loginButton = null ;
    }

    @Override
    public void onViewChanged( HasViews hasViews)
    {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler);
        swipeRefreshLayout = (PikiSwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        subscribeLayout = (LinearLayout) hasViews.internalFindViewById(R.id.subscribeLayout);
        subscribeTxt = (TextView) hasViews.internalFindViewById(R.id.subscribeTxt);
        subscribeSubTxt = (TextView) hasViews.internalFindViewById(R.id.subscribeSubTxt);
        subscribeBtn = (ImageButton) hasViews.internalFindViewById(R.id.subscribeBtn);
        loginLayout = (LinearLayout) hasViews.internalFindViewById(R.id.loginLayout);
        loginButton = (Button) hasViews.internalFindViewById(R.id.loginButton);
        // Each handler is attached only when its view was found, so a layout without that id
        // leaves the field null without failing.
        if (loginButton != null)
        {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view)
                {
                    NotificationFragment_.this.login();
                }
            }
            );
        }
        if (subscribeBtn != null)
        {
            subscribeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view)
                {
                    NotificationFragment_.this.startRecommendEditorActivity();
                }
            }
            );
        }
        // afterViews runs last, once all view fields and click handlers are in place.
        afterViews();
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState)
    {
        super .onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means contentView_ is set, so internalFindViewById
        // can resolve the ids.
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public <T>void putBean( Class<T> beanClass, T bean)
    {
        beans_ .put(beanClass, bean);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, NotificationFragment >
    {


        @Override
        public NotificationFragment build()
        {
            // The builder returns the declared type NotificationFragment, but the instance is this
            // subclass, so the wiring above applies.
            NotificationFragment_ fragment_ = new NotificationFragment_();
            fragment_ .setArguments(args);
            return fragment_;
        }
    }

}
