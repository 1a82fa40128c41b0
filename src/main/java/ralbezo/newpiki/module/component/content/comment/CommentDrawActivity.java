/*
 * Lets the user draw on a square DrawingView, with either a chosen background colour or an image
 * loaded from mBackgroundImageUrl. initializeViews needs the view fields assigned first; it sets
 * up the top toolbar, the drawing view and the bottom sheet with colour and tool pickers. Work
 * that needs sizes (square canvas, sheet peek height, pen sizes) waits for layout or is posted, so
 * widths are known. Toolbar buttons follow the DrawingView's undo and redo history, and choosing a
 * tool slides its icon up while pushing the others down.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.module.common.widget.DrawingView;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;

public class CommentDrawActivity extends BaseRxAppCompatActivity {
  public static final String TAG = CommentDrawActivity.class.getSimpleName();

  public String mBackgroundImageUrl;

  public ImageButton mExitButton;
  public ImageButton mSendButton;
  public ImageButton mUndoButton;
  public ImageButton mRedoButton;
  public DrawingView mDrawingView;
  public View mToolbar;
  public View mBottomSheet;

  public RecyclerView mBackgroundColorPicker;
  public RecyclerView mPenColorPicker;

  public View mPenView;
  public View mHighlighterView;
  public View mRemoverView;

  public ImageView mPenColorView;
  public ImageView mHighlighterColorView;

  /**
   * True when a background image URL is set; the image is then loaded into the canvas and the
   * background colour picker is hidden.
   */
  public boolean mIsBackgroundImage;

  /**
   * Last colour picked from the background picker; applyBackgroundColor is its only writer.
   */
  public int mSelectedBackgroundColor;

  public void initializeViews() {
    // A null or empty URL counts as no image; this must be set before initBottomSheet, whose
    // background picker reads it.
    mIsBackgroundImage = !TextUtils.isEmpty(mBackgroundImageUrl);

    initTopToolBar();
    initDrawingView();
    initBottomSheet();
  }

  private void applyBackgroundColor(int color, int position) {
    mDrawingView.setBackgroundColor(color);
    mToolbar.setBackgroundColor(color);
    mSelectedBackgroundColor = color;
  }

  private void updateBottomSheetPeekHeight() {
    // The collapsed sheet fills the space under the square canvas and toolbar, e.g. parent 1920 px
    // − canvas 1080 px − toolbar 168 px gives a peek of 672 px; width stands in for canvas height
    // because adjustDrawingViewHeight makes them equal.
    BottomSheetBehavior.from(mBottomSheet).setPeekHeight(((View) mBottomSheet.getParent()).getHeight()
        - mDrawingView.getWidth() - mToolbar.getHeight());
  }

  private void initBackgroundColorPicker() {
    if (mIsBackgroundImage) {
      // INVISIBLE rather than GONE, so the picker still takes up its space in the sheet.
      mBackgroundColorPicker.setVisibility(View.INVISIBLE);
      return;
    }

    mBackgroundColorPicker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    ColorPickAdapter adapter = new ColorPickAdapter(getResources().getIntArray(R.array.comment_card_bg_colors));
    adapter.setOnItemClickListener((color, pos) -> applyBackgroundColor(color, pos));
    mBackgroundColorPicker.setAdapter(adapter);
    // Posted, so the first selection is applied after the adapter has been attached to the list.
    mBackgroundColorPicker.post(adapter::initializeSelection);
  }

  private void initBottomSheet() {
    // Waits for the first layout, because the peek height needs measured heights for the parent,
    // canvas and toolbar.
    Utils.runAfterLaidOutOnce(mBottomSheet, this::updateBottomSheetPeekHeight);
    initBackgroundColorPicker();
    initPenColorPicker();
    initPenTypePicker();
  }

  private void initDrawingView() {
    // Keeps the undo, redo and send buttons in step with every change to the drawing history.
    mDrawingView.setHistoryListener((undoAvailable, redoAvailable) -> setToolbarButtonsState(undoAvailable, redoAvailable));
    Utils.runAfterLaidOutOnce(mDrawingView, this::adjustDrawingViewHeight);
  }

  private void initPenColorPicker() {
    mPenColorPicker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    ColorPickAdapter adapter = new ColorPickAdapter(getResources().getIntArray(R.array.comment_card_pen_colors));
    adapter.setOnItemClickListener((color, pos) -> applyPenColor(color, pos));
    mPenColorPicker.setAdapter(adapter);
    mPenColorPicker.post(adapter::initializeSelection);
  }

  private void initPenTypePicker() {
    // Posted, so getWidth is non-zero when the pen size is derived; a duration of 0 moves the
    // icons into place without animating.
    mDrawingView.post(this::resetPenMode);

    // each click is mapped to the translation animation duration in ms
    RxView.clicks(mPenView)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .map(v -> 300)
        .subscribe(this::setPenMode, Throwable::printStackTrace);

    // The 300 ms throttle matches the slide, so a tap made during the animation is dropped.
    RxView.clicks(mHighlighterView)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .map(v -> 300)
        .subscribe(this::setHighlighterMode, Throwable::printStackTrace);

    RxView.clicks(mRemoverView)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .map(v -> 300)
        .subscribe(this::setRemoverMode, Throwable::printStackTrace);
  }

  private void initTopToolBar() {
    // The one-second throttle stops a quick double tap from acting twice.
    RxView.clicks(mExitButton)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(this::onExitClicked, Throwable::printStackTrace);

    RxView.clicks(mSendButton)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe();

    RxView.clicks(mUndoButton)
        .subscribe(this::onUndoClicked, Throwable::printStackTrace);

    RxView.clicks(mRedoButton)
        .subscribe(this::onRedoClicked, Throwable::printStackTrace);

    // All three start disabled until the history listener reports something to undo or redo.
    mUndoButton.setEnabled(false);
    mRedoButton.setEnabled(false);
    mSendButton.setEnabled(false);
  }

  private void adjustDrawingViewHeight() {
    // Sets height equal to width to make the canvas square; requestLayout is needed for the
    // changed layout params to take effect.
    mDrawingView.getLayoutParams().height = mDrawingView.getWidth();
    mDrawingView.requestLayout();

    if (mIsBackgroundImage) {
      // Loaded only after the square size has been set, then handed to DrawingView.setBackground
      // as a bitmap.
      Glide.with(this).asBitmap().load(mBackgroundImageUrl).into(new CustomTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
          mDrawingView.setBackground(resource);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
      });
    }
  }

  private void applyPenColor(int color, int position) {
    mDrawingView.setPenColor(color);

    // The pen and highlighter image arrays are indexed by the same position as the pen colour
    // array, so the icons match the chosen colour; each TypedArray is recycled after its single
    // lookup.
    TypedArray penResources = getResources().obtainTypedArray(R.array.comment_card_pen_resources);
    mPenColorView.setImageResource(penResources.getResourceId(position, -1));
    penResources.recycle();

    TypedArray highlighterResources = getResources().obtainTypedArray(R.array.comment_card_highlighter_resources);
    mHighlighterColorView.setImageResource(highlighterResources.getResourceId(position, -1));
    highlighterResources.recycle();
  }

  private void resetPenMode() {
    setPenMode(0);
  }

  private void setHighlighterMode(int translationDuration) {
    mDrawingView.setMode(DrawingView.Mode.DRAW);
    // Highlighter strokes are 5% of the canvas width at alpha 102 of 255; on a 1080 px canvas that
    // is 54 px, against 10.8 px for the pen and 108 px for the eraser.
    mDrawingView.setPenSize(mDrawingView.getWidth() * 0.05f);
    mDrawingView.setPenColorAlpha(102);

    // The active tool sits at translationY 0 while the other two are pushed 40 dp lower.
    int height = (int) DisplayUtil.dpToPx(this, 40);
    translationView(mPenView, height, translationDuration);
    translationView(mHighlighterView, 0, translationDuration);
    translationView(mRemoverView, height, translationDuration);
  }

  private void setPenMode(int translationDuration) {
    mDrawingView.setMode(DrawingView.Mode.DRAW);
    mDrawingView.setPenSize(mDrawingView.getWidth() * 0.01f);
    mDrawingView.setPenColorAlpha(255);

    int height = (int) DisplayUtil.dpToPx(this, 40);
    translationView(mPenView, 0, translationDuration);
    translationView(mHighlighterView, height, translationDuration);
    translationView(mRemoverView, height, translationDuration);
  }

  private void setRemoverMode(int translationDuration) {
    mDrawingView.setMode(DrawingView.Mode.ERASE);
    mDrawingView.setEraserSize(mDrawingView.getWidth() * 0.1f);

    int height = (int) DisplayUtil.dpToPx(this, 40);
    translationView(mPenView, height, translationDuration);
    translationView(mHighlighterView, height, translationDuration);
    translationView(mRemoverView, 0, translationDuration);
  }

  private void setToolbarButtonsState(boolean undoAvailable, boolean redoAvailable) {
    mUndoButton.setEnabled(undoAvailable);
    mRedoButton.setEnabled(redoAvailable);
    // Send follows undo, so it is enabled only while there is a stroke that could be undone.
    mSendButton.setEnabled(undoAvailable);
  }

  private void onExitClicked(Void aVoid) {
    finish();
  }

  private void translationView(View view, int height, int duration) {
    view.animate()
        .translationY(height)
        .setDuration(duration)
        .start();
  }

  private void onUndoClicked(Void aVoid) {
    mDrawingView.undo();
    // State is read back from the view after an undo or redo, rather than waiting for the history
    // listener.
    setToolbarButtonsState(mDrawingView.isUndoAvailable(), mDrawingView.isRedoAvailable());
  }

  private void onRedoClicked(Void aVoid) {
    mDrawingView.redo();
    setToolbarButtonsState(mDrawingView.isUndoAvailable(), mDrawingView.isRedoAvailable());
  }
}
