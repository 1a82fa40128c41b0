/*
 * Wires the card at runtime. Each constructor injects commentManager and eventBus and runs
 * afterInject. onFinishInflate inflates item_ugc_card_story into the card once and triggers
 * onViewChanged, which binds the views, attaches click and touch listeners and then calls
 * afterViews. The build factories call onFinishInflate immediately, so a card created in code is
 * fully populated before it is returned.
 */
package ralbezo.newpiki.module.component.ugcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class UgcCardStoryViewGroup_ extends UgcCardStoryViewGroup
    implements HasViews, OnViewChangedListener {

  /**
   * Ensures the layout is added only once even if onFinishInflate is called more than once.
   */
  private boolean alreadyInflated_ = false;

  /**
   * Per-instance notifier that delivers the view-ready signal to onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public UgcCardStoryViewGroup_(Context context) {
    super(context);
    init_();
  }

  public static UgcCardStoryViewGroup build(Context context) {
    UgcCardStoryViewGroup_ instance = new UgcCardStoryViewGroup_(context);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * This instance's notifier is swapped in while injecting, so the listener registration lands on
   * it, and the previous notifier is restored afterwards. commentManager must be assigned before
   * afterInject, which calls its init.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    commentManager = CommentManager_.getInstance_(getContext(), null);
    eventBus = RxEventBus_.getInstance_(getContext());
    afterInject();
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
      // Inflates into the card itself and then notifies, so the views are bound right away;
      // super.onFinishInflate runs on every call.
      inflate(getContext(), R.layout.item_ugc_card_story, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the id is absent from the layout; the listeners below are
    // attached only to views that were found.
    commentWriterImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.commentWriterImage);
    commentWriterBadge = (SimpleDraweeView) hasViews.internalFindViewById(R.id.commentWriterBadge);
    commentWriterName = (TextView) hasViews.internalFindViewById(R.id.commentWriterName);
    commentAgo = (TextView) hasViews.internalFindViewById(R.id.commentAgo);
    commentText = (TextView) hasViews.internalFindViewById(R.id.commentText);
    likeButton = (ImageView) hasViews.internalFindViewById(R.id.likeButton);
    likeCount = (TextView) hasViews.internalFindViewById(R.id.likeCount);
    recommentCount = (TextView) hasViews.internalFindViewById(R.id.recommentCount);
    likeMonster = (SimpleDraweeView) hasViews.internalFindViewById(R.id.likeMonster);
    commentMoreButton = hasViews.internalFindViewById(R.id.commentMoreButton);
    commentDeleteButton = hasViews.internalFindViewById(R.id.commentDeleteButton);
    View view_likeButtonWrapper = hasViews.internalFindViewById(R.id.likeButtonWrapper);
    View view_commentCardHeader = hasViews.internalFindViewById(R.id.commentCardHeader);
    View view_rootView = hasViews.internalFindViewById(R.id.rootView);
    {
      View view = (View) commentWriterImage;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            dispatchToProfile();
          }

        });
      }
    }
    {
      View view = (View) commentWriterName;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            dispatchToProfile();
          }

        });
      }
    }
    {
      if (view_likeButtonWrapper != null) {
        view_likeButtonWrapper.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            likeButtonWrapper();
          }

        });
      }
    }
    {
      View view = (View) commentMoreButton;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            commentMoreButton();
          }

        });
      }
    }
    {
      View view = (View) commentDeleteButton;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            commentDeleteButton();
          }

        });
      }
    }
    {
      if (view_commentCardHeader != null) {
        view_commentCardHeader.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            commentCardHeader();
          }

        });
      }
    }
    {
      View view = (View) commentText;
      if (view != null) {
        // Returning true consumes every event, so the text scrolls only because commentText
        // forwards each event to the TextView itself.
        view.setOnTouchListener(new OnTouchListener() {

          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            commentText(motionEvent);
            return true;
          }
          
        });
      }
    }
    {
      if (view_rootView != null) {
        // All root touches are consumed too and reach only the root gesture detector.
        view_rootView.setOnTouchListener(new OnTouchListener() {

          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            rootView(motionEvent);
            return true;
          }
          
        });
      }
    }
    // Runs last because it needs commentText and recommentCount to be bound.
    afterViews();
  }

  public static UgcCardStoryViewGroup build(Context context, AttributeSet attrs) {
    UgcCardStoryViewGroup_ instance = new UgcCardStoryViewGroup_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public UgcCardStoryViewGroup_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static UgcCardStoryViewGroup build(Context context, AttributeSet attrs, int defStyle) {
    UgcCardStoryViewGroup_ instance = new UgcCardStoryViewGroup_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  public UgcCardStoryViewGroup_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

}
