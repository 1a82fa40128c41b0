/*
 * Row showing one supporter: level, name, coin amount, share percentage, photo and badge, filled
 * by bindData from a Support. Tapping the photo, wired through avatarClick, opens the profile of
 * the editor uid held by the bound Support.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.model.Support;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.service.ImageBaseService;

public class SupportItemViewGroup extends FrameLayout implements BindableData<Support> {

    public AppCompatTextView tvNumber;
    public SimpleDraweeView ivProfile;
    public AppCompatTextView tvUsername;
    public SimpleDraweeView ivBadge;
    public AppCompatTextView tvPercent;
    public AppCompatTextView tvPik;
    private Support support;
    /**
     * Holds the constructor's context; getContext would return the same object.
     */
    private Context context;

    public SupportItemViewGroup(Context context) {
        super(context);
        this.context=context;
    }

    public SupportItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public SupportItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    public void rootView(){

    }

    /**
     * Reads support set by bindData, so the row must be bound before the photo can be tapped.
     */
    public void avatarClick(){
        UserProfileActivity_.intent(getContext()).userId(support.getEditorUid()).start();
    }

    @Override
    public void bindData(int position, Support data) {
        support = data;
        // For example, a user level of 3 is shown as "Lv.3".
        tvNumber.setText(String.format("Lv.%d", data.getUserLevel()));
        tvUsername.setText(data.getName());
        tvPik.setText(data.getCoinStr());
        // The %% prints a literal percent sign, so a share string of "12.5" is shown as "12.5%".
        tvPercent.setText(String.format("%s%%", data.getShareStr()));
        // Photo and badge paths are expanded into full image URLs by ImageBaseService before they
        // are loaded.
        ivProfile.setImageURI(ImageBaseService.getInstance().getFullImageUrl(data.getPhoto()));
        ivBadge.setImageURI(ImageBaseService.getInstance().getFullImageUrl(data.getBadgeUrl()));
    }
}
