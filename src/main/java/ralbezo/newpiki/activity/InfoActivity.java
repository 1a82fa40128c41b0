/*
 * Shows who uploaded a piece of content, when it was updated, where its text came from, and one
 * row per image source: background music, thumbnail, cover and each card. Each row's view id
 * encodes what it stands for, and getOriginUrl, getCardId and getSubject decode that id back into
 * a source URL, card or report subject. Tapping a row with a source URL offers to open the source
 * or report it, a long press goes straight to the report reasons, and a report becomes a
 * plain-text email intent. The content arrives as a Serializable extra, and the screen closes at
 * once when it is missing.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.PikiListDialogItem;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.ugcard.UgcCardActivity_;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.webview.LandingUtils;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the Serializable Contents extra read by injectExtras.
     */
    public static final String CONTENTS_EXTRA = "contents";

    /**
     * Set only by injectExtras; every method after onCreate's null check assumes it is non-null.
     */
    private Contents contents;

    // View ids of the thumbnail and cover rows; card rows use 1000 + card index
    private static final int thumId = 0x7F000000;
    private static final int coverId = 0x7F000001;

    private SimpleDraweeView userPhotoView;
    private TextView userName;
    private ImageView vIcon;
    private TextView contentTitleView;
    private TextView updateTimeView;
    private LinearLayout.LayoutParams commtitleTxtParams;

    private LinearLayout contentsConatiner;
    private LinearLayout contentInfoView;
    private TextView resoureTitleTxt;
    private TextView resoureDescTxt;
    private TextView resoureJumpTxt;

    private RelativeLayout infoConatinerLayout;

    /**
     * True when the screen was opened from UgcCardActivity_; initViews then hides
     * infoConatinerLayout.
     */
    private boolean fromUgcCard;

    /**
     * Shared by every row that has a source URL; the row's view id tells the handler which source
     * was tapped.
     */
    private View.OnClickListener clickListener = (v) -> {
        onItemClicked(v);
    };

    /**
     * Returning true consumes the long press, so the row's click listener does not also fire.
     */
    private View.OnLongClickListener longClickListener = (v) -> {
        onItemLongClicked(v);
        return true;
    };

    public static void startActivity(Activity activity, Contents mContents) {
        Intent intent = new Intent(activity, InfoActivity.class);
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing instance of this screen forward
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(InfoActivity.CONTENTS_EXTRA, mContents);
        // The caller's class name lets injectExtras tell whether the screen was opened from
        // UgcCardActivity_.
        intent.putExtra("inflowPath", activity.getClass().getName());
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        injectExtras();

        // Without contents nothing below can run, so a toast is shown and the activity closes
        // before any view is touched.
        if (contents == null) {
            PikiToast.show(R.string.COMMON_DONT_GET_DATA);
            finish();
            return;
        }

        // initViews must run first because loadingData writes into the views it looks up.
        initViews();
        loadingData();
    }

    @Override
    public void onResume() {
        super.onResume();
        GATrackerService.getInstance(this.getBaseContext()).sendEventAppIn2GA("AOS_content_info");
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setTitle(R.string.INFO_TITLE_MSG);
        toolbar.setNavigationIcon(R.drawable.selector_ic_close_b_24);
        // The close icon acts as the back button.
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));

        infoConatinerLayout = findViewById(R.id.info_conatiner);
        userPhotoView = findViewById(R.id.user_photo);
        userName = findViewById(R.id.user_name);
        vIcon = findViewById(R.id.v_icon);
        contentTitleView = findViewById(R.id.content_title);
        updateTimeView = findViewById(R.id.update_time);

        contentInfoView = findViewById(R.id.content_info_view);
        resoureTitleTxt = findViewById(R.id.resoure_title_txt);
        resoureDescTxt = findViewById(R.id.resoure_desc_txt);
        resoureJumpTxt = findViewById(R.id.resoure_jump_txt);
        resoureJumpTxt.setOnClickListener(this);

        contentsConatiner = findViewById(R.id.contents_conatiner);

        resoureJumpTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        if (fromUgcCard) {
            infoConatinerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resoure_jump_txt:
                showContentWeb();
                break;
            default:
                break;
        }
    }

    /**
     * Contents and fromUgcCard are set only when their keys are present, so an intent lacking them
     * keeps the earlier values.
     */
    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(CONTENTS_EXTRA)) {
                contents = (Contents) extras.getSerializable(CONTENTS_EXTRA);
            }

            if (extras.containsKey("inflowPath")) {
                if (UgcCardActivity_.class.getName().equals(extras.getString("inflowPath"))) {
                    fromUgcCard = true;
                }
            }
        }
    }

    public void loadingData() {
        // Photo and badge paths are relative and ImageBaseService turns them into full URLs; the
        // badge view is shown only when a badge path exists.
        userPhotoView.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getUploaderPhoto())));
        userName.setText(contents.getUploaderName());
        contentTitleView.setText(contents.getTitle());
        if (!TextUtils.isEmpty(contents.getBadgeUrl())) {
            vIcon.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getBadgeUrl()))
                    .into(vIcon);
        } else {
            vIcon.setVisibility(View.GONE);
        }

        // The UTC timestamp is converted to local time, parsed to millis and formatted as
        // year.month.day. hour:minute; when the conversion yields nothing, the update time view
        // keeps its layout text.
        String udate = DateUtils.utc2Local(contents.getUdate());
        if (!TextUtils.isEmpty(udate)) {
            Date date = new Date();
            date.setTime(DateUtils.getTimeMillis(udate));
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd. HH:mm");
            String convertDate = format.format(date);
            updateTimeView.setText(convertDate);
        }

        // The source block appears only with original text, and its link only when an original URL
        // exists as well, which showContentWeb checks again.
        if (!TextUtils.isEmpty(contents.getOriginalText())) {
            resoureDescTxt.setText(contents.getOriginalText());
            contentInfoView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(contents.getOriginalUrl())) {
                resoureJumpTxt.setVisibility(View.GONE);
            }
        } else {
            contentInfoView.setVisibility(View.GONE);
        }

        // Old rows are removed first so a second call does not duplicate them.
        contentsConatiner.removeAllViews();
        List<Card> cardList = contents.getCardList();
        // Without a card list no rows are added at all, not even the music, thumbnail or cover
        // rows.
        if (null == cardList) {
            return;
        }

        if (!TextUtils.isEmpty(contents.getBgmText())) {
            // The music row gets id -1, so addInfoListItem attaches no listeners to it.
            addInfoListItem(R.drawable.ic_sound_b_24_normal, null, contents.getBgmText(), -1);
        }

        addInfoListItem(R.drawable.ic_card_b_24_normal, null, contents.getThumbnailSourceText(), thumId);
        addInfoListItem(R.drawable.ic_cover_b_24_normal, null, contents.getCoverSourceText(), coverId);

        // Card rows show a 1-based number and get id 1000 + index; for example the third card (i =
        // 2) shows 3 and gets id 1002.
        for (int i = 0; i < cardList.size(); i++) {
            Card card = cardList.get(i);
            addInfoListItem(null, String.valueOf(i + 1), card.getSourceText(), i + 1000);
        }
    }

    private void showContentWeb() {
        if (null == contents || TextUtils.isEmpty(contents.getOriginalUrl())) {
            return;
        }

        LandingUtils.goOutSideActivity(this, contents.getOriginalUrl(), null, null, null);
    }

    /**
     * Builds one row where a null icon, number or text hides that part. A row with id -1 stays
     * inert; any other row always gets the long-press report action and gets the tap action only
     * when its source URL is non-empty.
     */
    private void addInfoListItem(Integer imgId, String text1, String text2, int viewId) {
        View view = LayoutInflater.from(this).inflate(R.layout.info_item, null);
        ImageView typeImage = view.findViewById(R.id.typeImage);
        TextView seqText = view.findViewById(R.id.seqText);
        TextView infoText = view.findViewById(R.id.infoText);
        if (imgId != null) {
            typeImage.setImageResource(imgId);
        } else {
            typeImage.setVisibility(View.GONE);
        }

        if (text1 != null) {
            seqText.setText(text1);
        } else {
            seqText.setVisibility(View.GONE);
        }

        if (text2 != null) {
            infoText.setText(text2);
        } else {
            infoText.setVisibility(View.GONE);
        }

        view.setId(viewId);
        if (viewId != -1) {
            if (!TextUtils.isEmpty(getOriginUrl(viewId))) {
                view.setOnClickListener(clickListener);
            }
            view.setOnLongClickListener(longClickListener);
        }
        contentsConatiner.addView(view);
    }

    private void onItemClicked(View v) {
        showClickedDialog(v.getId());
    }

    private boolean onItemLongClicked(View v) {
        showReportIssueDialog(v.getId());
        return true;
    }

    /**
     * The four report reasons; the selection handler tells them apart by drawable, not by
     * position.
     */
    private void showReportIssueDialog(int viewId) {
        ArrayList<PikiListDialogItem> itemList = new ArrayList<PikiListDialogItem>();
        itemList.add(new PikiListDialogItem(R.drawable.ic_19, R.string.INFO_REPORT_ILLEGAL_MSG));
        itemList.add(new PikiListDialogItem(R.drawable.ic_link, R.string.INFO_REPORT_WRONG_INFO_MSG));
        itemList.add(new PikiListDialogItem(R.drawable.ic_cc, R.string.INFO_REPORT_COPYRIGHT_MSG));
        itemList.add(new PikiListDialogItem(R.drawable.ic_etc, R.string.INFO_REPORT_ANOTHER_MSG));

        final PikiListDialog dialog = new PikiListDialog(this, itemList);
        dialog.show();
        // viewId is captured so the chosen reason is reported against the row that was pressed.
        dialog.onOnSetItemClickListener((index, drawable) -> onReportDialogItemSelected(dialog, viewId, index, drawable));
    }

    private void showClickedDialog(int viewId) {
        ArrayList<PikiListDialogItem> itemList = new ArrayList<PikiListDialogItem>();
        itemList.add(new PikiListDialogItem(R.drawable.ic_open, R.string.INFO_ORIGIN_MSG));
        itemList.add(new PikiListDialogItem(R.drawable.ic_report, R.string.COMMON_REPORT));

        final PikiListDialog dialog = new PikiListDialog(this, itemList);
        dialog.show();
        dialog.onOnSetItemClickListener((index, drawable) -> onContentsDialogItemSelected(dialog, viewId, index, drawable));
    }

    private void onReportDialogItemSelected(PikiListDialog dialog, int viewId, int index, int drawable) {
        switch (drawable) {
            case R.drawable.ic_19:
                dialog.dismiss();
                sendReportIssue(getSubject(viewId, getString(R.string.INFO_REPORT_ILLEGAL_MSG)),
                        getString(R.string.REPORT_EMAIL_ETC));
                break;
            case R.drawable.ic_link:
                dialog.dismiss();
                sendReportIssue(getSubject(viewId, getString(R.string.INFO_REPORT_WRONG_INFO_MSG)),
                        getString(R.string.REPORT_EMAIL_ETC));
                break;
            case R.drawable.ic_cc:
                dialog.dismiss();
                sendReportIssue(getSubject(viewId, getString(R.string.INFO_REPORT_COPYRIGHT_MSG)),
                        getString(R.string.REPORT_EMAIL_COPYRIGHT));
                break;
            case R.drawable.ic_etc:
                dialog.dismiss();
                sendReportIssue(getSubject(viewId, getString(R.string.INFO_REPORT_ANOTHER_MSG)),
                        getString(R.string.REPORT_EMAIL_ETC));
                break;
            default:
                break;
        }
    }

    private void onContentsDialogItemSelected(PikiListDialog dialog, int viewId, int index, int drawable) {
        switch (drawable) {
            case R.drawable.ic_open:
                dialog.dismiss();
                directToContentsSource(viewId);
                break;
            case R.drawable.ic_report:
                dialog.dismiss();
                // Report reopens the long-press reason dialog for the same row.
                showReportIssueDialog(viewId);
                break;
            default:
                break;
        }
    }

    private void directToContentsSource(int viewId) {
        String origin = getOriginUrl(viewId);
        // Rows only get a tap action when their URL was non-empty at build time, but the URL is
        // checked again here.
        if (TextUtils.isEmpty(origin)) {
            PikiToast.show(R.string.ERROR_LINK_OPEN_FAIL);
            return;
        }

        try {
            int cardIndex = 0;
            int cardId = 0;
            // Thumbnail taps are not logged. Cover taps log card index 0 and card id 0; card rows
            // log a 1-based index, so id 1002 gives index 3 and the id of the card at list
            // position 2.
            if (viewId != thumId) {
                if (viewId == coverId) {
                    cardIndex = 0;
                    cardId = 0;
                } else {
                    cardIndex = viewId - 1000 + 1;
                    cardId = getCardId(viewId);
                }

                LogModel log = new LogModel(getApplicationContext());
                log.setCategoryType("CARD");
                log.setEventType("CLICK_REF");
                log.setEventTime(Utils.getCurrentTimeStamp());
                log.setField0(String.valueOf(contents.getContentsId()));
                log.setField1(String.valueOf(cardIndex));
                log.setField2(String.valueOf(cardId));
                LoggingThread.getLoggingThread().addLog(log);
            }

            // Any exception from logging or from opening the link ends in the same failure toast.
            LinkManager_.getInstance_(this).click(this, origin, true);

        } catch (Exception e) {
            PikiToast.show(R.string.ERROR_LINK_OPEN_FAIL);
        }

    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    private int getCardId(int viewId) {
        // Thumbnail and cover are not cards and map to id 0; any other id is read as 1000 + list
        // index.
        if (viewId == thumId || viewId == coverId) {
            return 0;
        }

        return contents.getCardList().get(viewId - 1000).getCardId();
    }

    private String getOriginUrl(int viewId) {
        // The two fixed ids pick the thumbnail or cover source; any other id is treated as 1000 +
        // card index.
        if (viewId == thumId) {
            return contents.getThumbnailSourceUrl();
        } else if (viewId == coverId) {
            return contents.getCoverSourceUrl();
        } else {
            return contents.getCardList().get(viewId - 1000).getSourceUrl();
        }
    }

    private String getSubject(int viewId, String reason) {
        String subject;
        // The chosen reason and the content id fill the subject template; card subjects also get
        // the 1-based card number, so id 1000 reports card 1.
        if (viewId == thumId) {
            subject = String.format(getString(R.string.REPORT_TITLE_MSG_THUMBNAIL), reason, contents.getContentsId());
        } else if (viewId == coverId) {
            subject = String.format(getString(R.string.REPORT_TITLE_MSG_COVER), reason, contents.getContentsId());
        } else {
            subject = String.format(getString(R.string.REPORT_TITLE_MSG), reason, contents.getContentsId(), viewId - 1000 + 1);
        }
        return subject;
    }

    private void sendReportIssue(String subject, String text) {
        try {
            // The recipient is fixed here; subject and body come from the caller.
            String[] TO = {"report@company.example"};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.msg_not_supported_mail), Toast.LENGTH_LONG).show();
        }
    }
}
