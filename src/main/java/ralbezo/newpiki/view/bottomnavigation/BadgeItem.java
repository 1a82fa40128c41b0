package ralbezo.newpiki.view.bottomnavigation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * A small mark drawn on a tab of the bottom navigation bar (e.g. "new notification"). It can be
 * shown or hidden at any time, and hides itself when its tab is selected if hideOnSelect is set.
 */
public class BadgeItem {

    private Drawable icon;
    private boolean hideOnSelect;
    private boolean hidden = true;
    private WeakReference<ImageView> badgeView;

    public BadgeItem setIcon(Drawable icon) {
        this.icon = icon;
        refresh();
        return this;
    }

    public Drawable getIcon() {
        return icon;
    }

    public BadgeItem setHideOnSelect(boolean hideOnSelect) {
        this.hideOnSelect = hideOnSelect;
        return this;
    }

    public boolean isHideOnSelect() {
        return hideOnSelect;
    }

    public boolean isHidden() {
        return hidden;
    }

    public BadgeItem show() {
        hidden = false;
        refresh();
        return this;
    }

    public BadgeItem hide() {
        hidden = true;
        refresh();
        return this;
    }

    public BadgeItem toggle() {
        return hidden ? show() : hide();
    }

    void select() {
        if (hideOnSelect) {
            hide();
        }
    }

    void setBadgeView(ImageView view) {
        badgeView = new WeakReference<>(view);
        refresh();
    }

    private void refresh() {
        ImageView view = badgeView == null ? null : badgeView.get();
        if (view != null) {
            view.setImageDrawable(icon);
            view.setVisibility(hidden || icon == null ? View.GONE : View.VISIBLE);
        }
    }
}
