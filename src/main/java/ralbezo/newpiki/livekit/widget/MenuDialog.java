/*
 * Shows a full-width menu dialog anchored to the bottom of the screen, with two entries, and
 * passes their clicks to a listener supplied by the caller. The first constructor stores the
 * context and orientation that onCreate later uses to inflate the layout and size the window.
 * onOnSetItemClickListener must be called before either entry is clicked, because the click
 * handlers call the listener directly.
 */
package ralbezo.newpiki.livekit.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.util.ScreenUtils;

public class MenuDialog extends AlertDialog {

    private Context mContext;
    public boolean mIsPortrait;

    /**
     * Only this constructor sets mContext and mIsPortrait, so with the other two constructors
     * onCreate reads them as null and false.
     */
    public MenuDialog(Context context, boolean isPortrait) {
        super(context, R.style.Theme_AppCompat_DialogWhenLarge);
        this.mContext = context;
        this.mIsPortrait = isPortrait;
    }

    public MenuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MenuDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface PikiListDialogItemClickListener {
        void onWarning();

        void onShotOff();
    }

    private PikiListDialogItemClickListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        LinearLayout  layout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate( R.layout.lq_piki_menu_dialog , null);

        setContentView(layout);
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The height is a fraction of the screen height, truncated by the int cast: on a
        // 2000-pixel screen, portrait gives 400 and landscape gives 560.
        if (mIsPortrait) {
            winParams.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.2);
        } else {
            winParams.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.28);
        }
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(winParams);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.LiveMyBottomDialogStyle);

        // The copy view reports through onShotOff and the report view through onWarning.
        final View shotOff = (layout.findViewById(R.id.tv_copy));
        shotOff.setOnClickListener(view -> onCopyClick(view));

        final View warning = (layout.findViewById(R.id.tv_report));
        warning.setOnClickListener(view-> onReportClick(view));
    }

    private void onReportClick(View view) {
        mListener.onWarning();
    }

    private void onCopyClick(View view) {
        mListener.onShotOff();
    }

    public void onOnSetItemClickListener(PikiListDialogItemClickListener listener) {
        mListener = listener;
    }
}
