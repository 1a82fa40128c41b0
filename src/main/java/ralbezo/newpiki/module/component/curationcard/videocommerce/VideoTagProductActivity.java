/*
 * Shows the products tagged in a video as a horizontal card strip inside a dimmed popup window,
 * and returns whether the video should stay paused. initData reads the product info, ids and
 * end-card list from the intent extras. initRecyclerView then splits the end cards into a part
 * shown at once and a remainder that getMore passes to the adapter later. The strip's size and
 * item spacing follow screen orientation and are rebuilt on every configuration change. Leaving by
 * the back key logs an event and sets the result.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.PointProductInfo;
import ralbezo.newpiki.model.VCProduct;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.log.event.video_commerce.VCVideoLog;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.curationcard.videocommerce.adapter.VideoTagProductAdapter;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.share.ShareManager;
import ralbezo.newpiki.utils.share.VCShareProvider;
import ralbezo.newpiki.view.share.ShareCallbacks;
import ralbezo.newpiki.view.share.ShareRecyclerViewAdapter;
import ralbezo.newpiki.view.share.VCShareBottomSheetDialog;
import ralbezo.newpiki.webview.LandingUtils;

public class VideoTagProductActivity extends BaseActivity {

    /**
     * The split in initRecyclerView moves only lists longer than this into the default/more split;
     * that split takes indices 0 through this value, which is six items.
     */
    private static final int END_MORE_STOP_COUNT = 5;       // 해당 값 이하면 기본 카드 RV에 표시 만족하면 ENDMORECARD 표시
    /**
     * Set by getMore, even when there was nothing extra to add.
     */
    public boolean mIsEndMore = false;
    private ArrayList<VCProduct> mEndMoreDatas = new ArrayList<>();             //EndCard에 더보기할 목록 마지막 끝에 붙어야함
    /**
     * Set by onPause and goWebView, then sent back as the activity result in finishActivity.
     */
    private boolean isPause = false;
    private VideoTagProductAdapter mAdapter;
    private PointProductInfo mProductDatas;                 //컨텐츠에 연결된 상품 정보
    private Context mContext;
    private RelativeLayout.LayoutParams params;
    private String mPointId;
    private String mVideoId;
    private ArrayList<VCProduct> mEndDefaultDatas = new ArrayList<>();       //지정된 엔드카드 EndCard에 기본표시되는목록
    private ArrayList<VCProduct> mEndDatas;                 //엔드카드 및 엔드 MORE카드에 들어갈 리스트
    private Integer mContentId;
    private static final int CARD_HEIGHT_ORIENTATION_PORTRAIT = 368;
    private RecyclerView.ItemDecoration itemDecoration;

    @BindView(R.id.recylcerview)
    public RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams with only the dim flag replaces the window attributes, which dims
        // what lies behind the popup to 60 percent.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.6f;

        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.activity_video_tag_product);
        ButterKnife.bind(this);
        mContext = this;
        initData();
        initRecyclerView();
        // Applies the orientation layout once at start, because the system only calls
        // onConfigurationChanged on later changes.
        onConfigurationChanged(Resources.getSystem().getConfiguration());
    }

    /**
     * Sends a "1M" event log with the content and video ids as JSON, then returns isPause under
     * "videoCommercePopupIsPause" with RESULT_OK.
     */
    private void finishActivity(){
        VCVideoLog contentsLog = new VCVideoLog(mContentId, String.valueOf(mVideoId));
        String dataToString = new Gson().toJson(contentsLog);
        LogModel log = new LogModel.Builder(mContext, "EVENT", "1M").setEventTime(Utils.getCurrentTimeStamp()).setField0(dataToString).build();
        log.send();
        Intent i = new Intent();
        i.putExtra("videoCommercePopupIsPause", isPause);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The result is set here before super.onKeyDown also handles the back key.
                finishActivity();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every extra is optional; fields whose key is missing keep their defaults, which are null for
     * the references.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //product 받아서 갱신
            if (bundle.containsKey("videoCommerceProduct")) {
                mProductDatas = (PointProductInfo) bundle.get("videoCommerceProduct");
            }

            if (bundle.containsKey("videoCommerceProductId")) {
                mPointId = bundle.getString("videoCommerceProductId");
            }
            if (bundle.containsKey("videoCommerceVideoId")) {
                mVideoId = bundle.getString("videoCommerceVideoId");
            }

            if (bundle.containsKey("videoCommerceEnd")) {
                mEndDatas = (ArrayList<VCProduct>) bundle.getSerializable("videoCommerceEnd");
            }
            if(bundle.containsKey("videoCommerceContentId")){
                mContentId = bundle.getInt("videoCommerceContentId", 0);
            }
        }
    }

    /**
     * Example: with 8 end items, indices 0 to 5 go to the default list, removeAll takes those six
     * out of mEndDatas, and the other 2 become the "more" list. With 1 to 5 items, the same list
     * object is used as the default with nothing left for "more".
     */
    private void initRecyclerView() {
        mAdapter = new VideoTagProductAdapter(VideoTagProductActivity.this);
        if (mProductDatas != null) {
            mAdapter.setProductData(mProductDatas);
        }
        if (mEndDatas != null && mEndDatas.size() > 0) {
            if (mEndDatas.size() > END_MORE_STOP_COUNT) {
                for (int i = 0; i <= END_MORE_STOP_COUNT; i++) {
                    mEndDefaultDatas.add(mEndDatas.get(i));
                }
                // removeAll drops every element equal to any default item, so a later duplicate of
                // a default item is dropped too.
                mEndDatas.removeAll(mEndDefaultDatas);
                mEndMoreDatas.addAll(mEndDatas);
            } else {
                mEndDefaultDatas = mEndDatas;
            }
            mAdapter.setEndData(mEndDefaultDatas);
        }
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);

        WrapContentLinearLayoutManager linearLayoutManager =
                new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Hands the leftover end cards to the adapter only when there are any.
     */
    public void getMore() {
        if (mEndMoreDatas.size() > 0) {
            mAdapter.setMoreEndData(mEndMoreDatas);
        }
        mIsEndMore = true;
    }

    public boolean isEndMore() {
        return mIsEndMore;
    }
    /**
     * Returns one more than the number of leftover end cards, so with none left it returns 1.
     */
    public int getMoreCardCount(){
        return mEndMoreDatas.size() + 1;
    }

    /**
     * position indexes mProductDatas' product list, so mProductDatas must be set and position in
     * range. The provider is built when the callback object is created, before the dialog is
     * shown.
     */
    public void share(int position){
        ShareRecyclerViewAdapter shareRecyclerViewAdapter =
                new ShareRecyclerViewAdapter(ShareManager.init(mContext).getVCShareApps());
        VCShareBottomSheetDialog.Builder builder = new VCShareBottomSheetDialog.Builder(mContext)
                .setShareItemClicked(new ShareCallbacks() {
                    public VCShareProvider shareProvider = new VCShareProvider(mContext, mVideoId, mPointId, mProductDatas.getProducts().get(position));
                    @Override
                    public void onShareExternalApp(AppInfo app) {
                        shareProvider.appShareContentsInfomation(app);
                    }

                    @Override
                    public void onCopyContentLink() {
                        shareProvider.copyContentLink();
                    }

                    @Override
                    public void onSaveMyBox() {

                    }
                });

        // The dialog is built with marked set to false and with the list of external share apps
        // that ShareManager returns.
        builder.setMarked(false)
                .setShareRecyclerViewAdapter(shareRecyclerViewAdapter);
        VCShareBottomSheetDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Removes the previous decoration before adding a new one, so offsets from earlier
        // orientations do not add up.
        mRecyclerView.removeItemDecoration(itemDecoration);
        // Landscape fills the parent with 5dp top and bottom margins. Portrait uses a fixed 368dp
        // height. Any other orientation value keeps the params from the previous call.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = Utils.convertDIP2PX(this, 5);
            params.bottomMargin = Utils.convertDIP2PX(this, 5);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.convertDIP2PX(this, CARD_HEIGHT_ORIENTATION_PORTRAIT));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // The decoration captures newConfig, which is why it is rebuilt on each change. Only the
        // first item gets a left offset: 230dp plus 7dp in landscape, 50dp in portrait. Every item
        // gets a 7dp right gap.
        itemDecoration =  new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int offset = 0;

                if (itemPosition == 0) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        offset = Utils.convertDIP2PX(mContext, 230) + Utils.convertDIP2PX(mContext, 7);
                    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        offset = Utils.convertDIP2PX(mContext, 50);
                    }
                }

                outRect.set(offset, 0, Utils.convertDIP2PX(mContext, 7), 0);
            }
        };
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutParams(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    public String getPointId() {
        return mPointId;
    }

    public String getVideoId(){
        return mVideoId;
    }

    public void goWebView(String category){
        if(category == null || "".equals(category)) return;
        // Marks the video as paused before leaving for the landing page, so finishActivity later
        // reports it. A null or empty category returns before this.
        isPause = true;
        LandingUtils.goOutSideActivity(mContext, category, "", "", null);
    }
}
