/*
 * Sends a single microphone-click event of type "EVENT" with category code "17" and no payload.
 */
package ralbezo.newpiki.module.util.log;

import ralbezo.newpiki.model.log.LogModel;

public class SearchLogTransporter extends BaseLogTransporter {

    public void sendClickMicrophone() {
        new LogModel.Builder(context, "EVENT", "17")
                .build()
                .send();
    }
}
