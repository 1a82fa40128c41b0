package ralbezo.newpiki.view.scalablevideoview;

/**
 * How a video is scaled into its view.
 */
public enum ScalableType {
    NONE,
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP,
    CENTER_TOP_CROP
}
