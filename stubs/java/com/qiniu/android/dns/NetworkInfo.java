// Stand-in for Qiniu happy-dns (not served: com.qiniu:happy-dns 0.2.18 was refused by the registry); it only carries the resolvers to the streaming profile and resolves nothing.
package com.qiniu.android.dns;

public final class NetworkInfo {
    public static final int ISP_GENERAL = 0;
    public static final NetworkInfo noNetwork = new NetworkInfo(-1, ISP_GENERAL);
    public static final NetworkInfo normal = new NetworkInfo(0, ISP_GENERAL);

    public final int netType;
    public final int provider;

    public NetworkInfo(int netType, int provider) {
        this.netType = netType;
        this.provider = provider;
    }
}
