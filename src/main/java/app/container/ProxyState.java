package app.container;

import android.content.Context;

/**
 * The state AppContainer keeps beside its HTTP manager: the application context it was made from.
 */
public class ProxyState {
    private final Context context;

    public ProxyState(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
