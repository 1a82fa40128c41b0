/*
 * Logs Firebase Analytics events from one shared instance that holds the application context. Each
 * sendEventAppIn2GA call logs a "screen_view" event with the given screen name and remembers that
 * name. sendEventAppOut2GA logs an "app_out" event carrying the remembered name, so it reports the
 * screen last entered. Called before any screen_view, it puts a null screen name.
 */
package ralbezo.newpiki.service;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends screen views to Google Analytics (through Firebase Analytics).
 */
public class GATrackerService {

    private static GATrackerService instance;

    private final Context context;

    private String currentScreenName;

    private GATrackerService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GATrackerService getInstance(Context context) {
        if (instance == null) {
            instance = new GATrackerService(context);
        }
        return instance;
    }

    public void sendEventAppIn2GA(String screenName) {
        currentScreenName = screenName;
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(context).logEvent("screen_view", bundle);
    }

    public void sendEventAppOut2GA() {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", currentScreenName);
        FirebaseAnalytics.getInstance(context).logEvent("app_out", bundle);
    }
}
