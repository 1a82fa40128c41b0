/*
 * Downloads a URL into the file cache, using the URL's hashCode as the key, and reuses an existing
 * file as a cache hit. download wraps this work in an RxJava Observable that emits the file or an
 * error. downloadFile does the same work synchronously and returns null on failure. Both share one
 * lazily built OkHttpClient and a static fileCache that each call replaces, and existFile only
 * checks for a cached file. A failed or short body is renamed away from the cache path so later
 * calls see a miss.
 */
package ralbezo.newpiki.cache;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;

public class Downloader {

    /**
     * Shared by all instances and created on first use with a 5 s connect timeout and a 30 s read
     * timeout.
     */
    private static OkHttpClient httpClient;

    private final Logger logger = LoggerFactory.getLogger("video-debug", getClass());

    /**
     * Static, so every instance and getLocalFilePath share it; each download call replaces it with
     * a new FileCache built from that call's context.
     */
    private static AbstractFileCache fileCache;
    private WeakReference<Context> contextWeakReference;

    public Downloader(Context context){
        this.contextWeakReference = new WeakReference<>(context);
    }

    /**
     * Returns the cached file's absolute path if the URL was already downloaded, the URL itself if
     * not, and null for an empty URL or if building the cache throws. The key is
     * String.valueOf(url.hashCode()), which FileCache hashes again to make the file name.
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
    /**
     * Copies in 8192-byte chunks until read returns -1, then flushes; it closes neither stream.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 8192;
        byte[] bytes = new byte[buffer_size];
        for (;;) {
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
        os.flush();
    }

    public Observable<File> download(final String url) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            // The HTTP call below blocks whichever thread subscribes, because Observable.create
            // runs this body on subscription.
            @Override
            public void call(Subscriber<? super File> subscriber) {
                logger.d("downloadFile called! %s", url);
                fileCache = new FileCache(contextWeakReference.get());
                String urlHashStr = String.valueOf(url.hashCode());
                logger.d("URL hash: %s", urlHashStr);

                File file = fileCache.getFile(urlHashStr);
                // Cache hit: emit the existing file and complete without touching the network.
                if(file != null && file.exists()) {
                    logger.d("Cache hit!! %s", file.toString());
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                    return;
                }

                InputStream is = null;
                FileOutputStream fos = null;
                try {

                    if(httpClient == null) {
                        httpClient = new OkHttpClient();

                        httpClient.setConnectTimeout(5, TimeUnit.SECONDS);
                        httpClient.setReadTimeout(30, TimeUnit.SECONDS);
                    }

                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    Response response = httpClient.newCall(request).execute();
                    // A non-2xx status releases the body and throws, so the catch below reports it
                    // through onError.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("Unexpected HTTP status " + response.code());
                    }
                    // A missing header gives -1, and because a file length is never negative, the
                    // check below then rejects the download. A non-numeric header throws here and
                    // is caught.
                    int contentLength = Integer.parseInt(response.header("Content-Length", "-1"));
                    is = response.body().byteStream();

                    fos = new FileOutputStream(file);
                    copyStream(is, fos);
                    response.body().close();
                    if(file!=null) {
                        // Example: the header says 1000 but 900 bytes were written. The file is
                        // renamed to its path plus the current millis, and the IOException goes to
                        // the catch, which finds no file left to move.
                        if (file.length() != contentLength) {
                            File remove = new File(file.getAbsolutePath() + System.currentTimeMillis());
                            file.renameTo(remove);
                            throw new IOException("Content length mismatch");
                        }
                    }

                    subscriber.onNext(file);
                    subscriber.onCompleted();

                } catch (Exception e) {
                    // Moves any partial file aside so a later call gets a cache miss instead of a
                    // truncated file; in this method the renamed copy stays on disk.
                    if (file != null && file.exists()) {
                        File remove = new File(file.getAbsolutePath() + System.currentTimeMillis());
                        file.renameTo(remove);
                    }

                    subscriber.onError(e);
                } finally {
                    // fos and is are still null here if the failure came before they were opened.
                    Utils.closeSilently(fos);
                    Utils.closeSilently(is);
                }
            }
        });
    }

    /**
     * Blocking version of download: returns the cached or newly written file, or null on any
     * failure, and deletes the renamed partial file instead of keeping it.
     */
    public File downloadFile(final String url) {
        logger.d("downloadFile called! %s", url);
        fileCache = new FileCache(contextWeakReference.get());
        String urlHashStr = String.valueOf(url.hashCode());
        logger.d("URL hash: %s", urlHashStr);

        File file = fileCache.getFile(urlHashStr);
        if(file != null && file.exists()) {
            logger.d("Cache hit!! %s", file.toString());
            return file;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {

            if(httpClient == null) {
                httpClient = new OkHttpClient();

                httpClient.setConnectTimeout(5, TimeUnit.SECONDS);
                httpClient.setReadTimeout(30, TimeUnit.SECONDS);
            }

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected HTTP status " + response.code());
            }
            int contentLength = Integer.parseInt(response.header("Content-Length", "-1"));
            is = response.body().byteStream();

            fos = new FileOutputStream(file);
            copyStream(is, fos);
            response.body().close();
            if(file!=null) {
                if (file.length() != contentLength) {
                    File remove = new File(file.getAbsolutePath() + System.currentTimeMillis());
                    file.renameTo(remove);
                    remove.delete();
                    return null;
                }
            }

            return file;

        } catch (Exception e) {
            e.printStackTrace();

            if (file != null && file.exists()) {
                File remove = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(remove);
                remove.delete();
            }
        } finally {
            Utils.closeSilently(fos);
            Utils.closeSilently(is);
        }

        return null;
    }

    public boolean existFile(String url) {
        // Builds a cache only when none exists yet, so it may reuse one made from another
        // instance's context.
        if(fileCache == null) fileCache = new FileCache(contextWeakReference.get());
        String urlHashStr = String.valueOf(url.hashCode());
        File file = fileCache.getFile(urlHashStr);
        if(file != null && file.exists()) {
            return true;
        }
        else
            return false;
    }
}
