/*
 * Static file utilities built on java.io.File: recursive deletion, cache trimming by modification
 * time, copying and whole-file reads, bitmap saving, URL extension parsing, and the fixed picture
 * files under the app's external pictures directory with their file: and content: URIs. Both
 * deleteDirectoryByTime forms share filesByAge for the oldest-first order, and
 * clearApplicationData reuses deleteDirectory on each child of the app's data directory.
 */
package ralbezo.newpiki.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Files and directories: copy, read, delete, cache trimming, and the files the camera and the
 * crop screen write.
 */
public class FileHelper {

    /**
     * FileProvider.getUriForFile only accepts the authority of a provider declared by the app, so
     * this has to match that declaration.
     */
    private static final String PROVIDER_AUTHORITY = "ralbezo.newpiki.provider";
    private static final String CROP_FILE_NAME = "crop_image.jpg";
    private static final String CAPTURE_FILE_NAME = "capture_image.jpg";

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // True when the directory already exists or all missing directories were created.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static File getFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // A path with nothing on disk gives null, not a File.
        return file.exists() ? file : null;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static boolean deleteDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursive(new File(path));
    }

    private static boolean deleteRecursive(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only directories recurse; children go first
        // because File.delete fails on a non-empty directory, and only the top entry's result is
        // returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    /**
     * Deletes the older half of the directory's files, oldest first.
     */
    public static void deleteDirectoryByTime(String path) {
        List<File> files = filesByAge(path);
        // Integer division: 7 files delete the 3 oldest, a single file deletes none.
        int count = files.size() / 2;
        for (int i = 0; i < count; i++) {
            files.get(i).delete();
        }
    }

    /**
     * Deletes the directory's files, oldest first, until it holds at most remainDiskSize MB.
     */
    public static void deleteDirectoryByTime(String path, double remainDiskSize) {
        List<File> files = filesByAge(path);
        // The total comes from FileManager once and is then lowered by each deleted file's size.
        // Example: 120 MB with a 100 MB limit and oldest files of 15 and 10 MB stops after both,
        // at 95 MB.
        double size = FileManager.dirSizeInMB(path);
        for (File file : files) {
            if (size <= remainDiskSize) {
                break;
            }
            double fileSize = file.length() / (1024.0 * 1024.0);
            // A file that fails to delete does not lower the total, and the loop moves on to the
            // next one.
            if (file.delete()) {
                size -= fileSize;
            }
        }
    }

    private static List<File> filesByAge(String path) {
        // Subdirectories are left out; an empty path or a directory that can't be listed gives an
        // empty list.
        File[] children = TextUtils.isEmpty(path) ? null : new File(path).listFiles(File::isFile);
        if (children == null) {
            return Collections.emptyList();
        }
        List<File> files = new ArrayList<>(Arrays.asList(children));
        // Ascending lastModified, so index 0 is the oldest file.
        Collections.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return files;
    }

    public static void copyFile(File source, File destination) throws IOException {
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Both streams are closed even when a read or write throws; an existing destination is
        // overwritten.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * The whole file, or null when it can't be read.
     */
    public static byte[] readByteArray(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            // read may return fewer bytes than asked for, so it loops until the array is full or
            // the stream ends.
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // A path ending in .png in any case is written as PNG, anything else as JPEG; quality
            // 100 does not affect PNG.
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The extension of the URL's file with its dot (".jpg"), or "" when it has none.
     */
    public static String extractFileExtensionFromUrl(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // MimeTypeMap can give an empty result for URLs it doesn't parse; the fallback takes the
        // text after the last dot of the last path segment, so photo.final.png gives png.
        if (TextUtils.isEmpty(extension) && url != null) {
            String path = Uri.parse(url).getLastPathSegment();
            int dot = path == null ? -1 : path.lastIndexOf('.');
            extension = dot >= 0 ? path.substring(dot + 1) : "";
        }
        return TextUtils.isEmpty(extension) ? "" : "." + extension;
    }

    /**
     * The app's own pictures directory on external storage, with a trailing separator.
     */
    public static String getExternalPictureFilesDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir is null while external storage is unavailable; then the internal
            // files directory is used.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The file a cropped picture is written to.
     */
    public static File getCropFile(Context context) {
        return new File(getExternalPictureFilesDir(context), CROP_FILE_NAME);
    }

    /**
     * A file: URI the camera writes its picture to.
     */
    public static Uri getDestinationUri(Context context) {
        return Uri.fromFile(new File(getExternalPictureFilesDir(context), CAPTURE_FILE_NAME));
    }

    /**
     * A content: URI of the app's file provider for the file.
     */
    public static Uri getOutputMediaFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, file);
    }

    /**
     * Deletes the app's cache and data (preferences, databases, files), all but its libraries.
     */
    public static void clearApplicationData(Context context) {
        deleteDirectory(context.getCacheDir().getAbsolutePath());
        // The cache directory's parent is the app's data directory; each child but lib is deleted
        // with everything in it.
        File appDir = context.getCacheDir().getParentFile();
        if (appDir == null || !appDir.exists()) {
            return;
        }
        String[] children = appDir.list();
        if (children == null) {
            return;
        }
        for (String child : children) {
            if (!"lib".equals(child)) {
                deleteDirectory(new File(appDir, child).getAbsolutePath());
            }
        }
    }
}
