/*
 * Bundles a Contents item with its shared extra info and its per-user extra info so the three
 * travel as one value. The constructor takes all three at once, and setters let any one be
 * replaced later; nothing checks them for null or ties them to each other.
 */
package ralbezo.newpiki.model;

public class FullContents {
    private Contents contents;
    private ContentsCommonExtraInfo contentsCommonExtraInfo;
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo;

    /**
     * Stores the given references as they are, so the caller's objects are shared rather than
     * copied and changes through either side are seen by both.
     */
    public FullContents(Contents contents, ContentsCommonExtraInfo contentsCommonExtraInfo,
            ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        this.contents = contents;
        this.contentsCommonExtraInfo = contentsCommonExtraInfo;
        this.contentsPersonalExtraInfo = contentsPersonalExtraInfo;
    }

    public Contents getContents() {
        return contents;
    }

    public ContentsCommonExtraInfo getContentsCommonExtraInfo() {
        return contentsCommonExtraInfo;
    }

    public ContentsPersonalExtraInfo getContentsPersonalExtraInfo() {
        return contentsPersonalExtraInfo;
    }

    public void setContents(Contents contents) {
        this.contents = contents;
    }

    public void setContentsCommonExtraInfo(ContentsCommonExtraInfo contentsCommonExtraInfo) {
        this.contentsCommonExtraInfo = contentsCommonExtraInfo;
    }

    public void setContentsPersonalExtraInfo(ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        this.contentsPersonalExtraInfo = contentsPersonalExtraInfo;
    }
}
