/*
 * Connects a NewSignupAccountFragment to the views of an inflated layout. The constructor looks up
 * each required view by id, casts it to the field's type and stores it in the fragment. It also
 * routes clicks on the profile image and the next button to the fragment's onViewClicked. unbind
 * undoes this by clearing those fields and detaching both click listeners, and a second call
 * throws IllegalStateException.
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

public class NewSignupAccountFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fragment's fields; unbind sets it to null, which marks this
     * binding as already cleared.
     */
    private NewSignupAccountFragment target;

    /**
     * This and viewButtonNext are held only so unbind can remove the click listeners it attached.
     */
    private View viewImageviewProfile;

    private View viewButtonNext;

    @UiThread
    public NewSignupAccountFragment_ViewBinding(final NewSignupAccountFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming this description, when the id is absent from source, so
        // a layout without this view fails here instead of leaving a null field to crash later.
        view = Utils.findRequiredView(source, R.id.imageview_profile, "field 'ivProfile' and method 'onViewClicked'");
        target.ivProfile = Utils.castView(view, R.id.imageview_profile, "field 'ivProfile'", SimpleDraweeView.class);
        viewImageviewProfile = view;
        // The debouncing listener ignores further clicks until a re-enable has been posted to the
        // main thread, so a fast double tap calls onViewClicked once.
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
        // The local view variable is reused, so the cast field and the click listener both refer
        // to the same button view.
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
        NewSignupAccountFragment target = this.target;
        // Reading and nulling target first makes a repeated unbind fail loudly, before it can
        // reach listener views that were already nulled.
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

        // Removing the listeners drops the anonymous classes' reference to the fragment, so the
        // view tree no longer keeps the fragment reachable.
        viewImageviewProfile.setOnClickListener(null);
        viewImageviewProfile = null;
        viewButtonNext.setOnClickListener(null);
        viewButtonNext = null;
    }
}
