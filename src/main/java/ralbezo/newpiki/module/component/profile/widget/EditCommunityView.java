/*
 * A text-entry bar whose send button is enabled only while the edit field holds text. Cancel and
 * send taps are forwarded to an ActionCallBack that the owner sets. The btnSend and etContent
 * fields and the click wiring are not assigned in this class, so they must be bound before init or
 * either tap method runs.
 */
package ralbezo.newpiki.module.component.profile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import com.jakewharton.rxbinding.widget.RxTextView;

public class EditCommunityView extends LinearLayout {
    public AppCompatImageButton btnSend;
    public AppCompatEditText etContent;


    public EditCommunityView(Context context) {
        super(context);
    }

    public EditCommunityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditCommunityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppCompatEditText getEtContent() {
        return etContent;
    }



    /**
     * Must run after etContent and btnSend are assigned. RxTextView emits the current text on
     * subscribe and again on each change, so the button starts disabled for an empty field and
     * follows every edit.
     */
    public void init() {
        RxTextView.textChanges(etContent).subscribe(this::updateSendButton);

    }

    private void updateSendButton(CharSequence text) {
        btnSend.setEnabled(!TextUtils.isEmpty(text));
    }

    public ActionCallBack actionCallBack;

    public void btnCancel() {
        actionCallBack.close();
    }

    public void btnSend() {
        // setActionCallBack must be called before either tap method, as neither checks the
        // callback for null. The field's current text is sent as a String, and it may be empty.
        actionCallBack.send(etContent.getText().toString());
    }

    public void setActionCallBack(ActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    public  interface ActionCallBack {
        void close();
        void send(String text);
    }
}
