/*
 * Binds each Contents item of a series list to a row that shows its thumbnail, title and series
 * count, and reports taps on the row container as child clicks.
 */
package ralbezo.newpiki.module.component.series;

import android.net.Uri;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.service.ImageBaseService;

public class AnotherSeriesAdapter extends BaseQuickAdapter<Contents, BaseViewHolder> {

    public AnotherSeriesAdapter() {
        super(R.layout.another_series_item_view);
    }

    public AnotherSeriesAdapter(int layoutResId, @Nullable List<Contents> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Contents item) {
        SimpleDraweeView anotherSeriesItemBg = ((SimpleDraweeView) helper.getView(R.id.bg_another_series_item));
        TextView anotherSeriesItemTitle = ((TextView) helper.getView(R.id.another_series_title));
        TextView anotherSeriesItemCount = ((TextView) helper.getView(R.id.another_series_count));

        anotherSeriesItemBg.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl())));
        anotherSeriesItemTitle.setText(item.getTitle());
        String seriesCnt = String.valueOf(item.getSeriesCount());
        anotherSeriesItemCount.setText(seriesCnt);
        helper.addOnClickListener(R.id.another_series_container);
    }

}
