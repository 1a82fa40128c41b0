/*
 * Lets the user send pik to an editor. afterViews prepares the views and fetches the editor's
 * info, which supplies the user's balance (myPik) and the editor's minimum amount. Every text
 * change rechecks whether the amount is allowed and enables or disables the support button.
 * Pressing support parses the amount and posts it to supportEditor. Success swaps in the result
 * view, and failure shows an error and disables the button. The result view's buttons set
 * RESULT_OK with a "refresh" extra and finish the screen.
 */
package ralbezo.newpiki.module.component.support;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.EditorLevel;
import ralbezo.newpiki.model.SupportEditorInfo;
import ralbezo.newpiki.model.SupportSuccess;
import ralbezo.newpiki.module.component.support.widget.SupportInputLayout;
import ralbezo.newpiki.module.component.support.widget.SupportResultView;
import ralbezo.newpiki.module.component.support.widget.SupportScrollView;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SupportActivity extends BaseRxAppCompatActivity {

  /**
   * A positive supportAmount pre-fills the input field. editorUid and contentsId are sent
   * unchanged to the server.
   */
  public Integer supportAmount;
  public Integer editorUid;
  public Integer contentsId;

  public RelativeLayout activityPosting;
  public SimpleDraweeView editorImage;
  public LinearLayout llSupportContainer;
  public AppCompatTextView tvEditorName;
  public AppCompatTextView tvEditorLevel;
  public View splitBar1;
  public View splitBar2;
  public AppCompatTextView tvLevelUpCurrentPik;
  public AppCompatTextView tvLevelUpNeedPik;
  public SupportScrollView svSupport;
  public SupportInputLayout supportInputLayout;
  public SupportResultView supportResultView;
  public AppCompatButton btnCancel;
  public AppCompatButton btnSupport;

  private SupportEditorInfo mSupportEditorInfo;

  /**
   * myPik 0 stands for no known balance and blocks onSupportClicked. minSupportAmount stays at 100
   * until editor info supplies the editor's own minimum.
   */
  private int myPik = 0;
  private int minSupportAmount = 100;

  public void afterViews() {
    initViews();

    requestData();
  }

  public void onFinish() {
    finish();
  }

  public void onSupportClicked() {
    // Ignores the click until editor info with a user level has loaded and the balance is
    // non-zero.
    if (mSupportEditorInfo == null || mSupportEditorInfo.getUserLevelModel() == null || myPik == 0) return;
    supportPik(getInputAmount());
  }

  private void onSupportTextChanged(EditText view) {
    setSupportEnable();
  }

  private void onEditorInfoLoaded(SupportEditorInfo editorInfo) {
    if (!isAvailable()) return;
    setEditorInfo(editorInfo);
  }

  /**
   * Resets the balance to 0 and passes null, so the input shows a zero balance and the editor
   * fields are left untouched.
   */
  private void onEditorInfoFailed(Throwable e) {
    if (!isAvailable()) return;

    myPik = 0;
    setEditorInfo(null);
  }

  /**
   * The pik in the response is overwritten with the amount the user entered before the result view
   * shows it.
   */
  private void onSupportSucceeded(Integer inputAmount, SupportSuccess success) {
    if (!isAvailable()) return;
    hideProgressDialog();

    success.setPik(inputAmount);
    showCompleteLayout(success);
  }

  /**
   * The message starts as a generic error. Code ES0015 selects the support_error_msg string, and
   * any other code uses the server's message when it is non-empty.
   */
  private void onSupportFailed(Throwable e) {
    if (!isAvailable()) return;
    hideProgressDialog();

    String errorMessage = getString(R.string.support_other_error_msg);
    if (e instanceof FailureException) {
      FailureException failureException = (FailureException) e;
      if (failureException.getErrorCode().equals("ES0015")) {
        errorMessage =  getString(R.string.support_error_msg);
      } else {
        if (!TextUtils.isEmpty(failureException.getErrorMessage())) {
          errorMessage = failureException.getErrorMessage();
        }
      }
    }
    supportInputLayout.setError(false, errorMessage);
    setSupportEnable(false);
  }

  private void initViews() {
    // Stretches the window to full width.
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(layoutParams);

    // The support button stays disabled until setEditorInfo supplies a balance and a minimum and
    // recomputes it.
    showSupportLayout();
    setSupportEnable(false);

    supportInputLayout.setCallback(editText -> {
      onSupportTextChanged(editText);
    });

    supportResultView.setSupportButtonCallback(new SupportResultView.SupportButtonCallback() {
      @Override
      public void onHistoryClick() {
        // Sets the result and finishes this screen, then opens the editor's supporter history for
        // the same editorUid.
        setResult();
        EditorSupporterActivity_.intent(SupportActivity.this)
          .editorUid(editorUid)
          .start();
      }

      @Override
      public void onCloseClick() {
        setResult();
      }
    });

    svSupport.setOnScrollViewListener(scrollY -> updateSplitBars(scrollY));
  }

  /**
   * Both divider bars show only while the scroll view is scrolled away from the top.
   */
  private void updateSplitBars(int scrollY) {
    splitBar1.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
    splitBar2.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
  }

  /**
   * retry(2) resubscribes after a failure, allowing up to three attempts before onEditorInfoFailed
   * runs.
   */
  private void requestData() {
    RetrofitManager.getRestAdapter().create(PikiServerApi.class).getSupportEditorInfo(editorUid)
      .retry(2)
      .subscribeOn(rx.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe( detail -> onEditorInfoLoaded(detail), e -> onEditorInfoFailed(e) );
  }

  /**
   * myPik changes only when a user level model is present, but the balance is always passed to the
   * input layout. The minimum, the button state and the editor's photo, name, level and counts are
   * updated only when an editor level model exists.
   */
  private void setEditorInfo(SupportEditorInfo editorInfo) {
    mSupportEditorInfo = editorInfo;

    if (mSupportEditorInfo != null && mSupportEditorInfo.getUserLevelModel() != null) {
      myPik = mSupportEditorInfo.getUserLevelModel().getUserPik();
    }

    supportInputLayout.setMyPikCount(myPik);

    if (mSupportEditorInfo == null) return;
    EditorLevel editorLevelModel = mSupportEditorInfo.getEditorLevelModel();
    if (editorLevelModel == null) return;
    minSupportAmount = editorLevelModel.getMinSupportPik();
    setSupportEnable();

    if (!TextUtils.isEmpty(editorLevelModel.getPhoto()))
      editorImage.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(editorLevelModel.getPhoto()));
    if (!TextUtils.isEmpty(editorLevelModel.getName()))
      tvEditorName.setText(editorLevelModel.getName());

    tvEditorLevel.setText(getString(R.string.profile_level_info, editorLevelModel.getEditorLevel()));

    tvLevelUpCurrentPik.setText(Utils.formatIntNumberSimple(editorLevelModel.getFollowerCount(), this));
    tvLevelUpNeedPik.setText(Utils.formatIntNumberSimple(editorLevelModel.getNextLevelFollower(), this));
  }

  /**
   * Commas are stripped before parsing, so "1,500" gives 1500. Empty text or text that fails to
   * parse gives 0.
   */
  private int getInputAmount() {
    int inputAmount = 0;
    try {
      String textString = supportInputLayout.getText();
      if (textString.length() != 0) {
        inputAmount = Integer.valueOf(textString.replace(",", ""));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return inputAmount;
  }

  /**
   * Enabled only when text is present, myPik > 0 and minSupportAmount ≤ amount ≤ myPik. With myPik
   * 1000 and a minimum of 100: "50" disables the button and shows the minimum error, "1,200"
   * disables it with no error, and "500" enables it.
   */
  private void setSupportEnable() {
    String textString = supportInputLayout.getText();
    int inputAmount = getInputAmount();
    boolean supportEnabled = textString.length() > 0 && myPik > 0 && inputAmount <= myPik && inputAmount >= minSupportAmount;

    setSupportEnable(supportEnabled);

    if (inputAmount > 0 && inputAmount < minSupportAmount) {
      supportInputLayout.setError(false, getString(R.string.pik_support_min_amount_msg, String.valueOf(minSupportAmount)));
    }
  }

  private void setSupportEnable(boolean b) {
    btnSupport.setEnabled(b);
  }

  /**
   * A null response is ignored and the input layout stays visible.
   */
  private void showCompleteLayout(SupportSuccess supportSuccess) {
    if (supportSuccess == null) return;

    llSupportContainer.setVisibility(View.GONE);
    supportResultView.setVisibility(View.VISIBLE);
    supportResultView.loadData(supportSuccess);
  }

  /**
   * With a positive pre-filled amount the text is set and the keyboard is hidden. Otherwise the
   * keyboard opens on the input field.
   */
  private void showSupportLayout() {
    llSupportContainer.setVisibility(View.VISIBLE);
    supportResultView.setVisibility(View.GONE);

    if (supportAmount != null && supportAmount > 0) {
      supportInputLayout.getEditText().setText(supportAmount.toString());
      hideInput();
    } else {
      showInput(supportInputLayout.getEditText());
    }
  }

  /**
   * The keyboard is hidden and progress shown before the request. inputAmount is captured so the
   * success handler can show it.
   */
  private void supportPik(Integer inputAmount) {
    hideInput();
    showProgressDialog();

    RetrofitManager.getRestAdapter().create(PikiServerApi.class).supportEditor(contentsId, editorUid, inputAmount)
      .subscribeOn(rx.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe( supportSuccess -> onSupportSucceeded(inputAmount, supportSuccess), e -> onSupportFailed(e) );
  }

  /**
   * Returns RESULT_OK with "refresh" set to true so the caller can reload, then closes this
   * screen.
   */
  public void setResult() {
    setResult(RESULT_OK, new Intent().putExtra("refresh", true));
    finish();
  }
}
