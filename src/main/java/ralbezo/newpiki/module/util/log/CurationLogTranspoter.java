/*
 * Sends EVENT-category logs for curation and rich contents screens. Each public sender builds a
 * small event object, through a private factory or directly, and serializes it with the inherited
 * toJsonString. It then sends it through LogModel.Builder as field0, with an event time taken from
 * Utils.getCurrentTimeStamp(). Senders that share a payload class, such as photo and video clicks
 * or comment like and unlike, are told apart only by the event type string.
 */
package ralbezo.newpiki.module.util.log;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.log.event.curation_card.ClickLandingTypeLog;
import ralbezo.newpiki.model.log.event.curation_card.ClickLikeCommentLog;
import ralbezo.newpiki.model.log.event.curation_card.ClickPhotoAndVideoTypeLog;
import ralbezo.newpiki.model.log.event.curation_card.ClickSourceTextLog;
import ralbezo.newpiki.model.log.event.curation_card.CurationTypeDefaultLog;
import ralbezo.newpiki.model.log.event.curation_card.ExitCurationLog;
import ralbezo.newpiki.model.log.event.curation_card.ExposureLog;
import ralbezo.newpiki.model.log.event.curation_card.LoadEditorOtherContentsLog;
import ralbezo.newpiki.utils.Utils;

public class CurationLogTranspoter extends BaseLogTransporter {

    /**
     * Empty constructor; the implicit super() call supplies the context, logger and gson from
     * BaseLogTransporter, which every sender here relies on.
     */
    public CurationLogTranspoter() {
    }

    /**
     * Maps each Contents to its contents id, keeping list order and length. An empty list yields
     * an empty id list, and a null element throws NullPointerException before the log is built.
     */
    private List<Integer> extractContentIdsByHistories(List<Contents> contentses) {

        List<Integer> contentsIds = new ArrayList<>();
        for (Contents contents : contentses) {
            contentsIds.add(contents.getContentsId());
        }
        return contentsIds;
    }

    /**
     * Payload carrying only the contents id. The enter, like, like cancel, action icon, comment
     * icon, more comment and rich enter senders all reuse it.
     */
    private CurationTypeDefaultLog enterCurationTypeLog(int contentsId) {
        return new CurationTypeDefaultLog(contentsId);
    }

    /**
     * watchingTime is passed unchanged into the exit payload, in whatever unit the caller measured
     * it.
     */
    private ExitCurationLog exitCurationTypeLog(int contentsId, long watchingTime) {
        return new ExitCurationLog(contentsId, watchingTime);
    }

    private LoadEditorOtherContentsLog makeEditorOtherContentsLog(List<Integer> contentsIds) {
        return new LoadEditorOtherContentsLog(contentsIds);
    }

    /**
     * 랜딩페이지 use only
     */
    private ClickLandingTypeLog clickLandingTypeLog(int contentsId, String url) {
        return new ClickLandingTypeLog(contentsId, url);
    }

    /**
     * 이미지, 비디오 use only
     */
    private ClickPhotoAndVideoTypeLog clickPhotoAndVideoTypeLog(int contentsId, int cardId) {
        return new ClickPhotoAndVideoTypeLog(contentsId, cardId);
    }

    private ExposureLog exposureLog(int contentId, long startTime, int position) {
        return new ExposureLog(contentId, startTime, position);
    }

    // =============================================================================================

    /* 이벤트 로그 서버 전송 */
    public void sendEnterCurationContentsLog(int contentsId) {
        // Each builder here sets the event time explicitly, so every sender stamps the moment the
        // call is made.
        new LogModel.Builder(context, "EVENT", "H")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(enterCurationTypeLog(contentsId)))
                .build()
                .send();
    }

    public void sendExitCurationContentsLog(int contentsId, long watchingTime) {
        new LogModel.Builder(context, "EVENT", "L")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(exitCurationTypeLog(contentsId, watchingTime)))
                .build()
                .send();
    }

    /**
     * Sends the id list in field0 as JSON, so the record grows with the number of contents passed;
     * an empty list still sends a log with no ids.
     */
    public void sendLoadEditorOtherContentsLog(List<Contents> contentses) {
        new LogModel.Builder(context, "EVENT", "l")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(makeEditorOtherContentsLog(extractContentIdsByHistories(contentses))))
                .build()
                .send();
    }

    public void sendClickLandingTypeLog(int contentsId, String url) {
        new LogModel.Builder(context, "EVENT", "O")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(clickLandingTypeLog(contentsId, url)))
                .build()
                .send();
    }

    /**
     * Builds ClickSourceTextLog inline instead of through a factory; it carries both the contents
     * id and the card id.
     */
    public void sendClickSourceTextLog(int contentsId, int cardId) {
        new LogModel.Builder(context, "EVENT", "18")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(new ClickSourceTextLog(contentsId, cardId)))
                .build()
                .send();
    }

    /**
     * Photo and video clicks share the ClickPhotoAndVideoTypeLog payload with contents and card
     * ids; the event type given to the builder is what tells them apart.
     */
    public void sendClickPhotoTypeLog(int contentsId, int cardId) {
        new LogModel.Builder(context, "EVENT", "N")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(clickPhotoAndVideoTypeLog(contentsId, cardId)))
                .build()
                .send();
    }

    public void sendClickVideoTypeLog(int contentsId, int cardId) {
        new LogModel.Builder(context, "EVENT", "P")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(clickPhotoAndVideoTypeLog(contentsId, cardId)))
                .build()
                .send();
    }

    /**
     * Only the contents id is recorded, through the default payload. Whether the like was added or
     * cancelled is carried by the event type alone, as sendClickContentsLikeCancelLog shows.
     */
    public void sendClickContentsLikeLog(int contentsId) {
        new LogModel.Builder(context, "EVENT", "P")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(enterCurationTypeLog(contentsId)))
                .build()
                .send();
    }

    public void sendClickContentsLikeCancelLog(int contentsId) {
        new LogModel.Builder(context, "EVENT", "T")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(enterCurationTypeLog(contentsId)))
                .build()
                .send();
    }

    public void sendClickActionIconLog(int contentsId) {
        new LogModel.Builder(context, "EVENT", "c")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(enterCurationTypeLog(contentsId)))
                .build()
                .send();
    }

    public void sendClickCommentIconLog(int contentsId) {
        new LogModel.Builder(context, "EVENT", "X")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(enterCurationTypeLog(contentsId)))
                .build()
                .send();
    }

    public void sendClickMoreCommentLog(int contentsId) {
        new LogModel.Builder(context, "EVENT", "Y")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(enterCurationTypeLog(contentsId)))
                .build()
                .send();
    }

    /**
     * Like and unlike of a comment send the same ClickLikeCommentLog with contents and comment
     * ids, differing only in event type.
     */
    public void sendClickLikeCommentLog(int contentsId, int commentId) {
        new LogModel.Builder(context, "EVENT", "19")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(new ClickLikeCommentLog(contentsId, commentId)))
                .build()
                .send();
    }

    public void sendClickUnLikeCommentLog(int contentsId, int commentId) {
        new LogModel.Builder(context, "EVENT", "1A")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(new ClickLikeCommentLog(contentsId, commentId)))
                .build()
                .send();
    }

    /**
     * The caller owns the ExposureLog with its start time and position. This method serializes it
     * as it stands at call time, so any field changed before the call is what gets sent.
     */
    public void sendExposureLog(ExposureLog exposureLog) {
        new LogModel.Builder(context, "EVENT", "m")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(exposureLog))
                .build()
                .send();
    }

    /**
     * Sends the same event type and payload as sendEnterCurationContentsLog, so the record does
     * not show whether rich or curation contents were entered.
     */
    public void sendEnterRichContentsLog(int contentsId) {
        new LogModel.Builder(context, "EVENT", "H")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(enterCurationTypeLog(contentsId)))
                .build()
                .send();
    }

    /**
     * Mirrors sendExitCurationContentsLog in event type and payload, including watchingTime.
     */
    public void sendExitRichContentsLog(int contentsId, long watchingTime) {
        new LogModel.Builder(context, "EVENT", "L")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(exitCurationTypeLog(contentsId, watchingTime)))
                .build()
                .send();
    }
}
