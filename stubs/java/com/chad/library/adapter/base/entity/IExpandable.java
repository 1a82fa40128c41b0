// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served here): an item that
// BaseQuickAdapter.expand/collapse can open to show its sub items.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Level in the expand hierarchy; 0 is the top. */
    int getLevel();
}
