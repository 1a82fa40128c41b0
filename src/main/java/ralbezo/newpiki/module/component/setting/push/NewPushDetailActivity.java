/*
 * Shows the push-notification settings screen: a label saying whether general push is in use, an
 * advertising push switch, and the do-not-disturb time range, all built from the values stored in
 * Setting. afterViews creates a presenter and asks it for the current status. The presenter
 * reports back through the PushDetailView methods updatePushStatus, showDialog and error. Tapping
 * either row opens a child screen for a result, and onResult and onPushContentsDetailResult then
 * re-read Setting rather than using the returned object. Every method touches the view fields, so
 * afterViews must run only after those fields are bound.
 */
package ralbezo.newpiki.module.component.setting.push;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.internal.ForegroundLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.module.model.setting_push.PushConfig;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;

public class NewPushDetailActivity extends BaseRxAppCompatActivity implements PushDetailView {

    /**
     * Working copy of the push settings. It is reloaded from Setting after each child screen
     * returns, and replaced by the config the presenter passes to updatePushStatus.
     */
    private PushConfig mPushConfig;
    private PushDetailView.Presenter mPushPresenter;

    /**
     * Must be assigned before afterViews runs. Login state decides whether the contents row is
     * shown and which flags enable the time-block row.
     */
    public UserService userService;

    /**
     * These view fields stay null until the layout is set and bound, so no method below may run
     * before then.
     */
    public Toolbar toolbar;

    public ScrollView scrollView;

    public ForegroundLinearLayout rlAlarm;

    public SwitchCompat switchAdPush;

    public TextView tvUse;

    public TextView tvAlarmTimeTitle;

    public TextView tvAlarmTime;

    public ForegroundLinearLayout llAlarmTimeBlock;

    /**
     * Handles the result for request code 1001, the time-block screen. The pushConfig argument is
     * not read, because that screen has already written both the config and its display string to
     * Setting, so both are reloaded here. Nothing changes unless the result is RESULT_OK.
     */
    public void onResult(int resultCode, PushConfig pushConfig) {

        if (resultCode == RESULT_OK) {
            //alarmTimeBlock 수정된 값 처리
            mPushConfig = Setting.getPushConfig(this);

            if (mPushConfig.getStatus("alarmBlockYn")) {
                tvAlarmTime.setText(Setting.getPushAlarmTimeBlock(this));
            } else {
                tvAlarmTime.setText(R.string.SETTING_PUSH_UNUSE);
            }
        }
    }

    /**
     * Handles the result for request code 1002. It reloads the config, re-applies the enabled
     * state of the time-block row, and refreshes the in-use label from the stored PUSH flag.
     */
    public void onPushContentsDetailResult(int resultCode, PushConfig pushConfig) {

        if (resultCode == RESULT_OK) {
            //alarmTimeBlock 수정된 값 처리
            mPushConfig = Setting.getPushConfig(this);
            alarmEnabled();

            //PUSH 설정 값에 따라 사용 여부 표시
            if (Setting.getPush(this, "PUSH")) {
                tvUse.setText(R.string.SETTING_PUSH_USE);
            } else {
                tvUse.setText(R.string.SETTING_PUSH_UNUSE);
            }
        }


    }


    /**
     * Request code 1001 is what routes this screen's answer back to onResult.
     */
    public void llAlarmTimeBlock() {
        PushAlarmTimeBlockActivity_.intent(this)
                .startForResult(1001);
    }

    /**
     * Passes the current config to the child screen; request code 1002 routes its answer to
     * onPushContentsDetailResult.
     */
    public void rlAlarm(){
        PushContentsDetailActivity_.intent(this)
                .pushConfig(mPushConfig)
                .startForResult(1002);
    }

    /**
     * The config and presenter are set first because both the status request and initViews depend
     * on them.
     */
    public void afterViews() {

        mPushConfig = Setting.getPushConfig(this);
        mPushPresenter = new PushDetailPresenter(this);
        mPushPresenter.getPushStatus(this);

        initToolbar();

        setNavigationBarPadding(scrollView);

        initViews();

        showLoading();

    }

    /**
     * For a logged-in user, the time-block row is enabled when either PUSH or PUSH_AD is on. For a
     * logged-out user, only PUSH_AD counts. Example: logged out with PUSH true and PUSH_AD false
     * gives a disabled row drawn in the faded colours.
     */
    private void alarmEnabled(){
        if (userService.isLogin()) {
            if (Setting.getPush(this, "PUSH") || Setting.getPush(this, "PUSH_AD")) {
                llAlarmTimeBlock.setEnabled(true);
                tvAlarmTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.common_font_black));
                tvAlarmTime.setTextColor(ContextCompat.getColor(this, R.color.alpha_64_black));
            } else {
                llAlarmTimeBlock.setEnabled(false);
                tvAlarmTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.common_font_black_20));
                tvAlarmTime.setTextColor(ContextCompat.getColor(this, R.color.common_font_black_10));
            }
        } else {
            if (Setting.getPush(this, "PUSH_AD")) {
                llAlarmTimeBlock.setEnabled(true);
                tvAlarmTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.common_font_black));
                tvAlarmTime.setTextColor(ContextCompat.getColor(this, R.color.alpha_64_black));
            } else {
                llAlarmTimeBlock.setEnabled(false);
                tvAlarmTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.common_font_black_20));
                tvAlarmTime.setTextColor(ContextCompat.getColor(this, R.color.common_font_black_10));
            }
        }
    }


    /**
     * The contents row is hidden for logged-out users, so only they lack that entry point.
     */
    private void initViews() {
        if (userService.isLogin()) {
            rlAlarm.setVisibility(View.VISIBLE);
        } else {
            rlAlarm.setVisibility(View.GONE);
        }


        // When the stored display string is empty, the unused label is shown instead.
        if (!TextUtils.isEmpty(Setting.getPushAlarmTimeBlock(this))) {
            tvAlarmTime.setText(Setting.getPushAlarmTimeBlock(this));
        } else {
            tvAlarmTime.setText(R.string.SETTING_PUSH_UNUSE);
        }

        // The switch is set before its listener is attached, so restoring the stored value does
        // not trigger an update.
        switchAdPush.setChecked(Setting.getPush(this, "PUSH_AD"));
        switchAdPush.setOnCheckedChangeListener(this::onAdPushToggled);

        alarmEnabled();

    }

    private void onAdPushToggled(CompoundButton buttonView, boolean isChecked) {
        switchAdPush();

    }

    /**
     * Marks the advertising choice as modified before handing the config to the presenter. The
     * local PUSH_AD flag is only written later, in showDialog.
     */
    public void switchAdPush() {
        mPushConfig.setAdYn(switchAdPush.isChecked());
        mPushConfig.setAdYnModified(true);
        mPushPresenter.updatePushStatus(this, mPushConfig);
    }

    /**
     * Receives the config from the presenter. The start and end times are parsed with the "hhmm"
     * pattern, printed as an AM/PM marker plus hh:mm, and joined with fixed connecting text. If
     * the time block is off, the unused label is shown instead.
     */
    @Override
    public void updatePushStatus(PushConfig pushConfig) {

        mPushConfig = pushConfig;

        String mStartTime = getDate("hhmm", "aaa hh:mm", mPushConfig.getAlarmBlockStartTime());
        String mEndTime = getDate("hhmm", "aaa hh:mm", mPushConfig.getAlarmBlockEndTime());

        //AlarmBlockTime 표시 갱신
        if (mPushConfig.getStatus("alarmBlockYn")) {
            tvAlarmTime.setText(mStartTime + "부터 " + mEndTime + "까지");
        } else {
            tvAlarmTime.setText(R.string.SETTING_PUSH_UNUSE);
        }

        //ALL 버튼 컨트롤을 위한 Bridge 작성
        if (mPushConfig.getAllStatusDisabled()) {
            mPushConfig.setStatus("alarmAll", false);
            Setting.setPush(this, "PUSH", false);
        }

        //PUSH 설정 값에 따라 사용 여부 표시
        if (Setting.getPush(this, "PUSH")) {
            tvUse.setText(R.string.SETTING_PUSH_USE);
        } else {
            tvUse.setText(R.string.SETTING_PUSH_UNUSE);
        }

    }

    @Override
    public void error(String message) {
        PikiToast.show(message);
    }

    /**
     * Re-parses a string with one pattern and prints it with another. On a parse failure it
     * returns an empty string instead of throwing.
     */
    private String getDate(String inputPattern, String outputPattern,
            String value) {
        String result = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            Date date = inputFormat.parse(value);

            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            result = outputFormat.format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * From Lollipop on, the toolbar is made taller and padded by the status bar height so its
     * content sits below the status bar.
     */
    private void initToolbar() {
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.getLayoutParams().height =
                    (int)getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            toolbar.setPadding(0, (int)  DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Reformats the consent date from "yyyy-MM-dd" into a year-month-day text form. That date and
     * the agree or reject wording, chosen from the switch state, fill the consent dialog, and the
     * settings hint inside it is hidden.
     */
    @Override
    public void showDialog(PushConfig changedPush) {

        //광고 마케팅 정보 수신 동의
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inputFormat.parse(changedPush.getAdYnUdate());

            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy년 MM월 dd일");
            String result = outputFormat.format(date).toString();

            String adAgree;
            if (switchAdPush.isChecked()) {
                adAgree = getString(R.string.dialog_ad_agree);
            } else {
                adAgree = getString(R.string.dialog_ad_reject);
            }

            View content = View.inflate(this, R.layout.dialog_ad_agreement, null);
            TextView title = content.findViewById(R.id.tvAdAgreementTitle);
            TextView subtitle = content.findViewById(R.id.tvAdAgreement);
            TextView settingText = content.findViewById(R.id.tvSetting);

            title.setText(String.format(getString(R.string.dialog_ad_push_title_agree), adAgree));
            subtitle.setText(String.format(getString(R.string.dialog_ad_push_subtitle), result, adAgree));
            settingText.setVisibility(View.GONE);

            new AlertDialog.Builder(this)
                    .setView(content)
                    .setPositiveButton(R.string.dialog_push_ok, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();

            // PUSH_AD is saved only after the dialog has been built and shown. A consent date that
            // fails to parse therefore leaves both the dialog and the stored flag untouched.
            // alarmEnabled then re-evaluates the time-block row against the new flag.
            Setting.setPush(this, "PUSH_AD", switchAdPush.isChecked());
            alarmEnabled();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
