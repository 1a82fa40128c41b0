/*
 * Extends ShopActivity through the AndroidAnnotations view-injection API and adds an intent
 * builder that launches it. In onCreate, init_ runs while this activity's own notifier is
 * installed: it registers the activity as a view listener and copies the "url" extra into url.
 * setContentView then inflates activity_pik_shop and notifies, which runs onViewChanged.
 * onViewChanged binds the three views and calls init. This order means url and the views are set
 * before init reads them. beans_ is a plain per-activity map keyed by class.
 */
package ralbezo.newpiki.module.component.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class ShopActivity_ extends ShopActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; only listeners registered while it is the installed notifier receive
     * its view-changed calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();
    public static final String URL_EXTRA = "url";

    public ShopActivity_()
    {
    }

    private void init_(Bundle bundle)
    {
        // The registration is static and goes to whichever notifier is installed, which onCreate
        // has just swapped to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_()
    {
        // If the intent has no extras, or no "url" key, url keeps its previous value; the key
        // matches URL_EXTRA and IntentBuilder_.url.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("url"))
                url = bundle.getString("url");
        }
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    /**
     * The cast is unchecked, and the result is null when nothing was put for klass.
     */
    public <T> T getBean(Class<T> klass)
    {
        return (T)beans_.get(klass);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The swap captures registrations made during init_ and super.onCreate; the previous
        // notifier is put back right after, so the swap lasts only for these calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers notifyViewChanged, then onViewChanged, then init, so the
        // fragment is created with the url already injected.
        setContentView(R.layout.activity_pik_shop);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // Views are looked up by id in the inflated layout; a view of another type would throw
        // ClassCastException here.
        toolbar = (RelativeLayout)hasviews.internalFindViewById(R.id.toolbar);
        pikContainer = (FrameLayout)hasviews.internalFindViewById(R.id.pikContainer);
        btnBack = (AppCompatImageView)hasviews.internalFindViewById(R.id.btnBack);
        init();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Every setContentView overload notifies, so each content change binds the views again and
        // reruns init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> void putBean(Class<T> klass, T obj)
    {
        beans_.put(klass, obj);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return (T)findViewById(i);
    }

    @Override
    public void setIntent(Intent intent)
    {
        // A new intent overwrites url from its extras, but init does not run again, so an already
        // placed fragment keeps the old url.
        super.setIntent(intent);
        injectExtras_();
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // A fragment launcher comes first, so the result returns to that fragment. An Activity
            // context starts with lastOptions. Any other context uses plain startActivity, which
            // delivers no result.
            if(fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, i);
            else
            if((context instanceof Activity))
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ url(String s)
        {
            // Stores the value under "url", the key injectExtras_ reads back.
            return (IntentBuilder_)super.extra("url", s);
        }

        public IntentBuilder_(Context context)
        {
            super(context, ralbezo.newpiki.module.component.shopping.ShopActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's activity serves as context for the intent; the fragment is kept so
            // startForResult launches through it.
            super(fragment.getActivity(), ralbezo.newpiki.module.component.shopping.ShopActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
