/*
 * Subclass of EditorLevelView that inflates profile_level_up_dialog into itself and binds its
 * fields through the AndroidAnnotations view-change notifier. Each constructor registers the view
 * as a listener on its private notifier. The first onFinishInflate inflates the layout and
 * notifies. onViewChanged then assigns every text view, the coin row and the support button, and
 * hooks the support and cancel taps to btnSupport and btnCancel. The build factories trigger
 * onFinishInflate directly, so loadingData can be called on their result straight away.
 */
package ralbezo.newpiki.module.component.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class EditorLevelView_
        extends EditorLevelView
        implements
            HasViews,
            OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that a later call, such as the framework's after build,
     * does not inflate the layout a second time and rebind the fields.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EditorLevelView_(Context context) {
        super(context);
        init_();
    }

    public EditorLevelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditorLevelView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static EditorLevelView build(Context context) {
        EditorLevelView_ instance = new EditorLevelView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static EditorLevelView build(Context context, AttributeSet attrs) {
        EditorLevelView_ instance = new EditorLevelView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EditorLevelView build(Context context, AttributeSet attrs, int defStyleAttr) {
        EditorLevelView_ instance = new EditorLevelView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration is static, so this view's notifier is made current just long enough to
        // register, and then the previous notifier is restored.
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
            inflate(getContext(), R.layout.profile_level_up_dialog, this);
            // Notifying calls onViewChanged with this view, whose internalFindViewById searches
            // the freshly inflated children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_title));
        tvLevel = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_level));
        tvDesc = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_desc));
        tvEditorCoin = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_editor_coin));
        llEditorCoin = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_editor_coin));
        tvLevelUpCurrentPik = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_level_up_current_pik));
        tvLevelUpNeedPik = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_level_up_need_pik));
        tvUnit = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_unit));
        btnSupport = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_support));
        View view_btn_cancel = hasViews.internalFindViewById(R.id.btn_cancel);
        // Each listener is attached only if its view exists in the inflated layout. A layout
        // without one of these ids leaves that tap unhandled instead of failing.
        if (btnSupport!= null) {
            btnSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditorLevelView_.this.btnSupport();
                }
            });
        }
        if (view_btn_cancel!= null) {
            view_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditorLevelView_.this.btnCancel();
                }
            });
        }
    }

}
