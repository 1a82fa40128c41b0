/*
 * Shows a ShoppingBoxResponse as swipeable pages, one ShoppingBoxFragment_ per box, with a circle
 * indicator, and reports exposure and click logs for boxes to a remote API. initializeView needs
 * mViewPager and mViewPagerIndicator to be set. It installs the adapter and sends an exposure log
 * whenever a page is selected, and onAttached logs the current page as well. setShoppingBoxData
 * swaps in a new response and raises mItemIdBase, so the adapter builds new page fragments instead
 * of reusing the ones cached under the old ids.
 */
package ralbezo.newpiki.module.component.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.trello.rxlifecycle.components.support.RxFragment;

import me.relex.circleindicator.CircleIndicator;

import rx.Observable;
import rx.functions.Func1;

import ralbezo.newpiki.module.common.Attachable;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBox;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxLog;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxLogResponse;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxResponse;
import ralbezo.newpiki.module.component.home.coocha.ShoppingItem;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class ShoppingBoxPagerFragment extends RxFragment implements Attachable {
    public static final String TAG = ShoppingBoxPagerFragment.class.getSimpleName();

    public ShoppingBoxResponse mShoppingBoxResponse;

    public ViewPager mViewPager;

    public CircleIndicator mViewPagerIndicator;

    // Offset for page item ids, so the pages of a new response get fresh fragment tags.
    private long mItemIdBase;

    public void initializeView() {
        // The child fragment manager makes the page fragments belong to this fragment, so they
        // follow its lifecycle.
        mViewPager.setAdapter(new ShoppingBoxAdapter(getChildFragmentManager()));
        mViewPagerIndicator.setViewPager(mViewPager);
        // The indicator watches the adapter, so its dot count follows notifyDataSetChanged calls
        // from setShoppingBoxData.
        mViewPager.getAdapter().registerDataSetObserver(mViewPagerIndicator.getDataSetObserver());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Each page selection sends one exposure log for the box at that index.
                sendExposureLog(i);
            }
        });
    }

    @Override
    public void onAttached() {
        // mViewPager is null before the view exists and after it is destroyed, and nothing is
        // logged then.
        if (mViewPager != null) {
            sendExposureLog(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onDetached() {}

    private void sendExposureLog(int selectedShoppingBoxIndex) {
        // A pager position is used directly as a box list index; for example, page 2 logs the
        // third box.
        final ShoppingBox selectedShoppingBox = mShoppingBoxResponse.getBoxList().get(selectedShoppingBoxIndex);
        final ShoppingBoxLog log = new ShoppingBoxLog
                .Builder(getContext())
                .setByShoppingBox(selectedShoppingBox)
                .addByShoppingItems(selectedShoppingBox.getItems().toArray(new ShoppingItem[selectedShoppingBox.getItems().size()]))
                .setIpV4(NetworkUtil.lastIpV4)
                .build();
        // false sends the log to the exposure endpoint instead of the click endpoint.
        sendLog(log, false);
    }

    /**
     * Finds the network interface for the last IPv4 address, then that interface's IPv6 address,
     * stores it in the log and posts the log's map parameters. A failure in either lookup becomes
     * a null value rather than an error, so the chain keeps going. Errors from the post are
     * printed and the response is ignored. click picks the click endpoint over the exposure
     * endpoint.
     */
    static void sendLog(final ShoppingBoxLog log, final boolean click) {
        NetworkUtil.findNetworkInterfaceToSingle(NetworkUtil.lastIpV4)
                .onErrorReturn(throwable -> {
                    return null;
                })
                .flatMap(NetworkUtil::findIpV6ToSingle)
                .onErrorReturn(throwable -> {
                    return null;
                })
                .toObservable()
                .flatMap(new Func1<String, Observable<ShoppingBoxLogResponse>>() {
                    @Override
                    public Observable<ShoppingBoxLogResponse> call(String ipv6) {
                        log.setIpV6(ipv6);
                        if (click) return RetrofitManager.getCoochaRestAdapter().create(PikiServerApi.class).sendShoppingBoxesClickLog(log.toMapParams());
                        return RetrofitManager.getCoochaRestAdapter()
                                .create(PikiServerApi.class)
                                .sendShoppingBoxesExposureLog(log.toMapParams());
                    }
                })
                .subscribe(shoppingBoxLogResponse -> {}, Throwable::printStackTrace);
    }

    public void setShoppingBoxData(ShoppingBoxResponse response) {
        // An equal response changes nothing: ids, pages and cached fragments all stay as they are.
        if (response.equals(mShoppingBoxResponse)) {
            return;
        }

        if (mShoppingBoxResponse != null && mShoppingBoxResponse.getBoxList() != null) {
            // Example: the old list has 3 boxes and the base is 0, so the base becomes 3 and the
            // new pages get ids 3, 4 and 5. FragmentPagerAdapter tags fragments by item id, so it
            // creates new fragments instead of showing the cached ones for ids 0 to 2.
            mItemIdBase += mShoppingBoxResponse.getBoxList().size();
        }
        mShoppingBoxResponse = response;

        // Before initializeView there is no adapter yet. The stored response is then read when the
        // adapter is first set.
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public class ShoppingBoxAdapter extends FragmentPagerAdapter {
        public ShoppingBoxAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when no fragment is cached under getItemId(position), so
            // each new id base leads here again.
            return ShoppingBoxFragment_.builder()
                    .mShoppingBox(mShoppingBoxResponse.getBoxList().get(position))
                    .build();
        }

        @Override
        public long getItemId(int position) {
            return mItemIdBase + position;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale on each notifyDataSetChanged, so the pager
            // rebuilds them all with the shifted ids.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null response or an empty box list gives zero pages.
            return mShoppingBoxResponse != null && !Utils.isEmpty(mShoppingBoxResponse.getBoxList()) ? mShoppingBoxResponse.getBoxList().size() : 0;
        }
    }
}
