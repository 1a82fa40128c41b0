package ralbezo.newpiki.livekit.model;

/**
 * Viewer count of a sprint, as the chat server broadcasts it.
 */
public class UserCountInfo {

    public int viewerTotalCount;
}
