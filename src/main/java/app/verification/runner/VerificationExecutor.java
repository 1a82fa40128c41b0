/*
 * Maps output ids to actions and runs them for a test's output targets. The constructor creates
 * the console logger and Kibana reporter before registering the default actions, because those
 * actions wrap them. `executeOutputs` looks up each target's id in the table and passes that
 * target's Bundle to the matching action.
 */
package app.verification.runner;

import android.os.Build;

import app.verification.runner.action.ConsoleOutputAction;
import app.verification.runner.action.KibanaReportAction;
import app.verification.runner.report.ConsoleLogger;
import app.verification.runner.report.KibanaReporter;
import app.verification.test.output.OutputTarget;
import app.verification.test.output.OutputTargetList;

import com.taboola.android.global_components.network.NetworkManager;

import java.util.Hashtable;

public class VerificationExecutor
{
    public KibanaReporter kibanaReporter;
    public ConsoleLogger consoleLogger;

    public Hashtable<Integer, VerificationAction> actions;

    public VerificationExecutor(NetworkManager networkManager)
    {
        this.consoleLogger = new ConsoleLogger();

        kibanaReporter = new KibanaReporter(networkManager);

        registerDefaultActions();
    }

    public final void registerAction(VerificationAction action)
    {
        int testId = action.getId();

        // Both branches keep the first action registered for an id and ignore later ones with the
        // same id. `putIfAbsent` exists only from API 24, so older devices check `containsKey`
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            actions.putIfAbsent(testId, action);
        }
        else
        {
            if (!actions.containsKey(testId))
            {
                actions.put(testId, action);
            }
        }
    }

    public final void registerDefaultActions()
    {
        // Output ids: 2 = console output, 3 = Kibana report
        VerificationAction consoleOutputAction = new ConsoleOutputAction(2, consoleLogger);
        VerificationAction kibanaReportAction = new KibanaReportAction(3, kibanaReporter);

        // The table is created here rather than where it is declared, so calling this method again
        // drops any custom registrations and leaves only the two defaults.
        actions = new Hashtable<>();

        //Add all your actions to the actions registered table:
        registerAction(consoleOutputAction);
        registerAction(kibanaReportAction);
    }

    public void executeOutputs(OutputTargetList outputTargets)
    {
        if (outputTargets == null || outputTargets.isEmpty())
        {
            return;
        }

        for (int i = 0; i < outputTargets.size(); i++)
        {
            OutputTarget verificationOutputTarget = outputTargets.getVerificationOutputTarget(i);

            actions.get(verificationOutputTarget.getOutputId()).execute(verificationOutputTarget.getBundle());
        }
    }
}
