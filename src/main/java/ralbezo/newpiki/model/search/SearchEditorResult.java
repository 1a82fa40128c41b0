/*
 * Holds a list of editors as users and a separate element count, printed together by toString.
 */
package ralbezo.newpiki.model.search;

import java.io.Serializable;
import java.util.List;

import ralbezo.newpiki.model.User;

/**
 * Editors part of a search answer.
 */
public class SearchEditorResult implements Serializable {
    private List<User> editor;
    /**
     * Set on its own, not computed from the editor list, so it may differ from editor.size().
     */
    private int numberOfElements;

    public List<User> getEditor() {
        return editor;
    }

    public void setEditor(List<User> editor) {
        this.editor = editor;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public void setNumberOfElements(int numberOfElements) {
        this.numberOfElements = numberOfElements;
    }

    @Override
    public String toString() {
        return "SearchEditorResult{editor=" + editor + ", numberOfElements=" + numberOfElements + '}';
    }
}
