/*
 * A mutable bean for one app entry holding a label, package name, launcher name, icon and an int
 * sequence. Unlike the server models it does not implement Serializable, and its Drawable field
 * holds a live graphic object.
 */
package ralbezo.newpiki.model;

import android.graphics.drawable.Drawable;

/**
 * An app that can take a share: its label, package, launcher activity, icon and place in the list.
 */
public class AppInfo {
    private String appName;
    private String packageName;
    private String launcherName;
    private Drawable icon;
    /**
     * An int position key that defaults to 0; this class only stores it and never sorts by it.
     */
    private int sequence;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLauncherName() {
        return launcherName;
    }

    public void setLauncherName(String launcherName) {
        this.launcherName = launcherName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
