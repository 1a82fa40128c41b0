/*
 * Reports whether the device has a connected network and whether it is Wi-Fi or another type,
 * using the ConnectivityManager of the given context or, when that is null, the application
 * context. It also offers two rx Singles: one maps an IP address to the network interface holding
 * it, and one picks that interface's first IPv6 address. Both Singles do their lookups only when
 * subscribed.
 */
package ralbezo.newpiki.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import rx.Single;

import ralbezo.newpiki.MainApplication;

/**
 * Network state, and the local addresses the API client last used.
 */
public class NetworkUtil {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * The local IPv4 address of the last API connection (set by RetrofitManager).
     */
    public static volatile String lastIpV4;

    /**
     * Returns null when neither context exists or the connectivity service is missing, so callers
     * treat null as offline.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        Context ctx = context == null ? MainApplication.getContext() : context;
        if (ctx == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(null);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean hasWifiConnection(Context context) {
        return getNetWorkConnectionType(context) == TYPE_WIFI;
    }

    /**
     * TYPE_NONE, TYPE_WIFI or TYPE_MOBILE.
     */
    public static int getNetWorkConnectionType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not yet connected counts as none, matching
        // isNetworkAvailable.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    /**
     * The network interface that holds the address ip.
     */
    public static Single<NetworkInterface> findNetworkInterfaceToSingle(final String ip) {
        // A failure to resolve ip becomes an error of the Single rather than a thrown exception.
        return Single.fromCallable(() -> NetworkInterface.getByInetAddress(InetAddress.getByName(ip)));
    }

    /**
     * The first IPv6 address of networkInterface (without its zone).
     */
    public static Single<String> findIpV6ToSingle(final NetworkInterface networkInterface) {
        return Single.fromCallable(() -> {
            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                if (address instanceof Inet6Address) {
                    String host = address.getHostAddress();
                    // Drops the scope suffix, so fe80::1%wlan0 becomes fe80::1.
                    int zone = host.indexOf('%');
                    return zone >= 0 ? host.substring(0, zone) : host;
                }
            }
            // Emits null, not an error, when the interface has no IPv6 address.
            return null;
        });
    }
}
