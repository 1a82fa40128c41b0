/*
 * Edits the settings of a live broadcast and submits them. The settings are title, start time,
 * images, linked content, welcome and notice texts, share link, orientation and, for commerce
 * broadcasts, products. initChildView reads the intent extras and must run before
 * initViewListener, which uses tvRight. initViewListener attaches throttled click streams that
 * open dialogs, and those dialogs write their results into the public fields. logic loads the view
 * model data and adjusts the layout by liveType. startLiving packs the fields into a SprintInfo
 * for the view model, then either finishes with a refresh result or opens LiveStreamActivity. A
 * product web page's file-chooser callbacks are held in mUploadMsg or mUploadMsgs until a result,
 * a camera photo or a cancel answers them.
 */
package ralbezo.newpiki.livekit.stream;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.R2;
import ralbezo.newpiki.livekit.UploadViewModel;
import ralbezo.newpiki.livekit.adapter.LiveContentsAdapter;
import ralbezo.newpiki.livekit.base.BaseVMActivity;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.EnterInfo;
import ralbezo.newpiki.livekit.model.LiveContents;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.ProductInfo;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.model.chat.Token;
import ralbezo.newpiki.livekit.player.LivePlayManager;
import ralbezo.newpiki.livekit.util.DialogUtils;
import ralbezo.newpiki.livekit.util.DrawableUtil;
import ralbezo.newpiki.livekit.util.GetProtocol;
import ralbezo.newpiki.livekit.util.GsonUtil;
import ralbezo.newpiki.livekit.util.PictureUtil;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.widget.ActionSheetDialog;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.module.component.home.GridSpacingItemDecoration;
import ralbezo.newpiki.livekit.widget.LiveGridLayoutManager;
import ralbezo.newpiki.livekit.widget.dialog.ShopSelectProductDialog;
import ralbezo.newpiki.view.pickerview.TimePickerDialog;
import ralbezo.newpiki.view.pickerview.data.Type;
import ralbezo.newpiki.view.webview.BaseWebChromeClient;

public class EditLiveInfoActivity extends BaseVMActivity {

    private static final String TAG = EditLiveInfoActivity.class.getSimpleName();
    /**
     * Values of the "livetype" extra. Other values, including the default 0, show the audio
     * background row in logic and are sent as "COMMERCE" by startLiving.
     */
    public static final int AUDIO = 2;
    public static final int VIDEO = 1;
    public static final int COMMERCE = 3;

    @BindView(R2.id.btnDelete)
    public AppCompatButton btnDelete;
    @BindView(R2.id.btn_switch_time)
    public Switch btnSwitchTime;
    @BindView(2042)
    public Switch btnSwitchTest;
    @BindView(R2.id.et_notice_desc)
    public AppCompatTextView etNotice;
    @BindView(R2.id.iv_img_background)
    public SimpleDraweeView ivImgBackground;
    @BindView(R2.id.llShowTime)
    public LinearLayout llShowTime;
    @BindView(R2.id.rl_urlconnection)
    public RelativeLayout rLUrlConnect;
    @BindView(R2.id.rl_welcome)
    public RelativeLayout rLWelcome;
    @BindView(R2.id.ll_related)
    public RelativeLayout llRelatedContainer;
    @BindView(R2.id.tv_air_time)
    public AppCompatTextView tvAirTime;
    @BindView(R2.id.tv_air_time_sub)
    public AppCompatTextView tvAirTimeSub;
    @BindView(R2.id.btn_airtime)
    public TextView tvAirTitle;
    @BindView(R2.id.btn_background)
    public TextView tvBackground;
    @BindView(R2.id.tv_contents)
    public AppCompatTextView tvContentsTitle;
    @BindView(R2.id.tv_thumbnail)
    public TextView tvThumbnail;
    @BindView(R2.id.et_title)
    public MaterialEditText etTitle;
    @BindView(R2.id.btnAddPhoto)
    public AppCompatImageButton btnAddPhoto;
    @BindView(R2.id.btnAddBackground)
    public AppCompatImageButton btnAddBackground;
    @BindView(R2.id.toolbar)
    public CommonTitleBar toolbar;
    /**
     * Not bound by ButterKnife; initChildView takes it from the toolbar's right text view. It acts
     * as the submit button and stays disabled until a title (and, for commerce, goods) is present.
     */
    public TextView tvRight;
    @BindView(R2.id.btnStartLive)
    public AppCompatButton btnStartLive;
    @BindView(R2.id.iv_img)
    public SimpleDraweeView ivImg;
    @BindView(R2.id.btn_connect_contents)
    public AppCompatTextView tvUrlTitle;
    @BindView(R2.id.btn_welcome)
    public TextView tvWelcome;
    @BindView(R2.id.rl_notice)
    public RelativeLayout rLNotice;
    @BindView(R2.id.tv_resolution_result)
    public AppCompatTextView tvPortraitResult;
    @BindView(R2.id.ll_land_portrait)
    public LinearLayout llLandPortrait;
    @BindView(R2.id.ll_audio_background)
    public LinearLayout llAudioBackground;
    @BindView(R2.id.tv_shop)
    public AppCompatTextView tvCommerceTitle;
    @BindView(R2.id.tv_shop_result)
    public AppCompatTextView tvShopResult;
    @BindView(R2.id.ll_choose_goods)
    public LinearLayout btnChooseGoods;

    @BindView(R2.id.contents_line)
    public View contents_line;

    @BindView(R2.id.view_divider_land)
    public View llLandDivide;

    @BindView(R2.id.view_audio_divider)
    public View audioDivider;

    /**
     * Holds the uploaded image URLs. Each stays empty until an upload succeeds or setEditData
     * copies the stored value, and startLiving sends it as is.
     */
    public String backgroundUrl = "";
    public String thumbnail = "";
    /**
     * Stays true while initViewListener subscribes. RxBinding focus and text streams emit their
     * current value on subscription, so the listeners check this flag to skip that first emission.
     */
    private boolean isFirst = true;
    /**
     * Set together with contentsTitle, either from the contents dialog or from the edited entry;
     * both stay null when nothing is picked.
     */
    public Long contentsId;
    public String contentsTitle;
    public String sharingUrl;
    public String sharingUrlText;
    /**
     * 1 means portrait and 2 means landscape, as set by the orientation action sheet.
     */
    public Integer landscapeView = 1;
    /**
     * Comma-separated product ids; setEditData counts them by splitting on commas. An empty or
     * null value means no products, which keeps the commerce submit button disabled.
     */
    public String goods_id;
    private Channel userChannelInfo;
    public TDialog contentsDialog;
    /**
     * Filled by onContentsLoaded; the contents dialog's adapter is given this same list.
     */
    public List<LiveContents> data = new ArrayList<>();
    public LiveUserInfo liveUserInfo;
    private Token chatToken;
    private int liveType;
    private boolean isEdit = false;
    private SprintInfo sprintInfo;
    /**
     * Scheduled start in epoch milliseconds. 0 means "start now" in onSubmitClick, and the time
     * switch sets or clears it.
     */
    public long nextUpTime;
    public LiveViewModel viewModel;
    public TDialog urlconnectDialog;
    public TDialog welComeDialog;
    public TDialog noticeDialog;
    /**
     * Request codes for the two web file-chooser paths, handled in onActivityResult. PictureUtil
     * uses its own codes 257 and 258.
     */
    public final static int REQUEST_SELECT_FILE_CODE = 100;
    private final static int REQUEST_FILE_CHOOSER_CODE = 101;
    /**
     * Pending file-chooser answers from the product web page: the single-Uri form and the Uri[]
     * form. Each is answered once (with a result or null) and then cleared.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsgs;
    public ShopSelectProductDialog selectProductDialog;
    private ProductInfo productInfo;
    public TDialog helpThumbnailDialog;
    public TDialog helpTimeDialog;
    public TDialog helpCommerceDialog;
    public TDialog helpBgDialog;
    public TDialog helpWelcomeDialog;

    /**
     * false sends the uploaded image to the background slot instead of the thumbnail.
     */
    private void onBackgroundClick(Object o) throws Exception {
        getPicFromAlbm(false);
    }

    /**
     * A new entry asks before discarding; an edit goes straight back.
     */
    private void onBackClick(View view) {
        if (!isEdit) {
            showLiveCancelDialog();
            return;
        }
        onBackPressed();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initViewListener() {

        // The submit text starts disabled; onTitleTextChanged, onProductSelected and setEditData
        // enable it.
        tvRight.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.lq_right_ok_color));
        tvRight.setEnabled(false);

        // checkedChanges emits the current state on subscription, so onTimeSwitchChanged runs at
        // once and syncs llShowTime and nextUpTime with the switch.
        RxCompoundButton.checkedChanges(btnSwitchTime).subscribe(this::onTimeSwitchChanged);
        // throttleFirst drops repeat taps within one second, so a double tap does not stack two
        // dialogs. Submit below uses a two-second window.
        RxView.clicks(llLandPortrait)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::showOrientationDialog);

        RxView.clicks(btnDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::showDeleteConfirmDialog);
        RxView.clicks(btnStartLive)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onStartLiveClick);

        RxView.clicks(llShowTime)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onShowTimeClick);
        RxView.clicks(llRelatedContainer)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onContentsClick);
        RxView.clicks(rLWelcome)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onWelcomeClick);
        RxView.clicks(rLUrlConnect)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onUrlConnectClick);
        RxView.clicks(rLNotice)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onNoticeClick);
        RxView.clicks(btnAddPhoto)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onThumbnailClick);

        RxView.clicks(btnAddBackground)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onBackgroundClick);

        RxView.clicks(tvRight)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onSubmitClick);
        RxView.clicks(btnChooseGoods)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onChooseGoodsClick);

        // Both streams also emit once on subscription. isFirst keeps the empty-title error from
        // showing then, while the text stream sets the submit state at once.
        RxView.focusChanges(etTitle).subscribe(this::onTitleFocusChanged);
        RxTextView.textChanges(etTitle).subscribe(this::onTitleTextChanged);

        // Tapping the title's help drawable opens a fixed-size help dialog. onLeft is a no-op. The
        // dialog is kept in a field so its close button can dismiss it.
        new DrawableUtil(tvCommerceTitle, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {
                // Sized 330x186 dp and not closed by outside touches, so the close button bound in
                // bindHelpView is the way out.
                helpCommerceDialog = new TDialog.Builder(getSupportFragmentManager())
                        .setLayoutRes(R.layout.lq_dialog_help_thumbnai)
                        .setHeight(ScreenUtils.dip2px(getActivity(), 186))
                        .setWidth(ScreenUtils.dip2px(getActivity(), 330))
                        .setGravity(Gravity.CENTER)
                        .setDimAmount(0.7f)
                        .setCancelableOutside(false)
                        .setOnBindViewListener(this::bindHelpView)
                        .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle_pop)
                        .create()
                        .show();
            }

            private void bindHelpView(BindViewHolder viewHolder) {
                // Swaps the layout's default cover for the commerce help image.
                AppCompatImageView imageView = viewHolder.getView(R.id.iv_cover);
                imageView.setImageResource(R.drawable.lq_help_commerce);
                viewHolder.getView(R.id.btn_close).setOnClickListener(this::dismissHelpDialog);
            }

            private void dismissHelpDialog(View v) {
                helpCommerceDialog.dismiss();
            }
        });
        new DrawableUtil(tvAirTitle, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {
                // Uses its own taller layout (540 dp) and sets no image; only the close button is
                // wired.
                helpTimeDialog = new TDialog.Builder(getSupportFragmentManager())
                        .setLayoutRes(R.layout.lq_dialog_help_time)
                        .setHeight(ScreenUtils.dip2px(getActivity(), 540))
                        .setWidth(ScreenUtils.dip2px(getActivity(), 330))
                        .setGravity(Gravity.CENTER)
                        .setDimAmount(0.7f)
                        .setCancelableOutside(false)
                        .setOnBindViewListener(this::bindHelpView)
                        .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle_pop)
                        .create()
                        .show();
            }

            private void bindHelpView(BindViewHolder viewHolder) {
                viewHolder.getView(R.id.btn_close).setOnClickListener(this::dismissHelpDialog);
            }

            private void dismissHelpDialog(View v) {
                helpTimeDialog.dismiss();
            }
        });
        new DrawableUtil(tvThumbnail, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {
                // Reuses the shared help layout without replacing its cover image, so the layout's
                // default picture is shown.
                helpThumbnailDialog = new TDialog.Builder(getSupportFragmentManager())
                        .setLayoutRes(R.layout.lq_dialog_help_thumbnai)
                        .setHeight(ScreenUtils.dip2px(getActivity(), 186))
                        .setWidth(ScreenUtils.dip2px(getActivity(), 330))
                        .setGravity(Gravity.CENTER)
                        .setDimAmount(0.7f)
                        .setCancelableOutside(false)
                        .setOnBindViewListener(this::bindHelpView)
                        .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle_pop)
                        .create()
                        .show();
            }

            private void bindHelpView(BindViewHolder viewHolder) {
                viewHolder.getView(R.id.btn_close).setOnClickListener(this::dismissHelpDialog);
            }

            private void dismissHelpDialog(View v) {
                helpThumbnailDialog.dismiss();
            }
        });
        new DrawableUtil(tvBackground, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {
                // Same layout as the thumbnail help, but bindHelpView puts in the background help
                // image.
                helpBgDialog = new TDialog.Builder(getSupportFragmentManager())
                        .setLayoutRes(R.layout.lq_dialog_help_thumbnai)
                        .setHeight(ScreenUtils.dip2px(getActivity(), 186))
                        .setWidth(ScreenUtils.dip2px(getActivity(), 330))
                        .setGravity(Gravity.CENTER)
                        .setDimAmount(0.7f)
                        .setCancelableOutside(false)
                        .setOnBindViewListener(this::bindHelpView)
                        .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle_pop)
                        .create()
                        .show();
            }

            private void dismissHelpDialog(View view) {
                helpBgDialog.dismiss();
            }

            private void bindHelpView(BindViewHolder viewHolder) {
                ImageView closeButton = viewHolder.getView(R.id.btn_close);
                AppCompatImageView imageView = viewHolder.getView(R.id.iv_cover);
                imageView.setImageResource(R.drawable.lq_help_background);
                closeButton.setOnClickListener(this::dismissHelpDialog);
            }
        });

        // Listener setup is done; from here on, focus changes may show errors or fill in the hint
        // text.
        isFirst = false;
    }

    /**
     * Does nothing until refreshProduct has delivered productInfo. With zero products it asks
     * first and then opens the page for adding products.
     */
    private void onChooseGoodsClick(Object o) throws Exception {
        if(productInfo == null){
            return;
        }
        if(productInfo.productCount == 0){
            new MaterialDialog.Builder(getActivity())
                    .content(R.string.lq_select_product_msg)
                    .positiveText(R.string.lq_common_success)
                    .negativeText(R.string.lq_common_cancel)
                    .onPositive(this::onSelectProductConfirmed)
                    .onNegative(((dialog, which) -> dialog.dismiss()))
                    .show();
        }else{
            showShopDialog();
        }
    }

    private void onSelectProductConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        showShopDialog();
    }

    /**
     * Only one product dialog is kept; an open one is dismissed before a new one is built.
     */
    private void showShopDialog() {
        if(selectProductDialog != null && selectProductDialog.isShowing()){
            selectProductDialog.dismiss();
        }
        // The URL comes from the product count: the select page when products exist, otherwise the
        // add page. onProductInfoLoaded has already added the token to whichever one is used.
        selectProductDialog = new ShopSelectProductDialog.Builder(this)
                .setShopUrl(productInfo.productCount > 0 ? productInfo.selectProductUrl : productInfo.addProductUrl)
                .setHeader(getShopHeader())
                .setOpenFileChooserCallBack(new BaseWebChromeClient.OpenFileChooserCallBack() {
                    @Override
                    public void openFileChooserCallBack(final ValueCallback<Uri> uploadMsg, String acceptType) {
                        // The single-Uri request is stored and the source sheet opens with
                        // pictureFrom 0, which takes the generic GET_CONTENT path for album picks.
                        EditLiveInfoActivity.this.mUploadMsg = uploadMsg;
                        showBottomSheetDialog(0, null);
                    }
                    @Override
                    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                        // A still-pending Uri[] request is answered with null before it is
                        // replaced, so the page is never left waiting on a dropped callback.
                        if(mUploadMsgs != null) {
                            mUploadMsgs.onReceiveValue(null);
                        }
                        mUploadMsgs  = filePathCallback;
                        showBottomSheetDialog(1, fileChooserParams);
                    }
                })
                .setConsumer(this::onProductJsonReceived)
                .create();
        // Reloads product info on dismiss, so counts and URLs reflect changes made inside the web
        // page.
        selectProductDialog.setOnDismissListener(this::onShopDialogDismissed);
        selectProductDialog.show();
    }

    /**
     * Posts to the UI thread, because onProductSelected writes to views.
     */
    private void onProductJsonReceived(String s) throws Exception {
        runOnUiThread(() -> onProductSelected(s));
    }

    private void onProductSelected(String s) {
        // The page's JSON is read as a SprintInfo. A count of 3 shows "3" followed by the
        // lq_btn_shop string in the accent color.
        SprintInfo sprintInfo = (SprintInfo) GsonUtil.fromJson(s, new TypeToken<SprintInfo>() {}.getType());
        tvShopResult.setText(String.format("%d%s", sprintInfo.getCount(), getString(R.string.lq_btn_shop)));
        tvShopResult.setTextColor(Color.parseColor("#29ACFB"));
        goods_id = sprintInfo.getGoods_id();
        // Submit needs both a non-empty title and a non-empty goods_id.
        tvRight.setEnabled(!TextUtils.isEmpty(etTitle.getText().toString()) && !TextUtils.isEmpty(goods_id));
    }

    /**
     * The token header is added only when the user has a token. Locale, device type and the JSON
     * Accept header are always sent.
     */
    private Map<String, String> getShopHeader() {
        Map<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(liveUserInfo.getPikiToken())) {
            header.put("x-fentano-token", liveUserInfo.getPikiToken());
        }

        header.put("x-fentano-locale", "KR");
        header.put("deviceType", "ANDROID");
        header.put("Accept", "application/json");

        return header;
    }
    private void onShopDialogDismissed(DialogInterface dialog) {
        runOnUiThread(this::onShopDialogClosed);
    }

    private void onShopDialogClosed() {
        refreshProduct();
    }

    @Override
    public void initChildView() {
        // Binding comes first so every @BindView field is set before any extra or view is used.
        ButterKnife.bind(this);
        liveUserInfo = (LiveUserInfo) getIntent().getSerializableExtra("liveuserinfo");
        userChannelInfo = (Channel) getIntent().getSerializableExtra("userchannelinfo");
        chatToken = (Token) getIntent().getSerializableExtra("chattoken");
        liveType = getIntent().getIntExtra("livetype", 0);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        sprintInfo = (SprintInfo) getIntent().getSerializableExtra("sprintInfo");

        toolbar.getLeftImageButton().setOnClickListener(this::onBackClick);
        // tvRight is assigned here because initViewListener styles and subscribes to it.
        tvRight = toolbar.getRightTextView();
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup.LayoutParams bl = toolbar.getLeftImageButton().getLayoutParams();
        bl.height = ScreenUtils.dip2px(getActivity(), 22);
        bl.width = ScreenUtils.dip2px(getActivity(), 22);
        toolbar.getLeftImageButton().setLayoutParams(bl);
        // New entries show a close icon and edits a back arrow, matching onBackClick's two cases.
        toolbar.getLeftImageButton().setImageResource(!isEdit ? R.drawable.lq_close_b : R.drawable.lq_arrow_left_g);
    }

    @Override
    public int initLayout() {
        return R.layout.lq_ac_live_edit;
    }

    private void showLiveCancelDialog() {
        // The roles are swapped: the negative button (lq_delete_ok) leaves the screen and the
        // positive one only dismisses.
        new MaterialDialog.Builder(getActivity())
                .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de))
                .content(getString(R.string.lq_live_cancel))
                .contentGravity(GravityEnum.START)
                .negativeColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                .negativeText(R.string.lq_delete_ok)
                .positiveColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                .positiveText(R.string.lq_delete_cancel)
                .onNegative(this::onCancelLiveConfirmed)
                .onPositive((dialog, which) -> dialog.dismiss())
                .build()
                .show();
    }

    private void onCancelLiveConfirmed(MaterialDialog dialog, DialogAction dialogAction) {
        dialog.dismiss();
        onBackPressed();
    }

    @SuppressLint("CheckResult")
    private void showWelComeDialog() {
        // Full-screen dialog; setupWelcomeDialog binds its views each time it is shown.
        welComeDialog = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.lq_dialog_edit)
                .setScreenWidthAspect(getActivity(), 1f)
                .setScreenHeightAspect(getActivity(), 1f)
                .setScreenWidthAspect(this, 1f)
                .setGravity(Gravity.CENTER)
                .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle)
                .setOnBindViewListener(this::setupWelcomeDialog)
                .create()
                .show();
    }

    @SuppressLint("CheckResult")
    private void showNoticeDialog() {
        noticeDialog = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.lq_dialog_notice)
                .setScreenWidthAspect(getActivity(), 1f)
                .setScreenHeightAspect(getActivity(), 1f)
                .setScreenWidthAspect(this, 1f)
                .setGravity(Gravity.CENTER)
                .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle)
                .setOnBindViewListener(this::setupNoticeDialog)
                .create()
                .show();
    }

    @SuppressLint("CheckResult")
    private void showUrlConnectDialog() {
        urlconnectDialog = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.lq_dialog_connect)
                .setScreenWidthAspect(getActivity(), 1f)
                .setScreenHeightAspect(getActivity(), 1f)
                .setScreenWidthAspect(this, 1f)
                .setGravity(Gravity.CENTER)
                .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle)
                .setOnBindViewListener(this::setupUrlConnectDialog)
                .create()
                .show();
    }

    /**
     * Builds a two-column grid with 7 dp spacing. The adapter starts empty and then gets the
     * shared data list. Picking an item enables Done, and Done reads the adapter's current
     * selection.
     */
    private void setupContentsDialog(BindViewHolder viewHolder) {
        RecyclerView recyclerView = viewHolder.getView(R.id.recycler_view);
        AppCompatButton button = viewHolder.getView(R.id.btn_done);
        button.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.lq_right_ok_color));
        LiveGridLayoutManager layoutManager = new LiveGridLayoutManager(this, 2);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dp2PxInt(getActivity(), 7), true, true));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LiveContentsAdapter liveContentsAdapter = new LiveContentsAdapter(Collections.emptyList());
        recyclerView.setAdapter(liveContentsAdapter);
        liveContentsAdapter.setNewData(data);
        liveContentsAdapter.setOnSelectListener(pos -> button.setEnabled(true));
        button.setOnClickListener(v -> onContentsSelected(liveContentsAdapter, button, v));
        viewHolder.getView(R.id.btn_close).setOnClickListener(this::onContentsCloseClick);
    }

    private void showOkDialog(String msg) {
        new MaterialDialog.Builder(getActivity())
                .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de))
                .content(msg)
                .contentGravity(GravityEnum.START)
                .positiveColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                .positiveText(R.string.lq_dialog_ok)
                .onPositive((dialog, dialogAction) -> dialog.dismiss())
                .show();
    }

    private void showContentsDialog() {
        contentsDialog = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.lq_dialog_contents)
                .setScreenWidthAspect(getActivity(), 1f)
                .setScreenHeightAspect(getActivity(), 1f)
                .setScreenWidthAspect(this, 1f)
                .setGravity(Gravity.CENTER)
                .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle)
                .setOnBindViewListener(this::setupContentsDialog)
                .create()
                .show();
    }

    private void getPicFromAlbm(final boolean isThunmnail) {
        // The crop size is set on PictureUtil's static state before choosePicture, so it applies
        // to this pick. takeCameraPhoto does not set it.
        PictureUtil.setOutputX(400);
        PictureUtil.setOutputY(410);
        int THUMBNAIL_PIC_FROM_ALBUM = 258;
        PictureUtil.choosePicture(getActivity(), THUMBNAIL_PIC_FROM_ALBUM, new PictureUtil.PictureLoadCallBack() {
            @Override
            public void bitmapLoadSuccess(Bitmap bitmap, Uri uri) {
                if (bitmap == null) {
                    return;
                }
                // The bitmap is compressed to JPEG at quality 40 and uploaded. On failure nothing
                // changes, so the previous URL and preview stay.
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
                    UploadViewModel.syncUploadFile(out.toByteArray(), new UploadViewModel.UploadListener() {
                        @Override
                        public void onSuccess(String url) {
                            // The flag picks the target: true updates thumbnail and ivImg, false
                            // updates backgroundUrl and ivImgBackground. Both swap the add button
                            // to its faded icon.
                            if (isThunmnail) {
                                thumbnail = url;
                                ivImg.setImageURI(url);
                                ivImg.setVisibility(View.VISIBLE);
                                btnAddPhoto.setImageResource(R.drawable.ic_add_photo_alpha);
                            } else {
                                backgroundUrl = url;
                                ivImgBackground.setImageURI(url);
                                ivImgBackground.setVisibility(View.VISIBLE);
                                btnAddBackground.setImageResource(R.drawable.ic_add_photo_alpha);
                            }
                        }

                        @Override
                        public void onFail() {
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void bitmapLoadFailure(String msg) {
            }
        });

    }


    /**
     * pictureFrom 0 serves the single-Uri callback and 1 the Uri[] callback with its params.
     * Cancelling the sheet answers both pending callbacks with null.
     */
    private void showBottomSheetDialog(int pictureFrom, WebChromeClient.FileChooserParams fileChooserParams) {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
            .items(getString(R.string.lq_camera), getString(R.string.lq_album))
            .itemsCallback((dlg, view, which, text) -> onPictureSourceSelected(pictureFrom, fileChooserParams, dlg, view, which, text)).build();
        dialog.setOnCancelListener(this::onUploadCancelled);
        dialog.show();
    }

    /**
     * Item 0 is camera and item 1 is album. The camera path needs both permissions; if they are
     * denied, the pending callbacks are answered with null.
     */
    private void onPictureSourceSelected(int pictureFrom, WebChromeClient.FileChooserParams fileChooserParams, MaterialDialog dlg, View view, int which, CharSequence text) {
        switch (which){
            case 0: mRxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(this::onCameraPermissionResult); break;
            case 1:
                // The single-Uri path builds its own chooser for any MIME type under code 101. The
                // Uri[] path uses the intent the WebView supplied, under code 100.
                if (pictureFrom == 0) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    startActivityForResult( Intent.createChooser( i, "File Browser" ), REQUEST_FILE_CHOOSER_CODE);
                } else {
                    // If no activity can handle the chooser intent, the stored Uri[] callback is
                    // answered with null and cleared.
                    try {
                        startActivityForResult(fileChooserParams.createIntent(), REQUEST_SELECT_FILE_CODE);
                    } catch (ActivityNotFoundException e) {
                        if (mUploadMsgs != null) {
                            mUploadMsgs.onReceiveValue(null);
                        }
                        mUploadMsgs = null;
                    }
                }
                break;
        }
    }

    /**
     * A denial is handled like a cancel, so the page still gets a null answer.
     */
    private void onCameraPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            takeCameraPhoto();
        } else {
            onUploadCancelled(null);
        }
    }

    /**
     * Each pending callback gets null and is cleared, so a later result cannot answer it twice.
     * The dialog argument is not used.
     */
    private void onUploadCancelled(DialogInterface dialog) {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
        if (mUploadMsgs != null){
            mUploadMsgs.onReceiveValue(null);
            mUploadMsgs = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes to PictureUtil first so its own requests (257, 258) reach the
        // choosePicture callbacks; the switch then handles the web chooser codes.
        PictureUtil.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode){
            case REQUEST_SELECT_FILE_CODE:
                // FileChooserParams exists from API 21. parseResult yields null for a cancelled or
                // empty result, and the callback is cleared after answering.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMsgs == null) return;
                    mUploadMsgs.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    mUploadMsgs = null;
                }
                break;
            case REQUEST_FILE_CHOOSER_CODE:
                if (mUploadMsg == null) return;
                // A cancelled result or missing intent sends null; otherwise the picked content
                // Uri is passed on.
                Uri result = intent == null || resultCode != RESULT_OK ? null: intent.getData();
                mUploadMsg.onReceiveValue(result);
                mUploadMsg = null;
                break;
        }
    }

    public void takeCameraPhoto() {
        // The camera photo's Uri goes to whichever callback is pending, wrapped in an array for
        // the Uri[] form; a failure answers both with null.
        PictureUtil.choosePicture(getActivity(), 257, new PictureUtil.PictureLoadCallBack() {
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

            @Override
            public void bitmapLoadSuccess(Bitmap bitmap, Uri uri) {
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(uri);
                    mUploadMsg = null;
                }
                if (mUploadMsgs != null) {
                    mUploadMsgs.onReceiveValue(new Uri[]{uri});
                    mUploadMsgs = null;
                }
            }
        });
    }

    @Override
    public void logic() {
        // The view model is created and registered before any request below uses it. mRxPermission
        // is set here, before any permission request.
        viewModel = new LiveViewModel(getActivity());
        initViewModel(viewModel);

        mRxPermission = new RxPermissions(getActivity());

        btnSwitchTime.setVisibility(View.VISIBLE);
        // Stored values are applied only when editing with a SprintInfo extra; otherwise the form
        // starts blank.
        if (isEdit && sprintInfo != null) {
            setEditData();
        }

        refreshProduct();

        viewModel.getContentList(liveUserInfo.getPikiToken(), this::onContentsLoaded, 30,0);

        // The audio background row appears for any type other than VIDEO and COMMERCE. The
        // orientation row and its divider are for video only, and the goods row is for commerce
        // only.
        llAudioBackground.setVisibility(liveType != VIDEO && liveType != COMMERCE ? View.VISIBLE : View.GONE);
        llLandDivide.setVisibility(liveType == VIDEO ? View.VISIBLE : View.GONE);
        llLandPortrait.setVisibility(liveType == VIDEO ? View.VISIBLE : View.GONE);
        btnChooseGoods.setVisibility(liveType == COMMERCE ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) audioDivider.getLayoutParams();
        // Commerce swaps the two separators: audioDivider becomes a 10 dp light band while
        // contents_line becomes a 1 px line inset 20 dp on each side. The other types get the
        // reverse.
        para1.height = liveType == COMMERCE ? ScreenUtils.dip2px(this, 10) :1;

        audioDivider.setBackgroundColor(ContextCompat.getColor(this,liveType == COMMERCE ? R.color.color_fafafa : R.color.color_C8C8C8));
        audioDivider.setLayoutParams(para1);

        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) contents_line.getLayoutParams();

        para.height = liveType == COMMERCE ? 1 : ScreenUtils.dip2px(this, 10);

        para.leftMargin = liveType == COMMERCE ? ScreenUtils.dip2px(this, 20) : 0;
        para.rightMargin = liveType == COMMERCE ? ScreenUtils.dip2px(this, 20) : 0;

        contents_line.setBackgroundColor(ContextCompat.getColor(this,liveType == COMMERCE ? R.color.color_C8C8C8 : R.color.color_fafafa));
        contents_line.setLayoutParams(para);

        showSoftInput(etTitle);
    }

    /**
     * Called on start and after the product dialog closes; the result replaces productInfo.
     */
    private void refreshProduct() {
        viewModel.getPikiProductInfo(this::onProductInfoLoaded);
    }

    private void onProductInfoLoaded(ProductInfo productInfo) throws Exception {
        this.productInfo = productInfo;
        // Adds the user token and device type to the URL that showShopDialog will use. For
        // example, "select" with token "abc" becomes "select?token=abc&deviceType=ANDROID".
        if(productInfo.productCount > 0){
            this.productInfo.selectProductUrl = this.productInfo.selectProductUrl + "?token=" + liveUserInfo.getPikiToken() +"&deviceType=ANDROID";
        }else{
            this.productInfo.addProductUrl = this.productInfo.addProductUrl +"?token=" + liveUserInfo.getPikiToken() +"&deviceType=ANDROID";
        }
    }

    private void onContentsLoaded(List<LiveContents> liveContents) throws Exception {
        // Pages are appended, so data keeps everything loaded so far.
        data.addAll(liveContents);
    }

    private void onThumbnailClick(Object o) throws Exception {
        getPicFromAlbm(true);
    }

    private void onSubmitClick(Object o) throws Exception {
        // 0 means start now. The warning text depends on whether the test switch is on, and
        // confirming calls startLiving(true).
        if (nextUpTime == 0) {
            new MaterialDialog.Builder(getActivity())
                    .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.color_54000000))
                    .content(getString(btnSwitchTest.isChecked() ? R.string.lq_start_live_warning_nopush : R.string.lq_start_live_warning))
                    .contentGravity(GravityEnum.START)
                    .negativeColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                    .negativeText(R.string.lq_common_cancel)
                    .positiveColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                    .positiveText(R.string.lq_common_right)
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .onPositive(this::onImmediateStartConfirmed)
                    .build()
                    .show();
            return;
        }
        // Example: at 12:00, 11:50 is refused as past, 12:05 as too soon, and 12:10:01 passes.
        if (nextUpTime < System.currentTimeMillis()) {
            showOkDialog(getString(R.string.lq_not_past_time));
            return;
        }
        // A scheduled start has to be at least ten minutes ahead
        if (nextUpTime < System.currentTimeMillis() + 600000) {
            showOkDialog(getString(R.string.lq_not_10_time));
            return;
        }

        // Both scheduled paths end in startLiving(false). Edits see a success note first, and new
        // entries see the voice warning.
        if(isEdit) {
            new MaterialDialog.Builder(getActivity())
                    .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de))
                    .content(getString(R.string.lq_live_success))
                    .contentGravity(GravityEnum.START)
                    .positiveColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                    .positiveText(R.string.lq_dialog_ok)
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .onPositive(this::onEditLiveConfirmed)
                    .show();
        }else{
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.lq_live_voice_warning_title)
                    .titleColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de))
                    .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.color_54000000))
                    .content(getString(R.string.lq_live_voice_msg))
                    .contentGravity(GravityEnum.START)
                    .positiveColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                    .positiveText(R.string.lq_dialog_ok)
                    .onPositive(this::onVoiceWarningConfirmed)
                    .build()
                    .show();
        }
    }

    private void onEditLiveConfirmed(MaterialDialog dialog, DialogAction dialogAction) {
        dialog.dismiss();
        startLiving(false);
    }

    private void onVoiceWarningConfirmed(MaterialDialog dialog, DialogAction dialogAction) {
        dialog.dismiss();
        startLiving(false);
    }

    private void onImmediateStartConfirmed(MaterialDialog dialog, DialogAction dialogAction) {
        dialog.dismiss();
        startLiving(true);
    }

    /**
     * The start button is only visible while an edited entry is inside its ready window, and it
     * always starts immediately.
     */
    private void onStartLiveClick(Object o) throws Exception {
        new MaterialDialog.Builder(getActivity())
                .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de))
                .content(getString(R.string.lq_start_live_warning))
                .contentGravity(GravityEnum.CENTER)
                .negativeColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                .negativeText(R.string.lq_common_cancel)
                .positiveColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                .positiveText(R.string.lq_common_right)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive(this::onStartLiveConfirmed)
                .build()
                .show();
    }

    private void onStartLiveConfirmed(MaterialDialog dialog, DialogAction dialogAction) {
        dialog.dismiss();
        startLiving(true);
    }

    private void showDeleteConfirmDialog(Object o) throws Exception {
        new MaterialDialog.Builder(getActivity())
                .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de))
                .content(getString(R.string.lq_live_delete_warning))
                .contentGravity(GravityEnum.CENTER)
                .negativeColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                .negativeText(R.string.lq_delete_cancel)
                .positiveColor(ContextCompat.getColor(getApplicationContext(), R.color.color_009688))
                .positiveText(R.string.lq_delete_ok)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive(this::onDeleteConfirmed)
                .build()
                .show();
    }

    private void onDeleteConfirmed(MaterialDialog dialog, DialogAction dialogAction) {
        dialog.dismiss();
        // btnDelete only appears through setEditData, so sprintInfo is present here. A successful
        // delete finishes with the refresh result.
        viewModel.deleteSprint(this::onSprintDeleted, sprintInfo.getSprintId());
    }

    private void onSprintDeleted(String s) throws Exception {
       resultFinish();
    }

    private void setEditData() {
        // The start button is only offered within the ready window before the scheduled time
        boolean showButton = (sprintInfo.getNextUpTime() - Calendar.getInstance().getTimeInMillis()) > 0 &&
                (sprintInfo.getNextUpTime() - Calendar.getInstance().getTimeInMillis()) < sprintInfo.getReadySeconds() * 1000L;
        llShowTime.setVisibility(View.VISIBLE);
        // Checking the switch can run onTimeSwitchChanged, which in edit mode skips the picker but
        // sets nextUpTime to now plus ten minutes. The stored time is therefore assigned below,
        // after this call.
        btnSwitchTime.setChecked(true);
        etTitle.setText(sprintInfo.getTitle());
        tvRight.setEnabled(true);
        btnSwitchTest.setChecked(sprintInfo.getRehearsal() == 1);

        tvAirTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_de));
        // Korean-locale formats: the sub label is 12-hour with an AM/PM marker, and the day label
        // ends with the weekday name.
        SimpleDateFormat recentFormat = new SimpleDateFormat("aa hh:mm", Locale.KOREA);
        SimpleDateFormat recentDayFormat = new SimpleDateFormat("yyyy.MM.dd.EEEE", Locale.KOREA);
        tvAirTime.setText(recentDayFormat.format(new Date(sprintInfo.getNextUpTime())));
        tvAirTimeSub.setText(recentFormat.format(new Date(sprintInfo.getNextUpTime())));
        nextUpTime = sprintInfo.getNextUpTime();

        if (!TextUtils.isEmpty(sprintInfo.getContentsTitle())) {
            tvContentsTitle.setText(sprintInfo.getContentsTitle());
            tvContentsTitle.setVisibility(View.VISIBLE);
            contentsId = sprintInfo.getContentsId();
            contentsTitle = sprintInfo.getContentsTitle();
        }

        if(TextUtils.isEmpty(sprintInfo.getGoodsId())){
            tvShopResult.setText("");
            tvShopResult.setTextColor(Color.parseColor("#9b9b9b"));
            goods_id = "";
        }else{
            // The count comes from the stored ids, so "11,12,13" shows 3 and a single id shows 1.
            if(sprintInfo.getGoodsId().contains(",")){
                tvShopResult.setText(String.format("%d%s", sprintInfo.getGoodsId().split(",").length, getString(R.string.lq_btn_shop)));
            }else{
                tvShopResult.setText(String.format("%d%s", 1, getString(R.string.lq_btn_shop)));
            }
            tvShopResult.setTextColor(Color.parseColor("#29ACFB"));
            goods_id = sprintInfo.getGoodsId();
        }
        // An empty message shows the placeholder title. The edit dialogs and startLiving treat
        // that placeholder text as meaning "unset".
        etNotice.setText(TextUtils.isEmpty(sprintInfo.getNotificationMsg()) ? getString(R.string.lq_notice_title) : sprintInfo.getNotificationMsg());
        tvWelcome.setText(TextUtils.isEmpty(sprintInfo.getWelcomeMsg()) ? getString(R.string.lq_live_welcome_title) : sprintInfo.getWelcomeMsg());
        if (TextUtils.isEmpty(sprintInfo.getSharingUrl())) {
            tvUrlTitle.setText(R.string.lq_live_url_title);
            tvUrlTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_de));
        } else {
            // When a share URL exists, the label shows its link text if one is set, otherwise the
            // URL itself.
            tvUrlTitle.setText(TextUtils.isEmpty(sprintInfo.getSharingUrlText()) ? sprintInfo.getSharingUrl() : sprintInfo.getSharingUrlText());
            tvUrlTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_29ACFB));
        }

        sharingUrlText = sprintInfo.getSharingUrlText();
        sharingUrl = sprintInfo.getSharingUrl();

        ivImg.setImageURI(sprintInfo.getThumbnail());
        thumbnail = sprintInfo.getThumbnail();
        btnAddPhoto.setImageResource(R.drawable.ic_add_photo_alpha);
        ivImg.setVisibility(View.VISIBLE);
        ivImgBackground.setImageURI(sprintInfo.getBackgroundImage());
        backgroundUrl = sprintInfo.getBackgroundImage();
        ivImgBackground.setVisibility(View.VISIBLE);
        btnAddBackground.setImageResource(R.drawable.ic_add_photo_alpha);
        btnDelete.setVisibility(View.VISIBLE);
        // Example: with readySeconds 300, a start 240 s away gives 240000 < 300000 and the button
        // shows; 360 s away or already past hides it.
        btnStartLive.setVisibility(!showButton ? View.GONE : View.VISIBLE);
    }

    @SuppressLint("CheckResult")
    private void startLiveStream(SprintInfo sprintInfo, final EnterInfo enterInfo, final boolean isNow) {
        // A reserved broadcast that is not starting now just returns to the caller. Otherwise
        // camera, storage and microphone are requested, and the stream opens only if all are
        // granted.
        if (sprintInfo.isReserve() && !isNow) {
            resultFinish();
        }else{
            mRxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .subscribe(grant -> launchLiveStream(enterInfo, grant));
        }
    }

    private void resultFinish() {
        // The "refresh" extra with RESULT_OK tells the caller to reload its list.
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The tapped index is ignored; each handler sets its own fixed value.
     */
    private void onLandscapeSelected(int which) {
        tvPortraitResult.setText(R.string.lq_screen_land);
        landscapeView = 2;
    }

    private void onPortraitSelected(int which) {
        tvPortraitResult.setText(R.string.lq_screen_port);
        landscapeView = 1;
    }

    private void showOrientationDialog(Object o) throws Exception {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);

            actionSheetDialog.addSheetItem(getString(R.string.lq_screen_port), ActionSheetDialog.SheetItemColor.Blue, this::onPortraitSelected)
                    .addSheetItem(getString(R.string.lq_screen_land), ActionSheetDialog.SheetItemColor.Blue, this::onLandscapeSelected)
                    .show();
    }

    private void setupUrlConnectDialog(BindViewHolder viewHolder) {
        MaterialEditText editText = viewHolder.getView(R.id.et_content);
        MaterialEditText titleText = viewHolder.getView(R.id.et_title);
        ImageButton cancel = viewHolder.getView(R.id.btn_close);
        AppCompatTextView finish = viewHolder.getView(R.id.btn_done);

        finish.setVisibility(View.VISIBLE);
        // The text stream emits at once, so a prefilled URL enables Done immediately; only the
        // URL, not the link text, is required.
        RxTextView.textChanges(editText).subscribe(s -> finish.setEnabled(s.length() > 0));

        editText.setText(!TextUtils.isEmpty(sharingUrl) ? sharingUrl : "");
        titleText.setText(!TextUtils.isEmpty(sharingUrlText) ? sharingUrlText : "");

        finish.setOnClickListener(v -> onShareDoneClick(editText, titleText, v));

        cancel.setOnClickListener(v -> onShareCloseClick(editText, titleText, v));
    }

    private void onShareDoneClick(MaterialEditText editText, MaterialEditText titleText, View v) {
        setShareConnectData(editText, titleText);
    }

    /**
     * An empty URL resets the label and also clears the link text. Otherwise the label shows the
     * link text, or the URL if no text was entered.
     */
    private void setShareConnectData(MaterialEditText editText, MaterialEditText titleText) {
        sharingUrl = editText.getText().toString();
        sharingUrlText = titleText.getText().toString();
        if (TextUtils.isEmpty(sharingUrl)) {
            tvUrlTitle.setText(R.string.lq_live_url_title);
            tvUrlTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_de));
            sharingUrlText = "";
        } else {
            tvUrlTitle.setText((TextUtils.isEmpty(titleText.getText().toString()) ? editText.getText() : titleText.getText()).toString());
            tvUrlTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_29ACFB));
        }
        dismissKeyboard();
        urlconnectDialog.dismiss();
    }

    /**
     * Of the two callbacks, the first only hides the keyboard and leaves the dialog open, and the
     * second saves the entered values and closes it.
     */
    private void onShareCloseClick(MaterialEditText editText, MaterialEditText titleText, View v) {
        DialogUtils.showMessageSureDialog(getActivity(),
                this::onShareDiscardConfirmed,
                aBoolean -> onShareConfirmed(editText, titleText, aBoolean));
    }

    private void onShareDiscardConfirmed(Boolean aBoolean) throws Exception {
        dismissKeyboard();
    }

    private void onShareConfirmed(MaterialEditText editText, MaterialEditText titleText, Boolean aBoolean) throws Exception {
        setShareConnectData(editText, titleText);
    }

    private void setupWelcomeDialog(BindViewHolder viewHolder) {
        ImageButton cancel = viewHolder.getView(R.id.btn_close);
        AppCompatEditText editText = viewHolder.getView(R.id.et_desc);
        AppCompatTextView count = viewHolder.getView(R.id.tv_count);
        TextView title = viewHolder.getView(R.id.tv_title);
        TextView help = viewHolder.getView(R.id.tv_help);
        AppCompatTextView finish = viewHolder.getView(R.id.tv_done);

        // The placeholder label opens as an empty field rather than as text to edit.
        editText.setText(TextUtils.equals(getString(R.string.lq_live_welcome_title), tvWelcome.getText().toString()) ? "" : tvWelcome.getText().toString());
        help.setOnClickListener(this::showHelpWelcomeDialog);

        title.setText(R.string.lq_live_welcome_title);
        RxTextView.textChanges(editText).subscribe(s -> {
            finish.setEnabled(s.length() > 0);
            // Shows the typed length out of 100, for example 12 characters gives "12/100"; Done
            // needs at least one character.
            count.setText(TextUtils.isEmpty(s) ? "0/100" : String.format("%d/100", s.length()));
        });

        RxView.focusChanges(editText).subscribe(aBoolean -> onWelcomeFocusChanged(editText, aBoolean));

        finish.setOnClickListener(v -> onWelcomeDoneClick(editText, v));
        cancel.setOnClickListener(v -> onWelcomeCloseClick(editText, v));
    }

    private void showHelpWelcomeDialog(View view) {
        helpWelcomeDialog = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.lq_dialog_help_thumbnai)
                .setHeight(ScreenUtils.dip2px(getActivity(), 186))
                .setWidth(ScreenUtils.dip2px(getActivity(), 330))
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.7f)
                .setCancelableOutside(false)
                .setOnBindViewListener(EditLiveInfoActivity.this::setupHelpWelcomeDialog)
                .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle_pop)
                .create()
                .show();
    }

    /**
     * Puts the welcome help image into the shared help layout and wires its close button.
     */
    private void setupHelpWelcomeDialog(BindViewHolder viewHolder) {
        ImageView closeButton = viewHolder.getView(R.id.btn_close);
        AppCompatImageView imageView = viewHolder.getView(R.id.iv_cover);
        imageView.setImageResource(R.drawable.lq_help_welcome);
        closeButton.setOnClickListener(this::onHelpWelcomeCloseClick);
    }

    private void onHelpWelcomeCloseClick(View view) {
        helpWelcomeDialog.dismiss();
    }

    private void setupNoticeDialog(BindViewHolder viewHolder) {
        ImageButton cancel = viewHolder.getView(R.id.btn_close);
        AppCompatEditText editText = viewHolder.getView(R.id.et_desc);
        AppCompatTextView finish = viewHolder.getView(R.id.tv_done);
        AppCompatTextView count = viewHolder.getView(R.id.tv_count);
        TextView title = viewHolder.getView(R.id.tv_title);

        title.setText(R.string.lq_notice_title);
        // As in the welcome dialog, the placeholder opens as an empty field.
        editText.setText(TextUtils.equals(getString(R.string.lq_notice_title), etNotice.getText().toString()) ? "" : etNotice.getText().toString());
        RxTextView.textChanges(editText).subscribe(s -> {
            finish.setEnabled(s.length() > 0);
            count.setText(TextUtils.isEmpty(s) ? "0/100" : String.format("%d/100", s.length()));
        });
        cancel.setOnClickListener(v -> onNoticeCloseClick(editText, v));
        finish.setOnClickListener(v -> onNoticeDoneClick(editText, v));
    }

    private void onNoticeDoneClick(AppCompatEditText editText, View v) {
        dismissKeyboard();
        // Empty input keeps the old label, though Done is disabled while the field is empty.
        etNotice.setText(TextUtils.isEmpty(editText.getText().toString()) ? etNotice.getText().toString() : editText.getText().toString());
        noticeDialog.dismiss();
    }

    private void onNoticeCloseClick(AppCompatEditText editText, View v) {
        // Unchanged text closes at once; otherwise a confirmation decides whether to close or keep
        // editing.
        if (TextUtils.equals(editText.getText().toString(), etNotice.getText().toString())) {
            dismissKeyboard();
            noticeDialog.dismiss();
            return;
        }
        // The first callback only hides the keyboard; the second also closes the notice dialog
        // without saving.
        DialogUtils.showMessageSureDialog(getActivity(),
                this::hideKeyboardOnNoticeDiscard,
                this::onNoticeDiscardConfirmed);
    }

    private void onNoticeDiscardConfirmed(Boolean aBoolean) throws Exception {
        dismissKeyboard();
        noticeDialog.dismiss();
    }

    private void hideKeyboardOnNoticeDiscard(Boolean aBoolean) throws Exception {
        dismissKeyboard();
    }

    private void onWelcomeDoneClick(AppCompatEditText editText, View v) {
        // Empty input keeps the current label; otherwise the typed text becomes the welcome
        // message.
        tvWelcome.setText(TextUtils.isEmpty(editText.getText().toString()) ? tvWelcome.getText().toString() : editText.getText().toString());
        dismissKeyboard();
        welComeDialog.dismiss();
    }

    private void onWelcomeCloseClick(AppCompatEditText editText, View v) {
        // Same rule as the notice dialog: matching text closes directly, different text asks
        // first.
        if (TextUtils.equals(tvWelcome.getText().toString(), editText.getText().toString())) {
            dismissKeyboard();
            welComeDialog.dismiss();
            return;
        }
        DialogUtils.showMessageSureDialog(getActivity(),
                this::onWelcomeDiscardConfirmed,
                this::dismissWelcomeDialog);
    }

    private void dismissWelcomeDialog(Boolean aBoolean) throws Exception {
        dismissKeyboard();
        welComeDialog.dismiss();
    }

    private void onWelcomeDiscardConfirmed(Boolean aBoolean) throws Exception {
        dismissKeyboard();
    }

    private void onWelcomeFocusChanged(AppCompatEditText editText, Boolean aBoolean) throws Exception {
        // Fills an empty field with the hint as real text on focus, then moves the cursor to its
        // end so typing appends.
        if (aBoolean && !isFirst && TextUtils.isEmpty(editText.getText().toString())) {
            editText.setText(R.string.lq_welcomme_hint);
            editText.setSelection(editText.getText().toString().length());
        }
    }

    private void onContentsCloseClick(View v) {
        contentsDialog.dismiss();
    }

    private void onContentsSelected(LiveContentsAdapter liveContentsAdapter, AppCompatButton button, View v) {
        // With no selection nothing happens and the dialog stays open.
        LiveContents liveContents = liveContentsAdapter.getLiveContents();
        if(liveContents != null){
            tvContentsTitle.setText(liveContents.getTitle());
            tvContentsTitle.setVisibility(View.VISIBLE);
            button.setEnabled(true);
            contentsId = liveContents.getContentsId();
            contentsTitle = liveContents.getTitle();
            contentsDialog.dismiss();
        }
    }

    private void onContentsClick(Object o) throws Exception {
        showContentsDialog();
    }

    private void onWelcomeClick(Object o) throws Exception {

        showWelComeDialog();
    }

    private void onUrlConnectClick(Object o) throws Exception {
        showUrlConnectDialog();
    }

    private void onNoticeClick(Object o) throws Exception {
        showNoticeDialog();
    }

    private void onShowTimeClick(Object o) throws Exception {
        // The row only opens the picker while scheduling is switched on.
        if (btnSwitchTime.isChecked()) {
            showTimePicker();
        }
    }

    private void onTimeSwitchChanged(Boolean aBoolean) throws Exception {
        llShowTime.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
        tvAirTitle.setTextColor(ContextCompat.getColor(getActivity(),aBoolean ? R.color.black_de : R.color.color_C8C8C8));
        if (aBoolean) {
            // New entries open the picker right away; edits keep their stored time. The picker is
            // asynchronous, so the ten-minute default set next is what remains if the user backs
            // out.
            if (!isEdit) {
                showTimePicker();
            }
            nextUpTime = System.currentTimeMillis() + 600000;


            tvAirTime.setText(new SimpleDateFormat("yyyy.MM.dd.EEEE", Locale.KOREA).format(new Date(nextUpTime)));
            tvAirTimeSub.setText(new SimpleDateFormat("aa hh:mm", Locale.KOREA).format(new Date(nextUpTime)));
        } else {
            // 0 sends the next submit down the immediate-start path.
            nextUpTime = 0;
        }
    }

    private void onTitleFocusChanged(Boolean aBoolean) throws Exception {
        // Only shows the error when focus leaves an empty title, and not during the initial
        // emission.
        if (!aBoolean && !isFirst && TextUtils.isEmpty(etTitle.getText().toString())) {
            etTitle.setError(getString(R.string.lq_live_title));
        }
    }

    private void onTitleTextChanged(CharSequence s) throws Exception {
        if(liveType == COMMERCE){
            // Commerce entries also need selected products before submit is enabled.
            tvRight.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(goods_id));
        }else{
            tvRight.setEnabled(!TextUtils.isEmpty(s));
        }
    }

    /**
     * Compares calendar year and day of year in the default time zone, so the last day of one year
     * and the first of the next are different dates even though the day numbers are close.
     */
    private static boolean isSameDate(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);

        int year1 = cal1.get(Calendar.YEAR);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        cal2.setTime(date2);

        int year2 = cal2.get(Calendar.YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        return year1 == year2 && day1 == day2;
    }

    private void showTimePicker() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // The date and time callbacks share this builder: the date is appended first, then the
        // time, and the whole string is parsed with dateFormat.
        final StringBuilder mFormatString = new StringBuilder();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Calendar dayCalender = Calendar.getInstance();
        dayCalender.set(Calendar.YEAR, year);
        dayCalender.set(Calendar.MONTH, month);
        dayCalender.set(Calendar.DAY_OF_MONTH, day);
        dayCalender.set(Calendar.HOUR_OF_DAY, 0);
        dayCalender.set(Calendar.MINUTE, 0);
        Calendar minCalender = Calendar.getInstance();
        minCalender.set(Calendar.YEAR, 2020);
        minCalender.set(Calendar.MONTH, 0);
        minCalender.set(Calendar.DAY_OF_MONTH, 1);
        minCalender.set(Calendar.HOUR_OF_DAY, 0);
        minCalender.set(Calendar.MINUTE, 0);
        Date mDate = Calendar.getInstance().getTime();
        // The date picker's minimum is the moment the picker was opened, so past days cannot be
        // picked.
        TimePickerDialog mDialog = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("")
                .setThemeColor(ContextCompat.getColor(this, android.R.color.black))
                .setMinMillseconds(mDate.getTime())
                .setCurrentTime(year, month, minCalender.get(Calendar.DAY_OF_MONTH), minCalender.get(Calendar.HOUR_OF_DAY), minCalender.get(Calendar.MINUTE))
                .setCallBack((timePickerView, millseconds) -> onAirDateSelected(mFormatString, mDate, dateFormat, timePickerView, millseconds))
                .build();

        mDialog.show(getSupportFragmentManager(), "year_month_day");
    }

    private void onAirDateSelected(StringBuilder mFormatString, Date mDate, SimpleDateFormat dateFormat, TimePickerDialog timePickerView, Calendar calendar) {
        int mHour;
        int mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 to form "year.month.day".
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mFormatString.append(String.format("%d.%d.%d", mYear, mMonth, mDay));
        SimpleDateFormat minuFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            // nextUpTime first becomes midnight of the picked day; onAirTimeSelected later
            // replaces it with the full date and time.
            nextUpTime = minuFormat.parse(mFormatString.toString()).getTime();
            String string = new SimpleDateFormat("yyyy.MM.dd EEEE", Locale.KOREA).format(new Date(nextUpTime));
            tvAirTime.setText(string);
            mHour = 0;
            boolean isSame = isSameDate(new Date(nextUpTime), new Date());
            TimePickerDialog mDialogMin = new TimePickerDialog.Builder()
                    .setType(Type.HOURS_MINS)
                    .setTitleStringId("")
                    .setThemeColor(ContextCompat.getColor(this, android.R.color.black))
                    .setMinMillseconds(isSame ? mDate.getTime() + 600000 : mHour)
                    .setCallBack((timePickerView1, millseconds) -> onAirTimeSelected(mFormatString, dateFormat, timePickerView1, millseconds))
                    .build();
            mDialogMin.show(getSupportFragmentManager(), "mDialogMin");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void onAirTimeSelected(StringBuilder mFormatString, SimpleDateFormat dateFormat, TimePickerDialog timePickerView, Calendar calendar) {
        int minute = calendar.get(Calendar.MINUTE);
        // Appends the time unpadded, for example hour 9 and minute 5 give " 9:5". SimpleDateFormat
        // parsing accepts single digits because the fields are separated by dots, a space and a
        // colon.
        String mDateTime = String.format(" %d:%d", calendar.get(Calendar.HOUR_OF_DAY), minute);
        mFormatString.append(mDateTime);
        SimpleDateFormat time = new SimpleDateFormat("aa hh:mm", Locale.KOREA);
        try {
            Date mDate = new SimpleDateFormat(" HH:mm").parse(mDateTime);
            nextUpTime = dateFormat.parse(mFormatString.toString()).getTime();
            // The label is produced by re-parsing the time alone and formatting it in the Korean
            // 12-hour form.
            tvAirTimeSub.setText(time.format(mDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void launchLiveStream(EnterInfo enterInfo, Boolean aBoolean) throws Exception {
        // A permission denial leaves the user on this screen. On success this activity finishes,
        // so back does not return here.
        if (aBoolean) {
            Intent intent1 = new Intent(getActivity(), LiveStreamActivity.class);
            intent1.putExtra("userInfo", liveUserInfo);
            intent1.putExtra("enterInfo", enterInfo);
            // The chat token extra is added only when one was passed in.
            if (chatToken != null)
                intent1.putExtra("chatToken", chatToken);
            startActivity(intent1);
            finish();
        }
    }

    private void startLiving(boolean isNow) {
        SprintInfo updatedInfo = new SprintInfo();

        String welcomeMsg = tvWelcome.getText().toString();

        updatedInfo.setDescription("");
        updatedInfo.setGoodsId(goods_id);
        updatedInfo.setRehearsal(btnSwitchTest.isChecked() ? 1 : 0);
        updatedInfo.setTitle(etTitle.getText().toString());
        // The placeholder title counts as no welcome message.
        updatedInfo.setWelcomeMsg(TextUtils.isEmpty(welcomeMsg) || welcomeMsg.equals(getString(R.string.lq_live_welcome_title)) ? "" : welcomeMsg);
        // A null id makes this a new entry; edits reuse the stored id.
        updatedInfo.setSprintId(isEdit ?  sprintInfo.getSprintId() : null);
        updatedInfo.setBackgroundUrl(backgroundUrl);
        updatedInfo.setBackgroundImage(backgroundUrl);
        updatedInfo.setThumbnail(thumbnail);
        updatedInfo.setLandscapeView(landscapeView);
        updatedInfo.setContentsId(contentsId);
        updatedInfo.setContentsTitle(contentsTitle);
        String url = sharingUrl;
        updatedInfo.setSharingUrl(GetProtocol.getProtocol(url));
        updatedInfo.setSharingUrlText(sharingUrlText);

        // Scheduling applies when the switch is on or hidden as INVISIBLE. An immediate start then
        // overrides it with reserve false and time 0.
        if (btnSwitchTime.isChecked() || btnSwitchTime.getVisibility() == View.INVISIBLE) {
            updatedInfo.setReserve(true);
            updatedInfo.setNextUpTime(nextUpTime);
        }
        if (isNow) {
            updatedInfo.setReserve(false);
            updatedInfo.setNextUpTime(0L);
        }

        // Any type other than VIDEO or AUDIO is sent as "COMMERCE".
        if(liveType == VIDEO){
            updatedInfo.setSprintType("VIDEO");
        }else if(liveType == AUDIO){
            updatedInfo.setSprintType("AUDIO");
        }else{
            updatedInfo.setSprintType("COMMERCE");
        }

        updatedInfo.setNotificationMsg(!TextUtils.equals(etNotice.getText().toString(), getString(R.string.lq_notice_title)) ? etNotice.getText().toString() : "");
        setProgressVisible(true);
        // Progress stays visible until the save succeeds or fails. Errors hide it and go to
        // showOkDialog with the message passed by the view model.
        viewModel.doStartLive(userChannelInfo.getChannelId(), updatedInfo, enterInfo -> onStartLiveInfoReady(updatedInfo, isNow, enterInfo), msg -> {
            setProgressVisible(false);
            showOkDialog(msg);
        });
    }

    private void onStartLiveInfoReady(SprintInfo sprintInfo, boolean isNow, EnterInfo enterInfo) throws Exception {
        setProgressVisible(false);
        LivePlayManager.stopService(getActivity());
        // Rehearsal on the returned info becomes 1 or -1, while the request above used 1 or 0.
        enterInfo.getSprintInfo().setRehearsal(btnSwitchTest.isChecked() ? 1 : -1);
        // The locally built info, not the returned one, decides whether this is a reservation in
        // startLiveStream.
        startLiveStream(sprintInfo, enterInfo, isNow);
    }
}
