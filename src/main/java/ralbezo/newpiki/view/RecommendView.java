/*
 * Inflates the recommendation layout into this RelativeLayout, wires its back and refresh buttons,
 * and shows a Recommend's contents in a two-column grid through ContentsRecommendAdapter. The
 * constructor runs setup in a fixed order: views are looked up first because binding events and
 * configuring the list both use those fields. Button presses and item taps are not handled here;
 * each is forwarded to the single OnRecommendListener and is dropped while none is set. The host
 * relays its pause and resume calls and supplies data through loadingRecommendContents.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.ContentsRecommendAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Recommend;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.Utils;

public class RecommendView extends RelativeLayout {
    private ImageButton backButton;
    // 새로고침 버튼
    private ImageButton refreshButton;

    private RecyclerView recommendListView;
    /**
     * The Activity is held only weakly, so this view does not keep it alive; during construction
     * get() still returns the Activity passed in, which the caller holds at that point.
     */
    private WeakReference<Activity> activityWeakReference;

    private ContentsRecommendAdapter contentsRecommendAdapter;

    /**
     * May be null; then back, refresh and item clicks are silently ignored.
     */
    private OnRecommendListener recommendListener;

    public RecommendView(Activity act) {
        super(act);
        activityWeakReference = new WeakReference<>(act);
        // Order matters: bindEvent and initViews dereference the buttons and the RecyclerView that
        // findViewById assigns.
        findViewById();
        bindEvent();
        initViews();
    }

    private void handleBackClick(View view) {
        if (recommendListener != null) {
            recommendListener.onBackClick();
        }
    }

    private void bindEvent() {

        backButton.setOnClickListener(view -> handleBackClick(view));
        refreshButton.setOnClickListener(view -> handleRefreshClick(view));

    }

    private void handleRefreshClick(View view) {

        if(recommendListener != null) {
            recommendListener.onRefreshClick();
        }

    }

    private void findViewById() {

        // Inflating with this as the root attaches the layout as children of this view, so the
        // returned view is this view itself and the lookups below search the inflated tree.
        final View recommendView = LayoutInflater.from(activityWeakReference.get())
            .inflate(R.layout.recommend_view, this);

        backButton = (ImageButton) recommendView.findViewById(R.id.backButton);
        refreshButton = (ImageButton) recommendView.findViewById(R.id.refreshButton);

        recommendListView = (RecyclerView) recommendView.findViewById(R.id.recommend_list);

    }

    private void initViews() {
        contentsRecommendAdapter = new ContentsRecommendAdapter(activityWeakReference.get());
        recommendListView.setAdapter(contentsRecommendAdapter);
        recommendListView.setHasFixedSize(true);
        recommendListView.setItemAnimator(new DefaultItemAnimator());

        // A span count of 2 lays items out in two columns.
        WrapContentGridLayoutManager layoutManager
                = new WrapContentGridLayoutManager(activityWeakReference.get(), 2);

        recommendListView.setLayoutManager(layoutManager);

        // Both decorations use a 2-dip gap converted to pixels; they differ only in the int
        // argument and in the extra true flag on the second.
        recommendListView.addItemDecoration(
                new DividerItemDecoration(activityWeakReference.get(),
                        1,
                        Utils.convertDIP2PX(getContext(), 2.0F)));

        recommendListView.addItemDecoration(
                new DividerItemDecoration(activityWeakReference.get(),
                        0,
                        Utils.convertDIP2PX(getContext(), 2.0F), true));

    }

    public void clear() {
        contentsRecommendAdapter.clear();
    }

    public OnRecommendListener getRecommendListener() {
        return recommendListener;
    }

    /**
     * Each call empties the adapter first, so the grid shows only this recommend's contents, and a
     * null recommend leaves it empty. The click listener is set again on every load; it reads
     * recommendListener when a click happens, so a listener set after loading still receives
     * clicks.
     */
    public void loadingRecommendContents(final Recommend recommend, boolean isAppend) {
        clear();

        if (recommend == null) {
            return;
        }

        List<Contents> contentsList = recommend.getRecommendContentsList();
        if(contentsList == null) {
            contentsList = new ArrayList<Contents>();
        }

        // Removing with a singleton of null drops every null entry, not just the first.
        contentsList.removeAll(Collections.singleton(null));

        contentsRecommendAdapter.addItem(recommend.getRecommendContentsList());

        contentsRecommendAdapter.setOnContentsItemClickListener(
            new ContentsRecommendAdapter.OnContentsItemClickListener() {
                @Override
                public void onClick(Contents contents, int position) {

                    if (recommendListener != null) {
                        recommendListener.onItemClicked(contents, position);
                    }
                }
            });
        contentsRecommendAdapter.notifyDataSetChanged();
    }

    /**
     * Lifecycle calls are passed straight to the adapter.
     */
    public void onPause() {
        if (contentsRecommendAdapter != null) {
            contentsRecommendAdapter.onPause();
        }
    }

    public void onResume() {
        if (contentsRecommendAdapter != null) {
            contentsRecommendAdapter.onResume();
        }
    }

    /**
     * Each call sends the same fixed event name, so the caller decides when a visit counts.
     */
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_recommend");
    }

    /**
     * The load time string is handed to the adapter unchanged.
     */
    public void setLoadTime(String loadTime) {
        if(contentsRecommendAdapter != null) {
            contentsRecommendAdapter.setLoadTime(loadTime);
        }
    }

    public void setRecommendListener(final OnRecommendListener recommendListener) {
        this.recommendListener = recommendListener;
    }


    public interface OnRecommendListener {

        void onBackClick();
        void onRefreshClick();

        void onItemClicked(final Contents contents, final int index);
    }
}
