/*
 * Callbacks for the three share actions: picked app, copied link, saved to my box.
 */
package ralbezo.newpiki.view.share;

import ralbezo.newpiki.model.AppInfo;

public interface ShareCallbacks {
    void onShareExternalApp(AppInfo appInfo);
    void onCopyContentLink();
    void onSaveMyBox();
}
