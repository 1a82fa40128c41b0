/*
 * Feeds a RecyclerView with an optional header row at position 0, the filtered comments, and an
 * optional footer row at the end. Incoming comment batches are tagged with a sort type and
 * filtered by status before being appended to mComments, and card data registered through
 * setCardArray is copied onto each comment as it is bound. When a comment row is attached, an
 * exposure LogModel is started and kept in logHash by comment index; detaching that row, or
 * onPause, stamps the out time and duration and queues it on LoggingThread. RecyclerView positions
 * are shifted by one from comment indices whenever a header is set.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.CommentItemView;
import ralbezo.newpiki.viewholder.BaseViewHolder;
import ralbezo.newpiki.viewholder.CommentViewHolder;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Item view types returned by getItemViewType and matched in onCreateViewHolder and
	 * onBindViewHolder.
	 */
	public class VIEW_TYPES {
		public final static int COMMENT_HEADER = 0;
		public final static int COMMENT_LIST = 2;
		public final static int COMMENT_FOOTER = 3;
	}
	


	private CommentItemView.OnCommentItemListener mOnCommentItemListener;

	private List<Comment> mComments = new ArrayList<Comment>();
	private WeakReference<Activity> activityWeakReference;

	/**
	 * Only the lower bound is checked; a negative result here means the position was the header
	 * row.
	 */
	private boolean isCorrectIndex(int listIndex) {
		return listIndex >= 0;
	}

	/**
	 * Converts a RecyclerView position to a comment index: with a header, layout position 3 plus
	 * -1 gives mComments index 2; without one the offset is 0.
	 */
	private int getPositionOffset() {
		return hasHeader() ? -1 : 0;
	}

	public int getCount() {
		return mComments != null ? mComments.size() : 0;
	}

	private View mHeader;
	private View mFooter;

	/**
	 * Cards keyed by card id, plus each card's index in the contents' card list; both are filled
	 * by setCardArray and read while binding and logging.
	 */
	private SparseArray<Card> cardArray = new SparseArray<Card>();
	private Map<Integer, Integer> cardIndexMap = new HashMap<Integer, Integer>();
	private String district = "LIST";

	private boolean hasHeader() {
		return mHeader != null;
	}

	public CommentListAdapter(@NonNull Activity activity) {
		activityWeakReference = new WeakReference<Activity>(activity);
	}

	public void setUseHeader(View header) {
		mHeader = header;
		if (header != null) {
			ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mHeader.setLayoutParams(params);
		}
	}

	public void setUseFooter(View view) {
		mFooter = view;
		if (view != null) {
			ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mFooter.setLayoutParams(params);

			mFooter.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Adds every card of the contents to both lookups without clearing earlier ones, so a repeated
	 * card id overwrites its previous card and index.
	 */
	public void setCardArray(Contents contents) {
		if (contents != null) {
			List<Card> cards = contents.getCardList();
			if (cards != null) {
				for (int i = 0; i < cards.size(); i++) {
					Card card = cards.get(i);
					cardArray.put(card.getCardId(), card);
					cardIndexMap.put(card.getCardId(), i);
				}
			}
		}
	}

	public List<Comment> getCommnets() {
		return mComments;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public Card getCardInfo(Integer cardId) {
		if (cardId == null) {
			return null;
		}
		return cardArray != null ? cardArray.get(cardId) : null;
	}

	/**
	 * Returns -1 for a null id or one never registered, and that value is what gets stored on the
	 * comment and logged.
	 */
	public int getCardIndex(Integer cardId) {
		if (cardId == null) {
			return -1;
		}
		return (cardIndexMap != null && cardIndexMap.containsKey(cardId)) ? cardIndexMap
				.get(cardId) : -1;
	}

	public String getCardType(Integer cardId) {
		if (cardId == null) {
			return null;
		}
		return cardArray != null && cardArray.get(cardId) != null ? 
				cardArray.get(cardId).getCardType() : null;
	}

	public int getAccumulateCount() {
		return accumulateCount;
	}

	/**
	 * Counts comments as received from callers, before status filtering, so it can exceed the
	 * number held in mComments.
	 */
	private int accumulateCount;

	/**
	 * A null batch is treated as empty; the raw size is added to accumulateCount, then only the
	 * kept comments are appended, tagged NORMAL.
	 */
	public void addItem(List<Comment> commnets) {
		if (commnets == null) {
			commnets = new ArrayList<Comment>();
		}

		accumulateCount += commnets.size();

		mComments.addAll(removeUselessData(commnets, "NORMAL"));
	}
	
	private List<Comment> removeUselessData(List<Comment> comments, String sortType) { //HIDD, DELT 삭제된 데이터들 안보이게 처리 
		// Every comment gets the sort type, even one that is then dropped; any status other than
		// ACTV or HIDD is left out, and getStatus must not return null.
		List<Comment> tempList = new ArrayList<Comment>();
		for (int i = 0; i < comments.size(); i++) {
			Comment comment = comments.get(i);
			comment.setSortType(sortType);
			if(comment.getStatus().equalsIgnoreCase("ACTV") ) {
				tempList.add(comment);
			} else if(comment.getStatus().equalsIgnoreCase("HIDD")) {
				if(MainApplication.isLogin() && MainApplication.getLoginUserId().equals(comment.getUid())) { //자기가 단 숨김 댓글은 보여줌 
					tempList.add(comment);
				}
			}
		}
		
		return tempList;
	}

	/**
	 * Rebuilds the list with hot comments first, then best, then normal ones, each tagged
	 * accordingly. accumulateCount counts only the normal list: 20 normal comments of which 3 are
	 * dropped give accumulateCount 20 while 17 normal rows are shown, plus any hot and best rows.
	 * comments must not be null.
	 */
	public void setDataList(List<Comment> comments, List<Comment> hotComments, List<Comment> bestComments) {
		mComments.clear();
		accumulateCount = comments.size();
		
		if (hotComments != null &&! hotComments.isEmpty()) {
			mComments.addAll(removeUselessData(hotComments, "HOT"));
		}
		if (bestComments != null &&! bestComments.isEmpty()) {
			mComments.addAll(removeUselessData(bestComments, "BEST"));
		}
		mComments.addAll(removeUselessData(comments, "NORMAL"));
	}

	/**
	 * Also forgets the header and footer views, so getItemCount afterwards reports comment rows
	 * only.
	 */
	public void clear() {
		mComments.clear();
		mFooter = null;
		mHeader = null;
	}

	public void setOnCommentItemListener(
			CommentItemView.OnCommentItemListener listener) {
		this.mOnCommentItemListener = listener;
	}

	// remove the item from the list and notify recycler view to update
	public void removeItem(int commentId) {
		// The first comment with a matching id is removed; a full rebind follows because every
		// later position shifts.
		Comment removedComment = null;
		for (Comment comment : mComments) {
			if (comment.getCommentId().equals(commentId)) {
				removedComment = comment;
				break;
			}
		}
		mComments.remove(removedComment);
		notifyDataSetChanged();
	}

	/**
	 * Updates the first matching comment locally: the liked flag is set and likeCount moves up or
	 * down by one, then all rows rebind.
	 */
	public void changeCommentLikeState(int commentId, boolean isLiked) {
		for (Comment comment : mComments) {
			if (comment.getCommentId().equals(commentId)) {
				comment.setLiked(isLiked);
				if (isLiked) {
					comment.setLikeCount(comment.getLikeCount() + 1);
				} else {
					comment.setLikeCount(comment.getLikeCount() - 1);
				}
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * isReplied sets the flag, while isPlus independently decides whether childCommentCount goes
	 * up or down by one.
	 */
	public void changeReplyCommentState(int commentId, boolean isPlus, boolean isReplied) {
		for (Comment comment : mComments) {
			if (comment.getCommentId().equals(commentId)) {
				comment.setReplied(isReplied);
				if (isPlus) {
					comment.setChildCommentCount(comment.getChildCommentCount() + 1);
				} else {
					comment.setChildCommentCount(comment.getChildCommentCount() - 1);
				}
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public int getItemCount() {
		// Header and footer each add one row: 5 comments with both give 7, with the header at 0,
		// comments at 1 to 5 and the footer at 6.
		int count = mComments.size();
		if (hasHeader()) {
			count++;
		}
		if (mFooter != null) {
			count++;
		}
		return count;
	}

	/**
	 * Takes a RecyclerView position and removes the header's slot, so with a header, position 1
	 * maps to mComments index 0.
	 */
	public Comment getCommentByType(int position) {
		if (mHeader != null) {
			position -= 1;
		}
		return mComments.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0 && hasHeader()) {
			return VIEW_TYPES.COMMENT_HEADER;
		}

		if (position == getItemCount() - 1 && mFooter != null) {
			return VIEW_TYPES.COMMENT_FOOTER;
		}

		return VIEW_TYPES.COMMENT_LIST;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		int viewType = getItemViewType(position);

		switch (viewType) {
		case VIEW_TYPES.COMMENT_HEADER:
			break;
		case VIEW_TYPES.COMMENT_LIST:
			// Card thumbnail and card index are copied onto the comment before the holder binds
			// it, so the row can show card details the comment does not carry itself; an unknown
			// card id leaves the thumbnail untouched and stores index -1.
			final Comment data = getCommentByType(position);
			Card card = getCardInfo(data.getCardId());
			if(card != null) {
				data.setCardThumbnailImageUrl(getCardInfo(data.getCardId()).getThumbnailUrl());
			}			
			data.setCardIndex(getCardIndex(data.getCardId()));
			((CommentViewHolder) holder).setData(data, position, district,
					mOnCommentItemListener);
			break;
		case VIEW_TYPES.COMMENT_FOOTER:
			break;
		}
	}

	// show or hide the footer view
	public void showFooter() {
		if (mFooter != null)
			mFooter.setVisibility(View.VISIBLE);
	}

	/**
	 * Hiding keeps the footer's slot in getItemCount, unlike removeFooter, which drops it.
	 */
	public void hideFooter() {
		if (mFooter != null)
			mFooter.setVisibility(View.GONE);
	}

	// For removing the footer view
	public void removeFooter() {
		mFooter = null;
	}

	/**
	 * Open exposure logs keyed by mComments index, held from attach until detach or onPause.
	 */
	private Map<Integer, LogModel> logHash = new HashMap<Integer, LogModel>();

	public void onPause() {
		if (logHash != null && logHash.size() > 0) {
			// Keys are copied into an array first, because removing entries while iterating the
			// key set directly would throw ConcurrentModificationException.
			Integer[] keys = logHash.keySet().toArray(
					new Integer[logHash.keySet().size()]);
			for (Integer obj : keys) {
				LogModel logModel = logHash.remove(obj);
				if (logModel != null) {
					logModel.setOutTime(System.currentTimeMillis());
					// Field4 carries the measured duration, as on detach.
					logModel.setField4(String.valueOf(logModel.getDuration1()));					
					LoggingThread.getLoggingThread().addLog(logModel);
				}
			}
		}
	}
	
	private boolean isCommentListItem(RecyclerView.ViewHolder holder) {
		// An empty list means any row is a header or footer, so no exposure log is started.
		return mComments.isEmpty() ? false : getItemViewType(holder.getLayoutPosition()) == VIEW_TYPES.COMMENT_LIST;
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		if (holder instanceof BaseViewHolder) {
			if (isCommentListItem(holder)) {
				int position = holder.getLayoutPosition() + getPositionOffset();
				if (isCorrectIndex(position)) {
					Object item = mComments.get(position);
					if (item instanceof Comment) {
						Comment comment = (Comment) item;
						BaseViewHolder baseViewHolder = ((BaseViewHolder) holder);
						// The holder keeps its own LogModel so that detach can finish the same
						// record; the entry in logHash replaces any earlier one at this index.
						baseViewHolder.logModel1 = new LogModel(activityWeakReference.get());
						baseViewHolder.logModel1.setCategoryType("COMMENT");
						baseViewHolder.logModel1.setEventType("EXPOSURE_CMMT");
						baseViewHolder.logModel1.setEventTime(Utils.getCurrentTimeStamp());
						baseViewHolder.logModel1.setField0(String.valueOf(comment.getContentsId()));
						baseViewHolder.logModel1.setField1(String.valueOf(getCardIndex(comment.getCardId())));
						baseViewHolder.logModel1.setField2(String.valueOf(comment.getCardId()));
						baseViewHolder.logModel1.setField3(String.valueOf(comment.getCommentId()));
						// 체류시간 측정을 위한 inTime 값 시작
						baseViewHolder.logModel1.setInTime(System.currentTimeMillis());
						logHash.put(position, baseViewHolder.logModel1);
					}
				}
			}
		}
		super.onViewAttachedToWindow(holder);
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		int position = holder.getLayoutPosition() + getPositionOffset();
		if (isCorrectIndex(position)) {
			// Only rows still present in logHash are logged, so a record already flushed by
			// onPause is not queued a second time.
			if (logHash.remove(position) != null) {
				if (holder instanceof BaseViewHolder) {
					BaseViewHolder baseViewHolder = ((BaseViewHolder) holder);
					if (baseViewHolder.logModel1 != null) {
						baseViewHolder.logModel1.setOutTime(System.currentTimeMillis());
						baseViewHolder.logModel1.setField4(String.valueOf(baseViewHolder.logModel1.getDuration1()));
						LoggingThread.getLoggingThread().addLog(baseViewHolder.logModel1);
					}
					baseViewHolder.logModel1 = null;
				}
			}
		}
		
		// Fresco's memory caches are cleared when a row whose adapter position is a multiple of 20
		// (0, 20, 40 and so on) detaches; an unbound holder reports -1, which does not match.
		if(holder.getAdapterPosition() % 20 == 0) {
			Fresco.getImagePipeline().clearMemoryCaches();
		}		
		
		super.onViewDetachedFromWindow(holder);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Header and footer holders wrap the stored views; if the matching view is null, a bare
		// empty View is wrapped instead so a holder is still returned.
		if ((viewType == VIEW_TYPES.COMMENT_HEADER) && hasHeader()) {
			return new BaseViewHolder(mHeader, activityWeakReference.get());
		} else if (viewType == VIEW_TYPES.COMMENT_LIST) {
			// Comment rows are inflated without a parent, and the layout's root must be a
			// CommentItemView for the cast to succeed.
			CommentItemView itemView = (CommentItemView) View.inflate(parent.getContext(), 
					R.layout.item_comment_default, null);
			CommentViewHolder commentViewHolder = new CommentViewHolder(itemView, activityWeakReference.get());
			return commentViewHolder;
		} else if ((viewType == VIEW_TYPES.COMMENT_FOOTER) && (mFooter != null)) { // 여기서 뷰 타입 COMMENT_FOOTER로 체크해서 화면에 보여줌.
			return new BaseViewHolder(mFooter, activityWeakReference.get());
		}
		return new BaseViewHolder(new View(
				activityWeakReference.get()), activityWeakReference.get());
	}
}
