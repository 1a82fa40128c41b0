package com.taboola.android.listeners;

/**
 * A listener interface to notify host app when a content update has completed
 */
public interface ContentUpdateListener {
    /**
     * when content is updated - this function will be called
     */
    void onUpdateContentCompleted();
}
