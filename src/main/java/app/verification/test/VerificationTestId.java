/*
 * Declares the integer ids for verification tests as constants tied to an IntDef annotation, so
 * lint can flag an int outside this set wherever @VerificationTestId is used.
 */
package app.verification.test;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A constant must be listed both here and in the body below for lint to accept it as a valid id.
 */
@IntDef({
        VerificationTestId.STUB_TEST_0,
        VerificationTestId.STUB_TEST_1,

        VerificationTestId.PERMISSIONS_TEST,
        VerificationTestId.PROGUARD_TEST,
        VerificationTestId.INIT_FIRST_TEST,

        VerificationTestId.SDK_VERSION_TEST,

        VerificationTestId.PUBLISHER_CONFIGURATION_MANDATORY_TEST,
        VerificationTestId.PUBLISHER_CONFIGURATION_OPTIONAL_TEST,

        VerificationTestId.CRAWLING_URL,

        VerificationTestId.ALERT_RELEASE,
        VerificationTestId.SENSIBLE_PLACEMENTS_NUMBER,

        VerificationTestId.EXTRA_PROPERTIES,
        VerificationTestId.WIDGET_LAYOUT_PARAMS
})

@Retention(RetentionPolicy.SOURCE)
public @interface VerificationTestId
{
    //Stub Tests:
    int STUB_TEST_0 = 0;
    int STUB_TEST_1 = 1;

    //Startup Tests:
    int PERMISSIONS_TEST = 2;
    int PROGUARD_TEST = 3;
    int INIT_FIRST_TEST = 4;

    //Queries Tests:
    int SDK_VERSION_TEST = 5;

    //Code Tests:
    int PUBLISHER_CONFIGURATION_MANDATORY_TEST = 6;
    int PUBLISHER_CONFIGURATION_OPTIONAL_TEST = 7;

    //Network Tests:
    int CRAWLING_URL = 8;

    //Release and placement Tests:
    int ALERT_RELEASE = 9;
    int SENSIBLE_PLACEMENTS_NUMBER = 10;

    // The ids run from 0 to 12 with no gaps. TestsManager registers 2 to 12, so 0 and 1 map to no
    // test. The executor's output ids live in a separate table, so sharing the numbers 2 and 3
    // causes no clash.
    int EXTRA_PROPERTIES = 11;
    int WIDGET_LAYOUT_PARAMS = 12;
}
