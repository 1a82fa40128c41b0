/*
 * Keeps two lists matched by index: the items, and the tab views built from them. It also keeps
 * the selected index, which is -1 for none. Every tap goes through onTabClick. onTabClick drops
 * taps inside the debounce window and sends add items to the listener. Other taps go to
 * selectTabInternal, which updates the selection, lets the badge react and redraws all tabs
 * through bindTab. Changes to the item list show only after initialise runs again, since tabs are
 * created nowhere else.
 */
package ralbezo.newpiki.view.bottomnavigation;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.bottomnavigation.utils.Utils;

/**
 * A row of tabs at the bottom of the screen. Items are added with addItem, then initialise builds
 * the tabs and selects the first position. A tap on a tab selects it and tells the listener:
 * onTabUnselected for the old tab and onTabSelected for the new one, onTabReselected for a tap on
 * the selected tab, and onAddClick for an "add" item (which never becomes the selected tab).
 */
public class BottomNavigationBar extends FrameLayout {

    /** Taps closer than this to the previous one (or to setPrevClickTime) are ignored. */
    private static final long CLICK_INTERVAL = 300L;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);

        void onAddClick();
    }

    /**
     * Items and tabs correspond by position. removeItem touches only this list, so the two can
     * differ in length until initialise rebuilds the tabs.
     */
    private final ArrayList<BottomNavigationItem> mBottomNavigationItems = new ArrayList<>();
    private final ArrayList<View> mBottomNavigationTabs = new ArrayList<>();
    private final LinearLayout mTabContainer;
    private OnTabSelectedListener mTabSelectedListener;
    /**
     * -1 means no tab is selected, as before initialise or after clearAll.
     */
    private int mSelectedPosition = -1;
    /**
     * Read only by initialise; an index outside the item range leaves every tab unselected.
     */
    private int mFirstSelectedPosition = 0;
    /**
     * Elapsed-realtime milliseconds of the last accepted tap; 0 means none yet, so the first tap
     * is never ignored.
     */
    private long prevClickTime = 0;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabContainer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.bottom_navigation_height));
        addView(mTabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        mBottomNavigationItems.add(item);
        return this;
    }

    public BottomNavigationBar removeItem(BottomNavigationItem item) {
        mBottomNavigationItems.remove(item);
        return this;
    }

    /**
     * Returns the live list, so changes made through it act like addItem and removeItem.
     */
    public ArrayList<BottomNavigationItem> getItems() {
        return mBottomNavigationItems;
    }

    public BottomNavigationBar setFirstSelectedPosition(int firstSelectedPosition) {
        this.mFirstSelectedPosition = firstSelectedPosition;
        return this;
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        this.mTabSelectedListener = listener;
        return this;
    }

    public int getCurrentSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Builds one tab per item and selects the first position, without telling the listener.
     */
    public void initialise() {
        // Resetting to -1 first makes the later selection count as a change, so its badge and tab
        // state are applied.
        mSelectedPosition = -1;
        mBottomNavigationTabs.clear();
        mTabContainer.removeAllViews();
        for (int i = 0; i < mBottomNavigationItems.size(); i++) {
            View tab = createTab(mBottomNavigationItems.get(i));
            final int position = i;
            // Each listener captures its own index, the value i had when that tab was built.
            tab.setOnClickListener(v -> onTabClick(position));
            // Width 0 with weight 1 splits the row equally, e.g. four tabs each take a quarter.
            mTabContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mBottomNavigationTabs.add(tab);
        }
        if (mFirstSelectedPosition >= 0 && mFirstSelectedPosition < mBottomNavigationItems.size()) {
            selectTabInternal(mFirstSelectedPosition, true, false);
        }
        // Runs even when no first tab was selected, so every tab still gets its inactive look.
        invalidateTabs();
    }

    /**
     * Removes every item and tab.
     */
    public void clearAll() {
        mTabContainer.removeAllViews();
        mBottomNavigationTabs.clear();
        mBottomNavigationItems.clear();
        mSelectedPosition = -1;
    }

    public void selectTab(int newPosition) {
        selectTab(newPosition, true);
    }

    /**
     * Skips the tap debounce; with callListener false, the selection and redraw happen without any
     * callback.
     */
    public void selectTab(int newPosition, boolean callListener) {
        selectTabInternal(newPosition, false, callListener);
    }

    /**
     * Marks now as the time of the last tap, so a tap that follows right after is ignored.
     */
    public void setPrevClickTime() {
        prevClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Redraws every tab from its item: icon (active or inactive), title colour and badge.
     */
    public void invalidateTabs() {
        for (int i = 0; i < mBottomNavigationTabs.size() && i < mBottomNavigationItems.size(); i++) {
            bindTab(mBottomNavigationTabs.get(i), mBottomNavigationItems.get(i), i == mSelectedPosition);
        }
    }

    private void onTabClick(int position) {
        long now = SystemClock.elapsedRealtime();
        // Example: after a tap accepted at 1000ms, a tap at 1200ms is dropped (200 < 300) and one
        // at 1300ms is accepted; dropped taps do not move the window.
        if (prevClickTime != 0 && now - prevClickTime < CLICK_INTERVAL) {
            return;
        }
        // Recorded before the add check, so a tap on an add item also opens the window.
        prevClickTime = now;
        if (mBottomNavigationItems.get(position).isAdd()) {
            if (mTabSelectedListener != null) {
                mTabSelectedListener.onAddClick();
            }
            return;
        }
        selectTabInternal(position, false, true);
    }

    private void selectTabInternal(int newPosition, boolean firstTab, boolean callListener) {
        // Out-of-range positions are ignored, including any position while there are no items.
        if (newPosition < 0 || newPosition >= mBottomNavigationItems.size()) {
            return;
        }
        int oldPosition = mSelectedPosition;
        if (oldPosition != newPosition) {
            mSelectedPosition = newPosition;
            // The badge is told only on a real change, so a reselect does not hide it.
            BadgeItem badge = mBottomNavigationItems.get(newPosition).getBadgeItem();
            if (badge != null) {
                badge.select();
            }
            invalidateTabs();
        }
        // firstTab is true only from initialise, which keeps the initial selection silent.
        if (callListener && mTabSelectedListener != null && !firstTab) {
            if (oldPosition == newPosition) {
                mTabSelectedListener.onTabReselected(newPosition);
            } else {
                // With no previous selection, only onTabSelected fires.
                if (oldPosition != -1) {
                    mTabSelectedListener.onTabUnselected(oldPosition);
                }
                mTabSelectedListener.onTabSelected(newPosition);
            }
        }
    }

    private View createTab(BottomNavigationItem item) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        // The tags let bindTab find these views again without keeping references to them.
        icon.setTag("icon");
        content.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A null title gets no text view, and bindTab then skips setting its colour.
        if (item.getTitle() != null) {
            TextView title = new TextView(context);
            title.setTag("title");
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setText(item.getTitle());
            content.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        tab.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ImageView badge = new ImageView(context);
        badge.setTag("badge");
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The badge sits at the top centre of the tab, shifted 14dp right and 8dp down.
        badgeParams.leftMargin = Utils.dp2px(context, 14);
        badgeParams.topMargin = Utils.dp2px(context, 8);
        tab.addView(badge, badgeParams);
        // The badge stays hidden until its BadgeItem is attached; setBadgeView then applies the
        // badge's current state straight away.
        badge.setVisibility(View.GONE);
        if (item.getBadgeItem() != null) {
            item.getBadgeItem().setBadgeView(badge);
        }
        return tab;
    }

    private void bindTab(View tab, BottomNavigationItem item, boolean selected) {
        tab.setSelected(selected);
        ImageView icon = tab.findViewWithTag("icon");
        if (icon != null) {
            // Add items always show their main icon. Other items show the inactive icon when
            // unselected, which falls back to the main icon.
            icon.setImageDrawable(selected || item.isAdd() ? item.getIcon(getContext()) : item.getInactiveIcon(getContext()));
        }
        TextView title = tab.findViewWithTag("title");
        if (title != null) {
            title.setTextColor(selected ? item.getActiveColor() : item.getInactiveColor());
        }
        if (item.getBadgeItem() != null) {
            ImageView badge = tab.findViewWithTag("badge");
            // Rebinding the badge on every redraw also reapplies its icon and visibility.
            item.getBadgeItem().setBadgeView(badge);
        }
    }
}
