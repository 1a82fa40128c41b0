package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.view.View;

import ralbezo.newpiki.module.component.home.model.ADXCell;

/**
 * Home feed thumbnail filled by an ADX native ad on the brand layout unit, which has a main image.
 */
public class DaADXNativeThumbViewHolder extends DaADXNativeViewHolder<ADXCell> {

    public static final String UNIT_ID = "YOUR_ADX_AD_UNIT_ID_4";

    public DaADXNativeThumbViewHolder(Activity activity, View view, String categoryId) {
        super(activity, view, UNIT_ID);
    }
}
