/*
 * Contract for pager pages: reset scroll when selected, and sync app bar offset after creation.
 */
package me.brirevio.smoothappbarlayout.base;

@SuppressWarnings("unused")
public interface ObservablePagerItemFragment {

  void resetScrollPositionWhenPageSelected();

  void syncOffsetAfterCreated(boolean isNeedToExpandAppBar, int offset);
}
