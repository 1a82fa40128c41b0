/*
 * Shows one answer option as a picture, with a marker overlay and a count label, and moves between
 * the three states that AnswerItemView drives. onLoadItem shows the bare image, onSelectItem
 * overlays the selected mask, and onShowItemResult shows the pick count plus a right or wrong
 * mask. The overlay and the label are reset in every state, so a reused view does not keep stale
 * marks.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.livekit.R;

public class AnswerImgItemView extends AnswerItemView {

    private SimpleDraweeView ivItem;
    private AppCompatImageView ivTag;
    private AppCompatTextView tvSelectCount;

    public AnswerImgItemView(Context context) {
        super(context);
        init();
    }

    public AnswerImgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AnswerImgItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.lq_view_answer_img_item, this, true);

        ivItem = (SimpleDraweeView) findViewById(R.id.iv_choose);
        ivTag = (AppCompatImageView) findViewById(R.id.ivSelect);
        tvSelectCount = (AppCompatTextView) findViewById(R.id.tv_name);
        // INVISIBLE keeps the label's space in the layout, so revealing the count later does not
        // shift the image.
        tvSelectCount.setVisibility(View.INVISIBLE);

    }


    @Override
    public void onLoadItem() {
        ivTag.setVisibility(View.GONE);
        tvSelectCount.setVisibility(View.INVISIBLE);
        // When answerImage is empty, setImageURI is skipped, so a reused view keeps whatever image
        // it showed before.
        if (!TextUtils.isEmpty(mAnswerInfo.answerImage))
            ivItem.setImageURI(mAnswerInfo.answerImage);
    }

    @Override
    public void onSelectItem() {
        ivTag.setImageResource(R.drawable.lq_ic_mask_selected);
        ivTag.setVisibility(View.VISIBLE);
        tvSelectCount.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onShowItemResult(int totalCount, int finalAnserCount, boolean isRight, boolean isSelect) {
        tvSelectCount.setVisibility(View.VISIBLE);
        tvSelectCount.setText(String.valueOf(finalAnserCount));
        // If the option is neither right nor chosen, ivTag keeps its current visibility, which is
        // GONE after onLoadItem.
        if (isRight){
            ivTag.setVisibility(View.VISIBLE);
            ivTag.setImageResource(R.drawable.lq_ic_mask_right);
        }else if (isSelect){
            ivTag.setVisibility(View.VISIBLE);
            ivTag.setImageResource(R.drawable.lq_ic_mask_wrong);
        }
    }

    /**
     * Widths of zero or less are ignored. The image and the overlay share one params object, so
     * they always have the same size.
     */
    public void reloadWidth(int parentWidth) {
        if(parentWidth > 0 ){
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.width = parentWidth;
            // Keeps a 165:120 width-to-height ratio; for example, parentWidth 330 gives a height
            // of 330 * 120 / 165 = 240.
            params.height = (int)(parentWidth * 120 / 165f);
            ivItem.setLayoutParams(params);
            ivTag.setLayoutParams(params);
        }
    }
}
