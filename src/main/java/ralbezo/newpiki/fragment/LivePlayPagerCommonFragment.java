/*
 * Base for a live-video pager fragment. It inflates a layout holding a swipe-controlled ViewPager,
 * binds it, and hands it with a page count to an optional listener. It also keeps warning-dialog
 * state for subclasses: the dialog, its type and whether it was built but held back.
 * showWarningDialog writes that state, and later checks read it. mPresenter, mContents and
 * mContentsCards are not set here. The dialog buttons and the connectivity receiver both call
 * mPresenter, so a subclass must assign it before either can fire.
 */
package ralbezo.newpiki.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.presenters.LivePlayPagerCommonPresenter;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.view.SwipeControlViewPager;

public class LivePlayPagerCommonFragment extends RxFragment implements Available {

    private static final String TAG = LivePlayPagerCommonFragment.class.getSimpleName();

    public static final String KEY_LIVE_DATA = "key_live_data";

    @BindView(R.id.viewpager)
    SwipeControlViewPager mViewPager;

    /**
     * Stays -1 until a warning is built. After that it keeps the type of the last dialog built,
     * even once that dialog is dismissed.
     */
    int mWarningType = -1;

    OnViewPagerListener mViewPagerListener;

    LivePlayPagerCommonPresenter mPresenter;

    ConnectionChangeReceiver mConnectionChangeReceiver;

    List<Card> mContentsCards;

    Contents mContents;

    MaterialDialog mWarningDialog;

    /**
     * True when the last dialog was built but not shown. Only a later visible showWarningDialog
     * call or a subclass resets it.
     */
    boolean mWarningDialogInvisible = false;

    public interface OnViewPagerListener {
        void setViewPager(ViewPager viewPager, int count);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mViewPagerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_pager, container, false);
        // mViewPager stays null until this bind runs, so nothing may use the pager before
        // onCreateView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void setViewPagerSlidingTab(int count) {
        // With no listener the call does nothing. Otherwise the count is passed through unchanged.
        if (mViewPagerListener != null) {
            mViewPagerListener.setViewPager(mViewPager, count);
        }
    }

    @Override
    public boolean isAvailable() {
        // True only while the fragment is attached to an activity that is not finishing.
        return !(getActivity() == null || getActivity().isFinishing());
    }

    /**
     * Play Video Warning Dialog
     */
    public void showWarningDialog(final int type, int confirm, int okButton, boolean isOptional, boolean isInvisible) {
        // Only one dialog is shown at a time: while one is showing, a new request is dropped,
        // along with its type. A dialog that was built but held back does not count as showing, so
        // it gets replaced.
        if (isAvailable() && !isWarningDialogShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            // Back and outside taps cannot close the dialog. Only its buttons can.
            builder.cancelable(false);
            builder.content(confirm);
            // type is captured in the lambda, so the presenter receives the type this dialog was
            // built for even if mWarningType changes later.
            builder.positiveText(okButton).onPositive((m, n) -> mPresenter.onClickPositiveButton(m, type));
            if (isOptional) {
                builder.negativeText(R.string.COMMON_CANCEL).onNegative((m, n) -> mPresenter.onClickNegativeButton(m, type));
            }
            mWarningDialog = builder.build();
            // A held-back dialog is built and stored but not shown. The flag marks it for a later
            // check to reopen or discard.
            if (isInvisible) {
                mWarningDialogInvisible = true;
            } else {
                mWarningDialog.show();
                mWarningDialogInvisible = false;
            }
            mWarningType = type;
        }
    }

    public boolean isWarningDialogShowing() {
        return (mWarningDialog != null && mWarningDialog.isShowing());
    }

    /**
     * Requires a dialog to have been built, since mWarningDialog is null before the first
     * showWarningDialog.
     */
    public void dismissWaringDialog() {
        mWarningDialog.dismiss();
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the current connection type and forwards it unchanged to mPresenter.
            int networkType = NetworkUtil.getNetWorkConnectionType(context);
            mPresenter.onConnectionChanged(networkType);
        }
    }

    public void unregisterBroadcastReceiver() {
        // Skips when no receiver was ever created or when the activity is gone or finishing.
        if (mConnectionChangeReceiver != null && isAvailable()) {
            getActivity().unregisterReceiver(mConnectionChangeReceiver);
        }
    }

}
