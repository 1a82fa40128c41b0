/*
 * Lazily created process-wide holder for a Context that other classes read back. Until
 * setApplicationContext is called, getApplicationContext returns null and getPackageName logs and
 * returns an empty string.
 */
package app.context;

import android.content.Context;

import androidx.annotation.Nullable;

import app.view.metrics.Logger2;

public class AppContextHolder {

    public static final String TAG = "a";

    @Nullable
    public Context context;
    public static AppContextHolder instance;

    public static AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }
        return instance;
    }

    @Nullable
    public Context getApplicationContext() {
        return context;
    }

    public String getPackageName() {
        if (context == null){
            Logger2.d(TAG, "getPackageName | applicationContext is null, can't supply packageName.");
            return "";
        }

        return context.getPackageName();
    }

    public void setApplicationContext(Context ctx) {
        context = ctx;
    }

}
