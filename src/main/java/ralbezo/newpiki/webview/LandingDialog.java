/*
 * Dialog with an address input and OK and Cancel buttons; callers attach their own click handlers
 * to the buttons and read the typed text back with getTextData.
 */
package ralbezo.newpiki.webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import ralbezo.newpiki.R;

public class LandingDialog extends Dialog {
    @SuppressWarnings("unused")
    private String mTextData;

    private EditText mEdtAdress;
    private Button mBtnOk, mBtnCencel;

    public LandingDialog(Context context) {
        super(context);
        init();
    }

    public LandingDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public LandingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Shared by every constructor. setContentView must run before the findViewById calls, so the
     * dialog_landing layout has to contain edt_adress, btn_ok and btn_cancel or the fields stay
     * null.
     */
    private void init() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Dims the screen behind the dialog at half strength, and the transparent background
        // leaves only the layout's own drawing visible; ADJUST_RESIZE shrinks the window when the
        // keyboard opens so the input stays reachable.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.dialog_landing);

        mEdtAdress = findViewById(R.id.edt_adress);
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnCencel = findViewById(R.id.btn_cancel);
    }

    public String getTextData() {
        return mEdtAdress.getText().toString();
    }

    public void setOnClickCancel(View.OnClickListener onClickListener) {
        mBtnCencel.setOnClickListener(onClickListener);
    }

    public void setOnClickOk(View.OnClickListener onClickListener) {
        mBtnOk.setOnClickListener(onClickListener);
    }

    public void setTextData(String text) {
        this.mTextData = text;
        if (mEdtAdress != null) {
            mEdtAdress.setText(text);
        }
    }

}
