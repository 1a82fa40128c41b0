/*
 * Process-wide in-memory store of up to 50 HTML strings keyed by int, dropping the least recently
 * used entry beyond that.
 */
package ralbezo.newpiki.cache;

import android.util.LruCache;

public class SocialHtmlCache {
    /**
     * LruCache counts each entry as size 1 by default, so this limit is an entry count.
     */
    private static final int CACHE_SIZE = 50;

    private static SocialHtmlCache socialHtmlCache;

    private final LruCache<Integer, String> map;

    private SocialHtmlCache() {
        this.map = new LruCache<>(CACHE_SIZE);
    }

    public static SocialHtmlCache getInstance() {
        if (socialHtmlCache == null) {
            socialHtmlCache = new SocialHtmlCache();
        }

        return socialHtmlCache;
    }

    public void clear() {
        map.evictAll();
    }

    public boolean containsKey(final int key) {
        String ret = map.get(key);
        return ret != null;
    }

    public String get(final int key) {
        return map.get(key);
    }

    public void put(final int key, final String html) {
        // An existing key keeps its first HTML and later puts are ignored. Because containsKey
        // goes through get, the check also marks that entry as recently used.
        if (!containsKey(key)) {
            map.put(key, html);
        }
    }

}
