/*
 * Sends posting-screen events as "EVENT" LogModel records, each with a one-letter event code, the
 * current timestamp and a JSON field0. The public methods mostly differ only by code and go
 * through two private senders. One sender carries the content and card ids. The other carries the
 * upload file count and size plus the letter and sticker counts. The posting-button click adds the
 * posting type to the ids. The private makers wrap the arguments in event-log objects, which the
 * inherited toJsonString serialises.
 */
package ralbezo.newpiki.module.util.log;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.log.event.posting.PostingContentAndCardIdEventLog;
import ralbezo.newpiki.model.log.event.posting.PostingFileAndTextSizeEventLog;
import ralbezo.newpiki.model.log.event.posting.PostingTypeEventLog;
import ralbezo.newpiki.utils.Utils;

public class PostingLogTransporter extends BaseLogTransporter {

    /**
     * The four click handlers below share sendPostingDefaultLog and differ only in code: "u" here,
     * then "r", "v" and "s".
     */
    public void sendClickCancelConfirmButtonLog(int contentId, int cardId) {
        // 확인 버튼 클릭 시(취소 다이얼로그 상태)
        sendPostingDefaultLog("u", contentId, cardId);
    }

    public void sendClickExitIconLog(int contentId, int cardId) {
        // 닫힘 버튼 클릭 시
        sendPostingDefaultLog("r", contentId, cardId);
    }

    public void sendClickInactiveButtonLog(int contentId, int cardId) {
        // 비활성화 버튼 클릭 시(포스팅 정지 상태)
        sendPostingDefaultLog("v", contentId, cardId);
    }

    public void sendClickSubmitIconLog(int contentId, int cardId) {
        // 전송 버튼 클릭 시
        sendPostingDefaultLog("s", contentId, cardId);
    }

    /**
     * Posting-button clicks use code "q" and carry the posting type alongside the ids, so they
     * build their own log instead of using sendPostingDefaultLog.
     */
    public void sendClickPostingButtonLog(int contentId, int cardId, Card.PostingType postingType) {
        // 포스팅 버튼 클릭
        new LogModel.Builder(context, "EVENT", "q")
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(makeClickPostingButtonEventLog(contentId, cardId, postingType)))
                .build()
                .send();
    }

    /**
     * 전송 확인 버튼 클릭 이벤트.
     *
     * @param uploadFileCount   전송된 파일 카운트
     * @param uploadFileSize    전송된 파일 사이즈
     * @param letterCount       글자 수
     * @param stickerCount      스티커 수
     */
    public void sendClickSubmitConfirmButtonEventLog(int uploadFileCount, int uploadFileSize,
                                              int letterCount, int stickerCount) {
        // Code "t", and the four counts pass through unchanged.
        sendPostingFileAndTextSizeEventLog("t", uploadFileCount, uploadFileSize, letterCount, stickerCount);
    }

    /**
     * This and the next two methods reuse the same payload shape with codes "x", "y" and "w".
     */
    public void sendCancelUploadEventLog(int uploadFileCount, int uploadFileSize,
                                             int letterCount, int stickerCount) {
        sendPostingFileAndTextSizeEventLog("x", uploadFileCount, uploadFileSize, letterCount, stickerCount);
    }

    public void sendExceedVideoDuraionLimitEventLog(int uploadFileCount, int uploadFileSize,
                                         int letterCount, int stickerCount) {
        sendPostingFileAndTextSizeEventLog("y", uploadFileCount, uploadFileSize, letterCount, stickerCount);
    }

    public void sendRetryUploadEventLog(int uploadFileCount, int uploadFileSize,
                                         int letterCount, int stickerCount) {
        sendPostingFileAndTextSizeEventLog("w", uploadFileCount, uploadFileSize, letterCount, stickerCount);
    }


/*******************
    Send methods.
********************/
    private void sendPostingDefaultLog(String eventCode, int contentId, int cardId) {
        // The event time is set explicitly from Utils.getCurrentTimeStamp. The home events do not
        // call setEventTime.
        new LogModel.Builder(context, "EVENT", eventCode)
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(makeContentAndCardIdEventLog(contentId, cardId)))
                .build()
                .send();
    }

    private void sendPostingFileAndTextSizeEventLog(String eventCode, int uploadFileCount, int uploadFileSize,
                                                    int letterCount, int stickerCount) {
        // Field0 is the only payload field set, and the values are not checked, so zero or
        // negative counts are logged as given.
        new LogModel.Builder(context, "EVENT", eventCode)
                .setEventTime(Utils.getCurrentTimeStamp())
                .setField0(toJsonString(makeFileAndTextSizeEventLog(uploadFileCount, uploadFileSize, letterCount, stickerCount)))
                .build()
                .send();
    }

/*******************
    Field0 Makers.
********************/

    private PostingFileAndTextSizeEventLog makeFileAndTextSizeEventLog(int uploadFileCount, int uploadFileSize,
                                                                       int letterCount, int stickerCount) {
        return new PostingFileAndTextSizeEventLog(uploadFileCount, uploadFileSize, letterCount, stickerCount);
    }

    private PostingContentAndCardIdEventLog makeContentAndCardIdEventLog(int contentId, int cardId) {
        return new PostingContentAndCardIdEventLog(contentId, cardId);
    }

    // sendClickPostingButtonLog
    private PostingTypeEventLog makeClickPostingButtonEventLog(int contentId, int cardId, Card.PostingType postingType) {
        // The posting type enum goes into the payload object as is, and its JSON form depends on
        // how toJsonString serialises it.
        return new PostingTypeEventLog(contentId, cardId, postingType);
    }
}
