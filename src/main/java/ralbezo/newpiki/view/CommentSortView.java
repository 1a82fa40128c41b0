/*
 * A two-tab header for choosing how comments are sorted, either by likes ("LIKE") or by time
 * ("TIME"). After XML inflation, onFinishInflate looks up the child views, wires both tabs to
 * onClick and highlights "LIKE". A tab click only reports its type to the listener; the highlight
 * changes only when setCommentSortType is called. The public setters rely on the view fields set
 * during inflation, so calling them earlier throws NullPointerException.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;

@Deprecated
public class CommentSortView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the plain string "LIKE" or "TIME" for the tab that was tapped.
     */
    public interface OnSortTypeChangeListener {
        public void onTypeClicked(String type);
    }

    private View likeDivider;
    private View newDivider;

    private ImageView commentUpIcon;
    private RelativeLayout commentLikeLayout;
    private TextView commentLikeText;
    private RelativeLayout commentNewLayout;
    private TextView commentNewText;

    /**
     * Written by setCommentSortType and passed straight on to activeSortIcon.
     */
    private String sortType = "LIKE";

    private OnSortTypeChangeListener sortTypeChangeListener;

    public CommentSortView(Context context) {
        super(context);
    }

    public CommentSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {

    }

    /**
     * Gives the chosen tab the selected color on its text and a divider 2 dp tall, and gives the
     * other tab normal colors with a 1 pixel divider (raw pixels, not dp); any string other than
     * "LIKE" or "TIME" changes nothing, and null throws.
     */
    private void activeSortIcon(String type) {
        if (type.equals("LIKE")) {
            commentLikeText.setTextColor(ContextCompat.getColor(getContext(), R.color.comment_tab_selected));
            likeDivider.setBackgroundResource(R.color.comment_tab_selected);
            // The cast needs the divider's parent to be a RelativeLayout, or it throws
            // ClassCastException.
            RelativeLayout.LayoutParams likeDiverLayoutParam = (RelativeLayout.LayoutParams) likeDivider.getLayoutParams();
            likeDiverLayoutParam.height = Utils.convertDIP2PX(getContext(), 2);
            likeDivider.setLayoutParams(likeDiverLayoutParam);

            commentNewText.setTextColor(ContextCompat.getColor(getContext(), R.color.comment_tab_text_normal));
            newDivider.setBackgroundResource(R.color.comment_tab_divider_normal);
            RelativeLayout.LayoutParams newDiverLayoutParam = (RelativeLayout.LayoutParams) newDivider
                    .getLayoutParams();
            newDiverLayoutParam.height = 1;
            newDivider.setLayoutParams(newDiverLayoutParam);
        } else if (type.equals("TIME")) {
            commentLikeText.setTextColor(ContextCompat.getColor(getContext(), R.color.comment_tab_text_normal));
            likeDivider.setBackgroundResource(R.color.comment_tab_divider_normal);
            RelativeLayout.LayoutParams likeDiverLayoutParam = (RelativeLayout.LayoutParams) likeDivider.getLayoutParams();
            likeDiverLayoutParam.height = 1;
            likeDivider.setLayoutParams(likeDiverLayoutParam);

            commentNewText.setTextColor(ContextCompat.getColor(getContext(), R.color.comment_tab_selected));
            newDivider.setBackgroundResource(R.color.comment_tab_selected);
            RelativeLayout.LayoutParams newDiverLayoutParam = (RelativeLayout.LayoutParams) newDivider
                    .getLayoutParams();
            newDiverLayoutParam.height = Utils.convertDIP2PX(getContext(), 2);
            newDivider.setLayoutParams(newDiverLayoutParam);
        }
    }

    /**
     * Both tabs share this view's onClick, which tells them apart by view id.
     */
    private void bindEvent() {
        commentLikeLayout.setOnClickListener(this);
        commentNewLayout.setOnClickListener(this);
    }

    /**
     * View 선언
     */
    private void findViewById() {
        // These lookups search this view's own children, so they only succeed after inflation,
        // which is why onFinishInflate calls this method.
        commentLikeLayout = (RelativeLayout)findViewById(R.id.commentLikeLayout);
        commentLikeText = (TextView)findViewById(R.id.commentLikeText);
        likeDivider = findViewById(R.id.likeDivider);
        commentNewLayout = (RelativeLayout)findViewById(R.id.commentNewLayout);
        commentNewText = (TextView)findViewById(R.id.commentNewText);
        newDivider = findViewById(R.id.newDivider);
        commentUpIcon = (ImageView)findViewById(R.id.commentUpIcon);
    }

    @Override
    public void onClick(View view) {

        // No highlight change happens here; the listener is expected to call setCommentSortType if
        // it accepts the choice.
        switch (view.getId()) {
            case R.id.commentLikeLayout:
                if (sortTypeChangeListener != null)
                    sortTypeChangeListener.onTypeClicked("LIKE");
                break;
            case R.id.commentNewLayout:
                if (sortTypeChangeListener != null)
                    sortTypeChangeListener.onTypeClicked("TIME");
                break;
            default:
                break;
        }

    }

    /**
     * Lookup must come before binding and before setCommentSortType, since both use the found
     * views.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViewById();
        initViews();
        bindEvent();
        setCommentSortType("LIKE");
    }

    /**
     * Each sort change also hides the up icon.
     */
    public void setCommentSortType(String sort) {
        sortType = sort;
        setCommentUpState(false);
        activeSortIcon(sortType);
    }

    /**
     * INVISIBLE keeps the icon's space in the layout, so the tabs do not shift when it toggles.
     */
    public void setCommentUpState(boolean visible) {
        commentUpIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setSortTypeChangeListener(OnSortTypeChangeListener sortTypeChangeListener) {
        this.sortTypeChangeListener = sortTypeChangeListener;
    }
}
