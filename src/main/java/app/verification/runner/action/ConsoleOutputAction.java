/*
 * Output action that reads an error string and a warning string from the Bundle under its two
 * keys, and hands both to a ConsoleLogger.
 */
package app.verification.runner.action;

import android.os.Bundle;

import app.verification.runner.VerificationAction;
import app.verification.runner.report.ConsoleLogger;

public class ConsoleOutputAction extends VerificationAction
{
    public static final String KEY_LOG_ERROR_STRING = "consoleOutput_key_log_error_string";
    public static final String KEY_LOG_WARNING_STRING = "consoleOutput_key_log_warning_string";

    public ConsoleLogger logger;

    public ConsoleOutputAction(int id, ConsoleLogger consoleLogger)
    {
        super(id);

        this.logger = consoleLogger;
    }

    @Override
    public void execute(Bundle actionObject)
    {
        // Either key may be missing, which makes `getString` return null, and `ConsoleLogger`
        // returns early for null or empty text, so only the strings that are present get logged.
        logger.logError(actionObject.getString(KEY_LOG_ERROR_STRING));

        logger.logWarning(actionObject.getString(KEY_LOG_WARNING_STRING));
    }
}
