/*
 * Holds two lists of ads, card and fixing_card. The fields are public, so accessors and direct
 * access reach the same lists, and the setters store the given list without copying it.
 */
package ralbezo.newpiki.module.ads.model;

import java.util.List;

public class BrandCardAds {

    public List<NitmusAdsInfo> card;
    public List<NitmusAdsInfo> fixing_card;

    public List<NitmusAdsInfo> getCard() {
        return card;
    }

    public List<NitmusAdsInfo> getFixing_card() {
        return fixing_card;
    }

    public void setCard(List<NitmusAdsInfo> card) {
        this.card = card;
    }

    public void setFixing_card(List<NitmusAdsInfo> fixing_card) {
        this.fixing_card = fixing_card;
    }

    @Override
    public String toString() {
        return "BrandCardAds{" +
                "card=" + card +
                ", fixing_card=" + fixing_card +
                '}';
    }
}
