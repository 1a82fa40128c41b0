package app.verification.test;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import integration.verifier.report.SessionData;
import app.verification.test.output.OutputTargetList;

import com.taboola.android.Taboola;

/**
 * Provides a common structure to all tests implemented in the SDK.
 * Basic default functionality like assigning a Test Id to each test is also provided
 * by this abstract class.
 */
public abstract class VerificationTest
{
    //--------------------
    // STATE
    //--------------------

    public @VerificationTestId
    int id;

    /**
     * Written into the Kibana bundle as is_mandatory.
     */
    public boolean mandatory;


    //--------------------
    // CONSTRUCTOR
    //--------------------

    public VerificationTest(@VerificationTestId int id, boolean isMandatory)
    {
        this.id = id;

        this.mandatory = isMandatory;
    }


    //--------------------
    // GETTERS AND SETTERS
    //--------------------

    public int getId()
    {
        return id;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }


    //--------------------
    // CORE
    //--------------------

    /**
     * Callback interface used to notify about the tests results.
     */
    public interface Callback2
    {
        /**
         * Used to notify about a successful test result.
         */
        void onSuccess();

        /**
         * Used to notify about an unsuccessful test result.
         *
         * @param isMandatory Whether or not the test who failed is mandatory to pass
         *                    for the SDK to work properly.
         */
        void onFail(boolean isMandatory);

        /**
         * Used to notify about the test been unavailable for execution.
         */
        void onUnavailable();
    }

    /**
     * Executes the contents of the test.
     */
    public abstract void execute(@Nullable Context context, @Nullable Bundle data, @NonNull Callback2 callback);

    /**
     * Gets the verification test's outputs.
     */
    public abstract OutputTargetList getVerificationOutputTargets(@Nullable Bundle data);

    /**
     * Reads the publisher and session ids from the Taboola singleton at call time, so the
     * integration verifier and its session data must exist by then. The bundle holds sdk_type,
     * test_name, is_mandatory, test_output, publisher_id and session_id, for KibanaReportAction.
     */
    public Bundle getKibanaBundle(String sdkType, String testName, String testOutput)
    {
        SessionData data = Taboola.getTaboolaImpl().getIntegrationVerifier().getSessionData();

        Bundle kibanaBundle = new Bundle();

        kibanaBundle.putString("sdk_type", sdkType);
        kibanaBundle.putString("test_name", testName);
        kibanaBundle.putBoolean("is_mandatory", mandatory);
        kibanaBundle.putString("test_output", testOutput);
        kibanaBundle.putString("publisher_id", data.getPublisherId());
        kibanaBundle.putString("session_id", data.getSessionId());

        return kibanaBundle;
    }
}
