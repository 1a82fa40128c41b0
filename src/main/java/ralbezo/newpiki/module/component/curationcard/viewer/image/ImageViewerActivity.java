/*
 * Hosts a single image viewer, built from a Card that a subclass supplies before afterViews runs.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.image;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.model.Card;

public class ImageViewerActivity extends BaseActivity {
    public Card card;

    public void afterViews() {
        // With no card the method returns and no fragment is added, so the container stays empty.
        if (card == null) {
            new IllegalStateException("Card Data must be delivered. (or Use ViewerModelConverter)");
            return;
        }

        // No viewType is set, so the fragment's viewType stays null and afterViews takes the full
        // VIEWER branch.
        ImageViewerFragment fragment = ImageViewerFragment_.builder()
                .card(card)
                .build();

        // commitNow runs the replace at once and not on a later frame. The fragment is therefore
        // attached to R.id.rootContainer before afterViews returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rootContainer, fragment)
                .commitNow();
    }
}
