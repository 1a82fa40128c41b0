/*
 * Base for the cover fragment of one snap. The Factory picks an image, video or not-supported
 * subclass from the snap model; the base class reads the arguments, tracks whether the snap is on
 * screen and sends viewing logs. Every show path (onOpen, onSelect, onResumeCurrently) sets
 * mIsCurrentVisible, sends the GA event and prepares the consume log. Every hide path (onClose,
 * onDeselect, onPauseCurrently) sends the consume and exit logs and clears the flag. Tapping the
 * content posts a NextPageEvent on the app-wide bus.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.trello.rxlifecycle.components.support.RxFragment;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.Selectable;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.module.util.log.DiscoverLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.NextPageEvent;
import ralbezo.newpiki.service.GATrackerService;

public abstract class SnapFragment extends RxFragment implements Selectable, SlideListener {

    public static class Factory {

        public static SnapFragment newInstance(final SnapModel snapModel) {

            // Unsupported models are turned away first, so the switch sees only models that
            // isSupport accepts. A type that passes but is neither IMAGE nor VIDEO falls through
            // to the exception.
            if (!SnapModel.isSupport(snapModel)) {
                return SnapNotSupportFragment.newInstance();
            }

            switch (snapModel.getSnapType()) {
                case IMAGE:
                    return SnapImageFragment.newInstance(snapModel);
                case VIDEO:
                    return SnapVideoFragment.Factory.newInstance(snapModel);
            }

            throw new IllegalArgumentException("not supported type : " + snapModel.getSnapType() + " / " + snapModel.getLinkType());
        }

    }

    public static final String KEY_EXTRA_DATA = "KEY_EXTRA_DATA";
    public static final String KEY_EXTRA_FROM = "KEY_EXTRA_FROM";

    public SnapModel mSnap;
    public String mFromKey;
    public DiscoverLogTransporter mLogTransporter;

    /**
     * True while the snap is shown to the user; showAlert checks it.
     */
    public boolean mIsCurrentVisible;

    private void onContentClick(View v) {
        RxEventBus_.getInstance_(getContext()).post(new NextPageEvent());
    }

    private void sendConsumeLog() {
        // An IllegalStateException from the consume log is printed and swallowed, so the exit log
        // and flag reset that follow in each hide path still run.
        try {
            mLogTransporter.sendSnapConsumeLog();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
    }

    private void sendExitLog() {
        mLogTransporter.sendSnapExitLog(getContext(), mSnap);
    }

    private void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_today_snap");
    }

    private void setupConsumeLog(){
        mLogTransporter.setupSnapConsumeLog(getContext(), mSnap, mFromKey);
    }

    public boolean isUserVisible() {
        return mIsCurrentVisible;
    }

    @Override
    public void onClose() {
        sendConsumeLog();
        sendExitLog();
        mIsCurrentVisible = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getString yields null when the source key is absent, as with
        // SnapImageFragment.newInstance, which stores only the snap.
        mSnap = getArguments().getParcelable(KEY_EXTRA_DATA);
        mFromKey = getArguments().getString(KEY_EXTRA_FROM);
        mLogTransporter = new DiscoverLogTransporter();

    }

    @Override
    public void onDeselect() {
        sendConsumeLog();
        sendExitLog();
        mIsCurrentVisible = false;
    }

    @Override
    public void onOpen() {
        // setupConsumeLog prepares the log that the next hide path sends through sendConsumeLog.
        mIsCurrentVisible = true;
        sendGALog();
        setupConsumeLog();

        // Only a SnapsActivity host is told whether this snap is a video; onResumeCurrently does
        // not repeat this.
        if (getActivity() instanceof SnapsActivity) {
            ((SnapsActivity) getActivity()).setScreenStatus(mSnap.getSnapType() == SnapModel.SnapType.VIDEO);
        }
    }

    @Override
    public void onPauseCurrently() {
        sendConsumeLog();
        sendExitLog();
        mIsCurrentVisible = false;
    }

    @Override
    public void onResumeCurrently() {
        mIsCurrentVisible = true;
        sendGALog();
        setupConsumeLog();
    }

    @Override
    public void onSelect() {
        mIsCurrentVisible = true;
        sendGALog();
        setupConsumeLog();

        if (getActivity() instanceof SnapsActivity) {
            ((SnapsActivity) getActivity()).setScreenStatus(mSnap.getSnapType() == SnapModel.SnapType.VIDEO);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The whole cover view acts as the tap target for moving to the next page.
        view.setOnClickListener(this::onContentClick);
    }

    public void showAlert(@StringRes int resId) {
        // Alerts appear only while the fragment is visible and marked on screen, so a hidden or
        // paused snap shows none.
        if (isVisible() && isUserVisible()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(resId)
                    .setPositiveButton(R.string.COMMON_OK, (DialogInterface dialog, int i) -> dialog.dismiss()).show();
        }

    }

}
