/*
 * Serializable holder, mapped by Gson, for the base URLs of contents and profile images and a
 * baseTTL value. hasBaseUrls reports whether both URL lists have entries.
 */
package ralbezo.newpiki.model.image_base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImageBase implements Serializable {
    /**
     * Pinned so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -8633074710207846690L;

    @SerializedName("baseContentsURLs")
    private List<String> baseContentsURLs;
    @SerializedName("baseProfileURLs")
    private List<String> baseProfileURLs;

    /**
     * With no annotation, Gson maps this from the JSON key named after the field itself, baseTTL.
     */
    private Integer baseTTL;

    public List<String> getBaseContentsURLs() {
        return baseContentsURLs;
    }

    public List<String> getBaseProfileURLs() {
        return baseProfileURLs;
    }

    public Integer getBaseTTL() {
        return baseTTL;
    }

    /**
     * True only when both lists hold at least one URL, so one empty list gives false. Both lists
     * must be non-null, or size() throws.
     */
    public boolean hasBaseUrls() {
        return baseContentsURLs.size() > 0 && baseProfileURLs.size() > 0;
    }

    public void setBaseContentsURLs(List<String> baseContentsURLs) {
        this.baseContentsURLs = baseContentsURLs;
    }

    public void setBaseProfileURLs(List<String> baseProfileURLs) {
        this.baseProfileURLs = baseProfileURLs;
    }

    public void setBaseTTL(Integer baseTTL) {
        this.baseTTL = baseTTL;
    }

    @Override
    public String toString() {
        return "ImageBase [" +
                "baseContentsURLs=" + baseContentsURLs +
                ", baseProfileURLs=" + baseProfileURLs +
                ", baseTTL=" + baseTTL +
                ']';
    }
}
