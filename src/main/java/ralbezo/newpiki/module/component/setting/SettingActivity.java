/*
 * Settings screen that shows account, notification, playback, cache and version options, and sends
 * each tap to another screen, a dialog or an action. After the views are bound, afterViews fills
 * in the toolbar, login state, Wi-Fi switch and version label, and outside release builds it also
 * fills in the server picker. checkLogin runs again on every restart and after logout. Each run
 * also fetches the push configuration from the server, stores it locally, sends it back, and then
 * rebuilds the notification summary from the locally stored flags; onResume rebuilds that summary
 * too. Session changes are kept in changedSession and handed back to the calling screen when this
 * one is left with back.
 */
package ralbezo.newpiki.module.component.setting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.igaworks.IgawCommon;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import com.afollestad.materialdialogs.DialogAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.block.BlockListActivity_;
import ralbezo.newpiki.module.component.setting.history.HistoryActivity_;
import ralbezo.newpiki.module.component.setting.push.NewPushDetailActivity_;
import ralbezo.newpiki.module.model.setting_push.PushConfig;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.LoginStatusEvent;
import ralbezo.newpiki.module.util.rx.event.NotificationBadgeEvent;
import ralbezo.newpiki.module.util.rx.event.UpdateEvent;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ServerManager;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.LogManager;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.webview.LandingUtils;

@SuppressLint("Registered")
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseRxAppCompatActivity {
    

    @ViewById(R.id.toolbar)
    public Toolbar toolbar;

    @ViewById(R.id.scroll_view)
    public ScrollView scrollView;

    @ViewById(R.id.textview_username)
    public TextView userNameTextView;

    @ViewById(R.id.textview_contact_contents)
    public TextView contactContentsTextView;

    @ViewById(R.id.textview_notice)
    public TextView noticeTextView;

    @ViewById(R.id.textview_contact_contents_terms)
    public TextView serviceTermsTextView;

    @ViewById(R.id.textview_contact_contents_privacy)
    public TextView privacyPolicyTextView;

    @ViewById(R.id.textview_delete_search_history)
    public TextView deleteSearchHistoryTextView;

    @ViewById(R.id.textview_clear_cache)
    public TextView clearCacheTextView;

    @ViewById(R.id.textview_version)
    public TextView versionTextView;

    @ViewById(R.id.textview_change_password)
    public TextView changePasswordTextView;

    @ViewById(R.id.layout_account)
    public LinearLayout accountLayout;

    @ViewById(R.id.wifi_switch)
    public SwitchCompat wifiSwitch;

    @ViewById(R.id.textview_login)
    public TextView loginTextView;

    @ViewById(R.id.textview_inquiry)
    public TextView inquiryTextView;
    
    @ViewById(R.id.tv_block)
    public TextView tvBlock;

    @ViewById(R.id.tv_noti_status)
    public TextView notiStatus;

    // stage server 설정에 대한 UI
    @ViewById(R.id.layout_server)
    public LinearLayout serverSettingLayout;

    @ViewById(R.id.tv_current_server)
    public TextView currentServer;

    @Bean
    public HistoryLogTransporter historyLogTransporter;


    /**
     * Persisted user loaded by checkLogin while logged in; only its name is read here.
     */
    private User user;
    /**
     * Set only when the Wi-Fi switch is tapped and cleared in onStop, so the playback preference
     * is written only after a user change, not on every stop.
     */
    private boolean changedSwitch;
    /**
     * Becomes true after a logout confirmed here, or takes whatever flag the login screen returns;
     * onBackPressed passes it to the caller as the "changedSession" extra.
     */
    private boolean changedSession;
    @Bean
    public UserService userService;

    /**
     * Holds the last dialog shown by clearSearchHistory, logout or showClearCacheDialog;
     * isDialogShowing reads it so a repeated tap while one is open does nothing.
     */
    private MaterialDialog materialDialog;

    /**
     * Runs once the injected views and beans exist; checkLogin needs userService and the text
     * views, so none of these calls can move earlier.
     */
    @AfterViews
    public void afterViews() {
        initToolbar();
        setNavigationBarPadding(scrollView);
        checkLogin();
        checkWifiSetting();
        checkVersion();
        initServerSettingView();
    }

    @Click(R.id.layout_push_switch)
    public void pushSwitchLayout() {
        NewPushDetailActivity_.intent(this).start();
    }

    @Click(R.id.layout_profile)
    public void profileLayout() {
        goModifyProfile();
    }

    @Click(R.id.textview_inquiry)
    public void inquiryTextView() {
        goInquiry();
    }

    @Click(R.id.textview_login)
    public void loginTextView() {

        // The same label acts as a toggle: logged-in users get the logout confirmation, others are
        // sent to the login screen.
        boolean login = MainApplication.isLogin();

        if (login) {
            logout();
        } else {
            goLogin();
        }
    }

    @Click(R.id.textview_delete_search_history)
    public void deleteSearchHistoryTextView() {
        clearSearchHistory();
    }

    @Click(R.id.textview_notice)
    public void noticeTextView() {
        goNotice();
    }

    @Click(R.id.textview_contact_contents_terms)
    public void serviceTermsTextView() {
        goServiceTerms();
    }

    @Click(R.id.textview_contact_contents_privacy)
    public void privacyPolicyTextView() {
        goPrivatePolicy();
    }

    @Click(R.id.textview_contact_contents)
    public void contactContentsTextView() {
        goContactContents();
    }


    @Click(R.id.textview_version)
    public void versionLayout() {
        goVersion();
    }

    @Click(R.id.textview_change_password)
    public void changePasswordTextView() {
        goChangePassword();
    }
    
    @Click(R.id.textview_tagging_history)
    public void historyTextView() {
        goHistory();
    }

    @Click(R.id.textview_clear_cache)
    public void clearCacheTextView() {
        showClearCacheDialog();
    }

    @Click(R.id.wifi_switch)
    public void wifiSwitch() {
        // Only records that the user touched the switch; the new value is saved later in onStop.
        changedSwitch = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning from another screen, such as login, can change the session, so the account
        // rows and push status are refreshed here.
        checkLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so edits made on the push detail screen show in the summary as
        // soon as the user comes back.
        sendGALog();
        checkPushSetting();
    }

    @Override
    public void onBackPressed() {
        // Toolbar navigation also ends up here, so the caller gets the same result whichever way
        // the screen is closed.
        setResult(RESULT_OK, new Intent().putExtra("changedSession", changedSession));
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one goLogin uses. The login screen's extra replaces the local
        // flag rather than being combined with it, so a returned false overwrites an earlier true.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    changedSession = data.getBooleanExtra("changedSession", false);
                    break;
            }


        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (changedSwitch) {
            changedSwitch = false;
            // The stored flag is the inverse of the switch: a checked switch stores false.
            // checkWifiSetting applies the same inversion when reading it back.
            Setting.setWifiPlay(SettingActivity.this, !wifiSwitch.isChecked());
        }
    }

    public void sendGALog() {
        GATrackerService.getInstance(getBaseContext())
                .sendEventAppIn2GA("AOS_profile_setting");
    }


    /**
     * Shows the name, account section and block-list entry only when logged in, and sets the login
     * label to logout or login to match.
     */
    private void checkLogin() {
        if (MainApplication.isLogin()) {

            user = userService.getPersistUser();

            userNameTextView.setText(user.getName());
            accountLayout.setVisibility(View.VISIBLE);
            tvBlock.setVisibility(View.VISIBLE);
            loginTextView.setText(R.string.COMMON_LOGOUT);
        } else {
            accountLayout.setVisibility(View.GONE);
            loginTextView.setText(R.string.COMMON_LOGIN);
            tvBlock.setVisibility(View.GONE);
        }
        
        // Called whether or not the user is logged in, so each refresh of login state also fetches
        // the push configuration from the server.
        getPushStatus();
    }

    /**
     * Builds the notification summary only from locally stored flags. The content entry is listed
     * only when logged in with PUSH on. The ad entry is listed whenever PUSH_AD is on. The
     * quiet-time entry needs a non-empty time-block value that differs from the unused string,
     * plus PUSH or PUSH_AD when logged in, or PUSH_AD alone when logged out.
     */
    private void checkPushSetting() {

        List<String> statusList = new ArrayList<>();

        if (userService.isLogin()) {

            if (Setting.getPush(SettingActivity.this, "PUSH")) {
                
                statusList.add(getString(R.string.SETTING_PUSH_EXTERNAL_CONTENT));
            }

        }

        // 광고성정보알림이 켜져있다면 목록에 추가한다.
        if (Setting.getPush(SettingActivity.this, "PUSH_AD")) {
            statusList.add("광고성 정보알림");
        }


        // 로그인 상태일때
        if (userService.isLogin()) {

            // 전체푸쉬, 광고성 푸쉬 둘중하나라도 켜져 있을때
            if (Setting.getPush(SettingActivity.this, "PUSH") ||
                    Setting.getPush(SettingActivity.this, "PUSH_AD")) {

                // 방해금지시간으로 사용설정일때.
                // 방해금지시간 설정 값 : Setting.getPushAlarmTimeBlock(SettingActivity.this)
                if (!Setting.getPushAlarmTimeBlock(SettingActivity.this).equals(getString(R.string.SETTING_PUSH_UNUSE)) &&
                        !TextUtils.isEmpty(Setting.getPushAlarmTimeBlock(SettingActivity.this))) {
                    // Both the unused-string comparison and the emptiness check must pass; a
                    // stored value equal to the unused string adds nothing.
                    statusList.add("알림중지 사용");
                }
            }
        } else {

            // 비로그인 시에는 광고성 정보알림만 확인한다.
            if (Setting.getPush(SettingActivity.this, "PUSH_AD")) {
                // 방해금지시간으로 사용설정일때.
                // 방해금지시간 설정 값 : Setting.getPushAlarmTimeBlock(SettingActivity.this)
                if (!Setting.getPushAlarmTimeBlock(SettingActivity.this).equals(getString(R.string.SETTING_PUSH_UNUSE)) &&
                        !TextUtils.isEmpty(Setting.getPushAlarmTimeBlock(SettingActivity.this))) {
                    statusList.add("알림중지 사용");
                }
            }
        }

        // Joins the entries with ", ". For example, a logged-in user with both flags on and a
        // quiet time set gets the content label, then the ad label, then the quiet-time label,
        // separated by commas.
        String statusTextMessage = "";


        for (int i = 0; i < statusList.size(); ++i) {
            // 첫 아이템은 ', ' 을 붙이지 않도록한다.
            if (i == 0) {
                statusTextMessage = statusList.get(i);
            } else {
                statusTextMessage = statusTextMessage + ", " + statusList.get(i);
            }
        }

        // 사이즈가 0 이면 OFF 상태다.
        if (statusList.size() == 0) {

            // No entries at all means every notification is shown as off, using the off string
            // rather than an empty label.
            notiStatus.setText(R.string.SETTING_PUSH_OFF);
        } else  {

            notiStatus.setText(statusTextMessage);
        }

    }


    @Click(R.id.tv_block)
    public void tvBlock() {
        goBlockList();
    }

    private void goBlockList() {
        BlockListActivity_.intent(this)
                .start();
    }

    private void checkVersion() {
        // Appends the new-version label in parentheses only when Utils.isLatestVersion returns
        // true; otherwise the plain version string is shown.
        versionTextView.setText(Utils.getAppVersion(this) +
                (Utils.isLatestVersion(this) ? " (" + getString(R.string.SETTING_NEWVERSION) + ")" : ""));
    }

    private void checkWifiSetting() {
        // Inverse mapping: a stored true leaves the switch unchecked, and false checks it.
        if (Setting.getWifiPlay(this))
            wifiSwitch.setChecked(false);
        else
            wifiSwitch.setChecked(true);
    }

    private void goModifyProfile() {
        // REORDER_TO_FRONT together with SINGLE_TOP brings an existing instance of the target
        // screen forward instead of stacking a new one; the version, password and history screens
        // use the same flags.
        ModifyProfileActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();
    }

    private void goInquiry() {

        ContactBottomSheetViewGroup_.build(this)
                .showBottomSheetDialog();
    }

    private void goLogin() {
        // Request code 100 ties the login result to the check in onActivityResult.
        LoginActivity.startActivityForResult(this, 100, true);
    }

    private void goNotice() {
        // Notice, terms and privacy pages all open through LandingUtils.goOutSideActivity with
        // blank extra arguments; only the address differs.
        LandingUtils.goOutSideActivity(SettingActivity.this, "https://m.service.example/notice/", "", "", null);
    }

    private void goServiceTerms() {
        LandingUtils.goOutSideActivity(SettingActivity.this, "https://m.service.example/policy/#service", "", "", null);
    }

    private void goPrivatePolicy() {

        LandingUtils.goOutSideActivity(SettingActivity.this,
                "https://m.service.example/policy/#user", "", "", null);
    }

    private void goContactContents() {

        // Sends a plain-text mail with one recipient and a subject prefix through the system
        // chooser; if startActivity throws ActivityNotFoundException, a long toast explains that
        // mail is not supported.
        try {
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"admin@app.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "[" + getString(R.string.SETTING_CONTACT_CONTENTS) + "] ");

            startActivity(Intent.createChooser(emailIntent, getString(R.string.SETTING_CONTACT_CONTENTS)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.msg_not_supported_mail), Toast.LENGTH_LONG).show();
        }
    }

    private void goVersion() {
        VersionActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();
    }

    private void goChangePassword() {
        ModifyPasswordActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();
    }
    
    
    private void goHistory() {
        HistoryActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();

        // The click log is sent after the history screen is started, whatever that start does.
        historyLogTransporter.sendClickHistoryLogViaSettingMenuLog();
    }

    @UiThread
    public void hideProgressBar() {
        super.hideProgressDialog();
    }

    @UiThread
    public void error(String message) {
        PikiToast.show(message);
    }


    @Background
    public void clearCache(boolean restart) {
        if (restart) {
            FileHelper.clearApplicationData(this);
        } else {
            File cacheDir = getCacheDir();
            String cachePath = cacheDir.getAbsolutePath();
            FileHelper.deleteDirectory(cachePath);
        }
        clearGlideCache();
        hideProgressBar();
    }

    public void clearGlideCache() {
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);

        // From Lollipop on, the toolbar takes the taller dimension, and the status bar height
        // becomes its top padding so its content sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(SettingActivity.this), 0, 0);
        }
    }

    private void clearSearchHistory() {

        // Returns without doing anything while another confirmation dialog is still open.
        if (isDialogShowing()) return;

        materialDialog = new MaterialDialog.Builder(this)
                .positiveText(R.string.COMMON_OK)
                .negativeText(R.string.COMMON_CANCEL)
                .content(R.string.SETTING_CLEAR_SEARCH_HISTORY_MSG)
                .contentColorRes(R.color.common_font_black)
                .onPositive(this::deleteSearchHistory)
                .show();
    }

    /**
     * Runs on OK. It reads the saved recent-search list, joins it into a comma-separated string,
     * removes the list, commits, and then logs the deleted terms with the source "setting".
     */
    private void deleteSearchHistory(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

        SimplePreferences preferences = new SimplePreferences(SettingActivity.this.getApplicationContext(), Const.Search.TAG);
        List<String> list = (List<String>) preferences.getObject("key_search_recent_list", List.class);

        StringBuilder deletedHistory = new StringBuilder();
        
        // A missing or empty list leaves the builder empty, and the log is sent with an empty
        // string.
        if (list != null && !list.isEmpty()) {

            // The last item gets no trailing comma. For example, ["a", "b", "c"] becomes "a,b,c".
            for (int i = 0; i < list.size(); ++i) {
                if (i == list.size() - 1) {
                    deletedHistory.append(list.get(i));
                } else {
                    deletedHistory.append(list.get(i) + ",");
                }
            }
        }

        // The key is removed even when it held nothing, and commit is required for the removal to
        // be saved.
        preferences.remove("key_search_recent_list");
        preferences.commit();

        // 로그 보냄.
        LogTransporter logTransporter = new LogTransporter();
        logTransporter.searchDeleteHistoryLog(SettingActivity.this, deletedHistory.toString(), "setting");
    }


    private void logout() {

        // Same guard as clearSearchHistory: a second tap while a dialog is open is ignored.
        if (isDialogShowing()) return;

        materialDialog = new MaterialDialog.Builder(this)
                .positiveText(R.string.COMMON_OK)
                .negativeText(R.string.COMMON_CANCEL)
                .content(R.string.ACCOUNT_LOGOUT_ALERT_MSG)
                .contentColorRes(R.color.common_font_black)
                .onPositive(this::onLogoutConfirmed)
                .show();
    }

    /**
     * Runs on OK. Cookies and the session are cleared first, then the app-wide events announce the
     * logged-out state.
     */
    private void onLogoutConfirmed(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

        // clear cookies
        Utils.clearCookie();

        userService.logout();
        userService.logoutWithoutSession();
        // Other screens listening on the bus receive update and login-status events carrying
        // false.
        RxEventBus_.getInstance_(SettingActivity.this).post(new UpdateEvent(false));
        RxEventBus_.getInstance_(SettingActivity.this).post(new LoginStatusEvent(false));
        // Refreshes this screen into its logged-out state, which also triggers a new push-config
        // fetch.
        checkLogin();
        // Set so that leaving with back reports the session change to the caller.
        changedSession = true;
        // Resets the notification badge count to zero for listeners.
        RxEventBus_.getInstance_(SettingActivity.this).post(new NotificationBadgeEvent(0));

        LiveKit.getInstance().connectLiveQuiz("", null);
    }

    private void showClearCacheDialog() {

        // Same guard against stacking dialogs as the other two confirmations.
        if (isDialogShowing()) return;

        materialDialog = new MaterialDialog.Builder(this)
                .positiveText(R.string.COMMON_OK)
                .negativeText(R.string.COMMON_CANCEL)
                .content(R.string.SETTING_CLEAR_CACHE_MSG)
                .contentColorRes(R.color.common_font_black)
                .onPositive(this::onClearCacheConfirmed)
                .show();
    }

    private void onClearCacheConfirmed(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The progress dialog opens on the main thread before the background clear starts, and
        // hideProgressBar closes it once the clear finishes.
        showProgressDialog();
        clearCache(false);
    }

    /**
     * False when no dialog has been shown yet or when the last one has been dismissed.
     */
    private boolean isDialogShowing() {
        return materialDialog != null && materialDialog.isShowing();
    }

    private void onToolbarNavigationClick(View v) {
        onBackPressed();
    }

    //----
    // stage 설정에 대한 코드 시작
    //----
    private void initServerSettingView() {

        // Release builds return here, so the server row keeps its layout-defined visibility and
        // the remaining setup never runs.
        if (ServerManager.getInstance().getCurrentBuildType() == ServerManager.BuildType.RELEASE) {
            return;
        }

        serverSettingLayout.setVisibility(View.VISIBLE);

        String serverType = Setting.getServerType(SettingActivity.this);

        // Matching ignores case. Any stored value that is neither production nor stage, including
        // an unknown one, is shown as DEV.
        if (ServerManager.ServerType.PRODUCTION.getValue().equalsIgnoreCase(serverType)) {
            currentServer.setText("PRODUCTION");
        } else if (ServerManager.ServerType.STAGE.getValue().equalsIgnoreCase(serverType)) {
            currentServer.setText("STAGE");
        } else {
            currentServer.setText("DEV");
        }

    }

    @Click(R.id.tv_current_server)
    public void currentServer() {

        // The order of these items decides the which index that changeServerType receives: 0
        // production, 1 stage, and anything else dev.
        CharSequence[] items = new CharSequence[] {"PRODUCTION", "STAGE", "DEV"};
        // This dialog is not stored in materialDialog, so isDialogShowing does not guard it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("Choose target server");
        builder.items(items);
        builder.itemsCallback(this::changeServerType);
        builder.show();

    }

    /**
     * Logs out, wipes app data and logs, stores the chosen server type, and then ends the process.
     * The order matters: the server type is written after the wipe, so it is the value left on
     * disk when the process exits.
     */
    private void changeServerType(MaterialDialog dialog, View view, int which, CharSequence text) {

        // iga end session
        if (MainApplication.igaworks)
            IgawCommon.endSession();

        // 서버변경 작업중이기 때문에 로그아웃처리함.
        userService.logout();
        // Wipes all application data, not just the cache directory. It runs here, not on the
        // background clearCache, so it ends before the server type is stored and the process exits.
        FileHelper.clearApplicationData(this);
        new LogManager().clearLog();

        // Index 2 and any other value fall through to DEV.
        switch (which) {
            case 0:
                Setting.setServerType(SettingActivity.this, ServerManager.ServerType.PRODUCTION.getValue());
                break;
            case 1:
                Setting.setServerType(SettingActivity.this, ServerManager.ServerType.STAGE.getValue());
                break;
            default:
                Setting.setServerType(SettingActivity.this, ServerManager.ServerType.DEV.getValue());
                break;

        }

        logger.d("change server status to: %s", Setting.getServerType(SettingActivity.this));

        // Nothing runs after this call, because the process exits.
        killApplication();

    }


    private void killApplication() {
        // finishAffinity closes this task's activities first, then System.exit(0) ends the process
        // itself.
        ActivityCompat.finishAffinity(this);
        System.exit(0);
    }

    //----
    // stage 설정에 대한 코드 끝
    //----


    private void getPushStatus() {

        // Fetches the push configuration, then savePushConfig stores it and pushes it back.
        // Failures go to handlePushError.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getPushConfig()
                .subscribe(this::savePushConfig,
                        this::handlePushError);
    }

    private void savePushConfig(PushConfig pushConfig) {

        // The local copy is saved before the server round trip, so checkPushSetting can read
        // current flags even if the update below fails.
        Setting.setPushConfig(SettingActivity.this, pushConfig);

        // Sends the fetched values straight back to the server; its reply then drives the local
        // refresh.
        updatePushStatus(pushConfig);
    }

    private void updatePushStatus(PushConfig pushConfig) {

        // Passes the eleven fields in the order this API method expects. The response is observed
        // on the main thread because onPushConfigUpdated updates views, and errors are only
        // printed.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .setPushConfig(pushConfig.isAdYn(), pushConfig.isAdYnModified(), pushConfig.isAlarmBlockYn(),
                        pushConfig.getAlarmBlockStartTime(), pushConfig.getAlarmBlockEndTime(),
                        pushConfig.isContentNew(), pushConfig.isCommentLike(), pushConfig.isRecommentNew(),
                        pushConfig.isExternalContent(), pushConfig.isPostContentNew(), pushConfig.isSponContentNew())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverPushConfig -> onPushConfigUpdated(pushConfig, serverPushConfig), e -> e.printStackTrace());
    }

    /**
     * After the server round trip, the local flags may be adjusted and then the summary text is
     * rebuilt.
     */
    private void onPushConfigUpdated(PushConfig pushConfig, PushConfig serverPushConfig) {

        // 사용자가 모든 푸쉬 알림 수신 거부를 설정한다면, 푸쉬 수신하기가 설정되어있다고 하더라도, 강제로 false 처리한다.
        if (pushConfig.getAllStatusDisabled()) {
            // When the config reports every status disabled, the all-alarm status and the local
            // PUSH flag are both forced off, whatever they were before.
            pushConfig.setStatus("alarmAll", false);
            Setting.setPush(SettingActivity.this, "PUSH", false);
        }

        // Rebuilt after the adjustment so the summary reflects the forced PUSH value.
        checkPushSetting();
    }

    private void handlePushError(Throwable e) {
        e.printStackTrace();

        // FailureException errors show no toast. Other errors show a generic error when a network
        // is available, and a no-connection message otherwise.
        if (!(e instanceof FailureException)) {
            if (NetworkUtil.isNetworkAvailable(SettingActivity.this)) {
                error(getString(R.string.WALK_ERROR_TITLE));
            } else {
                error(getString(R.string.NETWORK_NO_CONNECTION));
            }
        }
    }
}
