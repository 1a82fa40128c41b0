/*
 * Shows a saved Card's rich text in a read-only RichEditor page. afterViews registers the editor
 * listener and loads the preview HTML asset. When the page reports that it has finished loading,
 * the card's rich text is pushed into it with setPreviewData. richEditor must be assigned before
 * afterViews runs, which RichCardView_ does in onViewChanged.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.List;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.model.rich.TextFont;

public class RichCardView extends FrameLayout {

    private static final String preview_url = "file:///android_asset/editor/preview_v1.html";

    public Card card;
    public RichEditor richEditor;

    public RichCardView(Context context, Card card) {
        super(context);
        this.card = card;
    }

    private void initViews() {

        richEditor.setOnEditorListener(new RichEditor.OnEditorListener() {
            @Override
            public void onTextSizeListChanged(List<TextSize> textSizes) {

            }

            @Override
            public void onTextFontListChanged(List<TextFont> textFonts) {

            }

            @Override
            public void onTextColorsChanged(List<String> textColors) {

            }

            @Override
            public void onTextBgColorsChanged(List<String> modes) {

            }

            @Override
            public void onStatusChanged(boolean write) {

            }

            @Override
            public void onPageFinished() {
                // Data can only be set once the page's script has loaded, so loading waits for
                // this callback rather than following loadUrl directly.
                loadRichText();
            }

        });
    }

    private void loadRichText() {

        Log.d(RichCardView.class.getSimpleName(), card.getRichText());
        richEditor.setPreviewData(card.getRichText());

    }

    public void afterViews() {
        initViews();
        richEditor.loadUrl(preview_url);
    }

    /**
     * Reloading the page makes onPageFinished fire again, and that callback pushes the new card's
     * text into the page.
     */
    public void refreshData(Card card) {

        this.card = card;
        richEditor.loadUrl(preview_url);
    }

    public void clear() {

    }

}
