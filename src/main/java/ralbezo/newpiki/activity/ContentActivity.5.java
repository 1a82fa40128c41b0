package ralbezo.newpiki.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.CardAdapter;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsDetailInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.FullContents;
import ralbezo.newpiki.model.PikiListDialogItem;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.posting.PostingInfo;
import ralbezo.newpiki.module.ads.AdsLogController;
import ralbezo.newpiki.module.ads.model.AdLike;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.widget.PikiMaterialDialog;
import ralbezo.newpiki.module.component.block.BlockActionSheetDialog;
import ralbezo.newpiki.module.component.block.BlockManager;
import ralbezo.newpiki.module.component.posting.PostingActivity_;
import ralbezo.newpiki.module.component.profile.AlbumBottomSheetDialog;
import ralbezo.newpiki.module.component.richcomment.RichCommentViewerActivity_;
import ralbezo.newpiki.module.util.log.PostingLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEventParam2;
import ralbezo.newpiki.module.util.rx.event.sync.BlockStateEvent;
import ralbezo.newpiki.module.util.rx.event.sync.LikeStateEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.FileManager;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.media.PikiMediaScannerClient;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.ADXCardView;
import ralbezo.newpiki.view.ActionPageView;
import ralbezo.newpiki.view.ContentBottomView;
import ralbezo.newpiki.view.ContentTopView;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.CustomViewPager;

@SuppressLint("InflateParams")
public class ContentActivity extends BasePlayerActivity {
	/**
	 * Stays -1 until a page position is stored, and is passed unchanged as the thumbnail screen's
	 * current page index.
	 */
	public int currentPosition = -1;
	
	private ContentTopView contentTopView;
	private ImageButton floatingCloseButton;
	private CustomViewPager contentViewPager;
	private ContentBottomView contentBottomView;
	
	public boolean isCardThumbnailShowing = false;	
	private ArrayList<NitmusAdsInfo> nitmusAdsInfoList = new ArrayList<>();
	
	private Contents contents;
	private ContentsCommonExtraInfo contentsCommonExtraInfo = null;
	private ContentsPersonalExtraInfo contentsPersonalExtraInfo = null;
	
	public RxEventBus<RxEventParam2> eventBus;

	private ActionPageView actionPageView;
	
	public BlockManager blockManager;

	public PostingLogTransporter postingLogTransporter;
	
	private List<AdLike> adsLikeList = new ArrayList<>();
	private boolean isAdLikeProcessing = false;
	private AlbumBottomSheetDialog albumBottomSheetDialog;

	private CardAdapter cardAdapter;	
	
	private AdsLogController adsLogController;
	
	/**
	 * Extras are stored under the keys "contents" and "inflowPath".
	 */
	public static void startActivity(Context context, Contents contents, String inflowPath) {
		Intent intent = new Intent(context, ContentActivity.class);
		intent.putExtra("contents", contents);
		intent.putExtra("inflowPath", inflowPath);
		context.startActivity(intent);
	}
	
	public static void startActivityForResult(Activity activity, Contents contents, String inflowPath, int requestCode) {
		Intent intent = new Intent(activity, ContentActivity.class);
		intent.putExtra("contents", contents);
		intent.putExtra("inflowPath", inflowPath);
		activity.startActivityForResult(intent, requestCode);
	}	
	
	@Override
	public void finish() {
		super.finish();
	}	
	
	public View getAdXCard(ContentsDetailInfo detailInfo) {
		ADXCardView view = new ADXCardView(this, detailInfo);
		// A swipe released on the ad card is forwarded with its angle, exactly like a normal card.
		view.setOnAdCardListener((float angle) -> onCardSwipeReleased(angle));
		return view;
	}
	
	/**
	 * The pager and bars are hidden before the thumbnail screen opens, which is launched with
	 * request code 3.
	 */
	private void startCardThumbnailActivity() {
		contentViewPager.setVisibility(View.GONE);
		contentBottomView.setVisibility(View.GONE);
		contentTopView.setVisibility(View.GONE);		
		
		CardThumbnailActivity_
		.intent(this)
		.contents(contents)
		.nitmusAdsInfoList(nitmusAdsInfoList)
		.coverPageIndex(cardAdapter.getCoverViewIndex())
		.actionPageIndex(cardAdapter.getActionPageViewIndex())
		.taboolaPageIndex(cardAdapter.getTaboolaPageViewIndex())
		.adsPageIndexList(cardAdapter.getAdsViewIndexList())
		.currentPageIndex(currentPosition)
		.likeCount(contentsCommonExtraInfo == null ? 0 : contentsCommonExtraInfo.getLikeCount())
		.startForResult(3);
		
		isCardThumbnailShowing = true;
	}
	
	/**
	 * An exception thrown while scheduling is printed and swallowed, so the next card simply does
	 * not appear.
	 */
	private void showNextCard(int delayMillis) {
		try {
			Utils.postDelayed(this, () -> {
				postUpdateOnUiThread();				
			}, delayMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Same as showNextCard, for the dismiss direction.
	 */
	private void showPrevCard(int delayMillis) {
		try {
			Utils.postDelayed(this, () -> {
				postDismissOnUiThread();			
			}, delayMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * All three fields are replaced before the view is built, and the paid status is checked only
	 * after that.
	 */
	private void successLoadContents(FullContents full) {
		this.contents = full.getContents();
		this.contentsCommonExtraInfo = full.getContentsCommonExtraInfo();
		this.contentsPersonalExtraInfo = full.getContentsPersonalExtraInfo();		
		
		initContentsView();
		
		checkContentsPaidStatus();
	}	
	
	/**
	 * Only a FailureException produces the rating failure toast.
	 */
	private void onRatingFailed(Throwable e) {
		if (e instanceof FailureException) {
			PikiToast.show(getString(R.string.CONTENT_RATING_FAIL));
		}
	}
	
	/**
	 * The result is dropped when isAvailable() is false, leaving the progress dialog as it is.
	 */
	private void onContentsLoaded(Contents contents) {
		if (isAvailable()) {
			this.contents = contents;
			hideProgressDialog();
			initContentViewPager();
		}
	}
	
	/**
	 * The processing flag is checked and set before anything else, so repeated taps are ignored
	 * while it is true.
	 */
	private void toggleAdLikeView() {
		if (isAdLikeProcessing) {
			return;
		}
		isAdLikeProcessing = true;
		// The like list is indexed by the real data index, while the send calls below get the raw
		// pager item.
		int position = cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem());
		// An empty list or a null entry leaves the ad like state untouched. For example, unliked
		// with count 5 becomes liked with count 6.
		if (!adsLikeList.isEmpty() && adsLikeList.get(position) != null) {
			AdLike adLike = adsLikeList.get(position);
			boolean isLiked = !adLike.getlikedStatus();
			int count = adLike.getCount();
			adLike.setLikedStatus(isLiked);
			if (isLiked) {
				count++;
				adLike.setCount(count);
				sendAdsLikeStatus(contentViewPager.getCurrentItem());
				contentBottomView.showLikeParticle("ADS");
			} else {
				count--;
				adLike.setCount(count);
				sendAdsUnlikeStatus(contentViewPager.getCurrentItem());
			}
			contentBottomView.changeAdLikeButtonIcon(isLiked, count);
			contentBottomView.showLikeAnimation("ADS", isLiked);
			addAdLikeLog(isLiked);
		}
	}
	
	private void updateBlock(BlockStateEvent event) {
		// Applies only when personal info is loaded and the event's uid matches this content's
		// uploader.
		if (contentsPersonalExtraInfo != null && contents.getUid().equals(event.first())) {
			contentsPersonalExtraInfo.setBlocked(event.second());
		}
	}

	/**
	 * Only a FailureException hides the progress dialog and shows the paid-content toast.
	 */
	private void onPaidContentsFailed2(Throwable e) {
		if (e instanceof FailureException) {
			hideProgressDialog();
			PikiToast.show(R.string.contents_paid_fail);
		}
	}

	private void onPostingButtonClick(Void value) {
		if (contents == null || cardAdapter == null || contentViewPager == null) {
			return;
		}
		int position = cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem());
		List<Card> cardList = contents.getCardList();
		// The real index can fall past the end of the card list, in which case the click is
		// ignored.
		if (cardList == null || cardList.size() <= 0 || position >= cardList.size()) {
			return;
		}
		Card card = cardList.get(position);
		if (card == null) {
			return;
		}
		if (card.isRichComment()) {
			RichCommentViewerActivity_.intent(this).card(card).start();
		} else if(card.isPosting()){
			// The click is logged before the login check, so logged-out users are counted too.
			postingLogTransporter.sendClickPostingButtonLog(contents.getContentsId(), card.getCardId(), card.getPostingCardType());
			if(!MainApplication.isLogin()) {
				// Flow 6 is passed through to the login handler.
				showLoginDialog(6);
			} else {
				checkUserPostingInfo(card);
			}
		}
	}

	private void onInactivePostingButtonClick(Void value) {
		if (contents != null && cardAdapter != null && contentViewPager != null) {
			int position = cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem());
			List<Card> cardList = contents.getCardList();
			if(cardList != null && cardList.size() > 0 && position < cardList.size()) {
				Card card = cardList.get(position);
				if (card != null) {
					postingLogTransporter.sendClickInactiveButtonLog(
							contents.getContentsId(), card.getCardId());
				}
			}
		}

		// The expiry dialog is shown even when the card could not be resolved and no log was sent.
		showPostingExpiryDialog();
	}

	private void showReportIssueDialog(Card card) {
		ArrayList<PikiListDialogItem> listItems = new ArrayList<>();
		listItems.add(new PikiListDialogItem(R.drawable.ic_19, R.string.INFO_REPORT_ILLEGAL_MSG));
		listItems.add(new PikiListDialogItem(R.drawable.ic_link, R.string.INFO_REPORT_WRONG_INFO_MSG));
		listItems.add(new PikiListDialogItem(R.drawable.ic_cc, R.string.INFO_REPORT_COPYRIGHT_MSG));
		listItems.add(new PikiListDialogItem(R.drawable.ic_etc, R.string.INFO_REPORT_ANOTHER_MSG));

		PikiListDialog dialog = new PikiListDialog(this, listItems);
		dialog.show();
		dialog.onOnSetItemClickListener((adt, position) -> onReportReasonSelected(dialog, card, adt, position));
	}

	private void showCustomLikeDialog() {
		new MaterialDialog.Builder(this)
		.cancelable(false)
		.content(R.string.LIKE_NO_LOGIN_MSG)
		.negativeText(R.string.COMMON_CANCEL)
		.onNegative((dialog, button) -> dialog.dismiss())
		.positiveText(R.string.COMMON_LOGIN)
		.onPositive((dialog, button) -> onRegisterButtonClick(dialog, button))
		.show();
	}	

	private void showMyBoxPickPopup() {
		albumBottomSheetDialog = new AlbumBottomSheetDialog.Builder(this)
                .setInflowPath(AlbumBottomSheetDialog.Builder.AlbumInflowPath.CONTENTS)
				.setOnItemClickListener(album -> onAlbumBottomSheetDialogResult(album))
				.create();
		
		albumBottomSheetDialog.show();
	}	
	
	private void showNewAlbumDialog() {
		// The positive button starts disabled and the input callback runs on every change because
		// of alwaysCallInputCallback. Names are limited to 14 characters.
		new PikiMaterialDialog.Builder(this)
		.title(R.string.MYBOX_ALBUM_ADD_TITLE_MSG)
		.positiveText(R.string.COMMON_OK)
		.positiveColorRes(R.color.piki_blue)
		.negativeText(R.string.COMMON_CANCEL)
		.negativeColorRes(R.color.piki_blue)
		.titleColor(ContextCompat.getColor(this, R.color.common_font_black))
		.contentColor(ContextCompat.getColor(this, R.color.common_font_99000000))
		.widgetColorRes(R.color.piki_blue)
		.alwaysCallInputCallback()
		.inputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
		.inputRange(0, 14)
		.input(getResources().getString(R.string.MYBOX_ALBUM_ADD_CONTENT_MSG), null, true, (dialog, input) -> {
			DisplayUtil.removeUnderlineSpan(input);
			// an empty album name cannot be confirmed
			if (TextUtils.isEmpty(input)) {
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
			}
		})
		.onPositive((dialog, which) -> onNewAlbumDialogPositive(dialog, which))
		.show()
		.getActionButton(DialogAction.POSITIVE).setEnabled(false);
	}
	
	private void showInfoActivity() {
		if(isAvailable()) {
			InfoActivity.startActivity(this, contents);
		}
	}

	private void showLoginDialog(int flow) {
		new MaterialDialog.Builder(this)
		.cancelable(false)
		.content(R.string.REQUIRE_LOGIN_MSG)
		.negativeText(R.string.COMMON_CANCEL)
		.onNegative((dialog, which) -> onAuthDialogCancel(dialog, which))
		.positiveText(R.string.COMMON_LOGIN)
		.onPositive((dialog, which) -> onLoginAuthClick(flow, dialog, which))
		.show();
	}	
	
	private void showUnFollowDialog() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.cancelable(false);
		builder.title(R.string.unfollower_dialog_title);
		builder.content(String.format(getApplicationContext().getString(R.string.unfollower_dialog_msg), contents.getUploaderName()));
		builder.negativeText(R.string.COMMON_RETURN);
		builder.onNegative((dialog, which) ->  dialog.dismiss());
		builder.positiveText(R.string.COMMON_UNFOLLOW);
		builder.onPositive((dialog, which) -> confirmUnfollow(dialog, which)).show();
	}
	
	private void showPostingExpiryDialog() {
		new MaterialDialog.Builder(this)
				.cancelable(false)
				.title(getString(R.string.POSTING_EXPIRY_DIALOG_TITLE))
				.content(getString(R.string.POSTING_EXPIRY_DIALOG_MESSAGE))
				.positiveText(R.string.COMMON_OK)
				.show();
	}

	private void showPostingBlockDialog() {
		new MaterialDialog.Builder(this)
				.cancelable(false)
				.content(getString(R.string.POSTING_BLOCK_DIALOG_MESSAGE))
				.positiveText(R.string.COMMON_OK)
				.show();
	}
	
	private void showPostingCloseButton() {
		hideCommonFloatingButton();
		floatingCloseButton.setVisibility(View.VISIBLE);
		// Rotates from -45 to 0 degrees over 500 ms, with an overshoot at the end.
		ObjectAnimator animator = ObjectAnimator
				.ofFloat(floatingCloseButton, "rotation", -45, 0).setDuration(500);
		animator.setInterpolator(new OvershootInterpolator());
		animator.start();
	}
	
	private void showSoftButton() {
		// Immersive sticky mode lets the system bars reappear temporarily when the user swipes
		// from an edge.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
	
	public View getActionPageView() {
		return actionPageView;
	}
	
	/**
	 * Builds the target path from the picture directory, the "fentano" prefix and the hash code
	 * of the card URL, so saving the same URL twice always targets the same file. The hash can be
	 * negative, e.g. "fentano-1234567.jpg".
	 */
	private void saveCardImage(Card card) {
		StringBuilder pictureUrl = new StringBuilder();
		pictureUrl.append(FileManager.getInstance(this).getPicturePath());
		pictureUrl.append("fentano");
		int cardUrlHash = card.getUrl().hashCode();
		pictureUrl.append(String.valueOf(cardUrlHash));
		// Any URL containing ".gif" anywhere, not only at the end, is saved with a .gif extension;
		// everything else becomes .jpg.
		if(card.getUrl().contains(".gif")) {
			pictureUrl.append(".gif");
		} else {
			pictureUrl.append(".jpg");
		}		
		try {
		  File file = new File(pictureUrl.toString());
		  // Glide's get() blocks until the download finishes, so this method has to run off the
		  // main thread; that is why toasts go through showToastMessage.
		  File image = Glide.with(this)
				  .load(ImageBaseService.getInstance().getFullImageUrl(card.getUrl()))
				  .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
				  .get();
		  FileHelper.copyFile(image, file);
		  if(file.exists()) {
			  putSaveImageLog(card);
			  showToastMessage(R.string.PICTURE_SAVE_SUCCESS_MSG);
			  new PikiMediaScannerClient(this, file);
		  } else {
			// A copy that leaves no file behind ends in the same failure toast as a download
			// error.
			throw new IllegalStateException();  
		  }
		} catch (Exception e) {
			e.printStackTrace();
			showToastMessage(R.string.PICTURE_DONT_SAVE_MSG);
		}
	}
	
	private void showToastMessage(final int resId) {
		runOnUiThread(() -> {
			PikiToast.show(resId);
        });
	}
	
	/**
	 * Convenience overload that passes false as the third argument.
	 */
	public void changeVideoFullScreen(VideoPlayerState videoPlayerState, int currentIndex) {
		changeVideoFullScreen(videoPlayerState, currentIndex, false);
	}

	/**
	 * The like count and liked flag are only changed locally after the server succeeds; failure
	 * just hides the progress dialog.
	 */
	public void deleteLikeContents() {
		showProgressDialog();
		RetrofitManager.getRestAdapter().create(PikiServerApi.class).deleteContentsLike(contents.getContentsId(), new Callback<Success>() {
			@Override
			public void failure(RetrofitError error) {
				hideProgressDialog();
			}

			@Override
			public void success(Success success, Response response) {
				hideProgressDialog();
				eventBus.post(new LikeStateEvent(contents.getContentsId(), Boolean.FALSE));
				if (contentsCommonExtraInfo != null) {
					// Decrements by one locally rather than reloading the count from the server.
					contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount() - 1);
				}
				if (contentsPersonalExtraInfo != null) {
					contentsPersonalExtraInfo.setLiked(false);
				}

				View view = getContentViewWithTag(contentViewPager.getCurrentItem());
				int cardId;
				String cardType;
				if (view instanceof ContentView) {
					ContentView contentView = (ContentView) view;
					cardId = contentView.getCard().getCardId();
					cardType = contentView.getCard().getCardType();
				} else {
					cardType = "-1";
					cardId = 0;
				}

				LogModel logModel = new LogModel(getApplicationContext());
				logModel.setCategoryType("CONTENT");
				logModel.setEventType("LIKE");
				logModel.setEventTime(Utils.getCurrentTimeStamp());
				logModel.setField0(String.valueOf(contents.getContentsId()));
				logModel.setField1("-1");
				logModel.setField2(String.valueOf(cardId));
				logModel.setField3(cardType);
				LoggingThread.getLoggingThread().addLog(logModel);

				updateCurrentViewLikeIcon(false);
			}
		});
	}

	/**
	 * Checks run in this order: posting permission, then upload limit, then posting type. With a
	 * max upload count of 3 and a user count of 3, the already-submitted dialog is shown.
	 * NOT_POSTING does nothing.
	 */
	private void startPostingForCard(@NonNull Card card, PostingInfo postingInfo) {
		if(postingInfo.isUserPostingFlag()) {
			if(postingInfo.getUserUploadCount() < card.getCardPostMeta().getMaxUploadCount()) {
				Card.PostingType postingType = card.getPostingCardType();
				if(Card.PostingType.EXPIRY == postingType) {
					showPostingExpiryDialog();
				} else if(Card.PostingType.NOT_POSTING != postingType) {
					PostingActivity_.intent(this)
						.card(card)
						.postingType(postingType)
						.start();
				}
			} else {
				showAlreadySubmitDialog();
			}
		} else {
			showPostingBlockDialog();
		}
	}

	/**
	 * The sheet is dismissed before any action runs. Block and unblock go straight to the manager,
	 * while both report actions require login and otherwise open the login dialog with flow -1.
	 */
	private void onBlockActionSelected(BottomSheetDialog dialog, BlockActionSheetDialog.DialogAction action) {
		dialog.dismiss();
		if (action == BlockActionSheetDialog.DialogAction.BLOCK) {
			blockManager.block(contents.getUid(), null);
		} else if (action == BlockActionSheetDialog.DialogAction.UNBLOCK) {
			blockManager.unBlock(contents.getUid(), null);
		} else if (action == BlockActionSheetDialog.DialogAction.REPORT_CONTENTS) {
			if (MainApplication.isLogin()) {
				reportContents();
			} else {
				showLoginDialog(-1);
			}
		} else if (action == BlockActionSheetDialog.DialogAction.REPORT_USER) {
			if (MainApplication.isLogin()) {
				reportUser();
			} else {
				showLoginDialog(-1);
			}
		}
	}
	
	/**
	 * Ad logs are skipped when there is no controller or no ad info; otherwise the current item
	 * selects the ad's tracking log.
	 */
	public void addAdsLog(AdsLogRequestContainer.EventLogType eventLogType, int value, int currentItem) {
		if(adsLogController != null && !nitmusAdsInfoList.isEmpty()) {
			adsLogController.addAdsLog(getNitmusAdsInfo(currentItem).getTracking_log(), eventLogType, value);
		}
	}
	
	/**
	 * Returns an empty key when no log controller exists.
	 */
	public String getAdsLogRequestKey() {
		return adsLogController != null ? adsLogController.getAdsLogRequestKey() : "";
	}
	
	public void addAdsLogStay(int currentItem) {
		if(adsLogController != null && !nitmusAdsInfoList.isEmpty()) {
			adsLogController.addAdsLogStay(getNitmusAdsInfo(currentItem).getTracking_log());
		}
	}

	public void addAdsClickLog(NitmusAdsInfo.ClickLog clickLog) {
		if(adsLogController != null && !nitmusAdsInfoList.isEmpty()) {
			// Uses the pager's current item to choose which ad's tracking log receives the click.
			adsLogController.addAdsClickLog(getNitmusAdsInfo(contentViewPager.getCurrentItem()).getTracking_log(), clickLog);
		}
	}	
	
	public enum VideoPlayerState{
		PLAY, PAUSE, END
	}
}
