/*
 * Kinds of history entry, each paired with a drawable resource id that getMetaphorResId returns.
 * SECTION_HEADER carries 0 instead of a drawable.
 */
package ralbezo.newpiki.model.history;

import ralbezo.newpiki.R;

public enum HistoryType {
    SECTION_HEADER(0),
    CONTENT_LIKE(R.drawable.ic_like_tint_12),
    COMMENT_NEW(R.drawable.ic_comment_tint_12),
    POST_CARD_NEW(R.drawable.ic_send_tint_12);

    private int metaphorResId;

    HistoryType(int metaphorResId) {
        this.metaphorResId = metaphorResId;
    }

    public int getMetaphorResId() {
        return metaphorResId;
    }
}
