/*
 * Supplies the layout and the three state-view ids that the BaseQuickAdapter load-more footer
 * switches between while a page loads, after a failed load, and once no more pages remain.
 */
package ralbezo.newpiki.module.component.subscription.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import ralbezo.newpiki.R;

public class CreatorProgLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.creator_pro_view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }


}
