/*
 * Rounds a double to a fixed number of decimal places by formatting it as text and parsing that
 * text back.
 */
package app.view.metrics;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {

    public static double roundToDecimals(double doubleValue, int decimalPlaces){
        // The US locale forces a dot as the decimal separator, so Double.parseDouble accepts the
        // text. With HALF_UP and one place, 1.25 formats as "1.3" and returns 1.3.
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(decimalPlaces);
        formatter.setMinimumFractionDigits(decimalPlaces);
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        // no thousands separators, so the result can be parsed back
        formatter.setGroupingUsed(false);

        return Double.parseDouble(formatter.format(doubleValue));
    }
}
