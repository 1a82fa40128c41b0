/*
 * Collects method calls made before init for each integration type, keeping at most one entry per
 * name and type. rememberNonInitApiMethodCall adds entries. wasAnyMethodCalledBeforeInit scans one
 * type and stores the result in one of four fields, chosen by the type codes -1, 1, 2 and 3.
 * getBeforeInitMethodNames returns that stored text, and clearTrackedMethods drops a type's
 * entries. The methods synchronize on the tracker instance, so they run one at a time.
 */
package tracker;

import androidx.annotation.Nullable;

import com.taboola.android.INTEGRATION_TYPE;
import com.taboola.android.integration_verifier.utility.IVLoggedException;

import integration.verifier.report.IntegrationTypes;
import integration.verifier.report.IvLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks whether an API method was called before init().
 */
public class MethodCallOrderTracker {
    public String unspecifiedMethods;
    public String typeOneMethods;
    public String typeTwoMethods;
    public String typeThreeMethods;
    public MethodCallList trackedMethods;

    public MethodCallOrderTracker() {
        trackedMethods = new MethodCallList();
    }

    public synchronized void clearTrackedMethods(@INTEGRATION_TYPE int integrationType) {
        // Matches are gathered first and removed afterwards, because removing inside the for-each
        // loop would alter the list mid-iteration.
        List<MethodCall> methodsToRemove = new ArrayList<>();
        for (MethodCall methodCall : trackedMethods) {
            if (methodCall.integrationType == integrationType) {
                methodsToRemove.add(methodCall);
            }
        }
        trackedMethods.removeAll(methodsToRemove);
    }

    /**
     * Returns the text stored by the last scan for that type, or null if no scan has run for it.
     * Any other type code throws.
     */
    public synchronized String getBeforeInitMethodNames(int integrationType) {
        switch (integrationType) {
            case -1:
                return unspecifiedMethods;
            case 1:
                return typeOneMethods;
            case 2:
                return typeTwoMethods;
            case 3:
                return typeThreeMethods;
            default:
                throw new IVLoggedException("InitFirstVerificationTest | MethodCallOrderTracker | rememberNonInitApiMethodCall() | integrationType unknown.");
        }
    }

    public synchronized void rememberNonInitApiMethodCall(@INTEGRATION_TYPE int integrationType, String methodName) {
        IvLogger.log("InitFirstVerificationTest | MethodCallOrderTracker | rememberNonInitApiMethodCall() | integrationType = " +
                IntegrationTypes.getNameFor(integrationType) + ", methodName = " + methodName);
        MethodCall methodCall = new MethodCall(integrationType, methodName);
        // contains relies on MethodCall.equals, so calling the same method twice for one type
        // keeps a single entry.
        if (!trackedMethods.contains(methodCall)) trackedMethods.add(methodCall);
    }

    @Nullable
    public synchronized boolean wasAnyMethodCalledBeforeInit(@INTEGRATION_TYPE int integrationType) {
        String integrationTypeName = IntegrationTypes.getNameFor(integrationType);
        IvLogger.log("InitFirstVerificationTest | MethodCallOrderTracker | wasAnyMethodCalledBeforeInit() | Scan start! integrationType = " +
                integrationTypeName);
        // Two matching calls a and b build ' Method: a Method: b'. With no match the string stays
        // empty, is stored as such and gives false.
        StringBuilder wrongOrderMethodsBuilder = new StringBuilder();
        //going over tracked calls to check which methods is called by intType(before init)
        for (MethodCall tmp : trackedMethods) {
            if (tmp.integrationType == integrationType) {
                IvLogger.log("InitFirstVerificationTest | MethodCallOrderTracker | wasAnyMethodCalledBeforeInit() | On init scan found: " +
                        tmp.methodName + ", integrationType = " + integrationTypeName);
                wrongOrderMethodsBuilder.append(" Method: ");
                wrongOrderMethodsBuilder.append(tmp.methodName);
            }
        }
        switch (integrationType) {
            case -1:
                unspecifiedMethods = wrongOrderMethodsBuilder.toString();
                break;
            case 1:
                typeOneMethods = wrongOrderMethodsBuilder.toString();
                break;
            case 2:
                typeTwoMethods = wrongOrderMethodsBuilder.toString();
                break;
            case 3:
                typeThreeMethods = wrongOrderMethodsBuilder.toString();
                break;
            // An unknown type throws only after the scan has run and been logged.
            default:
                throw new IVLoggedException("InitFirstVerificationTest | MethodCallOrderTracker | wasAnyMethodCalledBeforeInit() | integrationType unknown.");
        }

        return wrongOrderMethodsBuilder.length() > 0;
    }
}
