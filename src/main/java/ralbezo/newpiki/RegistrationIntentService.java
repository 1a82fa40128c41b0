/*
 * Fetches the GCM registration token and registers it with the server once per distinct token.
 * onHandleIntent announces the start with a local "registrationGenerating" broadcast and asks
 * InstanceID for a token. It calls addDevice only when that token is non-empty and differs from
 * the one saved by Setting.getDeviceRegistered.
 */
package ralbezo.newpiki;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

@Deprecated
public class RegistrationIntentService extends IntentService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent) {

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationGenerating"));

        InstanceID instanceID = InstanceID.getInstance(this);
        try {
            // TAG is a static constant, so every instance shares this lock and token fetches run
            // one at a time; the Retrofit callback runs after the block has exited.
            synchronized (TAG) {
                final String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
                LoggerFactory.getLogger("GCM", getClass()).e("registration token : " + token);

                if (!TextUtils.isEmpty(token) && !token.equals(Setting.getDeviceRegistered(getApplicationContext()))) {
                    RetrofitManager.getRestAdapter().create(PikiServerApi.class).addDevice(token, new Callback<Success>() {
                        @Override
                        public void success(Success success, Response response) {
                            // The token is saved only on success, so after a failure the next run
                            // still sees a mismatch and sends it again.
                            Setting.setDeviceRegistered(getApplicationContext(), token);
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }

            }
        } catch (IOException e) {
            // A failed token fetch is printed and nothing is registered or saved.
            e.printStackTrace();
        }
    }
}
