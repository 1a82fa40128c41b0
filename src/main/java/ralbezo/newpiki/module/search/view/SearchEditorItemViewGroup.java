/*
 * Editor tile in search results that reuses the subscription item's view fields and adds a
 * load-more mode. bindData fills in the photo, badge and name, and the keyword variant recolours
 * the name and highlights the search term. showEditorLoadMore and hideEditorLoadMore switch a tile
 * between showing an editor and showing a more-count. In load-more mode, a tap runs the registered
 * callback.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.tab.SubscriptionItemViewGroup;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;

public class SearchEditorItemViewGroup extends SubscriptionItemViewGroup {
    public ViewGroup editorLoadMore;

    public PikiCallback onClickEditorLoadMoreCallback;

    public SearchEditorItemViewGroup(Context context) {
        super(context);
    }

    @Override
    public void rootView() {
        // While a load-more callback is set, it replaces the inherited tap handling. Because views
        // are reused, passing null to the setter restores the default.
        if (onClickEditorLoadMoreCallback != null) {
            onClickEditorLoadMoreCallback.call();
        } else {
            super.rootView();
        }
    }

    @Override
    public void bindData(int position, @NonNull User data) {
        this.user = data;
        editorProfileImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(data.getPhoto())));
        if (data.hasBadge()) {
            editorMark.setVisibility(VISIBLE);
            editorMark.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(data.getBadgeUrl())));
        } else {
            editorMark.setVisibility(INVISIBLE);
        }
        editorName.setText(data.getName());
    }

    public void bindData(@NonNull User data, String searchKeyword) {
        // The position argument is not read by that binding, so 0 is passed.
        bindData(0, data);
        editorName.setTextColor(ContextCompat.getColor(getContext(), R.color.search_autoquery_txt));
        Utils.setTextWithSpanColor(editorName, editorName.getText().toString(), searchKeyword, ContextCompat.getColor(getContext(), R.color.search_autoquery_point_txt));
    }

    public void showEditorLoadMore(int size) {
        editorMark.setVisibility(View.INVISIBLE);
        editorLoadMore.setVisibility(View.VISIBLE);
        // The name label shows the count formatted into search_editor_more. hideEditorLoadMore
        // does not restore the name, so bindData must run again afterwards.
        editorName.setText(getContext().getString(R.string.search_editor_more, size));
    }

    public void hideEditorLoadMore() {
        editorLoadMore.setVisibility(View.GONE);
        // Reads user from the last bindData, so a user must have been bound before this is called.
        if (user.hasBadge()) {
            editorMark.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickEditorLoadMoreCallback(PikiCallback onClickEditorLoadMoreCallback) {
        this.onClickEditorLoadMoreCallback = onClickEditorLoadMoreCallback;
    }
}
