/*
 * Supplies a refresh layout whose scrolling content is a RecyclerView arranged as a two-column
 * vertical staggered grid. It returns no shadow view. Items of different heights fill whichever
 * column is shorter.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class PullRefreshRecyclerView2 extends RefreshLayout {

    public PullRefreshRecyclerView2(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createRefreshView() {
        RecyclerView refreshView = new RecyclerView(getContext());
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        refreshView.setLayoutManager(staggeredGridLayoutManager);

        return refreshView;
    }

    @Override
    public View createShadowView() {
        return null;
    }
}
