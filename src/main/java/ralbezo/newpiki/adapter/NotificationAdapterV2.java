/*
 * Feeds a RecyclerView list of notifications through a header/footer base adapter, with no header,
 * an optional footer and a single item view type bound by an inner view holder. The holder picks
 * the photo, message and icon from the compiled event type, loads the photo with Fresco, and
 * stamps load times into the holder's log record. Exposure logging runs on the attach and detach
 * callbacks: attaching opens a LogModel keyed by layout position in logHash, and detaching or
 * onPause removes it, fills the duration fields and hands it to LoggingThread. Rows arrive through
 * addItem and clear, and setLoadTime supplies a value copied into each new record.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.CompiledEvents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.notification.NotificationModel;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.viewholder.BaseViewHolder;

@Deprecated
public class NotificationAdapterV2 extends HeaderRecyclerViewAdapterV2 {

	private final String TAG = NotificationAdapterV2.class.getSimpleName();
	/**
	 * Backing list whose indexes are the item positions used by getBasicItemCount, setData,
	 * getItem and onViewAttachedToWindow.
	 */
	private List<NotificationModel> dataList;
	/**
	 * Held weakly and dereferenced with get() when holders are created, strings are looked up and
	 * log records are built.
	 */
	private WeakReference<Activity> activityWeakReference;
	/**
	 * Read by useFooter; setUseFooter sets it without notifying, while removeFooter clears it and
	 * notifies.
	 */
	boolean isUseFooter;
	/**
	 * Copied into field4 of each exposure record when its row is attached.
	 */
	private String loadTime;
	/**
	 * Open exposure records keyed by layout position; an entry is removed before it is queued, so
	 * each record reaches LoggingThread at most once.
	 */
	HashMap<Integer, LogModel> logHash = new HashMap<>();

	public NotificationAdapterV2(Activity activity) {
		activityWeakReference = new WeakReference<>(activity);
		dataList = new ArrayList<>();
	}

	@Override
	public boolean useHeader() {
		return false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public boolean useFooter() {
		return isUseFooter;
	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_footer, parent, false), activityWeakReference.get());
	}

	@Override
	public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		return new NotificationViewHolder(activityWeakReference.get(),LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_view, parent, false));
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		((NotificationViewHolder) holder).setData(position);
	}

	@Override
	public int getBasicItemCount() {
		return dataList.size();
	}

	@Override
	public int getBasicItemType(int position) {
		return 0;
	}

	/**
	 * Sizes and styles its views once at creation; setData then rebinds text, icon, photo and
	 * click handling for each position.
	 */
	public class NotificationViewHolder extends BaseViewHolder {

		public RelativeLayout userPhotoContainer;
		public SimpleDraweeView userPhotoView;
		public ProgressBar userPhotoProgressbar;
		public TextView messageView;
		public ImageView typeView;
		public TextView timeView;

		public NotificationViewHolder(Activity activity, View view) {
			super(view, activity);
			initializeView(view);
		}

		private void initializeView(View view) {

			userPhotoContainer = (RelativeLayout) view.findViewById(R.id.notification_photo_container);
			userPhotoView = (SimpleDraweeView) view.findViewById(R.id.user_photo);
			userPhotoProgressbar = (ProgressBar) view.findViewById(R.id.notification_photo_progress);
			messageView = (TextView) view.findViewById(R.id.noti_message);
			typeView = (ImageView) view.findViewById(R.id.noti_type);
			timeView = (TextView) view.findViewById(R.id.txt_reserved_time);

			// All sizes pass through Utils.getCalculatePx720, and the resulting pixel values are
			// applied directly.
			int padding = Utils.getCalculatePx720(28);
			int padding_bottom = Utils.getCalculatePx720(23);
			view.setMinimumHeight(Utils.getCalculatePx720(156));
			view.setPadding(padding, padding, padding, padding_bottom);

			view.setBackgroundColor(Color.WHITE);

			//사진
			userPhotoView.getLayoutParams().width = Utils.getCalculatePx720(100);
			userPhotoView.getLayoutParams().height = Utils.getCalculatePx720(100);

			// The container is given the same 100-unit size as the photo so the progress bar
			// overlays it exactly.
			RelativeLayout.LayoutParams pararms3 = (RelativeLayout.LayoutParams) userPhotoContainer.getLayoutParams();
			pararms3.width = Utils.getCalculatePx720(100);
			pararms3.height = Utils.getCalculatePx720(100);
			userPhotoContainer.setLayoutParams(pararms3);

			//content
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
			params.leftMargin = Utils.getCalculatePx720(24);
			messageView.setLayoutParams(params);
			messageView.setPadding(0, 0, 0, Utils.getCalculatePx720(35));
			// COMPLEX_UNIT_PX is used because the helper already returns pixels, so no further
			// scaling is applied.
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(23));
			messageView.setTextColor(Color.parseColor("#636363"));

			//icon
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) typeView.getLayoutParams();
			params1.width = Utils.getCalculatePx720(36);
			params1.height = Utils.getCalculatePx720(30);
			params1.leftMargin = Utils.getCalculatePx720(20);
			typeView.setLayoutParams(params1);

			//time
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) timeView.getLayoutParams();
			params2.leftMargin = Utils.getCalculatePx720(8);
			params2.height = Utils.getCalculatePx720(30);
			timeView.setLayoutParams(params2);
			timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(20));
			timeView.setTextColor(Color.parseColor("#939598"));

		}

		public void setData(final int position) {
			NotificationModel item = dataList.get(position);
			if (item != null) {
				try {
					String imagePath = null;
					String displayName = null;
					String message = null;
					// Event types other than the two handled keep this icon and leave the photo
					// path, name and message null.
					int type = R.drawable.noti_type_like;

					// A null type throws here; the catch below then skips the rest of the binding,
					// but the click listener is still attached.
					if (item.getNotificationPerUserModel().getCompiledEvent().getType().equals("NEW_CONTENTS")) {
						CompiledEvents model = item.getNotificationPerUserModel().getCompiledEvent();

						imagePath = model.getContentsUploaderPhoto();
						displayName = model.getContentsUploaderName();
						// The message begins with the uploader name so the span from 0 to the
						// name's length covers it; newlines in the title become spaces so the
						// quoted title fits on the line after the message's own break.
						message = model.getContentsUploaderName() + " "
								+ activityWeakReference.get().getResources().getString(R.string.NOTIFICATION_MESSAGE_NEWCONTENTS)
								+ "\n\"" + model.getContentsTitle().replaceAll("\n", " ") + "\"";
						type = R.drawable.noti_type_up;
					} else if (item.getNotificationPerUserModel().getCompiledEvent().getType().equals("RE_COMMENT")) {
						CompiledEvents model = item.getNotificationPerUserModel().getCompiledEvent();

						imagePath = model.getCommenterPhotoUrl();
						displayName = model.getCommenterName();
						message = model.getCommenterName() + " " + activityWeakReference.get().getResources().getString(R.string.NOTIFICATION_MESSAGE_RECOMMENT)
								+ " \"" + model.getCommentHeadline() + "\"";
						type = R.drawable.noti_type_comment;
					}

					// Passing the old controller lets Fresco reuse it when a recycled holder is
					// rebound.
					userPhotoView.setController(Fresco.newDraweeControllerBuilder()
							.setUri(ImageBaseService.getInstance().getFullUserPhotoUrl(imagePath))
							.setOldController(userPhotoView.getController())
							.setControllerListener(new BaseControllerListener<ImageInfo>() {
								// logModel1 is assigned on the holder in onViewAttachedToWindow,
								// so it may still be null during a bind; the check skips timing in
								// that case.
								@Override
								public void onSubmit(String id, Object callerContext) {
									try {
										if (logModel1 != null) {
											logModel1.setStartTime(System.currentTimeMillis());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									userPhotoProgressbar.setVisibility(View.VISIBLE);
								}

								// A duration2 of -1 marks a failed load; on detach or pause it is
								// written as "-1" into field2.
								@Override
								public void onFailure(String id, Throwable throwable) {
									try {
										if (logModel1 != null) {
											logModel1.setEndTime(-1);
											logModel1.setEndTime(-1);
											logModel1.setDuration2(-1);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									userPhotoProgressbar.setVisibility(View.GONE);
								}

								// The end time stamped here is part of the record whose durations
								// are read when the row is detached or the screen pauses.
								@Override public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
									try {
										if (logModel1 != null) {
											logModel1.setEndTime(System.currentTimeMillis());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									userPhotoProgressbar.setVisibility(View.GONE);
									userPhotoView.setVisibility(View.VISIBLE);
								}
							})
							.build());

					// An unhandled type shows empty text, and with a null name no span is applied.
					SpannableStringBuilder str = new SpannableStringBuilder(message != null ? message : "");

					if (displayName != null) {
						// For a 5-character name, indexes 0 to 4 are colored and bolded; the
						// inclusive end lets the color extend over text inserted right after the
						// name, whereas the bold does not.
						str.setSpan(new ForegroundColorSpan(Color.rgb(39, 169, 225)), 0, displayName.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						str.setSpan(new StyleSpan(Typeface.BOLD), 0, displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					messageView.setText(str);

					typeView.setBackgroundResource(type);

					// udate is taken as epoch milliseconds.
					Date date = new Date();
					date.setTime(item.getUdate());

					// Renders month.day. followed by a 24-hour hour:minute.
					SimpleDateFormat regdateSdf = new SimpleDateFormat("MM.dd. HH:mm");
					String regDate = regdateSdf.format(date);
					timeView.setText(regDate);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The position is captured at bind time and passed to the listener inherited from
				// BaseViewHolder.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemCLickListener.onClick(position);
					}
				});
			}
		}
	}

	//log
	@Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		// A layout position outside dataList throws, which is caught and logged, so no record is
		// opened and the super call is skipped.
		try {
			NotificationModel model = dataList.get(holder.getLayoutPosition());
			if (holder instanceof BaseViewHolder && model != null) {
				// The record is stored on the holder for the image listener to stamp and in
				// logHash for detach or pause to find.
				LogModel item = ((BaseViewHolder) holder).logModel1 = new LogModel(activityWeakReference.get().getApplicationContext());
				item.setCategoryType("CONTENT");
				item.setEventType("EXPOSURE");
				item.setEventTime(Utils.getCurrentTimeStamp());

				CompiledEvents mCompiledEvent = model.getNotificationPerUserModel().getCompiledEvent();

				if (mCompiledEvent.getType().equals("NEW_CONTENTS")) {
					// NEW_CONTENTS rows log the contents id, or an empty string when it is null;
					// RE_COMMENT rows log an empty string.
					item.setField0(String.valueOf(mCompiledEvent.getContentsId()!=null?mCompiledEvent.getContentsId():""));
				} else if (mCompiledEvent.getType().equals("RE_COMMENT")) {
					item.setField0("");
				}

				item.setInTime(System.currentTimeMillis());
				item.setField4(loadTime);
				item.setField5(String.valueOf(holder.getLayoutPosition()));
				item.setField6("IMG");

				// A later attach at the same position replaces any record still open under that
				// key.
				logHash.put(holder.getLayoutPosition(), item);
			}

			super.onViewAttachedToWindow(holder);
		} catch (Exception e) {
			Log.e(TAG, "log error - " + e.getMessage());
		}

	}

	/**
	 * The record is looked up by the holder's current layout position, and its durations go into
	 * field1 and field2 before it is queued.
	 */
	@Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		LogModel logModel1 = logHash.remove(holder.getLayoutPosition());
		if (logModel1 != null) {
			logModel1.setOutTime(System.currentTimeMillis());
			logModel1.setField1(String.valueOf(logModel1.getDuration1()));
			if (logModel1.getDuration2() != -1) {
				logModel1.setField2(String.valueOf(logModel1.getDuration2()));
			} else {
				logModel1.setField2("-1");
			}
			LoggingThread.getLoggingThread().addLog(logModel1);
		}

		super.onViewDetachedFromWindow(holder);
	}

	/**
	 * Rebinds every row, so visible rows receive fresh bindings after the screen resumes.
	 */
	public void onResume() {
		notifyDataSetChanged();
	}

	/**
	 * Closes every open record; the keys are copied to an array first so removing entries does not
	 * disturb iteration over the key set.
	 */
	public void onPause() {
		if (logHash != null && logHash.size() > 0) {
			Integer[] keyArr = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);
			for (int key : keyArr) {
				LogModel logModel = logHash.remove(key);
				if (logModel != null) {
					logModel.setOutTime(System.currentTimeMillis());
					logModel.setField1(String.valueOf(logModel.getDuration1()));
					if (logModel.getDuration2() != -1) {
						logModel.setField2(String.valueOf(logModel.getDuration2()));
					} else {
						logModel.setField2("-1");
					}
					LoggingThread.getLoggingThread().addLog(logModel);

				}
			}
		}
	}

	public String getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(String loadTime) {
		this.loadTime = loadTime;
	}

	/**
	 * Does not notify the adapter, so the caller must refresh the list; the else branch adopts the
	 * caller's list when dataList is null.
	 */
	public void addItem(List<NotificationModel> notificationModels) {
		if (dataList != null) {
			dataList.addAll(notificationModels);
		} else {
			dataList = notificationModels;
		}
	}

	/**
	 * Also leaves notifying to the caller.
	 */
	public void clear() {
		dataList.clear();
	}

	public void setUseFooter() {
		isUseFooter = true;
	}

	public void removeFooter() {
		isUseFooter = false;
		notifyDataSetChanged();
	}

	public NotificationModel getItem(int position) {
		return dataList.get(position);
	}
}
