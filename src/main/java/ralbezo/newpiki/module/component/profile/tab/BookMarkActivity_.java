/*
 * Subclass that wires BookMarkActivity at runtime: it reads the isMyPage extra from the launching
 * intent, sets the content layout, binds the toolbar view and then calls afterViews. The order in
 * onCreate matters because view binding is triggered by setContentView, which runs only after
 * extras are injected and the parent onCreate has finished. The nested IntentBuilder_ creates
 * intents that carry the isMyPage flag and launches them from an activity, a fragment or a plain
 * context.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import ralbezo.newpiki.livekit.widget.CommonTitleBar;

public final class BookMarkActivity_ extends BookMarkActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Extra key shared by the intent builder, which writes it, and injectExtras_, which reads it
     * back.
     */
    public final static String IS_MY_PAGE_EXTRA = "isMyPage";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity object store filled by putBean and read by getBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Registers this activity with the notifier that is active at that moment, so onViewChanged
     * fires when the layout is set.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    public static BookMarkActivity_ .IntentBuilder_ intent(Context context) {
        return new BookMarkActivity_ .IntentBuilder_(context);
    }

    public static BookMarkActivity_ .IntentBuilder_ intent(Fragment fragmentSupport) {
        return new BookMarkActivity_ .IntentBuilder_(fragmentSupport);
    }

    /**
     * Unchecked cast: the stored object is returned as T, and a missing class yields null.
     */
    public<T >T getBean(Class<T> clazz) {
        return(T) beans_.get(clazz);
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Leaves isMyPage unchanged when there are no extras or the key is absent, so the field keeps
     * its default of false.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_MY_PAGE_EXTRA)) {
                isMyPage = extras_.getBoolean(IS_MY_PAGE_EXTRA);
            }
        }
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this activity's own notifier so registration in init_ goes to it,
        // then restores the previous notifier after the parent onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set last; its notifyViewChanged call leads to onViewChanged, which binds
        // toolbar and runs afterViews.
        setContentView(R.layout.activity_subscribing);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies listeners, so the views are rebound whichever
        // overload is used.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads isMyPage from the new intent; afterViews is not run again here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * toolbar is assigned before afterViews, which depends on it being present.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BookMarkActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BookMarkActivity_ .class);
        }

        /**
         * Uses the fragment's activity as the context but keeps the fragment so a result returns
         * to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookMarkActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * From a fragment the result goes to that fragment; from an activity the request code and
         * any stored options are used; from any other context the activity is started without a
         * result and the request code is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the flag under IS_MY_PAGE_EXTRA, which injectExtras_ reads when the activity
         * starts.
         */
        public BookMarkActivity_ .IntentBuilder_ isMyPage(boolean isMyPage) {
            return super.extra(IS_MY_PAGE_EXTRA, isMyPage);
        }

    }

}
