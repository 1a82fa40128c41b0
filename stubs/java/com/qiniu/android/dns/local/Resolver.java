// Stand-in for Qiniu happy-dns (not served: com.qiniu:happy-dns 0.2.18 was refused by the registry); it only carries the resolvers to the streaming profile and resolves nothing.
package com.qiniu.android.dns.local;

import com.qiniu.android.dns.IResolver;

import java.net.InetAddress;

/** A resolver naming one DNS server by its address; nothing is sent to it. */
public final class Resolver implements IResolver {
    private final InetAddress address;

    public Resolver(InetAddress address) {
        this.address = address;
    }

    public InetAddress getAddress() {
        return address;
    }
}
