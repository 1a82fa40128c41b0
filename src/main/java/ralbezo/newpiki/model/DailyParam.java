/*
 * Carries a single public int, autoplay, which reads 0 until set.
 */
package ralbezo.newpiki.model;

public class DailyParam {
	public int autoplay;
}
