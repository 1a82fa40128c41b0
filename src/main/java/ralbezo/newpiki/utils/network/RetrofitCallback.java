/*
 * Raw Retrofit callback whose success and failure handlers both do nothing, so the call's outcome
 * is discarded.
 */
package ralbezo.newpiki.utils.network;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetrofitCallback implements Callback {

    @Override
    public void failure(RetrofitError retrofitError) {

    }

    @Override
    public void success(Object o, Response response) {

    }
}
