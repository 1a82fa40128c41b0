/*
 * Community payload of communityId, photo, text and a mentionedUsers map that starts empty, not
 * null.
 */
package ralbezo.newpiki.module.model.retrofit;

import java.util.HashMap;
import java.util.Map;

public class CommunityBody {

    public Integer communityId;
    public String communityPhoto;
    public String text;
    public Map<String, Integer> mentionedUsers = new HashMap<>();

}
