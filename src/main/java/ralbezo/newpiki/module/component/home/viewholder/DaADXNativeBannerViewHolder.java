package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.view.View;

import ralbezo.newpiki.module.component.home.model.ADXCell;

/**
 * Home feed banner filled by an ADX native ad on the feed layout unit.
 */
public class DaADXNativeBannerViewHolder extends DaADXNativeViewHolder<ADXCell> {

    public static final String UNIT_ID = "YOUR_ADX_AD_UNIT_ID_1";

    public DaADXNativeBannerViewHolder(Activity activity, View view, String categoryId) {
        super(activity, view, UNIT_ID);
    }
}
