package ralbezo.newpiki.livekit.model;

/**
 * One question of the live FAQ and its answer.
 */
public class FAQ {

    public String title;

    public String content;
}
