/*
 * Turns plain text into a TextView with tappable link spans, either by detecting web addresses
 * itself or from given offset ranges. Both paths copy the text into an Editable and swap each link
 * range for a same-length copy carrying a LinkSpan whose click goes to the listener. They then set
 * the result, install UrlLinkMovementMethod so taps reach the spans, and run the optional action
 * last.
 */
package ralbezo.newpiki.view.text;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.regex.Matcher;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.model.livechat.LiveChatLink;
import ralbezo.newpiki.module.common.Action;

public class LinkTextUtils {
    public static void setLinkText(@NonNull final TextView textView, @NonNull final String text,
                                   @Nullable final OnLinkClickListener listener, @Nullable final Action action) {

        // Emits each substring matched by Patterns.WEB_URL in order, then completes; subscribeOn
        // moves this scan and the mapping below onto the computation scheduler.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Matcher webURLMatcher = Patterns.WEB_URL.matcher(text);
                while (webURLMatcher.find()) {
                    try {
                        subscriber.onNext(webURLMatcher.group());
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.computation())
        .toList()
        .map(new Func1<List<String>, Spannable>() {
            @Override
            public Spannable call(List<String> urls) {
                // toList waits for completion, so this runs once with every match; an empty list
                // leaves the text unchanged.
                Editable editor = Editable.Factory.getInstance().newEditable(text);
                int searchPos = 0;
                for (final String url : urls) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(url);
                    // Searching from the end of the previous match links each occurrence of a
                    // repeated address: in "a.io or a.io" the first is found at 0, searchPos
                    // becomes 4, and the second is found at 8.
                    int start = text.indexOf(url, searchPos);
                    searchPos = start + url.length();
                    ssb.setSpan(new LinkSpan(Color.parseColor("#00a1ff"), Color.parseColor("#7f00a1ff"), Color.WHITE) {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onLinkClick(url);
                            }
                        }
                    }, 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (start >= 0 && start + url.length() <= editor.length()) {
                        // Replacing a range with text of the same length keeps every later offset
                        // into text valid for the editor.
                        editor.replace(start, start + url.length(), ssb);
                    }
                }
                return editor;
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Spannable>() {
            @Override
            public void call(Spannable text) {
                // Runs on the main thread because of observeOn; the error handler below is empty,
                // so on failure the TextView keeps its old text.
                textView.setText(text);
                textView.setMovementMethod(new UrlLinkMovementMethod());
                if (action != null) {
                    action.call();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // do nothing
            }
        });
    }

    public static void setTextLinkText(@NonNull final TextView textView, @NonNull final String text,
                                       @Nullable final OnLinkClickListener listener, @Nullable final Action action,
                                       List<LiveChatLink> links) {

        // No scheduler is set, so the mapping and setText run synchronously on the calling thread,
        // which must be one allowed to touch the TextView.
        Observable.just(links)
                .map(liveChatLinks -> {
                    Editable editor = Editable.Factory.getInstance().newEditable(text);
                    for (LiveChatLink link : liveChatLinks) {
                        // Offsets and lengths index into text; a range outside it makes substring
                        // throw, the error goes to printStackTrace and no text is set.
                        int start = link.getOffset();
                        int end = start + link.getLength();
                        String url = text.substring(start, end);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(url);
                        ssb.setSpan(new LinkSpan(Color.parseColor("#00a1ff"),
                                Color.parseColor("#7f00a1ff"), Color.WHITE) {
                            @Override
                            public void onClick(View widget) {
                                if (listener != null) {
                                    // The click reports the link's own target from getLink, not
                                    // the characters shown in the text.
                                    listener.onLinkClick(link.getLink());
                                }
                            }
                        }, 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (start >= 0 && end <= editor.length()) {
                            editor.replace(start, end, ssb);
                        }
                    }
                    return editor;
                })
                .subscribe(new Action1<Spannable>() {
                    @Override
                    public void call(Spannable text) {
                        textView.setText(text);
                        textView.setMovementMethod(new UrlLinkMovementMethod());
                        if (action != null) {
                            action.call();
                        }
                    }
                }, Throwable::printStackTrace, () -> {

                });
    }
}
