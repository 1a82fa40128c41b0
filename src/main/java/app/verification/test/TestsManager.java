/*
 * Holds the table of verification tests, keyed by VerificationTestId, and a status report of their
 * results. The constructor creates the call-order tracker and the status report and stores the
 * NetworkManager, and only then builds the eleven default tests, because some of those tests
 * receive the tracker or the NetworkManager. Callers look tests up by id with
 * `getVerificationTest`, and append to, log or clear the status report as tests run.
 */
package app.verification.test;

import android.os.Build;

import androidx.annotation.Nullable;

import com.taboola.android.INTEGRATION_TYPE;
import com.taboola.android.global_components.network.NetworkManager;

import integration.verifier.report.IntegrationTypes;
import integration.verifier.report.IvLogger;
import integration.verifier.report.StatusReport;
import integration.verifier.tests.AlertReleaseVerificationTest;
import integration.verifier.tests.CrawlingUrlVerificationTest;
import integration.verifier.tests.ExtraPropertiesVerificationTest;
import integration.verifier.tests.InitFirstVerificationTest;
import integration.verifier.tests.PermissionsVerificationTest;
import integration.verifier.tests.ProguardVerificationTest;
import integration.verifier.tests.PublisherConfigurationMandatoryTest;
import integration.verifier.tests.PublisherConfigurationOptionalTest;
import integration.verifier.tests.SdkVersionVerificationTest;
import integration.verifier.tests.SensiblePlacementNumberVerificationTest;
import integration.verifier.tests.WidgetLayoutParamsVerification;
import tracker.MethodCallOrderTracker;

import java.util.Hashtable;

public class TestsManager
{
    private static final String TAG = "TestsManager";

    //--------------------
    // STATE
    //--------------------

    public NetworkManager networkManager;

    /**
     * `InitFirstVerificationTest` shares this tracker. It is not recreated when the table is
     * rebuilt, so the same tracker object is passed to the new tests.
     */
    public MethodCallOrderTracker methodCallOrderTracker;

    public Hashtable<Integer, VerificationTest> tests;

    public StatusReport statusReport;


    //--------------------
    // CONSTRUCTOR
    //--------------------

    public TestsManager(NetworkManager networkManager)
    {
        methodCallOrderTracker = new MethodCallOrderTracker();

        statusReport = new StatusReport();

        this.networkManager = networkManager;

        registerDefaultTests();
    }

    //--------------------
    // CORE
    //--------------------

    public void setNetworkManagerAndRebuildTestsTable(NetworkManager networkManager)
    {
        // The field must be updated before the rebuild, because `registerDefaultTests` passes
        // `networkManager` into the SDK version test and the crawling URL test. Tests added with
        // `addVerificationTest` since construction are dropped along with the old table.
        this.networkManager = networkManager;

        tests.clear();

        registerDefaultTests();
    }

    public final void registerDefaultTests()
    {
        //Startup Tests:
        VerificationTest permissionsTest = new PermissionsVerificationTest(VerificationTestId.PERMISSIONS_TEST, true);
        // The boolean argument is `isMandatory`. Six tests are mandatory: permissions, proguard,
        // publisher configuration mandatory, alert release, extra properties and widget layout
        // params.
        VerificationTest proguardTest = new ProguardVerificationTest(VerificationTestId.PROGUARD_TEST, true);
        VerificationTest initFirstTest = new InitFirstVerificationTest(VerificationTestId.INIT_FIRST_TEST, false, methodCallOrderTracker);

        //Queries Tests:
        VerificationTest sdkVersionTest = new SdkVersionVerificationTest(VerificationTestId.SDK_VERSION_TEST, false, networkManager);

        //Code Tests:
        VerificationTest publisherConfigurationMandatoryTest =
                new PublisherConfigurationMandatoryTest(VerificationTestId.PUBLISHER_CONFIGURATION_MANDATORY_TEST, true);
        VerificationTest publisherConfigurationOptionalTest =
                new PublisherConfigurationOptionalTest(VerificationTestId.PUBLISHER_CONFIGURATION_OPTIONAL_TEST, false);

        //Network Tests:
        VerificationTest crawlingUrlTest = new CrawlingUrlVerificationTest(VerificationTestId.CRAWLING_URL, false, networkManager);

        //Release and placement Tests:
        VerificationTest newReleaseTest = new AlertReleaseVerificationTest(VerificationTestId.ALERT_RELEASE, true);
        VerificationTest sensiblePlacementsNumberTest = new SensiblePlacementNumberVerificationTest(VerificationTestId.SENSIBLE_PLACEMENTS_NUMBER, false);

        VerificationTest extraPropertiesTest = new ExtraPropertiesVerificationTest(VerificationTestId.EXTRA_PROPERTIES, true);
        VerificationTest widgetLayoutParamsTest = new WidgetLayoutParamsVerification(VerificationTestId.WIDGET_LAYOUT_PARAMS, true);

        // A fresh table is built after all tests exist, so this method both creates the registry
        // and resets it, with one test inserted per id.
        tests = new Hashtable<>();

        addVerificationTest(permissionsTest);
        addVerificationTest(proguardTest);
        addVerificationTest(initFirstTest);

        addVerificationTest(sdkVersionTest);

        addVerificationTest(publisherConfigurationMandatoryTest);
        addVerificationTest(publisherConfigurationOptionalTest);

        addVerificationTest(crawlingUrlTest);

        addVerificationTest(newReleaseTest);
        addVerificationTest(sensiblePlacementsNumberTest);

        addVerificationTest(extraPropertiesTest);
        addVerificationTest(widgetLayoutParamsTest);
    }

    public MethodCallOrderTracker getMethodCallOrderTracker()
    {
        return methodCallOrderTracker;
    }


    //--------------------
    // ID MAP MANAGEMENT
    //--------------------

    public final void addVerificationTest(VerificationTest verificationTest)
    {
        IvLogger.log(TAG + " | addVerificationTest() | New VerificationTest add request: " + VerificationTestId.class.getSimpleName());

        int testId = verificationTest.getId();

        // Keeps the first test added for an id and ignores later duplicates. Below API 24, where
        // `putIfAbsent` is missing, the `containsKey` branch gives the same result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            tests.putIfAbsent(testId, verificationTest);
        }
        else
        {
            if (!tests.containsKey(testId))
            {
                tests.put(testId, verificationTest);
            }
        }
    }

    /**
     * Returns null for an id with no registered test, such as the stub ids 0 and 1, which
     * `registerDefaultTests` never adds.
     */
    @Nullable
    public VerificationTest getVerificationTest(@VerificationTestId int id)
    {
        return tests.get(id);
    }


    //--------------------
    //STATUS REPORT
    //--------------------

    public void addToStatusReport(@INTEGRATION_TYPE int integrationType, VerificationTest test, String stageAndResult)
    {
        // Appends one line per call. For example, a permissions test gives a Name of
        // PermissionsVerificationTest, taken from its runtime class, and IntegrationTypes turns
        // the integration type number into a name.
        statusReport.appendStatus(String.format("IntegrationType: %s | Name: %s | Result: %s.",
                IntegrationTypes.getNameFor(integrationType), test.getClass().getSimpleName(), stageAndResult));
    }

    public void logStatusReport()
    {
        statusReport.logStatusReport();
    }

    public void clearStatusReport()
    {
        statusReport.clearStatusReport();
    }
}
