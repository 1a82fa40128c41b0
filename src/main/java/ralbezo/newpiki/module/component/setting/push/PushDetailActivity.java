/*
 * Shows the push notification settings: a master switch stored locally under "PUSH" hides or shows
 * a list of per-type toggles. afterViews runs once the views and userService have been set by the
 * PushDetailActivity_ subclass, then asks the presenter for the server's PushConfig. Either
 * updatePushStatus or error then attaches the adapter and shows the container. Row toggles change
 * the shared pushConfig in place, and onPause sends it back to the server for logged-in users.
 */
package ralbezo.newpiki.module.component.setting.push;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.model.setting_push.PushConfig;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;

public class PushDetailActivity extends BaseRxAppCompatActivity implements PushDetailView {

    public UserService userService;

    public Toolbar toolbar;

    public LinearLayout pushDetailContainer;

    public TextView pushStatus;

    public SwitchCompat pushSwitch;

    public RecyclerView recyclerView;

    public Activity activity = this;

    public PushDetailAdapter adapter;
    public PushDetailView.Presenter pushPresenter;
    /**
     * Stays null until the fetch succeeds; while it is null, rows show as switched on and row
     * clicks change nothing that is kept.
     */
    public PushConfig pushConfig;

    /**
     * View types returned by getItemViewType; onCreateViewHolder treats any value other than
     * TYPE_PUSH_ITEM as an empty row.
     */
    public static final int TYPE_PUSH_ITEM = 0;
    public static final int TYPE_EMPTY_ITEM = 1;

    public void afterViews() {
        initToolbar();
        initPushStatus();
        initViews();
        pushPresenter = new PushDetailPresenter(this);
        // The progress dialog shown here is hidden only by updatePushStatus or error, the two ways
        // the presenter reports back.
        showLoading();
        pushPresenter.getPushStatus(this);
    }

    @Override
    public void updatePushStatus(PushConfig pushStatus) {
        this.pushConfig = pushStatus;
        // The adapter is attached only now, so the list is not drawn before the config, or an
        // error, arrives.
        setAdapter();
        hideLoading();
    }

    @Override
    public void showDialog(PushConfig pushStatus) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void error(String message) {
        if (isAvailable()) {
            if (!TextUtils.isEmpty(message)) {
                PikiToast.show(message);
            }

            // After a failed fetch the list is still shown with pushConfig null, so each push row
            // appears switched on.
            setAdapter();
            hideProgressDialog();
        }
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClicked(v);
            }
        });
        // From Lollipop on, the toolbar takes a height that includes the status bar and is padded
        // down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    private void initViews() {
        adapter = new PushDetailAdapter();
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
    }

    private void initPushStatus() {
        // The check listener is attached in onViewChanged before afterViews, so setChecked calls
        // pushSwitch only if the state changes. For example, a stored false on an already
        // unchecked switch fires nothing, and only the next line hides the list.
        pushSwitch.setChecked(Setting.getPush(this, "PUSH"));
        pushSwitch(Setting.getPush(this, "PUSH"));
    }

    /**
     * Called by the master switch listener. It only writes the local "PUSH" flag and toggles the
     * list; pushConfig is left as it is.
     */
    public void pushSwitch(boolean push) {
        recyclerView.setVisibility(push ? View.VISIBLE : View.GONE);
        Setting.setPush(this, "PUSH", push);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void setAdapter() {
        recyclerView.setAdapter(adapter);
        pushDetailContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is sent when the fetch never succeeded, or when the user is logged out.
        if (pushConfig != null && userService.isLogin()) {
            pushPresenter.updatePushStatus(this, pushConfig);
        }

    }

    /**
     * Rows of the list in display order; position must equal the row index the adapter passes in,
     * and key is handed to PushConfig getStatus and setStatus. EXTERNAL_NOTICE and EXTERNAL_AD
     * both use "adYn", so they show and set the same value.
     */
    public enum PUSH_DETAIL {
        CONTENT_NEW(0, R.string.SETTING_PUSH_CONTENT_NEW, true, "contentNew"),
        COMMENT_LIKE(1, R.string.SETTING_PUSH_COMMENT_LIKE, true, "commentLike"),
        RECOMMENT(2, R.string.SETTING_PUSH_RECOMMENT, true, "recommentNew"),
        EXTERNAL_NOTICE(3, R.string.SETTING_PUSH_EXTERNAL_NOTICE, false, "adYn"),
        EXTERNAL_CONTENT(4, R.string.SETTING_PUSH_EXTERNAL_CONTENT, false, "externalContent"),
        EXTERNAL_AD(5, R.string.SETTING_PUSH_EXTERNAL_AD, false, "adYn"),
        POST_CONTENT_NEW(6, R.string.SETTING_PUSH_POST_CONTENT_NEW, false, "postContentNew");

        public int position;
        public int title;
        public String key;
        public boolean needLogin;

        PUSH_DETAIL(int position, int title, boolean needLogin, String key) {
            this.position = position;
            this.title = title;
            this.needLogin = needLogin;
            this.key = key;
        }

        // Falls back to the first entry for an unknown position.
        public static PUSH_DETAIL getItem(int position) {
            for (PUSH_DETAIL pushItem : PUSH_DETAIL.values()) {
                if (pushItem.getPosition() == position) {
                    return pushItem;
                }
            }
            return CONTENT_NEW;
        }

        public int getPosition() {
            return position;
        }

        public int getTitle() {
            return title;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public String getKey() {
            return key;
        }
    }

    public class PushDetailAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // One row per enum constant, seven in all, whether or not the user is logged in.
            return PUSH_DETAIL.values().length;
        }

        // Items that need a login are shown as empty rows for logged-out users.
        @Override
        public int getItemViewType(int position) {
            // For example, when logged out, position 2 (RECOMMENT, needLogin true) gives
            // TYPE_EMPTY_ITEM, while position 3 gives TYPE_PUSH_ITEM.
            return (PUSH_DETAIL.getItem(position).isNeedLogin() && !userService.isLogin()) ? TYPE_EMPTY_ITEM : TYPE_PUSH_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Empty rows have nothing to bind and are skipped.
            if (holder instanceof PushDetailHolder) {
                PushDetailHolder h = ((PushDetailHolder) holder);
                PUSH_DETAIL setting = PUSH_DETAIL.getItem(position);
                h.title.setText(setting.getTitle());
                h.pushSwitch.setChecked(pushConfig == null ? true : pushConfig.getStatus(setting.getKey()));
                // The listener is replaced on every bind, so a recycled holder always writes to
                // the setting of its current position.
                h.pushSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPushSwitchClicked(setting, h, v);
                    }
                });
                // Logged-out users see the switches but cannot toggle them.
                h.pushSwitch.setEnabled(userService.isLogin());
            }
        }

        /**
         * Runs after the switch has toggled, so isChecked is the new value. With pushConfig null,
         * the change lives only on screen and is lost when the row is rebound.
         */
        private void onPushSwitchClicked(PUSH_DETAIL setting, PushDetailHolder h, View v) {
            if (pushConfig != null) {
                pushConfig.setStatus(setting.getKey(), h.pushSwitch.isChecked());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_PUSH_ITEM) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
                return new PushDetailHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
                return new EmptyHolder(itemView);
            }
        }

        public class EmptyHolder extends RecyclerView.ViewHolder {
            public EmptyHolder(View itemView) {
                super(itemView);
            }
        }

        public class PushDetailHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title)
            public TextView title;

            @BindView(R.id.pushSwitch)
            public SwitchCompat pushSwitch;

            public PushDetailHolder(View itemView) {
                super(itemView);
                // Fills title and pushSwitch through this holder's binding class; both ids must
                // exist in item_setting.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
