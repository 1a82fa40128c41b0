/*
 * Builds LIVE-category events for a content's card pages and queues them on the shared
 * LoggingThread. Consume and chat-exposure events are timed. A setup call creates a LogModel with
 * an in-time and holds it in a public field. The matching send call stamps the out-time, writes
 * the duration to field3, queues the log and clears the field, so each setup must come before its
 * send. Chat and exit-chat events are built and queued in a single call.
 */
package ralbezo.newpiki.module.util.log;

import android.content.Context;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

public class LiveLogTransporter {

    public static Logger logger = new Logger(LiveLogTransporter.class.getSimpleName());
    public LogModel chatExposureLog;
    public LogModel cardConsumeLog;

    public void setupCardConsumeLog(Context context, Contents contents, int pageIndex) {
        // A pending log is kept, not replaced, so a second setup before sending keeps the first
        // in-time and page. For example, setup for page 2 and then page 3 still reports page 2.
        if (null != cardConsumeLog) {
            return;
        }

        cardConsumeLog = new LogModel(context);
        cardConsumeLog.setCategoryType("LIVE");
        cardConsumeLog.setEventType("CONSUME");
        cardConsumeLog.setEventTime(Utils.getCurrentTimeStamp());
        cardConsumeLog.setField0(contents.getContentsId().toString());
        cardConsumeLog.setField1(String.valueOf(pageIndex));
        // pageIndex must be a valid index into the card list, or get throws. The card id must be
        // non-null because toString is called on it.
        cardConsumeLog.setField2(contents.getCardList().get(pageIndex).getCardId().toString());
        cardConsumeLog.setInTime(System.currentTimeMillis());
        cardConsumeLog.setField4(contents.getCardList().get(pageIndex).getCardType());
    }

    public void sendCardConsumeLog() {
        if (null == cardConsumeLog) {
            // Sending with no prior setup, or sending twice after one setup, throws, because the
            // field is cleared after each send.
            throw new IllegalStateException("card consume log not prepared.");
        }

        cardConsumeLog.setOutTime(System.currentTimeMillis());
        // getDuration1 is read only after setOutTime, so both timestamps are in place when it is
        // taken.
        cardConsumeLog.setField3(String.valueOf(cardConsumeLog.getDuration1())); // Consumed time.
        LoggingThread.getLoggingThread().addLog(cardConsumeLog);
        logger.d("sendCardConsumeLog: " + cardConsumeLog.toString());
        // Clearing the field lets the next setup create a fresh log.
        cardConsumeLog = null;
    }

    public void setupChatExposureLog(Context context, Contents contents, int pageIndex) {
        if (null != chatExposureLog) {
            return;
        }

        chatExposureLog = new LogModel(context);
        chatExposureLog.setCategoryType("LIVE");
        chatExposureLog.setEventType("EXPOSURE_CHAT");
        chatExposureLog.setEventTime(Utils.getCurrentTimeStamp());
        chatExposureLog.setField0(contents.getContentsId().toString());
        chatExposureLog.setField1(String.valueOf(pageIndex));
        chatExposureLog.setField2(contents.getCardList().get(pageIndex).getCardId().toString());
        chatExposureLog.setInTime(System.currentTimeMillis());
    }

    public void sendChatExposureLog() throws IllegalStateException {
        if (null == chatExposureLog) {
            throw new IllegalStateException("chat exposure log not prepared.");
        }

        chatExposureLog.setOutTime(System.currentTimeMillis());
        chatExposureLog.setField3(String.valueOf(chatExposureLog.getDuration1()));
        // Exposure events put a fixed "0" in field4, where the consume log puts the card type.
        chatExposureLog.setField4("0");
        LoggingThread.getLoggingThread().addLog(chatExposureLog);
        logger.d("sendChatExposureLog: " + chatExposureLog.toString());
        chatExposureLog = null;
    }

    public void sendChatLog(Context context, Contents contents, int pageIndex, String chatContent) {
        Card card = contents.getCardList().get(pageIndex);

        LogModel chatLog = new LogModel(context);
        chatLog.setCategoryType("LIVE");
        chatLog.setEventType("CHAT");
        chatLog.setEventTime(Utils.getCurrentTimeStamp());
        chatLog.setField0(contents.getContentsId().toString());
        // Here field1 is fixed at "-1" and the page index moves to field2, the card id to field3
        // and the card type to field4. Field positions therefore differ between event types.
        chatLog.setField1("-1");
        chatLog.setField2(String.valueOf(pageIndex));
        // A card with no id is logged as "0" instead of throwing, unlike the other methods, which
        // call toString directly.
        chatLog.setField3(card.getCardId() == null ? "0" : card.getCardId().toString());
        chatLog.setField4(card.getCardType());
        // For example, "a|b" is logged as "a b".
        chatLog.setField5(chatContent.replace("|", " ")); // replace vertical pipe by blank.

        LoggingThread.getLoggingThread().addLog(chatLog);
        logger.d("sendChatLog: " + chatLog.toString());
    }

    public void sendExitChatLog(Context context, Contents contents, int pageIndex) {
        LogModel exitLog = new LogModel(context);
        exitLog.setCategoryType("LIVE");
        exitLog.setEventType("EXIT_CHAT");
        exitLog.setEventTime(Utils.getCurrentTimeStamp());
        exitLog.setField0(contents.getContentsId().toString());
        exitLog.setField1(String.valueOf(pageIndex));
        exitLog.setField2(contents.getCardList().get(pageIndex).getCardId().toString());

        LoggingThread.getLoggingThread().addLog(exitLog);
        logger.d("sendExitChatLog: " + exitLog.toString());
    }
}
