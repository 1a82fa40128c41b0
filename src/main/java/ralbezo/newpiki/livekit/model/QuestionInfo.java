/*
 * Quiz question holding its options, countdown, heart counts and the player's chosen answer.
 * isAnswerRight ties these together: it finds the correct OptionInfo in options and compares its
 * answerId with the text form of myAnswerOrder, so both sides must use the same numbering. Most
 * fields are public and also have accessors.
 */
package ralbezo.newpiki.livekit.model;

public class QuestionInfo {

    /**
     * String tags for question kinds; the constant named IMAGE holds the value IMAGE_TEXT.
     */
    public static final String IMAGE = "IMAGE_TEXT";

    public static final String TEXT = "TEXT_TEXT";

    public static final String TEXT_IMAGE = "TEXT_IMAGE";

    public String questionId;

    public String questionTitle;

    public OptionInfo[] options;

    /**
     * The countdown starts at 10 unless a setter or the incoming data replaces it.
     */
    public int remainSeconds = 10;

    public Integer heartNumber;

    public boolean isSurvive;

    public boolean useHeart;

    public String questionImage;

    public String questionType;

    public String boUserId;

    public Integer heartPercent;

    public int totalUserNumber;

    private Integer myAnswerOrder; //myAnswer对应的数字

    public Integer getHeartNumber() {
        return heartNumber;
    }

    public Integer getHeartPercent() {
        return heartPercent;
    }

    public Integer getMyAnswerOrder() {
        return myAnswerOrder;
    }

    public OptionInfo[] getOptions() {
        return options;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public int getTotalUserNumber() {
        return totalUserNumber;
    }

    /**
     * Takes the answerId of the first option whose correct flag is set, or keeps -1 if none is. It
     * then returns false for a null myAnswerOrder and otherwise compares the order's toString with
     * that id. For example, with answerIds 1, 2 and 3 where 2 is correct, a myAnswerOrder of 2
     * yields true. With no correct option, only an order of -1 would match. options must be
     * non-null, because the loop runs before the null check.
     */
    public boolean isAnswerRight(){
        String rightAnswerId = "-1";
        for (OptionInfo option : getOptions()) {
            if (option.isCorrect()) {
                rightAnswerId = option.answerId;
                break;
            }
        }
        if(getMyAnswerOrder() == null){
            return false;
        }
        return getMyAnswerOrder().toString().equals(rightAnswerId);
    }

    public boolean isSurvive() {
        return isSurvive;
    }

    public boolean isUseHeart() {
        return useHeart;
    }

    public void setHeartNumber(Integer heartNumber) {
        this.heartNumber = heartNumber;
    }

    public void setHeartPercent(Integer heartPercent) {
        this.heartPercent = heartPercent;
    }

    public void setMyAnswerOrder(Integer myAnswerOrder) {
        this.myAnswerOrder = myAnswerOrder;
    }

    public void setOptions(OptionInfo[] options) {
        this.options = options;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setRemainSeconds(int remainSeconds) {
        this.remainSeconds = remainSeconds;
    }

    public void setSurvive(boolean survive) {
        isSurvive = survive;
    }

    public void setTotalUserNumber(int totalUserNumber) {
        this.totalUserNumber = totalUserNumber;
    }

    public void setUseHeart(boolean useHeart) {
        this.useHeart = useHeart;
    }

    /**
     * options prints as the array's identity string, not its contents; questionImage, questionType
     * and boUserId are not printed.
     */
    @Override
    public String toString() {
        return "QuestionInfo{" +
                "questionId='" + questionId + '\'' +
                ", questionTitle='" + questionTitle + '\'' +
                ", options=" + options +
                ", remainSeconds=" + remainSeconds +
                ", totalUserNumber=" + totalUserNumber +
                ", heartNumber=" + heartNumber +
                ", isSurvive=" + isSurvive +
                ", useHeart=" + useHeart +
                ", heartPercent=" + heartPercent +
                ", myAnswerOrder=" + myAnswerOrder +
                '}';
    }
}
