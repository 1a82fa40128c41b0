package ralbezo.newpiki.utils;

import ralbezo.newpiki.R;

/**
 * How a support (piks given to a creator) is shown, by its amount.
 */
public class SupportUtil {

    private static final int LARGE_SUPPORT_AMOUNT = 1000;

    public static int getSupportColorByAmount(Integer amount) {
        return amount != null && amount >= LARGE_SUPPORT_AMOUNT ? R.color.color_FFA50A : R.color.piki_blue;
    }

    public static int getSupportIconByAmount(Integer amount) {
        return R.drawable.ic_pik_b_16;
    }
}
