/*
 * Fetches the server's base URL for images as an ImageBase, delivered asynchronously through a
 * Callback.
 */
package ralbezo.newpiki.utils.network;

import retrofit.Callback;
import retrofit.http.GET;

import ralbezo.newpiki.model.image_base.ImageBase;

public interface PikiApiService {

    // get base url for images
    @GET("/images/baseURL")
    void getImageBase(Callback<ImageBase> cb);
}
