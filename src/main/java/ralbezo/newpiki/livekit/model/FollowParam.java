/*
 * Adds an editor user ID to the user and live IDs that are passed to CommonParam's constructor.
 */
package ralbezo.newpiki.livekit.model;

public class FollowParam extends CommonParam {
    public String getEditorUid() {
        return editorUid;
    }

    public void setEditorUid(String editorUid) {
        this.editorUid = editorUid;
    }

    @Override
    public String toString() {
        // toString shows only editorUid and not the inherited IDs, because it never calls
        // super.toString.
        return "FollowParam{" +
                "editorUid='" + editorUid + '\'' +
                '}';
    }

    /**
     * 直播间编辑用户ID
     */
    private String editorUid;

    public FollowParam(String userId, String liveId, String editorUid) {
        super(userId,liveId);
        this.editorUid = editorUid;
    }
}
