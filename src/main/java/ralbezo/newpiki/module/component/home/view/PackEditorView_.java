/*
 * Builds a PackEditorView that inflates item_pack_editor into itself and binds the five view
 * fields. Each constructor calls init_, which registers this instance with its own
 * OnViewChangedNotifier and creates the DialogManager. The layout is inflated later, in
 * onFinishInflate, which then notifies that notifier so onViewChanged looks the views up. The
 * build factories call onFinishInflate themselves, so the views are ready when they return.
 */
package ralbezo.newpiki.module.component.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.DialogManager_;

public final class PackEditorView_ extends PackEditorView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when both a build factory and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PackEditorView_(Context context) {
        super(context);
        init_();
    }

    public static PackEditorView build(Context context) {
        PackEditorView_ instance = new PackEditorView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static PackEditorView build(Context context, AttributeSet attrs) {
        PackEditorView_ instance = new PackEditorView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PackEditorView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PackEditorView_ instance = new PackEditorView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static PackEditorView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        PackEditorView_ instance = new PackEditorView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static notifier is switched to this instance's one only while registering, then
        // restored. The listener thus lands on this view's notifier, and the previous notifier is
        // left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogManager = DialogManager_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editorView = (CardView) hasViews.internalFindViewById(R.id.editorView);
        profileImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.profileImage);
        badgeImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.badgeImage);
        profileName = (TextView) hasViews.internalFindViewById(R.id.profileName);
        subscriberCount = (TextView) hasViews.internalFindViewById(R.id.subscriberCount);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this view, so the lookups in onViewChanged search
            // inside it.
            inflate(getContext(), R.layout.item_pack_editor, this);
            // Triggers onViewChanged; before this point, the view fields in PackEditorView are
            // still null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public PackEditorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PackEditorView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public PackEditorView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast: a wrong pairing of id and type fails with ClassCastException at
        // the explicit cast in onViewChanged.
        return (T) findViewById(id);
    }
}
