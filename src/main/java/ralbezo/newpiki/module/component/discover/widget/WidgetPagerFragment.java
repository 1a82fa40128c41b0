/*
 * Shows a horizontal pager of widget pages built from the WidgetModel list in the fragment
 * arguments, and tells each child page whether it is on screen. onCreate reads the list and
 * subscribes to live-widget removal events; onViewCreated builds the adapter and routes page
 * selections into notifyVisibleState. The adapter reads mDatas directly, so every change to the
 * list is followed by notifyDataSetChanged. onAttached, onDetached and onRefresh go through
 * mAdapter, which is only set in onViewCreated, so they need the view to exist.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.os.Bundle;
import android.support.v4.view.CenterAlignViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.trello.rxlifecycle.components.support.RxFragment;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.Attachable;
import ralbezo.newpiki.module.common.Refreshable;
import ralbezo.newpiki.module.common.adapter.AccessibleFragmentStatePagerAdapter;
import ralbezo.newpiki.module.model.retrofit.WidgetLiveModel;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.RxEventParam1;
import ralbezo.newpiki.module.util.rx.event.WidgetLiveRemoveEvent;
import ralbezo.newpiki.utils.DisplayUtil;

public class WidgetPagerFragment extends RxFragment implements Refreshable<List<WidgetModel>>, Attachable {

    public static final String TAG = WidgetPagerFragment.class.getSimpleName();

    /**
     * Argument key for the parcelable widget list read back in onCreate.
     */
    private static final String KEY_EXTRA_DATA = "EXTRA_DATA";

    @BindView(R.id.discover_header_pager)
    public CenterAlignViewPager mViewPager;

    /**
     * Backing list for the adapter's getCount and getItem; onRefresh replaces it and
     * removeLiveWidget removes entries from it.
     */
    public List<WidgetModel> mDatas;
    public WidgetAdapter mAdapter;

    /**
     * Holds the event bus subscription so onDestroy can end it.
     */
    public CompositeSubscription mSubscriptions;

    /**
     * The list is copied into an ArrayList because putParcelableArrayList takes that type, so
     * later changes to the caller's list do not reach the fragment; a null list throws here.
     */
    public static WidgetPagerFragment newInstance(List<WidgetModel> widgets) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_EXTRA_DATA, new ArrayList<>(widgets));
        WidgetPagerFragment fragment = new WidgetPagerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Treats page 0 as selected, so pages 0 and 1 are marked visible and every other created page
     * hidden.
     */
    private void notifyFirstPageVisible() {
        notifyVisibleState(0);
    }

    // The selected page and its direct neighbours count as visible.
    private void notifyVisibleState(int selectedPosition) {
        // Example: with 3 pages and position 0, prev is -1 and matches no index, so page 0 and
        // page 1 get true and page 2 gets false.
        int prev = selectedPosition - 1;
        int next = selectedPosition + 1;

        for (int i = 0 ; i < mAdapter.getCount() ; i++) {
            WidgetFragment fragment = mAdapter.getFragment(i);
            // Pages the adapter has not created yet are skipped and get no call; every created
            // page gets either true or false, so pages that scrolled away are told they are
            // hidden.
            if (fragment == null) continue;

            boolean visible = false;
            if (i == prev) {
                visible = prev >= 0;
            } else if (i == next) {
                visible = next < mAdapter.getCount();
            } else if (i == selectedPosition) {
                visible = true;
            }

            fragment.onVisibleStateChanged(visible);
        }
    }

    /**
     * Parses each widget's JSON value as a live extra value and drops the widgets whose contents
     * id matches the event.
     */
    private void removeLiveWidget(long contentsId) {
        Gson gson = new Gson();
        Iterator<WidgetModel> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            WidgetModel widget = iterator.next();
            // Widgets with an empty value cannot be live widgets and are left in the list.
            if (TextUtils.isEmpty(widget.getValue())) continue;

            WidgetLiveModel.ExtraValue extraValue = gson.fromJson(widget.getValue(), WidgetLiveModel.ExtraValue.class);
            if (extraValue.getContentsId() == contentsId) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove();
            }
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, so no page
        // stays bound to a removed widget.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttached() {
        for (WidgetFragment fragment : mAdapter.getFragments()) {
            fragment.onAttached();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same list object is kept and later mutated by removeLiveWidget.
        mDatas = getArguments().getParcelableArrayList(KEY_EXTRA_DATA);
        mSubscriptions = new CompositeSubscription();

        // Removal events are handled on the main thread because they change the list the adapter
        // reads. The stream is bound to DESTROY, as the list outlives a destroyed and recreated
        // view.
        mSubscriptions.add(
                RxEventBus_.getInstance_(getContext())
                        .observeEvent(WidgetLiveRemoveEvent.class)
                        .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(RxEventParam1::value)
                        .subscribe(this::removeLiveWidget, Throwable::printStackTrace)
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_widget_pager, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onDetached() {
        for (WidgetFragment fragment : mAdapter.getFragments()) {
            fragment.onDetached();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The pager does not save its own page index; together with onViewStateRestored this makes
        // a recreated view always start at the first page.
        mViewPager.setSaveEnabled(false);
        // Eight dp gap between neighbouring pages, converted to pixels for this screen.
        mViewPager.setPageMargin((int) DisplayUtil.dpToPx(getContext(), 8.0f));
        mAdapter = new WidgetAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.enableCenterLockOfChilds(false);
        mViewPager.addOnPageChangeListener(new CenterAlignViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                notifyVisibleState(position);
            }
        });
        // Posted so it runs after the current message, once the pager has had a chance to create
        // its first pages; run now, getFragment could still return null and no page would be told
        // it is visible.
        mViewPager.post(() -> notifyFirstPageVisible());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Resets to the first page without animation after any state restore.
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    public void onRefresh(List<WidgetModel> widgets) {
        // Swaps the reference; with POSITION_NONE the following notify recreates all pages from
        // the new list.
        mDatas = widgets;
        mAdapter.notifyDataSetChanged();
        // Visibility is sent again because the rebuilt pages have not yet been told whether they
        // are shown.
        notifyVisibleState(mViewPager.getCurrentItem());

        for (WidgetFragment fragment : mAdapter.getFragments()) {
            // Children receive null, so they cannot get the new list through this call.
            fragment.onRefresh(null);
        }
    }

    /**
     * Inner class so that getCount and getItem read the outer fragment's current mDatas.
     */
    public class WidgetAdapter extends AccessibleFragmentStatePagerAdapter<WidgetFragment> {

        public WidgetAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Returns a fraction of the pager width. A single page fills it; otherwise each page
            // is 280 dp wide, e.g. 840 px at density 3 on a 1080 px display gives about 0.78, so
            // the next page peeks in.
            return getCount() == 1 ? 1.0f : DisplayUtil.dpToPx(getContext(), 280) / DisplayUtil.getDisPlayWidthPixel();
        }

        @Override
        public Fragment getItem(int position) {
            // The position is handed to the child so it can report it later.
            return WidgetFragment.Factory.newInstance(mDatas.get(position), position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as gone on each notifyDataSetChanged, so all pages are dropped and
            // rebuilt from mDatas.
            return POSITION_NONE;
        }
    }
}
