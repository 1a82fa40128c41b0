/*
 * Models a shortcut response made of two lists, live entries and new-content entries, each item
 * being a nested static bean. LiveListBean carries a contents id and type, the editor's uid, name
 * and photo, a live status string, and a shortcut link with a separate parameter string.
 * NewContentListBean carries only the editor's uid, name and photo. Both lists and all bean fields
 * are set through plain setters with no validation.
 */
package ralbezo.newpiki.model;

import java.util.List;

public class RecommendShortcutModel {

    /**
     * Both lists stay null until set, so callers must check for null before iterating.
     */
    private List<LiveListBean> liveList;
    private List<NewContentListBean> newContentList;

    public List<LiveListBean> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveListBean> liveList) {
        this.liveList = liveList;
    }

    public List<NewContentListBean> getNewContentList() {
        return newContentList;
    }

    public void setNewContentList(List<NewContentListBean> newContentList) {
        this.newContentList = newContentList;
    }

    /**
     * Being static, this bean can be created on its own, without an enclosing
     * RecommendShortcutModel instance, so list elements can be built independently.
     */
    public static class LiveListBean {

        private int contentsId;
        private String editorName;
        private String contentsType;
        private String shortcutLiveStatus;
        private String shortcutLink;
        private String linkParm;
        /**
         * editorUid and contentsId are primitive ints, so a missing value reads 0 rather than
         * null. A 0 here cannot be told apart from a real id of 0.
         */
        private int editorUid;
        private String editorPhoto;

        public int getContentsId() {
            return contentsId;
        }

        public void setContentsId(int contentsId) {
            this.contentsId = contentsId;
        }

        public String getEditorName() {
            return editorName;
        }

        public void setEditorName(String editorName) {
            this.editorName = editorName;
        }

        public String getContentsType() {
            return contentsType;
        }

        public void setContentsType(String contentsType) {
            this.contentsType = contentsType;
        }

        public String getShortcutLiveStatus() {
            return shortcutLiveStatus;
        }

        public void setShortcutLiveStatus(String shortcutLiveStatus) {
            this.shortcutLiveStatus = shortcutLiveStatus;
        }

        public String getShortcutLink() {
            return shortcutLink;
        }

        public void setShortcutLink(String shortcutLink) {
            this.shortcutLink = shortcutLink;
        }

        public String getLinkParm() {
            return linkParm;
        }

        public void setLinkParm(String linkParm) {
            this.linkParm = linkParm;
        }

        public int getEditorUid() {
            return editorUid;
        }

        public void setEditorUid(int editorUid) {
            this.editorUid = editorUid;
        }

        public String getEditorPhoto() {
            return editorPhoto;
        }

        public void setEditorPhoto(String editorPhoto) {
            this.editorPhoto = editorPhoto;
        }
    }

    /**
     * Holds the same three editor fields as LiveListBean but no contents id, link or status. An
     * entry in this list therefore identifies only an editor.
     */
    public static class NewContentListBean {

        private int editorUid;
        private String editorName;
        private String editorPhoto;

        public int getEditorUid() {
            return editorUid;
        }

        public void setEditorUid(int editorUid) {
            this.editorUid = editorUid;
        }

        public String getEditorName() {
            return editorName;
        }

        public void setEditorName(String editorName) {
            this.editorName = editorName;
        }

        public String getEditorPhoto() {
            return editorPhoto;
        }

        public void setEditorPhoto(String editorPhoto) {
            this.editorPhoto = editorPhoto;
        }
    }
}
