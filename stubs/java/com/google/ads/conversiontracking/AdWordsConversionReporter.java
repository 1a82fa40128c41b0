// Stand-in for the AdWords conversion tracking SDK (a vendor jar, not served here): takes the
// conversion and reports nothing.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
    }
}
