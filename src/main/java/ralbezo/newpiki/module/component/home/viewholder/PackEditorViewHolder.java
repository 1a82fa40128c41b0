/*
 * Fills one editor card from the user at the given position in a pack's editor list. It sets the
 * name, the follower count text, the profile and badge images, and then the card's click handling.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.home.view.PackEditorView;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Utils;

public class PackEditorViewHolder extends ContentsViewHolder<Pack> {

    private PackEditorView packEditorView;
    private String categoryId;

    public PackEditorViewHolder(Activity activity, PackEditorView packEditorView, String categoryId) {
        super(activity, packEditorView);
        this.packEditorView = packEditorView;
        this.categoryId = categoryId;
    }

    @Override
    public void bindData(Pack packData, int position) {
        // Needs the pack, its editor list and an index inside that list; otherwise the card keeps
        // whatever it showed from its last bind.
        if (packData != null && packData.getEditorItems() != null && packData.getEditorItems().size() > position) {
            final User user = packData.getEditorItems().get(position);

            packEditorView.setUser(user);
            packEditorView.setProfileName(user.getName());
            // The label is the formatted follower count with the follower string resource appended
            // directly, with no separator added here.
            packEditorView.setSubscriberCount(Utils.formatIntNumber(user.getFollowerCount(), activityWeakReference.get())
                    + activityWeakReference.get().getString(R.string.follower_count_txt));
            // Photo and badge paths become full URLs through the shared image service before
            // loading.
            packEditorView.setProfileImage(ImageBaseService.getInstance().getFullImageUrl(packData.getEditorItems().get(position).getPhoto()));
            packEditorView.setBadgeImage(ImageBaseService.getInstance().getFullImageUrl(packData.getEditorItems().get(position).getBadgeUrl()));
            packEditorView.clickCardView();
        }
    }
}
