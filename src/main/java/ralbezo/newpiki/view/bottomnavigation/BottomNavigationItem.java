/*
 * Holds one tab's look and settings, which the bar reads when it builds and redraws tabs. Setters
 * return the item for chaining and take effect on the bar's next redraw. The main icon is either
 * given as a drawable or loaded once from a resource on first use.
 */
package ralbezo.newpiki.view.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One tab of the bottom navigation bar: its icon (shown when selected), an optional inactive icon
 * (shown otherwise), an optional title, the title colours and an optional badge. An "add" item is
 * a button that does not become the selected tab.
 */
public class BottomNavigationItem {

    /**
     * 0 means no resource: the drawable constructor sets it, and getIcon then returns whatever
     * drawable the item holds.
     */
    private final int iconResource;
    private Drawable icon;
    private Drawable inactiveIcon;
    private final String title;
    /**
     * Stays 0 unless setActiveColor is called.
     */
    private int activeColor;
    private int inactiveColor = 0xFF9B9B9B;
    private BadgeItem badgeItem;
    private boolean isAdd;

    public BottomNavigationItem(int iconResource, String title) {
        this.iconResource = iconResource;
        this.title = title;
    }

    public BottomNavigationItem(Drawable icon, String title) {
        this.iconResource = 0;
        this.icon = icon;
        this.title = title;
    }

    public BottomNavigationItem setInactiveIcon(Drawable inactiveIcon) {
        this.inactiveIcon = inactiveIcon;
        return this;
    }

    public BottomNavigationItem setActiveColor(int activeColor) {
        this.activeColor = activeColor;
        return this;
    }

    public BottomNavigationItem setInActiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        return this;
    }

    public BottomNavigationItem setBadgeItem(BadgeItem badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }

    public BadgeItem getBadgeItem() {
        return badgeItem;
    }

    public BottomNavigationItem setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
        return this;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public String getTitle() {
        return title;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public int getInactiveColor() {
        return inactiveColor;
    }

    Drawable getIcon(Context context) {
        // Loads lazily and caches, so the resource is read once per item and later calls return
        // the same drawable instance.
        if (icon == null && iconResource != 0) {
            icon = ContextCompat.getDrawable(context, iconResource);
        }
        return icon;
    }

    Drawable getInactiveIcon(Context context) {
        // With no inactive icon, the main icon is shown in both states.
        return inactiveIcon != null ? inactiveIcon : getIcon(context);
    }
}
