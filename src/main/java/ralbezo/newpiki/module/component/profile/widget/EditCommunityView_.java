/*
 * Subclass of EditCommunityView that inflates the community_edit_dialog layout into itself and
 * binds its views through the AndroidAnnotations view-change notifier. Each constructor registers
 * this view as a listener on its own notifier. The first onFinishInflate inflates the layout and
 * notifies, which makes onViewChanged look up btnSend and etContent, attach the cancel and send
 * click handlers, and finally call init. The build factories call onFinishInflate themselves, so
 * views made in code are ready on return, while views inflated from XML wait for the framework's
 * own onFinishInflate call.
 */
package ralbezo.newpiki.module.component.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class EditCommunityView_
        extends EditCommunityView
        implements
            HasViews,
            OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that a later call, such as the framework's after build,
     * does not inflate the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EditCommunityView_(Context context) {
        super(context);
        init_();
    }

    public EditCommunityView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditCommunityView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static EditCommunityView build(Context context) {
        EditCommunityView_ instance = new EditCommunityView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static EditCommunityView build(Context context, AttributeSet attrs) {
        EditCommunityView_ instance = new EditCommunityView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EditCommunityView build(Context context, AttributeSet attrs, int defStyleAttr) {
        EditCommunityView_ instance = new EditCommunityView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration is static, so this view's notifier is made current just long enough to
        // register, and then whatever notifier was current before is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.community_edit_dialog, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnSend = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_send));
        etContent = ((AppCompatEditText) hasViews.internalFindViewById(R.id.et_content));
        View view_btn_cancel = hasViews.internalFindViewById(R.id.btn_cancel);
        if (view_btn_cancel!= null) {
            view_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCommunityView_.this.btnCancel();
                }
            });
        }
        if (btnSend!= null) {
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditCommunityView_.this.btnSend();
                }
            });
        }
        // init runs last because its text-change subscription needs both etContent and btnSend to
        // be assigned already.
        init();
    }

}
