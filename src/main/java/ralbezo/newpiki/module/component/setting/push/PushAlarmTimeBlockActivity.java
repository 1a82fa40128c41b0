/*
 * Edits the do-not-disturb time range: a switch turns the block on or off, and two rows open
 * twelve-hour time pickers for the start and end times. afterViews sets up the toolbar, then loads
 * the config from Setting and fills the views. Every accepted change is sent to the server
 * together with all push flags. On success the config, plus a display string built from the two
 * time labels, is written back to Setting. One picker listener serves both rows: mode records
 * which row opened it and mBackTime holds the label to restore. Pressing back returns RESULT_OK
 * with the config under the "time_picker" extra.
 */
package ralbezo.newpiki.module.component.setting.push;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.module.model.setting_push.PushConfig;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class PushAlarmTimeBlockActivity extends BaseRxAppCompatActivity {

    public Toolbar toolbar;

    public SwitchCompat switchUsed;

    public LinearLayout llStartTime;

    public LinearLayout llEndTime;

    public TextView tvTitleStartTime;

    public TextView tvSubStartTime;

    public TextView tvTitleEndTime;

    public TextView tvSubEndTime;

    /**
     * Label text shown before the picker opened. It is restored when the chosen time is rejected.
     */
    private String mBackTime;

    final private int MODE_START_TIME = 0;
    final private int MODE_END_TIME = 1;

    /**
     * Records which row opened the picker; llStartTime or llEndTime sets it right before showing
     * the dialog.
     */
    private int mode;

    public PushConfig pushConfig;

    public void afterViews() {
        initToolbar();
        pushConfig = Setting.getPushConfig(this);
        initViews();
    }

    /**
     * Saves the start label as the backup, then opens the picker at the stored start time. For
     * example, "2130" gives hour 21 and minute 30. getDate returns an empty string when the stored
     * value does not parse.
     */
    public void llStartTime() {
        mode = MODE_START_TIME;
        String mStartTime = pushConfig.getAlarmBlockStartTime();
        mBackTime = tvSubStartTime.getText().toString();

        // The stored "HHmm" value is split into hour and minute for the picker, which is shown in
        // 12-hour mode (last argument false).
        String mHour = getDate("HHmm", "HH", mStartTime);
        String mMinuter = getDate("HHmm", "mm", mStartTime);

        new TimePickerDialog(
                this,
                timeOickerKistener,
                Integer.valueOf(mHour),
                Integer.valueOf(mMinuter),
                false)
                .show();

    }

    /**
     * Does the same as llStartTime for the end time, keeping the end label as the backup.
     */
    public void llEndTime() {
        mode = MODE_END_TIME;
        String mEndTime = pushConfig.getAlarmBlockEndTime();
        mBackTime = tvSubEndTime.getText().toString();

        String mHour = getDate("HHmm", "HH", mEndTime);
        String mMinuter = getDate("HHmm", "mm", mEndTime);

        new TimePickerDialog(
                this,
                timeOickerKistener,
                Integer.valueOf(mHour),
                Integer.valueOf(mMinuter),
                false)
                .show();
    }

    /**
     * Shared by both pickers; the mode field decides which label and which stored time are
     * updated.
     */
    private TimePickerDialog.OnTimeSetListener timeOickerKistener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int getHour, int getMinute) {
                    String hours = getDate("HH", "aaa hh", String.valueOf(getHour));
                    String hours24 = getDate("HH", "HH", String.valueOf(getHour));
                    String miniute = getDate("mm", "mm", String.valueOf(getMinute));

                    if (mode == MODE_START_TIME) {
                        tvSubStartTime.setText(hours + ":" + miniute);
                        if (tvSubStartTime.getText().equals(tvSubEndTime.getText())) {
                            tvSubStartTime.setText(mBackTime);
                            PikiToast.show(
                                    getString(R.string.SETTING_PUSH_ALARM_TIME_TOAST));
                        } else {
                            pushConfig.setAlarmBlockStartTime(hours24 + miniute);
                            updatePushStatus();
                        }
                    } else {
                        tvSubEndTime.setText(hours + ":" + miniute);
                        if (tvSubEndTime.getText().equals(tvSubStartTime.getText())) {
                            tvSubEndTime.setText(mBackTime);
                            PikiToast.show(
                                    getString(R.string.SETTING_PUSH_ALARM_TIME_TOAST));
                        } else {
                            pushConfig.setAlarmBlockEndTime(hours24 + miniute);
                            updatePushStatus();
                        }
                    }
                }
            };

    /**
     * Writes the activity's pushConfig field rather than the argument, then refreshes the stored
     * display string from the current labels.
     */
    private void saveConfig(PushConfig config) {

        Setting.setPushConfig(this, pushConfig);
        setSetting();
    }

    /**
     * Sends every push flag and both times in one request, and handles the reply on the main
     * thread. Only success persists to Setting. On failure a toast is shown, while the in-memory
     * config keeps the change.
     */
    private void updatePushStatus() {

        PikiServerApi pikiServerApi =
                RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        pikiServerApi.setPushConfig(pushConfig.isAdYn(),
                pushConfig.isAdYnModified(),
                pushConfig.isAlarmBlockYn(),
                pushConfig.getAlarmBlockStartTime(),
                pushConfig.getAlarmBlockEndTime(),
                pushConfig.isContentNew(),
                pushConfig.isCommentLike(),
                pushConfig.isRecommentNew(),
                pushConfig.isExternalContent(),
                pushConfig.isPostContentNew(),
                pushConfig.isSponContentNew()
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    saveConfig(config);
                }, error -> {
                    error.printStackTrace();
                    PikiToast.show(R.string.SETTING_NOTICE_PUSH_UPDATE_FILED);
                });
    }


    /**
     * Re-parses a string with one pattern and prints it with another, returning an empty string on
     * a parse failure.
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
     * The row states are updated before the flag is changed and sent to the server.
     */
    private void checkedChage() {
        initAlarmBlock(switchUsed.isChecked());
        pushConfig.setAlarmBlockYn(switchUsed.isChecked());
        updatePushStatus();
    }

    /**
     * The enabled state follows the argument, but the colours follow the switch. Every caller
     * passes the switch's own state, so the two agree.
     */
    private void initAlarmBlock(boolean isChecked) {

        llStartTime.setEnabled(isChecked);
        llEndTime.setEnabled(isChecked);

        if (switchUsed.isChecked()) {
            tvTitleStartTime.setTextColor(ContextCompat.getColor(this, R.color.common_font_black));
            tvSubStartTime.setTextColor(ContextCompat.getColor(this, R.color.common_font_black_60));
            tvTitleEndTime.setTextColor(ContextCompat.getColor(this, R.color.common_font_black));
            tvSubEndTime.setTextColor(ContextCompat.getColor(this, R.color.common_font_black_60));
        } else {
            tvTitleStartTime.setTextColor(ContextCompat.getColor(this, R.color.common_font_black_20));
            tvSubStartTime.setTextColor(ContextCompat.getColor(this, R.color.common_font_black_10));
            tvTitleEndTime.setTextColor(ContextCompat.getColor(this, R.color.common_font_black_20));
            tvSubEndTime.setTextColor(ContextCompat.getColor(this, R.color.common_font_black_10));
        }


    }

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
     * A label is replaced only when a stored time exists; otherwise the layout's text stays. The
     * switch is set before its listener is attached, so restoring it sends no update. setSetting
     * then stores the display string once from the restored labels.
     */
    private void initViews() {

        boolean pushStatus = pushConfig.getStatus("alarmBlockYn");
        String mStartTime = pushConfig.getAlarmBlockStartTime();
        String mEndTime = pushConfig.getAlarmBlockEndTime();

        if (!TextUtils.isEmpty(mStartTime)) {
            tvSubStartTime.setText(
                    getDate("HHmm", "aaa hh:mm", mStartTime));
        }
        if (!TextUtils.isEmpty(mEndTime)) {
            tvSubEndTime.setText(
                    getDate("HHmm", "aaa hh:mm", mEndTime));
        }

        switchUsed.setChecked(pushStatus);
        initAlarmBlock(pushStatus);
        switchUsed.setOnCheckedChangeListener(this::onUsedToggled);

        setSetting();
    }

    private void onUsedToggled(CompoundButton buttonView, boolean isChecked) {
        checkedChage();
    }

    /**
     * The parent screen shows this stored string for the time block after it reloads Setting. When
     * the block is off, the unused label is stored instead.
     */
    private void setSetting() {
        //AlarmBlockTime 표시 문자열을 Setting에 저장
        if (switchUsed.isChecked()) {
            Setting.setPushAlarmTimeBlock(this,
                    tvSubStartTime.getText() + "부터 " + tvSubEndTime.getText() + "까지");
        } else {
            Setting.setPushAlarmTimeBlock(this, getString(R.string.SETTING_PUSH_UNUSE));
        }
    }

    /**
     * Both the system back action and toolbar navigation end here. Every exit therefore reports
     * RESULT_OK with the current config, including after a failed update.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("time_picker", pushConfig);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
