package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.view.View;

import ralbezo.newpiki.module.model.notification.NotificationModel;

/**
 * Row of the notification list filled by an ADX native ad on the notification layout unit.
 */
public class DaADXNativeNotificationViewHolder extends DaADXNativeViewHolder<NotificationModel> {

    public static final String UNIT_ID = "YOUR_ADX_AD_UNIT_ID_5";

    public DaADXNativeNotificationViewHolder(Activity activity, View view) {
        super(activity, view, UNIT_ID);
    }
}
