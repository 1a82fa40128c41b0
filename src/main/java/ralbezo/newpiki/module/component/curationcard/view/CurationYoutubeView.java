/*
 * A YouTube card that shows a thumbnail sized from the screen width and replaces it with a
 * YoutubeFragment when play is pressed. Playback starts right away if the Wi-Fi play setting is on
 * or Wi-Fi is connected; otherwise it starts only after OK in a non-cancelable dialog. afterViews
 * first sizes the views (initView), then fills them (initData), and both need the views already
 * bound. Once the fragment exists, detaching pauses it and re-attaching plays it again. Before
 * playback, the back-press and full-screen calls do nothing or return false.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.component.curationcard.viewer.video.YoutubeFragment;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Setting;

/**
 * 유튜브 타입 카드
 */
public class CurationYoutubeView extends FrameLayout {

    public YoutubeFragment youtubeFragment;

    public SimpleDraweeView content_picture;

    public RelativeLayout content_container;

    public FrameLayout videoFragmentContainer;

    public TextView txt_playtime;

    public ImageView btnPlay;

    public Card card;
    public int contentsId;
    private int viewHeight;

    public CurationYoutubeView(Context context, Card card , int ContentId) {
        super(context);
        this.card = card;
        this.contentsId = ContentId;
    }

    private void initView() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content_container
                .getLayoutParams();
        // 16:9 by width: a screen width of 1080 gives 1080 * 9 / 16.0 = 607.5, truncated to 607
        // px. The same LayoutParams object goes to both the thumbnail and the video container, so
        // both get the same height.
        lp.height = (int) (MainApplication.screenWidth * 9 / 16.0f);
        viewHeight = lp.height;
        content_container.setLayoutParams(lp);
        videoFragmentContainer.setLayoutParams(lp);
        // Its own id, so the fragment manager puts this card's video here and not in another
        // card's container of the same layout.
        videoFragmentContainer.setId(generateViewId());

        RelativeLayout.LayoutParams playbtnLp = (RelativeLayout.LayoutParams) btnPlay.getLayoutParams();
        // Sizes scale from a 720 px reference width. At 1080 px, the 110/720 size gives 165 px,
        // the left margin of 30 gives 45 px, and the bottom margin of 76 gives 114 px.
        playbtnLp.height = (int) (MainApplication.screenWidth * 110 / 720.0f);
        playbtnLp.leftMargin = (int) (MainApplication.screenWidth * 30 / 720.0f);
        playbtnLp.bottomMargin = (int) (MainApplication.screenWidth * 76 / 720.0f);
        playbtnLp.width = (int) (MainApplication.screenWidth * 110 / 720.0f);
        btnPlay.setLayoutParams(playbtnLp);

        RelativeLayout.LayoutParams playTimeLp = (RelativeLayout.LayoutParams) txt_playtime.getLayoutParams();
        playTimeLp.width = (int) (MainApplication.screenWidth * 110 / 720.0f);
        playTimeLp.height = (int) (MainApplication.screenWidth * 42 / 720.0f);
        playTimeLp.leftMargin = (int) (MainApplication.screenWidth * 30 / 720.0f);
        playTimeLp.bottomMargin = (int) (MainApplication.screenWidth * 34 / 720.0f);
        txt_playtime.setLayoutParams(playTimeLp);
        // The text size is set in pixels, 22/720 of the screen width; at 1080 px that is 33 px.
        txt_playtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.screenWidth * 22 / 720.0f);
        txt_playtime.setVisibility(VISIBLE);
    }


    private void initData() {
        // The thumbnail loads only when its URL is not empty, after passing through
        // getFullImageUrl. The play time is set in every case.
        if (!TextUtils.isEmpty(card.getVideoThumbnailUrl())) {
            String imageUrl = ImageBaseService.getInstance().getFullImageUrl(card.getVideoThumbnailUrl());
            content_picture.setImageURI(imageUrl);
        }
        txt_playtime.setText(card.getLength());
    }

    private boolean isAvailable(FragmentActivity activity) {
        // A null or finishing activity gets no dialog, because a window cannot be shown on it.
        return (activity != null && !activity.isFinishing());
    }

    public void showVideoPlayWifiOnlyDialog(FragmentActivity activity) {
        if(isAvailable(activity)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            // The builder and the built dialog are both set non-cancelable, and outside taps are
            // off, so the user must press OK or Cancel.
            builder.cancelable(false);

            builder.content(R.string.VIDEO_PLAY_WIFI_ONLY_MSG);

            // OK starts playback even without Wi-Fi; Cancel only closes the dialog.
            builder.positiveText(R.string.COMMON_OK)
                    .onPositive((dialog, which) ->
                            startYoutubePlayback(activity, dialog, which)
                    );

            builder.negativeText(R.string.COMMON_CANCEL)
                    .onNegative((dialog, which) ->
                            dialog.dismiss()
                    );
            MaterialDialog dialog = builder.build();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * The same steps as the Wi-Fi path in btnPlay: hide the thumbnail container, create a fragment
     * for card.getUrl() and replace it into this card's own container.
     */
    private void startYoutubePlayback(FragmentActivity activity, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        content_container.setVisibility(GONE);
        youtubeFragment = YoutubeFragment.newInstance(activity, card.getUrl());
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(videoFragmentContainer.getId(), youtubeFragment)
                .commit();
    }

    public void btnPlay() {
        // The cast assumes the context is a FragmentActivity; any other context throws
        // ClassCastException here.
        FragmentActivity activity = (FragmentActivity) getContext();

        if(Setting.getWifiPlay(getContext()) || NetworkUtil.hasWifiConnection(getContext())) {
            content_container.setVisibility(GONE);

            youtubeFragment = YoutubeFragment.newInstance((FragmentActivity) getContext(), card.getUrl());

            // commit() throws IllegalStateException if the activity has already saved its state.
            activity.getSupportFragmentManager().beginTransaction().replace(videoFragmentContainer.getId(), youtubeFragment).commit();
        } else {
            showVideoPlayWifiOnlyDialog(activity);
        }
    }

    public void afterViews() {
        initView();
        initData();
    }

    public boolean isYoutubeFullScreen() {
        // Returns false until playback has created the fragment.
        if (youtubeFragment != null) {
            return youtubeFragment.isYoutubeFullScreen();
        }

        return false;
    }

    public void onYoutubeCardBackPressed() {
        if (youtubeFragment != null) {
            youtubeFragment.onYoutubeCardBackPressed();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing on detach stops a card that has scrolled away from continuing playback.
        if (youtubeFragment != null) {
            youtubeFragment.playerPause();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(youtubeFragment != null) {
            // Requests a layout pass on the container before playback resumes after re-attach.
            videoFragmentContainer.requestLayout();
            youtubeFragment.playerPlay();
        }

    }

    public void clear() {
        card = null;
        // Removes the thumbnail image, and resource id 0 leaves the play button with no drawable.
        // The null checks cover views that were never bound.
        if (content_picture != null) content_picture.setImageURI((Uri) null);
        if (btnPlay != null) btnPlay.setImageResource(0);
    }
}
