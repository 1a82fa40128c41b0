/*
 * Sends EVENT-category logs for the history screens, using the inherited Gson and application
 * context. Plain click events carry only an event time. Load, profile and content clicks also put
 * a JSON payload in field0 that includes the numeric value of the Category tab they came from.
 */
package ralbezo.newpiki.module.util.log;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.model.history.History;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.log.event.ContentIdHistoryEventLog;
import ralbezo.newpiki.model.log.event.EditorIdHistoryEventLog;
import ralbezo.newpiki.model.log.event.LoadHistoryIdsEventLog;
import ralbezo.newpiki.utils.Utils;

public class HistoryLogTransporter extends BaseLogTransporter {

    private ContentIdHistoryEventLog makeContentIdHistoryEventLog(int contentId, int categoryId) {
        return new ContentIdHistoryEventLog(contentId, categoryId);
    }

    private LoadHistoryIdsEventLog makeLoadHistoryIdsEventLog(List<Integer> contentIds, int categoryId) {
        return new LoadHistoryIdsEventLog(contentIds, categoryId);
    }

    private EditorIdHistoryEventLog makeEditorIdHistoryEventLog(long editorId, int categoryId) {
        return new EditorIdHistoryEventLog(editorId, categoryId);
    }

    /**
     * Skips histories with no content, so the id list can be shorter than the input: three
     * histories with one missing content yield two ids. An empty list yields an empty id list.
     */
    private List<Integer> extractContentIdsByHistories(List<History> histories) {

        List<Integer> contentIds = new ArrayList<>();
        for (History history : histories) {

            if (history.getContent() != null) {
                contentIds.add(history.getContent().getContentsId());
            }

        }
        return contentIds;
    }

    public void sendClickHistoryLogViaSettingMenuLog() {
        new LogModel.Builder(context, "EVENT", "6")
                .setEventTime(Utils.getCurrentTimeStamp())
                .build()
                .send();
    }

    public void sendClickHistoryLogViaProfilePageLog() {
        new LogModel.Builder(context, "EVENT", "1")
                .setEventTime(Utils.getCurrentTimeStamp())
                .build()
                .send();
    }

    /**
     * category.getValue() is read while building the payload, so a null category throws before
     * anything is built or sent. An empty history list still sends a log with an empty id list.
     */
    public void sendLoadHistoryLog(List<History> histories, Category category) {

        new LogModel.Builder(context, "EVENT", "5")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(makeLoadHistoryIdsEventLog(extractContentIdsByHistories(histories), category.getValue())))
                .build()
                .send();
    }

    /**
     * editorId stays a long in the payload, unlike the int content ids.
     */
    public void sendClickProfileLog(long editorId, Category category) {

        new LogModel.Builder(context, "EVENT", "7")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(makeEditorIdHistoryEventLog(editorId, category.getValue())))
                .build()
                .send();
    }

    public void sendClickContentLog(int contentId, Category category) {
        new LogModel.Builder(context, "EVENT", "4")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(makeContentIdHistoryEventLog(contentId, category.getValue())))
                .build()
                .send();
    }

    /**
     * Tab clicks send no payload; the event type alone identifies the tab.
     */
    public void sendClickLikeTabLog() {
        new LogModel.Builder(context, "EVENT", "2")
                .setEventTime(Utils.getCurrentTimeStamp())
                .build()
                .send();
    }

    public void sendClickCommentTabLog() {
        new LogModel.Builder(context, "EVENT", "3")
                .setEventTime(Utils.getCurrentTimeStamp())
                .build()
                .send();
    }

    /**
     * Tab categories whose fixed int values, 0 to 2, are what go into the payloads, not the enum
     * names.
     */
    public enum Category {

        LIKE(0), COMMENT(1), ALL(2);
        private int value;

        Category(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

}
