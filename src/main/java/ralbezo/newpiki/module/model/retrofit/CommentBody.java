/*
 * Comment payload of editor id, parent community id, text and a mentionedUsers map that starts
 * empty, not null.
 */
package ralbezo.newpiki.module.model.retrofit;

import java.util.HashMap;
import java.util.Map;

public class CommentBody {
    public Integer editorUid;
    public Integer parentCommunityId;
    public String text;

    public Map<String, Integer> mentionedUsers = new HashMap<>();
}
