/*
 * Public-field holder for coupon availability, a URL and per-coupon amount and downloaded flags;
 * the boxed types leave absent values null.
 */
package ralbezo.newpiki.livekit.model;

import java.util.List;

public class CouponInfo {

    public String alimUrl;
    public Boolean available;
    public List<CouponInfoListBean> couponInfoList;

    public static class CouponInfoListBean {
        public Integer couponAmount;
        public Boolean isDownloaded;
    }
}
