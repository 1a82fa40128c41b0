// Stand-in for the Taboola Android SDK (not served here): the integration verifier's exception.
package com.taboola.android.integration_verifier.utility;

public class IVLoggedException extends RuntimeException {
    public IVLoggedException(String message) {
        super(message);
    }
}
