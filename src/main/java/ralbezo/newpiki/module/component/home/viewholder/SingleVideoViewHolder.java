/*
 * Binds a single-video card in the home feed: text, a cover image, paid tags, and a muted
 * Dailymotion PlayerWebView that loads the item's cover video while the cover is showing. The
 * cover and its filter stay on top until the player reports playback_ready or ad_start. boundItem
 * remembers which item they were last shown for, so rebinding the same item does not bring the
 * cover back. Tapping the card, or releasing a touch on the player, opens the contents screen with
 * the HOME inflow path.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.widget.PaidTagView;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.ScreenUtils;

public class SingleVideoViewHolder extends ContentsViewHolder<Contents> {

    public SimpleDraweeView ivCover;
    public PaidTagView paidTagView;
    public AppCompatImageView ivPlay;
    public AppCompatImageView ivFilterCover;
    public AppCompatTextView tvTime;
    public AppCompatTextView tvEditorName;
    public AppCompatTextView tvDesc;
    public PlayerWebView playerWebView;
    public FrameLayout container;
    /**
     * Last item bound; compared by reference to decide whether the cover and filter must be shown
     * again.
     */
    private Contents boundItem;

    public SingleVideoViewHolder(final Activity activity, View v) {
        super(activity, v);
        initView(v);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindData(Contents item, int position) {
        if (item != null) {
            tvDesc.setText(item.getTitle());
            tvTime.setText(item.getFirstCardLength());
            tvEditorName.setText(item.getUploaderName());
            this.ivCover.setImageURI(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl()));
            // A different item shows the cover again, so its video is loaded.
            if (item != boundItem) {
                boundItem = item;
                this.ivCover.setVisibility(View.VISIBLE);
                this.ivFilterCover.setVisibility(View.VISIBLE);
            }

            //set tag
            paidTagView.showTags(item.getPaidContent());

            // Duration and play icon are hidden by default and shown only when the contents type
            // equals the SINGLE_VIDEO value, compared case-sensitively.
            this.tvTime.setVisibility(View.GONE);
            this.ivPlay.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getContentsType())) {
                if (Contents.NewContentsType.SINGLE_VIDEO.getValue().equals(item.getContentsType())) {
                    this.tvTime.setVisibility(View.VISIBLE);
                    this.ivPlay.setVisibility(View.VISIBLE);
                }
            }

            // The video loads only while the cover is not GONE, so a rebind of the same item after
            // the player has hidden the cover skips reloading it.
            if (!TextUtils.isEmpty(item.getCoverVideoUrl()) && ivCover.getVisibility() != View.GONE)
                setDailyVideoPlayerView(item.getCoverVideoUrl(), item.getDmSyndication());

            // Listeners are set again on each bind, so the touch handler dispatches the item from
            // the latest bind.
            playerWebView.setPlayerEventListener((event) -> handlePlayerEvent(event));
            playerWebView.showControls(false);
            playerWebView.setOnTouchListener((view, event) -> handleTouch(item, view, event));
        }

        itemView.setOnClickListener((view) -> handleItemClick(item, view));
    }

    private boolean handleTouch(Contents item, View view, MotionEvent event) {
        // Dispatch happens only on ACTION_UP; returning false leaves the touch event to the web
        // view as well.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ContentsActivityDispatcher.dispatch(activityWeakReference.get(), item, HolderInflowPath.HOME.toString());
        }
        return false;
    }

    private void handlePlayerEvent(PlayerEvent event) {
        // On either event the cover and filter are hidden, uncovering the player; other event
        // names are ignored.
        if (event.getName().equals("playback_ready") || event.getName().equals("ad_start")) {
            ivCover.setVisibility(View.GONE);
            ivFilterCover.setVisibility(View.GONE);
        }
    }

    private void handleItemClick(Contents item, View view) {
        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), item, HolderInflowPath.HOME.toString());
    }

    private void initView(View v) {
        ivCover = (SimpleDraweeView) v.findViewById(R.id.iv_video);
        tvEditorName = (AppCompatTextView) v.findViewById(R.id.tv_editor_name);
        tvDesc = (AppCompatTextView) v.findViewById(R.id.tv_desc);
        tvTime = (AppCompatTextView) v.findViewById(R.id.tv_time);
        ivPlay = (AppCompatImageView) v.findViewById(R.id.iv_play);
        paidTagView = (PaidTagView) v.findViewById(R.id.paidTagView);
        playerWebView = (PlayerWebView) v.findViewById(R.id.playerWebView);
        container = (FrameLayout) v.findViewById(R.id.container);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerWebView.getLayoutParams();
        // The player and the filter cover both get a height of 236 dp converted to pixels, so the
        // two share the same height.
        layoutParams.height = ScreenUtils.dip2px(playerWebView.getContext(), 236.0F);
        playerWebView.setLayoutParams(layoutParams);

        ivFilterCover = (AppCompatImageView) v.findViewById(R.id.iv_filter_cove);
        ViewGroup.LayoutParams cover_layoutParams = ivFilterCover.getLayoutParams();
        cover_layoutParams.height = ScreenUtils.dip2px(v.getContext(), 236.0F);
        ivFilterCover.setLayoutParams(cover_layoutParams);
    }

    private void setDailyVideoPlayerView(String vid, String syndication) {
        playerWebView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);

        // Keeps only the text after the last slash as the video id, so videos/x1ab2 gives x1ab2;
        // with no slash, lastIndexOf returns -1 and the whole string is kept.
        vid = vid.substring(vid.lastIndexOf("/") + 1);

        // The syndication value and the fixed bridge settings are merged into one flat map, which
        // is passed to load.
        Map<String, Object> parameters = new HashMap<>();
        Map<String, Object> dmParams = new HashMap<>();
        parameters.put("syndication", syndication);
        dmParams.put("app", MainApplication.getContext().getPackageName());
        dmParams.put("api", "nativeBridge");
        dmParams.put("allowIDFA", false);
        parameters.putAll(dmParams);

        playerWebView.load(vid, parameters);
        // Muting right after load means the cover video plays without sound.
        playerWebView.mute();
    }
}
