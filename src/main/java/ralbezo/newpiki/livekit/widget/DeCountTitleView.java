/*
 * Shows a circular countdown. CircleBar animates an angle, and the listener turns that angle into
 * elapsed seconds and reports the seconds remaining. The same view also shows right or wrong
 * result icons and a heart gauge percentage. Call setAvatar and setDuration before start(),
 * because start() loads the stored avatar and the angle conversion uses the values that
 * setDuration stores.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.livekit.R;

public class DeCountTitleView extends RelativeLayout{
    // count 文本控件
    private TextView mCountText;
    // 底层的Bar控件
    private CircleBar mCircleBar;
    // 总秒数
    private int totalSecond = 0;
    // 每秒多少度数
    private float anglePerSec = 0;
    private SimpleDraweeView ivAvatar;
    private String avatar;

    /**
     * Only Right and Wrong change anything in setResultMode. setQuestionMode ignores its argument.
     */
    public enum TextMode{Normal,Right,Wrong,Lose};

    private AppCompatImageView ivAnswer;

    private TextView aGaugeTxt;
    private RelativeLayout aHeartGaugeView;
    public DeCountTitleView(Context context) {
        super(context);
        init();
    }

    public DeCountTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public DeCountTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.lq_view_decount_title, this, true);
        ivAnswer = (AppCompatImageView) findViewById(R.id.ivAnswer);
        mCircleBar = (CircleBar)findViewById(R.id.circle_bar);
        mCountText = (TextView)findViewById(R.id.count_txt);
        aHeartGaugeView = (RelativeLayout) findViewById(R.id.aHeartGaugeView);
        aGaugeTxt = (TextView) findViewById(R.id.aGaugeTxt);
        ivAvatar = (SimpleDraweeView)findViewById(R.id.iv_avatar);
        // 进度变化的实现
        mCircleBar.setOnAngleChangeListener(new CircleBar.OnAngleChangeListener() {
            @Override
            public void onAngleChanged(float angle) {
                // 获取剩余时间
                int curSec = (int) (angle/anglePerSec);
                int lastSec = totalSecond - curSec;
                // 设置剩余时间
                if (lastSec<4){
                    ivAvatar.setImageResource(R.drawable.ic_oval_blue);
                    mCountText.setText(lastSec+"");
                }

                if (onDeCountListener != null) {
                    onDeCountListener.onDeCount(lastSec);
                }
            }

            // Fired when CircleBar reports the end of its sweep.
            @Override
            public void onAngleEnd() {
                if (onDeCountListener != null) {
                    onDeCountListener.onDeCountEnd();
                }
            }
        });
    }

    private OnDeCountListener onDeCountListener;

    /**
     * The duration is in milliseconds. totalSecond truncates it, so 10500 ms gives 10, and
     * anglePerSec is 360 degrees spread over the duration in seconds.
     */
    public void setDuration(int duration) {
        aHeartGaugeView.setVisibility(View.GONE);
        mCircleBar.setProgressColor(Color.parseColor("#29ACFB"));
        // 获取总时间
        totalSecond = duration / 1000 ;
        anglePerSec = 360000f/duration;
        mCircleBar.setDuration(duration);
    }

    public void setOnDeCountListener(OnDeCountListener onDeCountListener) {
        this.onDeCountListener = onDeCountListener;
    }

    public void setQuestionMode(TextMode textMode) {
        mCountText.setText("");
        mCountText.setBackgroundColor(0);
    }

    /**
     * Hides the gauge in every mode. Normal and Lose change nothing else.
     */
    public void setResultMode(TextMode textMode) {
        aHeartGaugeView.setVisibility(View.GONE);
        if(TextMode.Right==textMode){
            mCountText.setText("");
            ivAnswer.setVisibility(View.VISIBLE);
            ivAnswer.setImageResource(R.drawable.ic_question_right);
            ivAvatar.setVisibility(View.INVISIBLE);
            mCircleBar.setVisibility(View.INVISIBLE);
        } else if(TextMode.Wrong==textMode){
            mCountText.setText("");
            ivAnswer.setVisibility(View.VISIBLE);
            ivAnswer.setImageResource(R.drawable.ic_question_wrong);
            mCircleBar.setVisibility(View.INVISIBLE);
            ivAvatar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Redraws the bar in pink at the given percent. Values of 100 or more are labelled modulo 100,
     * so 130 shows "30%".
     */
    public void showHeartPercent(int percent) {
        mCountText.setText("");
        mCountText.setBackgroundColor(0);
        aHeartGaugeView.setVisibility(View.VISIBLE);
        mCircleBar.setProgress(Color.parseColor("#FA2B71"),percent);
        aGaugeTxt.setText(String.valueOf(percent>=100?percent%100:percent)+"%");
    }

    /**
     * Puts the view back into countdown state after a result or gauge display, then starts the
     * sweep.
     */
    public void start() {
        aHeartGaugeView.setVisibility(View.GONE);
        ivAvatar.setImageURI(avatar);
        ivAvatar.setVisibility(View.VISIBLE);
        mCircleBar.setVisibility(View.VISIBLE);
        ivAnswer.setVisibility(View.INVISIBLE);
        mCircleBar.setProgressColor(Color.parseColor("#29ACFB"));
        mCountText.setText("");
        mCircleBar.start();
    }

    public interface OnDeCountListener {

        /**
         * Receives the remaining whole seconds computed in the angle listener.
         */
        void onDeCount(int time);

        void onDeCountEnd();

    }



}
