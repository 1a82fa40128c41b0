// Stand-in for Qiniu happy-dns (not served: com.qiniu:happy-dns 0.2.18 was refused by the registry); it only carries the resolvers to the streaming profile and resolves nothing.
package com.qiniu.android.dns;

public interface IResolver {
}
