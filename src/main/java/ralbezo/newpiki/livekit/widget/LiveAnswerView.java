/*
 * Shows a timed quiz question as a pop-in panel. setQuestion binds the title, optional image and
 * answer options into a flexbox and starts the countdown title view. The first tap on an option
 * records the answer and reports it through OnTimeRemainListener.onChoose. setResult marks each
 * option's outcome, compares the user's answer with the correct option, and schedules resultEnd
 * five seconds later through a weakly referencing Handler. The shared flags mMyAnswer and countEnd
 * gate choosing, and quitDialogEnable decides whether the close button asks for confirmation or
 * hides at once. setUserInfo must come before show, since show reads the avatar from it.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.AnswerRequestInfo;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.OptionInfo;
import ralbezo.newpiki.livekit.model.QuestionInfo;
import ralbezo.newpiki.livekit.util.DialogUtils;
import ralbezo.newpiki.livekit.util.ScreenUtils;

public class LiveAnswerView extends RelativeLayout {

    /**
     * Null until an option is chosen for the current question; setQuestion resets it, so only one
     * answer per question is kept.
     */
    private OptionInfo mMyAnswer = null;
    /**
     * Set by bindQuestionToView and setResult; this is the question later handed to resultEnd.
     */
    private QuestionInfo mQuestionInfo = null;

    private AppCompatImageView ivQuestionHeart;
    private DeCountTitleView decountTitleView;
    private AppCompatTextView tvQuestionNumber;

    private TextView tvQuestionTitle;
    private SimpleDraweeView ivQuestionImg;

    private FlexboxLayout mAnswerList;

    private Animation popInAnim, popOutAnim;

    private AppCompatImageButton ivClose;

    private LiveUserInfo userInfo;

    /**
     * When quitDialogEnable is true the close button opens the exit dialog; it comes from
     * isFinalArrive in setQuestion and is cleared on choosing (with a listener set), on hide and
     * on setResult.
     */
    private boolean quitDialogEnable = true, hasLose = false;
    /**
     * True once the countdown ends or a result arrives, which blocks chooseAnswer; setQuestion
     * clears it for the next question.
     */
    private boolean countEnd = false;

    /**
     * Message code for the delayed result-end message handled in handleMessage.
     */
    public int WHAT_RESULT_DECOUNT = 1;
    private DecountTimer decountTimer;

    private OnTimeRemainListener onTimeRemainListener;
    public void setOnTimeRemainListener(OnTimeRemainListener listener){
        this.onTimeRemainListener = listener;
    }

    /**
     * Returns null unless both an answer and a question are present, pairing the chosen option's
     * answerId with the question's id.
     */
    public AnswerRequestInfo getMyAnswer(){
        AnswerRequestInfo requestInfo = null;
        if(mMyAnswer != null && mQuestionInfo != null){
            requestInfo = new AnswerRequestInfo();
            requestInfo.answerId = mMyAnswer.answerId;
            requestInfo.questionId = mQuestionInfo.questionId;
        }

        return requestInfo;
    }

    public LiveAnswerView(Context context) {
        super(context);

        init();
    }

    public LiveAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LiveAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Ignores the tap if an answer was already taken, time ran out, or the options were bound as
     * not clickable (isFinalArrive false in setQuestion).
     */
    private void chooseAnswer(boolean clickable, AnswerItemView itemView, View view){
        if(mMyAnswer != null || countEnd || !clickable)
            return;

        itemView.chooseThis();
        mMyAnswer = itemView.getAnswer();

        if(onTimeRemainListener != null){
            AnswerRequestInfo requestInfo = getMyAnswer();
            onTimeRemainListener.onChoose(requestInfo);
            quitDialogEnable = false;
        }
    }

    /**
     * Clears the previous question's items first; null options leave the list empty.
     */
    private void addAllAnswerItems(String questionType, OptionInfo[] options, boolean clickable) {
        mAnswerList.removeAllViews();
        mAnswerList.setFlexWrap(FlexWrap.WRAP);
        mAnswerList.setJustifyContent(JustifyContent.SPACE_BETWEEN);

        if(options == null)
            return;

        for (OptionInfo option : options) {
            AnswerItemView answerView;
            FlexboxLayout.LayoutParams answerViewParams;
            if (questionType != null && "TEXT_IMAGE".equals(questionType)) {
                AnswerImgItemView answerTextImgView = new AnswerImgItemView(getContext());
                answerView = answerTextImgView;

                // two image answers per row
                int quotient = (ScreenUtils.getScreenWidth(getContext())- ScreenUtils.dp2PxInt(getContext(), 45))/2;
                // For example, a 1080 px screen with a 135 px side allowance gives (1080 - 135) /
                // 2 = 472 px per item, and reloadWidth gives the item that same width.
                answerViewParams = new FlexboxLayout.LayoutParams(quotient, LayoutParams.WRAP_CONTENT);
                answerTextImgView.reloadWidth(quotient);
            } else {
                // Text answers fill the row, so they stack one per line with a bottom gap from
                // dip2px(8).
                answerViewParams = new FlexboxLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                answerViewParams.bottomMargin = ScreenUtils.dip2px(getContext(), 8);

                answerView = new AnswerTextItemView(getContext());
            }

            answerView.setAnswer(option);
            // Each listener captures its own item and the clickable flag that was in force when
            // the list was built.
            answerView.setOnClickListener(view -> {
                chooseAnswer(clickable, answerView, view);
            });

            mAnswerList.addView(answerView, answerViewParams);
        }
    }


    /**
     * Throws if setUserInfo has not supplied a user first, because the avatar is read from
     * userInfo.
     */
    public void show() {
        decountTitleView.setAvatar(userInfo.getAvatar());

        setVisibility(VISIBLE);
        startAnimation(popInAnim);
    }

    /**
     * The pop-out animation's end listener sets INVISIBLE, so the panel stays visible until the
     * animation finishes; an already hidden panel is not animated again.
     */
    public void hide() {
        if (getVisibility() == VISIBLE) {
            startAnimation(popOutAnim);
        }
        quitDialogEnable = false;
    }

    /**
     * A null question is ignored without resetting anything; otherwise the per-question state is
     * reset before binding, and isFinalArrive controls both the exit dialog and whether options
     * can be tapped.
     */
    public void setQuestion(QuestionInfo questionInfo, boolean isFinalArrive){
        if (questionInfo==null)
            return;

        this.quitDialogEnable = isFinalArrive;
        countEnd = false;

        mMyAnswer = null;

        ivQuestionHeart.setImageResource(questionInfo.isSurvive() ? R.drawable.lq_ic_blue_heart : R.drawable.lq_ic_grey_heart);


        bindQuestionToView(questionInfo, isFinalArrive);
        decountTitleView.setQuestionMode(hasLose ? DeCountTitleView.TextMode.Lose : DeCountTitleView.TextMode.Normal);
        decountTitleView.start();
    }

    /**
     * The flags are set before the null check, so even a null question ends choosing and disables
     * the exit dialog, returning None.
     */
    public ResultStatus setResult(QuestionInfo questionInfo, boolean isFinalArrive, int rightCount){
        quitDialogEnable = false;
        countEnd = true;

        if(questionInfo == null)
            return ResultStatus.None;

        this.mQuestionInfo = questionInfo;

        bindQuestionToView(questionInfo, isFinalArrive);


        // The cast holds because addAllAnswerItems adds only AnswerItemView children.
        int count = mAnswerList.getChildCount();
        if(count > 0){
            for(int i=0; i<count; i++){
                AnswerItemView view = (AnswerItemView)mAnswerList.getChildAt(i);
                view.showResult(questionInfo);
            }
        }

        // resultEnd reaches the listener 5000 ms later through DecountTimer and handleMessage.
        decountTimer.sendEmptyMessageDelayed(WHAT_RESULT_DECOUNT, 5000);

        ResultStatus resultStatus = ResultStatus.Wrong;
        // Keeps "-1" if no option is marked correct. For example, if the correct answerId is "3"
        // and getMyAnswerOrder() prints as 3, the strings match and the result is Right.
        String correctOptionId = "-1";
        for(OptionInfo info : questionInfo.getOptions()){
            if(info.isCorrect()){
                correctOptionId = info.answerId;
                break;
            }
        }
        DeCountTitleView.TextMode textMode;
        if(questionInfo.getMyAnswerOrder().toString().equals(correctOptionId)) {
            textMode = DeCountTitleView.TextMode.Right;
            resultStatus = ResultStatus.Right;
        }else {
            textMode = DeCountTitleView.TextMode.Wrong;
            resultStatus = ResultStatus.Wrong;
        }
        decountTitleView.setResultMode(textMode);
        // When a right answer comes with isSurvive false, the heart percentage is shown after a
        // 3000 ms delay on the main thread.
        if(DeCountTitleView.TextMode.Right == textMode){

            if(!questionInfo.isSurvive()){
                Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    updateHeartPercent(questionInfo, aLong);
                });
            }
        }
        return resultStatus;
    }

    private void updateHeartPercent(QuestionInfo questionInfo, Long aLong) throws Exception{
        decountTitleView.showHeartPercent(questionInfo.getHeartPercent());
    }


    /**
     * Holds the view weakly so a pending delayed message does not keep it alive; if the view was
     * collected, the message is dropped.
     */
    public static class DecountTimer extends Handler{
        private WeakReference<LiveAnswerView> liveAnswerViewWeakReference;

        public DecountTimer(LiveAnswerView view) {
            this.liveAnswerViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveAnswerView view = liveAnswerViewWeakReference.get();
            if(view != null)
                view.handleMessage(msg);
        }
    }
    /**
     * Only WHAT_RESULT_DECOUNT is handled; it reports the question last bound to the view.
     */
    private void handleMessage(Message msg){
        if(WHAT_RESULT_DECOUNT == msg.what){
            if(onTimeRemainListener != null)
                onTimeRemainListener.resultEnd(mQuestionInfo);
        }
    }

    private void onCloseClick(View v) {
        if (quitDialogEnable) {
            DialogUtils.showQuizExitDialog(getContext(), this::onQuitConfirmed);
        } else {
            hide();
        }
    }

    private void onQuitConfirmed() {
        hide();
    }

    private void init(){
        // setOnClickListener marks the view clickable even with a null listener, so taps on the
        // panel's background are consumed here.
        setOnClickListener(null);

        decountTimer = new DecountTimer(this);

        // The animations are loaded with the application context, while the layout is inflated
        // with the view's own context.
        Context ctx = getContext().getApplicationContext();
        popInAnim = AnimationUtils.loadAnimation(ctx, R.anim.lq_pop_in);
        popOutAnim = AnimationUtils.loadAnimation(ctx, R.anim.lq_pop_out);
        popOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Must run before the findViewById calls below, which look up children of this inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.lq_view_live_answer, this, true);

        ivClose = (AppCompatImageButton) findViewById(R.id.iv_question_close);

        tvQuestionNumber = (AppCompatTextView) findViewById(R.id.tv_question_number);
        ivQuestionHeart = (AppCompatImageView) findViewById(R.id.iv_question_heart);
        decountTitleView = (DeCountTitleView) findViewById(R.id.deCount_view);

        tvQuestionTitle = (TextView)findViewById(R.id.tv_question_title);
        ivQuestionImg = (SimpleDraweeView) findViewById(R.id.iv_question_img);

        mAnswerList = (FlexboxLayout) findViewById(R.id.answer_list);

        // Starts hidden; show makes it visible with the pop-in animation.
        setVisibility(INVISIBLE);
        this.setKeepScreenOn(true);

        // Sets a 10000 countdown; when it ends, countEnd blocks late taps and the listener's
        // deCountEnd is called.
        decountTitleView.setDuration(10000);
        decountTitleView.setOnDeCountListener(new DeCountTitleView.OnDeCountListener() {
            @Override
            public void onDeCountEnd() {
                countEnd = true;
                if(onTimeRemainListener != null)
                    onTimeRemainListener.deCountEnd();
            }

            @Override
            public void onDeCount(int count) {

            }
        });

        ivClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * Besides filling the views, this stores the question as mQuestionInfo; the number reads
     * "QUIZ." followed by the question id.
     */
    private void bindQuestionToView(QuestionInfo info, boolean clickable){
        this.mQuestionInfo = info;

        tvQuestionNumber.setText(String.format("QUIZ.%s", info.getQuestionId()));
        tvQuestionTitle.setText(info.questionTitle);

        if (!TextUtils.isEmpty(info.questionImage)) {
            ivQuestionImg.setImageURI(info.questionImage);
            ivQuestionImg.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a question without an image takes no space.
            ivQuestionImg.setVisibility(GONE);
        }

        addAllAnswerItems(info.questionType, info.options, clickable);
    }

    public void setServivor(boolean serviv){
    }

    public void setUserInfo(LiveUserInfo userInfo){
        this.userInfo = userInfo;
    }

    /**
     * deCountEnd fires when the countdown ends, onChoose on the first accepted choice, and
     * resultEnd 5000 ms after setResult.
     */
    public interface OnTimeRemainListener{
        void deCountEnd();
        void resultEnd(QuestionInfo questionInfo);
        void onChoose(AnswerRequestInfo answerRequest);
    }

    public enum ResultStatus{
        None, Right, Wrong, Lose
    }
}
