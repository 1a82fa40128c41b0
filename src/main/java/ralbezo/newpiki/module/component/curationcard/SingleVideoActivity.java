/*
 * Hosts a single video screen: afterViews places a SingleVideoFragment built from contents into
 * the root container and starts timing, and onDestroy reports through logTranspoter how long the
 * screen was open. An options sheet leads to a report sheet, and the chosen reason becomes an
 * ACTION_SEND mail intent. fixTextView swaps a text's URL spans for DefensiveURLSpan, so taps open
 * outside the app through a redirect address. The public fields are filled by the
 * SingleVideoActivity_ subclass from the launching intent before afterViews runs.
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

public class SingleVideoActivity extends BaseActivity {
    /**
     * The only recipient placed in EXTRA_EMAIL of every report mail.
     */
    private static final String RECEIVER_EMAIL = "admin@mail.example";

    public SingleVideoFragment singleVideoFragment;
    /**
     * Wall-clock milliseconds set in afterViews and subtracted from the current time in onDestroy;
     * it stays 0 if the activity is destroyed before afterViews runs.
     */
    public long enterTime;

    /**
     * Compared with ContentsViewHolder.HolderInflowPath.CURATION.name() to decide whether an enter
     * log is sent.
     */
    public String inflowPath;

    public Contents contents;

    public CurationLogTranspoter logTranspoter;

    /**
     * Runs once the layout is set; commitNow performs the replace synchronously rather than
     * queueing it, so the fragment is in place when this method returns.
     */
    public void afterViews() {
        singleVideoFragment = SingleVideoFragment_.builder().contents(contents).build();
        getSupportFragmentManager().beginTransaction().replace(R.id.rootContainer, singleVideoFragment).commitNow();

        enterTime = System.currentTimeMillis();
        // The enter log needs all three conditions: non-null contents, a non-empty inflowPath, and
        // an exact match with the CURATION name. Any other inflow path still gets an exit log in
        // onDestroy.
        if (contents != null && !TextUtils.isEmpty(inflowPath) && inflowPath.equals(ContentsViewHolder.HolderInflowPath.CURATION.name())) {
            logTranspoter.sendEnterCurationContentsLog(contents.getContentsId());
        }
    }

    // Replaces the URL spans of the text so that links open through DefensiveURLSpan.
    public void fixTextView(TextView textView) {
        // The cast requires the text to be a SpannableString; any other CharSequence type throws
        // ClassCastException.
        SpannableString s = (SpannableString) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        if (spans != null && spans.length > 0) {
            for (URLSpan span : spans) {
                // Start and end are read before removeSpan because a detached span reports -1 for
                // both.
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                span = new DefensiveURLSpan(span.getURL());
                // Flag 0 is passed, so the new span covers the old range but does not keep the old
                // span's flags.
                s.setSpan(span, start, end, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sent on every destroy where contents is set, even when no enter log was sent; the duration is now minus
        // enterTime, e.g. entered at 1000 ms and destroyed at 61000 ms gives 60000.
        if (contents != null) {
            logTranspoter.sendExitCurationContentsLog(contents.getContentsId(), System.currentTimeMillis() - enterTime);
        }

        // Clears Fresco's in-memory image caches as the screen goes away, then requests a garbage
        // collection.
        Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
    }

    /**
     * Empty hook; SingleVideoActivity_ calls it for request code 9990 with each extra read as a
     * long, 0 when missing.
     */
    public void onVideoViewerActivityResult(long position, long playTimeLog, long prevPlayTime, long startPlayPoint) {}

    /**
     * Empty hook; SingleVideoActivity_ calls it for request code 9980 with only the position
     * extra.
     */
    public void onVideoViewerActivityResult(long position) {}

    /**
     * Builds a one-item sheet holding the report entry; the click listener is set after show().
     */
    public void showBottomSheetDialog() {
        final ArrayList<PikiListDialogItem> pikiListDialogItems = new ArrayList<>();
        pikiListDialogItems.add(new PikiListDialogItem(R.drawable.ic_report, R.string.COMMON_REPORT));
        final PikiListDialog pikiListDialog = new PikiListDialog(SingleVideoActivity.this, pikiListDialogItems);
        pikiListDialog.show();
        pikiListDialog.onOnSetItemClickListener((pos, item) -> onBottomSheetItemClick(pikiListDialog, pos, item));
    }

    /**
     * item is matched against the icon resource the entry was built with, not against the
     * position; any other value leaves the sheet open.
     */
    private void onBottomSheetItemClick(PikiListDialog pikiListDialog, int pos, int item) {
        switch (item) {
            case R.drawable.ic_report:
                pikiListDialog.dismiss();
                showReportIssueDialog();
                break;
        }
    }

    /**
     * Four report reasons, each keyed by its own icon resource so onReportIssueItemClick can tell
     * them apart.
     */
    private void showReportIssueDialog() {
        final ArrayList<PikiListDialogItem> pikiListDialogItems = new ArrayList<>();
        pikiListDialogItems.add(new PikiListDialogItem(R.drawable.ic_19, R.string.INFO_REPORT_ILLEGAL_MSG));
        pikiListDialogItems.add(new PikiListDialogItem(R.drawable.ic_link, R.string.INFO_REPORT_WRONG_INFO_MSG));
        pikiListDialogItems.add(new PikiListDialogItem(R.drawable.ic_cc, R.string.INFO_REPORT_COPYRIGHT_MSG));
        pikiListDialogItems.add(new PikiListDialogItem(R.drawable.ic_etc, R.string.INFO_REPORT_ANOTHER_MSG));
        PikiListDialog pikiListDialog = new PikiListDialog(this, pikiListDialogItems);
        pikiListDialog.show();
        pikiListDialog.onOnSetItemClickListener((pos, item) -> onReportIssueItemClick(pikiListDialog, pos, item));
    }

    private void onReportIssueItemClick(PikiListDialog pikiListDialog, int pos, int item) {
        String title;
        switch (item) {
            case R.drawable.ic_19:
                pikiListDialog.dismiss();
                title = getString(R.string.INFO_REPORT_ILLEGAL_MSG);
                sendReportIssue(getString(R.string.REPORT_EMAIL_ETC), title);
                break;
            case R.drawable.ic_link:
                pikiListDialog.dismiss();
                title = getString(R.string.INFO_REPORT_WRONG_INFO_MSG);
                sendReportIssue(getString(R.string.REPORT_EMAIL_ETC), title);
                break;
            case R.drawable.ic_cc:
                pikiListDialog.dismiss();
                title = getString(R.string.INFO_REPORT_COPYRIGHT_MSG);
                sendReportIssue(getString(R.string.REPORT_EMAIL_COPYRIGHT), title);
                break;
            case R.drawable.ic_etc:
                pikiListDialog.dismiss();
                title = getString(R.string.INFO_REPORT_ANOTHER_MSG);
                sendReportIssue(getString(R.string.REPORT_EMAIL_ETC), title);
                break;
        }
    }

    private void sendReportIssue(String chooserTitle, String title) {
        try {
            String email[] = { RECEIVER_EMAIL };
            // The subject is formatted with the reason title and the contents id, so contents must
            // be non-null here; only ActivityNotFoundException is caught.
            String subject = String.format(getString(R.string.REPORT_CURATION_TITLE_MSG), title, contents.getContentsId());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, email);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The chooserTitle argument is sent as the body text through EXTRA_TEXT, and the
            // intent is started directly with no chooser.
            intent.putExtra(Intent.EXTRA_TEXT, chooserTitle);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app accepts the send intent.
            Toast.makeText(this, getString(R.string.msg_not_supported_mail),Toast.LENGTH_LONG).show();
        }
    }

    // Opens clicked links outside the app through the redirect address.
    @SuppressLint("ParcelCreator")
    public class DefensiveURLSpan extends URLSpan {


        /**
         * Keeps the original URL so getURL returns it in onClick.
         */
        public DefensiveURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // If goOutSideActivity throws ActivityNotFoundException, the exception is dropped and
            // the tap does nothing.
            try {
                // The link URL is encoded before it is appended to the query.
                LandingUtils.goOutSideActivity(SingleVideoActivity.this, "https://r.redirect.example/s?url=" + Uri.encode(getURL()), "", "", "");
            } catch (ActivityNotFoundException e) {

            }
        }
    }
}
