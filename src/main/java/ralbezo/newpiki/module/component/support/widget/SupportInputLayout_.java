/*
 * Subclass of SupportInputLayout that inflates its own child layout and binds the child views.
 * Every constructor registers the instance on its private notifier. onFinishInflate inflates the
 * layout once and notifies, which reaches onViewChanged; that method looks up the children and
 * then calls afterViews. The static build methods create an instance in code and call
 * onFinishInflate themselves.
 */
package ralbezo.newpiki.module.component.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class SupportInputLayout_
  extends SupportInputLayout
  implements HasViews, OnViewChangedListener
{

  /**
   * Keeps the child layout from being inflated twice, for example if onFinishInflate is called
   * both by a build method and by the framework.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SupportInputLayout_(Context context) {
    super(context);
    init_();
  }

  private void init_() {
    // Makes this instance's notifier current for a moment so that the static registration goes to
    // it, then restores the previous notifier.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  public static SupportInputLayout build(Context context) {
    SupportInputLayout_ instance = new SupportInputLayout_(context);
    // Needed because an instance made with new is never finished by an inflater; without this call
    // the child views stay unbound and afterViews never runs.
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public<T extends View > T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Inflates the layout into this view as its parent, then notifies so that onViewChanged
      // binds the children before super.onFinishInflate runs.
      inflate(getContext(), R.layout.support_input_layout, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    inputMessage = ((AppCompatEditText) hasViews.internalFindViewById(R.id.support_input_message));
    inputTag = ((AppCompatTextView) hasViews.internalFindViewById(R.id.support_input_tag));
    inputErrorMessage = ((AppCompatTextView) hasViews.internalFindViewById(R.id.support_error_message));
    divider = hasViews.internalFindViewById(R.id.support_input_divider);
    tvMyPik = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_my_pik));
    myPikContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.my_pik_container));
    // Called after all six fields are assigned, since initLayout relies on them.
    afterViews();
  }

  public static SupportInputLayout build(Context context, AttributeSet attrs) {
    SupportInputLayout_ instance = new SupportInputLayout_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public SupportInputLayout_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static SupportInputLayout build(Context context, AttributeSet attrs, int defStyleAttr) {
    SupportInputLayout_ instance = new SupportInputLayout_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  public static SupportInputLayout build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    SupportInputLayout_ instance = new SupportInputLayout_(context, attrs, defStyleAttr, defStyleRes);
    instance.onFinishInflate();
    return instance;
  }

  public SupportInputLayout_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public SupportInputLayout_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init_();
  }

}
