/*
 * Holds the data for one curation card screen: the main contents, the editor's other and series
 * contents, comments, and common and per-user extra info. It keeps only fields set through the
 * constructor or setters, with no checks or derived values.
 */
package ralbezo.newpiki.module.component.curationcard.model;

import java.util.List;

import ralbezo.newpiki.model.Comments;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;

public class CurationContents {
    private Contents contents;
    private List<Contents> editorsOtherContents;
    private List<Contents> editorsSeriesContents;
    private Comments comments;
    private ContentsCommonExtraInfo contentsCommonExtraInfo;
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo;

    /**
     * The parameter order differs from the field order (extra info comes before comments, and
     * comments before the two lists), so callers must pass arguments by position as listed here.
     * editorsOtherCards and editorsSeriesCards are stored under the editorsOther/SeriesContents
     * fields.
     */
    public CurationContents(Contents card, ContentsCommonExtraInfo contentsCommonExtraInfo, ContentsPersonalExtraInfo contentsPersonalExtraInfo, Comments comments, List<Contents> editorsOtherCards, List<Contents> editorsSeriesCards) {
        this.contents = card;
        this.comments = comments;
        this.contentsCommonExtraInfo = contentsCommonExtraInfo;
        this.contentsPersonalExtraInfo = contentsPersonalExtraInfo;
        this.editorsOtherContents = editorsOtherCards;
        this.editorsSeriesContents = editorsSeriesCards;
    }

    public Comments getComments() {
        return comments;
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

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object too.
     */
    public List<Contents> getEditorsOtherContents() {
        return editorsOtherContents;
    }

    public List<Contents> getEditorsSeriesContents() {
        return editorsSeriesContents;
    }

    public void setComments(Comments comments) {
        this.comments = comments;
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

    public void setEditorsOtherContents(List<Contents> editorsOtherContents) {
        this.editorsOtherContents = editorsOtherContents;
    }

    public void setEditorsSeriesContents(List<Contents> editorsSeriesContents) {
        this.editorsSeriesContents = editorsSeriesContents;
    }
}
