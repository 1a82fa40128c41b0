/*
 * Lets a viewer pick an amount of pik from a product grid, attach an optional message and hand
 * both to a ShopClickListener, while showing the remaining pik and a charging entry.
 * onFinishInflate binds the child views and then builds the grid adapter and listeners, so every
 * other method assumes inflation has already happened. The amount lives in selectPikAmount:
 * product clicks add to it, removeSupportPik sets it to 0, resetSelectPik restores 100, and
 * changes flow through onSelectPikChanged and sendButtonChanged to refresh the amount chip and the
 * send/close buttons. Sending is checked against the UserPik given to setMyPik.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.adapter.PikShopAdapter;
import ralbezo.newpiki.livekit.model.PikProduct;
import ralbezo.newpiki.livekit.model.SupportRole;
import ralbezo.newpiki.livekit.model.UserPik;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.DialogUtils;
import ralbezo.newpiki.livekit.util.MaxLengthWatcher;
import ralbezo.newpiki.livekit.util.ScreenUtils;

public class PikShopView extends LinearLayout {
    private View pikShopContainer;
    private CardView cvSupport;
    private LinearLayout llSupportInput;
    private AppCompatTextView tvSupport;
    private AppCompatEditText etSupport;
    private AppCompatImageButton btnSupport;
    private AppCompatImageButton btnClose;
    private LinearLayout llChargingPik;
    private AppCompatTextView tvChargingPik;
    private AppCompatTextView tvMyPik;
    private PikShopAdapter pikShopAdapter;
    private RecyclerView rvPikShop;
    private AppCompatImageButton btnRemoveSupport;
    private LinearLayout llSupportInputContainer;


    private ShopClickListener mShopClickListener;
    private UserPik mUserPik;
    /**
     * Starts at 100 and has no upper cap; 0 means the amount chip was removed and the message box
     * is disabled.
     */
    private int selectPikAmount = 100;
    /**
     * Picks 3 grid columns when true and 6 when false, and allows the stacked input layout only
     * when true.
     */
    private boolean mIsPortrait = true;

    public PikShopView(Context context) {
        super(context);
    }

    public PikShopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PikShopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getFocusView() {
        return etSupport;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up here, not in the constructors, because they exist only after
        // inflation; onViewChanged must come after these lookups since it uses them.
        llSupportInputContainer = findViewById(R.id.lq_ll_support_input_container);
        btnRemoveSupport = findViewById(R.id.lq_btn_remove_support);
        cvSupport = findViewById(R.id.lq_cv_support);
        llSupportInput = findViewById(R.id.lq_ll_support_input);
        tvSupport = findViewById(R.id.lq_tv_support_input);
        etSupport = findViewById(R.id.lq_et_support_input);
        btnSupport = findViewById(R.id.lq_btn_support_send);
        btnClose = findViewById(R.id.lq_btn_support_close);
        rvPikShop = findViewById(R.id.lq_rv_pik);
        llChargingPik = findViewById(R.id.ll_charging_pik);
        tvChargingPik = findViewById(R.id.lq_tv_charging_pik);
        tvMyPik = findViewById(R.id.lq_tv_my_pik);
        pikShopContainer = findViewById(R.id.lq_ll_pik_container);
        onViewChanged();
    }

    /**
     * With force false, a selected amount and typed message are kept, and only a removed amount
     * (0) is reset to 100 with an empty, enabled box. Either way focus leaves the box, the grid is
     * shown and the chip is redrawn.
     */
    public void resetSelectPik(boolean force) {
        if (force || selectPikAmount == 0) {
            selectPikAmount = 100;
            etSupport.setText("");
            etSupport.setEnabled(true);
        }
        etSupport.clearFocus();
        showPikShopList(true);
        onSelectPikChanged();
    }

    /**
     * A null UserPik leaves the label showing the last balance but clears mUserPik, after which
     * sending and charging do nothing.
     */
    public void setMyPik(UserPik userPik) {
        this.mUserPik = userPik;
        if (userPik != null) {
            tvMyPik.setText(CommonUtils.formatNumber(userPik.getRemainPik()));
        }
    }

    public void setOrientationChangedViews(boolean isPortrait) {
        mIsPortrait = isPortrait;
        // A new GridLayoutManager is built so the span count follows mIsPortrait, which is why
        // that field is set first.
        rvPikShop.setLayoutManager(getShopLayoutManager());
        // Horizontal paddings in dp: grid 0 portrait or 40 landscape, input row 15 or 16, charging
        // row 22 or 16 with 18 above and below.
        int horizontal = ScreenUtils.dp2PxInt(getContext(), isPortrait ? 0 : 40);
        rvPikShop.setPadding(horizontal, 0, horizontal, 0);
        horizontal = ScreenUtils.dp2PxInt(getContext(), isPortrait ? 15 : 16);
        llSupportInputContainer.setPadding(horizontal, 0, horizontal, 0);
        horizontal = ScreenUtils.dp2PxInt(getContext(), isPortrait ? 22 : 16);
        int vertical = ScreenUtils.dp2PxInt(getContext(), 18);
        llChargingPik.setPadding(horizontal, vertical, horizontal, vertical);
    }

    public void setPikShopData(List<PikProduct> list) {
        // A null or empty list is ignored, so the grid keeps its previous products.
        if (list != null && !list.isEmpty()) {
            pikShopAdapter.setNewData(list);
        }
    }

    public void setShopClickListener(ShopClickListener shopClickListener) {
        this.mShopClickListener = shopClickListener;
    }

    public void showPikShopList(boolean isShow) {
        // Posted to the container's message queue rather than applied at once. Clearing focus
        // after showing means the focus listener in initEvent sees a loss of focus and leaves the
        // grid visible.
        pikShopContainer.post(() -> {
            pikShopContainer.setVisibility(isShow ? VISIBLE : GONE);
            if (isShow) {
                etSupport.clearFocus();
            }
        });
    }

    private void initEvent() {
        // While the message box has focus the grid is hidden; it returns when focus leaves.
        etSupport.setOnFocusChangeListener((v, hasFocus) -> pikShopContainer.setVisibility(hasFocus ? GONE : VISIBLE));
        btnRemoveSupport.setOnClickListener(v -> removeSupportPik());
        cvSupport.setOnClickListener(v -> removeSupportPik());
        // Edits restack the input row, and after each edit the buttons are recomputed because an
        // empty or non-empty message changes which one shows.
        etSupport.addTextChangedListener(new MaxLengthWatcher(100, etSupport, new MaxLengthWatcher.OnTextChangedListener() {
            @Override
            public void onTextChanged() {
                messageInputChanged();
            }

            @Override
            public void afterTextChanged() {
                sendButtonChanged();
            }
        }));
        // The keyboard's send action runs the same checks as the send button; other actions are
        // left unhandled.
        etSupport.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onPikSupportClicked();
                return true;
            }
            return false;
        });
        tvChargingPik.setOnClickListener(v -> chargePik());
        btnSupport.setOnClickListener(v -> onPikSupportClicked());
        // Close reports 0 and an empty message straight to the listener, skipping the checks in
        // onPikSupportClicked.
        btnClose.setOnClickListener(v -> {
            if (mShopClickListener != null) {
                mShopClickListener.onPikSupportClicked(0, "");
            }
        });
    }

    private void initPikShopList() {
        pikShopAdapter = new PikShopAdapter();
        rvPikShop.setLayoutManager(getShopLayoutManager());
        rvPikShop.setAdapter(pikShopAdapter);
        // Clicks accumulate: from 100, tapping a 500 product gives 600 and tapping it again 1100;
        // after a removal (0) the same tap gives 500.
        pikShopAdapter.setOnItemClickListener((adapter, view, position) -> {
            PikProduct pikProduct = (PikProduct) adapter.getItem(position);
            selectPikAmount += pikProduct.getProductPik();
            onSelectPikChanged();
        });
    }

    private GridLayoutManager getShopLayoutManager() {
        int spanCount = mIsPortrait ? 3 : 6;
        return new GridLayoutManager(getContext(), spanCount);
    }

    private void messageInputChanged() {
        // getOrientation returns 0 for HORIZONTAL and 1 for VERTICAL, so the layout changes only
        // when the wanted orientation differs; it stacks only in portrait with text typed.
        int orientation = llSupportInput.getOrientation();
        boolean isVertical = etSupport.getText().length() > 0 && mIsPortrait;
        if (orientation != (isVertical ? 1 : 0)) {
            llSupportInput.setOrientation(isVertical ? VERTICAL : HORIZONTAL);
        }
    }

    private void onPikSupportClicked() {
        // Does nothing without a listener, with an amount of 0, or before setMyPik has supplied a
        // UserPik.
        if (mShopClickListener != null && selectPikAmount > 0 && mUserPik != null) {
            // If the amount exceeds the balance, e.g. 600 against 500, a dialog opens and its
            // callback starts charging whatever boolean it gets; otherwise amount and text are
            // sent.
            if (selectPikAmount > mUserPik.getRemainPik()) {
                DialogUtils.showInsufficientPikDialog(getContext(), aBoolean -> {
                    chargePik();
                });
            } else {
                mShopClickListener.onPikSupportClicked(selectPikAmount, etSupport.getText().toString());
            }
        }
    }

    public void chargePik() {
        if (mShopClickListener != null && mUserPik != null) {
            // A null or empty shop URL means no charging callback.
            if (!TextUtils.isEmpty(mUserPik.getPikShopUrl())) {
                mShopClickListener.onPikChargingClicked(mUserPik.getPikShopUrl());
            }
        }
    }

    private void onSelectPikChanged() {
        // The role for the amount gives the chip's text and background colours; Color.parseColor
        // throws if either string is not a colour it can parse.
        SupportRole supportRole = LiveKit.getInstance().getSupportRole(selectPikAmount);

        tvSupport.setTextColor(Color.parseColor(supportRole.getTextForegroundColor()));
        cvSupport.setCardBackgroundColor(Color.parseColor(supportRole.getTextBackgroundColor()));
        // The formatted amount is followed by a fixed suffix character.
        tvSupport.setText(String.format("%s\ud554", CommonUtils.formatNumber(selectPikAmount)));
        cvSupport.setVisibility(VISIBLE);
        etSupport.setEnabled(true);
        sendButtonChanged();
    }

    private void onViewChanged() {
        initPikShopList();
        initEvent();
        sendButtonChanged();
    }

    private void removeSupportPik() {
        // Hides the chip and locks the message box until a product click or reset restores an
        // amount.
        selectPikAmount = 0;
        cvSupport.setVisibility(GONE);
        etSupport.setEnabled(false);
        sendButtonChanged();
    }

    private void sendButtonChanged() {
        // An amount above 0 shows an enabled send button; no amount but some text shows a disabled
        // one; neither shows only the close button.
        if (selectPikAmount > 0) {
            btnSupport.setVisibility(VISIBLE);
            btnClose.setVisibility(GONE);
            btnSupport.setEnabled(true);
        } else if (etSupport.getText().length() > 0) {
            btnSupport.setVisibility(VISIBLE);
            btnClose.setVisibility(GONE);
            btnSupport.setEnabled(false);
        } else {
            btnSupport.setVisibility(GONE);
            btnClose.setVisibility(VISIBLE);
        }
    }

    /**
     * Gets charging requests with the shop URL, and support requests with amount and message, or 0
     * and an empty string from close.
     */
    public interface ShopClickListener {
        void onPikChargingClicked(String chargingUrl);

        void onPikSupportClicked(int pikAmount, String message);
    }
}
