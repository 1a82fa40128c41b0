/*
 * Extends the comment-writing screen with the view lookup and launch support it relies on.
 * onCreate installs this activity's notifier while init_ registers the activity as a listener,
 * then restores the earlier notifier and sets the layout. Each setContentView override then
 * notifies listeners, so onViewChanged looks up the five views by id and only afterwards calls
 * initializeViews. A nested builder creates the launch intent from a Context or a support
 * Fragment, and a class-keyed map stores beans put in by callers.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.AutoFitEditText;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class CommentWriteActivity_ extends CommentWriteActivity
    implements HasViews, OnViewChangedListener {

  /**
   * This notifier belongs to this activity only; setContentView always notifies through it,
   * whichever notifier is globally current.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Beans are keyed by class, so only one bean of each class can be held.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  private void init_(Bundle savedInstanceState) {
    // Registration goes to whichever notifier is current, so it has to happen between the two
    // replaceNotifier calls in onCreate to land on this activity's notifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // These inherited fields are filled before super.onCreate runs, so they are ready for anything
    // the base class's onCreate reaches.
    inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after the layout is set lets onViewChanged find the new views; every
    // setContentView variant does the same.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is saved so it can be put back once init_ and the base onCreate have
    // run.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // Setting the layout last, after the old notifier is restored, still reaches onViewChanged
    // because setContentView notifies this activity's own field directly.
    setContentView(R.layout.activity_comment_write);
  }

  public static CommentWriteActivity_.IntentBuilder_ intent(Context context) {
    return new CommentWriteActivity_.IntentBuilder_(context);
  }

  public static CommentWriteActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new CommentWriteActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked: T follows the caller's expected type, so a wrong type only fails at
    // the caller's use of the result.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mExitButton = ((ImageButton) hasViews.internalFindViewById(R.id.exit));
    mSendButton = ((ImageButton) hasViews.internalFindViewById(R.id.send));
    mEditText = ((AutoFitEditText) hasViews.internalFindViewById(R.id.edit_text));
    mColorPickView = ((RecyclerView) hasViews.internalFindViewById(R.id.bg_color_picker));
    mToolbar = ((View) hasViews.internalFindViewById(R.id.write_top_toolbar));
    // This runs only after all five fields are assigned; a layout missing one of these ids leaves
    // a null field that initializeViews then dereferences.
    initializeViews();
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    // A second put for the same class replaces the earlier bean.
    beans_.put(beanClass, bean);
  }

  public <T> T getBean(Class<T> beanClass) {
    // This returns null when nothing was put for the class.
    return ((T) beans_.get(beanClass));
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<CommentWriteActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;


    public IntentBuilder_(Context context) {
      super(context, CommentWriteActivity_.class);
    }

    public IntentBuilder_(Fragment fragmentSupport) {
      // The fragment's activity serves as the context, so the fragment must be attached when the
      // builder is created.
      super(fragmentSupport.getActivity(), CommentWriteActivity_.class);
      fragmentSupport_ = fragmentSupport;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment launch goes through the fragment so that the result returns to it rather than
      // to its activity.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          // A non-activity context cannot receive a result, so the screen is started plainly and
          // the request code and options go unused.
          context.startActivity(intent);
        }
      }
      // The context is wrapped for any follow-up the caller chains after starting.
      return new PostActivityStarter(context);
    }

  }

}
