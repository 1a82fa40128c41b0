/*
 * Top bar for a content page that shows a series label, a background-music icon with an on/off
 * image and a text label, and info and evaluation buttons, and forwards taps on them to an
 * OnContentTopListener. Child views are looked up in onFinishInflate, so the other methods need
 * inflation to have happened first. loadingData stores the Contents and then refreshes the music
 * text and icon through setCurrentPageType. raiseUpComponents and fallDownComponents animate the
 * music icon through TopMarginPropertyIntEvaluator between 0 and bgmTopMarginRaiseUp, while
 * switching this view's height between layoutHeight and layoutHeightRaiseUp.
 */
package ralbezo.newpiki.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import ralbezo.newpiki.R;
import ralbezo.newpiki.animator.TopMarginPropertyIntEvaluator;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.player.VideoPlayerView;

public class CurationTopView extends RelativeLayout implements View.OnClickListener {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Set by loadingData and may be null, in which case showBgmText and showBgmView both hide
     * their views.
     */
    private Contents contents;
    public TextView resourceTxt;
    private ImageButton bgmIcon;
    private TextView seriesText;
    private TextView contentsBgmTxt;
    private ImageButton infoIcon;
    private AppCompatImageButton evaluationIcon;
    /**
     * Picks the on or off drawable in refreshBgmIcon; changing it through setOnOffFlag does not
     * change the image until refreshBgmIcon or showBgmView runs.
     */
    private boolean onOffFlag = false;

    private OnContentTopListener contentTopListener;

    /**
     * Read from dimension resources in onFinishInflate; for example a 48px height and a 20px
     * raise-up give layoutHeightRaiseUp = 68px.
     */
    private int layoutHeight ;
    private int layoutHeightRaiseUp ;
    private int bgmTopMarginRaiseUp;

    public interface OnContentTopListener {
        void onSeriesClicked();

        void onBgmClicked();

        void onInfoClicked();
        
        void onEvaluationClicked();
    }

    public CurationTopView(Context context) {
        super(context);
    }

    public CurationTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called once from onFinishInflate after the views are found; all four views share onClick,
     * which tells them apart by id.
     */
    private void bindEvent() {
        infoIcon.setOnClickListener(this);
        evaluationIcon.setOnClickListener(this);
        seriesText.setOnClickListener(this);
        bgmIcon.setOnClickListener(this);
    }

    private void hideBgmIcon() {
            bgmIcon.setVisibility(GONE);
    }

    private void hideBgmText() {
            contentsBgmTxt.setVisibility(GONE);
    }

    /**
     * Applies a 56dp right margin, converted to pixels, when use is true and 0 otherwise, then
     * sets the params again so the new margin takes effect.
     */
    private void shiftBgmButton(boolean use){
        RelativeLayout.LayoutParams params = (LayoutParams) bgmIcon.getLayoutParams();
        if(use){
            params.rightMargin = Utils.convertDIP2PX(getContext(), 56);
        }
        else {
            params.rightMargin = 0;
        }
        bgmIcon.setLayoutParams(params);
    }

    private void showBgmText() {
        // This either sets the text and shows the label, or hides the label.
        if (contents != null && !TextUtils.isEmpty(contents.getBgmText())) {
            contentsBgmTxt.setText(contents.getBgmText());
            contentsBgmTxt.setVisibility(View.VISIBLE);
        } else {
            contentsBgmTxt.setVisibility(View.GONE);
        }
    }

    private void showBgmView() {
        // Without a bgm source the icon is hidden. Otherwise it is shown and its image is
        // refreshed.
        if (contents != null && !TextUtils.isEmpty(contents.getBgmSource())) {
            refreshBgmIcon();
            bgmIcon.setVisibility(VISIBLE);
        } else {
            hideBgmIcon();
        }
    }

    /**
     * use is true only when both arguments are non-null, the card's shape is the vertical player
     * shape and the card uses volume; in every other case the margin is reset to 0, so each call
     * replaces the previous shift.
     */
    public void checkBgmAndVideoSound(Contents contents, Card card){

        boolean use = false;

        if(contents != null && card != null && card.getShapeType() == VideoPlayerView.ShapeType.VERTICAL.getValue() && card.isVolumeUsing()){
            use = true;
        }
        shiftBgmButton(use);
    }

    /**
     * The height is switched to the taller value before the 300 ms margin animation from 0 to
     * bgmTopMarginRaiseUp starts, so the extra room is there while the icon moves.
     */
    public void fallDownComponents(){
        getLayoutParams().height = layoutHeightRaiseUp;
        ValueAnimator.ofObject(new TopMarginPropertyIntEvaluator(bgmIcon), 0, bgmTopMarginRaiseUp).setDuration(300).start();
    }

    /**
     * The -1 page type is only logged; the call is used to refresh the music text and icon for the
     * new contents.
     */
    public void loadingData(Contents contents) {
        this.contents = contents;

        setCurrentPageType(-1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.series_icon:
                if (contentTopListener != null) {
                    contentTopListener.onSeriesClicked();
                }
                break;
            case R.id.bgm_icon:
                if (contentTopListener != null) {
                    contentTopListener.onBgmClicked();
                }
                showBgmView();
                break;
            case  R.id.info_icon :
                if(contentTopListener != null){
                    contentTopListener.onInfoClicked();
                }
                break;
            case R.id.btn_evaluation:
            	if(contentTopListener != null){
            		contentTopListener.onEvaluationClicked();
            	}
            	break;

        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        resourceTxt = (TextView) findViewById(R.id.resource_txt);
        bgmIcon = (ImageButton) findViewById(R.id.bgm_icon);
        contentsBgmTxt = (TextView) findViewById(R.id.contents_bgm_txt);
        infoIcon = (ImageButton) findViewById(R.id.info_icon);
        evaluationIcon = (AppCompatImageButton) findViewById(R.id.btn_evaluation);
        seriesText = (TextView) findViewById(R.id.series_icon);

        bindEvent();
        
        bgmTopMarginRaiseUp=   (int) getResources().getDimension(R.dimen.contents_top_view_bgm_raise_up);
        layoutHeight = (int) getResources().getDimension(R.dimen.contents_top_view_height);
        layoutHeightRaiseUp = (int) (layoutHeight + getResources().getDimension(R.dimen.contents_top_view_bgm_raise_up));
    }

    /**
     * Reverses fallDownComponents: the icon margin goes from bgmTopMarginRaiseUp back to 0 over
     * 300 ms, and the height returns to layoutHeight only when the animation ends or is cancelled,
     * so it is not left at the taller value after an interruption.
     */
    public void raiseUpComponents(){
        ValueAnimator anim2 = ValueAnimator.ofObject(new TopMarginPropertyIntEvaluator(bgmIcon), bgmTopMarginRaiseUp, 0).setDuration(300);
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                getLayoutParams().height = layoutHeight;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                getLayoutParams().height = layoutHeight;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim2.start();
    }

    public void refreshBgmIcon() {
        if (onOffFlag) {
            bgmIcon.setImageResource(R.drawable.selector_ic_bgm_g_on);
        } else {
            bgmIcon.setImageResource(R.drawable.selector_ic_bgm_g_off);
        }
    }

    public void setContentTopListener(OnContentTopListener listener) {
        this.contentTopListener = listener;
    }

    /**
     * pageType is only logged; the text is refreshed before the icon.
     */
    public void setCurrentPageType(int pageType) {
        logger.d("setCurrentPageType called %d", pageType);
        showBgmText();
        showBgmView();
    }

    /**
     * Only stores the flag; call refreshBgmIcon to update the image.
     */
    public void setOnOffFlag(boolean onOffFlag) {
        this.onOffFlag = onOffFlag;
    }

    public void showSeriesView(boolean show) {
        if (show) {
            seriesText.setVisibility(VISIBLE);
        } else {
            seriesText.setVisibility(GONE);
        }
    }

    public void showEvaluation(boolean show) {
        if (show) {
        	evaluationIcon.setVisibility(VISIBLE);
        } else {
        	evaluationIcon.setVisibility(GONE);
        }
    }
}
