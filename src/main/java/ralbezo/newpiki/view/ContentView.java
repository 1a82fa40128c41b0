/*
 * An abstract base for a card view that turns touches into card navigation. Every touch goes to a
 * gesture detector: a tap on the right half of the screen shows the next card, a tap on the left
 * half shows the previous one, an upward fling opens the comment view, and a long press on a PHOTO
 * or GIF card hands that card to the listener. Subclasses load the content and draw the
 * description. This class supplies fade helpers and text truncation with a clickable expand or
 * collapse label. Gestures reach no one until setContentListener has been called.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.utils.GestureUtils;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public abstract class ContentView extends RelativeLayout {

    /**
     * getClass() returns the concrete subclass, so log lines carry that subclass's name rather
     * than ContentView.
     */
    public final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Set to true when the expand or collapse label is tapped; nothing in this class resets it.
     */
    public boolean spannableClicked;
    public OnContentListener contentListener;

    /**
     * Stays 0 until a layout pass of makeTextViewResizable runs with a positive maxLine; it then
     * holds line height times the number of visible lines.
     */
    public int textViewHeight = 0;

    public ContentView(Context context, Card card) {
        super(context);

        // The card must be assigned before the log call on the next line, and that call throws on
        // a null card.
        this.card = card;
        logger.recordCrashlyticsFormat("Created card id: %d", card.getCardId());
        addEvent();
    }

    abstract public void loadingContentsText();

    abstract public boolean loadingContentData(boolean reload);

    abstract public void removeSuperfluousContent();

    public void startLoadedContent() {
        logger.recordCrashlyticsFormat("current card id: %d", card.getCardId());
    }

    abstract public void hideDescriptionGradient();

    abstract public void showDescriptionGradient();

    abstract public void showDescription();

    abstract public void showMoreDescription();

    abstract public void showMaxLineDescription();

    abstract public void hideDescription();

    abstract public void initViews();

    abstract public void findViewById();

    abstract public void bindEvent();

    abstract public void clear();

    abstract public void sendGALog();

    /**
     * Returning true claims the whole touch stream, so the detector also receives the MOVE and UP
     * events it needs to recognise taps and flings, not only DOWN.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        gestureDetectorCompat.onTouchEvent(event);
        return true;
    }

    private void addEvent() {
        setOnTouchListener((view, event) -> handleTouch(view, event));
    }

    /**
     * This field initializer runs after super(context) and before the constructor body, so
     * getContext() is already usable but card is still null at this point.
     */
    public GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(getContext(),
            new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            logger.debug("onFling " + velocityY);

            if (contentListener != null) {
                if (GestureUtils.isFlingUp(e1, e2, velocityY)) {
                    contentListener.onShowCommentView();
                }
            }
            // Returns false whether or not the upward-fling check in GestureUtils matched.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Routed through the public onLongClicked so subclasses can override what a long press
            // does.
            onLongClicked();
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (contentListener != null) {
                // Integer division: with screenWidth 1080 the split is at 540, so x = 600 goes to
                // the next card, while x = 540 exactly goes to the previous card.
                if (event.getX() > MainApplication.screenWidth / 2) {
                    contentListener.onShowNextCard();
                } else {
                    contentListener.onShowPrevCard();
                }
            }

            return super.onSingleTapUp(event);
        }

    });

    public Card card;

    abstract public Card getCard();

    public void onLongClicked() {
        if (card == null) {
            return;
        }

        // Only PHOTO and GIF cards report a long press; the type is compared as an exact string.
        if (card.getCardType().equals("PHOTO") || card.getCardType()
                .equals("GIF")) {
            if (contentListener != null) {
                contentListener.onLongClicked(card);
            }
        }
    }

    /**
     * Within this class only onShowNextCard, onShowPrevCard, onShowCommentView and onLongClicked
     * are called; the remaining callbacks are not invoked here.
     */
    public interface OnContentListener {

        void onShowNextCard();

        void onShowPrevCard();

        void onDoubleClicked(float y);

        void onContentClicked(float y);

        void onPictureScale(float scale);

        void onPhotoRestore();

        void onShowCommentView();

        void onLongClicked(Card card);

    }

    public void setContentListener(OnContentListener contentListener) {
        this.contentListener = contentListener;
    }

    public void showDescriptionAnimation(final View view) {

        // The view is made visible first so the fade-in can be seen, because the hide helper
        // leaves the view GONE at alpha 0.
        view.setVisibility(View.VISIBLE);

        if (view.getAnimation() == null || view.getAnimation().hasEnded()) {
            // alpha(1f) replaces the pending alphaBy(0f) on the same property, so the net effect
            // is a 200 ms fade from the current alpha to fully opaque.
            ViewCompat.animate(view).alphaBy(0f).alpha(1f)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationCancel(View view) {

                        }

                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            view.clearAnimation();
                        }
                    })
                    .setDuration(200L)
                    .start();
        }
    }

    public void hideDescriptionAnimation(final View view) {

        // The fade runs only when no view Animation is active, the same guard as in the show
        // helper.
        if (view.getAnimation() == null || view.getAnimation().hasEnded()) {
            ViewCompat.animate(view).alphaBy(1f)
                    .alpha(0f)
                    .setDuration(200L)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationCancel(View view) {

                        }

                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            // GONE is applied only after the fade ends; alpha stays 0, which is
                            // why the show helper animates back up to 1.
                            view.clearAnimation();
                            view.setVisibility(GONE);
                        }
                    })
                    .start();
        }
    }

    /**
     * Makes the first occurrence of spanableText clickable; if the text does not contain it, the
     * text comes back with no span.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final String strSpanned,
            final TextView tv, final int maxLine, final String spanableText,
            final boolean viewMore) {

        final SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);
        if (strSpanned.contains(spanableText)) {
            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    spannableClicked = true;

                    // With viewMore the label means "more": the full text is shown with no limit.
                    // Otherwise it collapses to 8 lines, with CARD_MORE_MSG as a label that
                    // expands again.
                    if (viewMore) {
                        showMoreDescription();
                        tv.setGravity(Gravity.BOTTOM);
                        // Passing the same layout params back in forces the view to request a new
                        // layout.
                        tv.setLayoutParams(tv.getLayoutParams());
                        // The tag holds the full original text saved by makeTextViewResizable, so
                        // the truncated text and its label are thrown away.
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        // maxLine -1 fails both maxLine > 0 checks, so no truncation happens and
                        // textViewHeight keeps its old value.
                        makeTextViewResizable(tv, -1, "", false);
                    } else {
                        tv.setGravity(Gravity.BOTTOM);
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 8, getContext().getString(
                                R.string.CARD_MORE_MSG), true);
                    }
                }
            }, strSpanned.indexOf(spanableText),
                    strSpanned.indexOf(spanableText) + spanableText.length(), 0);
        }
        return ssb;
    }

    /**
     * Line counts exist only after layout, so the work waits for the next global layout pass. The
     * original text is stored in the tag only once, so later calls keep restoring the same full
     * text.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine,
            final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener is removed at once so it runs a single time, even though the
                // setText calls below cause more layout passes.
                obs.removeGlobalOnLayoutListener(this);

                if (maxLine > 0 && tv.getLineCount() > maxLine) {
                    int lineEndIndex;
                    String text;
                    text = tv.getText().toString();
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String expandedText = text.subSequence(0, lineEndIndex - 1) + " " + expandText + text
                            .subSequence(lineEndIndex - 1, text.length());
                    tv.setText(expandedText);

                    String resultText;
                    // If line maxLine still ends at or past the end of the label, the label fits
                    // on that line. Otherwise the text is cut earlier: with a 4-character label it
                    // is cut at 300 - 8 + 1 = 293.
                    if (tv.getLayout().getLineEnd(maxLine - 1)
                            >= expandedText.indexOf(expandText) + expandText.length()) {
                        resultText = text.subSequence(0, lineEndIndex - 1) + " " + expandText;
                    }
                    else {
                        resultText = text.subSequence(0, lineEndIndex - expandText.length() * 2 + 1)
                                + " " + expandText;
                    }

                    tv.setText(resultText);
                    // LinkMovementMethod is what passes taps through to the ClickableSpan added on
                    // the next line.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(addClickablePartTextViewResizable(tv.getText().toString(), tv,
                            maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);

                    // For example, 40 px lines, 12 lines of text and maxLine 8 give 40 * 8 = 320.
                    textViewHeight = tv.getLineHeight() * (tv.getLineCount() <= maxLine ? tv
                            .getLineCount() : maxLine);

                } else if (maxLine > 0) {
                    // The text already fits within maxLine, so the height covers every line of it.
                    textViewHeight = tv.getLineHeight() * (tv.getLineCount() <= maxLine ? tv
                            .getLineCount() : maxLine);
                }
            }
        });

    }
}
