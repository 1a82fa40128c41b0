/*
 * Holds one static Proxy that runs on its own thread, and builds loopback URLs aimed at its port;
 * init must run before getProxyLink.
 */
package ralbezo.newpiki.view.player;

import java.util.Locale;

public class ProxyManager {

    private static Proxy mProxy;
    private static Thread mThread;

    public static String getProxyLink(String sourceUrl) {
        return String.format(Locale.US, "http://127.0.0.1:%d/%s", mProxy.getPort(), sourceUrl);
    }

    public static void init(String path, int cacheSize) {
        mProxy = new Proxy();
        mProxy.setCacheDir(path);
        mProxy.setCacheSize(cacheSize);

        mThread = new Thread(mProxy);
        mThread.start();
    }
}
