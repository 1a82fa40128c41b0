/*
 * File cache whose directory is FileManager's save path and whose file names are the hash of the
 * given id.
 */
package ralbezo.newpiki.cache;

import android.content.Context;

import ralbezo.newpiki.utils.FileManager;

public class FileCache extends AbstractFileCache {
    private Context mContext;

    public FileCache(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public double getCacheSize() {
        return FileManager.dirSizeInMB(getCacheDir());
    }

    @Override
    public String getCacheDir() {
        return FileManager.getInstance(mContext).getSaveFilePath();
    }

    @Override
    public String getSavePath(String id) {
        // The id is hashed again: for a URL u, getFile(String.valueOf(u.hashCode())) ends up at
        // the directory plus String.valueOf of that string's own hashCode, joined by plain
        // concatenation with no separator added.
        final String HASH_KEY = String.valueOf(id.hashCode());
        return getCacheDir() + HASH_KEY;
    }

    @Override
    public String getBlurSavePath(String id, boolean isHalfState) {
        final String HASH_KEY = String.valueOf(id.hashCode());

        String path = null;

        // The two blur variants add different suffixes to the same hash, so they differ from each
        // other and from the plain file, whose name is digits only.
        if (isHalfState) {
            path = HASH_KEY + "halfblur";
        } else {
            path = HASH_KEY + "blur";
        }

        return getCacheDir() + path;
    }
}
