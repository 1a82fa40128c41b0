/*
 * A list row that shows one series: a background thumbnail, the series title, and either an
 * empty-series message or a formatted item count. bindData stores the Contents it is given, and a
 * tap later calls rootView, which reads that stored entry's contents id to open the series
 * listing. Because of this, rootView depends on bindData having run first. The three view fields
 * are public and are not assigned here, so they must be set before bindData is called.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DisplayUtil;

public class SeriesItemViewGroup extends FrameLayout implements BindableData<Contents> {
    public SimpleDraweeView seriesBackgroundImage;
    public TextView seriesTitle;
    public TextView seriesContentsCount;

    /**
     * Set by bindData and read by rootView when the row is tapped; it stays null until the first
     * bind.
     */
    private Contents seriesContents;

    /**
     * Kept from whichever constructor ran, for the dp-to-pixel conversions in bindData.
     */
    private Context context;

    public SeriesItemViewGroup(Context context) {
        super(context);
        this.context = context;
    }

    public void rootView() {
        SeriesListingActivity_.intent(getContext())
                .parentContentsId(seriesContents.getContentsId())
                .start();
    }

    @Override
    public void bindData(int position, Contents data) {
        seriesContents = data;

        // The target width is the full screen width minus 12dp. For example, on a 1080px screen at
        // density 3 this is 1080 - 36 = 1044px, and the height of 120dp becomes 360px.
        int width = MainApplication.screenWidth - DisplayUtil.dpToPxInt(context, 12.0f);
        int height = (int) DisplayUtil.dpToPx(context, 120.0f);
        // Scales both sides to 70% for the resize options; with the numbers above that gives (int)
        // 730.8 = 730 by 252 pixels.
        float scaleFactor = 0.7f;

        // The thumbnail path from the data is expanded to a full URL by ImageBaseService before it
        // is parsed into a Uri.
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(data.getThumbnailUrl())))
                        .setResizeOptions(new ResizeOptions((int) (width * scaleFactor), (int) (height * scaleFactor)))
                        .setProgressiveRenderingEnabled(false)
                        .build();
        seriesBackgroundImage.setImageURI(request.getSourceUri());

        seriesTitle.setText(data.getTitle());
        // When the series is empty, a fixed message is shown; otherwise the count is turned into a
        // string and inserted into the size message resource.
        seriesContentsCount.setText(data.isEmptySeries() ? getResources().getString(R.string.PROFILE_SERIES_EMPTY_MSG) :
                getResources().getString(R.string.PROFILE_SERIES_SIZE_MSG, String.valueOf(data.getSeriesCount())));
    }

    public SeriesItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SeriesItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
