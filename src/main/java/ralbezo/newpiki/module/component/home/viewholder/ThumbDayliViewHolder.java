/*
 * Shows a daily shortcut strip as a horizontal, one-page-at-a-time carousel of thumbnail images
 * inside a home list row. The constructor builds the inner RecyclerView and its adapter once, with
 * an empty list. bindData later swaps in the shortcut list from a HomeDailyShort. A click on a
 * thumbnail sends its deep link either to an in-app web landing screen or to the deep link
 * dispatcher.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LandingADSActivity_;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeDailyShort;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;

/**
 * 데일리 숏컷 컨텐츠 노출 홀더
 *
 */
public class ThumbDayliViewHolder extends ContentsViewHolder<Object> {

    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;

    public ThumbDayliViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        initView();
    }

    private void initView() {
        recyclerView = itemView.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so this inner list does not pass its scrolls on to the
        // scrolling parent list.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityWeakReference.get(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // PagerSnapHelper makes each fling settle on a single item, so the strip pages like a
        // carousel.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        adapter = new BaseQuickAdapter<Contents, BaseViewHolder>(R.layout.item_horizontal_image, Collections.emptyList()) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, Contents item) {
                SimpleDraweeView draweeView = helper.getView(R.id.thumbnailImage);
                draweeView.setImageURI(ImageBaseService.getInstance().getFullImageUrl(item.getImageUrl()));
                helper.itemView.setOnClickListener(view -> openDeepLink(item, view));
            }

            private void openDeepLink(Contents item, View view) {
                // Links beginning with "http", which also covers "https", open in the landing web
                // screen. Anything else is parsed by the dispatcher and dispatched only when
                // parsing succeeds.
                if (item.getDeepLink().startsWith("http")) {
                    LandingADSActivity_.intent(mContext).url(item.getDeepLink()).start();
                } else {
                    final DeeplinkDispatcher deeplinkDispatcher = DeeplinkDispatcher.getInstance();
                    if (deeplinkDispatcher.parseDataString(item.getDeepLink()))
                        deeplinkDispatcher.dispatchOnce(activityWeakReference.get());
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(Object data, int position) {
        // Data of any other type is ignored, so the adapter keeps whatever list it showed before.
        if (data instanceof HomeDailyShort) {
            HomeDailyShort homeDaily = (HomeDailyShort) data;
            adapter.setNewData(homeDaily.getContentsDailyShortcutList());
        }
    }
}
