/*
 * A vertical panel that shows an editor's level, title and follower progress toward the next
 * level. Cancel and support taps are reported as the strings "cancel" and "support" through an
 * optional PikiCallback1. Its view fields are not assigned in this class, so loadingData may only
 * be called once they have been bound.
 */
package ralbezo.newpiki.module.component.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.EditorLevel;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback1;

public class EditorLevelView extends LinearLayout {
    public AppCompatTextView tvTitle;
    public AppCompatTextView tvLevel;
    public AppCompatTextView tvDesc;
    public AppCompatTextView tvEditorCoin;
    public LinearLayout llEditorCoin;
    public AppCompatTextView tvLevelUpCurrentPik;
    public AppCompatTextView tvLevelUpNeedPik;
    public AppCompatTextView tvUnit;
    public AppCompatButton btnSupport;

    private PikiCallback1<String> mCallback1;

    public EditorLevelView(Context context) {
        this(context, null);
    }

    public EditorLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        setOrientation(LinearLayout.VERTICAL);
    }

    public void addCallBack(PikiCallback1<String> callback1) {
        mCallback1 = callback1;
    }

    /**
     * A null editorLevel leaves every view unchanged. Otherwise the level text and the name plus
     * dialog title are filled in, and the editor-coin row is hidden. The current and next-level
     * follower counts are formatted by Utils.formatIntNumberSimple, and the support button is
     * shown only when isMyProfile is true.
     */
    public void loadingData(boolean isMyProfile, EditorLevel editorLevel) {
        if(editorLevel != null){
            tvLevel.setText(getContext().getString(R.string.profile_level_info, editorLevel.getEditorLevel()));
            tvTitle.setText(String.format("%s%s", editorLevel.getName(), getContext().getString(R.string.profile_level_dialog_title)));

            tvDesc.setText(R.string.txt_normal_user_tips);
            llEditorCoin.setVisibility(View.GONE);

            tvLevelUpCurrentPik.setText(Utils.formatIntNumberSimple(editorLevel.getFollowerCount(),getContext()));
            tvLevelUpNeedPik.setText(Utils.formatIntNumberSimple(editorLevel.getNextLevelFollower(),getContext()));
            tvUnit.setText("명");
            btnSupport.setVisibility(isMyProfile? VISIBLE :GONE);
        }
    }

    public void btnCancel(){
        // Taps are ignored when no callback has been added.
        if(mCallback1 != null){
            mCallback1.call("cancel");
        }
    }
    public void btnSupport(){
        if(mCallback1 != null){
            mCallback1.call("support");
        }
    }
}
