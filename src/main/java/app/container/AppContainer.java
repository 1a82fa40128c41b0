/*
 * Builds one HTTP client and one proxy state from the same Context at construction, and the
 * getters hand back those same instances.
 */
package app.container;

import android.content.Context;

import sdk.android.container.network.http.HttpClient2;

/**
 * Holds the app's HTTP manager and state.
 */

public class AppContainer {
    public HttpClient2 httpManager;
    public ProxyState state;

    public AppContainer(Context context) {
        httpManager = new HttpClient2(context);
        state = new ProxyState(context);
    }

    public HttpClient2 getHttpManager() {
        return httpManager;
    }

    public ProxyState getState() {

        return state;
    }
}
