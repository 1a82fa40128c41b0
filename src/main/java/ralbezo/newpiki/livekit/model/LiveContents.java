/*
 * Holds one recommended content item behind accessors. It stores selection, like, mark and
 * detail-log flags, the content ID, text fields, the uploader, image URLs and background-music
 * fields.
 */
package ralbezo.newpiki.livekit.model;

/**
 * 直播推荐内容的结构
 */
public class LiveContents {

    /**
     * 是否已推荐
     */
    private boolean isSelect;
    /**
     * 是否已点赞
     */
    private boolean liked;
    /**
     * The four boolean flags are primitives, so unset values read as false rather than null.
     */
    private boolean marked;
    private boolean logDetail;
    /**
     * 内容id
     */
    private long contentsId;
    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String description;
    /**
     * theme is a plain string, and this class places no limits on its values.
     */
    private String theme;
    /**
     * 投稿人id
     */
    private int uid;
    /**
     * 投稿人图像
     */
    private String uploaderPhoto;
    /**
     * 内容类型
     */
    private String contentsType;
    /**
     * 大图地址
     */
    private String coverUrl;
    /**
     * 缩略图地址
     */
    private String thumbnailUrl;
    /**
     * 背景音源
     */
    private String bgmSource;
    /**
     * 背景音名称
     */
    private String bgmText;
    /**
     * curationType and vcContentsYn are passed through as raw strings; this class does not convert
     * either one.
     */
    private String curationType;
    private String vcContentsYn;

    public String getBgmSource() {
        return bgmSource;
    }

    public String getBgmText() {
        return bgmText;
    }

    /**
     * The primitive field is boxed on return, so this getter never returns null, and an unset ID
     * shows as 0.
     */
    public Long getContentsId() {
        return contentsId;
    }

    public String getContentsType() {
        return contentsType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCurationType() {
        return curationType;
    }

    public String getDescription() {
        return description;
    }

    public String getTheme() {
        return theme;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * uid is a primitive int, so an absent uploader ID reads as 0.
     */
    public int getUid() {
        return uid;
    }

    public String getUploaderPhoto() {
        return uploaderPhoto;
    }

    public String getVcContentsYn() {
        return vcContentsYn;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isLogDetail() {
        return logDetail;
    }

    public boolean isMarked() {
        return marked;
    }

    /**
     * The field is named isSelect, but its getter and setter name the property select; tools that
     * map by field name see isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setBgmSource(String bgmSource) {
        this.bgmSource = bgmSource;
    }

    public void setBgmText(String bgmText) {
        this.bgmText = bgmText;
    }

    /**
     * Passing null throws NullPointerException, because the Long is unboxed into the primitive
     * long field.
     */
    public void setContentsId(Long contentsId) {
        this.contentsId = contentsId;
    }

    public void setContentsType(String contentsType) {
        this.contentsType = contentsType;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCurationType(String curationType) {
        this.curationType = curationType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLogDetail(boolean logDetail) {
        this.logDetail = logDetail;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * Assigns through the bare field name isSelect, which is safe only because no parameter
     * shadows it.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes a primitive int, so this setter cannot record a missing uploader ID; 0 is the closest
     * value.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUploaderPhoto(String uploaderPhoto) {
        this.uploaderPhoto = uploaderPhoto;
    }

    public void setVcContentsYn(String vcContentsYn) {
        this.vcContentsYn = vcContentsYn;
    }
}
