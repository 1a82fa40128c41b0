/*
 * Reads IAB consent values that a consent tool has stored in the app's default shared preferences.
 * Each getter opens the preferences again and returns a fixed default when the key is absent.
 */
package app.view.metrics;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Helper for getting consent preferences
 */
public class ConsentPreferences {

    public static boolean getCmpPresentValue(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("IABConsent_CMPPresent", false);
    }

    public static String getSubjectToGdpr(Context context) {
        // The GDPR flag is read as a string, not a boolean, so a missing key yields the text
        // "false".
        String subjectToGDPR = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("IABConsent_SubjectToGDPR", "false");

        return subjectToGDPR;
    }

    public static String getConsentString(Context context) {
        String consentString = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("IABConsent_ConsentString", "");

        return consentString;
    }
}
