package ralbezo.newpiki.livekit.model;

/**
 * The answer a user chose for a question, as it is sent to the live server.
 */
public class AnswerRequestInfo {

    public String userId;

    public String questionId;

    public String answerId;

    public String getUserId() {
        return userId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAnswerId() {
        return answerId;
    }
}
