/*
 * Hosts one CurationFragment built from the passed Contents and hands back presses and video
 * viewer results to it. The time the screen is entered is recorded so that onDestroy can log how
 * long the user stayed. An entry log is sent only when the inflow path matches the curation holder
 * path. The report flow has two levels: the first menu offers one report item, choosing it opens a
 * list of reasons, and each reason ends in an email send intent. fixTextView rewires a text view's
 * links so taps go through DefensiveURLSpan.
 */
package ralbezo.newpiki.module.component.curationcard;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.PikiListDialogItem;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.webview.LandingUtils;

public class CurationActivity extends BaseActivity {

    /**
     * Filled from the launching intent's extras during onCreate, before afterViews runs. It may
     * stay null when no contents extra was supplied, and then both the entry and exit logs are
     * skipped.
     */
    public Contents contents;

    /**
     * Compared by name against ContentsViewHolder.HolderInflowPath.CURATION. Any other value,
     * including null or empty, suppresses the entry log.
     */
    public String inflowPath;

    /**
     * Must be assigned before afterViews or onDestroy use it; the subclass sets it in init_ during
     * onCreate.
     */
    public CurationLogTranspoter logTranspoter;

    /**
     * Null until afterViews runs, so each forwarding method checks it before use.
     */
    public CurationFragment curationFragment;

    //스토리보기 어떤식으로든 빠져나갈때에 체류시간을 스토리큐레이션에 로그를 남겨야 함
    public long enterTime;

    /**
     * Runs once the content view is set. commitNow attaches the fragment synchronously, so
     * curationFragment is ready before this returns and before any back press or result is
     * forwarded to it. enterTime is stamped after that; for example, entering at 1,000,000 ms and
     * leaving at 1,045,000 ms makes onDestroy log a stay of 45,000 ms.
     */
    public void afterViews() {
        curationFragment = CurationFragment_.builder()
                .contents(this.contents)
                .build();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rootContainer, curationFragment)
                .commitNow();

        enterTime = System.currentTimeMillis();

        // Needs non-null contents and an inflow path equal to the CURATION name. The isEmpty check
        // keeps a null path from reaching equals.
        if (contents != null && !TextUtils.isEmpty(inflowPath) && inflowPath.equals(ContentsViewHolder.HolderInflowPath.CURATION.name())){
            logTranspoter.sendEnterCurationContentsLog(contents.getContentsId());
        }


    }

    @Override
    public void onBackPressed() {
        // While the fragment's YouTube card is full screen, back only leaves full screen there;
        // otherwise the activity handles back normally.
        if(curationFragment != null && curationFragment.isYoutubeFullScreen()) {
            curationFragment.onYoutubeCardBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent whenever contents is set, whatever the inflow path, with the milliseconds elapsed
        // since afterViews stamped enterTime.
        if (contents != null) {
            logTranspoter.sendExitCurationContentsLog(contents.getContentsId(),
                                                            (System.currentTimeMillis() - enterTime) );
        }

        // Frees Fresco's in-memory image caches and asks for a garbage collection as the screen
        // closes.
        Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
    }

    /**
     * 영상 뷰어에서 돌려받은 재생 위치를 프래그먼트에 반영함
     */
    public void onVideoViewerActivityResult(final long position) {
        if(curationFragment != null) {
            curationFragment.setCurrentVideoPosition(position);
        }
    }

    /**
     * Variant for results that also carry play-time logging state. All four values are pushed into
     * the fragment, and nothing happens if the fragment was never created.
     */
    public void onVideoViewerActivityResult(final long position,
                                            final long groupVideoPlayLogCheckInterval,
                                            final long prevPlayTime,
                                            final long startPlayPoint) {
        if(curationFragment != null) {
            curationFragment.setCurrentVideoPosition(position);
            curationFragment.setPlayTimeLogInterval(groupVideoPlayLogCheckInterval);
            curationFragment.setPrevPlayTime(prevPlayTime);
            curationFragment.setStartPlayPoint(startPlayPoint);
        }
    }


    /**
     * First-level menu with a single report entry. The dialog is passed into the handler so it can
     * be dismissed there.
     */
    public void showBottomSheetDialog() {
        ArrayList<PikiListDialogItem> itemList = new ArrayList<>();
        itemList.add(new PikiListDialogItem(R.drawable.ic_report, R.string.COMMON_REPORT));

        PikiListDialog pikiListDialog = new PikiListDialog(this, itemList);
        pikiListDialog.show();
        // The clicked icon resource id, not the position, decides the action.
        pikiListDialog.onOnSetItemClickListener((view1, processedIcon) -> onReportItemSelected(pikiListDialog, view1, processedIcon));
    }

    /**
     * Replaces every URLSpan in the view's text with a DefensiveURLSpan over the same range, so
     * link taps go through the redirect below. The text must already be a SpannableString, and it
     * is edited in place on the object the view holds. Re-added spans get flags 0.
     */
    public void fixTextView(TextView textView) {
        SpannableString spannableString = (SpannableString) textView.getText();

        URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        if ((spans == null) || (spans.length <= 0)) {
            return;
        }
        for (URLSpan span : spans) {
            // Start and end are read before removeSpan, because a detached span no longer has a
            // position in the text.
            final int start = spannableString.getSpanStart(span), end = spannableString.getSpanEnd(span);

            spannableString.removeSpan(span);

            String link = span.getURL();
            span = new DefensiveURLSpan(link);

            spannableString.setSpan(span, start, end, 0);
        }
    }

    /**
     * A link span whose click opens the encoded original URL through a fixed redirect address via
     * LandingUtils, instead of URLSpan's default view intent. As an inner class it uses the
     * enclosing activity as its context.
     */
    @SuppressLint("ParcelCreator")
    public class DefensiveURLSpan extends URLSpan {
        public DefensiveURLSpan(String src) {
            super(src);
        }

        @Override
        public void onClick(View widget) {
            try {
                // Uri.encode escapes the whole original URL so it travels as one query value; for
                // example, an '&' in the link is sent as %26.
                String strLink = "https://r.redirect.example/s?url=" + Uri.encode(getURL());
                // An ActivityNotFoundException from the launch is caught, and the tap then does
                // nothing.
                LandingUtils.goOutSideActivity(CurationActivity.this, strLink,"","","");
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * 신고 메뉴에서 선택한 아이콘에 따라 적당한 행동을 실행한다.
     */
    private void onReportItemSelected(PikiListDialog pikiListDialog, int pos, int iconRes) {
        // Only the report icon is handled. The first menu is dismissed before the reason list
        // opens.
        switch (iconRes) {
            case R.drawable.ic_report:
                pikiListDialog.dismiss();
                showReportIssueDialog();
                break;
        }
    }

    private void onReportReasonSelected(PikiListDialog pikiListDialog, int pos, int iconRes) {
        switch (iconRes) {
            case R.drawable.ic_19:
                pikiListDialog.dismiss();
                sendReportIssue(getString(R.string.REPORT_EMAIL_ETC), getString(R.string.INFO_REPORT_ILLEGAL_MSG));
                break;
            case R.drawable.ic_link:
                pikiListDialog.dismiss();
                sendReportIssue(getString(R.string.REPORT_EMAIL_ETC), getString(R.string.INFO_REPORT_WRONG_INFO_MSG));
                break;
            case R.drawable.ic_cc:
                pikiListDialog.dismiss();
                sendReportIssue(getString(R.string.REPORT_EMAIL_COPYRIGHT), getString(R.string.INFO_REPORT_COPYRIGHT_MSG));
                break;
            case R.drawable.ic_etc:
                pikiListDialog.dismiss();
                sendReportIssue(getString(R.string.REPORT_EMAIL_ETC), getString(R.string.INFO_REPORT_ANOTHER_MSG));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent to a fixed support address. The subject formats
     * REPORT_CURATION_TITLE_MSG with the reason text and then the contents id, so that string
     * takes two arguments, and contents must be set. The toEmail argument goes into the body. When
     * no app can take the send, a toast is shown instead.
     */
    private void sendReportIssue(String toEmail, String type) {
        try {
            String[] address = {"admin@support.example"};
            String title = String.format(getString(R.string.REPORT_CURATION_TITLE_MSG), type, contents.getContentsId());
            String content = toEmail;
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, address);
            email.putExtra(Intent.EXTRA_SUBJECT, title);
            email.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(email);

        } catch (android.content.ActivityNotFoundException ex) {

            Toast.makeText(this, getString(R.string.msg_not_supported_mail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lists four reasons in a fixed order. Each item's icon id is the key onReportReasonSelected
     * switches on, so a new reason needs a matching case there.
     */
    private void showReportIssueDialog() {
        ArrayList<PikiListDialogItem> itemList = new ArrayList<>();

        itemList.add(new PikiListDialogItem(R.drawable.ic_19, R.string.INFO_REPORT_ILLEGAL_MSG));
        itemList.add(new PikiListDialogItem(R.drawable.ic_link, R.string.INFO_REPORT_WRONG_INFO_MSG));
        itemList.add(new PikiListDialogItem(R.drawable.ic_cc, R.string.INFO_REPORT_COPYRIGHT_MSG));
        itemList.add(new PikiListDialogItem(R.drawable.ic_etc, R.string.INFO_REPORT_ANOTHER_MSG));

        PikiListDialog pikiListDialog = new PikiListDialog(this, itemList);

        pikiListDialog.show();
        pikiListDialog.onOnSetItemClickListener((view, processedIcon) -> onReportReasonSelected(pikiListDialog, view, processedIcon));
    }
}
