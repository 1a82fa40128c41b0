/*
 * Carries a sprint id, an editor id, a pik amount and a message, on top of the token and OS type
 * that the constructor hands to CommonParam.
 */
package ralbezo.newpiki.livekit.model;

public class SupportParam extends CommonParam {

    private Integer sprintId; // 스프린트 아이디
    private Integer editorUid; // 에디터 아이디
    private Integer pikAmount; // 후원픽
    private String supportMsg; // 후원글

    /**
     * The four own fields are boxed or String and stay null until their setters are called.
     */
    public SupportParam(String token, String osType) {
        super(token, osType);
    }

    public Integer getEditorUid() {
        return editorUid;
    }

    public Integer getPikAmount() {
        return pikAmount;
    }

    public Integer getSprintId() {
        return sprintId;
    }

    public String getSupportMsg() {
        return supportMsg;
    }

    public void setEditorUid(Integer editorUid) {
        this.editorUid = editorUid;
    }

    public void setPikAmount(Integer pikAmount) {
        this.pikAmount = pikAmount;
    }

    public void setSprintId(Integer sprintId) {
        this.sprintId = sprintId;
    }

    public void setSupportMsg(String supportMsg) {
        this.supportMsg = supportMsg;
    }
}
