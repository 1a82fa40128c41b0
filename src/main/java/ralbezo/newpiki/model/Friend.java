/*
 * Holds a friend's uid, name and photo string; uid is a boxed Integer, so it can be null when
 * unset.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class Friend implements Serializable {
    private Integer uid;
    private String name;
    private String photo;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
