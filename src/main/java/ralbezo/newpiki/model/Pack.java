/*
 * Serializable pack of Contents items with title, type, uploader and editor data, mapped by Gson.
 * It also has public offset and pixel fields and a current item position that hold scroll state
 * rather than JSON data. packType is stored as a raw String, and PackType maps each constant to
 * the short code that string is expected to hold. getPackItemCount falls back to the item list
 * size when no count was set.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Pack implements Serializable {

    private static final long serialVersionUID = -7509613418219712133L;

    /**
     * Public counters starting at 0 that callers read and write directly; the accessors and
     * toString leave them out.
     */
    public int currentOffset = 0;

    public int currentPackItemPixel = 0;

    /**
     * Compare packType with getValue(), not name(): BBC1 maps to B1 and TUMBLR to T, while TOON,
     * VC and EDITOR use their own names.
     */
    public enum PackType {

        BBC1("B1"),
        BBC2("B2"),
        TUMBLR("T"),
        TOON("TOON"),
        VC("VC"),
        EDITOR("EDITOR");

        private String value;

        PackType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private String title;
    private String subTitle;
    /**
     * Boxed Integers stay null when the JSON omits them, unlike the primitive fields below.
     */
    private Integer packId;
    private String packType;
    private String categoryName;
    private Integer uid;
    private Integer packItemCount;
    private Integer displayIndex;
    private String uploaderUrl;
    private boolean hasMoreEditorItems;
    private int currentPackItemPosition;

    @SerializedName("packItems")
    private List<Contents> packItems;

    @SerializedName("originalPackItems")
    private List<Contents> originalPackItems;

    @SerializedName("editorItems")
    private List<User> editorItems;

    public String getCategoryName() {
        return categoryName;
    }

    public int getCurrentPackItemPosition() {
        return currentPackItemPosition;
    }

    public Integer getDisplayIndex() {
        return displayIndex;
    }

    public List<User> getEditorItems() {
        return editorItems;
    }

    public List<Contents> getOriginalPackItems() {
        return originalPackItems;
    }

    public Integer getPackId() {
        return packId;
    }

    public Integer getPackItemCount() {
        // Returns the stored count when set, otherwise the item list size, otherwise null. A null
        // count with three items gives 3, a count of 10 gives 10 whatever the list holds, and a
        // null count with a null list gives null.
        return packItemCount == null && packItems != null ? Integer.valueOf(packItems.size()) : packItemCount;
    }

    public List<Contents> getPackItems() {
        return packItems;
    }

    public String getPackType() {
        return packType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUid() {
        return uid;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public boolean isHasMoreEditorItems() {
        return hasMoreEditorItems;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCurrentPackItemPosition(int currentPackItemPosition) {
        this.currentPackItemPosition = currentPackItemPosition;
    }

    public void setDisplayIndex(Integer displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setEditorItems(List<User> editorItems) {
        this.editorItems = editorItems;
    }

    public void setHasMoreEditorItems(boolean hasMoreEditorItems) {
        this.hasMoreEditorItems = hasMoreEditorItems;
    }

    public void setOriginalPackItems(List<Contents> originalPackItems) {
        this.originalPackItems = originalPackItems;
    }

    public void setPackId(Integer packId) {
        this.packId = packId;
    }

    public void setPackItemCount(Integer packItemCount) {
        this.packItemCount = packItemCount;
    }

    public void setPackItems(List<Contents> packItems) {
        this.packItems = packItems;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUploaderUrl(String uploaderUrl) {
        this.uploaderUrl = uploaderUrl;
    }

    @Override
    public String toString() {
        // Labelled Home, and leaves out displayIndex, currentPackItemPosition and the two public
        // counters; it prints the raw packItemCount, not the getter's fallback.
        return "Home [packId=" + packId + ", packType=" + packType + ", uid=" + uid + ", title=" + title + ", subTitle=" + subTitle + ", packItemCount="
                + packItemCount + ", uploaderUrl=" + uploaderUrl + ", packItems=" + packItems + ", originalPackItems=" + originalPackItems + ", editorItems=" +
                editorItems + ", categoryName=" + categoryName + ", hasMoreEditorItems=" + hasMoreEditorItems + "]";
    }
}
