package ralbezo.newpiki.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files: the download cache, temporary files and saved pictures, each a
 * path with a trailing separator.
 */
public class FileManager {

    private static FileManager instance;

    private final Context context;

    private FileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileManager(context);
        }
        return instance;
    }

    private static String ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    private File externalOrInternal(String type) {
        File dir = context.getExternalFilesDir(type);
        return dir != null ? dir : new File(context.getFilesDir(), type == null ? "files" : type);
    }

    /**
     * The cache of downloaded files.
     */
    public String getSaveFilePath() {
        File dir = context.getExternalCacheDir();
        return ensureDir(new File(dir != null ? dir : context.getCacheDir(), "files"));
    }

    public String getExternalStorageTempPath() {
        File dir = context.getExternalCacheDir();
        return ensureDir(new File(dir != null ? dir : context.getCacheDir(), "temp"));
    }

    /**
     * The directory saved card pictures go to.
     */
    public String getPicturePath() {
        return ensureDir(externalOrInternal(Environment.DIRECTORY_PICTURES));
    }

    /**
     * The size of the files under the path, in megabytes.
     */
    public static double dirSizeInMB(String path) {
        return dirSize(new File(path)) / (1024.0 * 1024.0);
    }

    private static long dirSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }
}
