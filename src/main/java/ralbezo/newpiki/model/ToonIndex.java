/*
 * Carries two Contents lists, toons and headlines, which Gson maps from JSON keys of the same
 * names through @SerializedName. A field can be renamed without breaking the mapping as long as
 * its annotation stays.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ToonIndex implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization read stored instances after compatible
     * class changes.
     */
    private static final long serialVersionUID = -3008149385179587475L;

    @SerializedName("toons")
    private List<Contents> toons;

    @SerializedName("headlines")
    private List<Contents> headlines;

    public List<Contents> getHeadlines() {
        return headlines;
    }

    public List<Contents> getToons() {
        return toons;
    }

    public void setHeadlines(List<Contents> headlines) {
        this.headlines = headlines;
    }

    public void setToons(List<Contents> toons) {
        this.toons = toons;
    }

    @Override
    public String toString() {
        return "ToonIndex{" +
                "toons=" + toons +
                ", headlines=" + headlines +
                '}';
    }
}
