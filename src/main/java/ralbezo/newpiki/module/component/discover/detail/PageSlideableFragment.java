/*
 * Hosts one snap as two stacked child fragments inside a CardSlideLayout: a cover (SnapFragment)
 * that shows while the panel is collapsed, and a body (BodyFragment) that shows while it is
 * expanded. Panel state changes reported by the layout become onOpen/onClose calls on the two
 * children. Select, deselect, pause and resume calls on this page go to whichever child
 * mPanelState says is showing. The children are created in onCreate and attached and wired in
 * onViewCreated, and mPanelState is seeded in onViewStateRestored; the forwarding methods rely on
 * that order. SlideEvent values from the app-wide event bus drive an animated open, but only while
 * this page is selected.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.cardslide.CardSlideLayout;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.RxEventParam1;
import ralbezo.newpiki.module.util.rx.event.SlideEvent;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;

public class PageSlideableFragment extends PageFragment {

    public static final String TAG = PageSlideableFragment.class.getSimpleName();

    /**
     * Child fragment tags. onSaveInstanceState and initFragments also use them as Bundle keys for
     * each child's saved state.
     */
    private static final String TAG_SNAP_FRAGMENT = "tag_snap_fragment";
    private static final String TAG_BODY_FRAGMENT = "tag_body_fragment";

    /**
     * Packs the snap model and the source key into the arguments. The snap goes under the literal
     * key written here, and the source key under SnapFragment's KEY_EXTRA_FROM.
     */
    public static PageSlideableFragment newInstance(final SnapModel snapModel, final String fromkey) {

        Bundle args = new Bundle();
        args.putParcelable("KET_EXTRA_DATA", snapModel);
        args.putString(SnapFragment.KEY_EXTRA_FROM, fromkey);

        PageSlideableFragment fragment = new PageSlideableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.card_slide_layout)
    public CardSlideLayout mSlideLayout;

    /**
     * Both children are created anew in every onCreate. A recreated page gives them their prior
     * state only through setInitialSavedState.
     */
    public SnapFragment mSnapFragment;
    public BodyFragment mBodyFragment;
    /**
     * Last panel state this fragment acted on. It stops the same state from being handled twice
     * and picks which child gets select, pause and resume calls.
     */
    public CardSlideLayout.PanelState mPanelState;
    /**
     * Set by onSelect and cleared by onDeselect; slide events are ignored while it is false.
     */
    public boolean mIsSelected;

    /**
     * Runs on the main thread for each SlideEvent value; any value other than 0 does nothing.
     */
    private void handleSlideEvent(final Integer event) {
        if (!mIsSelected) {
            return;
        }

        switch (event) {
            // 0: peek the panel, then slide it fully open
            case 0:
                // First slides to the offset that leaves 32dp of the panel showing. It then waits
                // as long as that slide takes before sliding on to offset 0, so the second slide
                // starts once the first has had time to finish.
                float slideOffset = mSlideLayout.computePanelTopOffset(DisplayUtil.dpToPx(getContext(), 32));
                int duration = mSlideLayout.getSmoothSlideToDuration(slideOffset);
                mSlideLayout.smoothSlideTo(slideOffset, 0);
                // The timer is dropped at DESTROY_VIEW, so expandPanel does not run against a view
                // that is gone.
                rx.Observable.timer(duration, TimeUnit.MILLISECONDS)
                        .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(this::expandPanel, Throwable::printStackTrace);
                break;
        }
    }

    private void bindFragments() {
        // replace keeps one child per container even when a recreated view runs this again. The
        // tags let onSaveInstanceState find the children later.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.cover_fragment_container, mSnapFragment, TAG_SNAP_FRAGMENT)
                .replace(R.id.extend_fragment_container, mBodyFragment, TAG_BODY_FRAGMENT)
                .commit();
    }

    private void setupScrollableView() {
        mSlideLayout.setScrollableView(mBodyFragment.getScrollableView());
    }

    /**
     * The timer value is unused; only the delay before this call matters.
     */
    private void expandPanel(final Long timer) {
        mSlideLayout.smoothSlideTo(0, 0);
    }

    private void collapsePanel() {
        mSlideLayout.setPanelState(CardSlideLayout.PanelState.COLLAPSED);
    }

    /**
     * setInitialSavedState must be called before a fragment is added. That holds here because
     * bindFragments adds the children later, in onViewCreated.
     */
    private void initFragments(final Bundle savedInstanceState) {
        mSnapFragment = SnapFragment.Factory.newInstance(mSnap);
        mBodyFragment = BodyFragment.Factory.newInstance(mSnap);

        if (savedInstanceState != null) {
            // These entries are written by onSaveInstanceState under the same tags.
            Fragment.SavedState sfss = savedInstanceState.getParcelable(TAG_SNAP_FRAGMENT);
            mSnapFragment.setInitialSavedState(sfss);

            Fragment.SavedState bfss = savedInstanceState.getParcelable(TAG_BODY_FRAGMENT);
            mBodyFragment.setInitialSavedState(bfss);
        }

    }

    /**
     * The subscription ends at DESTROY_VIEW, and onViewCreated subscribes again for each new view,
     * so each view gets its own subscription.
     */
    private void initRxEventBus() {
        RxEventBus_.getInstance_(getContext())
                .observeEvent(SlideEvent.class)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .map(RxEventParam1::value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSlideEvent, Throwable::printStackTrace);
    }

    private void initSlideLayout() {
        // Semi-transparent black drawn over the covered content.
        mSlideLayout.setCoveredFadeColor(Color.parseColor("#7f000000"));
        mSlideLayout.addPanelSlideListener(new CardSlideLayout.SimplePanelSlideListener() {
            @Override
            public void onFinishAnimationEnd() {
                // Finishes the host activity with no exit animation once the finishing animation
                // ends, but only if this page is visible, so a hidden instance does not close it.
                if (isVisible()) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onPanelStateChanged(final View panel,
                                            final CardSlideLayout.PanelState previousState, final CardSlideLayout.PanelState newState) {
                // Only COLLAPSED and EXPANDED are acted on. Comparing with mPanelState first makes
                // each change run once, and the child being hidden is told before the child being
                // shown.
                switch (newState) {
                    case COLLAPSED:
                        if (mPanelState == CardSlideLayout.PanelState.COLLAPSED) {
                            return;
                        }

                        mBodyFragment.onClose();
                        mSnapFragment.onOpen();
                        mPanelState = newState;
                        break;
                    case EXPANDED:
                        if (mPanelState == CardSlideLayout.PanelState.EXPANDED) {
                            return;
                        }

                        mSnapFragment.onClose();
                        mBodyFragment.onOpen();
                        mPanelState = newState;
                        break;
                }

            }

        });
        // Deferred with post because commit() in bindFragments is asynchronous, so the body
        // fragment's scrollable view may not exist yet at this point.
        mSlideLayout.post(this::setupScrollableView);
    }

    @Override
    public void close() {
        super.close();
        // close and open set the panel directly; the resulting state change reaches the children
        // through the listener set in initSlideLayout.
        mSlideLayout.setPanelState(CardSlideLayout.PanelState.COLLAPSED);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while expanded. In landscape the activity is first forced to
        // portrait, and the collapse waits until after the next layout plus 500 ms so it acts on
        // the portrait layout; in portrait it collapses at once. Any other orientation value still
        // consumes back without collapsing.
        if (mPanelState == CardSlideLayout.PanelState.EXPANDED) {
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    Utils.runAfterLaidOutOnceDelay(mSlideLayout, this::collapsePanel, 500);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    mSlideLayout.setPanelState(CardSlideLayout.PanelState.COLLAPSED);
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dragging the panel is allowed only in portrait; any other orientation value leaves touch
        // as it was.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mSlideLayout.setTouchEnabled(true);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mSlideLayout.setTouchEnabled(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initFragments reads the inherited mSnap, so mSnap must already be set once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        initFragments(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_page_slideable, container, false);
    }

    @Override
    public void onDeselect() {
        super.onDeselect();

        mIsSelected = false;

        // Switches on mPanelState, which onViewStateRestored sets; a state other than COLLAPSED or
        // EXPANDED forwards nothing.
        switch (mPanelState) {
            case COLLAPSED:
                mSnapFragment.onDeselect();
                // With the panel collapsed the body is not showing, so it is deselected only if it
                // asks for that.
                if (mBodyFragment.isDeselectWhenNotOpen()) {
                    mBodyFragment.onDeselect();
                }
                break;
            case EXPANDED:
                mBodyFragment.onDeselect();
                break;
        }
    }

    @Override
    public void onPauseCurrently() {
        super.onPauseCurrently();

        // Pause and resume reach only the child that is showing, so the hidden child's logs and
        // playback are left alone.
        switch (mPanelState) {
            case COLLAPSED:
                mSnapFragment.onPauseCurrently();
                break;
            case EXPANDED:
                mBodyFragment.onPauseCurrently();
                break;
        }
    }

    @Override
    public void onResumeCurrently() {
        super.onResumeCurrently();

        switch (mPanelState) {
            case COLLAPSED:
                mSnapFragment.onResumeCurrently();
                break;
            case EXPANDED:
                mBodyFragment.onResumeCurrently();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the child tags so initFragments can hand each state to the freshly created
        // child when the page is recreated.
        outState.putParcelable(TAG_SNAP_FRAGMENT, getFragmentSavedStateByTag(TAG_SNAP_FRAGMENT));
        outState.putParcelable(TAG_BODY_FRAGMENT, getFragmentSavedStateByTag(TAG_BODY_FRAGMENT));
    }

    @Override
    public void onSelect() {
        super.onSelect();

        mIsSelected = true;
        switch (mPanelState) {
            case COLLAPSED:
                mSnapFragment.onSelect();
                break;
            case EXPANDED:
                mBodyFragment.onSelect();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the init steps, because each of them, including the event
        // handler, uses mSlideLayout.
        ButterKnife.bind(this, view);

        initRxEventBus();
        bindFragments();
        initSlideLayout();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Read after the layout restores its view state, so mPanelState starts from the layout's
        // own state instead of staying null.
        mPanelState = mSlideLayout.getPanelState();

    }

    @Override
    public void open() {
        super.open();

        mSlideLayout.setPanelState(CardSlideLayout.PanelState.EXPANDED);
    }

}
