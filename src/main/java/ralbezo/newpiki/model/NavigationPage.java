/*
 * Describes one navigation page: its HomePageType, the Fragment it shows, active and inactive icon
 * resource ids, inner text and an event id. All state is set through the constructor and can be
 * replaced later with setters; nothing is validated.
 */
package ralbezo.newpiki.model;

import androidx.fragment.app.Fragment;

public class NavigationPage {
    /**
     * Eight page kinds; the enum only tags pages and carries no data.
     */
    public enum HomePageType {
        HOME, TOON, UFO, LIVE, NOTIFICATION, ADD, PROFILE, SUBSCRIPTION
    }

    private String eventId;
    private HomePageType homePageType;
    private int mIconResource;
    private int mInactiveIconResource;
    private String mInnerText;
    private Fragment pageFragment;

    /**
     * Arguments map in order to type, fragment, active icon, inactive icon, text and event id. The
     * two icon ids are both ints, so swapping them still compiles.
     */
    public NavigationPage(HomePageType pageType, Fragment pageFragment, int iconResId, int inactiveIconResId, String innerText, String eventId) {
        homePageType = pageType;
        this.pageFragment = pageFragment;
        mIconResource = iconResId;
        mInactiveIconResource = inactiveIconResId;
        mInnerText = innerText;
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public HomePageType getHomePageType() {
        return homePageType;
    }

    public Fragment getPageFragment() {
        return pageFragment;
    }

    public int getmIconResource() {
        return mIconResource;
    }

    public int getmInactiveIconResource() {
        return mInactiveIconResource;
    }

    public String getmInnerText() {
        return mInnerText;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setHomePageType(HomePageType homePageType) {
        this.homePageType = homePageType;
    }

    public void setPageFragment(Fragment pageFragment) {
        this.pageFragment = pageFragment;
    }

    public void setmIconResource(int mIconResource) {
        this.mIconResource = mIconResource;
    }

    public void setmInactiveIconResource(int mInactiveIconResource) {
        this.mInactiveIconResource = mInactiveIconResource;
    }

    public void setmInnerText(String mInnerText) {
        this.mInnerText = mInnerText;
    }
}
