/*
 * Base view for one answer option. It holds the option data and whether the user chose it, and
 * turns three public calls into abstract hooks: setAnswer calls onLoadItem, chooseThis calls
 * onSelectItem, and showResult calls onShowItemResult. setAnswer has to come first, because
 * chooseThis's subclass hooks and showResult both read mAnswerInfo.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ralbezo.newpiki.livekit.model.OptionInfo;
import ralbezo.newpiki.livekit.model.QuestionInfo;

public abstract class AnswerItemView extends RelativeLayout {

    public OptionInfo mAnswerInfo;
    public boolean mChooseThis = false;

    public AnswerItemView(Context context) {
        super(context);
    }

    public AnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void chooseThis() {
        mChooseThis = true;
        onSelectItem();
    }

    public OptionInfo getAnswer() {
        return mAnswerInfo;
    }

    public void setAnswer(OptionInfo info) {
        // Clears any earlier choice, so binding new data to a reused view starts it unselected.
        mChooseThis = false;
        mAnswerInfo = info;
        onLoadItem();
    }

    public void showResult(QuestionInfo questionInfo) {
        if (questionInfo == null) {
            return;
        }

        OptionInfo[] options = questionInfo.options;
        if (options == null) {
            return;
        }

        OptionInfo answerInfo = null;
        // Matches the result entry by answerId. There is no break, so if several entries match,
        // the last one wins.
        for (OptionInfo info : options) {
            if (info.answerId.equals(mAnswerInfo.answerId)) {
                answerInfo = info;
            }
        }

        // A reported answer order overrides the local choice when present, and is compared as
        // text; for example, order 2 selects the option whose answerId is "2".
        if(null != questionInfo.getMyAnswerOrder()){
            mChooseThis = questionInfo.getMyAnswerOrder().toString().equals(mAnswerInfo.answerId);
        }
        onShowItemResult(questionInfo.totalUserNumber, answerInfo.userNumber, answerInfo.correct, mChooseThis);
    }

    public abstract void onLoadItem();

    public abstract void onSelectItem();

    public abstract void onShowItemResult(int totalCount, int finalAnserCount, boolean isRight, boolean isSelect);
}
