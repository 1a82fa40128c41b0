/*
 * Holds the two lists behind the home feed, headlines and the main index, which Gson fills from
 * the JSON keys named in SerializedName.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 홈 컨텐츠 모델.
 */
public class HomeModel implements Serializable, Cloneable {

    private static final long serialVersionUID = 2763112619975794928L;
    @SerializedName("headlines")
    private List<Contents> headlines;    // 헤드라인
    @SerializedName("index")
    private List<Contents> index;    //컨텐츠 리스트
    
    
    /**
     * Shallow copy from Object.clone: the copy shares the same two List instances, so editing a
     * list through one object changes the other; Cloneable must stay implemented or this throws
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public List<Contents> getHeadlines() {
        return headlines;
    }

    public List<Contents> getIndex() {
        return index;
    }

    public void setHeadlines(List<Contents> headlines) {
        this.headlines = headlines;
    }

    public void setIndex(List<Contents> index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "Home [headlines=" + headlines + ", index=" + index + "]";
    }
}
