/*
 * Runs the app's boot sequence behind a splash screen. After a network check it shows a seasonal
 * or default splash and asks an incident server whether to divert to an incident page. It then
 * walks the user through a permission info dialog, the storage permissions and a Play Services
 * check before calling hello, whose result or exception type picks the next step: an update,
 * new-app or status dialog, a signup-resume prompt, or a store recommendation. Once the splash has
 * shown for its minimum time, startMainActivity sends logs and routes a deep link to a contents
 * screen, or else to the guide or home screen. The begin timestamp and seasonalTime are the state
 * shared along this chain.
 */
package ralbezo.newpiki.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.igaworks.IgawCommon;
import com.squareup.okhttp.OkHttpClient;

import com.afollestad.materialdialogs.DialogAction;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.boot.AppForceUpdateException;
import ralbezo.newpiki.exception.boot.AppIdHasChangedException;
import ralbezo.newpiki.exception.boot.AppMajorVersionHasChangedException;
import ralbezo.newpiki.exception.boot.AppMinorVersionHasChangedException;
import ralbezo.newpiki.exception.boot.AppNeedRecommandException;
import ralbezo.newpiki.exception.boot.AppRevisionVersionHasChangedException;
import ralbezo.newpiki.exception.boot.AppVersionHasChangedException;
import ralbezo.newpiki.exception.boot.StatusStopException;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.util.MMKVUtils;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Incident;
import ralbezo.newpiki.model.SeasonalActivatedInfo;
import ralbezo.newpiki.model.Service;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.UserSns;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.notification.NotificationManager;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.service.AsyncCallback;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.ServiceHelper;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.IncidentManager;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PushNotifyGenerator;
import ralbezo.newpiki.utils.SeasonalManager;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.DateResponseInterceptor;
import ralbezo.newpiki.utils.network.LogManager;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.view.PermissionInfoDialog;

/**
 * 세션관리반
 * <p>
 * 사전검사 및 보정을 통해 시작해야 하는 페이지가 달라진다.
 *
 */

public class BootActivity extends BaseActivity implements Const.SignupStatus, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code passed to requestPermissions in checkPermission and matched in
     * onRequestPermissionsResult; results carrying any other code are ignored there.
     */
    private final int PIKI_PERMISSION = 0;
    /**
     * Request code for the Play Services error dialog; onActivityResult in this class only acts on
     * GOOGLE_PLAY_REQUEST_CODE, so a result for this code takes no boot step here.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    @SuppressWarnings("FieldCanBeLocal")
    private final static long AT_LEAST_WAITING_TIME = 500L;
    private final static boolean SHOULD_CHECK_INCIDENT_OR_NOTICE = true;

    /**
     * Request code for the store launch from the recommend dialog; onActivityResult continues boot
     * when this code comes back, whatever the result code is.
     */
    private static final int GOOGLE_PLAY_REQUEST_CODE = 11111;
    /**
     * Wall-clock milliseconds at which hello was started; it stays 0 until then, which onRestart
     * uses to tell whether hello has begun, and startPageView measures the elapsed splash time
     * from it.
     */
    private long begin;
    private ImageView imageSplashView;
    private EMVideoView splashVideoView;

    /**
     * Built lazily on the first denial and reused, so repeated denials show the same dialog
     * instance.
     */
    private AlertDialog permissionDialog;
    private Dialog permissionInfoDialog;
    private MaterialDialog exitDialog;
    /**
     * Set in goToContentsActivityDirectly when a VIEW intent carries a version-3 notification
     * type; onSessionRefreshed reads it to adjust the notification badge.
     */
    public boolean isPushVersion3;

    private ImageBaseService imageBaseService;

    /**
     * Created only at the end of onCreate, so it stays null when onCreate returns early for lack
     * of network; every use below checks for null.
     */
    public LogTransporter logTransporter;
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Main-looper handler used to post the recommend dialog and the delayed call to
     * startMainActivity onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private final int MAX_IntentService_COUNT = 3;
    private int IntentService_COUNT = 0;
    /**
     * How long, in milliseconds from the start of hello, the splash must stay up;
     * showSeasonalSplash sets it to the seasonal loading time or to AT_LEAST_WAITING_TIME.
     */
    private long seasonalTime;
    public static final Object sDataLock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.d("server type: %s", Setting.getServerType(this));
        if (!Logs.isDebug) {
            h.h.a.a.b.init(this, "YOUR_APP_ID");
            h.h.a.a.b.actionCompleted(BootActivity.this);
        }

        imageBaseService = ImageBaseService.getInstance();
        // The layout must be set before initViews, because findViewById finds the splash views
        // only after it has been inflated.
        setContentView(R.layout.activity_boot);
        initViews();

        // 어드벤트 문 시작시 호출
        IgawCommon.startApplication(this);

        // With no network the boot stops here: only the exit dialog is shown, the splash and
        // incident check never start, and logTransporter stays null.
        if (!checkNetWorkAndShowToast()) {
            showExitDialog();
            return;
        }

        if (!checkNetWorkAndShowToast()) {
            showExitDialog();
            return;
        }


        // showSeasonalSplash fixes seasonalTime, which startPageView later compares against;
        // checkIncidentOrNotice starts the asynchronous chain that ends either on an incident page
        // or in checkPermission.
        showSeasonalSplash();
        checkIncidentOrNotice();

        logTransporter = new LogTransporter();
    }


    private void initViews() {
        imageSplashView = (ImageView) findViewById(R.id.imageview_bg);
        splashVideoView = (EMVideoView) findViewById(R.id.splashVideoView);
    }
    public void showExitDialog() {
        // Not cancellable, so the stop button, which finishes the activity, is the only way out of
        // this dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.title(R.string.app_name);
        builder.content(R.string.NETWORK_NO_CONNECTION);
        builder.positiveText(R.string.stop).onPositive((dialog, which) -> onExitConfirmed(dialog, which));

        // An earlier exit dialog is dismissed first, so repeated calls leave exactly one on
        // screen.
        if (null != exitDialog) {
            exitDialog.dismiss();
            exitDialog = null;
        }

        exitDialog = builder.build();
        exitDialog.show();
    }

    private void onExitConfirmed(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    private void showSeasonalSplash() {
        // Looks up the active seasonal entry keyed "INTRO"; with no entry or an empty file path
        // the default logo is shown and the 500 ms minimum applies.
        SeasonalActivatedInfo info = SeasonalManager.instance().getActivatedSeasonal("INTRO");

        if (info != null && !TextUtils.isEmpty(info.getFilePath())) {
            // A dynamic seasonal entry plays as a video; otherwise the file path is loaded as an
            // image through a file URI.
            if (info.isDynamicImaged()) {
                showVideoSplash(info.getFilePath());
            } else {
                showImageSplash(Uri.fromFile(new File(info.getFilePath())));
            }
            // The seasonal entry's own loading time becomes the minimum splash time, so a long
            // intro is not cut short by a fast hello.
            seasonalTime = info.getLoadingTime();
        } else {
            // 시즈널 화면 없을 때는 로고만 보이고 0.5초 뒤 넘어감
            seasonalTime = BootActivity.AT_LEAST_WAITING_TIME;
            showDefaultSplash();
        }
    }

    private void showVideoSplash(String path) {
        splashVideoView.setVisibility(View.VISIBLE);
        splashVideoView.setScaleType(ScaleType.NONE);
        // Playback waits for the prepared callback instead of starting right after setVideoURI.
        splashVideoView.setOnPreparedListener(() -> startSplashVideo());
        splashVideoView.setVideoURI(Uri.parse(path));
    }

    private void showImageSplash(Uri uri) {
        imageSplashView.setImageURI(uri);
        // Seasonal images fill the screen and are cropped, whereas the default logo below is
        // fitted inside the view without cropping.
        imageSplashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageSplashView.setVisibility(View.VISIBLE);
    }


    private void showDefaultSplash() {

        imageSplashView.setImageResource(R.drawable.logo_splash_00);
        imageSplashView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageSplashView.setVisibility(View.VISIBLE);
    }


    private void startSplashVideo() {
        splashVideoView.start();
    }


    /**
     * 장애/공지 정보를 확인한 뒤 권한 확인으로 넘어간다.
     */
    private void checkIncidentOrNotice() {
        // A dedicated client with 5-second read, write and connect timeouts bounds how long the
        // incident check can hold the splash; a timeout ends in failure, which simply continues
        // the boot.
        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(5, TimeUnit.SECONDS);
        client.setWriteTimeout(5, TimeUnit.SECONDS);
        client.setConnectTimeout(5, TimeUnit.SECONDS);
        client.interceptors().add(new DateResponseInterceptor());

        // The endpoint comes from ServiceHelper.getIncidentUrl; request and response logging is
        // full only in debug builds.
        RestAdapter incidentAdapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHelper.getIncidentUrl())
                .setLogLevel(Logs.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(client))
                .build();
        incidentAdapter.create(PikiServerApi.class).checkIncident(new Callback<Incident>() {
            @Override
            public void failure(RetrofitError e) {
                // Any network or parse error skips the incident check and goes on to the
                // permission step.
                checkPermission();
            }

            @Override
            public void success(Incident incident, Response response) {
                if (incident != null) {
                    IncidentManager incidentManager = IncidentManager.getInstance();
                    incidentManager.setIncident(incident);
                    // An "incident" message always diverts to the incident page and ends the boot
                    // here; the type is read from the manager after setIncident stored it.
                    if ("incident".equals(incidentManager.getMessageType())) {
                        IncidentActivity.startActivity(BootActivity.this, incident.getPageUrl());
                        finish();
                    } else if ("notice".equals(incident.getMessageType())) {
                        // checkNoticeTime yields -1, 0 or another value: -1 continues boot without
                        // touching the stored flag, 0 shows the notice page and finishes, and any
                        // other value clears the "showed" flag and continues.
                        int diff = IncidentManager.getInstance().checkNoticeTime();
                        if (diff == -1) {
                            // create or update incident's time wrongly, run immediately
                            checkPermission();
                        } else if (diff == 0) { // in time
                            IncidentActivity.startActivity(BootActivity.this, incident.getPageUrl());
                            finish();
                        } else if (diff != 0) {
                            // out of time
                            resetIncidentPreferences();
                            checkPermission();
                        }

                    } else {
                        // Any other message type, and a null body below, clears the "showed" flag
                        // and continues the boot.
                        resetIncidentPreferences();
                        checkPermission();
                    }
                } else {
                    resetIncidentPreferences();
                    checkPermission();
                }
            }
        });
    }

    private void resetIncidentPreferences() {
        // Writes false under "showed" in the "IncidentPreferences" store.
        SimplePreferences simplePreferences = new SimplePreferences(this, "IncidentPreferences");
        simplePreferences.putBoolean("showed", false, true);
    }

    /**
     * Single entry to afterPermissionGranted; it is re-entered after the info dialog is confirmed,
     * after a grant and from onRestart, and each time re-reads the state from scratch.
     */
    private void checkPermission() {

        // Until the user has confirmed the info dialog once, that dialog is shown and the method
        // returns; confirming records this through Setting.setShowPermissionInfo and re-enters
        // here.
        if (!Setting.getShowPermissionInfo(this)) {
            // When isAvailable returns false no dialog is shown and the boot halts until
            // checkPermission is called again.
            if (!isAvailable()) return;

            // An info dialog still on screen is replaced rather than stacked under a new one.
            if (permissionInfoDialog != null && permissionInfoDialog.isShowing()) {
                permissionInfoDialog.dismiss();
                permissionInfoDialog = null;
            }
            permissionInfoDialog = new PermissionInfoDialog.Builder(this)
                    .setOKButtonListener(this::onPermissionInfoConfirmed)
                    .setBackPressListener(this::onPermissionInfoBack)
                    .create();
            permissionInfoDialog.show();
            return;
        }

        // 안드로이드 6.0 런타임 권한 처리
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A leftover settings dialog is closed first, so a user returning from settings with
            // both permissions granted does not still see it.
            if (isShowingPermissionDialog()) {
                permissionDialog.dismiss();
            }

            // Both storage permissions must be granted to continue; otherwise both are requested
            // together, and the answer arrives in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                afterPermissionGranted();

            } else {
                String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissions, PIKI_PERMISSION);
            }
        } else {
            afterPermissionGranted();
        }
    }

    private void onPermissionInfoConfirmed() {
        // The flag is stored before re-entering checkPermission; without it the re-entry would
        // show the info dialog again.
        Setting.setShowPermissionInfo(this);
        checkPermission();
    }

    private void onPermissionInfoBack() {
        // Back on the info dialog ends the boot without asking for permissions.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both results, READ and WRITE_EXTERNAL_STORAGE, must be granted; a denied one shows the
        // permission dialog instead of another request. An empty result array is ignored.
        if (requestCode != PIKI_PERMISSION || grantResults.length <= 0) {
            return;
        }

        boolean allGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                allGranted = false;
        }
        if (allGranted) {
            // Instead of continuing directly, checkPermission runs again, which re-reads the grant
            // state and only then reaches afterPermissionGranted.
            checkPermission();
        } else {
            createAndShowPermissionDialog();
        }
    }

    private boolean isShowingPermissionDialog() {
        return isAvailable() && permissionDialog != null && permissionDialog.isShowing();
    }

    private void createAndShowPermissionDialog() {
        // Not cancellable, so its only button sends the user to this app's system settings page;
        // the dialog is not dismissed there, and checkPermission closes it on return.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this).
                    setCancelable(false).
                    setMessage(R.string.PERMISSION_DIALOG_MESSAGE).
                    setPositiveButton(R.string.PERMISSION_DIALOG_BUTTON, (dialog, which) -> openAppSettings(dialog, which)).
                    create();
        }
        permissionDialog.show();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        // The "package:" data URI selects this app's details screen, where the user can grant the
        // storage permissions by hand.
        startActivity(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).
                        setData(Uri.parse("package:" + getPackageName()))
        );
    }


    @Override
    public void onRestart(){
        super.onRestart();
        logger.d("onRestart called!!");
        // A return to this activity after it was stopped repeats the permission check and, once
        // granted, the whole Play Services and hello sequence, but only while hello has not started.
        if (begin == 0) {
            checkPermission();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On KitKat and later, devices with a navigation bar get sticky immersive fullscreen; the
        // flags are OR-ed onto the current ones so that flags already set are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DisplayUtil.hasNavigationBar(this)) {
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView().getSystemUiVisibility() |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    private void afterPermissionGranted() {
        prepareAndInit();
    }

    public boolean checkNetWorkAndShowToast() {
        // Only returns NetworkUtil's answer; no toast is shown here.
        return NetworkUtil.isNetworkAvailable(this);
    }


    /**
     * 기기가 구글 서비스 업그레이드가 필요한 상태일 경우에는 사용자에게 확인 다이얼로그를 띄워주고, 다음으로 넘어간다.
     *
     * @return 구글 플레이 서비스를 사용할 수 있는 경우에만 true 반환
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // The stored retry count decides when the resolution dialog appears: counts 0, 3,
                // 6 and so on show it, other counts go straight to hello, and the count is then
                // incremented. Example: count 3 shows the dialog and stores 4; cancelling it
                // overwrites that with 1, so the next two boots (1 and 2) skip the dialog and the
                // third (3) shows it again.
                int retryCount = Setting.getGooglePlayServiceRetryCount(getApplicationContext());

                if (retryCount % 3 == 0) {
                    Dialog errorDialog = apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                    // Back can cancel the dialog but a touch outside cannot, so a dismissal by
                    // back goes through onPlayServicesDialogCancelled, which resets the count and
                    // starts hello.
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(false);
                    errorDialog.setOnCancelListener(this::onPlayServicesDialogCancelled);
                    errorDialog.show();
                } else {
                    startHello();
                }
                Setting.setGooglePlayServiceRetryCount(getApplicationContext(), ++retryCount);
            } else {
                startHello();
            }
            // Returns false in every failing case, including when startHello was already called
            // above or will be called by the cancel listener. A non-resolvable error starts hello
            // directly above.
            return false;
        }
        return true;
    }

    private void onPlayServicesDialogCancelled(DialogInterface dialog) {
        Setting.setGooglePlayServiceRetryCount(getApplicationContext(), 1);
        startHello();
    }


    public boolean getInstanceIdToken() {
        // The result only reports Play Services availability from checkPlayServices; no token is
        // fetched here.
        boolean isPlayServiceReady = checkPlayServices();
        if (isPlayServiceReady) {
            return true;
        }
        return false;
    }

    /**
     * 구글 마켓 추천기능
     */
    private void alertRecommend() {
        // Skipped while the activity is finishing. Both buttons call Setting.setRecommend, so a
        // later AppNeedRecommandException takes the already-recommended branch in startHello
        // instead of showing this dialog again.
        if (!isFinishing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.cancelable(false);
            builder.content(R.string.need_recommend);
            builder.positiveText(R.string.need_recommend_go_market).onPositive((dialog, which) -> onRecommendMarketClicked(dialog, which));
            builder.negativeText(R.string.need_recommend_later).onNegative((dialog, which) -> onRecommendLaterClicked(dialog, which));
            builder.show();
        }
    }

    public void prepareAndInit() {

        // When Play Services is not ready, checkPlayServices has already started hello itself or
        // left it to the dialog's cancel listener, so returning here avoids a second hello call.
        boolean b = getInstanceIdToken();
        if (!b) return;

        startHello();

    }

    private void startHello() {
        // begin is stamped before the request, so the minimum splash time counts from the start of
        // hello rather than from onCreate.
        begin = System.currentTimeMillis();
        ServiceHelper.hello(new AsyncCallback<Service>() {
            @Override
            public void failure(Throwable e) {
                super.failure(e);

                // Each known boot exception type picks its own dialog; an unrecognised exception
                // shows a generic error message whose OK button finishes the activity.
                if (e instanceof StatusStopException) {
                    StatusStopException exception = (StatusStopException) e;
                    alertStatusMessage(exception.getStatusMessage());
                } else if (e instanceof AppIdHasChangedException) {
                    AppIdHasChangedException exception = (AppIdHasChangedException) e;
                    alertNewApp(exception.getNewAppId(), exception.getMessage());
                } else if (e instanceof AppMajorVersionHasChangedException) {
                    AppVersionHasChangedException exception = (AppMajorVersionHasChangedException) e;
                    alertForcedVersionUpdated(exception.getMessage());
                } else if (e instanceof AppForceUpdateException) {
                    AppForceUpdateException exception = (AppForceUpdateException) e;
                    alertForcedVersionUpdated(exception.getMessage());
                } else if (e instanceof AppMinorVersionHasChangedException) {
                    // For minor and revision changes, saved signup data takes precedence:
                    // checkSignupData shows the resume-signup dialog and the version prompt is
                    // skipped.
                    if (!checkSignupData()) {
                        AppVersionHasChangedException exception = (AppMinorVersionHasChangedException) e;
                        alertVersionUpdated(exception.getVersion(), exception.getMessage());
                    }
                } else if (e instanceof AppRevisionVersionHasChangedException) {
                    if (!checkSignupData()) {
                        AppVersionHasChangedException exception = (AppRevisionVersionHasChangedException) e;
                        alertVersionUpdated(exception.getVersion(), exception.getMessage());
                    }
                } else if (e instanceof AppNeedRecommandException) {

                    // recommend된 경우 플리 다음으로 넘긴다.
                    if (Setting.getRecommend(BootActivity.this)) {

                        if (!checkSignupData()) {
                            startPageView();
                        }

                    } else {

                        // Posted through the main-looper handler so the dialog is built on the UI
                        // thread.
                        handler_.post(new Runnable() {
                            @Override
                            public void run() {
                                alertRecommend();
                            }
                        });


                    }
                } else {
                    alertStatusMessage(getString(R.string.UNKNOWN_ERROR));
                }
            }

            @Override
            public void success(Service result) {


                // On success the image base update starts, seasonal data is refreshed from the
                // hello result, and the boot moves on once the splash time is met.
                imageBaseService.startCheckImageBase();  // hello 결과 받은후 이미지 베이스 업데이 시작

                SeasonalManager.instance().checkSeasonalData(BootActivity.this, result);
                startPageView();
            }

        });
    }

    private void startPageView() {

        // Waits only for the rest of the minimum splash time. Example: seasonalTime 500 and hello
        // finished 120 ms after begin, so startMainActivity is posted 380 ms later; if hello took
        // 700 ms it runs at once.
        long end = System.currentTimeMillis();
        long diffTime = end - begin;

        if (diffTime < seasonalTime) {
            handler_.postDelayed(() -> startMainActivity(), seasonalTime - diffTime);
        } else {

            // 시즈널 까지 보여준 다음...
            startMainActivity();
        }
    }

    private void startMainActivity() {

        // Sends the push-open log, then routes the intent (which finishes this activity or starts
        // a session refresh), then sends any pending referrer log.
        sendPushReplied();
        goToContentsActivityDirectly(getIntent());
        sendReferrer();
    }

    private void onStatusConfirmed(MaterialDialog dialog, @SuppressWarnings("unused") DialogAction which) {

        finish();
    }

    public void alertStatusMessage(String message) {
        // Not cancellable; OK finishes the activity, so this dialog ends the boot.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.content(message);
        builder.positiveText(R.string.COMMON_OK).onPositive((dialog, which) -> onStatusConfirmed(dialog, which));

        builder.show();

    }

    private void onRecommendMarketClicked(MaterialDialog dialog, DialogAction which) {
        // The recommendation is recorded before the store is launched, so it is not asked again
        // even if the launch fails.
        Setting.setRecommend(this);
        dialog.dismiss();

        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Started for a result so that returning from the store, with any result, continues
            // the boot through onActivityResult.
            startActivityForResult(intent, GOOGLE_PLAY_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No app on this device can open the store link, so boot goes on at once.
            startPageView();
        }

    }

    private void onRecommendLaterClicked(MaterialDialog dialog, @SuppressWarnings("unused") DialogAction which) {
        dialog.dismiss();
        Setting.setRecommend(this);
        startPageView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 사용자가 CANCEL 하더라도 플리 실행해준다
        if (GOOGLE_PLAY_REQUEST_CODE == requestCode) {
            startPageView();
        }

    }


    public void alertForcedVersionUpdated(String message) {
        // A debug package name has ".debug" removed before the store lookup, e.g.
        // "com.example.app.debug" becomes "com.example.app"; onUpdateClicked, by contrast, passes
        // the package name unchanged.
        String packageName = getPackageName().replace(".debug", "");
        alertNewApp(packageName, message);
    }

    // 버전이 변경되었을때 업데이트 여부를 묻는 다이얼로그 처리
    private void alertVersionUpdated(final String version, String message) {

        // When ServiceHelper.askUpdate declines for this version, startMainActivity runs at once
        // without waiting out the splash time; otherwise "later" records the version through
        // doNotAskUpdate and continues through startPageView.
        if (ServiceHelper.askUpdate(version)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this).content(message);
            builder.cancelable(false);
            builder.positiveText(R.string.update).onPositive((dialog, which) -> onUpdateClicked(dialog, which));
            builder.negativeText(R.string.later).onNegative((dialog, which) -> onLaterUpdateClicked(version, dialog, which));

            // First-launch is cleared before the dialog appears, whichever button the user picks
            // later.
            Setting.setFirstAppLaunch(this, false);
            builder.show();

        } else {
            startMainActivity();
        }
    }

    //버전이 바뀌었을때 업데이트 처리
    private void alertNewApp(String packageName, String message) {
        // Both buttons end the boot: update opens the store for the given package and finishes,
        // cancel only finishes.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.content(message);
        builder.positiveText(R.string.update).onPositive((dialog, which) -> openMarketForAppId(packageName, dialog, which));
        builder.negativeText(R.string.COMMON_CANCEL).onNegative((dialog, which) -> onExitCancelled(dialog, which));

        Setting.setFirstAppLaunch(this, false);
        builder.show();
    }

    private void openMarketForAppId(String packageName, @SuppressWarnings("unused") MaterialDialog dialog, @SuppressWarnings("unused") DialogAction which) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(marketIntent); // 앱 마켓 열어주기
        } catch (ActivityNotFoundException e) {
            // No app on this device can open the store link.
        }
        // Finishes whether or not a store app could be opened.
        finish();
    }

    private void onUpdateClicked(MaterialDialog dialog, DialogAction which) {
        openMarketForAppId(getPackageName(), dialog, which);
    }

    private void onLaterUpdateClicked(String version, @SuppressWarnings("unused") MaterialDialog dialog, @SuppressWarnings("unused") DialogAction which) {
        ServiceHelper.doNotAskUpdate(version);
        startPageView();
    }

    public void showContentActivity(Contents contents, String sourceTrk) {
        ContentsActivityDispatcher.dispatch(this, contents, sourceTrk);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 푸시를 확인했을 때 로그를 서버로 전달
     */
    private void sendPushReplied() {
        // id and nid stay "" without a data URI; with one, a missing query parameter makes them
        // null, and both values are passed on as they are.
        Uri deepLinkUri = getIntent().getData();
        String id = "";
        String nid = "";

        if (deepLinkUri != null) {
            id = deepLinkUri.getQueryParameter("id");
            nid = deepLinkUri.getQueryParameter("nid");
        }

        final String finalCid = id;
        final String finalNid = nid;
        // Only non-debug builds send the log, and they do so on an AsyncTask so the network call
        // stays off the UI thread.
        if (!Logs.isDebug) {
            @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                public Void doInBackground(Void... params) {
                    LogManager logManager = new LogManager();
                    logManager.sendPushLog(getApplicationContext(), finalCid, finalNid);
                    return null;
                }

                @Override
                public void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }
            };

            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // queueing behind them on the serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            } else {
                task.execute();
            }
        }
    }

    private void sendReferrer() {
        String referrer = Setting.getReferrer(this);
        // The stored referrer equals the FIRST_TYPE_NONE string when nothing is pending; otherwise
        // a SESSION/REFERER log with the URL-decoded referrer is queued and the value is reset, so
        // each referrer is logged once.
        if (!referrer.equals(String.valueOf(Setting.FIRST_TYPE_NONE))) {
            LogModel logModel = new LogModel(this);
            logModel.setCategoryType("SESSION");
            logModel.setEventType("REFERER");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(Utils.decodeUTF8Url(referrer));

            LoggingThread.getLoggingThread().addLog(logModel);
            Setting.setReferrer(this, String.valueOf(Setting.FIRST_TYPE_NONE));
        }
    }

    private void goToContentsActivityDirectly(Intent intent) {
        Uri uri = intent.getData();
        String uriString = intent.getDataString();
        if (uriString != null && uriString.lastIndexOf('/') == uriString.length() - 1) {
            uriString = uriString.substring(0, uriString.length() - 1);
        } else if (uriString == null) {
            uriString = "";
        }

        // Only VIEW intents with a data URI are treated as deep links; all other intents fall
        // through to the guide or home screen below.
        if (uri != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            isPushVersion3 = PushNotifyGenerator.hasVersion3Key(intent.getStringExtra("notificationType"));
            // For version-3 pushes to a contents host without a referer,
            // "?referer=p_<notificationId>" is appended, e.g. id "42" gives "?referer=p_42" and a
            // missing id gives "p_-1".
            if (isPushVersion3) {
                if (uri.getHost().contains(DeeplinkDispatcher.Resource.CONTENTS.getValue()) &&
                        TextUtils.isEmpty(uri.getQueryParameter("referer"))) {
                    String notificationId = intent.getStringExtra("notificationId");
                    notificationId = TextUtils.isEmpty(notificationId) ? "-1" : notificationId;
                    uriString = uriString + "?referer=" + String.format("p_%s", notificationId);
                }

                if (logTransporter != null) {
                    logTransporter.putRefererLog(this, uriString, "push");
                }
                // The parse result is only logged; for version-3 pushes no contents screen is
                // started here, so routing continues to the guide or home screen below.
                boolean isValidDeepLink = DeeplinkDispatcher.getInstance().parseDataString(uriString, "PUSH");
                logger.d("deeplink parse result: %s", String.valueOf(isValidDeepLink));
            } else {
                if (!TextUtils.isEmpty(uriString)) {
                    DeeplinkDispatcher.getInstance().parseDataString(uriString);
                }

                // For non-push inflows a "url" query parameter, when present, replaces the logged
                // string with its URL-decoded value.
                if (!"PUSH".equals(intent.getStringExtra("inflowPath"))) {
                    String urlParam = uri.getQueryParameter("url");
                    if (!TextUtils.isEmpty(urlParam)) {
                        uriString = Utils.decodeUTF8Url(urlParam);
                    }
                    if (logTransporter != null) {
                        logTransporter.putRefererLog(this, uriString, "other");
                    }
                }

                // (new scheme) ${deeplinkScheme}://page/contents?id=138313&type=image&view=card
                String contentsId = uri.getQueryParameter("id");
                String contentsType = uri.getQueryParameter("type");
                String contentsIdFromColId = uri.getQueryParameter("colId");

                // if id is missing, use colId as the id
                if (contentsId == null && contentsIdFromColId != null && !contentsIdFromColId.isEmpty()) {
                    contentsId = contentsIdFromColId;
                }

                // Example: id "138313" with type "image" opens that contents screen; an id of
                // "abc" parses to null and the intent falls through to the guide or home screen.
                Integer parsedContentsId = parseContentsId(contentsId);
                if (parsedContentsId != null && !TextUtils.isEmpty(contentsType)) {
                    Contents contents = new Contents();
                    // The id must be a decimal integer. Anything else falls through to the guide
                    // or home screen below.
                    contents.setContentsId(parsedContentsId);
                    contents.setContentsType(contentsType);

                    // Push opens are logged as "p_<nid>" with "-1" for a missing nid, and opens
                    // through the scheme from the kakao_scheme resource get a "sh_" tag; other
                    // sources log no open event.
                    if ("PUSH".equals(intent.getStringExtra("inflowPath"))) {
                        String nid = uri.getQueryParameter("nid");
                        nid = TextUtils.isEmpty(nid) ? "-1" : nid;
                        if (logTransporter != null) {
                            logTransporter.putOpenLog(this, String.format("p_%s", nid), contents);
                        }
                    } else if (getString(R.string.kakao_scheme).equals(uri.getScheme())) {
                        if (logTransporter != null) {
                            logTransporter.putOpenLog(this, String.format("sh_%s", "kakao"), contents);
                        }
                    }

                    showContentActivity(contents, "PUSH");
                    finish();
                    return;
                }
            }
        }


        // The "firsrload" flag marks the first run: the guide is shown once and the flag is set,
        // and later runs refresh the session and then show home.
        if (!MMKVUtils.getInstance().getBoolean("firsrload", false)) {
            startActivity(new Intent(this, GuideActivity.class));
            MMKVUtils.getInstance().putBoolean("firsrload", true);
            finish();
        } else {
            refreshSessionAndShowHomeActivity();

        }
    }

    private Integer parseContentsId(String id) {
        // A null id also yields null, because Integer.valueOf throws NumberFormatException for a
        // null string as well.
        try {
            return Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void onSessionRefreshed() {
        // For version-3 push opens the badge is decremented by one and the push-received flag is
        // cleared before home is shown.
        if (isPushVersion3) {
            NotificationManager.reduceNotificationBadgeCount(this, 1);
            NotificationManager.setIsPushReceived(false);
        }
        LiveKit.getInstance().connectLiveQuiz(null);
        showHomeActivity();
    }

    private void refreshSessionAndShowHomeActivity() {
        try {
            // On success the refresh calls onSessionRefreshed; an exception thrown while starting
            // it skips the badge and live-quiz steps and shows home directly.
            MainApplication.refreshSessionIfAlreadyLoginOnBackgroundThread(this::onSessionRefreshed);
        } catch (Exception e) {
            e.printStackTrace();
            showHomeActivity();
        }
    }

    private void showHomeActivity() {
        // CLEAR_TOP removes any activities above an existing home instance, and this activity
        // finishes after the fade transition is set.
        HomeActivity_.intent(this).
                flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                start();
        overridePendingTransition(R.anim.no_anim, android.R.anim.fade_out);
        finish();
    }

    private boolean checkSignupData() {
        // Returns true exactly when the resume-signup dialog was shown, so callers skip their own
        // next step.
        if (existData()) {
            alertAppRespring();
            return true;
        }
        return false;
    }

    public void alertAppRespring() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.content(R.string.SIGNUP_APP_RESPRING);
        builder.positiveText(R.string.COMMON_OK).onPositive((dialog, which) -> onSignupConfirmed(dialog, which));
        builder.negativeText(R.string.COMMON_CANCEL).onNegative((dialog, which) -> onSignupReset(dialog, which));

        builder.show();
    }

    private void onSignupConfirmed(MaterialDialog dialog, @SuppressWarnings("unused") DialogAction which) {

        showSignupActivity();

    }

    private void onSignupReset(@SuppressWarnings("unused") MaterialDialog dialog, @SuppressWarnings("unused") DialogAction which) {
        // Clearing "SignupPref" makes existData return false on later boots before the user is
        // sent home.
        SimplePreferences sp = new SimplePreferences(BootActivity.this, "SignupPref");

        sp.clear();
        sp.commit();

        refreshSessionAndShowHomeActivity();
    }

    private void showSignupActivity() {
        Intent intent = new Intent(BootActivity.this, NewSignupActivity.class);
        startActivity(intent);
        finish();
    }



    private void onExitCancelled(@SuppressWarnings("unused") MaterialDialog dialog, @SuppressWarnings("unused") DialogAction which) {
        finish();
    }


    private boolean existData() {
        SimplePreferences signupSP = new SimplePreferences(BootActivity.this, "SignupPref");
        User userData = signupSP.getObject("user", User.class);
        UserSns usersnsData = signupSP.getObject("usersns", UserSns.class);
        boolean[] nextBtnStatus = signupSP.getObject("nextBtnStatus", boolean[].class);

        // Signup data counts as present only when the user, SNS and button-state objects are all
        // stored; any one missing gives false.
        return !(userData == null || usersnsData == null || nextBtnStatus == null);
    }
}
