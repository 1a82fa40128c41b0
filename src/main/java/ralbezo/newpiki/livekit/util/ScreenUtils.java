package ralbezo.newpiki.livekit.util;

/**
 * The app's ScreenUtils, under the name the livekit part uses.
 */
public class ScreenUtils extends ralbezo.newpiki.utils.ScreenUtils {
}
