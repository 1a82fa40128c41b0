/*
 * Base class for detail pages. It reads the snap and the source key from the arguments in
 * onCreate, gives empty defaults for the Selectable hooks and for open and close, and lets Factory
 * pick the concrete page.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle.components.support.RxFragment;

import ralbezo.newpiki.module.common.Selectable;
import ralbezo.newpiki.module.model.retrofit.SnapModel;

public abstract class PageFragment extends RxFragment implements Selectable {

    public static final String KEY_EXTRA_FROM = "KEY_EXTRA_FROM";
    public static final String KEY_EXTRA_DATA = "KET_EXTRA_DATA";

    public SnapModel mSnap;
    public String mFromKey;

    public void open() {
    }

    public void close() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must already be set, as the newInstance methods do, and subclasses can use
        // mSnap only after super.onCreate.
        mSnap = getArguments().getParcelable(KEY_EXTRA_DATA);
        mFromKey = getArguments().getString(KEY_EXTRA_FROM);
    }

    public abstract boolean onBackPressed();

    @Override
    public void onResumeCurrently() {

    }

    @Override
    public void onPauseCurrently() {

    }

    @Override
    public void onSelect() {

    }

    @Override
    public void onDeselect() {

    }

    @Nullable
    public Fragment.SavedState getFragmentSavedStateByTag(String tag) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        // Returns null when no child has the tag; otherwise returns the child manager's saved
        // state for that child.
        return fragment == null ? null : getChildFragmentManager().saveFragmentInstanceState(fragment);
    }

    public static class Factory {
        public static PageFragment newInstance(SnapModel snap, String fromKey) {
            // The slideable page is used only when the link type is non-null, not NONE, and
            // accepted by isSupport. A null type, a NONE type or an unsupported snap gets the
            // fixed page.
            if (snap.getLinkType() != null && snap.getLinkType() != SnapModel.LinkType.NONE && SnapModel.isSupport(snap)) {
                return PageSlideableFragment.newInstance(snap, fromKey);
            } else {
                return PageFixedFragment.newInstance(snap, fromKey);
            }
        }
    }

}
