/*
 * Holds the UI and dialog state shared by the live-video pager fragments. It inflates the pager
 * layout, binds the SwipeControlViewPager, and keeps the contents, the card list, the presenter
 * and one warning dialog. Subclasses fill mContents, mContentsCards and mPresenter in
 * onViewCreated. The receiver forwards each connectivity broadcast's network type to the
 * presenter, which may call back into the view to open dialogs. showWarningDialog records the
 * dialog type and whether it was deferred, so a subclass's checkWarningDialog can later dismiss
 * it, reopen it or drop it.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.view.SwipeControlViewPager;

public class LivePlayPagerCommonFragment extends RxFragment implements Available {
    private static final String TAG = LivePlayPagerCommonFragment.class.getSimpleName();

    public static final String KEY_LIVE_DATA = "key_live_data";

    @BindView(R.id.viewpager)
    public SwipeControlViewPager mViewPager;

    public Contents mContents;
    public List<Card> mContentsCards;

    /**
     * Created lazily by the subclasses' getConnectionChangeReceiver and null until then, which
     * unregisterBroadcastReceiver checks.
     */
    public ConnectionChangeReceiver mConnectionChangeReceiver;

    public LivePlayPagerCommonPresenter mPresenter;
    public OnViewPagerListener mViewPagerListener;

    public MaterialDialog mWarningDialog;
    /**
     * Type of the last requested dialog; it is -1 until the first request and is kept after
     * dismissal.
     */
    public int mWarningType = -1;
    /**
     * True when the last dialog was built during a pause and has not been shown yet.
     */
    public boolean mWarningDialogInvisible = false;

    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int networkType = NetworkUtil.getNetWorkConnectionType(context);
            // mPresenter must already be set by the subclass's onViewCreated when a broadcast
            // arrives, or this throws NullPointerException.
            mPresenter.onConnectionChanged(networkType);
        }
    }


    @Override
    public boolean isAvailable() {
        // False once the fragment is detached or its activity is finishing; the dialog and finish
        // calls check it first.
        return getActivity() != null && !getActivity().isFinishing();
    }

    public void dismissWaringDialog() {
        // Expects a built dialog; the subclasses' checkWarningDialog calls this only while one is
        // showing.
        mWarningDialog.dismiss();
    }

    public boolean isWarningDialogShowing() {
        return mWarningDialog != null && mWarningDialog.isShowing();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_pager, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mViewPagerListener = listener;
    }

    public void setViewPagerSlidingTab(int itemCount) {
        if (mViewPagerListener != null) {
            mViewPagerListener.setViewPager(mViewPager, itemCount);
        }
    }

    public interface OnViewPagerListener {
        void setViewPager(ViewPager viewPager, int itemCount);
    }

    private void handlePositiveClick(int type, MaterialDialog dialog, DialogAction which) {
        mPresenter.onClickPositiveButton(dialog, type);
    }

    private void handleNegativeClick(int type, MaterialDialog dialog, DialogAction which) {
        mPresenter.onClickNegativeButton(dialog, type);
    }

    public void showWarningDialog(final int type, int message, int positiveMessage, boolean isNegativeButton, boolean isPaused) {

        if (!isAvailable()) {
            return;
        }

        // Only one warning at a time: a request made while any dialog is showing is dropped,
        // whatever its type, and mWarningType keeps its old value.
        if (isWarningDialogShowing()) {
            return;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // Not cancelable, so it closes only through its buttons, which pass the type to the
        // presenter, or through dismissWaringDialog.
        builder.cancelable(false);
        builder.content(message);
        builder.positiveText(positiveMessage)
                .onPositive((dialog, which) -> handlePositiveClick(type, dialog, which));

        if(isNegativeButton) {
            builder.negativeText(R.string.COMMON_CANCEL)
                    .onNegative((dialog, which) -> handleNegativeClick(type, dialog, which));
        }

        mWarningDialog = builder.build();
        // During a pause the dialog is built but not shown. For example, type 1 with isPaused true
        // leaves mWarningDialogInvisible true and mWarningType 1, and checkWarningDialog later
        // either shows it or, with Wi-Fi back, clears the flag.
        if (isPaused) {
            mWarningDialogInvisible = true;
        } else {
            mWarningDialog.show();
            mWarningDialogInvisible = false;
        }
        mWarningType = type;
    }

    public void unregisterBroadcastReceiver() {
        // Skips unregistering when no receiver was ever created or the activity is gone.
        if (mConnectionChangeReceiver != null && isAvailable()) {
            getActivity().unregisterReceiver(mConnectionChangeReceiver);
        }
    }
}
