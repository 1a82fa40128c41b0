/*
 * Answer option for a quiz question, usable as a multi-type list row through its public type
 * field. Fields are public and some also have accessors; QuestionInfo.isAnswerRight reads
 * isCorrect and answerId to find the right option.
 */
package ralbezo.newpiki.livekit.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OptionInfo implements MultiItemEntity{
    public String answerId;
    public String answerDesc;
    /**
     * correct is the field that isCorrect and setCorrect use; isRight, isWrong and isSelect have
     * no accessors and are reached through the public fields.
     */
    public boolean correct;
    public boolean isRight;
    public boolean isWrong;
    public boolean isSelect;

    public int userNumber;

    public String title;

    public String answerImage;

    public int type;
    public String getAnswerDesc() {
        return answerDesc;
    }

    public String getAnswerId() {
        return answerId;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setAnswerDesc(String answerDesc) {
        this.answerDesc = answerDesc;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * Lists only answerId, answerDesc, correct and userNumber.
     */
    @Override
    public String toString() {
        return "OptionInfo{" +
                "answerId='" + answerId + '\'' +
                ", answerDesc='" + answerDesc + '\'' +
                ", correct=" + correct +
                ", userNumber=" + userNumber +
                '}';
    }


}
