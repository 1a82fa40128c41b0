package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * A user whose comments show a notice instead of their text.
 */
public class SpecialUser implements Serializable {
    private Integer uid;
    private String name;
    private String intro;
    private String text;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
