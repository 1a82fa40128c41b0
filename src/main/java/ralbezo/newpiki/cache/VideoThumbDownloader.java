/*
 * Makes a JPEG thumbnail for a video path or URL and stores it in the file cache under the hash of
 * that path. download wraps extractThumbnail in an RxJava Observable. extractThumbnail first
 * returns an existing cached file, and otherwise grabs a frame with MediaMetadataRetriever and
 * compresses it into the cache file. As in Downloader, the static fileCache is replaced on each
 * extraction and read by existFile.
 */
package ralbezo.newpiki.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;

public class VideoThumbDownloader {

    private final Logger logger = LoggerFactory.getLogger("video-thumbnail", getClass());

    /**
     * Static and shared by all instances and getLocalFilePath; each extraction overwrites it.
     */
    private static AbstractFileCache fileCache;
    private WeakReference<Context> contextWeakReference;

    public VideoThumbDownloader(Context context){
        this.contextWeakReference = new WeakReference<>(context);
    }

    /**
     * Same lookup as in Downloader: returns the cached path if the thumbnail exists, the input
     * unchanged if not, and null for empty input or a thrown exception.
     */
    public static String getLocalFilePath(Context context, final String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            fileCache = new FileCache(context);
            String urlHashStr = String.valueOf(url.hashCode());
            File file = fileCache.getFile(urlHashStr);
            if(file != null && file.exists())
                return file.getAbsolutePath();

            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public Observable<File> download(final String url) {
        return Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Extraction runs on the subscribing thread and blocks it until it finishes.
                extractThumbnail(url, subscriber);
            }
        });
    }

    private void extractThumbnail(String videoPath, Subscriber subscriber) {
        logger.d("downloadFile called! %s", videoPath);
        fileCache = new FileCache(contextWeakReference.get());
        String urlHashStr = String.valueOf(videoPath.hashCode());
        logger.d("URL hash: %s", urlHashStr);

        File file = fileCache.getFile(urlHashStr);
        if(file != null && file.exists()) {
            logger.d("Cache hit!! %s", file.toString());
            subscriber.onNext(file);
            subscriber.onCompleted();
            return;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        FileOutputStream fos = null;
        try {
            // http and https sources go through the overload that takes a header map, here empty;
            // any other string is treated as a local path.
            if(videoPath.startsWith("http:")||videoPath.startsWith("https:")) {
                retriever.setDataSource(videoPath, new HashMap());
            }
            else {
                retriever.setDataSource(videoPath);
            }
            Bitmap ret = retriever.getFrameAtTime();
            // With no frame, the subscriber still receives the File object, although nothing was
            // written to it.
            if(ret==null){
                retriever.release();
                subscriber.onNext(file);
                subscriber.onCompleted();
                return;
            }
            fos = new FileOutputStream(file);
            // Quality 50 of 100 gives a smaller cached file at the cost of image detail.
            ret.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            subscriber.onNext(file);
            subscriber.onCompleted();

        } catch (IOException e) {
            // Only an IOException reaches onError; any other exception leaves this method
            // uncaught.
            e.printStackTrace();
            subscriber.onError(e);
        }
        finally {
            // On the success path the stream is already closed, and closing a FileOutputStream a
            // second time has no effect.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Utils.closeSilently(fos);
        }
    }

    /**
     * Checks the cache without extracting anything, reusing the static fileCache if one exists and
     * otherwise building one from this instance's context.
     */
    public boolean existFile(String url) {
        if(fileCache == null) fileCache = new FileCache(contextWeakReference.get());
        String urlHashStr = String.valueOf(url.hashCode());
        File file = fileCache.getFile(urlHashStr);

        return file != null && file.exists();
    }
}
