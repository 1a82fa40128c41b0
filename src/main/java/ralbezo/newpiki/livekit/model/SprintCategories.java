/*
 * Groups three SprintCategory sections, for banner, featured and live sprints, each with its own
 * getter and setter; any of them may be null until set.
 */
package ralbezo.newpiki.livekit.model;

public class SprintCategories {
    private SprintCategory bannerSprints;

    private SprintCategory featuredSprints;

    private SprintCategory liveSprints;

    public SprintCategory getBannerSprints() {
        return bannerSprints;
    }

    public SprintCategory getFeaturedSprints() {
        return featuredSprints;
    }

    public SprintCategory getLiveSprints() {
        return liveSprints;
    }

    public void setBannerSprints(SprintCategory bannerSprints) {
        this.bannerSprints = bannerSprints;
    }

    public void setFeaturedSprints(SprintCategory featuredSprints) {
        this.featuredSprints = featuredSprints;
    }

    public void setLiveSprints(SprintCategory liveSprints) {
        this.liveSprints = liveSprints;
    }

    /**
     * Prints each section through its own toString; an unset section prints as null.
     */
    @Override
    public String toString() {
        return "SprintCategories{" + "bannerSprints=" + bannerSprints + ", featuredSprints=" +
                featuredSprints + ", liveSprints=" + liveSprints + '}';
    }
}
