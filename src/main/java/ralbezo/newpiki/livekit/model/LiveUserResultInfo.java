/*
 * Public-field holder for a user list with its total, a support sum and a nullable sprint id.
 */
package ralbezo.newpiki.livekit.model;

import java.util.List;

public class LiveUserResultInfo {
    public int totalUserSize;

    public List<LiveUserInfo> userList;

    public int supportPikSum;

    public Integer sprintId;
}
