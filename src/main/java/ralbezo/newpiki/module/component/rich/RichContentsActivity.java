/*
 * Hosts a curation fragment that shows one Contents item, logs entry and exit, and lets the user
 * report the item by email. A subclass fills contents, inflowPath and logTranspoter before
 * afterViews runs. afterViews adds the fragment and records the entry time that onDestroy uses to
 * compute time spent. Reporting takes two chained list dialogs: the first offers a report item and
 * the second offers four reasons, each mapped by drawable id to a recipient string and a message
 * for sendReportIssue. fixTextView swaps a TextView's link spans for DefensiveURLSpan, so a tap
 * opens through LandingUtils.
 */
package ralbezo.newpiki.module.component.rich;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.PikiListDialogItem;
import ralbezo.newpiki.module.component.curationcard.CurationFragment;
import ralbezo.newpiki.module.component.curationcard.CurationFragment_;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.webview.LandingUtils;

public class RichContentsActivity extends BaseActivity {

    /**
     * A tap goes through LandingUtils.goOutSideActivity instead of the default URLSpan handling.
     * The span's URL is percent-encoded with Uri.encode so it travels as a single query value.
     * ActivityNotFoundException is caught so that a tap with no handling app does not crash.
     */
    @SuppressLint("ParcelCreator")
    public class DefensiveURLSpan extends URLSpan {
        public DefensiveURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            try {
                LandingUtils.goOutSideActivity(RichContentsActivity.this, "https://r.landing.example/s?url=" + Uri.encode(getURL()),
                        "", "", "");
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Kept so onRefreshContentsActivityResult can push updated content into it; it is null until
     * afterViews runs.
     */
    public CurationFragment curationFragment;

    public Contents contents;
    public String inflowPath;

    public CurationLogTranspoter logTranspoter;
    /**
     * Milliseconds from System.currentTimeMillis, set in afterViews. onDestroy subtracts it to get
     * the stay length; for example, entry at 10000 and destroy at 25000 logs 15000.
     */
    public long enterTime;


    public void afterViews() {

        curationFragment = CurationFragment_.builder()
                .contents(contents)
                .build();
        // commitNow applies the replace synchronously, so curationFragment is attached by the time
        // afterViews returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.rootContainer, curationFragment).commitNow();

        enterTime = System.currentTimeMillis();

        // The entry log is sent only when inflowPath equals the name of the CURATION constant;
        // TextUtils.isEmpty covers both null and empty strings.
        if(contents != null && !TextUtils.isEmpty(inflowPath) && inflowPath.equals(ContentsViewHolder.HolderInflowPath.CURATION.name())) {
            logTranspoter.sendEnterRichContentsLog(contents.getContentsId());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The exit log is sent on every destroy with contents, whatever the inflow path.
        if (contents != null) {
            logTranspoter.sendExitRichContentsLog(contents.getContentsId(), System.currentTimeMillis() - enterTime);
        }

        System.gc();
    }

    /**
     * The subclass's onActivityResult calls this for request code 403. Only RESULT_OK with
     * non-null content refreshes the fragment, so a cancelled edit leaves the shown content as it
     * is.
     */
    public void onRefreshContentsActivityResult(int resultCode, RichContents richContents) {
        Log.d(RichContentsActivity.class.getSimpleName(), "onRefreshContentsActivityResult " + richContents);
        if (resultCode == Activity.RESULT_OK && richContents != null) {
            curationFragment.refreshRichContents(richContents);
        }
    }

    /**
     * { 신고 } BottomSheetDialog
     */
    public void showBottomSheetDialog() {
        // This dialog has a single item, and its drawable id also serves as the item id that
        // onReportReasonClicked switches on.
        ArrayList<PikiListDialogItem> items = new ArrayList<>();
        items.add(new PikiListDialogItem(R.drawable.ic_report, R.string.COMMON_REPORT));

        final PikiListDialog pikiListDialog = new PikiListDialog(this, items);
        pikiListDialog.show();
        // The dialog is held in a final local so the click handler can dismiss the same instance.
        pikiListDialog.onOnSetItemClickListener((position, itemId) -> {
            onReportReasonClicked(pikiListDialog, position, itemId);
        });
    }

    private void onReportReasonClicked(PikiListDialog pikiListDialog, int position, int itemId) {
        // Item ids are drawable resource ids, so each item's icon must differ from the others for
        // the switch to tell the items apart.
        switch (itemId) {
            case R.drawable.ic_report:
                pikiListDialog.dismiss();
                showReportIssueDialog();
                break;
        }
    }

    private void showReportIssueDialog() {
        ArrayList<PikiListDialogItem> items = new ArrayList<>();
        items.add(new PikiListDialogItem(R.drawable.ic_19, R.string.INFO_REPORT_ILLEGAL_MSG));
        items.add(new PikiListDialogItem(R.drawable.ic_link, R.string.INFO_REPORT_WRONG_INFO_MSG));
        items.add(new PikiListDialogItem(R.drawable.ic_cc, R.string.INFO_REPORT_COPYRIGHT_MSG));
        items.add(new PikiListDialogItem(R.drawable.ic_etc, R.string.INFO_REPORT_ANOTHER_MSG));
        // 신고
        final PikiListDialog pikiListDialog = new PikiListDialog(this, items);
        pikiListDialog.show();
        pikiListDialog.onOnSetItemClickListener((position, itemId) -> {
            onReportIssueSelected(pikiListDialog, position, itemId);
        });
    }

    private void onReportIssueSelected(PikiListDialog pikiListDialog, int position, int itemId) {
        switch (itemId) {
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
        }
    }

    /**
     * Builds an ACTION_SEND text/plain intent. The subject is REPORT_CURATION_TITLE_MSG formatted
     * with the reason text and then the contents id, so that format string expects those two
     * arguments in that order. If no app handles the intent, a long toast is shown instead.
     */
    private void sendReportIssue(String toEmail, String content) {
        try {
            String addresses[] = {"admin@company.example"};
            String subject = String.format(getString(R.string.REPORT_CURATION_TITLE_MSG), content, contents.getContentsId());

            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, addresses);
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.putExtra(Intent.EXTRA_TEXT, toEmail);

            startActivity(email);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(RichContentsActivity.this, getString(R.string.msg_not_supported_mail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The text is cast straight to SpannableString, so it must already be one. Each URLSpan is
     * removed and replaced by a DefensiveURLSpan with the same URL, at the same start and end,
     * with flags 0. The spans are collected before the loop, so the new spans are not visited
     * again.
     */
    public void fixTextView(TextView tv) {


        SpannableString buffer = (SpannableString) tv.getText();
        URLSpan[] spans = buffer.getSpans(0, buffer.length(), URLSpan.class);

        if (spans != null && spans.length > 0) {
            for (URLSpan curSpan : spans) {
                int start = buffer.getSpanStart(curSpan);
                int end = buffer.getSpanEnd(curSpan);
                buffer.removeSpan(curSpan);
                buffer.setSpan(new DefensiveURLSpan(curSpan.getURL()), start, end, 0);
            }
        }
    }
}
