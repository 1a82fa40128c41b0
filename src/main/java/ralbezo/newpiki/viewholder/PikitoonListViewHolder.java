/*
 * Binds a Contents item as a titled row holding a horizontal RecyclerView of its child contents.
 * The constructor sizes each view as a fraction of MainApplication.screenWidth on a 720-wide basis
 * and installs the layout manager and edge spacing once; setData sets the texts, a fresh
 * PikitoonListContentsAdapter and the listeners. The row's scroll position lives on the Contents
 * object: the scroll listener writes the first visible child and its offset into it, and setData
 * restores them, so a reused row reopens where that item was left. Tapping a child opens
 * ContentActivity and queues an OPEN log.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.adapter.PikitoonListContentsAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

@Deprecated
public class PikitoonListViewHolder extends ContentsViewHolder {

    private TextView title;
    private TextView name;
    private TextView btnMore;
    public RecyclerView listView;
    /**
     * Pixel spacing computed once in the constructor and read by the item decoration: cardPadding
     * goes right of every child but the last, rightMargin at the outer edges.
     */
    private int cardPadding = 0;
    private int rightMargin = 0;

    public PikitoonListViewHolder(View view, Activity activity) {
        super(activity, view);
        cardPadding = Utils.getCalculatePx720(4);
        rightMargin = Utils.getCalculatePx720(24);

        // The row's layout params are replaced with wrap-content ones with no left margin.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        view.setLayoutParams(lp);

        title = (TextView) view.findViewById(R.id.title);
        name = (TextView) view.findViewById(R.id.uploader_name);
        btnMore = (TextView) view.findViewById(R.id.btn_more);
        listView = (RecyclerView) view.findViewById(R.id.item_contents_list);

        // title
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Sizes scale linearly with screen width from a 720-wide design: on a 1080-pixel screen
        // the title width is 1080 * 485 / 720 = 727.5, truncated to 727, and the 24 left margin
        // becomes 36.
        titleLayoutParams.width = (int) (MainApplication.screenWidth * 485 / 720f);
        titleLayoutParams.leftMargin = (int) (MainApplication.screenWidth * 24 / 720f);
        titleLayoutParams.topMargin = (int) (MainApplication.screenWidth * 2 / 720f);
        title.setLayoutParams(titleLayoutParams);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(30));
        title.setTextColor(Color.parseColor("#333333"));

        // Name
        RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) name.getLayoutParams();
        nameLayoutParams.width = (int) (MainApplication.screenWidth * 485 / 720f);
        nameLayoutParams.topMargin = (int) (MainApplication.screenWidth * 6 / 720f);
        nameLayoutParams.leftMargin = (int) (MainApplication.screenWidth * 24 / 720f);
        name.setLayoutParams(nameLayoutParams);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(30));

        // Button More
        RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) btnMore.getLayoutParams();
        // On a 1080-pixel screen the more button is 147 by 66 with a 900 left margin, which puts
        // it in the right part of the row.
        moreLayoutParams.width = (int) (MainApplication.screenWidth * 98 / 720f);
        moreLayoutParams.height = (int) (MainApplication.screenWidth * 44 / 720f);
        moreLayoutParams.leftMargin = (int) (MainApplication.screenWidth * 600 / 720f);
        btnMore.setPadding(0, 3, 0, 0);
        btnMore.setLayoutParams(moreLayoutParams);
        btnMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(20));

        //Contents List
        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        listLayoutParams.topMargin = (int) (MainApplication.screenWidth * 20 / 720f);
        // The child list gets a fixed height, 498 pixels on a 1080-pixel screen, so the row does
        // not resize with its children.
        listLayoutParams.height = (int) (MainApplication.screenWidth * 332 / 720f);
        listView.setLayoutParams(listLayoutParams);

        // setData and the scroll listener cast the layout manager back to
        // WrapContentLinearLayoutManager, so it must stay that type.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activityWeakReference.get());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(linearLayoutManager);

        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                        // With 5 children, position 0 gets rightMargin on its left and cardPadding
                        // on its right, positions 1 to 3 get cardPadding on the right only, and
                        // position 4 gets rightMargin on its right; a single child gets
                        // rightMargin on both sides.
                        int right = itemPosition == (parent.getAdapter().getItemCount() - 1) ? rightMargin : cardPadding;

                        int left = (itemPosition == 0 ? rightMargin : 0);
                        outRect.set(left, 0, right, 0);
                    }
                }
        );
    }

    @Override
    public void setData(Object item, int position) {
        // The item is cast without a check, so only Contents may be bound here.
        final Contents contents = (Contents) item;
        title.setText(contents.getTitle());
        name.setText(contents.getUploaderName());

        // A new adapter on each bind ties the child list to this item and to its contents id.
        final PikitoonListContentsAdapter adapter =
                new PikitoonListContentsAdapter(contents.getChildContentsList(), contents.getContentsId(), activityWeakReference.get());
        // Restores the saved scroll: currentOffset holds minus the first visible child's left
        // edge, so passing its negation puts that child back at the same left position.
        listView.setAdapter(adapter);
        ((WrapContentLinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(contents.getCurrentPackItemPosition(), -contents.currentOffset);


        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private int pastVisiblesItems;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Each scroll event records the first visible child; the offset reduces to
                // currentOffset = -view.getLeft(), so a child whose left edge is at -40 stores 40.
                // currentPackItemPixel sums every dx but cancels out of that result.
                pastVisiblesItems = ((WrapContentLinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                View view = recyclerView.getLayoutManager().findViewByPosition(pastVisiblesItems);

                // If the first visible child has no view yet, the saved position stays as it was.
                if (contents != null && view != null) {
                    contents.currentPackItemPixel += dx;
                    contents.currentOffset = contents.currentPackItemPixel
                            - (contents.currentPackItemPixel + view.getLeft());
                    contents.setCurrentPackItemPosition(pastVisiblesItems);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newSet) {
                super.onScrollStateChanged(recyclerView, newSet);
            }
        });
        // A child tap scrolls it into view, opens it, then logs it with its position in this row.
        adapter.setOnItemClickLitener(new PikitoonListContentsAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, Contents item) {
                listView.scrollToPosition(position);
                showContentsActivity(item);
                sendLog(item, position);
            }
        });

        // The more button opens the series listing for this item's id, the parent of the children
        // shown.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SeriesListingActivity_.intent(activityWeakReference.get()).parentContentsId(contents.getContentsId()).start();
            }
        });
    }

    /**
     * Opens ContentActivity directly, passing the child Contents and inflow path "MAIN" as extras.
     */
    private void showContentsActivity(Contents contents) {
        Intent intent = new Intent(activityWeakReference.get(), ContentActivity.class);
        intent.putExtra("contents", contents);
        intent.putExtra("inflowPath", "MAIN");
        activityWeakReference.get().startActivity(intent);
    }

    /**
     * Same CONTENT/OPEN log as the home cards, but field1 is "t_" plus the contents id (id 57
     * gives "t_57") and field3 is the position passed from the tap.
     */
    private void sendLog(Contents contents, int position) {
        LogModel logModel = new LogModel(activityWeakReference.get().getApplicationContext());
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("OPEN");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(contents.getContentsId()));
        logModel.setField1(String.format("t_%d", contents.getContentsId()));
        logModel.setField2(MainApplication.loadTime);
        logModel.setField3(String.valueOf(position));
        logModel.setField4(contents.getContentsType());
        LoggingThread.getLoggingThread().addLog(logModel);
    }
}
