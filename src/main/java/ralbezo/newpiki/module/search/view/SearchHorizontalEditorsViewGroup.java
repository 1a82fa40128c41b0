/*
 * Shows a titled, horizontally scrolling strip of up to eight editors for the search screens.
 * afterViews must run after editorListTitle and searchEditorRecyclerView have been assigned; it
 * picks the title from the recommend flag and sets up the layout manager and item spacing. Each
 * bindData call then installs a new EditorListAdapter over the given users. In the non-recommended
 * mode, when there are more than eight editors, the eighth cell also shows a load-more control
 * that opens the subscribe screen with the full list, and a stored search keyword changes how each
 * cell is bound.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.common.adapter.AbstractRecyclerViewAdapter;
import ralbezo.newpiki.module.common.widget.ViewGroupViewHolder;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity_;
import ralbezo.newpiki.utils.DisplayUtil;

public class SearchHorizontalEditorsViewGroup extends LinearLayout {

	public TextView editorListTitle;

	public RecyclerView searchEditorRecyclerView;

	/**
	 * Fixed at construction; read by afterViews to pick the title, passed to fixItems, and used to
	 * switch off the load-more cell.
	 */
	private boolean recommendEditors = false;
	/**
	 * Set only by the two-argument bindData, so it stays in place across later one-argument calls.
	 */
	private String searchKeyword;

	private boolean isFirstItem(int position) {
		return position == 0;
	}

	/**
	 * Counts from the adapter currently attached, so with its cap of eight the last visible cell
	 * is position 7 even when more editors exist.
	 */
	private boolean isLastItem(int position) {
		return searchEditorRecyclerView.getAdapter().getItemCount() - 1 == position;
	}

	public SearchHorizontalEditorsViewGroup(Context context) {
		super(context);
	}

	public SearchHorizontalEditorsViewGroup(Context context, boolean recommend) {
		super(context);
		recommendEditors = recommend;
	}

	public void afterViews() {
		editorListTitle.setText(recommendEditors ? R.string.search_header_editor : R.string.search_st_editor);
		WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false);
		searchEditorRecyclerView.setLayoutManager(layoutManager);
		searchEditorRecyclerView.setHasFixedSize(true);
		// Every cell gets 8dp above and below. All cells but the last also get 8dp on the right to
		// space them apart, and the last sits flush with the end.
		searchEditorRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			public final int pixelsOf8Dp = DisplayUtil.dpToPxInt(8.0F);

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);

				int itemPosition = parent.getChildLayoutPosition(view);

				if (isFirstItem(itemPosition)) {
					outRect.set(0, pixelsOf8Dp, pixelsOf8Dp, pixelsOf8Dp);
				} else if (isLastItem(itemPosition)) {
					outRect.set(0, pixelsOf8Dp, 0, pixelsOf8Dp);
				} else {
					outRect.set(0, pixelsOf8Dp, pixelsOf8Dp, pixelsOf8Dp);
				}
			}
		});
	}

	/**
	 * Keeps any keyword set by an earlier two-argument call.
	 */
	public void bindData(List<User> editors) {
		EditorListAdapter adapter = new EditorListAdapter(editors);
		searchEditorRecyclerView.setAdapter(adapter);
	}

	public void bindData(List<User> editors, String searchKeyword) {
		this.searchKeyword = searchKeyword;
		EditorListAdapter adapter = new EditorListAdapter(editors);
		searchEditorRecyclerView.setAdapter(adapter);
	}

	public enum Type {
		NORMAL_ITEM,
		LAST_ITEM
	}

	public class EditorListAdapter extends AbstractRecyclerViewAdapter<User> {

		/**
		 * Caps the visible cells: getItemCount returns the smaller of the list size and 8.
		 */
		private static final int MAX_EDITORS_COUNT = 8;

		public EditorListAdapter(@NonNull List<User> items) {
			super(items);
			fixItems(recommendEditors);
		}

		/**
		 * Passes the adapter's whole items list to the subscribe screen, not just the eight cells
		 * shown.
		 */
		private void startSubscribeActivity() {
			SubscribeActivity_.intent(getContext())
					.fromKey("ss_%s_%s")
					.type(SubscribeActivity.Type.SEARCHED_EDITOR)
					.users((ArrayList<User>) items)
					.start();
		}

		@Override
		public int getItemViewType(int position) {

			// Example: 10 editors, not recommended. getItemCount is 8, so position 7 is the last
			// item, and 10 > 8 makes it LAST_ITEM. With exactly 8 editors, no cell is LAST_ITEM.
			if(!recommendEditors && isLastItem(position) && super.getItemCount() > MAX_EDITORS_COUNT) {
				return Type.LAST_ITEM.ordinal();
			} else {
				return Type.NORMAL_ITEM.ordinal();
			}
		}

		@Override
		public int getItemCount() {
			return super.getItemCount() <= MAX_EDITORS_COUNT ? super.getItemCount() : MAX_EDITORS_COUNT;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// One cell layout serves both view types; the load-more control is switched on or off
			// during binding.
			return new ViewGroupViewHolder(SearchEditorItemViewGroup_.build(getContext()));
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			SearchEditorItemViewGroup itemViewGroup = (SearchEditorItemViewGroup) holder.itemView;

			// Recommended strips, or an empty or null keyword, bind with the position; otherwise
			// the keyword is passed so the cell can use it.
			if (recommendEditors || TextUtils.isEmpty(SearchHorizontalEditorsViewGroup.this.searchKeyword)) {
				itemViewGroup.bindData(position, getItem(position));
			} else {
				itemViewGroup.bindData(getItem(position), searchKeyword);
			}

			// Both branches set the callback and the control, because a recycled cell that once
			// held the load-more state can land on a normal position.
			if(getItemViewType(position) == Type.LAST_ITEM.ordinal()) {
				itemViewGroup.setOnClickEditorLoadMoreCallback(() -> startSubscribeActivity());
				// number of editors hidden behind the "load more" item, including the one it replaces
				itemViewGroup.showEditorLoadMore(super.getItemCount() - getItemCount() + 1);
			} else {
				itemViewGroup.hideEditorLoadMore();
				itemViewGroup.setOnClickEditorLoadMoreCallback(null);
			}
		}
	}
}
