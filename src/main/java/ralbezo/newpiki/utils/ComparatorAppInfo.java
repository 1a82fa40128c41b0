/*
 * Orders AppInfo objects in ascending order of their sequence value, by subtracting one sequence
 * from the other.
 */
package ralbezo.newpiki.utils;

import java.util.Comparator;

import ralbezo.newpiki.model.AppInfo;

public class ComparatorAppInfo implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo first, AppInfo second) {
        return first.getSequence() - second.getSequence();
    }
}
