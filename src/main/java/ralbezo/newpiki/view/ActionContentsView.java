/*
 * A row view that shows a related contents item as a thumbnail, a title and an optional series
 * ordering label. Only the three-argument constructor inflates the layout and stores the two
 * contents objects, so setData works only on views built that way.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.service.ImageBaseService;

public class ActionContentsView extends RelativeLayout {

    private SimpleDraweeView thumbnail;
    private TextView ordering;
    private TextView title;
    private Contents contents;
    private Contents actionContents;

    public ActionContentsView(Context context) {
        super(context);
    }

    /**
     * The first contents decides whether ordering labels are allowed at all, and the second
     * supplies everything that is displayed.
     */
    public ActionContentsView(Context context, Contents contents, Contents actionContents) {
        super(context);

        this.contents = contents;
        this.actionContents = actionContents;

        initViews();
    }

    public ActionContentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        View aView = LayoutInflater.from(getContext()).inflate(R.layout.action_item_view, this, true);
        thumbnail = (SimpleDraweeView) aView.findViewById(R.id.thumbnail);
        title = (TextView) aView.findViewById(R.id.title);
        ordering = (TextView) aView.findViewById(R.id.ordering);
    }

    public void setData() {
        // The stored thumbnail path is turned into a full URL by ImageBaseService before Fresco
        // loads it.
        thumbnail.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(this.actionContents.getThumbnailUrl())));

        // The label is visible only when the parent contents enable series ordering and the item
        // has a non-empty ordering title. Its text is set either way.
        if (this.contents.isSeriesOrderingDisplayed()) {
            ordering.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(this.actionContents.getSeriesOrderingTitle()))
                ordering.setVisibility(GONE);
        }
        else ordering.setVisibility(GONE);

        ordering.setText(this.actionContents.getSeriesOrderingTitle());
        title.setText(this.actionContents.getTitle());
    }

}
