/*
 * Holds where a selection starts (index) and how long it is (length); both start at 0 and are set
 * one by one, with no range check.
 */
package ralbezo.newpiki.module.model.rich;

import java.io.Serializable;

/**
 * A selection in the rich editor.
 */
public class TextRange implements Serializable {
    private int index;
    private int length;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
