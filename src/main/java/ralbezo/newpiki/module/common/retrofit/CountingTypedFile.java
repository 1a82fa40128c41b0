/*
 * Streams the file's bytes to the output stream in 4096-byte chunks. After each chunk is written,
 * it reports the running byte total to a ProgressListener, so the caller can follow how much of
 * the request body has been sent.
 */
package ralbezo.newpiki.module.common.retrofit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;

public class CountingTypedFile extends TypedFile {
    private static final int BUFFER_SIZE = 4096;

    private Logger logger = LoggerFactory.getLogger(CountingTypedFile.class);

    private ProgressListener progressListener;

    public CountingTypedFile(String mimeType, File file, ProgressListener listener) {
        super(mimeType, file);
        this.progressListener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        long transferred = 0;
        byte[] buf = new byte[BUFFER_SIZE];
        int len = 0;
        InputStream in = new FileInputStream(super.file());

        try {
            while ((len = in.read(buf)) != -1) {
                transferred += len;
                out.write(buf, 0, len);
                // Reports the cumulative total, not the chunk size. For example, a 10000-byte file
                // reports 4096, then 8192, then 10000. The listener is called without a null
                // check, so it must be set.
                progressListener.transferred(transferred);
            }
        } finally {
            // Closes the input stream even when a read or write throws. The output stream is left
            // for the caller to manage.
            Utils.closeSilently(in);
        }
    }

}
