/*
 * Subclass of TextFontView that inflates item_editor_font_layout into itself and then binds the
 * tvFont field to the tv_font_item view. Each constructor registers the view as a listener on its
 * own notifier. onFinishInflate then inflates once and notifies, which runs onViewChanged to look
 * up the text view. The static build factories call onFinishInflate themselves, because a view
 * created in code is not inflated from XML.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class TextFontView_
    extends
    TextFontView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so a second call, for example from build and then from the
     * framework, does not add the layout's children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TextFontView_(Context context) {
        super(context);
        init_();
    }

    public TextFontView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TextFontView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TextFontView build(Context context) {
        TextFontView_ instance = new TextFontView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TextFontView build(Context context, AttributeSet attrs) {
        TextFontView_ instance = new TextFontView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TextFontView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TextFontView_ instance = new TextFontView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The register call goes to whichever notifier is current, so this view's notifier is
        // swapped in for the call and the previous one is put back afterwards, leaving any other
        // view under construction untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this view as the root, the layout's children are attached directly to this
            // view.
            LinearLayout.inflate(getContext(), R.layout.item_editor_font_layout, this);
            // Must come after inflate; otherwise onViewChanged would search before tv_font_item
            // exists.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvFont = (AppCompatTextView) hasViews.internalFindViewById(R.id.tv_font_item);
    }

}
