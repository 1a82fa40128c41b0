// Stand-in for the IGAWorks SDK (a vendor SDK, not served here): its helper that closes a stream or
// socket quietly.
package com.igaworks.util.image;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
