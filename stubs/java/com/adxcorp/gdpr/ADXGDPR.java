// Stand-in for the ADX (adxcorp) SDK (a vendor SDK, not served here): no consent form is shown; the state the app passes in
// is reported back to its listener.
package com.adxcorp.gdpr;

import android.content.Context;

public class ADXGDPR {
    public enum ADXConsentState {
        ADXConsentStateUnknown, ADXConsentStateNotRequired, ADXConsentStateConfirm, ADXConsentStateDenied
    }

    public interface ADXConsentListener {
        void onResult(ADXConsentState state);
    }

    public static void initWithSaveGDPRState(Context context, String adUnitId, ADXConsentState state, ADXConsentListener listener) {
        if (listener != null) {
            listener.onResult(state);
        }
    }
}
