package ralbezo.newpiki.exception.boot;

/**
 * Thrown by ServiceHelper.hello when the server's answer stops or redirects the start of the
 * app: the version it names, the message to show, the status message and the new app id.
 */
public class AppVersionHasChangedException extends Exception {

    private final String version;
    private final String statusMessage;
    private final String newAppId;

    public AppVersionHasChangedException(String version, String message, String statusMessage, String newAppId) {
        super(message);
        this.version = version;
        this.statusMessage = statusMessage;
        this.newAppId = newAppId;
    }

    public String getVersion() {
        return version;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getNewAppId() {
        return newAppId;
    }
}
