/*
 * Base fragment for one snap's body page, with a header arrow that shows whether the body is open.
 * A header click does not change state itself; it posts a SlideEvent on the event bus, while the
 * SlideListener callbacks onOpen and onClose swap the arrow image, animate the header, send a log
 * and set the flags. mIsShow records the open state and is kept across recreation through the
 * saved bundle. mIsCurrentVisible tracks whether this page is the one in front of the user and
 * gates error dialogs. Subclasses supply the layout, the scrollable view and the deselect rule,
 * and Factory picks a subclass from the snap's link type.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.Selectable;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.module.util.log.DiscoverLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.SlideEvent;

public abstract class BodyFragment extends RxFragment implements Selectable, SlideListener {

    public static final String TAG = BodyFragment.class.getSimpleName();
    /**
     * Argument key for the SnapModel; onCreate reads it unconditionally, so every instance needs
     * arguments holding a snap under this key.
     */
    public static final String KEY_EXTRA_DATA = "key_extra_data";
    private static final String KEY_STATE_VISIBLE = "key_state_visible";

    @BindView(R.id.discover_extend_header_container)
    public View mHeaderContainer;

    @BindView(R.id.discover_extend_header_image)
    public ImageView mHeaderImage;

    public BodyArrowAnimator mBodyArrowAnimator;
    public DiscoverLogTransporter mLogTransporter;
    public SnapModel mSnap;

    /**
     * True while the body is open; written to the saved state and read back in onActivityCreated.
     */
    public boolean mIsShow;
    /**
     * Set true by onOpen, onSelect and onResumeCurrently, and false by onClose, onDeselect and
     * onPauseCurrently.
     */
    public boolean mIsCurrentVisible;

    /**
     * Only posts the request; mIsShow is not changed here.
     */
    public void show() {
        RxEventBus_.getInstance_(getContext()).post(new SlideEvent(0));
    }

    public void hide() {
        RxEventBus_.getInstance_(getContext()).post(new SlideEvent(1));
    }

    public boolean isUserVisible() {
        return mIsCurrentVisible;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // When there is no saved state, mIsShow keeps its default of false.
            mIsShow = savedInstanceState.getBoolean(KEY_STATE_VISIBLE);
        }
    }

    @Override
    public void onClose() {
        mIsShow = false;

        // The arrow points up while closed and down while open, matching the header position.
        mHeaderImage.setImageResource(R.drawable.arrow_up_w_64);
        mBodyArrowAnimator.startTranslationUpAnimation(mHeaderContainer);

        mLogTransporter.sendBodyExitLog(getContext(), mSnap);

        mIsCurrentVisible = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // INVISIBLE hides the header in landscape but keeps its layout space; orientations other
        // than these two leave visibility as it is.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mHeaderContainer.setVisibility(View.VISIBLE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mHeaderContainer.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subclasses read the snap from mSnap and their own fields after this, so it must run
        // before onViewCreated.
        mSnap = getArguments().getParcelable(KEY_EXTRA_DATA);
        mBodyArrowAnimator = new BodyArrowAnimator();
        mLogTransporter = new DiscoverLogTransporter();
    }

    @Override
    public void onDeselect() {
        mIsCurrentVisible = false;
    }

    @Override
    public void onOpen() {
        mIsShow = true;

        mHeaderImage.setImageResource(R.drawable.arrow_down_w_64);
        mBodyArrowAnimator.startTranslationDownAnimation(mHeaderContainer);

        mLogTransporter.sendBodyOpenLog(getContext(), mSnap);

        mIsCurrentVisible = true;

        // The activity is told whether the snap is a video, but only when the host is a
        // SnapsActivity.
        if (getActivity() instanceof SnapsActivity) {
            ((SnapsActivity) getActivity()).setScreenStatus(mSnap.getLinkType() == SnapModel.LinkType.VIDEO);
        }
    }

    @Override
    public void onPauseCurrently() {
        mIsCurrentVisible = false;
    }

    @Override
    public void onResumeCurrently() {
        mIsCurrentVisible = true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(KEY_STATE_VISIBLE, mIsShow);
    }


    @Override
    public void onSelect() {
        // For a body that is already open, for example after mIsShow was restored, the header is
        // placed at once instead of animated.
        if (mIsShow) {
            mHeaderImage.setImageResource(R.drawable.arrow_down_w_64);
            mBodyArrowAnimator.setTranslationDown(mHeaderContainer);
        }

        mIsCurrentVisible = true;

        if (getActivity() instanceof SnapsActivity) {
            ((SnapsActivity) getActivity()).setScreenStatus(mSnap.getLinkType() == SnapModel.LinkType.VIDEO);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before initHeader, which uses mHeaderImage.
        ButterKnife.bind(this, view);

        initHeader();

        // A clickable root consumes touches, so they stop at this page.
        view.setClickable(true);
    }

    private void initHeader() {
        mBodyArrowAnimator.startRoundAnimation(mHeaderImage);

        // Only the first click in each 1000 ms window passes; clicks at 0, 400 and 1200 ms let
        // through the ones at 0 and 1200.
        RxView.clicks(mHeaderImage)
              .throttleFirst(1000, TimeUnit.MILLISECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(this::onHeaderClick, Throwable::printStackTrace)
        ;
    }

    private void onHeaderClick(Void v) {
        // The click toggles: an open body asks to hide, a closed one asks to show.
        if (mIsShow) {
            hide();
        } else {
            show();
        }
    }

    public void showError(@StringRes int messageRes) {
        // The dialog appears only when the fragment is visible and is also the current page;
        // otherwise the error is dropped.
        if (isVisible() && isUserVisible()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(messageRes)
                    .setPositiveButton(R.string.COMMON_OK, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    public abstract boolean isDeselectWhenNotOpen();

    public abstract View getScrollableView();

    public static class Factory {

        /**
         * Only VIDEO and WEB snaps get a page; any other link type throws.
         */
        public static BodyFragment newInstance(SnapModel snap) {
            switch (snap.getLinkType()) {
                case VIDEO:
                    return BodyVideoFragment.Factory.newInstance(snap);
                case WEB:
                    return BodyWebFragment.newInstance(snap);
                default:
                    throw new IllegalArgumentException("not supported type : " + snap.getLinkType());
            }
        }

    }
}
