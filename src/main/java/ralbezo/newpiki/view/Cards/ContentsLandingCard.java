package ralbezo.newpiki.view.Cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.widget.PikiCardView;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.OnIntervalClickListener;

public class ContentsLandingCard extends ContentView {
    private Context context;
    /**
     * Zero-based position of the card, written to the click log as a one-based number.
     */
    private Integer index;
    private SimpleDraweeView contentPicture;
    private TextView descriptionTxt;
    private TextView titleTxt;
    private SimpleDraweeView landingPhoto;
    private AppCompatTextView tvExtraInfo;
    private AppCompatTextView tvLandingUrl;
    private PikiCardView cardView;

    public ContentsLandingCard(Context context, Card card, Integer index) {
        super(context, card);
        this.context = context;
        this.index = index;
        findViewById();
        initViews();
        loadingContentsText();
        bindEvent();
        // Unlike the interactive card, loading starts here, so all views must be found and sized
        // before this call.
        startLoadedContent();
    }

    @Override
    public void bindEvent() {
        //랜딩링크 클릭시
        OnIntervalClickListener onIntervalClickListener = new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                // Cards without a source URL ignore taps entirely, so nothing is logged and no
                // link is opened.
                if (!TextUtils.isEmpty(card.getSourceUrl())) {
                    // Logging is wrapped so that any failure while building the entry is only
                    // printed and the link still opens.
                    try {
                        LogModel logModel = new LogModel(context);
                        logModel.setCategoryType("CARD");
                        logModel.setEventType("CLICK_REF");
                        logModel.setEventTime(Utils.getCurrentTimeStamp());
                        logModel.setField0(String.valueOf(card.getContentsId()));
                        // Index 0 is logged as "1". A null index fails here and is caught by the
                        // surrounding block.
                        logModel.setField1(String.valueOf(index + 1));
                        logModel.setField2(String.valueOf(card.getCardId()));
                        LoggingThread.getLoggingThread().addLog(logModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Casts the context to Activity, so this card must be built with an Activity
                    // context or the tap throws.
                    LinkManager_.getInstance_(context).click(((Activity) context), card.getSourceUrl(), true);
                }
            }
        };

        // One listener is shared, so tapping the URL text and tapping the card body behave the
        // same.
        tvLandingUrl.setOnClickListener(onIntervalClickListener);
        cardView.setOnClickListener(onIntervalClickListener);
    }

    @Override
    public void clear() {
        // Bitmaps are recycled only when a card is present; with no card the image views are left
        // alone.
        if (card != null) {
            Utils.recycleImageViewBitmap(contentPicture);
            Utils.recycleImageViewBitmap(landingPhoto);
        }
    }

    @Override
    public void findViewById() {

        this.setBackgroundColor(Color.TRANSPARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.contents_landing_card, this);

        contentPicture = (SimpleDraweeView) view.findViewById(R.id.content_picture);
        descriptionTxt = (TextView) view.findViewById(R.id.description_txt);
        // Title id comes from the view module's R class, not the app's.
        titleTxt = (TextView) view.findViewById(ralbezo.newpiki.view.R.id.title);
        landingPhoto = (SimpleDraweeView) view.findViewById(R.id.landing_photo);
        tvExtraInfo = view.findViewById(R.id.tv_extra_info);
        tvLandingUrl = view.findViewById(R.id.tv_landing_url);
        cardView = view.findViewById(R.id.landing_card);
    }

    @Override
    public Card getCard() {
        return card;
    }

    @Override
    public void hideDescription() {

    }

    @Override
    public void hideDescriptionGradient() {

    }

    @Override
    public void initViews() {
        // 73dp padding above and below keeps the card clear of the bars drawn over it.
        int pTop = Utils.convertDIP2PX(getContext(), 73);
        int pBottom = Utils.convertDIP2PX(getContext(), 73);

        setPadding(0, pTop, 0, pBottom);

        // Content is centred vertically only when there is no extra info to push it down.
        if (TextUtils.isEmpty(card.getExtraInfo())) {
            setGravity(Gravity.CENTER_VERTICAL);
        }

        //시안 비율대로 이미지 보여지게 조정
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentPicture.getLayoutParams();
        // Card width is screen width minus 16dp. Type 2 uses a 300:640 ratio and other types use
        // 502:640. For example, a width of 1040 gives 1040*300/640 = 487.5, truncated to 487, or
        // 1040*502/640 = 815.75, truncated to 815.
        int cardWidth = MainApplication.screenWidth - Utils.convertDIP2PX(getContext(), 16.0F);
        int cardHeight;
        if (card.getSizeType() == 2) {
            cardHeight = (int) (cardWidth * 300 / 640f);
        } else {
            cardHeight = (int) (cardWidth * 502 / 640f);
        }
        lp.height = cardHeight;
        contentPicture.setLayoutParams(lp);

        // Lets long extra-info text scroll inside its own view instead of stretching the card.
        tvExtraInfo.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public boolean loadingContentData(boolean fromOnNewIntent) {
        //메인 이미지
        if (!TextUtils.isEmpty(card.getUrl())) {
            // Relative paths from the card are expanded to full URLs by ImageBaseService before
            // loading.
            contentPicture.setImageURI(ImageBaseService.getInstance().getFullImageUrl(card.getUrl()));
        }

        if (!TextUtils.isEmpty(card.getVideoThumbnailUrl())) {
            // The thumbnail field is resolved as a user-photo URL, not as a content-image URL.
            landingPhoto.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(card.getVideoThumbnailUrl()));
        }
        return true;
    }

    @Override
    public void loadingContentsText() {
        if (!TextUtils.isEmpty(card.getTitle())) {
            titleTxt.setText(card.getTitle());
        } else {
            // INVISIBLE, not GONE, so the empty title still keeps its space in the layout.
            titleTxt.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(card.getDescription())) {
            descriptionTxt.setText(card.getDescription());
        } else {
            descriptionTxt.setVisibility(INVISIBLE);
        }
        // Extra info and source URL are set only when present, so empty values leave the layout's
        // text in place.
        if (!TextUtils.isEmpty(card.getExtraInfo())) {
            tvExtraInfo.setText(card.getExtraInfo());
        }
        if (!TextUtils.isEmpty(card.getSourceUrl())) {
            tvLandingUrl.setText(card.getSourceUrl());
        }
    }

    @Override
    public void removeSuperfluousContent() {
        clear();
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(this.getContext()).sendEventAppIn2GA("AOS_content_card_landing");
    }

    @Override
    public void showDescription() {

    }

    @Override
    public void showDescriptionGradient() {

    }

    @Override
    public void showMaxLineDescription() {

    }

    @Override
    public void showMoreDescription() {

    }

    @Override
    public void startLoadedContent() {
        super.startLoadedContent();
        loadingContentData(false);
    }
}
