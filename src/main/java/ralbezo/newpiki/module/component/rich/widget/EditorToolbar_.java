/*
 * Subclass of EditorToolbar that inflates the toolbar layout into itself, binds its many child
 * views to the inherited fields, and then calls afterViews. Binding follows a fixed sequence: a
 * constructor registers this object with its own notifier, onFinishInflate inflates once and fires
 * that notifier, and onViewChanged assigns every field. Most overridden toolbar actions are not
 * run in place; each wraps the superclass call in a Runnable handed to UiThreadExecutor with zero
 * delay, so the work runs on the main thread and may finish after the caller has returned.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.rich.TextAttribute;
import ralbezo.newpiki.module.model.rich.TextFont;

public final class EditorToolbar_
  extends EditorToolbar
  implements HasViews, OnViewChangedListener
{

  /**
   * Guards against a second inflation, because onFinishInflate can run both from a build factory
   * and from the framework when the view comes from XML.
   */
  private boolean alreadyInflated_ = false;

  /**
   * Private notifier owned by this instance; it holds only this view as listener, so
   * notifyViewChanged reaches onViewChanged here and nowhere else.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public EditorToolbar_(Context context) {
    super(context);
    init_();
  }

  /**
   * For views made in code: calls onFinishInflate itself so the layout is inflated and fields are
   * bound, just as XML inflation would do.
   */
  public static EditorToolbar build(Context context) {
    EditorToolbar_ instance = new EditorToolbar_(context);
    instance.onFinishInflate();
    return instance;
  }

  private void init_() {
    // Swaps in this instance's notifier so the static register call below attaches this view to
    // it, then puts the previous notifier back so an enclosing binding in progress is left as it
    // was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void addTextFontList(final List<TextFont> fonts) {
    // The fonts list is captured by reference, so changes made to it before the task runs are what
    // the superclass sees.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.addTextFontList(fonts);
      }

    }
    , 0L);
  }

  @Override
  public void changeKeyBoardBtnStatus(final boolean isShow) {
    // isShow is copied into the final parameter, so the value at call time is what reaches the
    // superclass.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.changeKeyBoardBtnStatus(isShow);
      }

    }
    , 0L);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches only this view's own subtree, which after inflation holds the toolbar layout.
    return this.findViewById(id);
  }

  @Override
  public void moreClicked() {
    // Like every wrapped action here, this returns before the superclass body has necessarily run,
    // so a caller must not expect the toolbar's state to have changed on return.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.moreClicked();
      }

    }
    , 0L);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Attaches the layout's children directly to this view as root; the layout must come first,
      // because the notify call below looks those children up.
      LinearLayout.inflate(getContext(), R.layout.editor_toolbar_layout, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    // Runs on every call, including the repeat calls that the guard skips, so the superclass still
    // gets its finish-inflate step.
    super.onFinishInflate();
  }

  @Override
  public void onStateChanged(final TextAttribute txtAttr) {
    // State updates for the text attributes are sent through the main-thread queue, so several
    // rapid calls are applied in the order they were posted.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.onStateChanged(txtAttr);
      }

    }
    , 0L);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast assumes the view with that id in editor_toolbar_layout has the matching type; a
    // wrong type throws ClassCastException, and an id missing from the layout leaves the field
    // null.
    btnEditorImage = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_editor_image));
    btnEditorText = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_editor_text));
    btnEditorTextAlign = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_editor_text_align));
    btnEditorMore = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_editor_more));
    btnEditorKey = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_editor_keyboard));
    hsEditorText = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.hs_editor_text));
    tvTextFont = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_text_font));
    btnBold = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_bold));
    btnItalic = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_italic));
    btnUnderline = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_underline));
    btnStrike = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_strike));
    btnColor = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_color));
    btnBgColor = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_bg_color));
    btnFontSize = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_font_size));
    hsEditorMore = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.hs_editor_more));
    btnPhrase = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_phrase));
    btnLink = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_link));
    btnList = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_list));
    btnIndent = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_indent));
    llTextFont = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_text_font));
    btnFontBack = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_font_back));
    // fontGroup and the two palette groups below are custom widget types, so the layout must
    // declare them with these exact classes.
    fontGroup = ((TextFontGroup) hasViews.internalFindViewById(R.id.ll_fonts_container));
    llTextFontSize = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_text_font_size));
    btnFontSizeBack = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_font_size_back));
    tvFontSize1 = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_font_size_1));
    tvFontSize2 = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_font_size_2));
    tvFontSize3 = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_font_size_3));
    tvFontSize4 = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_font_size_4));
    llColor = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_color));
    textColorGroup = ((PaletteColorGroup) hasViews.internalFindViewById(R.id.textColorGroup));
    btnColorBack = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_color_back));
    ivTextColor = ((AppCompatImageView) hasViews.internalFindViewById(R.id.iv_text_color));
    llBgColor = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_bg_color));
    textBgColorGroup = ((PaletteColorGroup) hasViews.internalFindViewById(R.id.textBgColorGroup));
    btnBgColorBack = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_bg_color_back));
    ivColorBg = ((AppCompatImageView) hasViews.internalFindViewById(R.id.iv_color_bg));
    llTextAlign = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_text_align));
    btnAlignLeft = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_align_left));
    btnAlignCenter = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_align_center));
    btnAlignRight = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_align_right));
    btnAlignJustify = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.btn_align_justify));
    // Called only after every field above is assigned, so afterViews may use any bound view.
    afterViews();
  }

  @Override
  public void showBgColorViews() {
    // The panel-switching calls below all change visible views, so each is queued onto the main
    // thread rather than run on the calling thread.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.showBgColorViews();
      }

    }
    , 0L);
  }

  @Override
  public void showColorViews() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.showColorViews();
      }

    }
    , 0L);
  }

  @Override
  public void showFontSizeViews() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.showFontSizeViews();
      }

    }
    , 0L);
  }

  @Override
  public void showTextFontViews() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.showTextFontViews();
      }

    }
    , 0L);
  }

  @Override
  public void showTextTypeViews() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.showTextTypeViews();
      }

    }
    , 0L);
  }

  @Override
  public void textAlignChanged(final String align) {
    // The align string is handed unchanged to the superclass once the task runs.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.textAlignChanged(align);
      }

    }
    , 0L);
  }

  @Override
  public void textAlignClicked() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.textAlignClicked();
      }

    }
    , 0L);
  }

  @Override
  public void textBgColorChanged(final String color) {
    // Background and text colour changes use separate superclass methods, though both are queued
    // the same way.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.textBgColorChanged(color);
      }

    }
    , 0L);
  }

  @Override
  public void textColorChanged(final String color) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.textColorChanged(color);
      }

    }
    , 0L);
  }

  @Override
  public void textFontChanged(final TextFont font) {
    // The font object is captured by reference; later mutation before the task runs is visible to
    // the superclass.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.textFontChanged(font);
      }

    }
    , 0L);
  }

  @Override
  public void textFontSizeChanged(final TextSize fontSize) {
    // TextSize is used without an import, so it resolves to a type in this same package.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.textFontSizeChanged(fontSize);
      }

    }
    , 0L);
  }

  @Override
  public void textTypeClicked() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        EditorToolbar_.super.textTypeClicked();
      }

    }
    , 0L);
  }

  /**
   * Same as the one-argument factory, but the attributes are passed through to the superclass
   * constructor.
   */
  public static EditorToolbar build(Context context, AttributeSet attrs) {
    EditorToolbar_ instance = new EditorToolbar_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public EditorToolbar_(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Registration has to follow super(...) so that the fields, including this instance's
    // notifier, exist before init_ uses them.
    init_();
  }

  public static EditorToolbar build(Context context, AttributeSet attrs, int defStyleAttr) {
    EditorToolbar_ instance = new EditorToolbar_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  public EditorToolbar_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

}
