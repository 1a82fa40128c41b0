/*
 * Output action that forwards its whole Bundle to a KibanaReporter as a verification-failed event,
 * without reading or changing the data.
 */
package app.verification.runner.action;

import android.os.Bundle;

import app.verification.runner.VerificationAction;
import app.verification.runner.report.KibanaReporter;

public class KibanaReportAction extends VerificationAction
{
    public KibanaReporter reporter;

    public KibanaReportAction(int id, KibanaReporter kibanaReporter)
    {
        super(id);

        this.reporter = kibanaReporter;
    }

    @Override
    public void execute(Bundle actionObject)
    {
        reporter.sendVerificationFailedEvent(actionObject);
    }
}
