package ralbezo.newpiki;

import android.content.Intent;

import com.google.android.gms.iid.b_2;

public class PikiInstanceIDListenerService extends b_2 {

    @Override
    public void onTokenRefresh() {
        // Each token refresh only restarts the registration service.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
