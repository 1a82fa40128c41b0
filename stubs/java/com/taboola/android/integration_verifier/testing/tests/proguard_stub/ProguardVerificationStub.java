// Stand-in for the Taboola Android SDK (not served here): the class whose intact method shows that
// the app kept the SDK's names; this build is not obfuscated.
package com.taboola.android.integration_verifier.testing.tests.proguard_stub;

public class ProguardVerificationStub {
    public boolean wasStubDamagedOnObfuscation() {
        return false;
    }
}
