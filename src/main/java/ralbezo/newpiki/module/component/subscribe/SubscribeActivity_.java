/*
 * Extends SubscribeActivity to fill its service, input-manager and intent-extra fields before the
 * base onCreate runs, and to bind its view fields once a layout is set. onCreate makes this
 * activity's notifier the current one while init_ registers the activity as a listener, then
 * restores the previous notifier. The later setContentView call fires that notifier, which runs
 * onViewChanged, assigns the four view fields and calls afterViews. IntentBuilder_ writes extras
 * under the same keys injectExtras_ reads, so an intent built with it fills the matching fields on
 * launch.
 */
package ralbezo.newpiki.module.component.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.service.UserService_;

public final class SubscribeActivity_ extends SubscribeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; each setContentView overload fires it after the base
     * call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class; getBean returns null for a class never stored, and putBean replaces any
     * earlier value for the same class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Runs before super.onCreate, so the base class already sees its services and extras during
     * its own onCreate.
     */
    private void init_(Bundle bundle)
    {
        // Registers with whichever notifier is current; onCreate has just made
        // onViewChangedNotifier_ current, so the listener lands on this activity's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        userService = UserService_.getInstance_(this);
        eventBus = RxEventBus_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_()
    {
        // With no extras the bundle is null and every field keeps its earlier value.
        Bundle extras_ = getIntent().getExtras();
        if(extras_ != null)
        {
            // Each field is assigned only if its key is present, so a missing key leaves the field
            // as it was rather than resetting it.
            if(extras_.containsKey("type"))
                type = (ralbezo.newpiki.module.component.subscribe.SubscribeActivity.Type)extras_.getSerializable("type");
            if(extras_.containsKey("userId"))
                userId = extras_.getInt("userId");
            if(extras_.containsKey("fromKey"))
                fromKey = extras_.getString("fromKey");
            if(extras_.containsKey("categoryId"))
                categoryId = extras_.getString("categoryId");
            if(extras_.containsKey("categoryName"))
                categoryName = extras_.getString("categoryName");
            if(extras_.containsKey("users"))
                users = (ArrayList)extras_.getSerializable("users");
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

    public <T extends Object> T getBean(Class<T> class_)
    {
        return (T)beans_.get(class_);
    }

    /**
     * onViewChanged looks up its views through this method.
     */
    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the notifier it displaced; putting it back after super.onCreate
        // keeps later registrations elsewhere off this activity's notifier.
        OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(notifier);
        // Runs after injection, so afterViews, reached through onViewChanged, sees the services
        // and extras already set.
        setContentView(R.layout.activity_subscribe);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // A missing id yields a null field, since findViewById returns null and the cast accepts
        // it.
        recyclerView = (RecyclerView)hasviews.internalFindViewById(R.id.recycler);
        swipeRefreshLayout = (PikiSwipeRefreshLayout)hasviews.internalFindViewById(R.id.swipeRefreshLayout);
        tvEmpty = (AppCompatTextView)hasviews.internalFindViewById(R.id.tv_empty);
        toolbar = (CommonTitleBar)hasviews.internalFindViewById(R.id.toolbar);
        // Called only after all four view fields are assigned.
        afterViews();
    }

    public <T extends Object> void putBean(Class<T> class_, T t)
    {
        beans_.put(class_, t);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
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

    @Override
    public void setIntent(Intent intent)
    {
        // Extras are read again so a new intent updates the fields; keys absent from it leave the
        // older values in place.
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * Same key strings as those read in injectExtras_ and written by IntentBuilder_.
     */
    public static final String CATEGORY_ID_EXTRA = "categoryId";
    public static final String CATEGORY_NAME_EXTRA = "categoryName";
    public static final String FROM_KEY_EXTRA = "fromKey";
    public static final String TYPE_EXTRA = "type";
    public static final String USER_ID_EXTRA = "userId";
    public static final String USERS_EXTRA = "users";

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context)
        {
            super(context, SubscribeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment_)
        {
            // The fragment's host activity serves as the context, and the fragment is kept so
            // startForResult can start through it.
            super(fragment_.getActivity(), SubscribeActivity_.class);
            fragment = fragment_;
        }

        public IntentBuilder_ type(ralbezo.newpiki.module.component.subscribe.SubscribeActivity.Type type)
        {
            return super.extra("type", type);
        }

        public IntentBuilder_ userId(int i)
        {
            return super.extra("userId", i);
        }

        public IntentBuilder_ fromKey(String s)
        {
            return super.extra("fromKey", s);
        }

        public IntentBuilder_ categoryId(String s)
        {
            return super.extra("categoryId", s);
        }

        public IntentBuilder_ categoryName(String s)
        {
            return super.extra("categoryName", s);
        }

        public IntentBuilder_ users(ArrayList<User> arraylist)
        {
            return super.extra("users", arraylist);
        }

        /**
         * A fragment, when present, takes precedence; otherwise an Activity context starts for a
         * result with the stored options, and any other context starts without a result.
         */
        @Override
        public PostActivityStarter startForResult(int i)
        {
            if(fragment != null)
                fragment.startActivityForResult(intent, i);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }
    }

}
