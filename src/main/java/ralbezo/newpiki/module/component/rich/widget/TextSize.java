package ralbezo.newpiki.module.component.rich.widget;

import java.io.Serializable;

/**
 * A text size of the rich editor: its name (Small, Normal, Large, Huge) and the size in px that
 * the editor page applies. Read from and sent to the page as JSON.
 */
public class TextSize implements Serializable {
    private String name;
    private int value;

    public TextSize(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + "(" + value + ")";
    }
}
