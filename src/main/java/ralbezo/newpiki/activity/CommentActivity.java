/*
 * Hosts the comment screens in a ViewPager inside a SwipeBackLayout, with fields filled from
 * intent extras by the CommentActivity_ subclass before afterViews runs. The pager holds two
 * pages, a comment list at 0 and a reply/detail page at 1, or only the detail page when opened
 * from a notification or with a comment id. Going from page 1 back to page 0 reads the detail
 * page's result into the list and then clears the detail page. Comment submission goes through
 * checkSlangs, which applies a one-minute cooldown and a slang check before asking the current
 * page to send.
 */
package ralbezo.newpiki.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.fragment.BaseCommentFragment;
import ralbezo.newpiki.fragment.CommentFragment;
import ralbezo.newpiki.fragment.CommentInfoFragment;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.SlangWord;
import ralbezo.newpiki.model.SpecialUser;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.SlangWordService;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.view.CampaignDialog;
import ralbezo.newpiki.view.FixedSpeedScroller;
import ralbezo.newpiki.view.NoScrollViewPager;
import ralbezo.newpiki.view.SwipeBackLayout;

public class CommentActivity extends BaseFragmentActivity implements SwipeBackLayout.OnScrollListener {

	private NoScrollViewPager viewPager;
	private SwipeBackLayout swipeBackLayout;
	private RelativeLayout parentLayout;

	/**
	 * Package-private so CommentActivity_ can assign them from intent extras; a null Integer means
	 * the extra was absent.
	 */
	boolean refresh;
	Intent backIntent;
	Integer cardId;
	boolean notification;
	Integer cardPosition;
	int contentsId;
	Comment comment;
	Integer creatorUid;
	Contents contents;
	Integer commentId;

	/**
	 * Set by both pages' edit-text listeners whenever input spans more than one line; the last
	 * report wins, and each global layout reads it to freeze swipe-back.
	 */
	private boolean isBlockSwipe;
	/**
	 * Rebuilt by the adapter constructor: either [CommentFragment, CommentInfoFragment] or just
	 * [CommentInfoFragment], so index meaning depends on the size.
	 */
	public List<BaseCommentFragment> fragmentArray;
	private CommentPagerAdapter commentPagerAdapter;
	/**
	 * Previous selected page, used to detect a move from page 1 back to page 0.
	 */
	private int lastPage = 0;

	/**
	 * Runs once the content view is set; paints the first decor child with the theme's
	 * windowBackground (resource id 0 if the theme has none), builds the UI, then stretches the
	 * window to full size.
	 */
	void afterViews() {
		TypedArray a = getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
		int windowBackground = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup rootView = ((ViewGroup) getWindow().getDecorView());
		rootView.getChildAt(0).setBackgroundResource(windowBackground);

		initUI();

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(layoutParams);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Open the reply view once for a comment id passed in the intent
		if (commentId != null) {
			showReplyCommentView(commentId);
			// Cleared so a later onStart, such as after returning from another activity, does not
			// open the reply view again.
			commentId = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Logs analytics for whichever page is current; relies on commentPagerAdapter, which
		// initUI creates.
		super.onResume();

		((BaseCommentFragment)commentPagerAdapter.getItem(viewPager.getCurrentItem())).sendGALog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initUI() {
		viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
		swipeBackLayout = (SwipeBackLayout) findViewById(R.id.swip_view);
		parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
		swipeBackLayout.setOnScrollListener(this);

		// Swipe-back stays usable only while the layout is nearly screen-high and no multi-line
		// input blocks it; e.g. screen 1920 and layout 1820 gives 1920 <= 1920, unfrozen, while a
		// layout of 1100 (keyboard up) freezes it.
		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int realHeight  = MainApplication.screenHeight;
				if (realHeight <= parentLayout.getHeight() + 100 && !isBlockSwipe) {
					swipeBackLayout.setFreezeScroll(false);
				}
				else {
					swipeBackLayout.setFreezeScroll(true);
				}

				onScroll(swipeBackLayout.getCurrentScrollY());
			}
		});

		// Swaps ViewPager's private scroller by reflection for a linear one with 300 ms page
		// moves; if the field lookup or set fails, the stack trace is printed and the default
		// scroller stays.
		try {
			Field f = ViewPager.class.getDeclaredField("mScroller");
			f.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new LinearInterpolator());
			f.set(viewPager, scroller);
			scroller.setmDuration(300);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// User paging starts off; onPageSelected enables it only on page 1.
		viewPager.setPagingEnabled(false);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swipe-back checks the newly selected page's list, and paging plus swipe-back's
				// pager mode are enabled only on page 1.
				swipeBackLayout.setListView(fragmentArray.get(position).getListView());
				viewPager.setPagingEnabled(position == 1);
				swipeBackLayout.setUseViewPager(position == 1);

				// Leaving the detail page for the list in the two-page layout hides the keyboard
				// and pushes the detail page's changes into the list.
				if (fragmentArray.size() == 2 && position == 0 && lastPage == 1) {
					Utils.hideKeyboard(CommentActivity.this);
					refreshCommentPage();
				}

				// Updated after the check above, which needs the previous value.
				lastPage = position;

				// Page 0 is logged as CommentFragment and any other page as CommentInfoFragment,
				// matching the two-page order.
				if (position == 0) {
					((CommentFragment)commentPagerAdapter.getItem(position)).sendGALog();
				} else {
					((CommentInfoFragment)commentPagerAdapter.getItem(position)).sendGALog();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Creating the adapter fills fragmentArray from the injected extras, so those fields must
		// already be set.
		commentPagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(commentPagerAdapter);
	}

	/**
	 * Lets a page point swipe-back at a different scrolling view.
	 */
	public void setSwipListView(View listView) {
		swipeBackLayout.setListView(listView);
	}

	/**
	 * Absent extras default to 0.
	 */
	private int getCardPosition() {
		return cardPosition == null ? 0 : cardPosition;
	}

	private int getCardId() {
		return cardId == null ? 0 : cardId;
	}

	public void showProfileActivity(User user) {
		UserProfileActivity_.intent(this).userId(user.getUid()).start();
	}

	/**
	 * Clears the detail page (errors such as a missing index are printed and ignored), slides to
	 * page 1, then after 500 ms, longer than the 300 ms page move, hands the comment to it.
	 */
	public void showReplyCommentView(final Comment comment, final Card card, final Integer cardCount, final Integer cardIndex) {
		Utils.hideKeyboard(CommentActivity.this);

		try {
			((CommentInfoFragment)fragmentArray.get(1)).clearAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}

		viewPager.setCurrentItem(1, true);

		Utils.postDelayed(this, new PikiCallback() {
			@Override
			public void call() {
				((CommentInfoFragment)fragmentArray.get(1)).setReplyComment(comment, card, cardCount, cardIndex);
			}
		}, 500);
	}

	/**
	 * Uses index 0 because a comment id makes the adapter skip the list page, leaving the detail
	 * page alone at index 0.
	 */
	public void showReplyCommentView(int commentId) {
		Utils.hideKeyboard(CommentActivity.this);

		((CommentInfoFragment)fragmentArray.get(0)).showReplyComment(commentId);
	}

	/**
	 * Returns to the list when there are two pages; otherwise leaves the activity through
	 * swipe-back with request code -1.
	 */
	public void showCommentView() {
		Utils.hideKeyboard(CommentActivity.this);

		if (fragmentArray.size() == 2) {
			viewPager.setCurrentItem(0, true);
		}
		else {
			showPrevActivity(-1);
		}
	}

	/**
	 * After 500 ms, reads the detail page's comment, addition count and delete flag, refreshes the
	 * list with them, then clears the detail page; reading must come before the clear or the
	 * values are lost.
	 */
	private void refreshCommentPage() {
		Utils.postDelayed(this, new PikiCallback() {
			@Override
			public void call() {
				Comment fragComment = ((CommentInfoFragment)fragmentArray.get(1)).getComment();
				int fragAddition = ((CommentInfoFragment)fragmentArray.get(1)).getAddition();
				boolean fragIsDelete = ((CommentInfoFragment)fragmentArray.get(1)).isDelete();

				((CommentFragment)fragmentArray.get(0)).refreshCommentList(fragComment, fragAddition, fragIsDelete);

				((CommentInfoFragment)fragmentArray.get(1)).clear();

				if (fragmentArray.get(0) instanceof CommentFragment) {
					((CommentFragment)fragmentArray.get(0)).addViewCommentLog();
				}
			}
		}, 500);
	}

	/**
	 * A comment within the cooldown only shows the forbidden dialog and is not sent. Otherwise the
	 * author uid falls back from the argument to creatorUid, then to the contents' uid. A null
	 * result or an empty type sends as allowed; a typed result goes to handleSlangs and then a
	 * dialog, using the special user (photo expanded to a full URL) or a generic illegal-message
	 * user.
	 */
	public void checkSlangs(String content, Integer contentUid) {
		if (isAlertPopup()) {
			showForbiddenDialog();
		}
		else {
			if (contentUid == null) {
				if (creatorUid != null) {
					contentUid = creatorUid;
				} else if (contents != null) {
					contentUid = contents.getUid();
				}
			}

			SlangWord slangWord = SlangWordService.getInstance(CommentActivity.this)
					.checkComment(content, contentUid);
			if (slangWord != null) {
				if (TextUtils.isEmpty(slangWord.getType())) {
					sendComment(true);
				} else {
					handleSlangs(slangWord);

					if (slangWord.getSpecialUser() != null) {
						if (!TextUtils.isEmpty(slangWord.getSpecialUser().getPhoto())) {
							slangWord.getSpecialUser().setPhoto(ImageBaseService.getInstance()
									.getFullUserPhotoUrl(slangWord.getSpecialUser().getPhoto()));
						}

						showCampaignDialog(slangWord.getSpecialUser(), true);
					} else {
						SpecialUser specialUser = new SpecialUser();
						specialUser.setName(getString(R.string.COMMENT_ILLEGAL_TITLE_MSG));
						specialUser.setText(getString(R.string.COMMENT_ILLEGAL_INFO_MSG));
						showCampaignDialog(specialUser, false);
					}
				}
			}
			else {
				sendComment(true);
			}
		}
	}

	// True while less than a minute has passed since the last blocked comment
	private boolean isAlertPopup() {
		// Whole seconds by integer division: 59999 ms elapsed gives 59, still true; 60000 ms gives
		// 60, false.
		return (System.currentTimeMillis() - Setting.getCommentTimestamp(this)) / 1000 < 60;
	}

	private boolean isForbidden() {
		//TODO : 차단 정책 확인
		return false;
	}

	/**
	 * Type "A" sends nothing; any other type sends with isAllow false, and "B" also starts the
	 * one-minute cooldown. The caller guarantees a non-empty type.
	 */
	private void handleSlangs(SlangWord slangWord) {
		if (!slangWord.getType().equals("A")) {
			sendComment(false);
		}

		if (slangWord.getType().equals("B")) {
			Setting.setCommentTimestamp(this);
		}
	}

	/**
	 * With one page the only fragment sends; with two, the visible page does.
	 */
	private void sendComment(boolean isAllow) {
		int currentItemNum = viewPager.getCurrentItem();

		if (fragmentArray.size() == 1) {
			fragmentArray.get(0).sendComment(isAllow);
		} else {
			fragmentArray.get(currentItemNum).sendComment(isAllow);
		}
	}

	/**
	 * Writes the intro onto the passed object before building the dialog; isSpecial is passed
	 * through to the builder unchanged.
	 */
	private void showCampaignDialog(SpecialUser currSpecialUser, boolean isSpecial) {
		currSpecialUser.setIntro(getString(R.string.COMMENT_ILLEGAL_MARK_MSG));

		CampaignDialog.Builder builder = new CampaignDialog.Builder(this);
		builder.isSpecial(isSpecial);
		builder.setAuthor(currSpecialUser.getName());
		builder.setIntroduction(currSpecialUser.getIntro());
		builder.setCampaign(currSpecialUser.getText());
		builder.setImageUrl(currSpecialUser.getPhoto());
		builder.create().show();
	}

	/**
	 * Not cancelable, so only the OK button dismisses it.
	 */
	private void showForbiddenDialog() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.cancelable(false)
			.content(R.string.COMMENT_SLANG_MSG)
			.negativeText(R.string.COMMON_OK).onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					dialog.dismiss();
				}
			});
		builder.show();
	}

	public void showPrevActivity(Integer requestCode) {
		// backIntent is null when the extra was absent.
		swipeBackLayout.showPrevActivity(backIntent, requestCode);
	}

	public void showCardPreview(Integer currCardPostion) {
		Intent intent = new Intent(this, CardPreviewActivity.class);
		// Single-top plus reorder-to-front bring an existing instance forward instead of stacking
		// another.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		intent.putExtra("contents", contents);
		intent.putExtra("cardIndex", currCardPostion);

		startActivity(intent);
	}

	public void showLoginActivity() {
		// isBack is set to true for the login screen.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("isBack", true);

		startActivity(intent);
	}

	public void showReportActivity(Comment comment, Card currCard, int cardCount, int currCardPosition) {
		// Passes the reported comment and its card context.
		Intent intent = new Intent(this, ReportActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("reported", comment);
		intent.putExtra("card", currCard);
		intent.putExtra("cardCount", cardCount);
		intent.putExtra("cardIndex", currCardPosition);

		startActivity(intent);
	}

	/**
	 * Serves the instances in fragmentArray, so the pager always shows these exact objects.
	 */
	private class CommentPagerAdapter extends FragmentStatePagerAdapter {

		public CommentPagerAdapter(FragmentManager fm) {
			super(fm);

			// Clears any earlier list, then adds the list page only when neither notification nor
			// commentId is set; the detail page is always added last, so the count is 1 or 2.
			if (fragmentArray == null) {
				fragmentArray = new ArrayList<BaseCommentFragment>();
			}

			if (fragmentArray.size() > 0) {
				fragmentArray.clear();
			}

			if (!notification && commentId == null) {
				CommentFragment commentFragment = CommentFragment.newInstance(getCardId(), contentsId, contents, getCardPosition());
				commentFragment.setOnShowLoginDialogInterface(new CommentFragment.OnShowLoginDailogListener() {
					@Override
					public void showLoginDialog() {
						showLoginActivity();
					}
				});
				commentFragment.setOnEditTextEventListener(new CommentFragment.OnEditTextEventListener() {
					@Override
					public void lineCountChanged(int lineCount) {
						// More than one line blocks swipe-back; one or zero lines unblocks it.
						if (lineCount > 1) {
							isBlockSwipe = true;
						}
						else {
							isBlockSwipe = false;
						}
					}
				});
				fragmentArray.add(commentFragment);
			}

			CommentInfoFragment commentInfoFragment = CommentInfoFragment.newInstance(comment);
			commentInfoFragment.setOnEditTextEventListener(new CommentInfoFragment.OnEditTextEventListener() {
				@Override
				public void lineCountChanged(int lineCount) {
					if (lineCount > 1) {
						isBlockSwipe = true;
					}
					else {
						isBlockSwipe = false;
					}
				}
			});

			fragmentArray.add(commentInfoFragment);
		}

		@Override
		public int getCount() {
			return fragmentArray.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null for any position past the end.
			return position <= fragmentArray.size() - 1 ? fragmentArray.get(position) : null;
		}

	}

	/**
	 * SwipeBackLayout callbacks that do nothing in this class.
	 */
	@Override
	public void onScroll(int currentScrollY) {

	}

	@Override
	public void computeScroll() {

	}

	@Override
	public void setResultBySwipeBack() {

	}

	@Override
	public void onBackPressed() {
		if (viewPager != null && viewPager.getCurrentItem() > 0) {
			viewPager.setCurrentItem(0, true);
		}
		else {
			showPrevActivity(-1);
		}
	}
}
