/*
 * Enables a delete button only after an agreement checkbox is ticked. Tapping the surrounding
 * layout flips the checkbox, and the listener that afterViews installs passes each change to
 * setDeleteButtonEnable. The host supplies the click action through setOnClickListener.
 */
package ralbezo.newpiki.module.component.setting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import ralbezo.newpiki.fragment.BaseFragment;

public class AgreeDeleteFragment extends BaseFragment {

    public AppCompatCheckBox agreeCheckbox;

    public TextView deleteButton;

    private View.OnClickListener onClickListener;

    public void agreeLayout() {
        // Flipping the state fires the checked-change listener, so the button state follows
        // without a direct call.
        agreeCheckbox.setChecked(!agreeCheckbox.isChecked());
    }

    public void afterViews() {
        agreeCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreeCheckedChanged(buttonView, isChecked));
    }

    private void setDeleteButtonEnable(boolean enable) {
        if (deleteButton != null) {
            deleteButton.setEnabled(enable);

            if (onClickListener != null) {
                // The stored listener is attached only here, so one set after the last checkbox
                // change stays unattached until the box changes again.
                deleteButton.setOnClickListener(onClickListener);
            }
        }
    }

    private void onAgreeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setDeleteButtonEnable(isChecked);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
