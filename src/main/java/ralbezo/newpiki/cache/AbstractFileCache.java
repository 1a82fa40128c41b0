/*
 * Base for file caches keyed by a string id: subclasses choose the directory and file names, and
 * this class creates that directory when built and passes lookups, deletion and age-based pruning
 * to FileHelper. Each returned File is only a path, and nothing here checks that it exists.
 */
package ralbezo.newpiki.cache;

import android.content.Context;

import java.io.File;

import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.Logs;

public abstract class AbstractFileCache {

    private String dirString;

    abstract public double getCacheSize();
    abstract public String getCacheDir();
    /** func : make full path from id.
     *  id : id of url_string */
    abstract public String getSavePath(final String id);
    abstract public String getBlurSavePath(final String id, boolean isHalfState);

    public AbstractFileCache(Context context) {
        // dirString is read once here, so clear and clearOldestCache act on this stored value,
        // while getFile and remove call the path methods again on every use.
        dirString = getCacheDir();
        boolean result = FileHelper.createDirectory(dirString);
        Logs.showLogs("", "FileHelper.createDirectory:" + dirString + ", ret = " + result);
    }

    public File getFile(final String id) {
        return new File(getSavePath(id));
    }

    public File getBlurFile(final String id, boolean isHalfState) {
        return new File(getBlurSavePath(id, isHalfState));
    }

    /** Deletes the cache directory. */
    public void clear() {
        FileHelper.deleteDirectory(dirString);
    }

    public void clearOldestCache() {
        FileHelper.deleteDirectoryByTime(dirString);
    }

    public void clearOldestCache(double remainDiskSize) {
        FileHelper.deleteDirectoryByTime(dirString, remainDiskSize);
    }

    public void remove(String id) {
        FileHelper.deleteDirectory(getSavePath(id));
    }
}
