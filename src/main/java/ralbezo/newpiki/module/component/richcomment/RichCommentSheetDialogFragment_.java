/*
 * The subclass that is actually instantiated, through builder(). It reads the card from the
 * arguments, injects RichCommentManager, binds the view fields from dialog_rich_comment_view, and
 * calls the parent's afterInject and afterViews hooks in lifecycle order. onCreate registers this
 * object as the view-changed listener, injects arguments and the manager, runs afterInject, and
 * then calls super.onCreate. onViewCreated fires onViewChanged, which finds every view and then
 * runs afterViews. onDestroyView releases the view references, and the next view creation binds
 * them again.
 */
package ralbezo.newpiki.module.component.richcomment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;

public final class RichCommentSheetDialogFragment_
        extends RichCommentSheetDialogFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Key shared by the builder when storing the card and by injectFragmentArguments_ when reading
     * it.
     */
    public static final String USER_RICH_COMMENT_CARD_ARG
            = "userRichCommentCard";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance objects stored by class; getBean returns null for a class that was never
     * stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration in init_ attaches to it, then
        // restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Looked up with the host activity and this fragment during onCreate, before afterInject
        // uses it.
        commentManager = RichCommentManager_.getInstance_(getActivity(), this);
        afterInject();
    }

    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * The card is set only when the key is present; otherwise userRichCommentCard stays null.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(USER_RICH_COMMENT_CARD_ARG)) {
                userRichCommentCard = ((UserRichCommentCard) args.getSerializable(USER_RICH_COMMENT_CARD_ARG));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout itself only when the parent's onCreateView returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_rich_comment_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the fields and then runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the destroyed view's references keeps them from being held; onViewChanged
        // binds new ones for the next view.
        contentView_ = null;
        llCommentContainer = null;
        tvCommentTitle = null;
        rvReplyComment = null;
        tvReplyEmpty = null;
        loadingSpinner = null;
        commentEdit = null;
        sendCommentButton = null;
        llBottomSheet = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llCommentContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_comment_container);
        tvCommentTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.tv_comment_title);
        rvReplyComment = (RecyclerView) hasViews.internalFindViewById(R.id.rv_reply_comment);
        tvReplyEmpty = (AppCompatTextView) hasViews.internalFindViewById(R.id.tv_reply_empty);
        loadingSpinner = (ProgressBar) hasViews.internalFindViewById(R.id.loading_spinner);
        commentEdit = (EditText) hasViews.internalFindViewById(R.id.commentEdit);
        sendCommentButton = (ImageButton) hasViews.internalFindViewById(R.id.sendCommentButton);
        llBottomSheet = (RelativeLayout) hasViews.internalFindViewById(R.id.ll_bottom_sheet);
        
        afterViews();
    }

    /**
     * Collects arguments and creates the subclass with them, so argument injection in onCreate can
     * read them.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RichCommentSheetDialogFragment> {

        @Override
        public RichCommentSheetDialogFragment build() {
            RichCommentSheetDialogFragment_ fragment_ = new RichCommentSheetDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
        
        public FragmentBuilder_ userRichCommentCard(UserRichCommentCard userRichCommentCard) {
            // Stored as Serializable, which is how injectFragmentArguments_ reads it back.
            args.putSerializable(USER_RICH_COMMENT_CARD_ARG, userRichCommentCard);
            return this;
        }
        
    }
}
