/*
 * Shows a series of contents as a horizontally scrolling list, with a top bar for navigation and a
 * bottom bar showing comment and like counts. afterViews finds the views, binds the listeners,
 * then either fills the screen from an already set contentsWithSeries or fetches it by
 * parentContentsId. Comment and like counts and the user's own like state arrive in separate
 * requests, which fill two fields that the bottom-bar updaters read. Scrolling to the end loads
 * further pages into the adapter. The other-series button slides the window down and opens a
 * picker for result under request code 1; onActivityResult slides it back and may open the chosen
 * series.
 */
package ralbezo.newpiki.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.SeriesFlickingAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.NewContentsService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.SeriesInfoView;
import ralbezo.newpiki.view.decorator.SpaceItemDecoration;

@EActivity
@SuppressWarnings("deprecation")
public class SeriesFlickingActivity extends BaseActivity {
	/**
	 * Id of the series parent. It is overwritten from contentsWithSeries when that is set, and it
	 * is used to fetch the series when it is not.
	 */
	Integer       parentContentsId;
	/**
	 * The series being shown. Its child list feeds the adapter, and initValueIntoComponent
	 * rewrites its colour in place when the leading "#" is missing.
	 */
	Contents      contentsWithSeries;
	
	private View topbar; 
	private TextView topbarTitle, topbarSeries;
	private View topbarHome, topbarClose;

	private SeriesInfoView seriesInfoView;

	private RecyclerView flickingSeriesView;
	private SeriesFlickingAdapter seriesFlickingAdapter;

	private TextView bottombarFirstEpisodeWrapper; // bottombar_first_episode
	private TextView bottombarComment;// bottombar_comment
	private TextView bottombarLike;// bottombar_like

	/**
	 * Holds the comment and like counts. It stays null until requestGetContentsCommonExtraInfo
	 * succeeds, and the like handlers then adjust its count locally.
	 */
	private ContentsCommonExtraInfo     contentsCommonExtraInfo;
	/**
	 * Holds the current user's like state. It is only requested when logged in, so it stays null
	 * otherwise, and like taps are ignored while it is null.
	 */
	private ContentsPersonalExtraInfo   contentsPersonalExtraInfo;
	/**
	 * Set while a page request is in flight so that repeated scroll events at the list end send
	 * only one paging request. Both callbacks clear it, so a failed page can be retried by
	 * scrolling again.
	 */
	private boolean isLoadingNextContents;


	@AfterViews
	void afterViews() {
		hideStatusBar();
		// Keeps parentContentsId in step with the series actually shown, because the paging
		// listener and the other-series log rely on it.
		if(contentsWithSeries != null) {
			parentContentsId = contentsWithSeries.getContentsId();
		}
        // The order matters: bindEvents dereferences the views that initViews finds, and
        // getContents fills those same views.
        initViews();
        bindEvents();
        getContents();
    }

	private void initViews() {
		seriesInfoView = (SeriesInfoView) findViewById(R.id.flicking_series_info);
		topbar = findViewById(R.id.topbar);
		topbarTitle = (TextView)findViewById(R.id.topbar_title);
		topbarSeries = (TextView)findViewById(R.id.txt_other_series_at_flicking);
		topbarHome = findViewById(R.id.topbar_home);
		topbarClose = findViewById(R.id.topbar_close);

		flickingSeriesView = (RecyclerView)findViewById(R.id.flicking_serieslist);
		bottombarFirstEpisodeWrapper = (TextView)findViewById(R.id.bottombar_first_episode);
		bottombarComment = (TextView)findViewById(R.id.bottombar_comment);
		bottombarLike = (TextView)findViewById(R.id.bottombar_like);
	}
	
	private void bindEvents() {
		topbarClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Logs the tap, then slides the whole window down so only 56dp of it stays on screen. At
		// the end of the slide it opens AnotherSeriesActivity with request code 1, which
		// onActivityResult matches to undo the slide.
		topbarSeries.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendAnotherSeriesClickLog(parentContentsId);
				ObjectAnimator anim = ObjectAnimator.ofFloat(getDecorView(), "translationY", 0,
						MainApplication.screenHeight - Util.dpToPx(getResources(), 56.0f));
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						seriesInfoView.swapToBlurImage();
						// Fades the top bar out faster (100ms) than the 200ms slide, so it is gone
						// before the window settles.
						ObjectAnimator.ofFloat(topbar, "alpha", topbar.getAlpha(), 0.0f)
								.setDuration(100)
								.start();
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						AnotherSeriesActivity.startActivityForResult(
								SeriesFlickingActivity.this,
								contentsWithSeries.getUid(),
								1
						);
					}
				});
				anim.setDuration(200).start();
			}
		});

		topbarHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHomeActivity();
			}
		});

		bottombarFirstEpisodeWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a minimal Contents that carries only the series' first episode id and the
				// PAST type. The dispatcher uses these to open that episode.
				Contents contents = new Contents();
				contents.setContentsId(contentsWithSeries.getSeriesFirstContentsId());
				contents.setContentsType(Contents.ContentsType.PAST.getValue());
				ContentsActivityDispatcher.dispatch(SeriesFlickingActivity.this, contents);
			}
		});

		bottombarComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommentActivity();
			}
		});

		bottombarLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in tap toggles the like, but only once the personal like state is
				// known. A logged-out tap offers a login dialog instead.
				if(MainApplication.isLogin()) {
					if(contentsPersonalExtraInfo != null) {
						if(contentsPersonalExtraInfo.isLiked()) {
							deleteLikeContents();
						} else {
							likeContents();				
						}
					}
				} else {
					showCustomLikeDialog();
				}
			}
		});

		flickingSeriesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();

                // Paging triggers only when the last item is fully visible and the adapter count
                // differs from the series total. For example, with 30 episodes and 10 loaded,
                // reaching position 9 requests the next page at offset 10. Once the count reaches
                // or passes the total, nothing more is requested.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == (seriesFlickingAdapter.getItemCount() - 1) &&
						seriesFlickingAdapter.getItemCount() != contentsWithSeries.getSeriesCount()) {
					if (!isLoadingNextContents && seriesFlickingAdapter.getItemCount() < contentsWithSeries.getSeriesCount()) {
						requestGetNextContents();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for request code 1 whatever the result code, so the window is always slid back even
		// when the picker is cancelled.
		if(requestCode == 1) {
			// Animates from the current offset rather than a fixed value, so it undoes whatever
			// distance the slide-down had reached.
			ObjectAnimator anim = ObjectAnimator.ofFloat(getDecorView(), "translationY", getDecorView().getTranslationY(), 0);
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					seriesInfoView.swapToNormalImage();
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					ObjectAnimator.ofFloat(topbar, "alpha", topbar.getAlpha(), 1.0f)
							.setDuration(100)
							.start();
					if(data != null && data.hasExtra("contentsId")) {
						int contentsId = data.getIntExtra("contentsId", 0);
						// Only a positive contentsId opens a new screen. The new series is
						// launched on top of this one, and this activity is not finished.
						if(contentsId > 0) {
							RetrofitManager.getRestAdapter()
									.create(NewContentsService.class)
									.getContentsWithSeries(contentsId, new Callback<Contents>() {
								@Override
								public void success(Contents contents, Response response) {
									// A seriesType of "FLICK" reopens this horizontal screen for
									// the new series; any other type opens the listing screen.
									if (contents.getSeriesType().equals("FLICK")) {
										SeriesFlickingActivity_.intent(SeriesFlickingActivity.this).contentsWithSeries(contents).start();
									} else {
										SeriesListingActivity_.intent(SeriesFlickingActivity.this).contentsWithSeries(contents).start();
									}
								}

								@Override
								public void failure(RetrofitError error) {
									error.printStackTrace();
								}
							});
						}
					}
				}
			});
			anim.setDuration(200).start();
		}
	}

	private void getContents() {
		// Handles three cases: contents already set fills the screen directly, no id at all closes
		// the screen, and an id alone is fetched first. Only the fetch path requests extra info
		// right away; the direct path gets it from onWindowFocusChanged.
		if(contentsWithSeries != null) {
			initValueIntoComponent();
		} else {
			if(parentContentsId == null) {
	        	finish();
	        } else {
                requestGetContents();
	        }
		}
	}

	
    private void requestGetContents() {
    	showProgressDialog();
		// Shows a progress dialog during the fetch. On failure the activity finishes, because
		// there is nothing to display. On success the series is stored before the views are filled
		// and extra info is requested.
		RetrofitManager.getRestAdapter().create(NewContentsService.class).getContentsWithSeries(parentContentsId, new Callback<Contents>() {
			@Override
			public void success(Contents contents, retrofit.client.Response response) {
				hideProgressDialog();
				contentsWithSeries = contents;
				initValueIntoComponent();
				requestGetExtraInfo();
			}

			@Override
			public void failure(RetrofitError error) {
				hideProgressDialog();
				finish();
			}
		});
    }

	private void requestGetNextContents() {
		isLoadingNextContents = true;
		// Uses the adapter's current item count as the paging offset and appends the returned
		// children to the adapter.
		RetrofitManager.getRestAdapter().create(NewContentsService.class).getContentsWithSeriesPaging(contentsWithSeries.getContentsId(), seriesFlickingAdapter.getItemCount(), new Callback<Contents>() {
			@Override
			public void success(Contents o, Response response) {
				isLoadingNextContents = false;
				hideProgressDialog();
				seriesFlickingAdapter.addItems(o.getChildContentsList());
			}

			@Override
			public void failure(RetrofitError error) {
				isLoadingNextContents = false;
				hideProgressDialog();
			}
		});
	}

	/**
	 * Returns early if the series is not loaded yet. It is called on every window focus gain, so
	 * counts refresh after returning from other screens such as comments. Personal info is fetched
	 * only when logged in; common info is always fetched.
	 */
	void requestGetExtraInfo(){
		if(contentsWithSeries == null) {
			return;
		}
		if(MainApplication.isLogin()){
			requestGetContentsPersonalExtraInfo();
		}
		requestGetContentsCommonExtraInfo();
	}

	private void requestGetContentsCommonExtraInfo() {
		RetrofitManager.getRestAdapter().create(NewContentsService.class).getContentsCommonExtraInfo(contentsWithSeries.getContentsId().toString(), new retrofit.Callback<ContentsCommonExtraInfo>() {
			@Override
			public void success(ContentsCommonExtraInfo contentsCommonExtraInfo, retrofit.client.Response response) {
				SeriesFlickingActivity.this.contentsCommonExtraInfo = contentsCommonExtraInfo;
				// The null check on seriesInfoView means initViews has run. The text update is
				// posted to the UI thread because it changes views.
				if(seriesInfoView != null) {
					SeriesFlickingActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateBottombarText();
						}
					});
				}
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	private void requestGetContentsPersonalExtraInfo() {
		RetrofitManager.getRestAdapter().create(NewContentsService.class).getContentsPersonalExtraInfo(contentsWithSeries.getContentsId().toString(), new retrofit.Callback<ContentsPersonalExtraInfo>() {
			@Override
			public void success(ContentsPersonalExtraInfo contentsPersonalExtraInfo, retrofit.client.Response response) {
				SeriesFlickingActivity.this.contentsPersonalExtraInfo = contentsPersonalExtraInfo;
				if(seriesInfoView != null) {
					SeriesFlickingActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateBottombarButton();
						}
					});
				}
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}
	
    private void updateBottombarText() {
		// Reads contentsCommonExtraInfo, so it must only run after that field is set.
		bottombarComment.setText(Utils.formatIntNumber(contentsCommonExtraInfo.getAllCommentCount(), this));
		bottombarLike.setText(Utils.formatIntNumber(contentsCommonExtraInfo.getLikeCount(), this));
	}
	
	private void updateBottombarButton() {
		// Reads contentsPersonalExtraInfo, so that field must be set. The like icon switches
		// between the activated and default drawables.
		if(contentsPersonalExtraInfo.isLiked()) {
			bottombarLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_like_24_activated), null, null, null);
		} else {
			bottombarLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_like_default), null, null, null);
		}
	}
	
	void initValueIntoComponent() {
		View rootView = findViewById(R.id.layout_series_flick);
		String seriesColor = contentsWithSeries.getSeriesColor();
		// Adds a missing "#" (for example "FF8800" becomes "#FF8800") and stores it back on the
		// series. A string that still fails to parse is caught, leaving the layout's own
		// background.
		if(!TextUtils.isEmpty(seriesColor)) {
			if(!seriesColor.startsWith("#")) {
				seriesColor = "#" + seriesColor;
				contentsWithSeries.setSeriesColor(seriesColor);
			}
			try{
				rootView.setBackgroundColor(Color.parseColor(seriesColor));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
				
		this.topbarTitle.setText(contentsWithSeries.getTitle());
		// The editor tap in the series header opens the author's profile.
		seriesInfoView.init(contentsWithSeries);
		seriesInfoView.setSeriesInfoListener(new SeriesInfoView.SeriesInfoListener() {
			@Override
			public void onEditorClicked() {
				showProfileActivity();
			}
		});

		// recyclerview 설정
		WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
		linearLayoutManager.setOrientation(WrapContentLinearLayoutManager.HORIZONTAL);

		flickingSeriesView.setLayoutManager(linearLayoutManager);
		flickingSeriesView.setHasFixedSize(true);
		flickingSeriesView.setItemAnimator(new DefaultItemAnimator());
		// Spaces items 10dp apart horizontally, with space added before the first item and after
		// the last one as well.
		flickingSeriesView.addItemDecoration(new SpaceItemDecoration.Builder()
                .orientation(0)
                .includeHeader()
                .includeFooter()
                .space(Util.dpToPx(getResources(), 10))
                .build());

		// The adapter is created only once and reused if this method runs again, so the loaded
		// items and the load time it holds are kept.
		if(seriesFlickingAdapter == null) {
			seriesFlickingAdapter = new SeriesFlickingAdapter(this, contentsWithSeries, parentContentsId);
		}

		flickingSeriesView.setAdapter(seriesFlickingAdapter);
		// Runs once, after the first layout, when view holders exist for the visible positions.
		// The listener removes itself through the method available on the running API level,
		// because the newer removal call only exists from JELLY_BEAN on.
		flickingSeriesView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					flickingSeriesView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					flickingSeriesView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}

				int firstVisibleItemCount = getFirstVisibleItemCount();

				// Animates each of the first on-screen positions, stopping at the first position
				// that has no holder yet.
				for(int i = 0; i < firstVisibleItemCount; i++) {
					RecyclerView.ViewHolder viewHolder = flickingSeriesView.findViewHolderForAdapterPosition(i);
					if(viewHolder != null) {
						startVisibleAnimation(viewHolder);
					} else {
						break;
					}
				}
			}
		});

		sendLoadingCompleteLog(contentsWithSeries);
	}

	private void startVisibleAnimation(RecyclerView.ViewHolder viewHolder) {
		// Hides the item right away so it does not flash during the 200ms start delay.
		viewHolder.itemView.setAlpha(0.0f);
		final AnimatorSet animatorSet = new AnimatorSet();
		long delay = 200L;
		// Slides the item in from twice its height to the right of its place; for example, an item
		// 300px tall starts 600px right. The alpha animator has zero duration, so the item simply
		// appears as the slide begins.
		ObjectAnimator animXAndAlpha = ObjectAnimator.ofFloat(viewHolder.itemView, "translationX", viewHolder.itemView.getHeight() * 2, 0);
		animXAndAlpha.setInterpolator(new DecelerateInterpolator());

		animatorSet.playTogether(
				ObjectAnimator.ofFloat(viewHolder.itemView, "alpha", 0.0f, 1.0f).setDuration(0),
				animXAndAlpha
		);
		animatorSet.setStartDelay(delay);
		animatorSet.start();
	}

	private void sendLoadingCompleteLog(Contents contents) {
		// Logs only when the series has a child list. The event time is also handed to the adapter
		// as its load time, so both use the same timestamp.
		if(contents.getChildContentsList() != null) {
			LogModel logModel = new LogModel(getApplicationContext());
			logModel.setCategoryType("COMMON");
			logModel.setEventType("LOAD");
			logModel.setEventTime(Utils.getCurrentTimeStamp());
			seriesFlickingAdapter.setLoadTime(logModel.getEventTime());

			// Tags the log with the series id; for example, id 123 gives "s2_123". The same tag
			// also labels the snapshot of the child list.
			logModel.setField0(String.format("s2_%d", contents.getContentsId()));
			logModel.setField1(logModel.getSingleSnapshot(contents.getChildContentsList(), String.format("s2_%d", contents.getContentsId())));
			LoggingThread.getLoggingThread().addLog(logModel);
		}
	}
	
	private void likeContents() {
		// Updates local state only after the server confirms, for example changing a like count
		// from 41 to 42 and marking the item liked. A failed request changes nothing on screen.
		RetrofitManager.getRestAdapter().create(NewContentsService.class).addContentsLike(contentsWithSeries.getContentsId(), new Callback<Success>() {
			@Override
			public void success(Success success, Response response) {
				if(contentsPersonalExtraInfo!=null) {
					contentsPersonalExtraInfo.setLiked(true);
				}

				if(contentsCommonExtraInfo!=null) {
					contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount()+1);
					updateBottombarText();
				}
				updateBottombarButton();
			}

			@Override
			public void failure(RetrofitError error) {

			}
		});
	}
	
	private void deleteLikeContents() {
		// Mirrors likeContents: after a confirmed removal it clears the liked flag, decreases the
		// count by one and refreshes the bottom bar.
		RetrofitManager.getRestAdapter().create(NewContentsService.class).deleteContentsLike(contentsWithSeries.getContentsId(), new Callback<Success>() {
			@Override
			public void success(Success o, retrofit.client.Response response) {
				if (contentsPersonalExtraInfo != null) {
					contentsPersonalExtraInfo.setLiked(false);
				}

				if (contentsCommonExtraInfo != null) {
					contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount() - 1);
					updateBottombarText();
				}
				updateBottombarButton();
			}

			@Override
			public void failure(RetrofitError error) {

			}
		});
	}

	private void showContentActivity(Contents contents, int position) {
		// Opens a single content with the inflow path "MAIN" attached.
		Intent intent = new Intent(this, ContentActivity.class);
		intent.putExtra("contents", contents);
		intent.putExtra("inflowPath", "MAIN");
		startActivity(intent);
	}

	public void showCommentActivity() {
		// These flags reuse an existing comment screen by bringing it to the front rather than
		// stacking a new one.
		CommentActivity_.intent(this).contentsId(contentsWithSeries.getContentsId()).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).start();
	}

	void showLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	
	void showProfileActivity() {
		UserProfileActivity_.intent(this).userId(contentsWithSeries.getUid()).start();
	}

	private void showCustomLikeDialog() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		// Not cancelable, so the user must choose either Cancel or Login.
		builder.cancelable(false);
		builder.content(R.string.LIKE_NO_LOGIN_MSG);
		builder.negativeText(R.string.COMMON_CANCEL).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.dismiss();
			}
		});
		builder.positiveText(R.string.COMMON_LOGIN).onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				showLoginActivity();
			}
		});
		builder.show();
	}

	private void showHomeActivity() {
		// Feeds the dispatcher the contents route before home starts. CLEAR_TOP removes the
		// screens above home, and this activity finishes.
		DeeplinkDispatcher.getInstance().parseDataString("piki://contents");
		HomeActivity_.intent(this)
				.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
				.start();
		finish();
	}

	private void sendAnotherSeriesClickLog(int oriSeriesId) {
		LogModel logModel = new LogModel(getApplicationContext());
		logModel.setCategoryType("EVENT");
		logModel.setEventType("TEMPORARY");
		logModel.setEventTime(Utils.getCurrentTimeStamp());
		// Field0 is the fixed "3", and field1 is JSON with the series id; for example, id 57 gives
		// {"seriesid":57}.
		logModel.setField0("3");
		logModel.setField1(makeAnotherSeriesClickLogToJson(oriSeriesId));
		LoggingThread.getLoggingThread().addLog(logModel);
	}

	private String makeAnotherSeriesClickLogToJson(int oriSeriesId) {
		JSONObject json = new JSONObject();
		// A JSONException is only printed, so the returned string can be "{}".
		try {
			json.put("seriesid", oriSeriesId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public int getFirstVisibleItemCount() {
		// Estimates how many 213dp-wide items fit across the screen, rounded to the nearest whole
		// number. For example, if 213dp converts to 639px on a 1080px-wide screen, 1080/639 is
		// about 1.69, which rounds to 2.
		int widthPixels = MainApplication.screenWidth;

		float itemWidth = (213.0f);
		itemWidth = Util.dpToPx(getResources(), itemWidth);

		return Math.round(widthPixels/itemWidth);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The status bar is hidden again here and on every focus change, because other screens or
		// system UI may have shown it.
		hideStatusBar();
		sendGALog();
		// Forwards the lifecycle to the adapter once it exists, because the adapter is only
		// created after the contents are available.
		if(seriesFlickingAdapter != null) {
			seriesFlickingAdapter.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(seriesFlickingAdapter != null) {
			seriesFlickingAdapter.onPause();
		}
	}

	private void sendGALog() {
		GATrackerService.getInstance(getBaseContext()).sendEventAppIn2GA("AOS_series_list");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		hideStatusBar();
		// Re-requesting on every focus gain keeps the counts and like state current, at the cost
		// of a request each time.
		if(hasFocus) {
			requestGetExtraInfo();
		}

	}
}
