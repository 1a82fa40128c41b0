/*
 * Extends the history section-header view so that it inflates its own layout into itself once and
 * then binds its sectionHeader text view. Each constructor registers this object as a listener on
 * a notifier owned by the instance. The static build methods construct the view and call
 * onFinishInflate directly; that call inflates view_history_section_header_item the first time
 * only, fires the notifier so onViewChanged binds sectionHeader, and then runs the parent's
 * onFinishInflate. Code that creates the view itself should use build, because a constructor alone
 * does not bind sectionHeader here.
 */
package ralbezo.newpiki.module.component.setting.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class HistorySectionHeaderItemViewGroup_ extends HistorySectionHeaderItemViewGroup
    implements HasViews, OnViewChangedListener {

  /**
   * Guards the inflation so that a second onFinishInflate call (for example after build already
   * made one) does not add the layout's children again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public HistorySectionHeaderItemViewGroup_(Context context) {
    super(context);
    init_();
  }

  public HistorySectionHeaderItemViewGroup_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public HistorySectionHeaderItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public static HistorySectionHeaderItemViewGroup build(Context context) {
    HistorySectionHeaderItemViewGroup_ historySectionHeaderItemViewGroup_ = new HistorySectionHeaderItemViewGroup_(context);
    historySectionHeaderItemViewGroup_.onFinishInflate();
    return historySectionHeaderItemViewGroup_;
  }

  public static HistorySectionHeaderItemViewGroup build(Context context, AttributeSet attrs) {
    HistorySectionHeaderItemViewGroup_ historySectionHeaderItemViewGroup_ = new HistorySectionHeaderItemViewGroup_(context, attrs);
    historySectionHeaderItemViewGroup_.onFinishInflate();
    return historySectionHeaderItemViewGroup_;
  }

  public static HistorySectionHeaderItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
    HistorySectionHeaderItemViewGroup_ historySectionHeaderItemViewGroup_ = new HistorySectionHeaderItemViewGroup_(context, attrs, defStyleAttr);
    historySectionHeaderItemViewGroup_.onFinishInflate();
    return historySectionHeaderItemViewGroup_;
  }

  private void init_() {
    // The static registerOnViewChangedListener call attaches to whichever notifier is current, so
    // this instance's notifier is swapped in for that call and the previous one is put back
    // afterwards, leaving any enclosing registration untouched.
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
      // Inflating with this as the root attaches the layout's children directly to this view
      // group.
      inflate(getContext(), R.layout.view_history_section_header_item, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The cast requires the layout's sectionHeader view to be a TextView.
    sectionHeader = (TextView) hasViews.internalFindViewById(R.id.sectionHeader);
  }

}
