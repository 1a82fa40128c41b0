/*
 * Hosts an in-app browser screen around an OutSideWebView. The start page comes from the launching
 * intent: either the extras (URL, title, image path) or a VIEW intent's data URI, whose custom
 * scheme is rewritten to http before loading. The web view reports back through the three listener
 * interfaces, which update the title, the host subtitle, the loading bar and the dimming of the
 * back and forward icons. Toolbar icons and a popup menu offer navigation, reload, opening the
 * first URL in another app, and sharing from the info captured at start. Storage read and write
 * permissions are requested on creation, and on destroy the web view is detached and destroyed.
 */
package ralbezo.newpiki.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.net.MalformedURLException;
import java.net.URL;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.share.ShareManager;
import ralbezo.newpiki.view.share.AppShareBottomSheetDialog;
import ralbezo.newpiki.view.share.ShareCallbacks;
import ralbezo.newpiki.view.share.ShareRecyclerViewAdapter;
import ralbezo.newpiki.webview.OnInfoChangedListener;
import ralbezo.newpiki.webview.OnProgressChangedListener;
import ralbezo.newpiki.webview.OnUrlChangedListener;
import ralbezo.newpiki.webview.OutSideWebView;
import ralbezo.newpiki.webview.WebViewShareInfo;
import ralbezo.newpiki.webview.WebViewShareProvider;

/**
 * The activity is both the click handler for the toolbar icons and the web view's URL, progress
 * and info listener, so every callback arrives on this one instance.
 */
public class OutSideActivity extends BaseActivity implements View.OnClickListener,OnUrlChangedListener,OnProgressChangedListener,OnInfoChangedListener{
    private ImageView mIvMenu;
    private View mVMenuPoint;
    private ImageView mIvBack;
    private ImageView mIvForward;
    private ImageView mIvClose;
    private RelativeLayout mRlAdress;
    private EditText mEdtAdress;
    private Button  mBtnSearch;

    /**
     * Set from extra_url or from a VIEW intent's data in initData; onNewIntent overwrites it with
     * each later link.
     */
    private String mUrl;
    private String mImageUrl;
    private String mTitle;
    private boolean isShare = true;

    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private OutSideWebView mWebView;
    private ProgressBar pbLoading;

    /**
     * Snapshot of title, URL and image path taken in initData; the share dialog reads it, so later
     * navigation inside the page does not change what is shared.
     */
    private WebViewShareInfo mWebViewShareInfo;
    private AlertDialog permissionDialog;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage request.
     */
    private static int REQUEST_CODE_STORAGE = 100;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_outside);
        // Views must be bound before initData, which loads the URL into mWebView and skips loading
        // while the web view is still null.
        initView();
        initTextView();
        initData(getIntent());
        checkPermission();
    }

    private void initView() {
        mVMenuPoint = findViewById(R.id.view_menu_point);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSubTitle = (TextView) findViewById(R.id.tv_sub_title);

        // The values 28 and 22 pass through Utils.getCalculateFixedPx720 and are applied as raw
        // pixels (COMPLEX_UNIT_PX), not as sp.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculateFixedPx720(28,this));
        mTvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculateFixedPx720(22,this));

        // On first creation initData has not run yet, so mTitle is unset here; initData sets the
        // title itself afterwards.
        if(!TextUtils.isEmpty(mTitle))
            mTvTitle.setText(mTitle);

        pbLoading = (ProgressBar) findViewById(R.id.pbLoding);

        mWebView = (OutSideWebView) findViewById(R.id.wv_main);
        // Progress, URL and info events from the web view come back into this activity through the
        // interfaces it implements.
        mWebView.setOnProgressChangedListener(this);
        mWebView.setOnUrlChangedListener(this);
        mWebView.setOnInfoChangedListener(this);

        // Pages that declare no charset are decoded as UTF-8.
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvForward = (ImageView) findViewById(R.id.iv_forward);
        mIvForward.setOnClickListener(this);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mIvMenu = (ImageView) findViewById(R.id.iv_menu);
        mIvMenu.setOnClickListener(this);
    }


    @Override
    public void onTitleChanged(WebView view, String answer) {
        // The page title reported by the web view replaces any title that came from the intent
        // extra.
        mTvTitle.setText(answer);
    }

    @Override
    public void progressChanged(int nProgress) {


        // Progress events that arrive before the bar is bound are ignored.
        if(pbLoading==null)
            return;

        // Values below 100 show the bar and move it, so 40 shows it at 40; reaching 100 hides it;
        // urlChanged resets it to 0 for each new URL.
        if (nProgress < 100) {
            if(!pbLoading.isShown()){
                pbLoading.setVisibility(View.VISIBLE);
            }
            pbLoading.setProgress(nProgress);
        } else {
            pbLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (mWebView != null && mWebView.canGoBack())
                    mWebView.goBack();
                break;
            case R.id.iv_forward:
                if (mWebView != null && mWebView.canGoForward())
                    mWebView.goForward();
                break;
            case R.id.btn_search:
                sendAdressBarSearch();
                break;
            case R.id.iv_close:
                finish();
                break;

            case R.id.iv_menu:
                showPopUpMenu();
                break;
        }
    }

    private void initData(Intent intent){
        if(intent==null)
            return;
        // Missing extras leave these fields null; the TextUtils.isEmpty checks treat null the same
        // as empty.
        mUrl = intent.getStringExtra("extra_url");
        mImageUrl = intent.getStringExtra("extra_image_path");
        mTitle = intent.getStringExtra("extra_title");
        if(mTvTitle!=null && !TextUtils.isEmpty(mTitle))
            mTvTitle.setText(mTitle);

         if(intent!=null){
            // A VIEW intent with data takes priority over extra_url: its data string replaces
            // mUrl, the page loads, and the method returns before the fallback below.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                try {
                    if (intent.getData() != null) {
                        String scheme = intent.getDataString();

                        // The custom scheme is changed to http by plain substring replacement, so
                        // every occurrence in the string is replaced, not only the scheme prefix.
                        if (scheme.contains("pikicastwebview")) {
                            intent.setData(Uri.parse(scheme.replace("pikicastwebview", "http")));
                        }

                        mUrl = intent.getData().toString();
                        if(mWebView!=null) {
                            // setFirstUrl records the starting address that the menu's
                            // open-externally item later hands to other apps.
                            mWebView.setFirstUrl(mUrl);
                            mWebView.loadUrl(mUrl);
                        }
                        mWebViewShareInfo = new WebViewShareInfo(mTitle,mUrl, mImageUrl);
                        return;
                    }
                } catch (Exception e) {
                }

            } else {
                intent.getSerializableExtra("extra_data");
            }
        }

        // Reached for non-VIEW intents and for VIEW intents without data; nothing is loaded when
        // no extra_url was given.
        mWebViewShareInfo = new WebViewShareInfo(mTitle,mUrl, mImageUrl);
        if(mWebView!=null&&!TextUtils.isEmpty(mUrl)){

            mWebView.setFirstUrl(mUrl);

            mWebView.loadUrl(mUrl);
        }
    }



    private void sendAdressBarSearch(){
         // Returns at once unless both the web view and the address field are bound.
         if(mWebView==null || mEdtAdress==null)
             return;

        String URL = mEdtAdress.getText().toString();
        if(!TextUtils.isEmpty(URL)&&!URL.contains("http:") &&!URL.contains("https:") ){
            URL= "http://"+URL;
        }

        mWebView.loadUrl(URL);
        // Hides the soft keyboard after submitting, using the address field's window token.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mEdtAdress.getWindowToken(), 0);
    }

    private void showPopUpMenu() {
        try {
            // The popup is anchored to the mVMenuPoint view, not to the menu icon that was tapped.
            PopupMenu popup = new PopupMenu(this, mVMenuPoint);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.outside_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent intent = null;
                    switch (item.getItemId()) {
                        case R.id.outside_menu_reload:
                            if(mWebView!=null)
                                mWebView.reload();
                            break;
                        case R.id.outside_menu_overflow_open:
                            if(mWebView!=null) {
                                intent = new Intent(Intent.ACTION_VIEW);
                                // Opens the first URL recorded by setFirstUrl, not the page now
                                // shown, in whichever app handles ACTION_VIEW.
                                intent.setData(Uri.parse(mWebView.getFirstUrl()));

                                startActivity(intent);
                            }
                            break;
                        case R.id.outside_menu_share:
                            showAppShareDialog();
                            break;
                    }
                    // Returning true marks every item as handled, including ids not listed in the
                    // switch.
                    return true;
                }
            });
            popup.show();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Called when a URL starts and when it finishes loading; it dims the back and forward icons to
     * 30% opacity when history does not allow that move, and restores full opacity otherwise.
     */
    private void initControl() {
        if(mWebView==null)
            return;
        if (mWebView.canGoBack()) {
            mIvBack.setAlpha(1.0f);
        } else {
            mIvBack.setAlpha(0.3f);
        }

        if (mWebView.canGoForward()) {
            mIvForward.setAlpha(1.0f);
        } else {
            mIvForward.setAlpha(0.3f);
        }
    }


    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page in system settings, where permissions
        // can be granted by hand.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    private boolean isShowingPermissionDialog() {
        boolean isShowingPermissionDialog = false;

        if (permissionDialog != null && permissionDialog.isShowing()) {
            isShowingPermissionDialog = true;
        }

        return isShowingPermissionDialog;
    }
    /**
     * Dismisses a settings dialog if one is open, then requests both storage permissions together
     * if either is missing; if both are already granted, nothing more happens.
     */
    private void checkPermission()
    {
        try {
            if (isShowingPermissionDialog()) {
                permissionDialog.dismiss();
            }

            int permissionResultRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionResultWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionResultRead != PackageManager.PERMISSION_GRANTED || permissionResultWrite != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_STORAGE.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);

            }
        } catch (Exception e) {}
    }

    private void createAndShowPermissionDialog() {
        // The dialog is built once and reused; it cannot be cancelled, so its only exit is the
        // button into app settings.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(R.string.PERMISSION_DIALOG_MESSAGE)
                    .setPositiveButton(R.string.PERMISSION_DIALOG_BUTTON, (dialog, which) ->  openAppSettings(dialog, which))
                    .create();
        }

        permissionDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as when the request is interrupted, is ignored.
        if (requestCode == REQUEST_CODE_STORAGE && grantResults.length > 0) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED)
                    allGranted = false;
            }
            // When every result is granted, checkPermission runs again and dismisses any settings
            // dialog left from an earlier denial.
            if (allGranted) {
                checkPermission();
            } else {
                // 이 부분에서 설정으로 이동하는 다이얼로그 창을 띄운다..
                createAndShowPermissionDialog();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(mWebView!=null) {
            // Handles links delivered to a running instance; unlike initData it neither calls
            // setFirstUrl nor rebuilds mWebViewShareInfo, so the external-open and share items
            // keep the original URL.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                if (intent.getData() != null) {

                    try {
                        String scheme = intent.getDataString();

                        if (scheme.contains("pikicastwebview")) {
                            // replaceAll treats its first argument as a regex; this pattern has no
                            // special characters, so it acts like the replace used in initData.
                            intent.setData(Uri.parse(scheme.replaceAll("pikicastwebview", "http")));
                        }
                        mUrl = intent.getData().toString();
                        mWebView.loadUrl(mUrl);
                    } catch (Exception e) {
                    }

                }
            }
        }
    }



    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity's window goes away.
        if(isShowingPermissionDialog()) {
            permissionDialog.dismiss();
        }

        if(mWebView!=null) {
            if (mWebView.isShowPopupContainer() == true) {
                mWebView.closePopupWindow();
            }

            // The web view is detached from its parent and emptied before destroy(), and
            // super.onDestroy() runs only after this cleanup.
            ViewGroup tempViewGroup = (ViewGroup) mWebView.getParent();
            if (tempViewGroup != null) {
                tempViewGroup.removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
        }


        super.onDestroy();

    }

    @Override
    public void onBackPressed() {

        if(mWebView!=null) {
            // Back first closes an open popup window, then walks back through web history, and
            // finishes the activity only when neither applies.
            if (mWebView.isShowPopupContainer() == true) {
                mWebView.closePopupWindow();
                return;
            }

            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return;
            } else {
                super.onBackPressed();
                return;
            }
        }

        super.onBackPressed();

    }

    // Returns the popup web view while it is shown, otherwise the main one
    private OutSideWebView getNowWebView(){
        // Falls back to the main view when the popup container reports shown but has no popup web
        // view.
        if(mWebView.isShowPopupContainer()){
            OutSideWebView nowWebView = mWebView.getPopupWindow();
            if(nowWebView!=null){
                return nowWebView;
            }
        }
        return mWebView;
    }

    @Override
    public void urlChanged(String url) {
        // A new URL restarts the bar at 0 before its own progress events arrive.
        if(pbLoading!=null)
            pbLoading.setProgress(0);

        initControl();
    }

    @Override
    public void urlChangeFinished(String url) {
        String host = null;
        try {
            // Only the host is shown as the subtitle: a URL with host h and path /a/b shows just
            // h, and a malformed URL shows an empty subtitle.
            host = new URL(url).getHost().toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host="";
        }

        mTvSubTitle.setText(host);
        initControl();
    }

    public void showAppShareDialog() {
        // Target apps come from ShareManager.getWebViewShareApps; the sheet is built with the
        // MyBox entry turned off, and onSaveMyBox does nothing.
        ShareRecyclerViewAdapter adapter = new ShareRecyclerViewAdapter(ShareManager.init(this).getWebViewShareApps());
        new AppShareBottomSheetDialog.Builder(this)
                .setShareItemClicked(new ShareCallbacks() {
                    // The provider is created along with the callback object, so it captures
                    // mWebViewShareInfo as it stands when the dialog opens.
                    public WebViewShareProvider shareProvider = new WebViewShareProvider(OutSideActivity.this, mWebViewShareInfo);
                    @Override
                    public void onShareExternalApp(AppInfo appInfo) {
                        shareProvider.appShareContentsInfomation(appInfo);
                    }

                    @Override
                    public void onCopyContentLink() {
                        shareProvider.copyTextMsgLink();
                    }

                    @Override
                    public void onSaveMyBox() {

                    }
                })
                .setShareRecyclerViewAdapter(adapter)
                .setContainMyBox(false)
                .create()
                .show();
    }
    private void initTextView(){
    }
}
