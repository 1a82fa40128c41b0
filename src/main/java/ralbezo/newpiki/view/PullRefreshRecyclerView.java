/*
 * Supplies a refresh layout whose scrolling content is a vertical RecyclerView driven by a
 * WrapContentLinearLayoutManager. It returns no shadow view. Adapters and scrolling are left to
 * whoever uses the view returned by createRefreshView.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;

public class PullRefreshRecyclerView extends RefreshLayout {

    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createRefreshView() {
        RecyclerView refreshView = new RecyclerView(getContext());
        LinearLayoutManager mLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshView.setLayoutManager(mLinearLayoutManager);

        return refreshView;
    }

    @Override
    public View createShadowView() {
        return null;
    }
}
