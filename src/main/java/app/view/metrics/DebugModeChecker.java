/*
 * Decides whether the host app is signed with a debug certificate. Each signing signature is
 * parsed as an X.509 certificate and its subject name is checked. Every subject name is logged
 * through Logger2. Failures in the package lookup or the certificate parsing are logged and leave
 * the result false.
 */
package app.view.metrics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class DebugModeChecker {

    public static final String TAG = "b";

    /**
     * return true if host App was signed with debug signature
     */
    public static boolean isHostAppInDebugMode(Context context) {

        boolean isDebug = false;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The first certificate whose subject matches ends the method with true. If none
            // match, the loop finishes with isDebug still false.
            for (Signature signature : signatures) {
                InputStream input = new ByteArrayInputStream(
                        signature.toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(input);
                String certificateDN = cert.getSubjectX500Principal().getName();
                // This is a substring test on the full subject name, so other name parts may
                // appear around the common name.
                isDebug = certificateDN.contains("CN=Android Debug");
                Logger2.d(TAG, certificateDN);
                if (isDebug) {
                    return isDebug;
                }
            }
        } catch (NullPointerException ex) {
            Logger2.d(TAG, ex.getLocalizedMessage());
        } catch (PackageManager.NameNotFoundException ex) {
            Logger2.d(TAG, ex.getLocalizedMessage());
        } catch (CertificateException ex) {
            Logger2.d(TAG, ex.getLocalizedMessage());
        }
        return isDebug;
    }
}
