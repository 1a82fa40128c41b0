/*
 * Responds to each instance-ID token refresh by starting RegistrationIntentService with a plain
 * intent that carries no extras.
 */
package ralbezo.newpiki;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class PikiInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
