/*
 * Ad kinds, which NitmusAdsInfo.setAdsType also copies onto the ad's NitmusTrackingLog.
 */
package ralbezo.newpiki.module.ads.model;

// 광고 타입 구분
public enum AdsType {
    HEADLINE_IMAGE_NITMUS,
    HEADLINE_VIDEO_NITMUS,
    CELL_IMAGE_NITMUS,
    CELL_VIDEO_NITMUS,
    CELL_IMAGE_YELLO,
    BANNER_NITMUS,
    HOME_CLOSE_IMAGE_NITMUS
}
