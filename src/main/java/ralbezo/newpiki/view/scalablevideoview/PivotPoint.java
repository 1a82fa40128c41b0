/*
 * Nine anchor positions, each pairing a horizontal side or centre with a vertical one.
 */
package ralbezo.newpiki.view.scalablevideoview;

public enum PivotPoint {
    LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM,
    CENTER_TOP, CENTER, CENTER_BOTTOM,
    RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM
}
