/*
 * Holds one process-wide on/off flag, created eagerly and starting false; the field is public, so
 * it can change without setActive.
 */
package ralbezo.newpiki.module.util;

public class DiscoverAudioConfig {
    private static DiscoverAudioConfig ourInstance = new DiscoverAudioConfig();

    public boolean isActive = false;

    private DiscoverAudioConfig() {
    }

    public static DiscoverAudioConfig getInstance() {
        return ourInstance;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
}
