/*
 * Builds its whole layout in code: a toolbar with cancel, title and OK, then NumberPicker wheels
 * created only for the fields the Type covers. The Builder writes settings into a fresh dialog
 * before it is shown. onCreateView reads them once to set ranges and starting values. The year and
 * month wheels keep the day wheel's range in step. getCurrentCalendar folds the wheel values back
 * into a Calendar clamped to the bounds, and a bound of 0 or less counts as no bound.
 */
package ralbezo.newpiki.view.pickerview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import ralbezo.newpiki.view.pickerview.data.Type;

/**
 * A dialog of wheels for a date and/or time (year, month, day, hour, minute, chosen by Type),
 * kept between a minimum and a maximum time. "OK" hands the picked time to the callback as a
 * Calendar; "Cancel" closes the dialog.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(TimePickerDialog timePickerView, Calendar calendar);
    }

    private Type type = Type.ALL;
    private String title = "";
    private int themeColor = Color.BLACK;
    /**
     * 0 means no bound: minCalendar then starts the year range at 1900, and maxCalendar ends it 30
     * years after now.
     */
    private long minMillseconds = 0;
    private long maxMillseconds = 0;
    /**
     * The starting value of the wheels, clamped to the bounds before use.
     */
    private long currentMillseconds = System.currentTimeMillis();
    private OnDateSetListener callBack;

    /**
     * Null for fields the Type leaves out; getCurrentCalendar checks year and hour to decide which
     * fields to copy.
     */
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type, bounds and listener come from the caller and are not kept across a
        // recreation, so a recreated dialog closes instead of offering an OK that does nothing.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(getContext());
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        titleView.setTextColor(themeColor);
        TextView sure = button(android.R.string.ok);
        sure.setOnClickListener(v -> onSure());
        toolbar.addView(cancel);
        // Weight 1 with zero width lets the title take the space left over, keeping the buttons at
        // the two ends.
        toolbar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        toolbar.addView(sure);
        root.addView(toolbar);

        LinearLayout wheels = new LinearLayout(getContext());
        wheels.setGravity(Gravity.CENTER);
        Calendar min = minCalendar();
        Calendar max = maxCalendar();
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(clamp(currentMillseconds));
        if (type == Type.ALL || type == Type.YEAR_MONTH_DAY) {
            // The year wheel spans the years of the two bounds; the month and day wheels are not
            // narrowed by them.
            year = wheel(wheels, min.get(Calendar.YEAR), max.get(Calendar.YEAR), current.get(Calendar.YEAR));
            // Wheels show months 1 to 12, while Calendar counts them from 0.
            month = wheel(wheels, 1, 12, current.get(Calendar.MONTH) + 1);
            // The day range starts from the length of the starting month and is adjusted by
            // updateDays when year or month change.
            day = wheel(wheels, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH));
            NumberPicker.OnValueChangeListener monthChange = (picker, oldVal, newVal) -> updateDays();
            year.setOnValueChangedListener(monthChange);
            month.setOnValueChangedListener(monthChange);
        }
        if (type == Type.ALL || type == Type.HOURS_MINS) {
            hour = wheel(wheels, 0, 23, current.get(Calendar.HOUR_OF_DAY));
            minute = wheel(wheels, 0, 59, current.get(Calendar.MINUTE));
        }
        root.addView(wheels);
        return root;
    }

    private TextView button(int textId) {
        TextView button = new TextView(getContext());
        // 16 dp converted to pixels for the current screen density.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(textId);
        button.setTextColor(themeColor);
        return button;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        // max is raised to min so an inverted range still gives a valid wheel, and the value is
        // then held inside the range.
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(Math.max(min, Math.min(max, value)));
        parent.addView(picker);
        return picker;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // Cleared and set to day 1, so leftover fields cannot roll the month. For example, year
        // 2024 and month 2 give a last day of 29, and a picked 31 is pulled down to 29.
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setMaxValue(last);
        if (day.getValue() > last) {
            day.setValue(last);
        }
    }

    private Calendar minCalendar() {
        Calendar c = Calendar.getInstance();
        // Values of 0 or less fall back to the default range instead of the epoch.
        if (minMillseconds > 0) {
            c.setTimeInMillis(minMillseconds);
        } else {
            // Only year, month, day, hour and minute are set, so seconds keep the values of now.
            c.set(1900, Calendar.JANUARY, 1, 0, 0);
        }
        return c;
    }

    private Calendar maxCalendar() {
        Calendar c = Calendar.getInstance();
        if (maxMillseconds > 0) {
            c.setTimeInMillis(maxMillseconds);
        } else {
            c.add(Calendar.YEAR, 30);
        }
        return c;
    }

    private long clamp(long millis) {
        long clamped = millis;
        // Example with min 1000 and max 2000: 500 becomes 1000 and 2500 becomes 2000; with both 0
        // the value passes unchanged.
        if (minMillseconds > 0 && clamped < minMillseconds) {
            clamped = minMillseconds;
        }
        if (maxMillseconds > 0 && clamped > maxMillseconds) {
            clamped = maxMillseconds;
        }
        return clamped;
    }

    /**
     * The picked fields over the current time (for HOURS_MINS, today at the picked hour and
     * minute), kept within the minimum and maximum.
     */
    public Calendar getCurrentCalendar() {
        Calendar c = Calendar.getInstance();
        // The starting time supplies the fields the Type does not show, such as today's date for
        // HOURS_MINS.
        c.setTimeInMillis(currentMillseconds);
        if (year != null) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.YEAR, year.getValue());
            c.set(Calendar.MONTH, month.getValue() - 1);
            c.set(Calendar.DAY_OF_MONTH, day.getValue());
        }
        if (hour != null) {
            c.set(Calendar.HOUR_OF_DAY, hour.getValue());
            c.set(Calendar.MINUTE, minute.getValue());
        }
        // Seconds and milliseconds are zeroed so the result falls on a whole minute.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Clamped again because the wheels allow, for example, any hour or minute even on the day
        // of a bound.
        c.setTimeInMillis(clamp(c.getTimeInMillis()));
        return c;
    }

    private void onSure() {
        Calendar picked = getCurrentCalendar();
        if (callBack != null) {
            callBack.onDateSet(this, picked);
        }
        dismiss();
    }

    public static class Builder {
        /**
         * The Builder writes straight into one dialog, so build() returns that same instance every
         * time it is called.
         */
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        /**
         * Takes the title text itself, which is shown as given.
         */
        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        /**
         * month is 1 to 12.
         */
        public Builder setCurrentTime(int year, int month, int day, int hour, int minute) {
            Calendar c = Calendar.getInstance();
            // Cleared first so seconds and milliseconds are 0; month 3 is stored as Calendar index
            // 2.
            c.clear();
            c.set(year, month - 1, day, hour, minute);
            dialog.currentMillseconds = c.getTimeInMillis();
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
