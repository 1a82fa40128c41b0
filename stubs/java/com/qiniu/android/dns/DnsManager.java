// Stand-in for Qiniu happy-dns (not served: com.qiniu:happy-dns 0.2.18 was refused by the registry); it only carries the resolvers to the streaming profile and resolves nothing.
package com.qiniu.android.dns;

public final class DnsManager {
    private final NetworkInfo info;
    private final IResolver[] resolvers;

    public DnsManager(NetworkInfo info, IResolver[] resolvers) {
        this.info = info;
        this.resolvers = resolvers == null ? new IResolver[0] : resolvers.clone();
    }

    public NetworkInfo getNetworkInfo() {
        return info;
    }

    public IResolver[] getResolvers() {
        return resolvers.clone();
    }
}
