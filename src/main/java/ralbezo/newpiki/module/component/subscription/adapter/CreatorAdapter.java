package ralbezo.newpiki.module.component.subscription.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.LightSubscriber;
import ralbezo.newpiki.service.ImageBaseService;

/**
 * Row for one subscribed creator. What shows is decided by the uid, the status and the selected
 * flag, in that order.
 */
public class CreatorAdapter extends BaseQuickAdapter<LightSubscriber, BaseViewHolder> {

    public CreatorAdapter() {
        super(R.layout.item_subscription_creator_layout);
    }

    /**
     * Writes the flag into every item but does not redraw rows, so the caller must notify the
     * adapter. Passing null puts every row back into the never-selected state, which shows status
     * badges only.
     */
    public void changeSelectedStatus(Boolean selected) {
        if (getItemCount() <= 0) return;
        for (LightSubscriber lightSubscriber : getData()) {
            lightSubscriber.setSelected(selected);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, LightSubscriber item) {
        SimpleDraweeView imageProfile = helper.getView(R.id.iv_profile);
        // 프로필
        if (!TextUtils.isEmpty(item.getPhoto())) {
            imageProfile.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(item.getPhoto()));
        } else {
            imageProfile.setActualImageResource(R.drawable.ic_default_avatar);
        }
        // 크리에이터 이름
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_name, item.getName());
        }
        // An item without uid is the add entry. All status badges are hidden and the selected flag
        // is never read for it.
        if (item.getUid() == null) {
            helper.setVisible(R.id.iv_add, true);
            helper.setVisible(R.id.iv_on_air, false);
            helper.setVisible(R.id.iv_status_line, false);
            helper.setVisible(R.id.iv_unread, false);
            helper.setVisible(R.id.mark_view, false);
            return;
        }

        // UID 가 있으면서 Subscription INFO 정보가 없는 경우
        if (item.getStatus() == null) {
            // A missing status is written back into the item as "Normal", so later binds and other
            // readers see a value. It falls into the plain branch with no badge.
            item.setStatus("Normal");
        }

        // 온에어
        if ("ON_AIR".equalsIgnoreCase(item.getStatus())) {
            helper.setVisible(R.id.iv_add, false);
            helper.setVisible(R.id.iv_on_air, true);
            helper.setVisible(R.id.iv_status_line, true);
            helper.setImageResource(R.id.iv_status_line, R.drawable.ic_badge_on_air_line);
            helper.setVisible(R.id.iv_unread, false);
            helper.setVisible(R.id.mark_view, false);
        } else {
            helper.setVisible(R.id.iv_add, false);
            helper.setVisible(R.id.iv_on_air, false);
            helper.setVisible(R.id.iv_status_line, false);
            helper.setVisible(R.id.mark_view, false);
            boolean isUnread = false;
            if ("UNREAD".equalsIgnoreCase(item.getStatus())) {
                isUnread = true;
            }
            helper.setVisible(R.id.iv_unread, isUnread);
        }

        // 한번도 선택되지 않았다면..
        if (item.getSelected() == null) return;

        // Selection is applied after status and overrides it. A selected row swaps the status line
        // for the selected badge. An unselected row hides the line and shows the mark view, even
        // when on air.
        if (item.getSelected()) {
            helper.setVisible(R.id.mark_view, false);
            helper.setVisible(R.id.iv_unread, false);
            helper.setVisible(R.id.iv_status_line, true);
            helper.setImageResource(R.id.iv_status_line, R.drawable.ic_badge_on_selected);
        } else {
            helper.setVisible(R.id.iv_status_line, false);
            helper.setVisible(R.id.mark_view, true);
        }
    }
}
