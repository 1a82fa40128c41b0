package ralbezo.newpiki.model;

/**
 * A row of a list dialog: icon and text resource ids.
 */
public class PikiListDialogItem {
    private int imageResourceId;
    private int stringResourceId;

    public int getImageResourceId() {
        return imageResourceId;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    public PikiListDialogItem() {
    }

    public PikiListDialogItem(int imageResourceId, int stringResourceId) {
        this.imageResourceId = imageResourceId;
        this.stringResourceId = stringResourceId;
    }
}
