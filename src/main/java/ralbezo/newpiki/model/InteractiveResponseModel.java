/*
 * Holds display settings parsed from JSON: share and title texts, top and bottom context, a
 * thumbnail, button text and intro image data, plus scroll and escape flags. The two parsing
 * methods, setData and setPageInfo, never change the object they are called on. Each builds and
 * returns a new instance filled from a different set of keys. Content fields and page flags
 * therefore arrive on separate objects unless a caller copies them onto one. Fields are public and
 * can also be reached through plain getters and setters.
 */
package ralbezo.newpiki.model;

import org.json.JSONObject;

public class InteractiveResponseModel {
    /**
     * Strings stay null until set; setData fills all seven on the instance it returns.
     */
    public String shareType, prefixText, title, topContext, bottomContext, thumbnailUrl, buttonText;
    public String introTitle, introDescription, introImageUrl;
    /**
     * Primitive flags default to false; only useContentsThumbnail comes from setData, while
     * useScroll and canEscape come from setPageInfo.
     */
    public boolean useContentsThumbnail, useScroll, canEscape;

    public String getBottomContext() {
        return bottomContext;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean getCanEscape() {
        return canEscape;
    }

    public String getIntroDescription() {
        return introDescription;
    }

    public String getIntroImageUrl() {
        return introImageUrl;
    }

    public String getIntroTitle() {
        return introTitle;
    }

    public String getPrefixText() {
        return prefixText;
    }

    public String getShareType() {
        return shareType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTopContext() {
        return topContext;
    }

    public boolean getUseContentsThumbnail() {
        return useContentsThumbnail;
    }

    public boolean getUseScroll() {
        return useScroll;
    }

    public void setBottomContext(String bottomContext) {
        this.bottomContext = bottomContext;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCanEscape(boolean canEscape) {
        this.canEscape = canEscape;
    }

    /**
     * Reads eleven keys with optString and optBoolean, which fall back to defaults instead of
     * throwing on a missing key, and returns a fresh object. The receiver is left unchanged, so
     * use this as a factory and keep the result; useScroll and canEscape stay false on it.
     */
    public InteractiveResponseModel setData(JSONObject jsonObject) {
        InteractiveResponseModel interactiveResponseModel = new InteractiveResponseModel();
        interactiveResponseModel.setShareType(jsonObject.optString("shareType"));
        interactiveResponseModel.setPrefixText(jsonObject.optString("prefixText"));
        interactiveResponseModel.setTitle(jsonObject.optString("title"));
        interactiveResponseModel.setTopContext(jsonObject.optString("topContext"));
        interactiveResponseModel.setBottomContext(jsonObject.optString("bottomContext"));
        interactiveResponseModel.setThumbnailUrl(jsonObject.optString("thumbnailUrl"));
        interactiveResponseModel.setUseContentsThumbnail(jsonObject.optBoolean("useContentsThumbnail"));
        interactiveResponseModel.setButtonText(jsonObject.optString("buttonText"));
        interactiveResponseModel.setIntroTitle(jsonObject.optString("introTitle"));
        interactiveResponseModel.setIntroDescription(jsonObject.optString("introDescription"));
        interactiveResponseModel.setIntroImageUrl(jsonObject.optString("introImageUrl"));
        return interactiveResponseModel;
    }

    public void setIntroDescription(String introDescription) {
        this.introDescription = introDescription;
    }

    public void setIntroImageUrl(String introImageUrl) {
        this.introImageUrl = introImageUrl;
    }

    public void setIntroTitle(String introTitle) {
        this.introTitle = introTitle;
    }

    /**
     * Reads only useScroll and canEscape into a fresh instance, and every string field of the
     * result stays null. For {"useScroll":true} the result has useScroll true and canEscape false.
     */
    public InteractiveResponseModel setPageInfo(JSONObject jsonObject) {
        InteractiveResponseModel interactiveResponseModel = new InteractiveResponseModel();
        interactiveResponseModel.setUseScroll(jsonObject.optBoolean("useScroll"));
        interactiveResponseModel.setCanEscape(jsonObject.optBoolean("canEscape"));
        return interactiveResponseModel;
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopContext(String topContext) {
        this.topContext = topContext;
    }

    public void setUseContentsThumbnail(boolean useContentsThumbnail) {
        this.useContentsThumbnail = useContentsThumbnail;
    }

    public void setUseScroll(boolean useScroll) {
        this.useScroll = useScroll;
    }

    public String toString() {
        // Lists all thirteen fields, quoting the strings; a null string prints as null inside the
        // quotes.
        return "InteractiveResponseModel{shareType='" + this.shareType + '\'' + ", prefixText='" + this.prefixText + '\'' + ", title='" + this.title + '\'' + ", topContext='" + this.topContext + '\'' + ", bottomContext='" + this.bottomContext + '\'' + ", thumbnailUrl='" + this.thumbnailUrl + '\'' + ", useContentsThumbnail=" + this.useContentsThumbnail + ", buttonText='" + this.buttonText + '\'' + ", useScroll=" + this.useScroll + ", canEscape=" + this.canEscape + ", introTitle='" + this.introTitle + '\'' + ", introDescription='" + this.introDescription + '\'' + ", introImageUrl='" + this.introImageUrl + '\'' + '}';
    }
}
