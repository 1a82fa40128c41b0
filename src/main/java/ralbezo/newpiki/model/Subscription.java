package ralbezo.newpiki.model;

/**
 * A followed creator in the side menu: a user's uid, name and photo, as a Friend holds them.
 */
public class Subscription extends Friend {
}
