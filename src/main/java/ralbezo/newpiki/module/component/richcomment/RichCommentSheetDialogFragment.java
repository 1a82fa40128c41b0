/*
 * Shows the replies to one rich comment in a dialog pinned to the bottom of the screen, with an
 * input for posting a new reply. A subclass injects userRichCommentCard and commentManager and
 * binds the view fields, then calls afterInject and afterViews; afterViews sets up the list and
 * input and loads the first page. Replies are fetched in pages of 20 by start index:
 * onReplyListLoaded replaces the list for index 0 and appends otherwise. The loadMore flag blocks
 * a new scroll-triggered request while one is pending. Posting, deleting and liking go through
 * commentManager, and a successful post or delete reloads from index 0.
 */
package ralbezo.newpiki.module.component.richcomment;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.richcomment.view.RichCommentItemView;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class RichCommentSheetDialogFragment extends AppCompatDialogFragment {
	
	public final Logger logger = LoggerFactory.getLogger("RichCommentSheetDialogFragment", getClass());
	/**
	 * The parent comment: its rich comment id keys both the reply fetch and the post, and its
	 * contents id goes into the post parameters. The subclass sets it from the fragment arguments.
	 */
	public UserRichCommentCard userRichCommentCard;
	public LinearLayout llCommentContainer;
	public AppCompatTextView tvCommentTitle;
	public RecyclerView rvReplyComment;
	public AppCompatTextView tvReplyEmpty;
	public ProgressBar loadingSpinner;
	public EditText commentEdit;
	public ImageButton sendCommentButton;
	public RelativeLayout llBottomSheet;
	public RichCommentManager commentManager;
	private WrapContentLinearLayoutManager layoutManager;
	/**
	 * True while a reply page request is pending. requestReplyRichComment sets it;
	 * onReplyListLoaded clears it (only while the fragment is added), and so does
	 * onReplyListError.
	 */
	private boolean loadMore;
	private SwipeDismissBehavior swipeDismissBehavior;
	private RichCommentReplyAdapter richCommentReplyAdapter;
	/**
	 * Given to the adapter for every row. It forwards row actions to commentManager and passes UI
	 * work as callbacks to run once an action completes.
	 */
	private RichCommentItemView.OnRichCommentItemListener onRichCommentItemListener = new RichCommentItemView.OnRichCommentItemListener() {
		@Override
		public void onDeleteComment(UserRichCommentCard userRichCommentCard) {
			commentManager.delete(userRichCommentCard, () -> onCommentDeleted());
		}
		
		@Override
		public void onDeleteLikeComment(UserRichCommentCard userRichCommentCard, int position) {
			// The row is looked up by position when the callback runs; findViewByPosition gives
			// null for a row that is not laid out, and the animation is then skipped.
			commentManager.deleteLike(userRichCommentCard, () -> showUnlikeAnimationAt(position));
		}
		
		private void onCommentDeleted() {
			// A deletion can shift the reply list, so it is reloaded from the start rather than
			// patched.
			requestReplyRichComment(0);
			commentEdit.setText("");
		}
		
		@Override
		public void onLikeComment(UserRichCommentCard userRichCommentCard, int position) {
			commentManager.like(userRichCommentCard, () -> showLikeAnimationAt(position));
		}
		
		@Override
		public void onMoreClicked(UserRichCommentCard userRichCommentCard, RichCommentItemView view) {
			commentManager.modalBottomSheet(userRichCommentCard, view);
		}
		
		@Override
		public void onProfileClicked(UserRichCommentCard userRichCommentCard) {
			commentManager.dispatchProfile(userRichCommentCard);
		}
		
		private void showUnlikeAnimationAt(int position) {
			RichCommentItemView itemViewAtPosition = (RichCommentItemView) rvReplyComment.getLayoutManager().findViewByPosition(position);
			if (itemViewAtPosition != null) {
				itemViewAtPosition.showUnlikeAnimation();
			}
		}
		
		private void showLikeAnimationAt(int position) {
			RichCommentItemView itemViewAtPosition = (RichCommentItemView) rvReplyComment.getLayoutManager().findViewByPosition(position);
			if (itemViewAtPosition != null) {
				itemViewAtPosition.showLikeAnimation();
			}
		}
	};
	
	/**
	 * When the input gains focus and the user is not logged in, focus is dropped and a login
	 * prompt is shown that can't be dismissed by tapping outside. A logged-in user goes to
	 * checkAuthority, given a callback that hides the keyboard and clears focus.
	 */
	private void onCommentFocusChanged(Boolean hasFocus) {
		if (hasFocus) {
			if (!MainApplication.isLogin()) {
				commentEdit.clearFocus();
				new MaterialDialog.Builder(getActivity())
						.cancelable(false)
						.content(R.string.REQUIRE_LOGIN_MSG)
						.negativeText(R.string.COMMON_CANCEL)
						.onNegative((dialog, which) -> dialog.dismiss())
						.positiveText(R.string.COMMON_LOGIN)
						.onPositive((dialog, which) -> onLoginConfirmed(dialog, which))
						.show();
			} else {
				commentManager.checkAuthority(null, () -> hideKeyboardAndClearFocus());
			}
		}
	}
	
	/**
	 * Called with the Void click emission. It hides the keyboard, posts the edit text as a reply,
	 * and on success clears the input and reloads from index 0.
	 */
	private void onSendClicked(Void v) {
		DisplayUtil.hideSoftwareKeyboard(getContext(), commentEdit);
		commentManager.requestPostComment(userRichCommentCard.getCardId(), makeRichCommentParameterMap(), () -> resetAndReloadReplies());
	}
	
	private void onLoginConfirmed(MaterialDialog dialog, DialogAction which) {
		showLoginActivity();
	}
	
	/**
	 * Starts a request once the last visible position reaches item count minus 2 while scrolling
	 * down. For example, with 20 replies loaded the threshold is 18, so seeing row 18 or 19 with
	 * dy > 0 requests the page starting at 20.
	 */
	private RecyclerView.OnScrollListener getScrollListener() {
		return new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int lastChildBottom = layoutManager.findLastVisibleItemPosition();
				int bottom = layoutManager.getItemCount() - 2;
				if (loadMore) {
					return; // 중복 호출 방지
				}
				if (lastChildBottom >= bottom && dy > 0) /* 스크롤 다운 이벤트일 경우에만 */ {
					loadMore = true;
					// 이미 받아온 항목 수를 다음 요청의 시작 위치로 사용한다.
					requestReplyRichComment(richCommentReplyAdapter.getItemCount());
				}
			}
		};
	}
	
	private void hideKeyboardAndClearFocus() {
		DisplayUtil.hideSoftwareKeyboard(getContext(), commentEdit);
		commentEdit.clearFocus();
	}
	
	private void hideEmptyView() {
		tvReplyEmpty.setVisibility(View.GONE);
	}
	
	private void hideLoadingSpinner() {
		loadingSpinner.setVisibility(View.GONE);
	}
	
	private void initContainer() {
		// Sizes the sheet to the full screen width and 80% of the height, for example 2000 px high
		// gives 1600.
		int width = MainApplication.screenWidth;
		int height = (int) (MainApplication.screenHeight * 0.8);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		llBottomSheet.setLayoutParams(layoutParams);
	}
	
	private void initListView() {
		layoutManager = new WrapContentLinearLayoutManager(getContext());
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		rvReplyComment.setLayoutManager(layoutManager);
		richCommentReplyAdapter = new RichCommentReplyAdapter();
		richCommentReplyAdapter.setOnRichCommentItemListener(onRichCommentItemListener);
		rvReplyComment.setAdapter(richCommentReplyAdapter);
		rvReplyComment.addOnScrollListener(getScrollListener());
	}
	
	private void initViews() {
		initContainer();
		initListView();
		// Send starts disabled; MaxLengthWatcher enables it once the trimmed text is non-empty.
		setSendEnable(false);
		loadingSpinner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.piki_blue), PorterDuff.Mode.SRC_ATOP);
		commentEdit.setHint(Utils.getCommentHintText(getContext()));
		commentEdit.addTextChangedListener(new MaxLengthWatcher(140, commentEdit));
		// Focus events feed onCommentFocusChanged; stream errors are only printed.
		RxView.focusChanges(commentEdit).subscribe((Action1<Boolean>) hasFocus -> onCommentFocusChanged(hasFocus), Throwable::printStackTrace);
		// throttleFirst lets only the first click in each one-second window through, so a quick
		// double tap posts once.
		RxView.clicks(sendCommentButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe((v) -> onSendClicked(v), Throwable::printStackTrace);
	}
	
	private void resetAndReloadReplies() {
		commentEdit.setText("");
		requestReplyRichComment(0);
	}
	
	/**
	 * A result arriving after the fragment is detached is dropped entirely. For index 0 the list
	 * is replaced, and an empty result shows the empty view. For a later index an empty page adds
	 * nothing, but loadMore is still cleared, so further scrolling can request again.
	 */
	private void onReplyListLoaded(int startIndex, List<UserRichCommentCard> userRichCommentCardList) {
		if (isAdded()) {
			loadMore = false;
			hideLoadingSpinner();
			if (startIndex == 0) {
				if (Utils.isEmpty(userRichCommentCardList)) {
					richCommentReplyAdapter.setData(new ArrayList<>());
					showEmptyView();
				} else {
					hideEmptyView();
					richCommentReplyAdapter.setData(userRichCommentCardList);
					
				}
			} else {
				if (!Utils.isEmpty(userRichCommentCardList)) {
					richCommentReplyAdapter.addData(userRichCommentCardList);
				}
			}
		}
	}
	
	/**
	 * Builds the post body: the parent is this card's rich comment id, the type is always TEXT,
	 * and the description is the edit text as typed, untrimmed.
	 */
	private Map<String, String> makeRichCommentParameterMap() {
		Map<String, String> params = new HashMap<>();
		params.put("contentsId", String.valueOf(userRichCommentCard.getContentsId()));
		params.put("richCommentType", "TEXT");
		params.put("parentRichCommentId", String.valueOf(userRichCommentCard.getRichCommentId()));
		params.put("description", commentEdit.getText().toString());
		return params;
	}
	
	/**
	 * Clearing loadMore lets the next qualifying scroll request the page again.
	 */
	private void onReplyListError(Throwable throwable) {
		logger.d(throwable);
		loadMore = false;
	}
	
	/**
	 * Called by the subclass during onCreate, after commentManager is injected and before any view
	 * exists.
	 */
	public void afterInject() {
		commentManager.init(getActivity());
	}
	
	/**
	 * Called only after the view fields are bound, since initViews and the first request use them.
	 */
	public void afterViews() {
		initViews();
		requestReplyRichComment(0);
	}
	
	/**
	 * The host activity must implement Available, or the cast fails.
	 */
	public boolean isAvailable() {
		return getActivity() != null &&
				((Available) getActivity()).isAvailable() &&
				isAdded();
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeAdjustResizableFullScreen);
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Pins the window to the bottom at full width and 80% of the screen height, and lets an
		// outside touch cancel it.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		final Window window = dialog.getWindow();
		final WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.gravity = Gravity.BOTTOM;
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.8);
		window.setAttributes(windowParams);
		return dialog;
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		// Resize mode makes the keyboard shrink the window instead of covering the input row.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		// Keeps the keyboard closed when the dialog first appears, until the user taps the input.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	private void showEmptyView() {
		tvReplyEmpty.setVisibility(View.VISIBLE);
	}
	
	public void setSendEnable(boolean isEnable) {
		// Ignored once the fragment is no longer available, for example when the text watcher
		// fires after detach.
		if (isAvailable()) {
			sendCommentButton.setEnabled(isEnable);
		}
	}
	
	
	private void showLoginActivity() {
		commentManager.showLoginActivity();
	}
	
	/**
	 * Requests 20 replies from startIndex, resubscribes up to 2 times on error, and delivers
	 * results on the main thread. Setting loadMore here as well stops the scroll listener from
	 * firing during the initial load from index 0.
	 */
	private void requestReplyRichComment(int startIndex) {
		loadMore = true;
		RetrofitManager
				.getRestAdapter()
				.create(PikiServerApi.class)
				.getRichCommentReplyList(userRichCommentCard.getRichCommentId(), startIndex, 20)
				.observeOn(AndroidSchedulers.mainThread())
				.retry(2)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						rplies -> onReplyListLoaded(startIndex, rplies),
						throwable -> onReplyListError(throwable)
				);
	}
	
	/**
	 * Caps the edit text at maxLen chars (140 here) and enables or disables send on every change.
	 */
	public class MaxLengthWatcher implements TextWatcher {
		
		private int maxLen = 0;
		private EditText editText = null;
		
		public MaxLengthWatcher(int maxLen, EditText editText) {
			this.maxLen = maxLen;
			this.editText = editText;
		}
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable editable = editText.getText();
			int len = editable.length();
			// Whitespace-only input counts as empty, so send stays disabled.
			setSendEnable(editable.toString().trim().length() > 0);
			
			if (len > this.maxLen) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 새로운 문자열 얻기.
				int cutLen = maxLen;
				// Keeps a surrogate pair whole: if char 140 is a high surrogate, the cut is 139,
				// so an emoji is dropped rather than split.
				if (cutLen > 0 && Character.isHighSurrogate(str.charAt(cutLen - 1))) {
					cutLen--;
				}
				String newStr = str.substring(0, cutLen);
				// setText calls onTextChanged again, but the length is then within maxLen, so no
				// second cut happens.
				editText.setText(newStr);
				editable = editText.getText();
				
				// 새로운 문자열의 길이.
				int newLen = editable.length();
				// 기존 커서의 위치가 새로운 문자열의 길이보다 크면...

				if (selEndIndex > newLen) {
					// Clamps the cursor to the shortened text, for example a cursor at 150 after a
					// paste becomes 140.
					selEndIndex = editable.length();
				}
				// Exception 방지용
				Selection.setSelection(editable, selEndIndex);
			}
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void afterTextChanged(Editable s) {
		}
	}
	
}
