/*
 * Shows a creator's profile in a bottom sheet: avatar, name, intro, content count, level,
 * subscriber and supporter counts, and a subscribe button. The Builder collects the context,
 * orientation, user info and callback, and create() builds the dialog from them. create() inflates
 * the layout, stores its views in Builder fields, sets margins for the orientation, fills the
 * views through loadData and wires the subscribe click. A tap never changes the button by itself:
 * it only reports the requested state to the callback, and the button changes only when
 * updateEditorInfo supplies new info. The setters must run before create(), and updateEditorInfo
 * only after it.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.ScreenUtils;

public class CreatorInfoDialog extends BottomSheetDialog {

    public static class Builder {

        private SimpleDraweeView ivProfile;
        private LinearLayout llSubscribe;
        private AppCompatImageView ivSubscribe;
        private AppCompatTextView tvSubscribe;
        private AppCompatTextView tvUserName;
        private AppCompatTextView tvIntro;
        private AppCompatTextView tvContentsCount;
        private AppCompatTextView tvLevel;
        private AppCompatTextView tvSubscriberCount;
        private AppCompatTextView tvSupporterCount;
        private Context context;
        private LiveUserInfo mEditorInfo;
        /**
         * Read only in create(): it picks the profile margins and the data block width, and in
         * landscape it gives the layout a white background.
         */
        private boolean mIsPortrait = true; // 가로 세로
        private CreatorInfoCallbacks mCreatorInfoCallbacks;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Asks for the opposite of the current follow state, so a followed creator reports false.
         * With no info or no callback the tap is ignored.
         */
        private void onFollowClicked(View v) {
            if (mEditorInfo == null || mCreatorInfoCallbacks == null) return;

            mCreatorInfoCallbacks.onFollowStatusChanged(!mEditorInfo.isFollowUser());
        }

        /**
         * Depends on the view fields set in create(). An empty avatar, name or intro leaves
         * whatever the view already shows, so an update with a blank name keeps the old name. The
         * counts and level are always overwritten, for example level 5 reads "LV.5".
         */
        private void loadData() {
            if (mEditorInfo == null) return;

            if (!TextUtils.isEmpty(mEditorInfo.getAvatar()))
                ivProfile.setImageURI(LiveKit.getInstance().getFullImageUrl(mEditorInfo.getAvatar()));
            if (!TextUtils.isEmpty(mEditorInfo.getName())) {
                tvUserName.setText(mEditorInfo.getName());
            }
            if (!TextUtils.isEmpty(mEditorInfo.getIntroMessage())) {
                tvIntro.setText(mEditorInfo.getIntroMessage());
            }
            tvContentsCount.setText(CommonUtils.formatNumber(mEditorInfo.getUploadContentsCount()));
            tvLevel.setText(String.format("LV.%s", mEditorInfo.getUserLevel()));
            tvSubscriberCount.setText(CommonUtils.formatNumber(mEditorInfo.getFollowerCount()));
            tvSupporterCount.setText(CommonUtils.formatNumber(mEditorInfo.getSupportCount()));
            // For the viewer's own profile the subscribe row is hidden. Otherwise its background,
            // icon, text colour and label reflect the follow state.
            if(mEditorInfo.isSelf()){
                llSubscribe.setVisibility(View.GONE);
            }else {
                if (mEditorInfo.isFollowUser()) {
                    llSubscribe.setBackgroundResource(R.drawable.lq_subscribe_selected_bg);
                    ivSubscribe.setImageResource(R.drawable.lq_ic_subscribe_select);
                    tvSubscribe.setTextColor(Color.WHITE);
                    tvSubscribe.setText("구독중");
                } else {
                    llSubscribe.setBackgroundResource(R.drawable.lq_subscribe_default_bg);
                    ivSubscribe.setImageResource(R.drawable.lq_ic_subscribe_default);
                    tvSubscribe.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                    tvSubscribe.setText("구독");
                }
            }
        }

        public CreatorInfoDialog create() {

            // The dialog keeps this Builder, so callers can later reach updateEditorInfo through
            // getBuilder().
            CreatorInfoDialog creatorInfoDialog = new CreatorInfoDialog(this);
            creatorInfoDialog.dismiss();

            // Inflated without a parent. setContentView below places it inside the bottom sheet
            // container, which becomes layout.getParent() for the steps after it.
            View layout = LayoutInflater.from(context).inflate(R.layout.lq_layout_creator_info_dialog, null);
            // 제작자 정보
            LinearLayout llProfile = (LinearLayout) layout.findViewById(R.id.lq_ll_profile);
            LinearLayout llProfileData = (LinearLayout) layout.findViewById(R.id.lq_ll_profile_data);
            ivProfile = (SimpleDraweeView) layout.findViewById(R.id.lq_iv_profile);
            tvUserName = (AppCompatTextView) layout.findViewById(R.id.lq_tv_username);
            tvIntro = (AppCompatTextView) layout.findViewById(R.id.lq_tv_intro);
            llSubscribe = (LinearLayout) layout.findViewById(R.id.lq_ll_subscribe);
            ivSubscribe = (AppCompatImageView) layout.findViewById(R.id.lq_iv_subscribe);
            tvSubscribe = (AppCompatTextView) layout.findViewById(R.id.lq_tv_subscribe);
            tvContentsCount = (AppCompatTextView) layout.findViewById(R.id.lq_tv_contents_count);
            tvLevel = (AppCompatTextView) layout.findViewById(R.id.lq_tv_level);
            tvSubscriberCount = (AppCompatTextView) layout.findViewById(R.id.lq_subscriber_count);
            tvSupporterCount = (AppCompatTextView) layout.findViewById(R.id.lq_supporter_count);
            creatorInfoDialog.setContentView(layout);

            // The cast requires llProfile and llProfileData to sit inside a LinearLayout in the
            // inflated XML.
            LinearLayout.LayoutParams profileLayoutParams = (LinearLayout.LayoutParams) llProfile.getLayoutParams();
            profileLayoutParams.topMargin = ScreenUtils.dp2PxInt(context, mIsPortrait ? 74 : 23);
            llProfile.setLayoutParams(profileLayoutParams);

            LinearLayout.LayoutParams profileDataLayoutParams = (LinearLayout.LayoutParams) llProfileData.getLayoutParams();
            profileDataLayoutParams.leftMargin = ScreenUtils.dp2PxInt(context, mIsPortrait ? 8 : 85);
            profileDataLayoutParams.topMargin = ScreenUtils.dp2PxInt(context, mIsPortrait ? 43 : 14);
            // In landscape the data block takes half the screen width, so a 1920 px wide screen
            // gives 960 px.
            profileDataLayoutParams.width = mIsPortrait ? LinearLayout.LayoutParams.MATCH_PARENT : (int) ((ScreenUtils.getScreenWidth(context) / 2.0));
            llProfileData.setLayoutParams(profileDataLayoutParams);

            if (!mIsPortrait) { // Landscape
                layout.setBackgroundColor(Color.WHITE);
            }

                // Clears the sheet container's background so that only the inflated layout's own
                // background shows. Any exception here, including a null parent, is printed and
                // ignored.
                try {
                    ((ViewGroup) layout.getParent()).setBackgroundResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // Runs after every view field is assigned. Moving it earlier would dereference null
            // views.
            loadData();

            llSubscribe.setOnClickListener(v -> onFollowClicked(v));

            // With the peek height set to the full screen height, the collapsed sheet already
            // shows the whole content.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) layout.getParent());
            behavior.setPeekHeight(ScreenUtils.getScreenHeight(context));

            return creatorInfoDialog;
        }

        public Builder isPortrait(boolean isPortrait) {
            this.mIsPortrait = isPortrait;
            return this;
        }

        public Builder setCreatorInfoCallbacks(CreatorInfoCallbacks creatorInfoCallbacks) {
            this.mCreatorInfoCallbacks = creatorInfoCallbacks;
            return this;
        }

        public Builder setEditorInfo(LiveUserInfo editorInfo) {
            this.mEditorInfo = editorInfo;
            return this;
        }

        /**
         * Null is ignored and the current info is kept. Calling this before create() would reach
         * loadData with unassigned views.
         */
        public void updateEditorInfo(LiveUserInfo editorInfo) {
            if (editorInfo == null) return;

            this.mEditorInfo = editorInfo;
            loadData();
        }
    }

    public interface CreatorInfoCallbacks {

        /**
         * Receives the follow state the user asked for, not a confirmed one.
         */
        void onFollowStatusChanged(boolean isFollowed);
    }

    public CreatorInfoDialog(Builder builder) {
        super(builder.context);

        // Makes the dialog window fullscreen when a window exists.
        if (getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mBuilder = builder;
    }

    public final Builder mBuilder;

    public final Builder getBuilder() {
        return mBuilder;
    }

}
