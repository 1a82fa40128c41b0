package ralbezo.newpiki.module.model.rich;

import java.io.Serializable;

/**
 * A font of the rich editor: shown name and the value the editor takes.
 */
public class TextFont implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
