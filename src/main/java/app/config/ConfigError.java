/*
 * Carries a failure message to ConfigListener.onFail; toString adds a fixed prefix and prints
 * nothing after it when the message is null.
 */
package app.config;

public class ConfigError {
    public String message;

    public ConfigError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Config error: " + (message == null ? "" : message);
    }
}
