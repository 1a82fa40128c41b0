/*
 * Shows recommended contents as a list of tall image cards, one per Contents, with header and
 * footer turned off in the HeaderRecyclerViewAdapterV2 base. Items arrive through addItem, which
 * skips ids already held, and each holder sizes itself from the window's visible height and binds
 * cover, title and a series banner. Clicks are passed to the registered listener with the item and
 * its position. Exposure is logged per row: attaching starts a LogModel kept in logHash by layout
 * position, and detaching or onPause finishes it with durations and queues it on LoggingThread.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.viewholder.BaseViewHolder;

public class ContentsRecommendAdapter extends HeaderRecyclerViewAdapterV2 {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
    private OnContentsItemClickListener onContentsItemClickListener;
    private List<Contents> dataList;
    private WeakReference<Activity> activityWeakReference;
	private String loadTime;
	/**
	 * Open exposure logs keyed by layout position, which equals the dataList index because no
	 * header is used.
	 */
	private HashMap<Integer, LogModel> logHash = new HashMap<>();
	public interface OnContentsItemClickListener {
		void onClick(Contents item, int index);
	};

	public ContentsRecommendAdapter(Activity activity) {
		this.activityWeakReference = new WeakReference<Activity>(activity);
		dataList = new ArrayList<Contents>();
	}

	/**
	 * Each incoming item is compared by contents id only with items already held, not with others
	 * in the same batch, so two equal ids arriving together are both kept; the nested scan costs
	 * held times incoming comparisons.
	 */
	public void addItem(List<Contents> list) {
		List<Contents> newData = new ArrayList<Contents>();
		for (int i = 0 ; i < list.size() ; i++) {
			Contents item = list.get(i);
			boolean isDuple = false;
			for (int x = 0 ; x < dataList.size() ; x++) {
				Contents originItem = dataList.get(x);
				if (item.getContentsId().equals(originItem.getContentsId())) {
					isDuple = true;
					break;
				}
			}
			if (!isDuple) newData.add(item);
		}
		dataList.addAll(newData);
	}
	
	public void clear() {
		dataList.clear();
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(
			ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public boolean useHeader() {
		return false;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public int getBasicItemType(int position) {
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		return new ContentsRecommendHolder(activityWeakReference.get(), LayoutInflater.from(activityWeakReference.get())
				.inflate(R.layout.recommend_item_view, parent, false));
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		((ContentsRecommendHolder) holder).setData(position);
	}

	@Override
	public int getBasicItemCount() {
		return dataList.size();
	}

	@Override
	public boolean useFooter() {
		return false;
	}

	@Override
	public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}
	
	public class ContentsRecommendHolder extends BaseViewHolder {
		private SimpleDraweeView contentsThumbImage;
		private TextView title;
		private ImageView seriesImage;
		
		public ContentsRecommendHolder(Activity activity, View itemView) {
			super(itemView, activity);
			initializeView(itemView);
		}
		
		private void onContentsClicked(Contents item, int position, View view) {
			onContentsItemClickListener.onClick(item, position);
		}

		private void initializeView(View view) {

			Rect rectangle = new Rect();
			// The weak reference is dereferenced without a null check, so the activity must still
			// be alive when holders are created.
			Window window = activityWeakReference.get().getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			int visibleContentHeight = rectangle.bottom - rectangle.top;

			float dimenActionBarHeight = activityWeakReference.get().getResources()
					.getDimension(R.dimen.actionbar_height);
			float marginTop = Utils.convertDIP2PX(activityWeakReference.get(), 6.0F);

			// each item fills half of the visible height below the action bar
			float imageSize = (visibleContentHeight
					- dimenActionBarHeight - marginTop) / 2;

			contentsThumbImage = (SimpleDraweeView) view.findViewById(R.id.background);

			seriesImage = (ImageView) view.findViewById(R.id.recommendSeriesBanner);
			title = (TextView) view.findViewById(R.id.title);
			// The computed height overrides the inflated layout's height; for example a 1800 px
			// visible frame, a 168 px action bar and 6 dp at 3x density (18 px) give (1800 - 168 -
			// 18) / 2 = 807 px, truncated to int.
			view.getLayoutParams().height = (int) imageSize;
		}

		public void setData(int position) {
			// position is the dataList index as bound; a null entry returns early without touching
			// the views or the click listener.
			final Contents item = dataList.get(position);
			if(item == null) 
				return;
			contentsThumbImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(item.getCoverUrl())));
			title.setText(item.getTitle());
			// The series banner shows only for contents whose type equals the PAST value.
			if (Contents.ContentsType.PAST.getValue().equals(item.getContentsType())) {
				seriesImage.setVisibility(View.VISIBLE);
			} else {
				seriesImage.setVisibility(View.GONE);
			}
			// The lambda captures this bind's item and position; onContentsItemClickListener must
			// be set before a click, as it is called without a null check.
			itemView.setOnClickListener(v -> onContentsClicked(item, position, v));			
		}
	}
	
	public void setOnContentsItemClickListener (OnContentsItemClickListener listener) {
		onContentsItemClickListener = listener;
	}
	
	/**
	 * Flushes every open exposure log, copying keys first so entries can be removed while looping;
	 * Field1 gets duration1 and Field2 gets duration2, or -1 when none was measured.
	 */
	public void onPause() {
		if (logHash != null && logHash.size() > 0) {
			Integer[] keys = logHash.keySet().toArray(
					new Integer[logHash.keySet().size()]);
			for (Integer obj : keys) {
				LogModel m = logHash.remove(obj);
				if (m != null) {
					m.setOutTime(System.currentTimeMillis());
					m.setField1(String.valueOf(m.getDuration1()));
					if (m.getDuration2() != -1) {
						m.setField2(String.valueOf(m.getDuration2()));
					} else {
						m.setField2("-1");
					}
					
					LoggingThread.getLoggingThread().addLog(m);
				}
			}
		}
	}
	
	/**
	 * Written into Field4 of each exposure log started afterwards; until set it is null.
	 */
	public void setLoadTime(String loadTime) {
		this.loadTime = loadTime;
	}

	public void onResume() {

		// Rebinds every row when the screen returns.
		notifyDataSetChanged();
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		try {
			// The layout position doubles as the dataList index; an out-of-range index or a
			// missing activity throws and is caught below, leaving only a debug message and no
			// started log.
			int position = holder.getLayoutPosition();
			Contents item = dataList.get(position);
			if(holder instanceof BaseViewHolder && item != null) {
				BaseViewHolder baseViewHolder = ((BaseViewHolder) holder);
				baseViewHolder.logModel1 = new LogModel(activityWeakReference.get().getApplicationContext());
				baseViewHolder.logModel1.setCategoryType("CONTENT");
				baseViewHolder.logModel1.setEventType("EXPOSURE");
				baseViewHolder.logModel1.setEventTime(Utils.getCurrentTimeStamp());
				baseViewHolder.logModel1.setField0(String.valueOf(item.getContentsId()));
				// 체류시간 측정을 위한 inTime 값 시작
				baseViewHolder.logModel1.setInTime(System.currentTimeMillis());
				baseViewHolder.logModel1.setField3("r2");
				baseViewHolder.logModel1.setField4(loadTime);
				baseViewHolder.logModel1.setField5(String.valueOf(holder.getLayoutPosition()));
				baseViewHolder.logModel1.setField6("IMG");

				logHash.put(holder.getLayoutPosition(), baseViewHolder.logModel1);
			}
			super.onViewAttachedToWindow(holder);
		}catch (Exception e) {
			logger.d("log error"+" - " +e.getMessage());
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		// Removing by layout position means a record already flushed by onPause is not queued
		// again; the fields mirror those set in onPause.
		LogModel logModel = logHash.remove(holder.getLayoutPosition());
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

		super.onViewDetachedFromWindow(holder);
	}
}
