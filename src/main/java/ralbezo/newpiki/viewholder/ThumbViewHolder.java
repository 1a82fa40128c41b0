/*
 * Binds one list cell that shows a thumbnail, a title and optional series labels, for either a
 * content item or an ad. The constructor looks up the views, sizes the thumbnail and switches to
 * white-on-dark colors for the MYBOX and PROFILE paths. setData branches on the bound object's
 * type. Both branches load the image through Fresco with a listener that times the load on the
 * inherited logModel1 and toggles the spinner. On click, content cells log an open event and open
 * the content, ad cells log an ad open event and call daClick, and MYBOX cells instead show a
 * delete check mark driven by setIsEdit.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.model.AdsInfo;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusTrackingLog;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

/**
 * 썸네일, 제목만 있는 뷰홀더
 **/
@Deprecated
public class ThumbViewHolder extends ContentsViewHolder {
	private SimpleDraweeView imageView;
	private TextView title;
	private TextView ordering;
	private TextView seriesShortTitle;
	private ProgressBar progress;
	private ImageView selectorCheckIcon; // 마이박스에서 삭제 선택된 항목에 표시
	/**
	 * Read by setData on the MYBOX path: while false, each bound item's delete flag is cleared, so
	 * setIsEdit must be called before the cells are rebound.
	 */
	private boolean isEdit;
	private ImageView sponsoredImage;
	private final Logger logger = LoggerFactory.getLogger(getClass());

	public ThumbViewHolder(View view, Activity act, HolderInflowPath inflowPath) {
		super(act, view, inflowPath);
		// Storing the holder as the view's tag lets code that only has the View get back to this
		// holder.
		view.setTag(this);

		imageView = (SimpleDraweeView) view.findViewById(R.id.imageview);
		ordering = (TextView) view.findViewById(R.id.default_thumb_ordering);
		seriesShortTitle = (TextView) view.findViewById(R.id.default_thumb_series_short_title);
		title = (TextView) view.findViewById(R.id.title);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		selectorCheckIcon = (ImageView) view.findViewById(R.id.selector_check_icon);
		sponsoredImage = (ImageView) view.findViewById(R.id.sponsoredImage);

		// The cast assumes the image's parent is a RelativeLayout; only the height is forced to
		// the inherited thumbnailHeight, and the width keeps its layout value.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		params.height = thumbnailHeight;
		imageView.setLayoutParams(params);

		// 시리즈 여부 표시는 One Line 에서만 나오게 한다.
		ordering.setSingleLine(true);
		// Dropping the font padding keeps the short single-line label tight inside its centered
		// box.
		ordering.setIncludeFontPadding(false);
		ordering.setGravity(Gravity.CENTER);

        // Title 은 검정색을 default 로 가져간다.
        title.setTextColor(Color.BLACK);
        // Title LineSpacing 은 4.0px 로 한다.
        title.setLineSpacing(Utils.getCalculatePx720(4), 1.0f);

		// Both sides use the same scaled 74 value, so the check icon stays square at any screen
		// width.
		selectorCheckIcon.getLayoutParams().width = Utils.getCalculatePx720(74);
		selectorCheckIcon.getLayoutParams().height = Utils.getCalculatePx720(74);
		// The background color's alpha is 0x14, 20 of 255 or about 8%, so the cell is a faint
		// white tint over the dark screen.
		if (isMyboxOrProfile()) {
			view.setBackgroundColor(Color.parseColor("#14FFFFFF"));
			title.setTextColor(Color.WHITE);
			ordering.setTextColor(Color.WHITE);
			ordering.setBackgroundResource(R.drawable.ordering_bg);
			seriesShortTitle.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void setData(final Object obj, int position) {
		// Objects that are neither Contents nor AdsInfo fall through both branches and leave the
		// views as they were last bound.
		super.setData(obj, position);
		if (obj != null && obj instanceof Contents) {

			Contents item = (Contents) obj;

			// Holders are reused, so an ad's sponsored marker must be hidden again when a content
			// item is bound.
			sponsoredImage.setVisibility(View.GONE);

			if(item != null) {

				// series ordering 표시
				if (item.isSeriesOrderingDisplayed() && !TextUtils.isEmpty(item.getSeriesOrderingTitle())) {
					ordering.setVisibility(View.VISIBLE);
					seriesShortTitle.setVisibility(View.VISIBLE);
					ordering.setText(item.getSeriesOrderingTitle());
					seriesShortTitle.setText(item.getSeriesShortTitle());
				} else {
					ordering.setVisibility(View.GONE);
					seriesShortTitle.setVisibility(View.GONE);
				}

				// 검색 결과에서 해당 String 을 볼드 처리해서 보여준다.
				if (searchKeywordBoldTextList != null && !searchKeywordBoldTextList.isEmpty()) {
					Utils.setTextWithSpanBold(title, item.getTitle(), searchKeywordBoldTextList);
				} else {
					title.setText(item.getTitle());
				}

				// Passing the old controller lets Fresco reuse it for the recycled view; the
				// stored thumbnail path is expanded to a full URL first.
				imageView.setController(Fresco.newDraweeControllerBuilder()
						.setUri(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl()))
						.setOldController(imageView.getController())
						.setControllerListener(new BaseControllerListener<ImageInfo>() {
							@Override
							public void onSubmit(String id, Object callerContext) {
								try {
									// logModel1 gets its start time at submit and its end time at
									// the final image; a failure overwrites start, end and
									// duration with -1.
									if (logModel1 != null) {
										logModel1.setStartTime(System.currentTimeMillis());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The spinner stays visible until onFailure or onFinalImageSet
								// hides it.
								progress.setVisibility(View.VISIBLE);
							}

							@Override
							public void onFailure(String id, Throwable throwable) {
								try {
									if (logModel1 != null) {
										logModel1.setStartTime(-1);
										logModel1.setEndTime(-1);
										logModel1.setDuration2(-1);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								progress.setVisibility(View.GONE);
							}

							@Override
							public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
								try {
									if (logModel1 != null) {
										logModel1.setEndTime(System.currentTimeMillis());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								progress.setVisibility(View.GONE);
							}
						})
						.build());

				// MYBOX cells get no click subscription here; a set delete flag survives only in
				// edit mode, so with isEdit false the flag is reset and the icon is hidden.
				if (holderInflowPath == HolderInflowPath.MYBOX) {
					if (!isEdit) {
						item.setDelete(false);
					}
					if (item.isDelete()) {
						selectorCheckIcon.setVisibility(View.VISIBLE);
					} else {
						selectorCheckIcon.setVisibility(View.GONE);
					}
				} else {
					// throttleFirst passes the first click and drops the rest for two seconds:
					// clicks at 0 s and 1.5 s open once, a third at 2.1 s opens again.
					com.jakewharton.rxbinding.view.RxView.clicks(itemView)
							.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
							.throttleFirst(2, TimeUnit.SECONDS)
							.subscribe(v -> {
								if(item != null) {
									sendLog(item);
									// The open event is queued before the content screen is
									// dispatched with "MAIN" as its smart-view value.
									showContentActivity(item, "MAIN");
								}
							}, throwable -> throwable.printStackTrace());
				}
			}
		} else if (obj instanceof AdsInfo) {
			sponsoredImage.setVisibility(View.VISIBLE);
			final AdsInfo item = ((AdsInfo) obj);

			ordering.setVisibility(View.GONE);
			seriesShortTitle.setVisibility(View.GONE);
			title.setText(item.getTitle());

			// Unlike content thumbnails, the ad image URL is used as given, without going through
			// ImageBaseService.
			imageView.setController(Fresco.newDraweeControllerBuilder()
					.setUri(item.getImage_url())
					.setOldController(imageView.getController())
					.setControllerListener(new BaseControllerListener<ImageInfo>() {
						@Override
						public void onSubmit(String id, Object callerContext) {
							try {
								if (logModel1 != null) {
									logModel1.setStartTime(System.currentTimeMillis());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							progress.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFailure(String id, Throwable throwable) {
							try {
								if (logModel1 != null) {
									logModel1.setStartTime(-1);
									logModel1.setEndTime(-1);
									logModel1.setDuration2(-1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							progress.setVisibility(View.GONE);
						}

						@Override
						public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
							try {
								if (logModel1 != null) {
									logModel1.setEndTime(System.currentTimeMillis());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							progress.setVisibility(View.GONE);
						}
					})
					.build());

			com.jakewharton.rxbinding.view.RxView.clicks(itemView)
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.throttleFirst(2, TimeUnit.SECONDS)
					.subscribe(v -> {

						// Each click builds a fresh open event in the MAINFEED_AD category with
						// the ad and creative ids attached.
						LogModel logModel = new LogModel(activityWeakReference.get());
						logModel.setCategoryType("MAINFEED_AD");
						logModel.setEventType("OPEN");
						logModel.setEventTime(Utils.getCurrentTimeStamp());
						JsonObject jsonField = new JsonObject();
						jsonField.addProperty("ads_id", item.getAds_id());
						jsonField.addProperty("creative_id", item.getCreative_id());
						jsonField.addProperty("from_key", "m");

						try {
							// A null or non-numeric load time throws NumberFormatException, so the
							// property is left out and logging goes on.
							jsonField.addProperty("timestamp_of_load", Long.parseLong(MainApplication.loadTime));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						List<HomeItem> homeDataList = HomeDataController.getInstance(false, activityWeakReference.get().getApplicationContext()).getHomeItemDataList();
						if (homeDataList != null) {
							// indexOf gives -1 when this ad object is not in the home list.
							jsonField.addProperty("ranking_index", homeDataList.indexOf(obj));
						}
						// For the two video card types the card type string itself is logged as
						// landing_url; other cards log the click URL, or no landing_url when there
						// is no click object.
						if (AdsInfo.AdsCardType.ADS_VIDEO.getValue().equals(item.getCard_type()) ||
								AdsInfo.AdsCardType.ADS_VERTICAL_VIDEO.getValue().equals(item.getCard_type())) {
							jsonField.addProperty("landing_url", item.getCard_type());
						} else {
							if (item.getClick() != null) {
								jsonField.addProperty("landing_url", item.getClick().getUrl());
							}
						}
						logModel.setJsonField(jsonField);

						// The log is queued before daClick handles the ad click.
						LoggingThread.getLoggingThread().addLog(logModel);
						daClick(item);


					}, throwable -> throwable.printStackTrace());

		}
	}

	/**
	 * IMP Event 로그를 남긴다.
	 */
	public void addAdIMPLog(final AdsInfo item) {
		// An impression is sent only from HomeActivity and only when the record flag is already
		// true; the flag is then set true anyway, so a fresh item whose flag is false sends
		// nothing on the first call and logs on later ones.
		if (activityWeakReference.get() instanceof HomeActivity) {
			if (item.isRecordAdLog()) {
				((HomeActivity) activityWeakReference.get()).addAdsLog(new NitmusTrackingLog(item.getTracking_log()), AdsLogRequestContainer.EventLogType.IMP, 0);
			}
		}

		item.setRecordAdLog(true);
	}

	/**
	 * True for the two inflow paths that use the dark, white-text styling.
	 */
	private boolean isMyboxOrProfile() {
		return HolderInflowPath.MYBOX.equals(holderInflowPath)
				|| HolderInflowPath.PROFILE.equals(holderInflowPath);
	}

	@Override
	public void setIsEdit(boolean edit) {
		// Takes effect on the next setData call, not on cells already bound.
		isEdit = edit;
	}

	/**
	 * content open 로그를 남긴다.
	 */
	private void sendLog(final Contents item) {

		// Any exception while building or queuing the log is printed and swallowed, so a logging
		// failure never blocks the click.
		try {
			if (item != null) {

				LogModel logModel = new LogModel(activityWeakReference.get());
				logModel.setCategoryType("CONTENT");
				logModel.setEventType("OPEN");
				logModel.setEventTime(Utils.getCurrentTimeStamp());

				logModel.setField0(String.valueOf(item.getContentsId()));
				HomeDataController homeDataController = HomeDataController.getInstance(false,
						activityWeakReference.get().getApplicationContext());
				// With a category selected, field1 becomes "c" plus its id, for example 12 gives
				// "c12", and an app event is also sent with the category name as content type;
				// otherwise field1 is "m".
				if (homeDataController.getCategoryId() != null) {
					Bundle fbParams = new Bundle();
					fbParams.putString("fb_content_type", homeDataController.getCategoryName());
					// 홈에서 컨텐츠를 조회할 경우의 이벤트(컨텐츠조회)를 측정합니다.
					com.facebook.appevents.AppEventsLogger.newLogger(activityWeakReference.get())
							.logEvent("fb_mobile_content_view", fbParams);
					logModel.setField1("c" + homeDataController.getCategoryId());
				} else {
					logModel.setField1("m");
				}

				logModel.setField2(MainApplication.loadTime);
				List<HomeItem> homeDataList = homeDataController.getHomeItemDataList();
				// The event is queued only when the home list exists; a null list drops the whole
				// log, and a missing item is recorded at index -1.
				if (homeDataList != null) {
					logModel.setField3(String.valueOf(homeDataList.indexOf(item)));
					logModel.setField4(item.getContentsType());
					LoggingThread.getLoggingThread().addLog(logModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showContentActivity(Contents content, String smartView) {
		ContentsActivityDispatcher.dispatch(activityWeakReference.get(), content, smartView);
	}

	// 검색 결과에서 텍스트를 볼드 처리 해야 할 경우 text array 를 넣어준다.
	public void setSearchKeywordBoldTextList(List<String> texts) {
		// Read by setData, so it must be set before binding for search-result titles to be bolded.
		searchKeywordBoldTextList = texts;
	}

}
