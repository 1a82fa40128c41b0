/*
 * Handles the password-reset screen. Each edit of the email field enables the button only when the
 * text is a non-empty valid email, and a tap sends a reset request through the Retrofit API. The
 * outcome is shown in a single message view. isSuccessSent blocks repeat requests after a success,
 * and isError lets the next edit clear a red error. Both toolbar back and system back open
 * LoginActivity, carrying walkthroughIndex along.
 */
package ralbezo.newpiki.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.OnIntervalClickListener;
import ralbezo.newpiki.view.PikiInputLayout;

public class FindPasswordActivity extends BaseActivity
{
  private PikiInputLayout findPasswordEmailLayout;
  private TextView findPasswordError;
  private TextView findPasswordButton;
  /**
   * Set only in the success callback and never reset in this class. Every later tap shows the
   * already-sent message instead of sending.
   */
  private boolean isSuccessSent = false;
  /**
   * True only while a red-bordered message is shown. A success message leaves it false, so edits
   * do not clear that message.
   */
  private boolean isError = false;
  
  private OnIntervalClickListener navigationClickListener = new OnIntervalClickListener()
  {
    @Override
    public void onIntervalClick(View v)
    {
      onTopBackPressed();
    }
  };
  private OnIntervalClickListener findPasswordClickListener = new OnIntervalClickListener()
  {
    @Override
    public void onIntervalClick(View v)
    {
      findPassword();
    }
  };
  
  private PikiCallback1<EditText> finaPasswordEmailCallback = new PikiCallback1<EditText>()
  {
    @Override
    public void call(EditText editText)
    {
      checkEditView();
    }
  };
  
  /**
   * Invoked through the input layout callback. It first drops a pending error message, then
   * recomputes the button state from the current text.
   */
  private void checkEditView()
  {
    if (isError)
    {
      isError = false;
      findPasswordError.setText("");
    }
    String text = findPasswordEmailLayout.getText();
    
    if (TextUtils.isEmpty(text))
    {
      findPasswordButton.setEnabled(false);
    }
    else
    {
      // For example, an empty field disables the button before this check runs. Any other text
      // enables it only if Utils.isValidEmail accepts it.
      boolean isVaildEmail = Utils.isValidEmail(text);
      findPasswordButton.setEnabled(isVaildEmail);
    }
  }
  
  private void findPassword()
  {
    if (isSuccessSent)
    {
      showFindPasswordError(getResources().getString(R.string.LOGIN_FIND_PASSWORD_ALREADY_SENT), true);
      
      return;
    }
    // Empty input returns silently, with no message and no request.
    String findPasswordEmail = findPasswordEmailLayout.getText().toString();
    if (TextUtils.isEmpty(findPasswordEmail)) {
      return;
    }
    // Shown before the asynchronous call. Both the success and failure callbacks hide it.
    showProgressDialog();
    RestAdapter restAdapter = RetrofitManager.getRestAdapter();
    PikiServerApi retrofitPikiCookApi = restAdapter.create(PikiServerApi.class);
    retrofitPikiCookApi.resetPassword(findPasswordEmail, new Callback<Success>()
    {
      @Override
      public void success(Success success, Response response)
      {
        hideProgressDialog();
        
        String findPasswordErrorMessage = getResources().getString(R.string.LOGIN_FIND_PASSWORD_SUCCESS);
        showFindPasswordError(findPasswordErrorMessage, false);
        
        // Set after the message is shown, so only taps that follow are blocked.
        isSuccessSent = true;
      }
      
      @Override
      public void failure(RetrofitError error)
      {
        hideProgressDialog();
        Resources resource = getResources();
        // The general message is the default. It stays when the cause is not a FailureException or
        // the code is unrecognised, and ES1001 maps to the same text. For example, ES1002 selects
        // the email-not-exist message and EC1001 the deleted-user message.
        String findPasswordErrorMessage = resource.getString(R.string.LOGIN_FIND_PASSWORD_GENERAL_ERROR);
        Throwable fThrowable = error.getCause();
        if ((fThrowable instanceof FailureException))
        {
          FailureException fException = (FailureException)fThrowable;
          String errorCode = fException.getErrorCode();
          if (errorCode.equals("ES1001")) {
            findPasswordErrorMessage = resource.getString(R.string.LOGIN_FIND_PASSWORD_GENERAL_ERROR);
          }
          else if (errorCode.equals("ES1002")) {
            findPasswordErrorMessage = resource.getString(R.string.LOGIN_FIND_PASSWORD_EMAIL_NOT_EXIST);
          }
          else if (fException.getErrorCode().equals("EC1001")) {
            findPasswordErrorMessage = resource.getString(R.string.LOGIN_DELETED_USER);
          }
        }
        // Failures always get the red border, so the next edit clears the text.
        showFindPasswordError(findPasswordErrorMessage, true);
      }
    });
  }
  
  private void initUI()
  {
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setTitleTextColor(Color.WHITE);
    getSupportActionBar().setTitle(R.string.FIND_PASSWORD_TITLE);
    toolbar.setNavigationIcon(R.drawable.btn_common_back);
    toolbar.setNavigationOnClickListener(navigationClickListener);
    
    findPasswordEmailLayout = ((PikiInputLayout)findViewById(R.id.find_password_email_layout));
    findPasswordEmailLayout.setHintString(R.string.LOGIN_FIND_PASSWORD_HINT_INPUT_EMAIL);
    findPasswordEmailLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    
    findPasswordEmailLayout.setCallback(finaPasswordEmailCallback);
    
    findPasswordError = ((TextView)findViewById(R.id.find_password_error));
    
    findPasswordButton = ((TextView)findViewById(R.id.find_password_button));
    findPasswordButton.setOnClickListener(findPasswordClickListener);
  }
  
  private void onTopBackPressed()
  {
    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
    
    Intent curIntent = getIntent();
    if (curIntent != null) {
      // The index is forwarded with -1 as the fallback, so the extra is always put whenever a
      // current intent exists.
      intent.putExtra("walkthroughIndex", curIntent.getIntExtra("walkthroughIndex", -1));
    }
    startActivity(intent);
    // Finishing removes this screen, so LoginActivity replaces it instead of stacking above it.
    finish();
  }
  
  private void showFindPasswordError(String errorMessage, boolean isRedBorder)
  {
    // isError mirrors the border flag. This decides whether checkEditView later wipes the message.
    isError = isRedBorder;
    if (isRedBorder) {
      findPasswordEmailLayout.setError(true);
    }
    findPasswordError.setText(errorMessage);
    findPasswordError.setVisibility(View.VISIBLE);
  }
  
  @Override
  public void onBackPressed()
  {
    // System back behaves like the toolbar arrow.
    onTopBackPressed();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_find_password);
    // Must follow setContentView, because initUI looks up views from this layout.
    initUI();
  }
}
