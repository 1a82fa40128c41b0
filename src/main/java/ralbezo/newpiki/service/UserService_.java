/*
 * Lazily builds the one UserService instance on first request and copies the saved context into
 * the inherited context field through init_; later calls return that instance and ignore their
 * context argument.
 */
package ralbezo.newpiki.service;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * One shared instance for the process, built on the application context.
 */
public final class UserService_
    extends UserService
{

    private static UserService_ instance_;
    private Context context_;

    private UserService_(Context context) {
        context_ = context;
    }

    public static synchronized UserService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context lives as long as the process, unlike an Activity passed in.
            instance_ = new UserService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        this.context = context_;
    }
}
