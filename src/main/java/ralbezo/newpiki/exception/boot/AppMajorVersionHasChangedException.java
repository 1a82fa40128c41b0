/*
 * Passes all four values to AppVersionHasChangedException unchanged; callers distinguish this case
 * by type only.
 */
package ralbezo.newpiki.exception.boot;

public class AppMajorVersionHasChangedException extends AppVersionHasChangedException {

    public AppMajorVersionHasChangedException(String version, String message, String statusMessage, String newAppId) {
        super(version, message, statusMessage, newAppId);
    }
}
