/*
 * Shows the signed-in user's profile "my info" tab: a point balance, a saved-contents count and a
 * row of entries that open shop, history, coupon, bookmark and supporter screens. Once views are
 * bound, afterViews creates the permission helper, loads the info from the server and attaches
 * click handlers; a fresh-amount event on the bus reloads the data. The shopping-orders entry
 * opens a web order sheet whose file-upload requests are answered here. A pending WebView callback
 * is kept in one of two fields, an upload source is picked from a dialog, and each callback is
 * answered by onActivityResult, the camera callback, an error or a cancel, then cleared.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.FragmentEvent;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LandingADSActivity_;
import ralbezo.newpiki.livekit.util.PictureUtil;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.UserPikiInfo;
import ralbezo.newpiki.module.component.BaseRxFragment;
import ralbezo.newpiki.module.component.profile.PikHistoryActivity_;
import ralbezo.newpiki.module.component.profile.widget.UserProfileProgressIndicator;
import ralbezo.newpiki.module.component.rich.RichSavedListActivity_;
import ralbezo.newpiki.module.component.shopping.ShopActivity_;
import ralbezo.newpiki.module.component.support.EditorSupporterActivity_;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.RxFreshAmountEvent;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ShopUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.ShopOrderSheetDialog;
import ralbezo.newpiki.view.webview.BaseWebChromeClient;

public class MyInfoFragment extends BaseRxFragment {

    /**
     * Request code for the Uri[] chooser path (webType 1); onActivityResult routes results with
     * this code to mUploadMsgs.
     */
    public static final int REQUEST_SELECT_FILE_CODE = 100;
    /**
     * Request code for the single-Uri chooser path (webType 0); onActivityResult routes results
     * with this code to mUploadMsg.
     */
    private static final int REQUEST_FILE_CHOOSER_CODE = 101;

    public AppCompatTextView tvPikAmount;
    public AppCompatTextView tvMyStore;
    public AppCompatTextView tvMyCoupon;
    public NestedScrollView scrollView;
    public AppCompatTextView tvMySaved;
    public LinearLayout myStore;
    public LinearLayout myShopping;
    public LinearLayout myCoupon;
    public LinearLayout mySaved;
    public LinearLayout myPikWrapper;
    public AppCompatTextView tvMyPik;
    public LinearLayout myPointWrapper;
    public LinearLayout myCoinWrapper;
    public LinearLayout myBookMark;
    public LinearLayout mySupporterWrapper;

    public User user;
    public boolean myPage;

    public UserPikiInfo userPikiInfo;

    public UserService userService;
    public UserProfileProgressIndicator progressIndicator;
    public RxEventBus<RxEvent> eventBus;

    private RxPermissions mRxPermission;
    private ShopOrderSheetDialog shopInfoDialog;

    @SuppressLint("CheckResult")
    public void afterViews() {
        // Created before setListener so the camera choice in the upload dialog can already ask for
        // permissions.
        mRxPermission = new RxPermissions(getActivity());
        requestData();
        setListener();
    }

    public String getTabTitle() {
        return MainApplication.getContext().getString(R.string.MYINFO_TITLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to PictureUtil first, whatever its code, because the camera
        // capture in takeCameraPhoto was started through PictureUtil.
        PictureUtil.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_FILE_CODE:
                if (Build.VERSION.SDK_INT >= 21) {
                    if (mUploadMsgs == null) return;
                    Uri[] results = null;
                    // parseResult turns the chooser result into a Uri array, or null when it was
                    // cancelled, so the page always gets an answer.
                    results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    mUploadMsgs.onReceiveValue(results);
                    // Cleared after answering so the same callback is never answered twice.
                    mUploadMsgs = null;

                }
                break;
            case REQUEST_FILE_CHOOSER_CODE:
                if (mUploadMsg == null) return;
                Uri result = null;

                // A cancelled pick or an empty result leaves result null, which still answers and
                // releases the waiting page.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }

                mUploadMsg.onReceiveValue(result);
                mUploadMsg = null;
                break;
            default:
                break;
        }
    }

    /**
     * Pending single-Uri WebView callback from openFileChooserCallBack; non-null only while an
     * upload is waiting for an answer.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending Uri[] WebView callback from showFileChooserCallBack; non-null only while an upload
     * is waiting for an answer.
     */
    private ValueCallback<Uri[]> mUploadMsgs;

    private void showPurchaseDialog(String orderListUrl) {
        shopInfoDialog = new ShopOrderSheetDialog.Builder(getContext())
                .setOrderUrl(orderListUrl)
                .setOpenFileChooserCallBack(new BaseWebChromeClient.OpenFileChooserCallBack() {
                    @Override
                    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                        mUploadMsg = uploadMsg;
                        showBottomSheetDialog(0, null);
                    }

                    @Override
                    public void showFileChooserCallBack(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                        // An earlier Uri[] request still waiting is answered with null before it
                        // is replaced, so it is not left open.
                        if (mUploadMsgs != null) {
                            mUploadMsgs.onReceiveValue(null);
                        }
                        mUploadMsgs = uploadMsg;
                        showBottomSheetDialog(1, fileChooserParams);
                    }
                }).create();
        shopInfoDialog.show();
    }

    /**
     * webType 0 means the single-Uri callback is pending and 1 means the Uri[] callback is; params
     * is only used for type 1. Cancelling the dialog answers whichever callback is pending with
     * null.
     */
    private void showBottomSheetDialog(final int webType, final WebChromeClient.FileChooserParams params) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .items(getString(R.string.lq_camera), getString(R.string.lq_album))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        onUploadSourceSelected(webType, params, dialog, view, which, text);
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onUploadDialogCancelled(dialogInterface);
            }
        });
        dialog.show();
    }

    private void onUploadSourceSelected(int webType, WebChromeClient.FileChooserParams fileChooserParams, MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // which follows the item order: 0 is the camera entry, 1 the album entry.
        switch (which) {
            case 0:
                // Both camera and storage permission are requested. If they are refused, the
                // pending callbacks are answered with null.
                mRxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> onCameraPermissionResult(granted));
                break;
            case 1:
                // The single-Uri path builds a generic chooser that accepts any openable file
                // type.
                if (webType == 0) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    getActivity().startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_FILE_CHOOSER_CODE);
                } else {
                    try {
                        // The intent follows the page's accept types. If no app handles it,
                        // ActivityNotFoundException is caught and the Uri[] callback is answered
                        // with null and cleared.
                        Intent intent = fileChooserParams.createIntent();
                        getActivity().startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
                    } catch (ActivityNotFoundException e) {
                        if (mUploadMsgs != null) {
                            mUploadMsgs.onReceiveValue(null);
                        }
                        mUploadMsgs = null;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void onUploadDialogCancelled(DialogInterface dialogInterface) {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
        if (mUploadMsgs != null) {
            mUploadMsgs.onReceiveValue(null);
            mUploadMsgs = null;
        }
    }

    /**
     * A refusal is handled like a cancelled dialog, so every pending callback receives null.
     */
    private void onCameraPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            takeCameraPhoto();
        } else {
            onUploadDialogCancelled(null);
        }
    }

    public void takeCameraPhoto() {
        // On success both callback styles get the captured Uri, wrapped in a one-element array for
        // the Uri[] style. On failure both get null. Each field is cleared after it is answered.
        PictureUtil.choosePicture(getActivity(), PictureUtil.REQUEST_CAMERA, new PictureUtil.PictureLoadCallBack() {
            @Override
            public void bitmapLoadSuccess(Bitmap imgPath, Uri uriPath) {
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(uriPath);
                    mUploadMsg = null;
                }
                if (mUploadMsgs != null) {
                    mUploadMsgs.onReceiveValue(new Uri[]{uriPath});
                    mUploadMsgs = null;
                }
            }

            @Override
            public void bitmapLoadFailure(String msg) {
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                }
                if (mUploadMsgs != null) {
                    mUploadMsgs.onReceiveValue(null);
                    mUploadMsgs = null;
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void setListener() {
        // The first two entries react to every click; the rest use throttleFirst, which passes the
        // first click and drops further ones for one second, so a quick double tap opens one
        // screen.
        RxView.clicks(myPikWrapper).subscribe(o -> openPikHistory(o));
        RxView.clicks(myPointWrapper).subscribe(o -> openPointShop(o));
        RxView.clicks(myShopping).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> openShoppingOrders(o));
        RxView.clicks(myStore).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> openStoreManage(o));
        RxView.clicks(tvMyPik).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> openPointShopFromPik(o));
        RxView.clicks(myCoupon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> openMyCoupon(o));
        RxView.clicks(myCoinWrapper).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> openEditorSupporter(o));
        RxView.clicks(mySaved).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> openRichSavedList(o));
        RxView.clicks(myBookMark).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> openBookMarkList(o));
        RxView.clicks(mySupporterWrapper).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> openSupportList(o));
        // Any fresh-amount event reloads the data until the view is destroyed; the boolean it
        // carries is ignored.
        eventBus.observeEvent(RxFreshAmountEvent.class).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).map(rxEventParam1 -> rxEventParam1.value()).subscribe(aBoolean -> onFreshAmountChanged(aBoolean));
    }

    /**
     * Each open* handler takes the ignored click value and starts one screen.
     */
    private void openPikHistory(Object o) throws Exception {
        PikHistoryActivity_.intent(getActivity()).start();
    }

    private void openPointShop(Object o) throws Exception {
        // Opens the point recharge shop and expects a result under request code 402.
        ShopActivity_.intent(getActivity()).url(ShopUtils.getRechargeShopLinkUrl("POINT")).startForResult(402);
    }

    private void openShoppingOrders(Object o) throws Exception {
        // Does nothing until a user is present and has a non-empty order list URL.
        if (user != null && !TextUtils.isEmpty(user.getShopOrderListUrl())) {
            showPurchaseDialog(user.getShopOrderListUrl());
        }
    }

    private void openStoreManage(Object o) throws Exception {
        if (user != null && user.getShopManageUrl() != null) {
            LandingADSActivity_.intent(getContext()).url(ShopUtils.getPikShopUrl(user.getShopManageUrl(), false)).start();
        }
    }

    private void openEditorSupporter(Object o) throws Exception {
        EditorSupporterActivity_.intent(this).editorUid(user.getUid()).start();
    }

    private void openRichSavedList(Object o) throws Exception {
        RichSavedListActivity_.intent(this).start();
    }

    private void openBookMarkList(Object o) throws Exception {
        // False when nobody is logged in; otherwise true only when the shown user's uid equals the
        // logged-in user's uid.
        boolean currentLoginIsMine = userService.isLogin() ? user.getUid().equals(userService.getUser().getUid()) : false;
        BookMarkActivity_.intent(getActivity()).isMyPage(currentLoginIsMine).start();
    }

    private void openSupportList(Object o) throws Exception {
        boolean currentLoginIsMine = userService.isLogin() ? user.getUid().equals(userService.getUser().getUid()) : false;
        SupportListActivity_.intent(getActivity()).isMyPage(currentLoginIsMine).userId(user.getUid()).start();
    }

    private void openMyCoupon(Object o) throws Exception {
        // Waits for the loaded info: before onPikiInfoLoaded has run, userPikiInfo is null and the
        // click does nothing.
        if (userPikiInfo != null && !TextUtils.isEmpty(userPikiInfo.getMyCoupon())) {
            LandingADSActivity_.intent(getContext()).url(ShopUtils.getPikShopUrl(userPikiInfo.getMyCoupon(), true)).start();
        }
    }

    private void openPointShopFromPik(Object o) throws Exception {
        ShopActivity_.intent(this).url(ShopUtils.getRechargeShopLinkUrl("POINT")).startForResult(402);
    }

    private void loadMyLevelInfo(User user) {
        // Editor-level users see the coin, saved and store entries; everyone else has all three
        // hidden (GONE, so they take no space).
        if (user.isEditorLevel()) {
            myCoinWrapper.setVisibility(View.VISIBLE);
            mySaved.setVisibility(View.VISIBLE);
            myStore.setVisibility(View.VISIBLE);
        } else {
            myCoinWrapper.setVisibility(View.GONE);
            mySaved.setVisibility(View.GONE);
            myStore.setVisibility(View.GONE);
        }
    }

    private void onFreshAmountChanged(Boolean aBoolean) {
        requestData();
    }

    private void setMyInfoData(UserPikiInfo userPikiInfo) {

        // A null value shows as empty text. The saved count is shown as its plain decimal form, so
        // 12 becomes "12".
        tvPikAmount.setText(userPikiInfo.getPik() == null ? "" : Utils.formatIntNumberSimple(userPikiInfo.getPik().intValue(), getContext()));
        tvMySaved.setText(userPikiInfo.getSavedContentsCount() == null ? "" : userPikiInfo.getSavedContentsCount() + "");
    }

    private void requestData() {
        // retry(2) resubscribes up to twice after an error, so three attempts in all before
        // onLoadError. Binding to DESTROY_VIEW drops late results, since the view fields are
        // nulled then. Results are handled on the main thread because they touch views.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getMyInfo().retry(2).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).subscribe(userPikiInfo -> onPikiInfoLoaded(userPikiInfo), error -> onLoadError(error));
    }

    private void onPikiInfoLoaded(UserPikiInfo userPikiInfo) {

        hideProgressIndicator();
        // Stored for later use by openMyCoupon.
        this.userPikiInfo = userPikiInfo;
        setMyInfoData(userPikiInfo);
        // Visibility depends on the user passed as an argument, not on the loaded info.
        loadMyLevelInfo(user);
    }

    private void onLoadError(Throwable error) {

        // A failed load is only logged; the labels keep their previous text.
        logger.d(error);
        hideProgressIndicator();
    }
}
