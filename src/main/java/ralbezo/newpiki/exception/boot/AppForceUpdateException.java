/*
 * Adds nothing to AppVersionHasChangedException; a catch block tells this case apart by its type.
 */
package ralbezo.newpiki.exception.boot;

public class AppForceUpdateException extends AppVersionHasChangedException {

    public AppForceUpdateException(String version, String message, String statusMessage, String newAppId) {
        super(version, message, statusMessage, newAppId);
    }
}
