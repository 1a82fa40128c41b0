/*
 * Shows a card made only of its description text, with no media to load. Most lifecycle hooks are
 * empty, loadingContentData only reports success, and the constructor never calls
 * startLoadedContent. Showing and hiding animate the one text view.
 */
package ralbezo.newpiki.view.Cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.view.ContentView;

public class ContentsTextCard extends ContentView {

    private TextView descriptionTxt;
    private Context mContext;

    public ContentsTextCard(Context context, Card card){

        super(context, card);

        mContext = context;

        findViewById();
        initViews();
        loadingContentsText();
        bindEvent();
    }

    @Override
    public void bindEvent(){

    }

    @Override
    public void clear() {

    }

    @Override
    public void findViewById() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contents_text_card, this);
        descriptionTxt = view.findViewById(R.id.description_txt);
    }

    @Override
    public Card getCard() {
        return this.card;
    }

    @Override
    public void hideDescription() {
        // Hides only when the text is currently visible, whereas showDescription checks that the
        // description is non-empty.
        if(descriptionTxt.getVisibility() == View.VISIBLE)
            hideDescriptionAnimation(descriptionTxt);
    }

    @Override
    public void hideDescriptionGradient() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public boolean loadingContentData(boolean force) {
        // Reports success at once because there is nothing to load.
        return true;
    }

    @Override
    public void loadingContentsText() {
        // A trailing newline is appended. With string concatenation, a null description would
        // appear as "null".
        descriptionTxt.setText(card.getDescription()+"\n");
    }

    @Override
    public void removeSuperfluousContent() {

    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_card_text");
    }

    @Override
    public void showDescription() {
        if(!TextUtils.isEmpty(card.getDescription()))
            showDescriptionAnimation(descriptionTxt);
    }

    @Override
    public void showDescriptionGradient() {

    }

    @Override
    public void showMaxLineDescription() {

    }

    @Override
    public void showMoreDescription() {

    }

    @Override
    public void startLoadedContent(){
        super.startLoadedContent();
    }
}
