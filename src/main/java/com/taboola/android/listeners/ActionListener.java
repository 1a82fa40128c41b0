package com.taboola.android.listeners;

/**
 * A listener interface to notify host app when an action is clicked
 */
public interface ActionListener {
    /**
     * when any view that has an action is clicked - this function will be called
     * @param actionType The type of the action.
     * @param url The url of the clicked action
     */
    void clickedOnAction(int actionType, String url);
}
