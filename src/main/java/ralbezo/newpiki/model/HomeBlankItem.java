/*
 * Marks an empty slot in the home list, carrying only its fixed display index.
 */
package ralbezo.newpiki.model;

public class HomeBlankItem {

    private int displayIndex;

    public HomeBlankItem(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

}
