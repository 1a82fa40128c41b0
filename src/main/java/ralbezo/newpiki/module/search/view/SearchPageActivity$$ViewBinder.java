/*
 * Fills a SearchPageActivity's view fields and two dimension fields, and attaches the listeners
 * that forward input and delete-button events to the activity's methods. bind looks up each
 * required view by id through the Finder and casts it into the matching field. It returns an
 * InnerUnbinder that keeps the views whose listeners it set, so unbind can detach those listeners
 * and null the fields. unbind may run only once; a second call throws because the stored target
 * has already been cleared.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ralbezo.newpiki.R;

public class SearchPageActivity$$ViewBinder<T extends SearchPageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names every field and method that needs this id, so the error for a
    // missing view tells which bindings depend on it.
    view = finder.findRequiredView(source, R.id.searchToolbar, "field 'searchToolbar'");
    target.searchToolbar = (Toolbar) finder.castView(view, R.id.searchToolbar, "field 'searchToolbar'");
    view = finder.findRequiredView(source, R.id.searchInput, "field 'searchInput', method 'onSearchActions', method 'onSearchInputFocusChange', and method 'onSearchTextChange'");
    target.searchInput = (EditText) finder.castView(view, R.id.searchInput, "field 'searchInput'");
    // The input view is kept on the unbinder because three listeners are attached to it below, and
    // unbind must reach the view to remove them.
    unbinder.searchInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id reaches the activity, and its boolean result is returned, so the
        // activity decides whether the editor event is consumed.
        return target.onSearchActions(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // The focus flag is dropped; the activity reads searchInput.hasFocus() itself.
        target.onSearchInputFocusChange();
      }
    });
    // The watcher is stored so that unbind can pass this same instance to
    // removeTextChangedListener; a new instance would not match the one registered.
    unbinder.searchInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards; the before and after callbacks do nothing.
        target.onSearchTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.searchInputTextWatcher);
    view = finder.findRequiredView(source, R.id.searchDelete, "field 'searchDelete' and method 'searchDelete'");
    target.searchDelete = (ImageView) finder.castView(view, R.id.searchDelete, "field 'searchDelete'");
    unbinder.searchDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.searchRecyclerView, "field 'autoQueryRecyclerView'");
    target.autoQueryRecyclerView = (RecyclerView) finder.castView(view, R.id.searchRecyclerView, "field 'autoQueryRecyclerView'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = (LinearLayout) finder.castView(view, R.id.rootView, "field 'rootView'");
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // getDimension yields a float pixel value and getDimensionPixelSize an int pixel size,
    // matching the float and int field types.
    target.dividerPadding = res.getDimension(R.dimen.search_recent_list_divider_padding);
    target.keyboardHideThreshold = res.getDimensionPixelSize(R.dimen.search_keyboard_hide_threshold);
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchPageActivity> implements Unbinder {
    View searchInputView;

    TextWatcher searchInputTextWatcher;

    View searchDeleteView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, after which target is null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);

      target = null;
    }

    protected void unbind(final T target) {
      // Fields without listeners are only nulled; for the input and delete views the listeners are
      // detached through the views kept in bind, since the target fields pointing at them are
      // cleared here.
      target.searchToolbar = null;

      ((TextView) searchInputView).setOnEditorActionListener(null);
      searchInputView.setOnFocusChangeListener(null);
      ((TextView) searchInputView).removeTextChangedListener(searchInputTextWatcher);
      searchInputTextWatcher = null;
      target.searchInput = null;

      searchDeleteView.setOnClickListener(null);
      target.searchDelete = null;
      target.autoQueryRecyclerView = null;
      target.rootView = null;
    }
  }
}
