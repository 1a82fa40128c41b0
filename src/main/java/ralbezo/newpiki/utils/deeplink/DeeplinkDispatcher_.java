/*
 * getInstance_ builds the dispatcher on its first call and fills in its user service and log
 * transporter from their own shared instances. Every later call returns that same object and
 * ignores the context it passes.
 */
package ralbezo.newpiki.utils.deeplink;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.service.UserService_;

/**
 * One shared instance for the process, built on the application context.
 */
public final class DeeplinkDispatcher_
    extends DeeplinkDispatcher
{

    private static DeeplinkDispatcher_ instance_;
    private Context context_;

    private DeeplinkDispatcher_(Context context) {
        context_ = context;
    }

    /**
     * Synchronized so that two threads making the first call cannot build two instances. The
     * view-change notifier is cleared while init_ runs and the previous one is restored
     * afterwards.
     */
    public static synchronized DeeplinkDispatcher_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DeeplinkDispatcher_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        this.userService = UserService_.getInstance_(context_);
        this.logTransporter = LogTransporter_.getInstance_(context_);
    }
}
