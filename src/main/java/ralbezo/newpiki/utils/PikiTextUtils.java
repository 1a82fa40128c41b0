/*
 * Text helpers: truncation that places an ellipsis marker at the start or the end, and a title
 * setter that puts an age-limit icon in front of restricted contents.
 */
package ralbezo.newpiki.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;

public class PikiTextUtils {


    public static CharSequence getElipsize(CharSequence text, int maxLength, TextUtils.TruncateAt truncateAt) {
        return getElipsize(text, maxLength, maxLength, "...", truncateAt);
    }

    public static CharSequence getElipsize(CharSequence text, int maxLength, String elipsize, TextUtils.TruncateAt truncateAt) {
        return getElipsize(text, maxLength, maxLength, elipsize, truncateAt);
    }

    public static CharSequence getElipsize(CharSequence text, int maxLength, int elipsizeLength, TextUtils.TruncateAt truncateAt) {
        return getElipsize(text, maxLength, elipsizeLength, "...", truncateAt);
    }

    /**
     * Text longer than maxLength keeps its first elipsizeLength characters. START puts the marker
     * in front and every other mode appends it, so "abcdefgh" with 5 and 5 gives "abcde..." or
     * "...abcde". A null text counts as empty, elipsizeLength must not exceed the text length, and
     * the result is a plain StringBuilder, so spans are not kept.
     */
    public static CharSequence getElipsize(CharSequence text, int maxLength, int elipsizeLength, String elipsize, TextUtils.TruncateAt truncateAt) {
        CharSequence result;

        text = text != null ? text : "";

        StringBuilder sb = new StringBuilder();
        if (text.length() > maxLength) {
            sb.append(text.subSequence(0, elipsizeLength));
            if (TextUtils.TruncateAt.START == truncateAt) {
                sb.insert(0, elipsize);
            }
            else {
                sb.append(elipsize);
            }
        }
        else {
            sb.append(text);
        }
        result = sb;
        return result;
    }
    public static void setAgeLimitTitle(TextView titleTextView,Contents content){


        if(content.getContentsType().endsWith(Contents.ContentsType.AUTH.getValue()))
        {

            // The leading "1" is a placeholder character that the image span replaces, and the
            // space separates the icon from the title.
            SpannableString iconTitle = new SpannableString("1 " + content.getTitle());
            iconTitle.setSpan(new PikiImageSpan(titleTextView.getContext(),R.drawable.ic_age18), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            titleTextView.setText(iconTitle);
        }
        else
        {

            titleTextView.setText(content.getTitle());
        }

    }

}
