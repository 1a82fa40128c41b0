package app.verification.request;

import app.verification.test.VerificationTestId;

/**
 * Mirrors VerificationTest.Callback2 and adds the id of the test that is reporting.
 */
public interface VerificationRequestObserver
{
    void onSuccess(@VerificationTestId int testId);

    void onFail(@VerificationTestId int testId, boolean isMandatory);

    void onUnavailable(@VerificationTestId int testId);
}
