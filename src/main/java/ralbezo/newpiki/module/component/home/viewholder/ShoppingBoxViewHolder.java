/*
 * Shows a set of shopping boxes as pages, one fragment per box, with a dot indicator. It sends an
 * exposure log for a box when that box's page is selected or when the row is attached. bindData
 * stores the response and refreshes the pager, and the inner adapter reads the stored response for
 * its page count and pages. The exposure log carries the box, its items, and the device's IPv4 and
 * IPv6 addresses; the IPv6 address is looked up just before sending.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.relex.circleindicator.CircleIndicator;

import rx.Observable;
import rx.functions.Func1;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.home.ShoppingBoxFragment_;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBox;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxLog;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxLogResponse;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxResponse;
import ralbezo.newpiki.module.component.home.coocha.ShoppingItem;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class ShoppingBoxViewHolder extends ContentsViewHolder<ShoppingBoxResponse> {

    public static final String TAG = ShoppingBoxViewHolder.class.getSimpleName();
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.view_pager_indicator)
    public CircleIndicator mViewPagerIndicator;
    /**
     * Read by both the adapter and the exposure log. It stays null until the first bind, so the
     * pager has zero pages until then.
     */
    public ShoppingBoxResponse mShoppingBoxResponse;

    public ShoppingBoxViewHolder(Activity activity, FragmentManager fmManager, View view) {
        super(activity, view);
        ButterKnife.bind(this, view);

        // Cell width is the screen width less 48dp, split into three, then scaled by 262/222. For
        // example, a 1080px width with 48dp at 144px gives 936 / 3 = 312 before the scale.
        int intWidth = (int) ((DisplayUtil.getDisPlayWidthPixel() - DisplayUtil.dpToPx(activity, 48)) / 3 / 222 * 262);
        // Row height is 108dp of fixed parts (48 + 36 + 16 + 8) plus twice the computed width.
        int intHeight = DisplayUtil.dpToPxInt(activity, 48) + DisplayUtil.dpToPxInt(activity, 36) + DisplayUtil.dpToPxInt(activity, 16) + intWidth + intWidth + DisplayUtil.dpToPxInt(activity, 8);
        view.getLayoutParams().height = intHeight;

        mViewPager.setAdapter(new ShoppingBoxAdapter(fmManager));
        mViewPagerIndicator.setViewPager(mViewPager);
        // The indicator watches the adapter, so its dot count follows the page count after each
        // notifyDataSetChanged.
        mViewPager.getAdapter().registerDataSetObserver(mViewPagerIndicator.getDataSetObserver());

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                sendExposureLog(position);
            }
        });
    }

    private void sendExposureLog(int position) {
        // position must be a valid index in the current box list; both callers take it from the
        // pager.
        ShoppingBox currentShoppingBox = mShoppingBoxResponse.getBoxList().get(position);

        // 노출 로그 보냄.
        ShoppingBoxLog log = new ShoppingBoxLog.Builder(itemView.getContext())
                .setByShoppingBox(currentShoppingBox)
                .addByShoppingItems(currentShoppingBox.getItems().toArray(new ShoppingItem[currentShoppingBox.getItems().size()]))
                .setIpV4(NetworkUtil.lastIpV4)
                .build();

        // The IPv6 address is looked up from the network interface that holds the last IPv4
        // address. An error in either step becomes null, so the log is still sent, with a null
        // IPv6 address.
        NetworkUtil.findNetworkInterfaceToSingle(NetworkUtil.lastIpV4)
                .onErrorReturn(throwable -> null)
                .flatMap(NetworkUtil::findIpV6ToSingle)
                .onErrorReturn(throwable -> null)
                .toObservable()
                .flatMap(new Func1<String, Observable<ShoppingBoxLogResponse>>() {
                    @Override
                    public Observable<ShoppingBoxLogResponse> call(String ip) {
                        log.setIpV6(ip);

                        PikiServerApi service = RetrofitManager.getCoochaRestAdapter().create(PikiServerApi.class);
                        return service.sendShoppingBoxesExposureLog(log.toMapParams());
                    }
                })
                .subscribe(shoppingBoxLogResponse -> {

                }, Throwable::printStackTrace);
    }

    @Override
    public void onAttached() {
        // Sends only when the current page is within the adapter's count, so nothing is logged
        // while there are no boxes.
        if (mViewPager != null && mViewPager.getAdapter() != null
                && mViewPager.getCurrentItem() < mViewPager.getAdapter().getCount()) {
            sendExposureLog(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onDetached() {
    }

    public void setShoppingBoxData(ShoppingBoxResponse shoppingBoxResponse) {
        // The argument must not be null, since equals is called on it. An equal response returns
        // early and skips the page rebuild.
        if (shoppingBoxResponse.equals(mShoppingBoxResponse)) {
            return;
        }

        mShoppingBoxResponse = shoppingBoxResponse;
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void bindData(ShoppingBoxResponse itemData, int position) {
        setShoppingBoxData(itemData);
    }

    public class ShoppingBoxAdapter extends FragmentStatePagerAdapter {

        public ShoppingBoxAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mShoppingBoxResponse != null && !Utils.isEmpty(mShoppingBoxResponse.getBoxList()) ?
                    mShoppingBoxResponse.getBoxList().size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new fragment built around the box at that position.
            return ShoppingBoxFragment_.builder().mShoppingBox(mShoppingBoxResponse.getBoxList().get(position)).build();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on each
            // notifyDataSetChanged, so fragments made from an older response are replaced.
            return POSITION_NONE;
        }
    }
}
