package ralbezo.newpiki.livekit.model;

/**
 * One page of the "how to play" guide.
 */
public class PlayGuide {

    public String title;

    public String content;

    public String imageUrl;
}
