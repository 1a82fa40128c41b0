/*
 * Pairs a Pik value with an EditorLevel value through plain getters and setters; both start null.
 * toString labels its output EditorSupport, not the class name.
 */
package ralbezo.newpiki.model;

public class SupportEditorInfo {

    private Pik userLevelModel;
    private EditorLevel editorLevelModel;

    public EditorLevel getEditorLevelModel() {
        return editorLevelModel;
    }

    public Pik getUserLevelModel() {
        return userLevelModel;
    }

    public void setEditorLevelModel(EditorLevel editorLevelModel) {
        this.editorLevelModel = editorLevelModel;
    }

    public void setUserLevelModel(Pik userLevelModel) {
        this.userLevelModel = userLevelModel;
    }

    @Override
    public String toString() {
        return "EditorSupport{" +
                "userLevelModel=" + userLevelModel +
                ", editorLevelModel=" + editorLevelModel +
                '}';
    }
}
