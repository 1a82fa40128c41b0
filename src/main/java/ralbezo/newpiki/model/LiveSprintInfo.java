/*
 * Holds a sprint id, a sprint user id and an editor image URL, reached only through getters and
 * setters.
 */
package ralbezo.newpiki.model;

public class LiveSprintInfo {

    /**
     * The ids are boxed Integers, so they stay null until set and toString prints null for them;
     * callers unboxing them must check first.
     */
    private String  editorImageUrl;
    private Integer sprintId;
    private Integer sprintUserId;

    public String getEditorImageUrl() {
        return this.editorImageUrl;
    }

    public Integer getSprintId() {
        return this.sprintId;
    }

    public Integer getSprintUserId() {
        return this.sprintUserId;
    }

    public void setEditorImageUrl(String editorImageUrl) {
        this.editorImageUrl = editorImageUrl;
    }

    public void setSprintId(Integer sprintId) {
        this.sprintId = sprintId;
    }

    public void setSprintUserId(Integer sprintUserId) {
        this.sprintUserId = sprintUserId;
    }

    public String toString() {
        return "LiveSprintInfo{sprintId=" + this.sprintId + ", sprintUserId=" + this.sprintUserId + ", editorImageUrl='" + this.editorImageUrl + '\'' + '}';
    }
}
