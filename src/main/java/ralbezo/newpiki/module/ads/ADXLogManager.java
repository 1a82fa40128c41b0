/*
 * Records ad clicks and ad exposures as LogModel entries under category "DA" with event names
 * CLICK_REF and EXPOSURE, then queues each entry on the shared instance from
 * LoggingThread.getLoggingThread(). Both event kinds use the same field positions: field0 is the
 * type, field1 the unit id, field2 the title, field3 the content id and field4 the card id. The
 * shorter overloads pass empty strings for the content and card ids.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

public class ADXLogManager {

    private final Logger logger = LoggerFactory.getLogger(ADXLogManager.class);

    //cover / feed / action / card
    public static final String TYPE_COVER = "cover";
    public static final String TYPE_FEED = "feed";
    public static final String TYPE_ACTION = "action";
    public static final String TYPE_CARD = "card";


    /**
     * Passes "" rather than null for contentId and cardId, so field3 and field4 hold empty
     * strings.
     */
    public void addClickRefLog(Context context, String type, String unitId, String title){
        addClickRefLog(context, type, unitId, title, "", "");
    }

    public void addExposureLog(Context context, String type, String unitId){
        addExposureLog(context, type, unitId, "", "");
    }

    public void addClickRefLog(Context context, String type, String unitId, String title, String contentId,
                               String cardId){

        // Debug trace of every argument before the entry is built.
        logger.d(String.format("addClickRefLog type = %s, unitId = %s, title = %s, contentId = %s, cardId = %s",
                type, unitId, title, contentId, cardId));

        // The timestamp is taken when the entry is built, not when it is sent.
        LogModel model = new LogModel.Builder(context, "DA", "CLICK_REF", Utils.getCurrentTimeStamp())
                .setField0(type)
                .setField1(unitId)
                .setField2(title)
                .setField3(contentId)
                .setField4(cardId)
                .build();

        // Hands the finished model to the shared logging instance; this method does not send it
        // itself.
        LoggingThread.getLoggingThread().addLog(model);
    }


    public void addExposureLog(Context context, String type, String unitId, String contentId,
                               String cardId){

        logger.d(String.format("addExposureLog type = %s, unitId = %s, contentId = %s, cardId = %s",
                type, unitId, contentId, cardId));

        LogModel model = new LogModel.Builder(context, "DA", "EXPOSURE", Utils.getCurrentTimeStamp())
                .setField0(type)
                .setField1(unitId)
                .setField2("")
                .setField3(contentId)
                .setField4(cardId)
                .build();

        LoggingThread.getLoggingThread().addLog(model);
    }


}
