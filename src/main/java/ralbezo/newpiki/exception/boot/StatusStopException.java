/*
 * Only forwards its four values to AppVersionHasChangedException; its type alone marks the case.
 */
package ralbezo.newpiki.exception.boot;

public class StatusStopException extends AppVersionHasChangedException {

    public StatusStopException(String version, String message, String statusMessage, String newAppId) {
        super(version, message, statusMessage, newAppId);
    }
}
