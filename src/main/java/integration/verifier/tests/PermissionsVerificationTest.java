/*
 * Checks that every permission named in the extras list is granted to the app and collects the
 * missing ones into a message. areAllPermissionsGranted resets the shared allGranted and
 * missingPermissions state, checks each name through PermissionUtils, and returns the result that
 * execute maps onto the callback. getVerificationOutputTargets reports whatever missingPermissions
 * holds at that moment, so it reflects the most recent check.
 */
package integration.verifier.tests;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.view.metrics.PermissionUtils;
import integration.verifier.report.IntegrationTypes;
import integration.verifier.report.IvLogger;
import app.verification.test.VerificationTest;
import app.verification.test.output.OutputTarget;
import app.verification.test.output.OutputTargetList;

public class PermissionsVerificationTest extends VerificationTest {

    public static final String KEY_PERMISSIONS_LIST = "permissionsVerification_key_permissions_list";

    public static final String INTERNET_PERMISSION = Manifest.permission.INTERNET;
    public static final String ACCESS_NETWORK_STATE_PERMISSION = Manifest.permission.ACCESS_NETWORK_STATE;

    /**
     * Kept as a constant so the builder can be reset to exactly this prefix before each check.
     */
    private static final String MISSING_PERMISSIONS_PREFIX = "PermissionsVerificationTest | The following Taboola Permissions were not asked or permission was not granted: ";

    /**
     * Both fields persist across calls on the same instance. Each check resets allGranted to true
     * and clears names appended by an earlier check from missingPermissions.
     */
    public boolean allGranted = true;
    public StringBuilder missingPermissions = new StringBuilder(MISSING_PERMISSIONS_PREFIX);

    public PermissionsVerificationTest(int id, boolean mandatory) {
        super(id, mandatory);
    }

    public final boolean areAllPermissionsGranted(Context context, Bundle extras) {
        // The extras must carry this list, because the for-each loop below dereferences it.
        ArrayList<String> permissionsToCheckFor = extras.getStringArrayList(KEY_PERMISSIONS_LIST);
        allGranted = true;
        missingPermissions.setLength(0);
        missingPermissions.append(MISSING_PERMISSIONS_PREFIX);
        // An empty list passes and leaves the message as the bare prefix. For example, with
        // INTERNET and ACCESS_NETWORK_STATE in the list and only the second denied, allGranted
        // becomes false and the builder ends as the prefix followed by the network-state
        // permission name and a space.
        for (String permission : permissionsToCheckFor){
            if (!PermissionUtils.isPermissionGranted(context, permission)) {
                allGranted = false;
                // Each missing name is followed by a space, so the message ends with a trailing
                // space whenever anything is missing.
                missingPermissions.append(permission + " ");
            }
        }
        IvLogger.log("PermissionsVerificationTest | execute() | areAllTaboolaPermissionsGranted() | allPermissionsGranted = " + allGranted);
        return allGranted;
    }

    @Override
    public void execute(@Nullable Context context, @Nullable Bundle extras, @NonNull Callback2 callback){
        if (areAllPermissionsGranted(context, extras)) {
            callback.onSuccess();
        } else {
            callback.onFail(isMandatory());
        }
    }

    @Override
    public OutputTargetList getVerificationOutputTargets(@Nullable Bundle bundle) {
        OutputTargetList outputTargetList = new OutputTargetList();

        // set bundle
        Bundle consoleBundle = new Bundle();
        // After a passing check this is only the prefix, with no names after it.
        String errorMessage = missingPermissions.toString();
        consoleBundle.putString("consoleOutput_key_log_error_string", errorMessage);

        // add to output targets list (output types: 2 = console, 3 = Kibana)
        outputTargetList.add(new OutputTarget(2, consoleBundle));

        String integrationName = IntegrationTypes.getNameFor(bundle.getInt("integration_verifier_key_integrationType"));
        outputTargetList.add(new OutputTarget(3, getKibanaBundle(integrationName, "PermissionsVerification", errorMessage)));

        return outputTargetList;
    }
}
