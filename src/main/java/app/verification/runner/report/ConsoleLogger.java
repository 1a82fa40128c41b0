package app.verification.runner.report;

import android.text.TextUtils;

import app.view.metrics.Logger2;

public class ConsoleLogger
{
    /**
     * Null or empty text is dropped. Other text is logged as "ISSUE | " plus the text, under the
     * JalriRo tag.
     */
    public void logError(String error)
    {
        if (TextUtils.isEmpty(error))
        {
            return;
        }

        Logger2.e("JalriRo", "ISSUE | " + error);
    }

    public void logWarning(String warning)
    {
        if (TextUtils.isEmpty(warning))
        {
            return;
        }

        Logger2.w("JalriRo", "ISSUE | " + warning);
    }
}
