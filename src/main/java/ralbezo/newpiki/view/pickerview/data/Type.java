package ralbezo.newpiki.view.pickerview.data;

/**
 * Which fields a TimePickerDialog lets the user pick.
 */
public enum Type {
    ALL,
    YEAR_MONTH_DAY,
    HOURS_MINS
}
