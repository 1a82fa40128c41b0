/*
 * Shows a vertical list of trending search keywords that advances by one row every 3.5 seconds,
 * wraps back to the top, and opens the visible trend's link on click. The presenter fetches trends
 * and hands them to update, which resets the list and restarts the timer; saved state restores the
 * list without a fetch. Lifecycle hooks stop and start a shared interval through mIsAutoScrolling
 * and mIntervalSubject. The adapter appends a copy of the first trend so that the scroll listener
 * can jump from that copy to position 0 unnoticed.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.Subject;
import rx.subjects.PublishSubject;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.common.widget.BindableViewHolder;
import ralbezo.newpiki.module.model.retrofit.TrendModel;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.webview.LandingUtils;

public class WidgetTrendsSearchFragment extends WidgetFragment implements WidgetTrendsSearchContract.View {

    private static final String KEY_STATE_TRENDS = "STATE_TRENDS";
    private static final String KEY_CURRENT_POSITION = "CURRENT_POSITION";

    @BindView(R.id.widget_title)
    public TextView mTitleView;

    @BindView(R.id.widget_sponsor_drawee)
    public SimpleDraweeView mSponsorDraweeView;

    @BindView(R.id.trends_recycler_view)
    public RecyclerView mRecyclerView;

    public TrendsAdapter mAdapter;

    public WidgetTrendsSearchContract.Presenter mPresenter;

    /**
     * Every running interval is cut short by takeUntil on this subject, so one emission ends them
     * all at once.
     */
    public Subject<Long, Long> mIntervalSubject;

    public List<TrendModel> mTrends;

    /**
     * Index of the row last targeted by auto scroll, counted in adapter positions that include the
     * repeated first trend, so it can equal mTrends.size().
     */
    public int mCurrentPosition;

    /**
     * Set once an interval is subscribed and cleared by stopAutoScrolling; while it is true,
     * startAutoScrolling will not subscribe a second interval.
     */
    public boolean mIsAutoScrolling;

    @Override
    public void update(List<TrendModel> trends) {
        // Stopping before the swap and restarting afterwards gives the new list a full 3500 ms
        // before its first tick, starting from the top row.
        stopAutoScrolling();
        mTrends = trends;
        mCurrentPosition = 0;
        mRecyclerView.scrollToPosition(mCurrentPosition);
        mAdapter.notifyDataSetChanged();
        startAutoScrolling();
        shouldCallAfterLoading();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // onAttached and onResume both start scrolling; the mIsAutoScrolling guard keeps a second
        // interval from starting, and onResume ends any earlier one before it starts.
        mRecyclerView.scrollToPosition(mCurrentPosition);
        startAutoScrolling();
        shouldCallAfterLoading();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        stopAutoScrolling();
    }

    public static WidgetTrendsSearchFragment newInstance(WidgetModel widget) {
        final WidgetTrendsSearchFragment fragment = new WidgetTrendsSearchFragment();
        final Bundle args = new Bundle();
        args.putParcelable("EXTRA_DATA", widget);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment's lifecycle stream so that its network call is dropped
        // when the view is destroyed.
        mPresenter = new WidgetTrendsSearchPresenter(this, lifecycle());
        // Created before any view exists because stopAutoScrolling emits into it from update and
        // from every lifecycle hook that stops scrolling.
        mIntervalSubject = PublishSubject.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_widget_trends_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mTitleView.setText(mWidget.getTitle());
        mSponsorDraweeView.setImageURI(Uri.parse(mWidget.getSponsorImageUrl()));
        initRecyclerView();
        // Restoring requires a saved list; otherwise trends are fetched and arrive later through
        // update. The restored position is not scrolled to here; onResume does that.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList(KEY_STATE_TRENDS) != null) {
            mCurrentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION);
            mTrends = savedInstanceState.getParcelableArrayList(KEY_STATE_TRENDS);
            mAdapter.notifyDataSetChanged();
            startAutoScrolling();
        } else {
            mPresenter.refresh();
        }
    }

    @Override
    public void onRefresh(Object refreshHint) {
        mPresenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Jumps without animation back to the remembered row, then restarts the timer; stopping
        // first clears the guard, so the start that follows always subscribes a fresh interval.
        mRecyclerView.scrollToPosition(mCurrentPosition);
        stopAutoScrolling();
        startAutoScrolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        // bindUntilEvent would end the interval on PAUSE anyway, but this also clears the guard so
        // that onResume can start a new one.
        stopAutoScrolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIntervalSubject.onCompleted();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when trends were loaded; with nothing saved, onViewCreated falls back to a
        // fresh fetch. The list is copied into an ArrayList because the Bundle method accepts only
        // that type.
        if (mTrends != null) {
            outState.putParcelableArrayList(KEY_STATE_TRENDS, new ArrayList<>(mTrends));
            outState.putInt(KEY_CURRENT_POSITION, mCurrentPosition);
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        // With no trends the count is 0 and there is no item to open.
        if (mAdapter.getItemCount() == 0) {
            return;
        }
        // mCurrentPosition may point at the trailing copy; getItem maps that index to the first
        // trend, so with 10 trends index 10 returns trends[0].
        final TrendModel trend = mAdapter.getItem(mCurrentPosition);
        final String url = trend.getLinkUrl();
        String title = "";
        String fromType = "";
        // Opens the trend's link outside this screen, then logs the tap.
        LandingUtils.goOutSideActivity(getContext(), url, title, fromType, null);
        sendGALog();
    }

    private void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_today_widget_search");
    }

    public class TrendsAdapter extends RecyclerView.Adapter<TrendsAdapter.ViewHolder> {

        public class ViewHolder extends BindableViewHolder<TrendModel> {

            @BindView(R.id.trend_rank)
            public TextView rank;

            @BindView(R.id.trend_keyword)
            public TextView keyword;

            @BindView(R.id.trend_rank_new)
            public ImageView newIcon;

            @BindView(R.id.trend_rank_value_container)
            public View valueContainer;

            @BindView(R.id.trend_rank_value)
            public TextView value;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void bindData(TrendModel trend, int position) {
                // Only the new and up statuses change the badge: new shows the icon and hides the
                // value box with INVISIBLE, which keeps its layout space; up does the reverse and
                // shows the numeric value.
                switch (trend.getStatus()) {
                    case TrendModel.STATUS_NEW:
                        newIcon.setVisibility(View.VISIBLE);
                        valueContainer.setVisibility(View.INVISIBLE);
                        break;
                    case TrendModel.STATUS_UP:
                        newIcon.setVisibility(View.INVISIBLE);
                        valueContainer.setVisibility(View.VISIBLE);
                        value.setText(String.valueOf(trend.getValue()));
                        break;
                }
                rank.setText(trend.getRank());
                keyword.setText(trend.getKeyword());
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_widget_trend, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(getItem(position), position);
        }

        // One extra item repeats the first trend so the list can wrap around seamlessly.
        @Override
        public int getItemCount() {
            // The copy row exists only when there is a first trend to copy; for example, 5 trends
            // give 6 rows.
            return mTrends == null || mTrends.isEmpty()? 0 : mTrends.size() + 1;
        }

        public TrendModel getItem(int position) {
            // The last position maps to the first trend: with 3 trends the count is 4, and
            // positions 0, 1, 2, 3 give trends 0, 1, 2, 0.
            return position == getItemCount() - 1? mTrends.get(0) : mTrends.get(position);
        }
    }

    /**
     * Reads the top fully shown row from the layout manager rather than from mCurrentPosition, so
     * ticks follow the real scroll; it returns RecyclerView.NO_POSITION (-1) when no row is fully
     * visible, which makes scrollToNext target row 0.
     */
    private int getCurrentPosition() {
        final WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) mRecyclerView.getLayoutManager();
        return layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    private void initRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {

            // Named entry point to LinearLayoutManager's own direction computation so the
            // anonymous scroller below can reach it; inside that scroller, super refers to
            // LinearSmoothScroller instead.
            public PointF computeScrollVectorForPositionDelegate(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Multiplying the per-pixel time by 16 makes each one-row smooth scroll 16
                        // times slower than the default speed.
                        return 16f * super.calculateSpeedPerPixel(displayMetrics);
                    }

                    @Override
                    public int calculateTimeForScrolling(int dx) {
                        return super.calculateTimeForScrolling(dx);
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return computeScrollVectorForPositionDelegate(targetPosition);
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new TrendsAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When a scroll comes to rest on the trailing copy of the first trend, the list
                // jumps without animation to position 0, which shows the same trend, so it seems
                // to loop; with 3 trends, settling on row 3 jumps to row 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getCurrentPosition() == (mRecyclerView.getAdapter().getItemCount() - 1)) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * Subscribes one interval whose first tick comes after 3500 ms and the rest every 3500 ms,
     * running scrollToNext on the main thread. It ends on the next PAUSE event or the next
     * emission of mIntervalSubject; an error is printed and also ends the ticks.
     */
    private void startAutoScrolling() {
        if (mIsAutoScrolling) {
            return;
        }
        final long interval = 3500L;
        Observable.interval(interval, interval, TimeUnit.MILLISECONDS)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.PAUSE))
                .takeUntil(mIntervalSubject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::autoScrollTick, Throwable::printStackTrace);
        mIsAutoScrolling = true;
    }

    private void stopAutoScrolling() {
        mIsAutoScrolling = false;
        // The emitted value is ignored. Any emission ends every interval subscribed so far, while
        // intervals started later are unaffected because a PublishSubject does not replay.
        mIntervalSubject.onNext(0L);
    }

    private void autoScrollTick(Long interval) {
        scrollToNext();
    }

    private void scrollToNext() {
        // Advances from the row actually shown: if the first fully visible row is 2, the target is
        // 3. Reaching the copy row lets the scroll listener wrap to 0.
        mCurrentPosition = getCurrentPosition() + 1;
        mRecyclerView.smoothScrollToPosition(mCurrentPosition);
    }
}
