/*
 * Shows the signed-in user's notifications in a paged list and opens whatever each one points to.
 * getNotification requests LOAD_MORE_COUNT rows starting at the offset mNotificationSize, first
 * from onCreate and then whenever the scroll listener reaches the end of the list. The success
 * callback converts the reply into NotificationModel rows, stores the newest creation time and a
 * zero unread count in preferences, appends the rows to the adapter, and advances the offset.
 * Tapping a row either fetches its content and dispatches to that screen or opens the comment
 * screen, with log events sent along the way.
 */
package ralbezo.newpiki.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.HeaderRecyclerViewAdapterV2;
import ralbezo.newpiki.adapter.NotificationAdapterV2;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.CompiledEvents;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.NotificationPerUserModel;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.notification.NotificationModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.service.NotificationService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.EndlessRecyclerOnScrollListener;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.NewContentsService;
import ralbezo.newpiki.utils.network.NewNotificationService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.SimpleDividerItemDecoration;

@Deprecated
public class NotificationActivity extends BaseActivity implements View.OnClickListener, Const.PushNoti {

    /**
     * Page size sent to the server and also the footer threshold: a page with at least this many
     * rows keeps the adapter footer, and a shorter page removes it.
     */
    private static final int LOAD_MORE_COUNT = 10;
    /**
     * Event time of the most recent completed load, passed to the adapter and attached to each
     * content-open log; it stays null until a load succeeds.
     */
    private String loadTime;

    private UserService userService;
    private NotificationService notificationService;

    boolean dataLoading;

    /**
     * Count of rows received so far. It is the offset of the next request, and a value of zero
     * marks the first page.
     */
    private int mNotificationSize;

    private TextView emptyTxt;
    private View emptyView;

    /**
     * Key prefixes for the preference values; the user id is appended so each user keeps a
     * separate newest date and unread count.
     */
    private final String LAST_NOTI_DATE_ID = "notificationUdate";
    private final String LAST_NOTI_COUNT_ID = "notificationCount";
    private NotificationAdapterV2 notificationAdapter;
    private RecyclerView notificationList;

    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        userService = UserService.getInstance(this);
        notificationService = NotificationService.getInstance(this);
        // The adapter must exist before the first request, because its callback writes rows into
        // the adapter.
        initViews();
		getNotification();
        // Records the entry time as soon as the first request is sent, without waiting for its
        // reply.
        setEnterTime();
	}

    @Override
    protected void onResume() {
        // Passes the activity's resume and pause on to the adapter.
        if (notificationAdapter != null) {
            notificationAdapter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (notificationAdapter != null) {
            notificationAdapter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (notificationAdapter != null) {
            // Clears the adapter's rows when the activity is torn down.
            notificationAdapter.clear();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Handles a view with id btn_close; the toolbar's close icon goes back through its own
        // listener set in initViews.
        if (id == R.id.btn_close) {
            onBackPressed();
        }
    }

    void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(R.string.MENU_NOTIFICATION);

        toolbar.setNavigationIcon(R.drawable.btn_common_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActivity.this.onBackPressed();
            }
        });

        emptyView = findViewById(R.id.empty_view);
        emptyTxt = (TextView) findViewById(R.id.empty_txt);
        notificationList = (RecyclerView) findViewById(R.id.activity_notification_list);
        notificationAdapter = new NotificationAdapterV2(this);
        notificationAdapter.setOnItemClickListener(new HeaderRecyclerViewAdapterV2.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Marks the row as clicked whatever its event type. NEW_CONTENTS with a content id
                // fetches that content, RE_COMMENT opens the comment screen, and any other type
                // only gets the clicked mark.
                NotificationModel model = notificationAdapter.getItem(position);
                model.setClicked(true);
                // redirection접근.
                if (model.getNotificationPerUserModel().getCompiledEvent().getType().equals("NEW_CONTENTS")) {
                    Integer contentsId = model.getNotificationPerUserModel().getCompiledEvent().getContentsId();
                    if (contentsId != null) {
                        getContentsLight(contentsId, position);
                    }
                } else if (model.getNotificationPerUserModel().getCompiledEvent().getType().equals("RE_COMMENT")) {
                    showReCommentActivity(model.getNotificationPerUserModel().getCompiledEvent());
                }
            }
        });

        notificationList.setHasFixedSize(true);
        notificationList.setItemAnimator(new DefaultItemAnimator());
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        notificationList.setLayoutManager(layoutManager);
        notificationList.addItemDecoration(new SimpleDividerItemDecoration(this));
        // The page number passed in is ignored; the next request always starts at
        // mNotificationSize.
        notificationList.setOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                getNotification();
            }
        });
        notificationList.setAdapter(notificationAdapter);
    }

	@SuppressWarnings("Convert2streamapi")
	private void getNotification() {
        // The progress dialog shows only while nothing has been loaded yet; later pages load
        // without it.
        if (mNotificationSize == 0) {
            showProgressDialog();
        }
        NewNotificationService notificationService = RetrofitManager.getRestAdapter().create(NewNotificationService.class);
        // Arguments are the user id, the offset of rows already held, and the page size.
        notificationService.checkNotificationList(userService.getPersistUser().getUid(), mNotificationSize, LOAD_MORE_COUNT,
            new Callback<List<NotificationPerUserModel>>() {
                @Override
                public void success(List<NotificationPerUserModel> notificationPerUserModels, Response response) {
                    hideProgressDialog();
                    if (notificationPerUserModels != null) {
                        // Conversion runs before notifyAdapter, so mNotificationSize still holds
                        // this request's offset, and the first-page check inside the conversion
                        // sees zero only on the first page.
                        List<NotificationModel>  notificationModels = getNotification(notificationPerUserModels, userService.getPersistUser().getUid());
                        if (notificationModels == null) {
                            notificationModels = new ArrayList<>();
                        }
                        // Removes any null entries so the size checks and the adapter see only
                        // real rows.
                        notificationModels.removeAll(Collections.singleton(null));
                        // Example: the first call returns nothing, so the empty view appears and
                        // loadComplete is skipped. A later call that returns 0 rows only removes
                        // the footer and still logs a load.
                        if (mNotificationSize == 0 && notificationModels.size() == 0) {
                            showEmptyView();
                            return;
                        } else {
                            if (notificationModels.size() > 0) {
                                notificationAdapter.addItem(notificationModels);
                                notifyAdapter(notificationModels.size());
                            } else if (notificationModels.size() == 0) {
                                removeFooter();
                            }
                        }
                        loadComplete(notificationModels);
                    } else {
                        // A null body is treated like a failure, and the dialog's OK button closes
                        // the activity.
                        showAlertDialog(getResources().getString(R.string.COMMON_DONT_GET_DATA));
                    }
                    dataLoading = false;
                }

                @Override
                public void failure(RetrofitError error) {
                    // The failure path runs only while the activity is still available, so the
                    // dialog is not shown on a screen that has gone away.
                    if (isAvailable()) {
                        hideProgressDialog();
                        dataLoading = false;
                        showAlertDialog(getResources().getString(R.string.COMMON_DONT_GET_DATA));
                    }
                }
            });
	}

    /**
     * Wraps each server record in a NotificationModel carrying its id, uid and creation time in
     * milliseconds, and tracks the latest creation time. Any exception stops the loop, keeps the
     * rows already added, and still lets the preference writes below run.
     */
    public List<NotificationModel> getNotification(List<NotificationPerUserModel> notificationPerUserModels, Integer userId) {
        SimplePreferences preferences = new SimplePreferences(getApplicationContext(), NotificationService.class);
        List<NotificationModel> notificationModels = new ArrayList<>();
        long lastTime = 0;
        try {
            if (notificationPerUserModels != null) {
                if (notificationPerUserModels.size() > 0) {
                    for (NotificationPerUserModel notificationPerUserModel : notificationPerUserModels) {
                        NotificationModel notificationModel = new NotificationModel();
                        notificationModel.setId(Integer.valueOf(notificationPerUserModel.getId()));
                        notificationModel.setUid(notificationPerUserModel.getUid());
                        notificationModel.setUdate(notificationPerUserModel.getCdate2DateType().getTime());
                        notificationModel.setNotificationPerUserModel(notificationPerUserModel);
                        notificationModels.add(notificationModel);
                        // Running maximum of the creation times; only the first page writes it
                        // below.
                        lastTime = lastTime < notificationPerUserModel.getCdate2DateType().getTime() ? notificationPerUserModel.getCdate2DateType().getTime() : lastTime;
                    }
                }
            }
        } catch (Exception e) {
            Logs.showLogs(TAG, "Insert notification something wrong.", e);
        }

        if (preferences != null) {
            // The newest date is stored only for the first page, which is the one read at offset
            // zero.
            if (mNotificationSize == 0) {
                preferences.putLong(LAST_NOTI_DATE_ID + userId, lastTime, true);
            }
            // 가장 최근 컨텐츠의 노티를 확인 했으므로 noti count는 삭제는 하지 않고 0으로 변경 해 준다.
            preferences.putInt(LAST_NOTI_COUNT_ID + userId, 0, true);
        }

        return notificationModels;
    }

    /**
     * Example: a page of 10 keeps the footer and moves the offset from 0 to 10; a following page
     * of 4 removes the footer and moves it to 14.
     */
    private void notifyAdapter(int size) {
        if (size >= LOAD_MORE_COUNT) {
            notificationAdapter.setUseFooter();
        } else {
            notificationAdapter.removeFooter();
        }
        mNotificationSize += size;
        notificationAdapter.notifyDataSetChanged();
    }

    /**
     * Stamps a COMMON/LOAD log with the current time and gives that same time to the adapter and
     * to loadTime, so later open events can refer to this load.
     */
    private void loadComplete(List<NotificationModel> notificationModels) {
        if (notificationModels != null) {
            final LogModel _log = new LogModel(getApplicationContext());
            _log.setCategoryType("COMMON");
            _log.setEventType("LOAD");
            _log.setEventTime(Utils.getCurrentTimeStamp());
            loadTime = _log.getEventTime();
            notificationAdapter.setLoadTime(loadTime);
            _log.setField0("a");
            List<Contents> contentsList = new ArrayList<>();
            Contents tempContents;

            for (NotificationModel model : notificationModels) {
                tempContents = new Contents();
                if (model.getNotificationPerUserModel().getCompiledEvent().getType().equals("NEW_CONTENTS")) {
                    tempContents.setContentsId(model.getNotificationPerUserModel().getCompiledEvent().getContentsId());
                } else if (model.getNotificationPerUserModel().getCompiledEvent().getType().equals("RE_COMMENT")) {
                        tempContents.setContentsId(model.getNotificationPerUserModel().getCompiledEvent().getParentContentsId());
                    }
                contentsList.add(tempContents);
            }

            LoggingThread.getLoggingThread().addLog(_log);
        }
    }
    void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The row position is carried through the request only so it can be logged when the content
     * opens. A failed request only hides the progress dialog.
     */
    private void getContentsLight(Integer contentsId, final int position) {
        showProgressDialog();

        NewContentsService contentsService = RetrofitManager.getRestAdapter().create(NewContentsService.class);

        contentsService.getContentsLight(contentsId.toString(), null, new Callback<Contents>() {
            @Override
            public void success(Contents contents, Response response) {
                hideProgressDialog();
                showContentActivity(contents, "NOTI", position);
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Logs the opened content id, the last load time, the row position and the content type, then
     * hands the content to the dispatcher with the given source tag.
     */
    void showContentActivity(Contents contents, String from, int notiPos) {
        final LogModel _log = new LogModel(getApplicationContext());
        _log.setCategoryType("CONTENT");
        _log.setEventType("OPEN");
        _log.setEventTime(Utils.getCurrentTimeStamp());
        _log.setField0(String.valueOf(contents.getContentsId()));
        _log.setField2(loadTime);
        _log.setField3(String.valueOf(notiPos));
        _log.setField4(contents.getContentsType());
        LoggingThread.getLoggingThread().addLog(_log);

        ContentsActivityDispatcher.dispatch(this, contents, from);
    }

    /**
     * Builds a Comment with the current user's uid and the parent comment id, then starts
     * CommentActivity_ in notification mode with this activity's intent as its back intent.
     */
    void showReCommentActivity(CompiledEvents events) {
        Comment comment = new Comment();
        comment.setUid(userService.getPersistUser().getUid());
        comment.setCommentId(events.getParentCommentId());

        CommentActivity_.intent(this)
                .comment(comment)
                .notification(true)
                .backIntent(getIntent())
                .start();
    }

    /**
     * Saves the entry time in a separate preference file from the per-user notification values.
     */
    void setEnterTime(){
        SimplePreferences pref = new SimplePreferences(this, "PREFERENCES_NOTI_NAME");
        if (pref != null) {
            pref.putLong("PREFERENCES_NOTI_ENTER_TIME", System.currentTimeMillis(), true);
        }
    }

    /**
     * Does nothing once the activity is finishing. The dialog cannot be cancelled, so pressing OK
     * is the only way out, and it closes this activity.
     */
    void showAlertDialog(String str) {
        if (isFinishing()) {
            return;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.content(str);
        builder.positiveText(R.string.COMMON_OK).onPositive((dialog, which) -> {
            dialog.dismiss();
            finish();
        });

        builder.show();
    }

    void removeFooter() {
        notificationAdapter.removeFooter();
    }
}
