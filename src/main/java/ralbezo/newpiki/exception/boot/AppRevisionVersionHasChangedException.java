/*
 * Forwards its four values to AppVersionHasChangedException unchanged; callers distinguish this
 * case by type only.
 */
package ralbezo.newpiki.exception.boot;

public class AppRevisionVersionHasChangedException extends AppVersionHasChangedException {

    public AppRevisionVersionHasChangedException(String version, String message, String statusMessage, String newAppId) {
        super(version, message, statusMessage, newAppId);
    }
}
