/*
 * Runs Downloader.downloadFile off the main thread and passes the resulting absolute path, or null
 * on failure, to the callback.
 */
package ralbezo.newpiki.cache;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

import ralbezo.newpiki.utils.callback.PikiCallback1;

public class ResourceDownloadAsyncTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> contextWeakReference;
    private String url;

    private PikiCallback1<String> completeCallback;

    public ResourceDownloadAsyncTask(Context context, String url, PikiCallback1<String> completeCallback) {
        // A weak reference keeps a queued task from holding the context; if the context is
        // collected first, the Downloader receives null.
        this.contextWeakReference = new WeakReference<Context>(context);
        this.url = url;
        this.completeCallback = completeCallback;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public Void doInBackground(Void... params) {

        Downloader downloader = new Downloader(contextWeakReference.get());
        File file = downloader.downloadFile(url);
        // The callback runs on the background thread inside doInBackground, not on the main thread
        // in onPostExecute.
        if (completeCallback != null) {
            completeCallback.call(file != null ? file.getAbsolutePath() : null);
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
