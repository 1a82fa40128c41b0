/*
 * Shows search results in a two-column grid. A SearchResultPresenter, given this fragment as its
 * SearchResultView, loads pages by keyword, keyword id, search type and item offset, and the
 * overridden callbacks build or extend the adapter. SearchResultAdapter puts a full-width section
 * header before the content thumbnails. The DefaultRecyclerViewAdapterWrapper around it adds an
 * editors header, when editors exist, and a footer progress bar. Cached results let a recreated
 * view rebind without reloading, and a ChangeSearchType bus event reloads from offset zero.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.search.SearchContentsResult;
import ralbezo.newpiki.model.search.SearchEditorResult;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.common.adapter.AbstractRecyclerViewAdapter;
import ralbezo.newpiki.module.common.adapter.DefaultRecyclerViewAdapterWrapper;
import ralbezo.newpiki.module.common.widget.ViewGroupViewHolder;
import ralbezo.newpiki.module.component.BaseRxFragment;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbViewHolder;
import ralbezo.newpiki.module.search.event.ChangeSearchType;
import ralbezo.newpiki.module.search.presenter.SearchResultPresenter;
import ralbezo.newpiki.module.search.presenter.SearchResultView;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.ScrollUtils;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.view.recyclerview.adapter.BaseAdapter;

public class SearchResultFragment extends BaseRxFragment implements SearchResultView {

	public TextView searchEmptyText;
	public RecyclerView searchRecyclerView;
	public ScrollUtils scrollUtils;
	public LogTransporter logTransporter;
	public RxEventBus<RxEvent> eventBus;
	public String categoryId;

	/**
	 * Last results received; afterViews reuses them when the view is recreated, and
	 * setSearchKeyword clears them.
	 */
	private SearchEditorResult searchEditor;
	private SearchContentsResult searchContents;
	private SearchResultView.Presenter searchResultPresenter;
	/**
	 * Timestamp of the latest full result set, attached to the load, click and exposure logs.
	 */
	private String loadTime;
	private String searchKeyword;
	private String keywordId;
	private String searchType;
	private SearchResultAdapter searchResultAdapter;
	private DefaultRecyclerViewAdapterWrapper<SearchResultAdapter> adapterWrapper;

	public SearchResultFragment() {
	}

	public void afterInject() {
	}

	public void afterViews(){
		final GridLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
		// Wrapper header and footer rows and the section header take both spans, while each
		// content item takes one, so items pair up two per row.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if (!adapterWrapper.isItemView(position)) {
					return 2;
				}
				if (searchResultAdapter.getItemViewType(position - adapterWrapper.getHeaderCount()) == Type.SECTION_HEADER.ordinal()) {
					return 2;
				} else {
					return 1;
				}
			}
		});

		// Turns off the RecyclerView's own saved-state handling, so only the fragment's cached
		// fields drive what is shown.
		searchRecyclerView.setSaveEnabled(false);
		searchRecyclerView.setLayoutManager(layoutManager);
		searchRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			public final int pixelsOf8Dp = (int)DisplayUtil.dpToPx(getContext(), 8);
			public final int pixelsOf4Dp = (int)DisplayUtil.dpToPx(getContext(), 4);

			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				int position = parent.getChildLayoutPosition(view);
				BaseAdapter adapter = (DefaultRecyclerViewAdapterWrapper)parent.getAdapter();
				if (!adapter.isItemView(position)) {
					return;
				}
				// Only content items get spacing. Example: with one wrapper header, wrapper
				// position 2 is inner position 1, item index 0, column 0, row 0. It gets 8dp on
				// the left, top and bottom and 4dp on the right, which leaves 8dp between the two
				// columns.
				if (searchResultAdapter.getItemViewType(position - adapter.getHeaderCount()) == Type.ITEM.ordinal()) {
					int adjustedPosition = position - adapter.getHeaderCount() - 1;
					int column = adjustedPosition % 2;
					int row = adjustedPosition / 2;
					if (isLeftItem(column)) {
						outRect.set(pixelsOf8Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf4Dp, pixelsOf8Dp);
					} else {
						outRect.set(pixelsOf4Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf8Dp, pixelsOf8Dp);
					}
				}
			}

			private boolean isFirstRow(int row) {
				return row == 0;
			}

			private boolean isLeftItem(int column) {
				return column == 0;
			}
		});
		searchResultPresenter = new SearchResultPresenter(this);
		// Cached results are rebound directly. Otherwise a first page from offset 0 is requested,
		// but only when a keyword has been set.
		if (searchEditor != null || searchContents != null) {
			setSearchResultData(searchEditor, searchContents);
		} else {
			if (!TextUtils.isEmpty(searchKeyword)) {
				showProgressIndicator();
				searchResultPresenter.loadSearchPageData(searchKeyword, keywordId, searchType, 0);
			}
		}

		scrollUtils.setScrolling(searchRecyclerView, 0);
		// The subscription ends at DESTROY_VIEW and handles events on the main thread because it
		// touches views.
		eventBus.observeEvent(ChangeSearchType.class)
				.compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(changeSearchType -> changeSearchType(changeSearchType)
						, throwable -> throwable.printStackTrace());
	}

	private void changeSearchType(ChangeSearchType changeSearchType) {
		// The keyword and keyword id stay the same. Only the type changes, and the list restarts
		// at offset 0.
		this.searchType = changeSearchType.value();
		scrollToTop();
		searchResultPresenter.loadSearchPageData(searchKeyword, keywordId, searchType, 0);
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (searchResultAdapter != null) {
			searchResultAdapter.onPause();
		}
	}

	public void scrollToTop() {
		if (searchRecyclerView != null) {
			searchRecyclerView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void setLoadMoreResultData(List<Contents> contentList) {
		// Appends the next page and logs only the new items, passing no editors, then hides the
		// footer progress bar that requestNextItems showed.
		searchResultAdapter.addItems(contentList);
		sendSearchResultLoadCompleteLog(null, contentList);
		adapterWrapper.hideFooterProgressBar();
	}

	public void setSearchKeyword(@NonNull String searchKeyword) {
		// An empty keyword leaves all state unchanged. A non-empty one drops the cached results,
		// so the next afterViews loads fresh data.
		if (!TextUtils.isEmpty(searchKeyword)) {
			searchEditor = null;
			searchContents = null;
			this.searchKeyword = searchKeyword;
		}
	}

	public void setSearchKeyword(@NonNull String searchKeyword, @NonNull String keywordId, @NonNull String searchType) {
		if (!TextUtils.isEmpty(searchKeyword)) {
			searchEditor = null;
			searchContents = null;
			this.searchKeyword = searchKeyword;
			this.keywordId = keywordId;
			this.searchType = searchType;
		}
	}

	@Override
	public void setSearchResultData(SearchEditorResult searchEditor, SearchContentsResult searchContents) {
		// Each full result set gets a new adapter and wrapper that replace the old ones, so
		// load-more state and pending exposure logs start over.
		loadTime = Utils.getCurrentTimeStamp();
		this.searchEditor = searchEditor;
		this.searchContents = searchContents;
		searchResultAdapter = new SearchResultAdapter(searchContents.getContent(), searchEmptyText);
		searchResultAdapter.setRequestItemCount(20);
		searchResultAdapter.setEmptyView(searchEmptyText);
		searchResultAdapter.setLoadTime(loadTime);
		adapterWrapper = new DefaultRecyclerViewAdapterWrapper<SearchResultAdapter>(searchResultAdapter) {
			@Override
			public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
				((SearchHorizontalEditorsViewGroup) holder.itemView).bindData(searchEditor.getEditor(), searchKeyword);
			}

			@Override
			public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
				// The editors header row is created only when the editor list is non-empty.
				if (Utils.isEmpty(searchEditor.getEditor())) {
					return null;
				} else {
					return new ViewGroupViewHolder(SearchHorizontalEditorsViewGroup_.build(getContext()));
				}
			}

		};
		searchRecyclerView.setAdapter(adapterWrapper);
		sendSearchResultLoadCompleteLog(searchEditor.getEditor(), searchContents.getContent());
		hideProgressIndicator();
	}

	@Override
	public void error(String message) {
		// The toast shows only for a non-empty message. The wrapper is null if no result set has
		// arrived yet, so the footer is hidden only when one exists.
		if (!TextUtils.isEmpty(message)) {
			PikiToast.show(message);
		}
		if (adapterWrapper != null) {
			adapterWrapper.hideFooterProgressBar();
		}
		hideProgressIndicator();
	}

	private void showContentActivity(Contents contents, int position) {
		// Logs the tapped item's index in the content list along with the current keyword, type
		// and load time, then opens the content.
		logTransporter.showContentsActivityLog(getActivity(), contents, searchKeyword, searchType, loadTime, position);
		ContentsActivityDispatcher.dispatch(getActivity(), contents, "MAIN");
	}

	private void sendSearchResultLoadCompleteLog(List<User> editors, List<Contents> items) {
		logTransporter.sendSearchResultLoadCompleteLog(getActivity(), loadTime, searchKeyword, "relevant", editors, items);
	}

	public enum Type {
		SECTION_HEADER,
		ITEM
	}

	public class SearchResultAdapter extends AbstractRecyclerViewAdapter<Contents> {

		/**
		 * Exposure logs for attached content rows, keyed by layout position. An entry is added on
		 * attach and removed and sent on detach or pause.
		 */
		private HashMap<Integer, LogModel> logHash = new HashMap<>();
		private String loadTime;

		// Sends the exposure logs still pending for attached items
		public void onPause() {
			if (logHash != null && logHash.size() > 0) {
				// The keys are copied first so entries can be removed while looping without
				// changing the set being iterated.
				Integer[] intArr = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);
				for (Integer i : intArr) {
					LogModel logModel = logHash.remove(i);
					if(logModel != null) {
						logTransporter.sendSearchContentsExposure(logModel);
					}
				}
			}
		}

		public void setLoadTime(String loadTime) {
			this.loadTime = loadTime;
		}

		public SearchResultAdapter(@NonNull List<Contents> items, @Nullable View emptyView) {
			super(items, emptyView);
		}

		// One extra row for the section header
		@Override
		public int getItemCount() {
			// No section header is shown for an empty list. For example, 5 items give 6 rows and 0
			// items give 0.
			return (super.getItemCount() == 0) ? 0 : super.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if(position == 0) {
				return Type.SECTION_HEADER.ordinal();
			} else {
				return Type.ITEM.ordinal();
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			if (getItemViewType(position) == Type.SECTION_HEADER.ordinal()) {
				((SearchHeaderViewGroup) holder.itemView).bindData(getString(R.string.search_st_content), position);
			} else {
				FeedDataModel feedDataModel = new FeedDataModel();
				// Row 0 is the section header, so row n shows items.get(n - 1). The holder is
				// given that item index, and it is passed back to the click listener.
				feedDataModel.setContents(items.get(position - 1));
				((ContentsViewHolder) holder).bindData(feedDataModel, position - 1);
				((ContentsViewHolder) holder).setOnItemClickListener(new PikiCallback1<Integer>() {
					@Override
					public void call(Integer contentPosition) {
						showContentActivity(getItem(contentPosition), contentPosition);
					}
				});
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == Type.SECTION_HEADER.ordinal()) {
				return new ViewGroupViewHolder(SearchHeaderViewGroup_.build(getContext(), true));
			} else {
		    RecyclerView.ViewHolder viewHolder = new ThumbViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_home_thumb_default_new, parent, false)
		        , getActivity(), ContentsViewHolder.HolderInflowPath.SEARCH, categoryId);
				// Every thumbnail is sized to the application-wide thumbnail width and height, not
				// to its grid column.
				RecyclerView.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)viewHolder.itemView.getLayoutParams();
				layoutParams.width = MainApplication.thumbnailViewWidth;
				layoutParams.height = MainApplication.thumbnailViewHeight;
				viewHolder.itemView.setLayoutParams(layoutParams);
				return viewHolder;
			}
		}

		@Override
		public void requestNextItems(int itemCount) {
			// The offset is the number of items already loaded. The requested itemCount is not
			// used.
			adapterWrapper.showFooterProgressBar();
			// position count 가 아니라 items Count
			searchResultPresenter.loadSearchPageData(searchKeyword, keywordId, searchType, items.size());
		}

		@Override
		public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
			try {
				int position = holder.getLayoutPosition();
				// The section header and positions past the item list get no exposure log.
				if (position < 1 || position > items.size()) {
					return;
				}
				Contents contents = items.get(position - 1);
				if (contents != null) {
					LogModel logModel = logTransporter.getContentsExposureLogModel(
							getContext(), contents, searchKeyword, "relevant",
							loadTime, position - 1);
					logHash.put(position, logModel);
				}
				super.onViewAttachedToWindow(holder);
			} catch (Exception e) {
				// Any failure while building the log is logged and swallowed, so the row still
				// attaches.
				logger.d(e);
			}
		}

		@Override
		public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
			try {
				Integer pos = holder.getLayoutPosition();
				// Removing by the same layout-position key sends each stored log once. Rows with
				// no entry send nothing.
				LogModel logModel = logHash.remove(pos);
				if (logModel != null) {
					logTransporter.sendSearchContentsExposure(logModel);
				}
				super.onViewDetachedFromWindow(holder);
			} catch (Exception e) {
				logger.d(e);
			}
		}
	}
}
