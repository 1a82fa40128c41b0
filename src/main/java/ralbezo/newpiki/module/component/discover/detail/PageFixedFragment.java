/*
 * A page for snaps that the Factory does not send to the slideable page. It hosts one SnapFragment
 * in a child container and forwards the select, deselect, pause and resume hooks to it. The child
 * is created in onCreate, given any state saved under its tag, and attached in onViewCreated. A
 * slide-down gesture on the root layout ends the activity with no transition.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.SlideDownLayout;
import ralbezo.newpiki.module.model.retrofit.SnapModel;

public class PageFixedFragment extends PageFragment {

    public static final String TAG = PageFixedFragment.class.getSimpleName();

    private static final String TAG_SNAP_FRAGMENT = "tag_snap_fragment";

    @BindView(R.id.slide_down_layout)
    public SlideDownLayout mRootView;

    /**
     * Rebuilt on every onCreate from mSnap, which the base class fills in during super.onCreate.
     */
    public SnapFragment mSnapFragment;

    public static PageFixedFragment newInstance(SnapModel snap, String fromKey) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_EXTRA_DATA, snap);
        args.putString(KEY_EXTRA_FROM, fromKey);

        PageFixedFragment fragment = new PageFixedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_page_fixed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds mRootView before initSlideLayout uses it.
        ButterKnife.bind(this, view);
        bindFragment();
        initSlideLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so mSnap has already been read from the arguments.
        initFragment(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the child's state under the same tag the transaction uses; the value is null when
        // no child with that tag is attached.
        outState.putParcelable(TAG_SNAP_FRAGMENT, getFragmentSavedStateByTag(TAG_SNAP_FRAGMENT));
    }

    @Override
    public void onSelect() {
        super.onSelect();
        mSnapFragment.onSelect();
    }

    @Override
    public boolean onBackPressed() {
        // This page never consumes a back press.
        return false;
    }

    @Override
    public void onResumeCurrently() {
        super.onResumeCurrently();
        mSnapFragment.onResumeCurrently();
    }

    @Override
    public void onPauseCurrently() {
        super.onPauseCurrently();
        mSnapFragment.onPauseCurrently();
    }

    @Override
    public void onDeselect() {
        super.onDeselect();
        mSnapFragment.onDeselect();
    }

    private void bindFragment() {
        // replace removes any child already in the container, such as one the manager restored, so
        // only this instance remains.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mSnapFragment, TAG_SNAP_FRAGMENT)
                .commit();
    }

    private void initFragment(Bundle savedInstanceState) {
        mSnapFragment = SnapFragment.Factory.newInstance(mSnap);

        if (savedInstanceState != null) {
            // setInitialSavedState must be called before the fragment is added, and that holds
            // because bindFragment commits later, in onViewCreated.
            mSnapFragment.setInitialSavedState((Fragment.SavedState) savedInstanceState.getParcelable(TAG_SNAP_FRAGMENT));
        }
    }

    private void initSlideLayout() {
        mRootView.setOnSlideDownListener(this::finish);
    }

    public void finish() {
        // Only a visible page ends the activity, and overridePendingTransition(0, 0) removes the
        // exit animation.
        if (isVisible()) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        }
    }
}
