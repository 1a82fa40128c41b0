/*
 * Shows the top row of a content card, with an info button, an evaluation button, a series button
 * and a source text, and forwards taps on the three buttons to an OnContentTopListener.
 * onFinishInflate looks up the views by id and binds this view as their click listener. The view
 * must therefore come from layout inflation before showEvaluation or showSeriesView are called.
 * loadingData only stores the contents and logs a page type of -1.
 */
package ralbezo.newpiki.module.component.curationcard.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class SingleTopView extends RelativeLayout implements View.OnClickListener {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    public TextView resourceTxt;          // 출처표시

    private ImageButton infoIcon;
    private AppCompatImageButton evaluationIcon;        // 평가 icon

    /**
     * An ImageButton found by the series_icon id; its clicks reach onSeriesClicked.
     */
    private ImageButton seriesText;

    private Contents contents;                  // 콘텐츠 관련 데이터

    private OnContentTopListener contentTopListener;    // 콘텐츠에서 일어나는 사용자 입력에 대한 listener

    public SingleTopView(Context context) {
        super(context);
    }

    public SingleTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindEvent() {
        // All three buttons share onClick, which tells them apart by view id.
        infoIcon.setOnClickListener(this::onClick);
        evaluationIcon.setOnClickListener(this::onClick);
        seriesText.setOnClickListener(this::onClick);
    }

    public void loadingData(Contents contents) {
        this.contents = contents;

        // -1 is passed only to be logged; setCurrentPageType stores nothing.
        setCurrentPageType(-1);
    }

    @Override
    public void onClick(View view) {
        // Each case checks for a listener first, so taps before setContentTopListener, or after it
        // is given null, are ignored; ids outside the three cases fall through with no effect.
        switch (view.getId()) {
            case R.id.info_icon:
                if (contentTopListener != null) {
                    contentTopListener.onInfoClicked();
                }
                break;
            case R.id.btn_evaluation:
                if (contentTopListener != null) {
                    contentTopListener.onEvaluationClicked();
                }
                break;
            case R.id.series_icon:
                if (contentTopListener != null) {
                    contentTopListener.onSeriesClicked();
                }
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        resourceTxt = (TextView) findViewById(R.id.resource_txt);
        infoIcon = (ImageButton) findViewById(R.id.info_icon);
        evaluationIcon = (AppCompatImageButton) findViewById(R.id.btn_evaluation);
        // findViewById is generic here, so no cast is needed.
        seriesText = findViewById(R.id.series_icon);
        bindEvent();
    }

    /**
     * 평가 버튼 표시 여부
     *
     * @param show true 이면 표시, false 이면 숨김
     */
    public void showEvaluation(boolean show) {
        // GONE, unlike INVISIBLE, also frees the button's space in the layout.
        evaluationIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showSeriesView(boolean show) {
        seriesText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 현재 페이지 타입을 로그로 남김
     *
     * @param currentPageType 현재 page 타입
     */
    public void setCurrentPageType(int currentPageType) {
        logger.d("setCurrentPageType called %d", currentPageType);
    }

    /**
     * contentview 에서 일어나는 사용자 입력에 대한 interface
     */
    public interface OnContentTopListener {
        void onInfoClicked();
        void onEvaluationClicked();
        void onSeriesClicked();

    }

    public void setContentTopListener(OnContentTopListener contentTopListener) {
        this.contentTopListener = contentTopListener;
    }

}
