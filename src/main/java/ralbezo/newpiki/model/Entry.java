package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * One entry of a {@link Collection}'s EntryList (the server sends it; nothing reads its fields).
 */
public class Entry implements Serializable {
}
