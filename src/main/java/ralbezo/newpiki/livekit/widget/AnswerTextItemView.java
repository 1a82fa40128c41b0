/*
 * Shows one text answer option with an AnswerProgressBar behind it. Before results, the bar is
 * full and only its color changes, gray when loaded and green when selected. After results, the
 * bar is scaled to the option's share of all users and colored by correctness.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.OptionInfo;

public class AnswerTextItemView extends AnswerItemView {

    private AnswerProgressBar mIndicator;
    private TextView mAnswerMsg;
    private TextView mAnswerNum;

    public AnswerTextItemView(Context context) {
        super(context);

        init();
    }

    public AnswerTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AnswerTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.lq_view_answer_item, this, true);

        mIndicator = (AnswerProgressBar) findViewById(R.id.answer_indcator);
        mAnswerMsg = (TextView) findViewById(R.id.answer_msg);
        mAnswerNum = (TextView) findViewById(R.id.answer_num);
    }

    @Override
    public OptionInfo getAnswer(){
        return mAnswerInfo;
    }

    @Override
    public void onLoadItem() {
        // Max and progress of 1 make the bar a solid pill, so it acts as a plain colored backdrop.
        mIndicator.setMax(1);
        mIndicator.setProgress(1);
        mAnswerMsg.setText(mAnswerInfo.answerDesc);
        mAnswerMsg.setTextColor(Color.parseColor("#4a4a4a"));
        mIndicator.setType(AnswerProgressBar.Type.Gray);
    }

    @Override
    public void onSelectItem() {
        mIndicator.setMax(1);
        mIndicator.setProgress(1);
        mAnswerMsg.setTextColor(Color.parseColor("#4a4a4a"));
        mIndicator.setType(AnswerProgressBar.Type.Green);
    }

    @Override
    public void onShowItemResult(int totalCount, int finalAnserCount, boolean isRight, boolean isSelect) {

        mAnswerNum.setTextColor(Color.parseColor("#9b9b9b"));
        // The label shows the raw count, taken before the adjustments below.
        mAnswerNum.setText(finalAnserCount + "");
        // Keeps max positive and never below the count, so the bar never overflows; for example,
        // total 0 and count 3 becomes total 1, then total 3, which gives a full bar.
        if (totalCount == 0) {
            totalCount = 1;
        }

        if (finalAnserCount > totalCount) {
            totalCount = finalAnserCount;
        }

        // A correct option that nobody picked is still drawn full; for example, total 50 and count
        // 0 shows 50 of 50.
        if(isRight && finalAnserCount == 0){
            finalAnserCount = totalCount;
        }
        mIndicator.setMax(totalCount);
        mIndicator.setProgress(finalAnserCount);
        // Correct is blue with darker text, a wrong option the user chose is red, and any other
        // option is dark.
        if (isRight) {
            mIndicator.setType(AnswerProgressBar.Type.Blue);
            mAnswerMsg.setTextColor(Color.parseColor("#4a4a4a"));
            mAnswerNum.setTextColor(Color.parseColor("#4a4a4a"));
        } else if (isSelect) {
            mIndicator.setType(AnswerProgressBar.Type.Red);
        } else {
            mIndicator.setType(AnswerProgressBar.Type.Dark);
        }
    }
}
