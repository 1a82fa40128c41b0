/*
 * Asks the media scanner to index one file. The constructor connects, the connected callback scans
 * the stored file's absolute path with no MIME type, and the completion callback disconnects.
 */
package ralbezo.newpiki.utils.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class PikiMediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection mediaScannerConnection;
    private File targetFile;

    public PikiMediaScannerClient(Context context, File targetFile) {
        this.targetFile = targetFile;
        mediaScannerConnection = new MediaScannerConnection(context, this);
        // Connecting in the constructor means scanning starts as soon as the object is built, so
        // targetFile must already be set.
        mediaScannerConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mediaScannerConnection.scanFile(targetFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The connection is closed after the single scan, so an instance cannot be reused for
        // another file.
        mediaScannerConnection.disconnect();
    }

}
