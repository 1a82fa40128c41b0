/*
 * Gives bottom navigation pages the Rx-bound fragment base, with empty select, reselect and
 * deselect callbacks for subclasses to override.
 */
package ralbezo.newpiki.module.component;

import ralbezo.newpiki.module.common.BottomNavCallback;

public abstract class BaseBottomPageFragment extends BaseRxFragment implements BottomNavCallback {
    @Override
    public void onSelect() {
    }

    @Override
    public void onReselect() {
    }

    @Override
    public void onDeselect() {
    }
}
