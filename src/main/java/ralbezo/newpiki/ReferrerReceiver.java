/*
 * Handles the Play Store install-referrer broadcast. It forwards the intent to the Google
 * Analytics and IGAWorks receivers, stores the referrer string in Setting, and reports a non-empty
 * referrer to ReferrerTracker.
 */
package ralbezo.newpiki;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.igaworks.IgawReceiver;

import tracking.referrer.install.api.ReferrerTracker;

import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Setting;

public class ReferrerReceiver extends BroadcastReceiver {

    private final Logger logger = LoggerFactory.getLogger("igaw", getClass());

    private final static String INSTALL_REFERRER_ACTION = "com.android.vending.INSTALL_REFERRER";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored, so the receivers below only see
        // install-referrer broadcasts.
        if (intent == null || !INSTALL_REFERRER_ACTION.equals(intent.getAction()))
            return;

        logger.d("referrerreceiver onReceive called!");

        CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
        campaignTrackingReceiver.onReceive(context, intent);
        IgawReceiver igawReceiver = new IgawReceiver();
        igawReceiver.onReceive(context, intent);

        String referrer = intent.getStringExtra("referrer");

        // Stored even when null or empty, overwriting any earlier value; only the tracker call
        // requires content.
        Setting.setReferrer(context, referrer);
        if (!TextUtils.isEmpty(referrer)) {
            ReferrerTracker.onReferrerReceived("YOUR_PROJECT_NUMBER", referrer);
        }
    }


}
