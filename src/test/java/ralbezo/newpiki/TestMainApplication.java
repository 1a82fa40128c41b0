package ralbezo.newpiki;

import ralbezo.newpiki.persistence.SQLiteHelper;
import ralbezo.newpiki.persistence.ServiceConfigDAO;
import stubs.server.BackendServer;

/**
 * The host's part of the start (robolectric.properties names this class): starts the replacement backend on 127.0.0.1
 * and stores it as the app's server setting (api.root.url) before MainApplication starts.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        String url = BackendServer.startOnFreePort();
        SQLiteHelper.prepare(this);
        ServiceConfigDAO.getInstance().saveApiRootUrl(url);
        super.onCreate();
    }
}
