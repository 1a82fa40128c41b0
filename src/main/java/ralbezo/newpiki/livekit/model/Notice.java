package ralbezo.newpiki.livekit.model;

/**
 * One live notice: its title, its text and when it was posted.
 */
public class Notice {

    public String title;

    public String content;

    public long timestamp;
}
