package app.view.metrics;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * This Method checks if a specific permission was granted by the user to the app.
     *
     * @param permission The required permission.
     * @return {@code true} If the required {@code permission} was granted to the app, otherwise
     * it will return {@code false}.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // Uses this process's own pid and uid, so it reports this app's grant rather than that of
        // an IPC caller.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process
                .myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
