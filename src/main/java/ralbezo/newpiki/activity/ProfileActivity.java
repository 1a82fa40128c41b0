/*
 * Shows one user's profile: a header with photo, name, intro, badge and three counts, above three
 * tabs that list the user's contents, the users they follow and their followers. onCreate reads
 * the user from the intent extras, finds and sizes the views, and then showEditor fetches the
 * profile info and the first contents page over Retrofit. Tab clicks, list paging and onNewIntent
 * go back through the same request methods. Callbacks store their results in shared fields (user,
 * mContentsSize, mUserSize, followUsers, followerUsers) and post view changes through a
 * main-looper Handler. Touch listeners pass each drag between the outer ProfileScrollView and the
 * inner lists, so the header scrolls away before a list scrolls.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.ContentsAdapterV2;
import ralbezo.newpiki.adapter.EditorInfoAdapter;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ProfileSearchResult;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.setting.ModifyProfileActivity;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.EndlessRecyclerOnScrollListener;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.fresco.BaseRetryControllerListener;
import ralbezo.newpiki.utils.network.NewInquiryService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.DividerItemDecoration;
import ralbezo.newpiki.view.FloatingActionButton.FloatingActionButton;
import ralbezo.newpiki.view.ProfileListView;
import ralbezo.newpiki.view.ProfileScrollView;
import ralbezo.newpiki.view.waterfall.PLA_AdapterView;
import ralbezo.newpiki.viewholder.ContentsViewHolder;

/**
 * The activity is its own click listener; onClick routes the follow button, the three tab
 * containers, the report view and the floating button by view id.
 */
@Deprecated
public class ProfileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys are read back by injectExtras with getSerializable and cast to Integer, User and
     * ProfileTabType.
     */
    public static final String KEY_EXTRA_CONTENTS_ID = "contentsId";
    public static final String KEY_EXTRA_USER = "user";
    public static final String KEY_EXTRA_PROFILE_TAB_TYPE = "profileTabType";
    /**
     * Page size of every contents request; notifyAdapter keeps the load-more footer only when a
     * page brings at least LOAD_MORE_COUNT items.
     */
    private static final int FIRST_LOAD_COUNT = 20;
    /**
     * Page size of the follow and follower requests, and the threshold that decides whether
     * another page may exist.
     */
    private static final int LOAD_MORE_COUNT = 20;
    /**
     * Profile being shown. It may start as a bare uid from the extras, and each getEditorInfo
     * response replaces it whole.
     */
    private User user;
    /**
     * Read from the contents-id extra and added to the follow log event when nonzero.
     */
    private Integer contentsId;
    /**
     * Either "FOLLOW" or "FOLLOWER"; it is sent as the distributer parameter and picks which of
     * the two lists an item click indexes.
     */
    private String currentType;
    private User currentUser;
    /**
     * These hold the list currently in the adapter, so that a click position maps to the right
     * User.
     */
    private List<User> followUsers;
    private List<User> followerUsers;
    /**
     * Number of contents loaded so far, used as the offset of the next page. It grows only inside
     * notifyAdapter's posted runnable and is reset by showProfileActivity.
     */
    private int mContentsSize;
    /**
     * Number of users loaded in the current follow tab, used as the offset by
     * getMoreEditorFollowFollower.
     */
    private int mUserSize;
    private ProfileTabType profileTabType;

    /**
     * Opens a profile known only by uid. If an instance already exists, the flags bring it forward
     * and it receives onNewIntent; in a new instance, onCreate uses the tab type to open the
     * following or follower tab.
     */
    public static void startActivity(Activity activity, Integer inquiryUid, ProfileTabType type) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        User user = new User();
        user.setUid(inquiryUid);
        intent.putExtra(KEY_EXTRA_USER, user);
        intent.putExtra(KEY_EXTRA_PROFILE_TAB_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * Opens a profile from a full User. The int argument is stored under the contents-id extra,
     * and no reuse flags are added.
     */
    public static void startActivity(Activity activity, User user, int position) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra(KEY_EXTRA_USER, user);
        intent.putExtra(KEY_EXTRA_CONTENTS_ID, position);
        activity.startActivity(intent);
    }

    /**
     * Selects the contents tab and fires the profile-info and first contents requests. Both are
     * asynchronous, so their callbacks can complete in either order.
     */
    void showEditor() {
        showEditorContentsView();
        getEditorInfomation();
        getEditorContents();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Extras must be read first, because every later step dereferences user.
        injectExtras(getIntent());

        userService = UserService.getInstance(this);

        // If the extras carry no uid, a fixed uid is used so the requests below still have one.
        if (user.getUid() == null) {
            user.setUid(24);
        }

        // false makes initViews call findViews and add the grid decorations. It must run before
        // showEditor, because the posted tab and list updates touch these views.
        initViews(false);
        showEditor();

        // A tab type from the uid-only launcher switches straight to that tab after the contents
        // request has already started. CONTENT or no tab type leaves the contents tab shown.
        if (profileTabType != null) {
            switch (profileTabType) {
                case FOLLOWING:
                    followingViewClicked();
                    break;

                case FOLLOWER:
                    followerViewClicked();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Adapters are detached and cleared so the lists drop their data, and the list fields are
        // nulled so the posted runnables that null-check them skip their work.
        if (contentsList != null) {
            contentsList.setAdapter(null);
            contentsList = null;
        }

        if (userListView != null) {
            userListView.setAdapter(null);
            userListView = null;
        }

        if (contentsAdapter != null) {
            contentsAdapter.clear();
        }

        if (userAdapter != null) {
            userAdapter.clear();
        }

        // Only a hint to the VM to run a collection.
        System.gc();
    }

    @Override
    protected void onResume() {
        // The contents adapter is resumed before super.onResume, mirroring onPause, where it is
        // paused before super.onPause.
        if (contentsAdapter != null)
            contentsAdapter.onResume();
        super.onResume();

        // With a stored login user, its name, intro and photo are copied into user only when both
        // uids are nonzero and equal, so one's own profile reflects the locally stored account. If
        // either uid is 0 or missing, the method returns without redrawing. Without a stored user,
        // the header is simply redrawn.
        if (userService.getPersistUser() != null) {
            int userId = 0;
            int persistId = 0;

            if (userService.getPersistUser().getUid() != null) {
                persistId = userService.getPersistUser().getUid();
            }

            if (user.getUid() != null) {
                userId = user.getUid();
            }

            if (persistId != 0 && userId != 0) {
                if (persistId == userId) {
                    // The name is cut to 14 characters through getLimitText, the same limit
                    // updateEditorInfomation applies.
                    user.setName(Utils.getLimitText(userService.getPersistUser().getName(), 14));
                    user.setIntroMessage(userService.getPersistUser().getIntroMessage());
                    user.setPhoto(userService.getPersistUser().getPhoto());
                }
            } else {
                return;
            }
        }

        updateEditorInfomation();
    }

    @Override
    protected void onPause() {
        // Pauses the contents adapter before the activity pauses; it is resumed again in onResume.
        if (contentsAdapter != null) {
            contentsAdapter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Re-reads the extras and reloads the screen for the user they carry.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // injectExtras replaces only the fields whose keys are present, so an intent without a tab
        // type keeps the earlier profileTabType. The tab type is not applied here, because
        // showProfileActivity always opens the contents tab.
        injectExtras(intent);
        showProfileActivity(user);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches the profile after the activity was stopped, so counts and follow state are
        // redrawn from the server. The contents list is not reloaded.
        getEditorInfomation();
    }

    /**
     * Without extras nothing changes. Each key overwrites its field only when that key is present.
     */
    private void injectExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey(KEY_EXTRA_PROFILE_TAB_TYPE)) {
                profileTabType = (ProfileTabType) extras.getSerializable(KEY_EXTRA_PROFILE_TAB_TYPE);
            }

            if (extras.containsKey(KEY_EXTRA_CONTENTS_ID)) {
                contentsId = (Integer) extras.getSerializable(KEY_EXTRA_CONTENTS_ID);
            }

            if (extras.containsKey(KEY_EXTRA_USER)) {
                user = (User) extras.getSerializable(KEY_EXTRA_USER);
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_follow:
                followViewClicked();
                break;

            case R.id.story_container:
                showEditorContentsView();
                break;

            case R.id.following_container:
                followingViewClicked();
                break;

            case R.id.follower_container:
                followerViewClicked();
                break;

            case R.id.report_view:
                reportViewClicked();
                break;

            case R.id.button_floating:
                showHomeActivity();
                break;
        }
    }

    /**
     * currentType is set before the request, and getEditorFollowFollower sets it again inside its
     * posted runnable.
     */
    private void followingViewClicked() {
        showEditorFollowingView();
        currentType = "FOLLOW";
        getEditorFollowFollower(currentType);
    }

    private void followerViewClicked() {
        showEditorFollowerView();
        currentType = "FOLLOWER";
        getEditorFollowFollower(currentType);
    }

    /**
     * A logged-in viewer on their own profile opens the profile editor. For anyone else, the
     * follow state before the request picks delete or add, and a log event with 1 or -1 is queued
     * at once, without waiting for the server reply. A logged-out viewer gets at most one login
     * dialog at a time; isShowLoginDialog is reset by either dialog button. Any exception ends in
     * the generic error toast.
     */
    private void followViewClicked() {
        try {
            if (MainApplication.isLogin()) {
                currentUser = userService.getPersistUser();
                if (currentUser.getUid().equals(user.getUid()))
                    showAccountActivity();
                else {
                    int type = 1;
                    if (user.getFollowUser()) {
                        deleteFollow();
                        type = -1;
                    }
                    else {
                        addFollow();
                    }

                    LogModel log = new LogModel(getApplicationContext());
                    log.setCategoryType("COMMON");
                    log.setEventType("FOLLOW");
                    log.setEventTime(Utils.getCurrentTimeStamp());
                    log.setField0(String.valueOf(user.getUid()));
                    log.setField1(String.valueOf(type));
                    // The contents id is only logged when it is set and nonzero.
                    if (contentsId != null && contentsId != 0) {
                        log.setField2(String.valueOf(contentsId));
                    }
                    LoggingThread.getLoggingThread().addLog(log);
                }
            } else {
                if (!isShowLoginDialog) {
                    isShowLoginDialog = true;
                    showLoginDialog(getString(R.string.PROFILE_FOLLOW_LOGIN_MSG));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PikiToast.show(R.string.UNKNOWN_ERROR);
        }
    }

    /**
     * Reporting requires login; otherwise the login dialog with the general message is shown.
     */
    private void reportViewClicked() {
        if(MainApplication.isLogin()) {
            showReportActivity();
        }
        else {
            showLoginDialog(getString(R.string.REQUIRE_LOGIN_MSG));
        }
    }

    /**
     * Called from the profile-info callback, so the rule is evaluated on the server's level value.
     */
    private void checkReportStatus() {
        if(isShowReport()) {
            showReportView();
        }
        else {
            hideReportView();
        }
    }

    /**
     * Returns false for a null user, for the viewer's own profile, and for editors, whether or not
     * anyone is logged in; every other case returns true.
     */
    private boolean isShowReport() {
        /**
         * 1. 자신을 제보하지 않는다.
         * 2. 에디터가 아닌 경우에만 제보할 수 있다.
         */
        boolean isReport = user != null;
        if(userService.getPersistUser() != null) {
            // The stored uid is unboxed to int, so the comparison below unboxes user.getUid() as
            // well.
            int myId = userService.getPersistUser().getUid();
            if(user != null) {
                if(myId == user.getUid()) {    //R1
                    isReport = false;
                }
                else if(isEditor()) {   //R2
                    isReport = false;
                }
            }
        }
        else {
            if(user != null) {
                if(isEditor()) {    //R2
                    isReport = false;
                }
            }
        }
        return isReport;
    }

    /**
     * A level that contains "_O" anywhere counts as an editor; a null or empty level never does.
     */
    private boolean isEditor() {
        boolean isEditor = false;
        String level = user.getLevel();
        if (!TextUtils.isEmpty(level) && level.contains("_O")) {
            isEditor = true;
        }
        return isEditor;
    }

    private void showReportView() {
        reportView.setVisibility(View.VISIBLE);
    }

    private void hideReportView() {
        reportView.setVisibility(View.GONE);
    }

    /**
     * Bound to the main looper. Callbacks post all view changes here, so the changes run on the UI
     * thread in the order they were posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView btnFollow, txtFollowingTitle, txtFollowingCount, txtFollowerTitle, txtFollowerCount, txtStoryTitle, txtStoryCount, editorName, editorIntroduction;
    private SimpleDraweeView editorPhoto, vIcon;
    private ProfileScrollView profileScrollview;
    private LinearLayout editorContentsContainer, followingContainer, followerContainer,
            profileView;
    private RelativeLayout editorNameContainer, reportView;
    private RecyclerView contentsList;
    private ProfileListView userListView;
    private RelativeLayout profileInfoView;
    private ContentsAdapterV2 contentsAdapter;
    private EditorInfoAdapter userAdapter;
    private ImageView profileBlueLine, profileBgView;
    private FloatingActionButton floatingActionButton;

    boolean dataLoading;
    int prevFirstVisibleItemContents = -1;
    /**
     * Last first-visible index seen for the user list. -1 means no scroll yet, so the first
     * onScroll only records the index.
     */
    int prevFirstVisibleItem = -1;

    /**
     * lineLeftMargin centres the tab indicator under the first tab, and moveBlueLine adds one or
     * two tab widths to it. topHeight is the action bar height used by the scroll threshold.
     */
    private int lineLeftMargin = 0,
            topHeight = 0;

    private UserService userService;

    private boolean isShowLoginDialog = false;

    /**
     * Shares each drag between the user list and the outer scroll view. On press, the list claims
     * the gesture; it then hands the gesture back in two cases, and it always consumes the event.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        float oldY = -1;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Later comparisons are against this press point, not against the previous
                    // move.
                    oldY = event.getY();
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            // Finger moving up while the outer view can still scroll: the parent takes the drag,
            // so the header scrolls away before the list moves.
            if ((oldY > event.getY())
                    && !profileScrollview.isAtBottom()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }

            View currentFocusedChild = null;
            int top = 0;
            // Only a ProfileListView measures its first child. Otherwise top stays 0, and that
            // reads as the list being at its start.
            if (v instanceof ProfileListView) {
                currentFocusedChild = userListView.getChildAt(0);
            }

            if (currentFocusedChild != null)
                top = currentFocusedChild.getTop();

            // Finger moving down, list at its first row and outer view at its bottom: the parent
            // takes the drag to bring the header back.
            if (((oldY < event.getY())
                    && (top == 0))
                    && profileScrollview.isAtBottom()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // The view gets the event directly. Returning true keeps the default dispatch from
            // delivering it a second time.
            v.onTouchEvent(event);
            return true;
        }
    };

    /**
     * isResume is true when another user is loaded into this instance; that skips findViews but
     * reruns list setup and sizing. Sizes scale linearly with actualScreenHeight or screenWidth.
     */
    private void initViews(boolean isResume) {
        if (!isResume) {
            findViews();
        }

        Logs.showLogs(TAG, "MainApplication.actualScreenHeight: " + MainApplication.actualScreenHeight);

        topHeight = (int) getResources().getDimension(R.dimen.actionbar_height);

        initContentsList(isResume);
        initUserListView();

        LinearLayout.LayoutParams photoParams = (LinearLayout.LayoutParams) editorPhoto.getLayoutParams();
        // Worked example: with actualScreenHeight 1845, the top margin is 1845*178/1230 = 267 and
        // the photo is 240 by 240.
        photoParams.topMargin = (int) (MainApplication.actualScreenHeight * 178 / 1230f);
        photoParams.width = (int) (MainApplication.actualScreenHeight * 160 / 1230f);
        photoParams.height = (int) (MainApplication.actualScreenHeight * 160 / 1230f);
        editorPhoto.setLayoutParams(photoParams);

        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) editorNameContainer.getLayoutParams();
        nameParams.topMargin = (int) (MainApplication.actualScreenHeight * 28 / 1230f);
        nameParams.bottomMargin = (int) (MainApplication.actualScreenHeight * 18 / 1230f);
        editorNameContainer.setLayoutParams(nameParams);

        RelativeLayout.LayoutParams vParams = (RelativeLayout.LayoutParams) vIcon.getLayoutParams();
        vParams.leftMargin = (int) (MainApplication.actualScreenHeight * 10 / 1230f);
        vParams.width = (int) (MainApplication.actualScreenHeight * 32 / 1230f);
        vParams.height = (int) (MainApplication.actualScreenHeight * 32 / 1230f);
        vIcon.setLayoutParams(vParams);

        RelativeLayout.LayoutParams contentsParams = (RelativeLayout.LayoutParams) editorContentsContainer.getLayoutParams();
        contentsParams.height = (int) (MainApplication.actualScreenHeight * 180 / 1230f);
        editorContentsContainer.setLayoutParams(contentsParams);

        txtFollowingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.actualScreenHeight * 26 / 1230f);
        txtFollowingCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.actualScreenHeight * 34 / 1230f);

        txtFollowerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.actualScreenHeight * 26 / 1230f);
        txtFollowerCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.actualScreenHeight * 34 / 1230f);

        txtStoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.actualScreenHeight * 26 / 1230f);
        txtStoryCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.actualScreenHeight * 34 / 1230f);

        // Worked example: with screenWidth 1080, the indicator is 144 wide, one tab is 360, and
        // lineLeftMargin is (360-144)/2 = 108.
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) profileBlueLine.getLayoutParams();
        lineParams.width = (int) (MainApplication.screenWidth * 96 / 720f);
        lineLeftMargin = (MainApplication.screenWidth / 3 - (int) (MainApplication.screenWidth * 96 / 720f)) / 2;
        lineParams.leftMargin = lineLeftMargin;
        profileBlueLine.setLayoutParams(lineParams);

        LinearLayout.LayoutParams profileViewParams = (LinearLayout.LayoutParams) profileView.getLayoutParams();
        profileViewParams.height = (int) (MainApplication.actualScreenHeight * 689 / 1230f);
        profileView.setLayoutParams(profileViewParams);

        LinearLayout.LayoutParams profileImageParams = (LinearLayout.LayoutParams) profileInfoView.getLayoutParams();
        // The info view is a full screen height minus a width-scaled amount, for example minus 150
        // when screenWidth is 1080.
        profileImageParams.height = MainApplication.actualScreenHeight - (int) (MainApplication.screenWidth * 100 / 720f);
        profileInfoView.setLayoutParams(profileImageParams);

        // The scroll view is reset to the top, so a reloaded profile starts with its header
        // visible.
        profileScrollview.setFillViewport(true);
        profileScrollview.scrollTo(0, 0);
        ViewHelper.setAlpha(profileBgView, 0.75f);

        // Stopping at the top clears the toolbar title and shows the floating button. Stopping at
        // the bottom shows the user's name as the title. Every scroll fades the header and clears
        // the title while above the threshold.
        profileScrollview.setOnScrollListener(new ProfileScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollStoppedAtTop() {
                Logs.showLogs(TAG, "onScrollStoppedAtTop ");
                hideTitleAndCancelView();
                floatingActionButton.show();
            }

            @Override
            public void onScrollStoppedAtBottom() {
                Logs.showLogs(TAG, "onScrollStoppedAtBottom ");
                showTitleAndCancelView();
            }

            @Override
            public void onCurrentScroll(int currentScroll) {
                setProfileBgAlpha(currentScroll);
                // Worked example: with actualScreenHeight 1230 and an action bar of 100, the title
                // is cleared at any scroll below 515.
                if (currentScroll < MainApplication.actualScreenHeight / 2 - topHeight) {
                    hideTitleAndCancelView();
                }
            }
        });

        // A tapped user in the follow lists is loaded into this same activity.
        userListView.setOnItemClickListener(itemClickListener2);
    }

    /**
     * The toolbar's close icon acts as back. The tabs, the follow button, the report view and the
     * floating button all route to onClick.
     */
    private void findViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.common_font_icon_white));
        toolbar.setNavigationIcon(R.drawable.btn_common_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        floatingActionButton = findViewById(R.id.button_floating);
        floatingActionButton.setOnClickListener(this);
        editorPhoto = findViewById(R.id.editor_photo);

        editorNameContainer = findViewById(R.id.editor_name_container);
        editorName = findViewById(R.id.editor_name);
        vIcon = findViewById(R.id.v_icon);
        editorIntroduction = findViewById(R.id.txt_introduction);
        btnFollow = findViewById(R.id.btn_follow);
        btnFollow.setOnClickListener(this);
        editorContentsContainer = findViewById(R.id.editor_contents_container);
        contentsList = findViewById(R.id.activity_contents_list);
        userListView = findViewById(R.id.user_listview);

        //following
        followingContainer = findViewById(R.id.following_container);
        followingContainer.setOnClickListener(this);
        txtFollowingTitle = findViewById(R.id.txt_following_title);
        txtFollowingCount = findViewById(R.id.txt_following_count);

        //follower
        followerContainer = findViewById(R.id.follower_container);
        followerContainer.setOnClickListener(this);
        txtFollowerTitle = findViewById(R.id.txt_follower_title);
        txtFollowerCount = findViewById(R.id.txt_follower_count);

        //story
        LinearLayout storyContainer = findViewById(R.id.story_container);
        storyContainer.setOnClickListener(this);
        txtStoryTitle = findViewById(R.id.txt_story_title);
        txtStoryCount = findViewById(R.id.txt_story_count);

        profileBlueLine = findViewById(R.id.profile_blue_line);
        profileScrollview = findViewById(R.id.profile_scrollview);

        profileView = findViewById(R.id.profile_view);
        profileInfoView = findViewById(R.id.profile_info_view);
        profileBgView = findViewById(R.id.profile_bg_view);
        reportView = findViewById(R.id.report_view);
        reportView.setOnClickListener(this);
    }

    private void initContentsList(boolean isResume) {
        // A fresh adapter is made on every call; showProfileActivity relies on this after it nulls
        // the old one.
        contentsAdapter = new ContentsAdapterV2(this, ContentsViewHolder.HolderInflowPath.PROFILE);
        contentsList.setAdapter(contentsAdapter);

        contentsList.setHasFixedSize(true);
        contentsList.setItemAnimator(new DefaultItemAnimator());
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 2);
        contentsList.setLayoutManager(layoutManager);

        // Decorations stay on the RecyclerView across setAdapter calls, so adding them again on
        // reload would stack the spacing.
        if(!isResume) {
            contentsList.addItemDecoration(new DividerItemDecoration(this, 1, Utils.getCalculatePx720(8)));
            contentsList.addItemDecoration(new DividerItemDecoration(this, 0, Utils.getCalculatePx720(8), true));
        }

        // Scrolling hides and shows the floating button. Reaching the end calls getEditorContents,
        // which pages from mContentsSize.
        contentsList.setOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager, new EndlessRecyclerOnScrollListener.OnFloatingButtonListener() {
            @Override
            public void show() {
                floatingActionButton.show();
            }

            @Override
            public void hide() {
                floatingActionButton.hide();
            }

            @Override
            public void delayedShow() {
                // Shows the button again 500 ms later, unless it is already visible.
                Utils.postDelayed(ProfileActivity.this, new PikiCallback() {
                    @Override
                    public void call() {
                        if (!floatingActionButton.isVisible()) {
                            floatingActionButton.show();
                        }
                    }
                }, 500);
            }
        }) {
            @Override
            public void onLoadMore(int current_page) {
                getEditorContents();
            }
        });
        // Applies the same drag handoff as onTouchListener to the contents grid. Returning false
        // leaves the RecyclerView to scroll itself.
        contentsList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private float oldY = -1;
            @Override
            public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent ev) {
                // TODO : 전체 Logic 정리해야됨.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oldY = ev.getY();
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                if ((oldY > ev.getY()) && !profileScrollview.isAtBottom()) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // A first child at top 0 means the grid is at its start. An empty grid has no
                // child, so a downward drag is not handed back here.
                View currentFocusedChild = contentsList.getChildAt(0);
                if(currentFocusedChild != null) {
                    int top = currentFocusedChild.getTop();
                    if ((oldY < ev.getY())
                            && (top == 0)
                            && profileScrollview.isAtBottom()) {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private void initUserListView() {
        // The user adapter is created only when absent. showProfileActivity nulls it, so a reload
        // gets a new one.
        if (userAdapter == null) {
            userAdapter = new EditorInfoAdapter(this);

        }
        userListView.setAdapter(userAdapter);
        // The list gets a reference to the outer scroll view, for its own scroll handling.
        userListView.setParentScrollView(profileScrollview);

        userListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Once scrolling settles, the button reappears after 500 ms if still hidden.
                    case SCROLL_STATE_IDLE:
                        Utils.postDelayed(ProfileActivity.this, new PikiCallback() {
                            @Override
                            public void call() {
                                if (!floatingActionButton.isVisible()) {
                                    floatingActionButton.show();
                                }
                            }
                        }, 500);
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Rising first index (scrolling down the list) hides the button; falling index
                // shows it.
                if (prevFirstVisibleItem >= 0) {
                    if (prevFirstVisibleItem < firstVisibleItem) {
                        floatingActionButton.hide();
                    } else if (prevFirstVisibleItem > firstVisibleItem) {
                        floatingActionButton.show();
                    }
                }
                if (prevFirstVisibleItem != firstVisibleItem) {
                    prevFirstVisibleItem = firstVisibleItem;
                }
            }
        });

        userListView.setProfileListener(new ProfileListView.ProfileListener() {
            @Override
            public void loadMore() {
                // The list's load-more request fetches the next page of the current follow type.
                getMoreEditorFollowFollower();
            }
        });

        userListView.setOnTouchListener(onTouchListener);
    }

    void showTitleAndCancelView() {
        // Used when the outer view stops at its bottom, once the header has scrolled out of sight.
        getSupportActionBar().setTitle(user.getName());
    }

    void hideTitleAndCancelView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
    }

    /**
     * Fades the header as the outer view scrolls. Worked example: with actualScreenHeight 1230 the
     * divisor is 615-100 = 515, so a scroll of 206 gives progress 0.4 and alpha 0.6.
     */
    void setProfileBgAlpha(final int currentScroll) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logs.showLogs(TAG, "currentScroll:" + currentScroll);
                float progress = (float) currentScroll / ((float) (MainApplication.actualScreenHeight / 2 - 100));
                // Progress of 0 or beyond 1 leaves the alpha unchanged; updateEditorInfomation
                // sets it back to 1.
                if (progress > 0 && progress <= 1) {
                    ViewHelper.setAlpha(profileView, (1 - progress));
                }
            }
        });
    }

    /**
     * On success, the response replaces user entirely, then the report rule and the header are
     * refreshed. On failure, the previous user stays shown.
     */
    void getEditorInfomation() {
        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        NewInquiryService inquiry = restAdapter.create(NewInquiryService.class);

        inquiry.getEditorInfo(user.getUid(), new Callback<User>() {
            @Override
            public void success(User data, Response response) {
                user = data;
                checkReportStatus();
                updateEditorInfomation();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    void getEditorContents() {
        moveBlueLine(ProfileTabType.CONTENT);
        changeViewAlpha(ProfileTabType.CONTENT);
        // offset is read from mContentsSize when the request starts, so a page posted but not yet
        // counted by notifyAdapter is not yet included.
        final int listCount = FIRST_LOAD_COUNT;
        final int offset = mContentsSize;
        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        NewInquiryService inquiry = restAdapter.create(NewInquiryService.class);

        inquiry.getEditorContents(user.getUid(), listCount, offset, new Callback<ProfileSearchResult>() {
            @Override
            public void success(ProfileSearchResult profileSearchResult, Response response) {
                List<Contents> list;

                if (profileSearchResult != null) {
                    list = profileSearchResult.getContentsList();

                    if (list == null) {
                        list = new ArrayList<Contents>();
                    }

                    // NPE
                    list.removeAll(Collections.singleton(null));

                    // An empty first page removes the footer and returns early, skipping
                    // loadComplete.
                    if (mContentsSize == 0 && list.size() == 0) {
                        removeFooter();
                        return;
                    }

                    int listSize = list.size();
                    // A nonempty later page is added; an empty later page just removes the footer.
                    if (listSize > 0) {
                        contentsAdapter.addItem(list);
                        notifyAdapter(listSize);
                    } else {
                        removeFooter();
                    }

                    // Logs the load once the adapter holds the new items.
                    loadComplete(contentsAdapter.getContentsList());
                }
                dataLoading = false;
            }

            @Override
            public void failure(RetrofitError error) {
                dataLoading = false;
            }
        });
    }

    /**
     * Posted, so the footer change runs on the UI thread after any earlier queued updates.
     */
    void removeFooter() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                contentsAdapter.removeFooter();
            }
        });
    }

    /**
     * Worked example: a page of 20 keeps the footer and moves the offset from 0 to 20; a following
     * page of 12 removes the footer and makes it 32.
     */
    void notifyAdapter(final int listSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listSize >= LOAD_MORE_COUNT) {
                    contentsAdapter.setUseFooter();
                } else {
                    contentsAdapter.removeFooter();
                }

                mContentsSize += listSize;
                contentsAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Queues a LOAD event and stamps its time on the adapter; showContentActivity later logs that
     * time with each opened item.
     */
    private void loadComplete(List<Contents> contentsList) {
        if (contentsList == null) {
            return;
        }
        LogModel log = new LogModel(getApplicationContext());
        log.setCategoryType("COMMON");
        log.setEventType("LOAD");
        log.setEventTime(Utils.getCurrentTimeStamp());
        contentsAdapter.setLoadTime(log.getEventTime());
        log.setField0("e");
        LoggingThread.getLoggingThread().addLog(log);
    }

    /**
     * Starts the follow or follower tab from scratch. mUserSize is reset to 0, so this request
     * always asks for the first page. The tab highlight and a progress dialog are shown first, and
     * both callbacks hide the dialog.
     */
    void getEditorFollowFollower(final String type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mUserSize = 0;
                currentType = type;
                if (type.equals("FOLLOW")) {
                    moveBlueLine(ProfileTabType.FOLLOWING);
                    changeViewAlpha(ProfileTabType.FOLLOWING);
                } else {
                    moveBlueLine(ProfileTabType.FOLLOWER);
                    changeViewAlpha(ProfileTabType.FOLLOWER);
                }

                showProgressDialog();

                Map<String, String> param = new HashMap<>();
                param.put("inquiryUid", String.valueOf(user.getUid()));
                param.put("distributer", type);
                param.put("limit", String.valueOf(LOAD_MORE_COUNT));
                param.put("offset", String.valueOf(mUserSize));

                RestAdapter restAdapter = RetrofitManager.getRestAdapter();
                NewInquiryService inquiry = restAdapter.create(NewInquiryService.class);

                inquiry.getEditorFollowFollower(param, new Callback<ProfileSearchResult>() {
                    @Override
                    public void success(ProfileSearchResult data, Response response) {
                        hideProgressDialog();
                        try {
                            updateUserListView(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Requests the next page from mUserSize for the current type. On failure, it shows the
     * server's message when the cause is a FailureException, otherwise a default text.
     */
    void getMoreEditorFollowFollower() {
        Map<String, String> param = new HashMap<>();
        param.put("inquiryUid", String.valueOf(user.getUid()));
        param.put("distributer", currentType);
        param.put("limit", String.valueOf(LOAD_MORE_COUNT));
        param.put("offset", String.valueOf(mUserSize));

        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        NewInquiryService inquiry = restAdapter.create(NewInquiryService.class);

        inquiry.getEditorFollowFollower(param, new Callback<ProfileSearchResult>() {
            @Override
            public void success(ProfileSearchResult data, Response response) {
                refreshUserListView(data);
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMessage = "failure!";

                Throwable cause = error.getCause();
                if (cause instanceof FailureException)
                    errorMessage = ((FailureException) cause).getErrorMessage();

                stopLoading(false);
                PikiToast.show(errorMessage);
            }
        });
    }

    /**
     * Replaces the list with a first page and keeps a reference to it for click lookups. A null
     * user list becomes an empty one.
     */
    void updateUserListView(final ProfileSearchResult data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentType.equals("FOLLOW")) {
                    followUsers = data.getUserList();
                    if (followUsers == null) {
                        followUsers = new ArrayList<User>();
                    }

                    mUserSize = followUsers.size();

                    userAdapter.replaceData(followUsers);
                    userAdapter.notifyDataSetChanged();
                } else {
                    followerUsers = data.getUserList();
                    if (followerUsers == null) {
                        followerUsers = new ArrayList<User>();
                    }

                    mUserSize = followerUsers.size();

                    userAdapter.replaceData(followerUsers);
                    userAdapter.notifyDataSetChanged();
                }

                // Worked example: exactly 20 users leaves loading open for another page; 7 users
                // marks the end.
                if (mUserSize == LOAD_MORE_COUNT) {
                    stopLoading(false);
                } else {
                    stopLoading(true);
                }

                userAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A null response returns without touching the loader. A nonempty page is appended and the
     * offset becomes the adapter's total count. An empty or null list marks the end.
     */
    void refreshUserListView(final ProfileSearchResult data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    return;
                }

                if (data.getUserList() != null && !data.getUserList().isEmpty()) {
                    stopLoading(false);

                    if (currentType.equals("FOLLOW")) {
                        followUsers = userAdapter.addItemLast(data.getUserList());
                    } else {
                        followerUsers = userAdapter.addItemLast(data.getUserList());
                    }

                    mUserSize = userAdapter.getCount();

                    userAdapter.notifyDataSetChanged();
                    stopLoading(false);
                } else {
                    stopLoading(true);
                }
            }

        });
    }

    /**
     * After the server confirms, the local follow flag and follower count are updated, the button
     * is redrawn, and the follower tab is reloaded. A failure leaves everything unchanged.
     */
    private void addFollow() {
        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        NewInquiryService inquiry = restAdapter.create(NewInquiryService.class);

        inquiry.addFollow(user.getUid(), new Callback<Success>() {
            @Override
            public void success(Success data, Response response) {
                user.setFollowUser(true);
                // A missing count is treated as 0, so 5 becomes 6 and null becomes 1.
                int followerCount = user.getFollowerCount() != null ? user.getFollowerCount() : 0;
                user.setFollowerCount(++followerCount);
                updateFollowBotton();
                showEditorFollowerView();
                getEditorFollowFollower("FOLLOWER");
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * The reverse of addFollow: the count drops by one, so null becomes -1. The follower tab is
     * reloaded after the server confirms.
     */
    void deleteFollow() {
        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        NewInquiryService inquiry = restAdapter.create(NewInquiryService.class);

        inquiry.deleteFollow(user.getUid(), new Callback<Success>() {
            @Override
            public void success(Success data, Response response) {
                user.setFollowUser(false);
                int followerCount = user.getFollowerCount() != null ? user.getFollowerCount() : 0;
                user.setFollowerCount(--followerCount);
                updateFollowBotton();
                showEditorFollowerView();
                getEditorFollowFollower("FOLLOWER");
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Redraws the header from user; it skips the redraw once the activity is finishing.
     */
    void updateEditorInfomation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // Reusing the old controller lets Fresco swap the photo in place, and the
                    // listener is given the view to retry failed loads.
                    editorPhoto.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .setImageRequest(com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(user.getPhoto())))
                            .build())
                            .setOldController(editorPhoto.getController())
                            .setControllerListener(new BaseRetryControllerListener<ImageInfo>(editorPhoto) {})
                            .build());

                    // An empty name shows the placeholder string; otherwise the name is cut to 14
                    // characters.
                    if (TextUtils.isEmpty(user.getName()))
                        editorName.setText(R.string.USER_NICKNAME_EMPTY_MSG);
                    else
                        editorName.setText(Utils.getLimitText(user.getName(), 14));

                    if (!TextUtils.isEmpty(user.getIntroMessage())) {
                        editorIntroduction.setText(user.getIntroMessage());
                    } else {
                        editorIntroduction.setText("");
                    }

                    // The badge view is shown only when a badge URL exists and is hidden
                    // otherwise.
                    if (!TextUtils.isEmpty(user.getBadgeUrl())) {
                        vIcon.setVisibility(View.VISIBLE);
                        vIcon.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(user.getBadgeUrl())));
                    } else {
                        vIcon.setVisibility(View.GONE);
                    }

                    // Null counts are shown as 0.
                    txtFollowingCount.setText(Utils.formatIntNumber(user.getFollowCount() == null ? 0 : user.getFollowCount(), ProfileActivity.this));
                    txtFollowerCount.setText(Utils.formatIntNumber(user.getFollowerCount() == null ? 0 : user.getFollowerCount(), ProfileActivity.this));
                    txtStoryCount.setText(Utils.formatIntNumber(user.getUploadContentsCount() != null ? user.getUploadContentsCount() : 0, ProfileActivity.this));
                    updateFollowBotton();

                    ViewHelper.setAlpha(profileView, 1);
                }
            }
        });
    }

    /**
     * A logged-in viewer on their own profile gets the edit style. Otherwise the follow flag picks
     * the following or follow style, redrawing the follower count in both branches. A logged-out
     * viewer always sees follow.
     */
    void updateFollowBotton() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (MainApplication.isLogin()) {
                    //프로필 수정
                    if (userService.getPersistUser().getUid().equals(user.getUid())) {
                        setProfileEditButton();
                        return;
                    }

                    //유저를 팔로우하지 않았었서 followUser가 false 또는 null
                    if (((Boolean) user.getFollowUser()) != null) {
                        if (user.getFollowUser()) {
                            txtFollowerCount.setText(Utils.formatIntNumber(user.getFollowerCount() != null ? user.getFollowerCount() : 0, ProfileActivity.this));
                            setFollowingButton();
                        } else {
                            txtFollowerCount.setText(Utils.formatIntNumber(user.getFollowerCount() != null ? user.getFollowerCount() : 0, ProfileActivity.this));
                            setFollowButton();
                        }
                    }
                } else {
                    setFollowButton();
                }
            }
        });
    }

    /**
     * The edit and follow styles share the outlined look; only setFollowingButton fills the button
     * with white text.
     */
    private void setProfileEditButton() {
        btnFollow.setBackgroundResource(R.drawable.rounded_rectangle_profile_blue_boder);
        btnFollow.setText(R.string.PROFILE_EDIT);
        btnFollow.setTextColor(Color.parseColor("#0aaaff"));
    }

    private void setFollowButton() {
        btnFollow.setBackgroundResource(R.drawable.rounded_rectangle_profile_blue_boder);
        btnFollow.setText(R.string.PROFILE_FOLLOW);
        btnFollow.setTextColor(Color.parseColor("#0aaaff"));
    }

    private void setFollowingButton() {
        btnFollow.setBackgroundResource(R.drawable.rounded_rectangle_profile_blue);
        btnFollow.setText(R.string.PROFILE_FOLLOWING);
        btnFollow.setTextColor(Color.WHITE);
    }

    /**
     * Selects the contents tab and shows the grid in place of the user list. The grid and list are
     * null-checked because this can run after onDestroy nulls them.
     */
    void showEditorContentsView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    moveBlueLine(ProfileTabType.CONTENT);
                    changeViewAlpha(ProfileTabType.CONTENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (contentsList != null)
                    contentsList.setVisibility(View.VISIBLE);
                if (userListView != null)
                    userListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the user list for the following tab; the request is made separately by the caller.
     */
    void showEditorFollowingView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                moveBlueLine(ProfileTabType.FOLLOWING);
                changeViewAlpha(ProfileTabType.FOLLOWING);

                if (contentsList != null)
                    contentsList.setVisibility(View.GONE);
                if (userListView != null) {
                    userListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same as the following view but highlights the follower tab; used by the follow callbacks
     * before they reload.
     */
    void showEditorFollowerView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                moveBlueLine(ProfileTabType.FOLLOWER);
                changeViewAlpha(ProfileTabType.FOLLOWER);

                if (contentsList != null)
                    contentsList.setVisibility(View.GONE);
                if (userListView != null) {
                    userListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Worked example: with screenWidth 720, the indicator margin is 72 for contents, 72+240 = 312
     * for following and 72+480 = 552 for follower.
     */
    void moveBlueLine(final ProfileTabType profileTabType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int leftMargin = lineLeftMargin;
                if (profileTabType == ProfileTabType.FOLLOWING) {
                    leftMargin = lineLeftMargin + (MainApplication.screenWidth / 3);
                } else if (profileTabType == ProfileTabType.FOLLOWER) {
                    leftMargin = lineLeftMargin + ((MainApplication.screenWidth / 3) * 2);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) profileBlueLine.getLayoutParams();
                params.leftMargin = leftMargin;
                profileBlueLine.setLayoutParams(params);
            }
        });
    }

    /**
     * The selected tab's title and count get full opacity, and the other two tabs get half.
     */
    void changeViewAlpha(final ProfileTabType profileTabType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (profileTabType == ProfileTabType.CONTENT) {
                    ViewHelper.setAlpha(txtStoryTitle, 1);
                    ViewHelper.setAlpha(txtStoryCount, 1);
                    ViewHelper.setAlpha(txtFollowerCount, 0.5f);
                    ViewHelper.setAlpha(txtFollowerTitle, 0.5f);
                    ViewHelper.setAlpha(txtFollowingCount, 0.5f);
                    ViewHelper.setAlpha(txtFollowingTitle, 0.5f);
                } else if (profileTabType == ProfileTabType.FOLLOWING) {
                    ViewHelper.setAlpha(txtStoryTitle, 0.5f);
                    ViewHelper.setAlpha(txtStoryCount, 0.5f);
                    ViewHelper.setAlpha(txtFollowerCount, 0.5f);
                    ViewHelper.setAlpha(txtFollowerTitle, 0.5f);
                    ViewHelper.setAlpha(txtFollowingCount, 1);
                    ViewHelper.setAlpha(txtFollowingTitle, 1);
                } else if (profileTabType == ProfileTabType.FOLLOWER) {
                    ViewHelper.setAlpha(txtStoryTitle, 0.5f);
                    ViewHelper.setAlpha(txtStoryCount, 0.5f);
                    ViewHelper.setAlpha(txtFollowerCount, 1);
                    ViewHelper.setAlpha(txtFollowerTitle, 1);
                    ViewHelper.setAlpha(txtFollowingCount, 0.5f);
                    ViewHelper.setAlpha(txtFollowingTitle, 0.5f);
                }
            }
        });
    }

    /**
     * Queues an OPEN event with the item's id, the page load time, the position and the type
     * before opening the item.
     */
    private void showContentActivity(Contents contents, int position) {
        LogModel log = new LogModel(this.getApplicationContext());
        log.setCategoryType("CONTENT");
        log.setEventType("OPEN");
        log.setEventTime(Utils.getCurrentTimeStamp());
        log.setField0(String.valueOf(contents.getContentsId()));
        log.setField2(contentsAdapter.getLoadTime());
        log.setField3(String.valueOf(position));
        log.setField4(contents.getContentsType());
        LoggingThread.getLoggingThread().addLog(log);

        ContentsActivityDispatcher.dispatch(this, contents, "MAIN");
    }

    /**
     * Opens the profile editor; the single-top flag avoids stacking a second copy on top of
     * itself.
     */
    private void showAccountActivity() {
        Intent intent = new Intent(this, ModifyProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 같은 액티비티이므로 화면전환이 있지 않으므로 adapter null처리 한다.
     * notifyDataSetChanged()함수 먹히지 않음.
     */
    private void showProfileActivity(User editor) {
        this.user = editor;

        if (contentsAdapter != null) {
            contentsAdapter.clear();
            contentsAdapter = null;
        }
        if (contentsList != null) {
            contentsList.setAdapter(null);
        }
        if (userAdapter != null) {
            userAdapter.clear();
            userAdapter = null;
        }
        if (userListView != null) {
            userListView.setAdapter(null);
        }

        // Only the contents offset is reset here; the user-list offset is reset by the next
        // getEditorFollowFollower.
        mContentsSize = 0;

        // true skips findViews and the grid decorations, while new adapters are created for both
        // lists.
        initViews(true);
        showEditor();
    }

    /**
     * The dialog cannot be cancelled, so only its buttons close it, and both of them clear
     * isShowLoginDialog.
     */
    private void showLoginDialog(String content) {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.content(content);
        builder.negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    isShowLoginDialog = false;
                });
        builder.positiveText(R.string.COMMON_LOGIN)
                .onPositive((dialog, which) -> {
                    LoginActivity.startActivity(ProfileActivity.this, true);
                    isShowLoginDialog = false;
                });
        builder.show();
    }

    void showHomeActivity() {
        // Clears the activities above the home screen and closes this one.
        HomeActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        finish();
    }

    void showReportActivity() {
        Intent intent = new Intent(this, ReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The report screen receives the profile's User under the key "reported".
        intent.putExtra("reported", user);
        startActivity(intent);
    }

    /**
     * isEnd true tells the list that no more pages exist.
     */
    private void stopLoading(boolean isEnd) {
        if (userListView != null) {
            userListView.stopLoading(isEnd);
        }
    }

    /**
     * The position indexes the list that matches currentType, and the chosen user is loaded into
     * this same instance.
     */
    private AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            User item;

            if (currentType.equals("FOLLOW"))
                item = followUsers.get(position);
            else
                item = followerUsers.get(position);

            showProfileActivity(item);
        }
    };

    /**
     * Looks up the tapped item through the adapter view and opens it, skipping a null item.
     */
    private PLA_AdapterView.OnItemClickListener itemClickListener = new PLA_AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
            Contents item = (Contents) parent.getItemAtPosition(position);
            if (item != null) {
                showContentActivity(item, position);
            }
        }
    };

    /**
     * Numbered 1 to 3 in the order the tabs sit left to right, which is the order moveBlueLine
     * uses to place the indicator.
     */
    @Deprecated
    public enum ProfileTabType {
        CONTENT(1), FOLLOWING(2), FOLLOWER(3);
        int index;

        ProfileTabType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
