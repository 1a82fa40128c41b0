package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * A banned word and its type; specialUser is set when the word is found in a special user's content.
 */
public class SlangWord implements Serializable {
    private String slang;
    private String type;
    private SpecialUser specialUser;

    public String getSlang() {
        return slang;
    }

    public void setSlang(String slang) {
        this.slang = slang;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SpecialUser getSpecialUser() {
        return specialUser;
    }

    public void setSpecialUser(SpecialUser specialUser) {
        this.specialUser = specialUser;
    }
}
