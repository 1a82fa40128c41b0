/*
 * Adds no state to AppVersionHasChangedException; a catch block tells this case apart by type.
 */
package ralbezo.newpiki.exception.boot;

public class AppNeedRecommandException extends AppVersionHasChangedException {

    public AppNeedRecommandException(String version, String message, String statusMessage, String newAppId) {
        super(version, message, statusMessage, newAppId);
    }
}
