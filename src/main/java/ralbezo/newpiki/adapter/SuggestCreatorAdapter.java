/*
 * Fills a BaseQuickAdapter list of suggested creators with each user's photo, name, keywords,
 * optional badge and a follow button. Tapping a row opens that user's profile. The button opens a
 * login prompt for guests, an unfollow confirmation for followed users, and otherwise sends a
 * follow request. Follow goes through an Rx observable and unfollow through a Retrofit callback;
 * both update the user's followUser flag on success and rebind the list, so convert redraws the
 * button. mContext is cast to Activity, so the list must be hosted by one.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

/**
 * 추천작가 Adapter
 */

public class SuggestCreatorAdapter extends BaseQuickAdapter<User, BaseViewHolder> {


    /**
     * The list may be null; every row uses the item_creator_suggest layout.
     */
    public SuggestCreatorAdapter(@Nullable List<User> data) {
        super(R.layout.item_creator_suggest, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, User item) {
        SimpleDraweeView imgEditor = helper.getView(R.id.editorImage);
        TextView textEditorIntro = helper.getView(R.id.editorIntroMessage);
        SimpleDraweeView imgEditorBadge = helper.getView(R.id.editorBadge);
        Button btnSubscribe = helper.getView(R.id.subscribeBtn);

        imgEditor.setImageURI(Uri.parse(ImageBaseService.getInstance()
                .getFullUserPhotoUrl(item.getPhoto())));

        // Commas in keywords become a middle dot, so "a,b" shows as "a · b". Null or empty
        // keywords hide the view entirely.
        textEditorIntro.setText(TextUtils.isEmpty(item.getKeywords()) ? "" : item.getKeywords().replaceAll(",", " · "));
        textEditorIntro.setVisibility(TextUtils.isEmpty(item.getKeywords()) ? View.GONE : View.VISIBLE);

        helper.setText(R.id.editorName, item.getName());

        // Hiding the badge in the else branch keeps a recycled row from showing another user's
        // badge.
        if (item.hasBadge()) {
            imgEditorBadge.setVisibility(View.VISIBLE);
            imgEditorBadge.setImageURI(Uri.parse(ImageBaseService
                    .getInstance().getFullUserPhotoUrl(item.getBadgeUrl())));
        } else {
            imgEditorBadge.setVisibility(View.GONE);
        }

        // Selected state, label and text color all follow getFollowUser, so a single flag change
        // plus rebind switches the button.
        btnSubscribe.setSelected(item.getFollowUser());
        if(item.getFollowUser()) {
            btnSubscribe.setText(R.string.PROFILE_FOLLOWING);
            btnSubscribe.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
        } else {
            btnSubscribe.setText(R.string.PROFILE_FOLLOW);
            btnSubscribe.setTextColor(ContextCompat.getColor(mContext, R.color.comm_white));
        }

        // Listeners are set again on every bind so they capture the user currently bound to this
        // row.
        helper.getView(R.id.subscribeBtn).setOnClickListener(v -> onFollowButtonClicked(item, v));

        helper.itemView.setOnClickListener(v -> openProfile(item, v));

    }

    /**
     * Runs on the main thread because of observeOn; the follow state is set to true without
     * reading the response.
     */
    private void onFollowSucceeded(User user, Success response) {
        user.setFollowUser(true);
        notifyDataSetChanged();
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread.
     */
    private void addFollow(User user) {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class).addFollow(user.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onFollowSucceeded(user, response),
                        e -> handleFollowError(e));
    }

    /**
     * Only a FailureException with error code ES0014 shows a toast; every other error is dropped
     * silently.
     */
    private void handleFollowError(Throwable throwable) {
        if (throwable instanceof FailureException) {
            FailureException exception = (FailureException) throwable;

            if (TextUtils.equals("ES0014", exception.getErrorCode())) {
                PikiToast.show(mContext.getString(R.string.TRY_SUBSCRIBE_BUT_STORY_NOT_EXISTS));
            }
        }
    }

    /**
     * Both callbacks check isFinishing first, so nothing is changed or shown once the host
     * Activity is closing. Any failure is reported as no connection.
     */
    private void deleteFollow(User user) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .deleteFollow(user.getUid(), new Callback<Success>() {
                    @Override
                    public void success(Success response, Response response2) {
                        if (!((Activity) mContext).isFinishing()) {
                            user.setFollowUser(false);
                            notifyDataSetChanged();
                            PikiToast.show(R.string.CONTENT_UNFOLLOW);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!((Activity) mContext).isFinishing()) {
                            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
                        }
                    }
                });
    }

    /**
     * The login check comes first; only logged-in users reach follow or unfollow, chosen by the
     * current followUser flag.
     */
    private void onFollowButtonClicked(User user, View view) {
        if (UserService.getInstance(mContext).isLogin()) {
            if (user.getFollowUser()) {
                showUnFollowDialog(user);
            } else {
                addFollow(user);
            }
        } else {
            showCustomFollowDialog();
        }
    }

    private void openProfile(User user, View view) {
        UserProfileActivity_.intent(mContext).userId(user.getUid()).start();
    }

    /**
     * Opens the login screen only when a network is available; otherwise a no-connection toast is
     * shown.
     */
    private void openLoginScreen(MaterialDialog dialog, DialogAction which) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            ContentsActivityDispatcher.showLoginActivity((Activity) mContext);
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    /**
     * Checks the network before sending the unfollow request; offline it shows a toast and leaves
     * the follow state unchanged.
     */
    private void confirmUnfollow(User user, MaterialDialog dialog, DialogAction which) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            deleteFollow(user);
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    /**
     * Not cancelable, so only Cancel or Login can close it.
     */
    private void showCustomFollowDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.cancelable(false);
        builder.content(R.string.PROFILE_FOLLOW_LOGIN_MSG);
        builder.negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_LOGIN)
                .onPositive((dialog, which) -> openLoginScreen(dialog, which));
        builder.show();
    }


    private void showUnFollowDialog(User user) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.cancelable(false);
        builder.title(R.string.unfollower_dialog_title);
        // Formats the dialog message with the user's name.
        builder.content(String.format(mContext.getString(R.string.unfollower_dialog_msg), user.getName()));
        builder.negativeText(R.string.COMMON_RETURN)
                .onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_UNFOLLOW)
                .onPositive((dialog, which) -> confirmUnfollow(user, dialog, which));
        builder.show();
    }
}
