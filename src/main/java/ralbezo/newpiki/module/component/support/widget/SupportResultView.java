/*
 * Vertical panel that shows the result of a completed support: the pik amount, coins and share
 * from a SupportSuccess response. Its close and history actions are forwarded to one registered
 * SupportButtonCallback and do nothing while none is set.
 */
package ralbezo.newpiki.module.component.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import ralbezo.newpiki.model.SupportSuccess;
import ralbezo.newpiki.utils.Utils;

public class SupportResultView extends LinearLayout{

    /**
     * Receiver of the panel's two actions; only one callback is held at a time.
     */
    public interface SupportButtonCallback {
        void onCloseClick();
        void onHistoryClick();
    }

    private SupportButtonCallback mSupportButtonCallback;

    public AppCompatTextView tvSupportPik;

    public AppCompatTextView tvCoin;

    public AppCompatTextView tvShare;

    public AppCompatImageView ivSupportSuccess;

    public SupportResultView(Context context) {
        super(context);
    }

    public SupportResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SupportResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only sets the vertical orientation; the text fields that loadData uses must already be
     * assigned before loadData is called.
     */
    public void afterViews(){
        initViews();
    }

    private void initViews(){
        setOrientation(LinearLayout.VERTICAL);
    }

    public void loadData(SupportSuccess response){
        // pik goes through the shared number formatter, coin text is shown as given, and share
        // gets a percent suffix, so "3.2" becomes "3.2%".
        tvSupportPik.setText(Utils.formatIntNumberSimple(response.getPik(), getContext()));
        tvCoin.setText(String.valueOf(response.getCoinStr()));
        tvShare.setText(String.format("%s%%", response.getShareStr()));
    }

    public void showSupportHistory(){
        if (mSupportButtonCallback != null){
            mSupportButtonCallback.onHistoryClick();
        }
    }

    public void onClose(){
        if (mSupportButtonCallback != null) {
            mSupportButtonCallback.onCloseClick();
        }
    }

    /**
     * Passing null makes both actions do nothing.
     */
    public void setSupportButtonCallback(SupportButtonCallback buttonCallback) {
        this.mSupportButtonCallback = buttonCallback;
    }

}
