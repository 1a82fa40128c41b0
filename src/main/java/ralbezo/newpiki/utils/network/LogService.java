/*
 * Sends a speed log with PUT. The body is wrapped in a TypedString so it goes out as raw text, and
 * dev is a query parameter. Callback<Void> means no response body is used.
 */
package ralbezo.newpiki.utils.network;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.PUT;
import retrofit.http.Query;
import retrofit.mime.TypedString;

public interface LogService {
    @PUT("/log")
    public void sendLog(@Query("dev") String dev, @Body TypedString speedLog, Callback<Void> cb);
}
