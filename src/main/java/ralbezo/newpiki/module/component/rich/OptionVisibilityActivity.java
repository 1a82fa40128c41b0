/*
 * Lets the user mark a rich contents item as private or public and pick when a public item goes
 * live, keeping every choice in the shared `contents` object. `afterViews` sets up the toolbar,
 * wires the listeners, then calls `loadingData`, which fills in a default status and date and
 * opens either the type panel or the schedule panel. The radio listener, the date picker callback
 * and `changeScheduleTime` all write status or `udate` back into `contents`. On done, an edit
 * sends status and date to the server before leaving; otherwise the activity returns `contents` to
 * its caller as a result extra.
 */
package ralbezo.newpiki.module.component.rich;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.jakewharton.rxbinding.view.RxView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.pickerview.TimePickerDialog;
import ralbezo.newpiki.view.pickerview.data.Type;

/**
 * The view fields, `contents`, `showDetail` and `isEdit` are public and are set by a subclass
 * before `afterViews` runs; `contents` must not be null by then, because `loadingData` reads it
 * straight away.
 */
public class OptionVisibilityActivity extends BaseRxAppCompatActivity {
	
	public final static String from_editor = "EDITOR";
	public final static String from_list = "LIST";
		
	public Toolbar toolbar;
	
	public AppCompatButton btnDone;

	public LinearLayout llPublishType;
	public AppCompatImageView ivArrow;
	public LinearLayout llPublishTypeContent;
	public RadioGroup rgType;
	public RadioButton rbPublic;
	public RadioButton rbPrivate;
	
	public LinearLayout llPublishScheduleTitle;
	public AppCompatImageView ivScheduleArrow;
	public LinearLayout llPublishScheduleDetail;
	public AppCompatTextView tvPublishTime;
	public AppCompatTextView tvPublishWeek;
	public AppCompatTextView tvPublishApm;
	
	public RichContents contents;
	
	/**
	 * When true, a successful save opens the detail screen instead of returning a result.
	 */
	public boolean showDetail;
	
	/**
	 * When true, done sends the choice to the server; when false, done only hands `contents` back.
	 */
	public boolean isEdit;
	
	/**
	 * Views must already be bound; the listeners exist before `loadingData` sets the first radio
	 * and panel state.
	 */
	public void afterViews() {
		initToolbar();
		initViews();
		loadingData();
	}
	
	

	private void initToolbar() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			toolbar.getLayoutParams().height = (int)getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
			toolbar.setPadding(0, (int)DisplayUtil.getStatusBarHeight(OptionVisibilityActivity.this), 0, 0);
		}
		toolbar.setNavigationOnClickListener(this::onNavigationClick);
	}
	
	private void initViews() {
		
		rgType.setOnCheckedChangeListener(this::onVisibilityTypeChanged);
		
		RxView.clicks(llPublishScheduleTitle).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(this::onScheduleTitleClicked, Throwable::printStackTrace);
		RxView.clicks(llPublishType).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(this::onTypeTitleClicked, Throwable::printStackTrace);
		RxView.clicks(llPublishScheduleDetail).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(this::onScheduleDetailClicked, Throwable::printStackTrace);
		RxView.clicks(btnDone).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(this::onDoneClicked, Throwable::printStackTrace);
		
		
	}
	
	/**
	 * Fills in a missing status with "ACTV" and a missing date with now, so the comparison below
	 * never unboxes a null `udate`.
	 */
	private void loadingData() {
		if(TextUtils.isEmpty(contents.getStatus())) {
            contents.setStatus("ACTV");
        }
		
		if(contents.getUdate() == null) {
			contents.setUdate(System.currentTimeMillis());
		}
		
		loadPublishType();
		
		// A publish date in the future means the contents are scheduled
		if(contents.getUdate() > System.currentTimeMillis()) {
			collapseTypeView();
			expandScheduleView();
		} else {
			expandTypeView();
			collapseScheduleView();
		}
		
		// `changeScheduleTime` also writes the time back, so `udate` ends up as the millis of this
		// Calendar.
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(contents.getUdate());
		changeScheduleTime(cal);
	}
	
	/**
	 * Only "ING" selects private; every other status, "ACTV" included, selects public.
	 */
	private void loadPublishType() {
		logger.d(contents.toString());
		if("ING".equals(contents.getStatus())) {
			rgType.check(R.id.rb_private);
		} else {
			rgType.check(R.id.rb_public);
		}
	}
	
	private void collapseTypeView() {
		llPublishTypeContent.setVisibility(View.GONE);
		ivArrow.setImageResource(R.drawable.btn_editor_arrow_up);
	}
	
	private void collapseScheduleView() {
		llPublishScheduleDetail.setVisibility(View.GONE);
		ivScheduleArrow.setImageResource(R.drawable.btn_editor_arrow_up);
		llPublishScheduleTitle.setBackgroundResource(R.drawable.bg_comm_editor_bottom_border_line_ccc);
	}
	
	/**
	 * Re-applies the radio from the current status each time the panel opens.
	 */
	private void expandTypeView() {
		loadPublishType();
		llPublishTypeContent.setVisibility(View.VISIBLE);
		ivArrow.setImageResource(R.drawable.btn_editor_arrow_down);
	}
	
	private void expandScheduleView() {
		llPublishScheduleDetail.setVisibility(View.VISIBLE);
		// Resource 0 removes the bottom border while the detail is shown.
		llPublishScheduleTitle.setBackgroundResource(0);
		ivScheduleArrow.setImageResource(R.drawable.btn_editor_arrow_down);
	}
	
	/**
	 * Shows the date, weekday and 12-hour time of `cal`, then stores `cal`'s millis as the publish
	 * date. `Calendar.MONTH` counts from 0, so the first month shows as 01.
	 */
	private void changeScheduleTime(Calendar cal) {
		int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String timeStr = String.format("%4d-%02d-%02d", year, month, day);

        tvPublishTime.setText(timeStr);
        tvPublishWeek.setText(DateUtils.getWeekDayResId(cal.get(Calendar.DAY_OF_WEEK)));
        String apm = getString(DateUtils.getApmResId(cal.get(Calendar.AM_PM)));
        int minutes = cal.get(Calendar.MINUTE);
        // Pads single-digit minutes, e.g. 7 becomes "07".
        String minuteStr = minutes < 10 ? String.format("0%s", minutes) : String.valueOf(minutes);
        // `Calendar.HOUR` runs 0 to 11, so noon and midnight show as "0:mm".
        String hourMinusStr = String.format(Locale.getDefault(), "%s:%s", cal.get(Calendar.HOUR), minuteStr);

		// The AM/PM string is a format pattern that receives the "h:mm" text, e.g. "2:05".
		tvPublishApm.setText(String.format(apm, hourMinusStr));
		
		contents.setUdate(cal.getTimeInMillis());
		
	}
		
	
	private void onNavigationClick(View v) {
		onBackPressed();
	}
	
	private void onScheduleTitleClicked(Void aVoid) {
		expandScheduleView();
		collapseTypeView();
	}
	
	private void onTypeTitleClicked(Void aVoid) {
		expandTypeView();
		collapseScheduleView();
	}
	
	private void onScheduleDetailClicked(Void aVoid) {
		showPickScheduleDialog();
	}
	
	private void onDoneClicked(Void aVoid) {
		if(isEdit) {
			changeVisibility();
		} else {
			onBackPressed();
		}
	}
	
	
	
	/**
	 * Every exit through back returns `contents` under "rich_contents" with `RESULT_OK`, so the
	 * caller receives the current choice however the user leaves.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("rich_contents", contents);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	// "ING" keeps the contents private, "ACTV" publishes them now
	private void onVisibilityTypeChanged(RadioGroup rg, int id) {
		switch (id) {
		case R.id.rb_private:
            contents.setStatus("ING");
			break;
		case R.id.rb_public:
            contents.setStatus("ACTV");
            // Choosing public resets the publish date to now, which drops any scheduled time.
            contents.setUdate(System.currentTimeMillis());
            changeScheduleTime(Calendar.getInstance(TimeZone.getDefault()));
			break;
		default:
			break;
		}
	}
	
	/**
	 * The progress dialog is hidden on success or on any error.
	 */
	private void changeVisibility() {
		showProgressDialog();
		
		// The request carries id, status and publish millis; it runs on the io scheduler and its
		// result is delivered on the main thread.
		RetrofitManager.getRestAdapter()
				.create(PikiServerApi.class)
				.visibilityRichContents(contents.getContentsId(), contents.getStatus(), contents.getUdate())
				.subscribeOn( Schedulers.io() )
				.observeOn( AndroidSchedulers.mainThread() )
				.subscribe(this::onVisibilitySuccess, this::onVisibilityError );
	}
	
	
	private void onVisibilitySuccess(Success statusBean) {
		// When `isAvailable()` is false, it returns before touching the dialog or starting any
		// screen.
		if (!isAvailable()) {
			return;
		}
		
		hideProgressDialog();
		
		PikiToast.show(R.string.contents_visibility_success);
		
		showContentsInfo();
		
	}
	
	/**
	 * Hides the dialog and shows a toast; the screen stays open with the current choice.
	 */
	private void onVisibilityError(Throwable th) {
		hideProgressDialog();
		
		PikiToast.show(R.string.contents_visibility_fail);
	}

	/**
	 * With `showDetail`, it starts the detail screen with a `Contents` holding only the id and
	 * type, then finishes without setting a result; otherwise it returns `contents` as back does.
	 */
	private void showContentsInfo() {
		if(showDetail) {
			Contents contentsFacade = new Contents();
			contentsFacade.setContentsId(contents.getContentsId());
			contentsFacade.setContentsType(contents.getContentsType());
			RichContentsActivity_.intent(this).contents(contentsFacade).start();
			finish();
		} else {
			onBackPressed();
		}
	}
	
	/**
	 * The picker starts at the current publish date and gets now as its minimum.
	 */
	private void showPickScheduleDialog() {
		TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.ALL)
		        .setTitleStringId(getString(R.string.SETTING_PROFILE_BIRTHDAY))
                .setThemeColor(ContextCompat.getColor(this, R.color.common_font_black_25))
                .setMinMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(contents.getUdate())
                .setCallBack(this::onScheduleTimeSet)
		        .build();
		
		mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
	}

	/**
	 * Picking a time forces public status and re-syncs the radio. `changeScheduleTime` runs last,
	 * so the picked time overwrites any date the radio listener may have reset to now.
	 */
	private void onScheduleTimeSet(TimePickerDialog timePickerView, Calendar cal) {
		contents.setStatus("ACTV");
		loadPublishType();
		changeScheduleTime(cal);
	}
	

	
}
