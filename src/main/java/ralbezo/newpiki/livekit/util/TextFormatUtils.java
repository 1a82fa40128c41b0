/*
 * Renders an int with thousands grouping, e.g. 1234567 as "1,234,567", using default-locale
 * symbols.
 */
package ralbezo.newpiki.livekit.util;

import java.text.DecimalFormat;

public class TextFormatUtils {
	public static String formatNumString(int num) {
		DecimalFormat df = new DecimalFormat("#,###");
		String numString = df.format(num);
		return numString;
	}
}
