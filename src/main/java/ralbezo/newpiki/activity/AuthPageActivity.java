/*
 * Shows an age-verification notice for one piece of content before opening a web-based check.
 * onCreate reads AuthPageInfo and Contents from serializable intent extras and binds the views. It
 * then lays out the notice (title, scrolling terms, warning, submit and cancel) and loads a
 * blurred cover image behind it. Submit loads AuthPageInfo.btnUrl in a WebView with the content
 * id, device UUID and user id, and the page answers through TeleditBridge, exposed as
 * "TeleditApp". A token other than "fail" is stored and the activity finishes with RESULT_OK. A
 * failed check hides the WebView and shows a dialog that finishes with result code 1, while back
 * and cancel finish without setting RESULT_OK.
 */
package ralbezo.newpiki.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kakao.util.helper.MethodInvoker;

import com.afollestad.materialdialogs.DialogAction;
import com.facebook.drawee.backends.pipeline.Fresco;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.fresco.StackBlurPostProcessor;

public class AuthPageActivity extends BaseActivity implements View.OnClickListener {
    private static final String JAVA_SCRIPT_INTERFACE_NAME = "TeleditApp";
    /**
     * Value the page passes to Result when the check failed.
     */
    private static final String AUTH_FAIL_RETURN_MSG = "fail";
    private SimpleDraweeView fullBlurView;

    private WebView webview;
    private LinearLayout webviewLayout;

    /**
     * Read from the "AuthPageInfo" extra; initializeAuthView and loadAuthWebView dereference it,
     * so the extra must be present.
     */
    private AuthPageInfo ageAuthInfo;
    /**
     * Read from the "contents" extra; only its id is used, in the web check URL.
     */
    private Contents contents;
    private UserService userService;

    private LinearLayout ageAuthLayout;
    private ImageButton ageAuthbackBtn;
    private ImageView ageAuthFifteenImg;
    private TextView ageAuthTitle;
    private TextView ageAuthTerms;
    private TextView ageAuthWarning;
    private TextView ageAuthSubmitBtn;
    private TextView ageAuthCancelBtn;

    public final class TeleditBridge {
        public TeleditBridge() {
        }

        @JavascriptInterface
        public void Result(String authToken) {
            // Any non-null token other than "fail" counts as success.
            if (authToken != null && (authToken == null || !authToken.equals(AUTH_FAIL_RETURN_MSG))) {
                // Logged-in users get the token saved on their persisted user; otherwise it is
                // stored in Setting as the age-auth token.
                if (MainApplication.isLogin()) {
                    User user = userService.getPersistUser();
                    user.setAuthToken(authToken);
                    userService.setUser(user);
                }
                else {
                    Setting.setAgeAuthToken(getBaseContext(),authToken);
                }

                setResult(RESULT_OK);
                finish();
            } else {
                // Bridge calls arrive off the UI thread, so hiding the WebView and showing the
                // dialog are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding the WebView layout uncovers the notice and makes the back key
                        // finish instead of walking web history.
                        webviewLayout.setVisibility(View.GONE);
                        showAgeAuthFailDialog();
                    }
                });

            }
        }

        @JavascriptInterface
        public void BestClose() {
            finish();
        }
    }

    private void onBackButtonClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {
        loadAuthWebView();
    }

    private void onCancelClick(View v) {
        finish();
    }

    /**
     * Result code 1 differs from RESULT_OK and RESULT_CANCELED, so the caller can tell a failed
     * check from a cancelled one.
     */
    private void onFailDialogConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        setResult(1);
        finish();
    }

    /**
     * Makes the notice visible, sizes each element with values passed through
     * Utils.getCalculatePx720, then fills the texts from ageAuthInfo.
     */
    private void initializeAuthView() {
        ageAuthLayout.setVisibility(View.VISIBLE);
        ageAuthLayout.setPadding(Utils.getCalculatePx720(40),0,Utils.getCalculatePx720(40),0);

        LinearLayout.LayoutParams backbtnParams = (LinearLayout.LayoutParams)ageAuthbackBtn.getLayoutParams();
        backbtnParams.width = Utils.getCalculatePx720(52);
        backbtnParams.height = Utils.getCalculatePx720(72);
        backbtnParams.topMargin = Utils.getCalculatePx720(24);
        ageAuthbackBtn.setLayoutParams(backbtnParams);
        int backbtnPadding = Utils.getCalculatePx720(20);
        // No left padding, so the icon keeps to the layout's left edge while the tap area grows on
        // the other sides.
        ageAuthbackBtn.setPadding(0,backbtnPadding,backbtnPadding,backbtnPadding);
        ageAuthbackBtn.setOnClickListener(this::onBackButtonClick);

        LinearLayout.LayoutParams fifteenimgParams = (LinearLayout.LayoutParams)ageAuthFifteenImg.getLayoutParams();
        fifteenimgParams.width = Utils.getCalculatePx720(134);
        fifteenimgParams.height = Utils.getCalculatePx720(98);
        fifteenimgParams.topMargin = Utils.getCalculatePx720(56);
        ageAuthFifteenImg.setLayoutParams(fifteenimgParams);

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)ageAuthTitle.getLayoutParams();
        titleParams.width = Utils.getCalculatePx720(488);
        titleParams.topMargin = Utils.getCalculatePx720(60);
        ageAuthTitle.setLayoutParams(titleParams);
        // Some text sizes scale linearly with screen width; on a 1080 px wide screen this title
        // gets 28 * 1080 / 720 = 42 px.
        ageAuthTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.screenWidth * 28 / 720f);
        // Adds 4 px of extra spacing between lines and keeps the normal line-height multiplier.
        ageAuthTitle.setLineSpacing(4, 1f);
        ageAuthTitle.setText(ageAuthInfo.title);

        LinearLayout.LayoutParams termsParams = (LinearLayout.LayoutParams)ageAuthTerms.getLayoutParams();
        termsParams.topMargin = Utils.getCalculatePx720(106);
        ageAuthTerms.setLayoutParams(termsParams);
        ageAuthTerms.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.screenWidth * 24 / 720f);
        // Lets long terms scroll inside the TextView instead of stretching the layout.
        ageAuthTerms.setMovementMethod(new ScrollingMovementMethod());
        ageAuthTerms.setText(ageAuthInfo.description);


        LinearLayout.LayoutParams warningParams = (LinearLayout.LayoutParams)ageAuthWarning.getLayoutParams();
        warningParams.topMargin = Utils.getCalculatePx720(94);
        ageAuthWarning.setLayoutParams(warningParams);
        // The warning and cancel text sizes go through getCalculatePx720, unlike the screenWidth
        // formula used for the other texts.
        ageAuthWarning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(22));

        LinearLayout.LayoutParams submitParams = (LinearLayout.LayoutParams)ageAuthSubmitBtn.getLayoutParams();
        submitParams.height = Utils.getCalculatePx720(86);
        submitParams.topMargin = Utils.getCalculatePx720(120);
        submitParams.bottomMargin = Utils.getCalculatePx720(12);
        ageAuthSubmitBtn.setLayoutParams(submitParams);
        ageAuthSubmitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.screenWidth * 30 / 720f);
        ageAuthSubmitBtn.setOnClickListener(this::onSubmitClick);


        LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams)ageAuthCancelBtn.getLayoutParams();
        cancelParams.height = Utils.getCalculatePx720(86);
        cancelParams.bottomMargin = Utils.getCalculatePx720(72);
        ageAuthCancelBtn.setLayoutParams(cancelParams);
        ageAuthCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(30));
        ageAuthCancelBtn.setOnClickListener(this::onCancelClick);

        // Any country code other than "KR", including null, shows the warning and cancel button.
        // "KR" hides both and gives submit the 72 bottom margin that cancel would carry, so the
        // space below the last button stays the same.
        if(!"KR".equals(ageAuthInfo.getCountryCode())) {
            ageAuthWarning.setVisibility(View.VISIBLE);
            ageAuthCancelBtn.setVisibility(View.VISIBLE);
        }
        else {
            ageAuthWarning.setVisibility(View.GONE);
            ageAuthCancelBtn.setVisibility(View.GONE);
            LinearLayout.LayoutParams submitParams1 = (LinearLayout.LayoutParams)ageAuthSubmitBtn.getLayoutParams();
            submitParams1.bottomMargin = Utils.getCalculatePx720(72);
            ageAuthSubmitBtn.setLayoutParams(submitParams1);
        }
    }

    /**
     * Runs on each submit tap, reusing the same WebView and registering the bridge again under the
     * same name.
     */
    private void loadAuthWebView() {
        if(webview == null) {
            webview = (WebView)findViewById(R.id.webview);
        }

        if(Build.VERSION.SDK_INT >= 11) {
            webview.onResume();
        } else {
            try {
                MethodInvoker.invoke(webview, "onResume", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        webview.resumeTimers();

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient());
        webview.addJavascriptInterface(new TeleditBridge(), JAVA_SCRIPT_INTERFACE_NAME);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.requestFocus(130);

        User user = userService.getPersistUser();
        // uid is left blank when no user is persisted, so the query ends with "&uid=".
        String uid = user == null ? "" : String.valueOf(user.getUid());

        // With btnUrl B and contents id 5, this loads B?contentsId=5&uuid=<device uuid>&uid=<uid
        // or blank>.
        webview.loadUrl(ageAuthInfo.btnUrl
                + "?contentsId=" + contents.getContentsId()
                + "&uuid=" + Setting.getUUID(getApplicationContext())
                + "&uid=" + uid );

        // Shown after the load starts, so the WebView layout covers the notice.
        webviewLayout.setVisibility(View.VISIBLE);
    }

    private void showAgeAuthFailDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.content(getResources().getString(R.string.CONTENT_AGE_AUTH_FAIL_MSG));
        builder.positiveText(R.string.COMMON_OK).onPositive(this::onFailDialogConfirmed);
        builder.show();
    }

    /**
     * Lays out the notice before checking the cover, so the text appears even when there is no
     * image; an empty cover URL leaves the blur view unset.
     */
    public void initAgeAuthBackground() {
        String imageUrl = ageAuthInfo.getCoverUrl();
        initializeAuthView();
        if (!TextUtils.isEmpty(imageUrl)) {
            // Loads the full image URL from ImageBaseService through StackBlurPostProcessor, and
            // setOldController lets Fresco reuse the view's previous controller.
            fullBlurView.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(imageUrl)))
                            .setPostprocessor(new StackBlurPostProcessor(imageUrl))
                            .build())
                    .setOldController(fullBlurView.getController())
                    .build());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authpage);
        userService = UserService.getInstance(this);

        Intent rawIntent = getIntent();
        // Both extras are cast straight from the intent; a missing one comes back null.
        ageAuthInfo = (AuthPageInfo) rawIntent.getSerializableExtra("AuthPageInfo");
        contents = (Contents)rawIntent.getSerializableExtra("contents");

        fullBlurView = (SimpleDraweeView) findViewById(R.id.fullBlurView);

        webviewLayout = (LinearLayout)findViewById(R.id.layout_webview);
        webview = (WebView)findViewById(R.id.webview);

        ((ImageButton) findViewById(R.id.activity_age_auth_back_btn)).setOnClickListener(this);

        ageAuthLayout = (LinearLayout)findViewById(R.id.activity_content_age_auth_layout);
        ageAuthbackBtn = (ImageButton)findViewById(R.id.activity_content_age_auth_back_btn);
        ageAuthFifteenImg = (ImageView)findViewById(R.id.activity_content_age_auth_fifteen_img);
        ageAuthTitle = (TextView)findViewById(R.id.activity_content_age_auth_title);
        ageAuthTerms = (TextView)findViewById(R.id.activity_content_age_auth_terms);
        ageAuthWarning = (TextView)findViewById(R.id.activity_content_age_auth_warning);
        ageAuthSubmitBtn = (TextView)findViewById(R.id.activity_content_age_auth_submit_btn);
        ageAuthCancelBtn = (TextView)findViewById(R.id.activity_content_age_auth_cancel_btn);

        // Must follow the view lookups above, since it writes to all of those views.
        initAgeAuthBackground();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.activity_age_auth_back_btn) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) { //when WebView goBack
            // Web history is used only while the WebView is showing, so after a failure hides it,
            // back finishes instead.
            if(webviewLayout.getVisibility() == View.VISIBLE && webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
