/*
 * Passes all four values to AppVersionHasChangedException unchanged; callers distinguish this case
 * by type only.
 */
package ralbezo.newpiki.exception.boot;

public class AppMinorVersionHasChangedException extends AppVersionHasChangedException {

    public AppMinorVersionHasChangedException(String version, String message, String statusMessage, String newAppId) {
        super(version, message, statusMessage, newAppId);
    }
}
