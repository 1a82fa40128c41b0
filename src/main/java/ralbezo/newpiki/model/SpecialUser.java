package ralbezo.newpiki.model;

/**
 * A user whose comments show a notice instead of their text.
 */
public class SpecialUser extends Friend {
    private String intro;
    private String text;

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
}
