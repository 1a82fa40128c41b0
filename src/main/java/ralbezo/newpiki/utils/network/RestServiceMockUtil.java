/*
 * Builds a Retrofit Client that never touches the network. getClient reads the whole body stream
 * once. Each execute then returns a Response for the request's URL, with the fixed status and
 * reason, no headers, and those bytes typed application/json.
 */
package ralbezo.newpiki.utils.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * A Retrofit client that answers every request with the given status and body, for trying a
 * server's answers before the server exists.
 */
public class RestServiceMockUtil {

    public static Client getClient(final int status, final String reason, InputStream body) throws IOException {
        // Read up front so every request can be answered from the same bytes; the stream is closed
        // here and cannot be read again.
        final byte[] bytes = readAll(body);
        return new Client() {
            @Override
            public Response execute(Request request) {
                return new Response(request.getUrl(), status, reason, Collections.emptyList(),
                        new TypedByteArray("application/json", bytes));
            }
        };
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies 8 KB at a time until read returns -1 at the end of the stream; the finally
            // block closes the stream even if a read throws.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
