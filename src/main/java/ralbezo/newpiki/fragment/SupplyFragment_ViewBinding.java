/*
 * Connects a SupplyFragment to the views of its inflated layout. The constructor looks up each
 * required view by id, casts it to the field's type and stores it in the fragment. It also routes
 * clicks on the profile image and the next button to onViewClicked. unbind clears those fields and
 * detaches both listeners, and a second call throws IllegalStateException.
 */
package ralbezo.newpiki.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rengwuxian.materialedittext.MaterialEditText;

import ralbezo.newpiki.R;

public class SupplyFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private SupplyFragment target;

    /**
     * This and viewButtonNext exist only so unbind can detach the click listeners set in the
     * constructor.
     */
    private View viewImageviewProfile;

    private View viewButtonNext;

    @UiThread
    public SupplyFragment_ViewBinding(final SupplyFragment target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw with this description, so a layout lacking the
        // view fails during binding rather than through a null field later.
        view = Utils.findRequiredView(source, R.id.imageview_profile, "field 'ivProfile' and method 'onViewClicked'");
        target.ivProfile = Utils.castView(view, R.id.imageview_profile, "field 'ivProfile'", SimpleDraweeView.class);
        viewImageviewProfile = view;
        // Debouncing ignores further clicks until a posted re-enable runs on the main thread, so a
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.edittextPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'edittextPhone'", MaterialEditText.class);
        target.edittextNickname = Utils.findRequiredViewAsType(source, R.id.edittext_nickname, "field 'edittextNickname'", MaterialEditText.class);
        target.edittextIntro = Utils.findRequiredViewAsType(source, R.id.edittext_intro, "field 'edittextIntro'", MaterialEditText.class);
        target.edittextEmail = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'edittextEmail'", MaterialEditText.class);
        target.edittextPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'edittextPassword'", MaterialEditText.class);
        target.edittextPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.edittext_password_confirm, "field 'edittextPasswordConfirm'", MaterialEditText.class);
        // Reusing the local view means buttonNext and the click listener share the same button
        // view.
        view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onViewClicked'");
        target.buttonNext = Utils.castView(view, R.id.button_next, "field 'buttonNext'", TextView.class);
        viewButtonNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SupplyFragment target = this.target;
        // Taking and nulling target before anything else makes a second unbind fail at this check,
        // before touching the already cleared listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProfile = null;
        target.scrollView = null;
        target.edittextPhone = null;
        target.edittextNickname = null;
        target.edittextIntro = null;
        target.edittextEmail = null;
        target.edittextPassword = null;
        target.edittextPasswordConfirm = null;
        target.buttonNext = null;

        // Clearing the listeners drops the anonymous classes' reference to the fragment held by
        // the views.
        viewImageviewProfile.setOnClickListener(null);
        viewImageviewProfile = null;
        viewButtonNext.setOnClickListener(null);
        viewButtonNext = null;
    }
}
