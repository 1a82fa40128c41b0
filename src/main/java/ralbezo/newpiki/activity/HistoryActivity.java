/*
 * Shows the signed-in user's viewing history as a list that loads more rows as it is scrolled.
 * onCreate sets up the list and adapter, then requests the first batch. Each later request uses
 * historyListSize as its offset and LOAD_MORE_COUNT as the batch size. The adapter's footer marks
 * that more rows may follow, and the scroll listener only asks for another batch while that footer
 * is present. dataLoading is shared between the listener and the callbacks so that only one
 * request is in flight at a time.
 */
package ralbezo.newpiki.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.HistoryListAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.History;
import ralbezo.newpiki.model.Record;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.NewUserService;
import ralbezo.newpiki.utils.network.RetrofitManager;

@Deprecated
public class HistoryActivity extends BaseActivity {

	/**
	 * Batch size for each request; notifyAdapter also uses it to decide whether another batch may
	 * exist.
	 */
	private static final int LOAD_MORE_COUNT  = 20;
	private HistoryListAdapter historyListAdapter;
	private UserService userService;

	private LinearLayout emptyLayout;

	private RecyclerView historyListview;

	/**
	 * Count of records loaded so far; it is the offset of the next request, and 0 means the first
	 * load.
	 */
	Integer historyListSize = 0;
	private boolean dataLoading = false;

	View simpleFooter;

	@Override
	protected void onDestroy() {
		// Releases the adapter's records and memory cache before the activity is torn down.
		clearData();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		userService = UserService.getInstance(this);

		emptyLayout = (LinearLayout) findViewById(R.id.history_empty_layout);
		historyListview = (RecyclerView) findViewById(R.id.history_listview);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setTitle(R.string.HISTORY_TITLE);
		toolbar.setNavigationIcon(R.drawable.btn_common_close);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		initListView();
		// Must run after initListView, because the callback writes into historyListAdapter.
		getHistoryData();
	}

	/**
	 * 히스토리 목록 데이터를 화면에 보여줄 ListView 관련 설정
	 */
	private void initListView() {
		RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
		historyListview.setLayoutManager(layoutManager);
		historyListview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			int visibleItemCount, totalItemCount, pastVisiblesItems;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				visibleItemCount = recyclerView.getLayoutManager().getChildCount();
				totalItemCount = recyclerView.getLayoutManager().getItemCount();
				WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
				pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

				// Fires when the last row comes into view, for example 8 visible rows starting at
				// position 32 out of 40 gives 8 + 32 >= 40.
				if (!dataLoading) {
					if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
						dataLoading = true;
						// With no footer the previous batch was short, so nothing more is
						// requested.
						if (historyListAdapter.isExistFooter()) {
							getHistoryData();
						}
					}
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});

		historyListAdapter = new HistoryListAdapter(this);
		historyListview.setAdapter(historyListAdapter);
		simpleFooter = getLayoutInflater().inflate(R.layout.simple_footer, historyListview, false);
	}

	private void getHistoryData() {
		// The blocking progress dialog is shown only for the first batch; later batches rely on
		// the footer row.
		if (historyListSize == 0) {
			showProgressDialog();
		}

		// The arguments are historyListSize + 20 and historyListSize, so the first call passes 20
		// and 0, and after 20 records it passes 40 and 20.
		RetrofitManager.getRestAdapter().create(NewUserService.class).getHistoryList(historyListSize + LOAD_MORE_COUNT, historyListSize, new Callback<History>() {
			@Override
			public void success(History history, Response response) {
				hideProgressDialog();
				if (history != null) {
					List<Record> recordList = history.getRecords();

					// A null record list ends paging by dropping the footer, without logging.
					if (recordList == null) {
						removeFooter();
						return;
					} else if (historyListSize == 0 && recordList != null && recordList.size() == 0) { // empty
						showEmptyLayout();
						return;
					} else if (recordList != null && recordList.size() > 0) {
						historyListAdapter.addItem(recordList);
						notifyAdapter(recordList.size());
					} else {
						removeFooter();
					}
					// Runs on every non-empty batch and on an empty later batch, always over the
					// adapter's whole record list.
					loadComplete(historyListAdapter.getRecordList());

				} else {
					showAlertDialog(getResources().getString(R.string.COMMON_DONT_GET_DATA));
				}
				dataLoading = false;
			}

			@Override
			public void failure(RetrofitError error) {
				hideProgressDialog();
				dataLoading = false;
				showAlertDialog(getResources().getString(R.string.COMMON_DONT_GET_DATA));
			}
		});
	}

	/**
	 * 히스토리 데이터 로딩 완료 여부 확인 후 서버로 Log 전송
	 *
	 * @param recordList
	 *            Log를 전송할 히스토리 데이터 리스트
	 */
	private void loadComplete(List<Record> recordList) {
		if (recordList != null) {
			LogModel logModel = new LogModel(getApplicationContext());
			logModel.setCategoryType("COMMON");
			logModel.setEventType("LOAD");
			logModel.setEventTime(Utils.getCurrentTimeStamp()); // 로그 이벤트 시간을 Adapter의 로딩 시간으로도 사용한다.
			// The same timestamp is used as the log's event time and as the adapter's load time,
			// so the two stay equal.
			historyListAdapter.setLoadTime(logModel.getEventTime());
			logModel.setField0("h"); // 데이터 로딩 페이지

			List<Contents> contentsList = new ArrayList<Contents>();
			for (Record record : recordList) {
				Contents contents = new Contents();
				contents.setContentsId(record.getContentsId());
				contentsList.add(contents);
			}

			LoggingThread.getLoggingThread().addLog(logModel);
		}
	}

	void notifyAdapter(int size) {

		// A full batch of 20 keeps or adds the footer because more may follow. A shorter batch,
		// such as 7, removes it and stops further loading.
		if (size >= LOAD_MORE_COUNT) {
			if (!historyListAdapter.isExistFooter()) {
				historyListAdapter.setUseFooter(simpleFooter);
			}
		} else {
			historyListAdapter.removeFooter();// footer 제거
		}

		// Advances the offset, for example from 20 to 40 after a full second batch.
		historyListSize += size;

		historyListAdapter.notifyDataSetChanged();
	}

	void removeFooter() {
		historyListAdapter.removeFooter();// footer 제거

	}

	void showEmptyLayout() {
		historyListview.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 할당 받은 변수들과 데이터들을 초기화시킨다.
	 */
	private void clearData() {
		// Null if onCreate never reached initListView.
		if (historyListAdapter != null) {
			historyListAdapter.clearRecordList();
			historyListAdapter.clearMemoryCache();
		}
	}

	/**
	 * 확인 버튼이 존재하는 메시지 표시 창 생성 및 표시
	 * 
	 * @param message
	 *            메시지 창에 표시할 메시지
	 */
	void showAlertDialog(String message) {
		// Skips the dialog when the activity is already closing.
		if (!isFinishing()) {
			MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(this);
			// Not cancelable, so OK is the only way out, and it also finishes the activity.
			alertDialog.cancelable(false);
			alertDialog.content(message);
			alertDialog.positiveText(R.string.COMMON_OK).onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					dialog.dismiss();
					finish();
				}
			});
			alertDialog.show();
		}
	}
}
