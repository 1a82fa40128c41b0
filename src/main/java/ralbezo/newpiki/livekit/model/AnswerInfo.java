package ralbezo.newpiki.livekit.model;

/**
 * Reply to an answer sent for a question of a sprint.
 */
public class AnswerInfo {

    public Integer questionId;

    public Integer answerId;
}
