/*
 * Sends one CARD / CLICK_REF log when a card reference is tapped, recording the contents id, the
 * card's position and the id of the card found at that position.
 */
package ralbezo.newpiki.module.util.log;

import android.content.Context;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.utils.Logger;

public class CardLogTransporter {

    public static Logger logger = new Logger(CardLogTransporter.class.getSimpleName());

    /**
     * cardPosition indexes the contents' card list; an out-of-range position throws before
     * anything is sent.
     */
    public static void sendClickRefLog(Context context, Contents contents, int cardPosition) {
        new LogModel.Builder(context, "CARD", "CLICK_REF")
                .setField0(contents.getContentsId().toString())
                .setField1(String.valueOf(cardPosition))
                .setField2(String.valueOf(contents.getCardList().get(cardPosition).getCardId()))
                .build()
                .send();
        // The debug line is written only after send() returns, and it carries no field values.
        logger.d("sendClickRefLog: ");
    }
}
