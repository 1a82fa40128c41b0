/*
 * Holds five display strings, a title plus a guide pair and a text pair of title and description,
 * set once in the constructor and readable only through getters, since the class has no setters.
 */
package ralbezo.newpiki.module.ads.model;

import java.io.Serializable;

/**
 * Texts of the sponsor information page of an ad.
 */
public class AdsSponsorInfo implements Serializable {
    private String title;
    private String guideTitle;
    private String guideDesc;
    private String textTitle;
    private String textDesc;

    public String getTitle() {
        return title;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public String getGuideDesc() {
        return guideDesc;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public String getTextDesc() {
        return textDesc;
    }

    /**
     * Argument order matches field order; swapping two adjacent strings still compiles but puts
     * text under the wrong heading.
     */
    public AdsSponsorInfo(String title, String guideTitle, String guideDesc, String textTitle, String textDesc) {
        this.title = title;
        this.guideTitle = guideTitle;
        this.guideDesc = guideDesc;
        this.textTitle = textTitle;
        this.textDesc = textDesc;
    }
}
