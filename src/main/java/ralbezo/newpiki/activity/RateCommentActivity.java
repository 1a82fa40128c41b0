/*
 * Lets the user give a piece of content a score and a comment, then sends both to the server.
 * initView wires the rating bar, comment box and buttons. The OK button is enabled only for a
 * score above 2, or for a score of 1 or 2 together with a non-empty comment. OK posts contentsId,
 * score and comment through addScore, and its result or error decides whether a toast, a dialog or
 * an immediate close follows. Once a score is recorded, the rated flag makes onBackPressed return
 * RESULT_OK with changedSession set.
 */
package ralbezo.newpiki.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.livekit.util.SoftKeyBoardListener;
import ralbezo.newpiki.model.PikTransaction;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.ratingbar.BaseRatingBar;

public class RateCommentActivity extends BaseActivity {

  /**
   * This value appears only as the upper bound in the counter text. Nothing here stops input
   * beyond it.
   */
  private static final int COMMENT_MAX_COUNT = 500;

  public BaseRatingBar rating;
  public AppCompatEditText etComment;
  public AppCompatTextView etCount;
  public AppCompatTextView tvLowWarning;
  public Button btnCancel;
  public ScrollView scrollView;
  public Button btnOk;
  public AppCompatTextView tvScore;
  public AppCompatTextView tvContentTitle;
  public AppCompatImageButton btnDelete;

  /**
   * Must be set before OK is pressed, because addScore calls toString on it.
   */
  public Integer contentsId;
  public String contentTitle;

  /**
   * Set when the server accepts the score or answers with error code ES0021. onBackPressed reads
   * it to report a change to the caller.
   */
  private boolean rated;

  private void addScore(final String comment) {
    // The progress dialog stays up until handleRatingResult or handleRatingError hides it.
    showProgressDialog();
    Map<String, String> params = new HashMap<>();
    params.put("contentsId", contentsId.toString());
    params.put("score", String.valueOf(rating.getRating()));
    params.put("comment", comment);
    // The request runs on the io scheduler. Both handlers run on the main thread because they
    // touch views and dialogs.
    RetrofitManager.getRestAdapter()
            .create(PikiServerApi.class)
            .addScore(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    response -> {
                      handleRatingResult(response);
                    },
                    e -> {
                      handleRatingError(e);
                    }
            );
  }

  private void handleRatingError(Throwable e) {
    hideProgressDialog();
    // Only a FailureException gives the user feedback. Any other error just hides the progress
    // dialog and leaves the screen open. ES0021 is handled like a success: the screen closes and
    // reports a change.
    if (e instanceof FailureException) {
      if ("ES0021".equals(((FailureException) e).getErrorCode())) {
        rated = true;
        onBackPressed();
      } else {
        PikiToast.show(getString(R.string.CONTENT_RATING_FAIL));
      }
    }
  }

  private void handleRatingResult(PikTransaction result) {
    //check 화면이 살아있는지 확인해서 대응!
    if(isAvailable()) {
      rated = true;
      hideProgressDialog();
      // A pik value of zero closes the screen with a toast. Any other value is shown in a dialog
      // that cannot be cancelled, so only its OK button leaves the screen.
      if (result.getPik().equals(0)) {
        PikiToast.show(getString(R.string.CONTENT_RATING_SUCCESS));
        onBackPressed();
      } else {
        new MaterialDialog.Builder(this)
                .title(R.string.RATE_FINISH_TITLE)
                .content(String.format(getString(R.string.RATE_FINISH_DESC), result.getPik()))
                .positiveColor(ContextCompat.getColor(this, R.color.color_009688))
                .positiveText(R.string.COMMON_OK)
                .cancelable(false)
                .onPositive(this::onRatingDialogConfirmed)
                .show();
      }
    }
  }

  private void onRatingDialogConfirmed(MaterialDialog dialog, DialogAction dialogAction) {
    onBackPressed();
  }

  private void onDeleteClicked(Void no) {
    // With no score and an empty comment there is nothing to lose, so the screen closes at once.
    // Otherwise the user must confirm discarding through the warning dialog.
    if (rating.getRating() == 0 && TextUtils.isEmpty(etComment.getText().toString())) {
      onBackPressed();
      return;
    }

    showWarningDialog();
  }

  private void showWarningDialog() {
    new MaterialDialog.Builder(this)
            .title(getString(R.string.txt_comment_title))
            .negativeColor(ContextCompat.getColor(this, R.color.color_009688))
            .positiveColor(ContextCompat.getColor(this, R.color.color_009688))
            .positiveText(R.string.txt_comment_ok)
            .negativeText(R.string.txt_comment_cancel)
            .content(R.string.txt_dialog_comment_desc)
            .onPositive(this::onWarningDialogConfirmed)
            .onNegative((dialog, dialogAction) -> dialog.dismiss())
            .show();
  }

  private void onWarningDialogConfirmed(MaterialDialog dialog, DialogAction dialogAction) {
    dialog.dismiss();
    onBackPressed();
  }

  private void onCancelClicked(Void no) {
    // Follows the same rule as onDeleteClicked.
    if (rating.getRating() == 0 && TextUtils.isEmpty(etComment.getText().toString())) {
      onBackPressed();
      return;
    }

    showWarningDialog();
  }

  private void onOkClicked(Void no) {
    addScore(etComment.getText().toString());
  }

  @SuppressLint("DefaultLocale")
  public void initView() {
    tvContentTitle.setText(contentTitle);
    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Medium.ttf");
    tvLowWarning.setTypeface(typeface);

    RxView.clicks(btnDelete).subscribe(this::onDeleteClicked);
    RxView.clicks(btnCancel).subscribe(this::onCancelClicked);

    SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

      private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
      }

      @Override
      public void keyBoardShow(int height) {
        // The delay gives the layout time to resize for the keyboard before scrolling, so the
        // comment box ends up in view.
        scrollView.postDelayed(this::scrollToBottom, 200);
      }

      @Override
      public void keyBoardHide(int height) {

      }
    });

    RxTextView.textChanges(etComment)
            .subscribe(this::updateCount);

    // Inside the lambda, rating is the new value and hides the rating bar field. Example: a score
    // of 2 with an empty comment shows the low-score warning and leaves OK disabled and grey.
    // Typing one character then enables OK through updateOkButton. A score of 3 enables OK
    // whatever the comment holds.
    rating.setOnRatingChangeListener((ratingBar, rating, fromUser) -> {
      int color = rating == 0 ? R.color.color_e6e6e6 : R.color.common_font_black;
      tvScore.setTextColor(ContextCompat.getColor(this, color));
      // The int cast drops any fraction, so a score of 4 shows as "4".
      tvScore.setText(String.format("%s", (int)rating));
      tvLowWarning.setVisibility(rating <= 2 && rating > 0 ? View.VISIBLE : View.INVISIBLE);
      btnOk.setEnabled((rating > 2) || ((rating <= 2 && rating > 0) && (!TextUtils.isEmpty(etComment.getText()))));

      int textColor = rating > 2 ? R.color.white : (rating <= 2 && rating > 0 && !TextUtils.isEmpty(etComment.getText())) ? R.color.white : R.color.color_9B9B9B;
      btnOk.setTextColor(ContextCompat.getColor(this, textColor));
    });

    RxTextView.textChanges(etComment)
            .subscribe(this::updateOkButton);

    // throttleFirst passes only the first tap in each one-second window, so a quick double tap
    // sends one request.
    RxView.clicks(btnOk)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(this::onOkClicked);
  }

  private void updateOkButton(CharSequence text) {

    // Applies the same rule as the rating listener, using the new comment text, because a change
    // to either the score or the text can flip the button state.
    btnOk.setEnabled((rating.getRating() > 2) || ((rating.getRating() <= 2 && rating.getRating() > 0) && (!TextUtils.isEmpty(text))));
    int textColor = rating.getRating()  > 2 ? R.color.white : (rating.getRating()  <= 2 && rating.getRating()  > 0 && !TextUtils.isEmpty(text)) ? R.color.white : R.color.color_9B9B9B;
    btnOk.setTextColor(ContextCompat.getColor(this, textColor));
  }

  private void updateCount(CharSequence charSequence) {
    // For example, a comment of 12 characters shows "12/500".
    etCount.setText(String.format("%d/" + COMMENT_MAX_COUNT, (charSequence.length())));
  }

  @Override
  public void onBackPressed() {
    // If no score was recorded, no result is set here before the screen closes.
    if (rated) {
      Intent data = new Intent();
      data.putExtra("changedSession", true);
      setResult(Activity.RESULT_OK, data);
    }
    super.onBackPressed();
  }
}
