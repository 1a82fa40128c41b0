/*
 * Lists push notification toggles, one row per PUSH_DETAIL constant, and keeps a PushConfig in
 * step with them. afterViews must run once the views are bound and pushConfig is set: it styles
 * the toolbar, pads the list and attaches the adapter. Each toggle writes its key into pushConfig
 * and sends the whole config to the server through updatePushStatus. A successful send stores the
 * config locally through Setting. The master row sets every key at once. Leaving the screen
 * returns pushConfig to the caller with RESULT_OK.
 */
package ralbezo.newpiki.module.component.setting.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.model.setting_push.PushConfig;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class PushContentsDetailActivity extends BaseRxAppCompatActivity {
    public Toolbar toolbar;

    public UserService userService;

    public PushConfig pushConfig;

    public RecyclerView rvPushSetting;
    private PushContentsDetailAdapter mAdapter;

    /**
     * The only view type the adapter reports; onCreateViewHolder inflates the same row layout for
     * any type.
     */
    public static final int TYPE_PUSH_ITEM                = 0;
    private void onNavigationClick(View v) { onBackPressed();
    }

    private void initToolbar() {
        // Navigation goes through onBackPressed so the result intent is set on this path too.
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        // Extend the toolbar below the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only on API 21 and later: the toolbar grows to a height that includes the status
            // bar, and its top padding equals the status bar height, so its content sits below the
            // status bar.
            toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Order matters: the toolbar and padding come first, then initViews, which reads and writes
     * pushConfig and so needs it to be set.
     */
    public void afterViews() {
        initToolbar();
        setNavigationBarPadding(rvPushSetting);
        initViews();
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        // The config goes back under "alarm_all"; setResult must come before super.onBackPressed,
        // which finishes the activity and delivers the result.
        resultIntent.putExtra("alarm_all", pushConfig);
        setResult(Activity.RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    private void initViews() {
        // Overwrites the "alarmAll" status with the locally stored "PUSH" flag, so the master row
        // reflects local storage rather than the value passed in.
        pushConfig.setStatus("alarmAll", Setting.getPush(this, "PUSH"));
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPushSetting.setLayoutManager(mLayoutManager);

        mAdapter = new PushContentsDetailAdapter();
        rvPushSetting.setAdapter(mAdapter);
    }

    /**
     * Each constant's position is its row index and its key is the PushConfig status name it
     * toggles; description is -1 when the row has no subtitle.
     */
    public enum PUSH_DETAIL {
        CONTENT_PUSH_ALL(0, R.string.SETTING_PUSH_ALL, "alarmAll"),
        CONTENT_RECOMMEND(1, R.string.SETTING_PUSH_RECOMMEND, "externalContent"),
        CONTENT_NEW(2, R.string.SETTING_PUSH_CONTENT_NEW, R.string.SETTING_PUSH_CONTENT_NEW_DESCRIPTION, "contentNew"),
        CONTENT_SPONSERED(3, R.string.SETTING_PUSH_SPONSORED, "sponContentNew"),
        POST_CONTENT_NEW(4, R.string.SETTING_PUSH_POST_CONTENT_NEW, R.string.SETTING_PUSH_POST_CONTENT_NEW_DESCRIPTION, "postContentNew"),
        COMMENT_LIKE(5, R.string.SETTING_PUSH_COMMENT_LIKE, R.string.SETTING_PUSH_COMMENT_LIKE_DESCRIPTION, "commentLike"),
        RECOMMENT(6, R.string.SETTING_PUSH_RECOMMENT, R.string.SETTING_PUSH_RECOMMENT_DESCRIPTION, "recommentNew");

        public String key;
        public int    position;
        public int    title;
        /**
         * Stays -1 for constants built with the three-argument constructor, which is what
         * onBindViewHolder checks.
         */
        public int    description = -1;

        PUSH_DETAIL(int position, int title, String key) {
            this.position = position;
            this.title = title;
            this.key = key;
        }

        PUSH_DETAIL(int position, int title, int description, String key) {
            this.position = position;
            this.title = title;
            this.description = description;
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public int getPosition() {
            return position;
        }

        public int getTitle() {
            return title;
        }

        public int getDescription() {
            return description;
        }

        /**
         * Linear scan over the constants; a position with no match falls back to the master row,
         * e.g. getItem(9) returns CONTENT_PUSH_ALL.
         */
        public static PUSH_DETAIL getItem(int position) {
            for (PUSH_DETAIL pushDetail : PUSH_DETAIL.values()) {
                if (pushDetail.getPosition() == position) {
                    return pushDetail;
                }
            }

            return PUSH_DETAIL.CONTENT_PUSH_ALL;
        }
    }

    public class PushContentsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class PushDetailHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title) public TextView title;
            @BindView(R.id.pushSwitch) public SwitchCompat pushSwitch;
            @BindView(R.id.tvDescription) public TextView tvDescription;
            @BindView(R.id.border) public View border;

            public PushDetailHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            /**
             * Only the switch's enabled flag and the text colors change; the checked state is left
             * as bound.
             */
            public void setEnabled(boolean isEnabled) {
                if(isEnabled) {
                    pushSwitch.setEnabled(true);
                    title.setTextColor(ContextCompat.getColor(PushContentsDetailActivity.this, R.color.common_font_black));
                    tvDescription.setTextColor(ContextCompat.getColor(PushContentsDetailActivity.this, R.color.alpha_64_black));
                } else {
                    pushSwitch.setEnabled(false);
                    title.setTextColor(ContextCompat.getColor(PushContentsDetailActivity.this, R.color.common_font_black_20));
                    tvDescription.setTextColor(ContextCompat.getColor(PushContentsDetailActivity.this, R.color.common_font_black_10));
                }
            }
        }

        @Override
        public int getItemCount() {
            // Seven rows, one per constant, in position order 0 to 6.
            return PUSH_DETAIL.values().length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PushDetailHolder) {
                PushDetailHolder pushDetailHolder = (PushDetailHolder) holder;
                final PUSH_DETAIL pushDetail = PUSH_DETAIL.getItem(position);
                @StringRes int title = pushDetail.getTitle();
                pushDetailHolder.title.setText(title);

                // For example, CONTENT_RECOMMEND has no description, so its subtitle view is
                // hidden rather than left showing text from a recycled row.
                if (pushDetail.getDescription() != -1) {
                    pushDetailHolder.tvDescription.setVisibility(View.VISIBLE);
                    pushDetailHolder.tvDescription.setText(pushDetail.getDescription());
                } else {
                    pushDetailHolder.tvDescription.setVisibility(View.GONE);
                }

                // Detaches the previous listener, possibly from a recycled row, so that the
                // setChecked below doesn't write or send the config.
                pushDetailHolder.pushSwitch.setOnCheckedChangeListener(null);
                // With no config, every switch shows as on.
                pushDetailHolder.pushSwitch.setChecked(pushConfig == null ? true : pushConfig.getStatus(pushDetail.getKey()));

                // The divider is hidden under the rows for new content (position 2) and replies
                // (position 6).
                if(title == R.string.SETTING_PUSH_CONTENT_NEW || title == R.string.SETTING_PUSH_RECOMMENT) {
                    pushDetailHolder.border.setVisibility(View.GONE);
                } else {
                    pushDetailHolder.border.setVisibility(View.VISIBLE);
                }

                pushDetailHolder.pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The toggled row's own key is written first; for the master row, case 0
                        // then sets every key to the same value.
                        pushConfig.setStatus(pushDetail.getKey(), isChecked);
                        switch (position) {
                            case 0:
                                // Case: all switches changed
                                pushConfig.setStatus(PUSH_DETAIL.CONTENT_PUSH_ALL.getKey(), isChecked);
                                pushConfig.setStatus(PUSH_DETAIL.CONTENT_RECOMMEND.getKey(), isChecked);
                                pushConfig.setStatus(PUSH_DETAIL.CONTENT_NEW.getKey(), isChecked);
                                pushConfig.setStatus(PUSH_DETAIL.CONTENT_SPONSERED.getKey(), isChecked);
                                pushConfig.setStatus(PUSH_DETAIL.POST_CONTENT_NEW.getKey(), isChecked);
                                pushConfig.setStatus(PUSH_DETAIL.COMMENT_LIKE.getKey(), isChecked);
                                pushConfig.setStatus(PUSH_DETAIL.RECOMMENT.getKey(), isChecked);

                                // Sends the config with masterSwitch true, so success also stores
                                // the "PUSH" flag as isChecked. Rows 1 to 6 are then rebound, so
                                // their checked and enabled states follow the master row.
                                updatePushStatus(pushConfig, true, isChecked);

                                // Refresh
                                notifyItemRangeChanged(1, 6);

                                break;
                            default:
                                // Case: some of switches changed

                                // Case: all switches off -> sync the master switch
                                if(pushConfig.getAllStatusDisabled()) {
                                    pushConfig.setStatus(PUSH_DETAIL.CONTENT_PUSH_ALL.getKey(), isChecked);
                                    Setting.setPush(PushContentsDetailActivity.this, "PUSH", false);

                                }

                                // Case: new content changed -> refresh the sponsored item
                                if(position == 2) {
                                    updatePushStatus(pushConfig, false, false);
                                    notifyItemChanged(3);
                                } else {
                                    updatePushStatus(pushConfig, false, false);
                                }

                                // Case: all switches off
                                if(pushConfig.getAllStatusDisabled()) {
                                    // Rebinds all rows so they pick up the master row's new state
                                    // and the disabled colors.
                                    notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                });

                // Row 0 is always enabled; the other rows need "alarmAll" on, and row 3 also needs
                // "contentNew" on. For example, alarmAll true and contentNew false disables only
                // row 3.
                if (position == 0) {
                    pushDetailHolder.setEnabled(true);
                } else {
                    if(pushConfig.getStatus("alarmAll")) {
                        if (position == 3) {
                            pushDetailHolder.setEnabled(pushConfig.getStatus("contentNew"));
                        } else {
                            pushDetailHolder.setEnabled(true);
                        }
                    } else {
                        pushDetailHolder.setEnabled(false);
                    }
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;

            switch (viewType) {
                case TYPE_PUSH_ITEM:
                default:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
                    PushDetailHolder settingHolder = new PushDetailHolder(itemView);
                    return settingHolder;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_PUSH_ITEM;
        }
    }

    /**
     * Stores the config that was sent, not the server's reply, and makes it the screen's current
     * config; the "PUSH" flag is written only for master changes.
     */
    private void savePushConfig(PushConfig orgPushConfig, boolean masterSwitch, boolean masterSwitchStatus, PushConfig serverPushConfig) {
        Setting.setPushConfig(this, orgPushConfig);
        pushConfig = orgPushConfig;
        if(masterSwitch) {
            Setting.setPush(this, "PUSH", masterSwitchStatus);
        }
    }

    /**
     * Sends eleven fields of the config and handles the reply on the main thread. Success goes to
     * savePushConfig. On failure the stack trace is printed and a toast is shown; nothing is
     * stored, and the changes the caller already made to pushConfig stay in memory.
     */
    public void updatePushStatus(PushConfig pushConfig, boolean masterSwitch, boolean masterSwitchStatus) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).setPushConfig(
                pushConfig.isAdYn(),
                pushConfig.isAdYnModified(),
                pushConfig.isAlarmBlockYn(),
                pushConfig.getAlarmBlockStartTime(),
                pushConfig.getAlarmBlockEndTime(),
                pushConfig.isContentNew(),
                pushConfig.isCommentLike(),
                pushConfig.isRecommentNew(),
                pushConfig.isExternalContent(),
                pushConfig.isPostContentNew(),
                pushConfig.isSponContentNew()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(serverPushConfig -> {
            savePushConfig(pushConfig, masterSwitch, masterSwitchStatus, serverPushConfig);
        }, error -> {
            error.printStackTrace();
            PikiToast.show(R.string.SETTING_NOTICE_PUSH_UPDATE_FILED);
        });
    }
}
